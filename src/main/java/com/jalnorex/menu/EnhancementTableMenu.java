/*
 * Runs the enhancement table's container menu, which has two modes depending on the inputs. With a
 * target item in slot 0 and an enhancement stone in slot 1, it previews raising the selected affix
 * by one on a copy of the target; otherwise it salvages the non-stone inputs into a single output
 * stack. Any change to the inputs, or a new affix selection, recomputes the result slot through
 * updateResult. Taking the result runs onTakeResult, which uses up the inputs and clears the
 * selection. The selected affix index is synced to the client through a data slot, with -1 meaning
 * none.
 */
package com.jalnorex.menu;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentRarity;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class EnhancementTableMenu extends AbstractContainerMenu implements SelectableAffixMenu {

    /**
     * Position of the table in the world; it is used only by stillValid to check that the player
     * is still near the block.
     */
    private final ContainerLevelAccess access;
    /**
     * Holds the single preview or salvage output; slot 3 displays it and refuses any placement.
     */
    private final ResultContainer result = new ResultContainer();
    /**
     * Overriding setChanged makes every change to an input slot recompute the result right away,
     * not only when slotsChanged is called.
     */
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            super.setChanged();
            EnhancementTableMenu.this.updateResult();
        }
    };

    /**
     * Index into the list from getSelectableAffixes, synced to the client because it is registered
     * with addDataSlot; -1 means nothing is selected.
     */
    private final DataSlot selectedAffixSlot = DataSlot.standalone();

    /**
     * Client-side constructor used by IForgeMenuType; it reads nothing from the buffer and runs
     * with a NULL level access.
     */
    public EnhancementTableMenu(int id, Inventory playerInv, FriendlyByteBuf data) {
        this(id, playerInv, ContainerLevelAccess.NULL);
    }

    public EnhancementTableMenu(int id, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.ENHANCEMENT_TABLE.get(), id);
        this.access = access;

        // Enhancement table uses 3 inputs + result slot
        // Input 0 (slot 0): x=28 — weapon/equipment
        this.addSlot(new Slot(inputs, 0, 28, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isSalvageable(stack);
            }
        });
        // Input 1 (slot 1): x=48 — enhancement stone or salvageable item
        this.addSlot(new Slot(inputs, 1, 48, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isSalvageable(stack) || isEnhancementStone(stack);
            }
        });
        // Input 2 (slot 2): x=68 — decompose materials
        this.addSlot(new Slot(inputs, 2, 68, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isSalvageable(stack) && !isEnhancementStone(stack);
            }
        });
        // Result (slot 3): x=132
        this.addSlot(new Slot(result, 3, 132, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
            @Override
            public void onTake(Player player, ItemStack stack) {
                EnhancementTableMenu.this.onTakeResult(player, stack);
            }
        });

        // Player inventory
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            this.addSlot(new Slot(playerInv, col, 8 + col * 18, 142));

        // The slot is registered before set(-1), so the client also starts with no selection.
        this.addDataSlot(selectedAffixSlot);
        selectedAffixSlot.set(-1);

        updateResult();
    }

    private boolean isEnhancementStone(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.AFFIX_ENHANCEMENT_STONE.get());
    }

    private boolean isSalvageable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof ArmorItem) return true;
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();
    }

    /**
     * Epic-rarity armor and legendary-quality weapons count as decomposable; any such input turns
     * the whole salvage output into sacred orbs.
     */
    private boolean isDecomposable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof ArmorItem) {
            return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(cap -> cap.getRarity() == EquipmentRarity.EPIC)
                    .orElse(false);
        }
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> cap.getQuality() == WeaponQuality.LEGENDARY)
                .orElse(false);
    }

    /**
     * If either condition fails, the menu is in salvage mode, even when slot 0 holds an item.
     */
    public boolean isEnhanceMode() {
        ItemStack weapon = this.slots.get(0).getItem();
        ItemStack stone = this.slots.get(1).getItem();
        return !weapon.isEmpty() && isEnhancementStone(stone);
    }

    /** Whether a non-maxed affix is currently selected */
    public boolean isEnhanceNeeded() {
        return getSelectedAffix() != null;
    }

    public boolean isEquipmentTarget() {
        ItemStack target = this.slots.get(0).getItem();
        return !target.isEmpty() && target.getItem() instanceof ArmorItem;
    }

    /**
     * Sorting by enum ordinal gives a fixed order, so a given index means the same affix here, in
     * getSelectableAffixes and in weaponAffixAt.
     */
    public java.util.List<WeaponAffix> getWeaponAffixList() {
        ItemStack target = this.slots.get(0).getItem();
        java.util.List<WeaponAffix> list = new java.util.ArrayList<>();
        if (target.isEmpty()) return list;
        target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(java.util.Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    public java.util.List<EquipmentAffix> getEquipmentAffixList() {
        ItemStack target = this.slots.get(0).getItem();
        java.util.List<EquipmentAffix> list = new java.util.ArrayList<>();
        // Armor without the equipment capability, and any non-armor item, produce an empty list.
        if (target.isEmpty() || !(target.getItem() instanceof ArmorItem)) return list;
        target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(java.util.Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    @Override
    public java.util.List<SelectableAffix> getSelectableAffixes() {
        java.util.List<SelectableAffix> list = new java.util.ArrayList<>();
        if (isEquipmentTarget()) {
            ItemStack target = this.slots.get(0).getItem();
            for (EquipmentAffix a : getEquipmentAffixList()) {
                int count = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixes().getOrDefault(a, 0))
                        .orElse(0);
                String label = "§f" + a.getDisplayName() + " §7x" + count + " §8→§bx" + (count + 1);
                list.add(new SelectableAffix(a.getDisplayName(), a.getColor(), label, false));
            }
        } else {
            ItemStack target = this.slots.get(0).getItem();
            for (WeaponAffix a : getWeaponAffixList()) {
                int cur = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixLevel(a)).orElse(0);
                double base = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixes().getOrDefault(a, 0.0)).orElse(0.0);
                boolean maxed = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.isAffixMaxLevel(a)).orElse(false);
                String label;
                if (maxed) {
                    label = "§f" + a.getName() + "  §6Lv.MAX";
                } else {
                    // Each level multiplies the base by 1.2; for example, base 10.0 at Lv.2
                    // previews 10.0 × 1.2³ = 17.28, displayed as "17.3".
                    double newVal = base * Math.pow(1.2, cur + 1);
                    label = "§f" + a.getName() + " §7Lv." + cur + " §8→§bLv." + (cur + 1)
                            + "§7  §e" + String.format("%.1f", base) + " §8→§e" + String.format("%.1f", newVal);
                }
                list.add(new SelectableAffix(a.getName(), a.getColor(), label, maxed));
            }
        }
        return list;
    }

    @Override
    public int getSelectedAffixIndex() {
        return selectedAffixSlot.get();
    }

    @Override
    public SelectableAffix getSelectedAffix() {
        // Rebuilds the list on every call. It returns null for -1, for an index past the end, or
        // for a maxed affix, so a maxed row can never be enhanced.
        java.util.List<SelectableAffix> list = getSelectableAffixes();
        int sel = selectedAffixSlot.get();
        if (sel >= 0 && sel < list.size()) {
            SelectableAffix affix = list.get(sel);
            return affix.isMaxed() ? null : affix;
        }
        return null;
    }

    @Override
    public void selectAffix(int affixIndex) {
        selectedAffixSlot.set(affixIndex);
        updateResult();
        broadcastChanges();
    }

    private WeaponAffix weaponAffixAt(int index) {
        java.util.List<WeaponAffix> list = getWeaponAffixList();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    private EquipmentAffix equipmentAffixAt(int index) {
        java.util.List<EquipmentAffix> list = getEquipmentAffixList();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    @Override public boolean isEnhanceStyle() { return true; }

    @Override
    public ItemStack getTargetStack() { return this.slots.get(0).getItem(); }

    /**
     * Recomputes slot 3 from the current inputs and selection. It is called from the inputs
     * listener, slotsChanged, selectAffix and onTakeResult.
     */
    void updateResult() {
        if (isEnhanceMode()) {
            SelectableAffix selected = getSelectedAffix();
            if (selected != null) {
                int sel = selectedAffixSlot.get();
                ItemStack target = this.slots.get(0).getItem();
                // The preview works on a copy, so the target in slot 0 is left unchanged until the
                // result is taken.
                ItemStack preview = target.copy();
                if (isEquipmentTarget()) {
                    EquipmentAffix a = equipmentAffixAt(sel);
                    preview.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                        if (a != null) cap.strengthenAffix(a, 1);
                    });
                } else {
                    WeaponAffix a = weaponAffixAt(sel);
                    preview.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                        if (a != null) cap.incrementAffixLevel(a);
                    });
                }
                this.getSlot(3).set(preview);
            } else {
                this.getSlot(3).set(ItemStack.EMPTY);
            }
        } else {
            // Stones are skipped, so a stone sitting in slot 1 in salvage mode adds nothing to the
            // output.
            java.util.List<ItemStack> salvage = new java.util.ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ItemStack stack = this.slots.get(i).getItem();
                if (!stack.isEmpty() && !isEnhancementStone(stack)) salvage.add(stack);
            }
            if (salvage.isEmpty()) {
                this.getSlot(3).set(ItemStack.EMPTY);
            } else {
                this.getSlot(3).set(calculateSalvageOutput(salvage));
            }
        }
    }

    /**
     * Uses up the inputs that produced the taken stack, chosen by re-checking the current mode and
     * selection.
     */
    private void onTakeResult(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;

        if (isEnhanceMode() && getSelectedAffix() != null) {
            int sel = selectedAffixSlot.get();
            ItemStack target = this.slots.get(0).getItem();
            if (isEquipmentTarget()) {
                EquipmentAffix a = equipmentAffixAt(sel);
                if (a != null) {
                    target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                        .ifPresent(cap -> cap.strengthenAffix(a, 1));
                }
            } else {
                WeaponAffix a = weaponAffixAt(sel);
                if (a != null) {
                    target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(cap -> cap.incrementAffixLevel(a));
                }
            }
            ItemStack stone = this.slots.get(1).getItem();
            if (!stone.isEmpty()) {
                // Only one stone is used per enhancement; the slot is emptied explicitly once the
                // stack runs out.
                stone.shrink(1);
                if (stone.isEmpty()) this.slots.get(1).set(ItemStack.EMPTY);
            }
            // Slot 0 is cleared after its capability is raised, so the player ends up holding only
            // the taken preview copy.
            this.slots.get(0).set(ItemStack.EMPTY);
            selectedAffixSlot.set(-1);
        } else {
            // All three inputs are cleared, including items that added nothing to the output.
            for (int i = 0; i < 3; i++) {
                this.slots.get(i).set(ItemStack.EMPTY);
            }
            // Shows a gold-coloured chat message only when the salvage produced sacred orbs.
            if (stack.is(ModItems.SACRED_ORB.get())) {
                player.displayClientMessage(Component.literal("分解成功，获得 神圣宝珠").withStyle(ChatFormatting.GOLD), false);
            }
            selectedAffixSlot.set(-1);
        }

        updateResult();
        broadcastChanges();
    }

    /**
     * Example: a non-decomposable EPIC weapon at level 35 with two affixes, plus a non-epic armor
     * piece, gives forging 2+1=3, xp 3+1=4 and recast 2+1=3; only the 3 forging stones are
     * returned.
     */
    private ItemStack calculateSalvageOutput(java.util.List<ItemStack> inputs) {
        int sacredCount = 0;
        for (ItemStack stack : inputs) {
            if (!stack.isEmpty() && isDecomposable(stack)) sacredCount++;
        }
        // One orb per decomposable input, capped at one stack of 64; this takes precedence over
        // every other output.
        if (sacredCount > 0) {
            return new ItemStack(ModItems.SACRED_ORB.get(), Math.min(sacredCount, 64));
        }

        int forgingCount = 0;
        int recastCount = 0;
        int xpBagCount = 0;

        for (ItemStack stack : inputs) {
            if (stack.getItem() instanceof ArmorItem) {
                forgingCount += 1;
                recastCount += 1;
                xpBagCount += 1;
            } else {
                com.jalnorex.capability.WeaponLevelCapability cap = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
                if (cap != null) {
                    WeaponQuality quality = cap.getQuality();
                    int level = cap.getLevel();
                    int affixCount = cap.getAffixes().size();

                    // Legendary and mythic weapons give 3 forging stones, epic gives 2, and any
                    // other quality gives 1.
                    if (quality == WeaponQuality.LEGENDARY || quality == WeaponQuality.MYTHIC) {
                        forgingCount += 3;
                    } else if (quality == WeaponQuality.EPIC) {
                        forgingCount += 2;
                    } else {
                        forgingCount += 1;
                    }

                    // Levels from 30 up add 3 xp bags, levels 10-29 add 1, and levels below 10 add
                    // none.
                    if (level >= 30) {
                        xpBagCount += 3;
                    } else if (level >= 10) {
                        xpBagCount += 1;
                    }

                    recastCount += affixCount;
                }
            }
        }

        // Each count is capped at 64 so it fits in a single stack.
        forgingCount = Math.min(forgingCount, 64);
        recastCount = Math.min(recastCount, 64);
        xpBagCount = Math.min(xpBagCount, 64);

        // Only one item type is returned, in priority order: forging, then recast, then xp bag.
        if (forgingCount > 0) return new ItemStack(ModItems.FORGING_STONE.get(), forgingCount);
        if (recastCount > 0) return new ItemStack(ModItems.RECAST_STONE.get(), recastCount);
        if (xpBagCount > 0) return new ItemStack(ModItems.XP_BAG_SMALL.get(), xpBagCount);
        return ItemStack.EMPTY;
    }

    /**
     * Also recomputes the result for container changes that reach the menu without going through
     * the inputs' setChanged.
     */
    @Override
    public void slotsChanged(Container container) {
        updateResult();
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(this.access, player, ModBlocks.ENHANCEMENT_TABLE.get()); }

    /**
     * Gives the input items back to the player when the menu closes.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        this.clearContainer(player, inputs);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();

            // Results go to the player's inventory starting from the hotbar end (reverse order).
            // onQuickCraft then lets the slot react to the amount that was crafted.
            if (index == 3) {
                if (!this.moveItemStackTo(slotStack, 4, 40, true)) return ItemStack.EMPTY;
                slot.onQuickCraft(slotStack, result);
            } else if (index >= 0 && index < 3) {
                if (!this.moveItemStackTo(slotStack, 4, 40, false)) return ItemStack.EMPTY;
            } else if (isSalvageable(slotStack)) {
                // If slot 1 already holds a stone, the range is 0 to 1, so a shift-clicked item
                // only tries the target slot; otherwise it may fill any of slots 0-2.
                if (!this.moveItemStackTo(slotStack, 0, Math.min(3, isEnhancementStone(this.slots.get(1).getItem()) ? 1 : 3), false)) return ItemStack.EMPTY;
            } else if (isEnhancementStone(slotStack)) {
                if (!this.moveItemStackTo(slotStack, 1, 2, false)) return ItemStack.EMPTY;
            } else if (index < 4) {
                if (!this.moveItemStackTo(slotStack, 4, 40, false)) return ItemStack.EMPTY;
            } else if (index >= 4 && index < 31) {
                if (!this.moveItemStackTo(slotStack, 31, 40, false)) return ItemStack.EMPTY;
            } else if (index >= 31 && index < 40) {
                if (!this.moveItemStackTo(slotStack, 4, 31, false)) return ItemStack.EMPTY;
            } else {
                return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // An unchanged count means nothing moved, so EMPTY is returned to signal that the
            // transfer stopped.
            if (slotStack.getCount() == result.getCount()) return ItemStack.EMPTY;
            // For slot 3 this reaches onTakeResult, so shift-clicking the result uses up the
            // inputs just as a normal pickup does.
            slot.onTake(player, result);
        }
        return result;
    }
}
