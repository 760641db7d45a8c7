/*
 * Runs a four-slot recasting station where a target armor piece or leveled weapon, a recast stone
 * and an extra recastable item feed a result slot. The result slot previews the target with one
 * chosen affix replaced. Any input change or new selection runs updateResult, which caches one
 * preview per affix index while the target stays unchanged. Taking the result through onTakeResult
 * replaces the affix on the target, empties the target and extra slots and spends one stone. The
 * selected index is a data slot synced to the client and reset to -1 after each recast.
 */
package com.jalnorex.menu;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.item.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 重铸台菜单。
 *
 * 槽位：
 * - slot 0：要重铸的盔甲或带等级的武器
 * - slot 1：重铸石
 * - slot 2：额外的可重铸物品，重铸完成时清空
 * - slot 3（结果）：重铸模式下显示替换所选词条后的预览
 *
 * slot 0 与重铸石格都有物品时进入重铸模式，列出目标的词条（盔甲为装备词条）；
 * 选中一个词条后，取出结果即将该词条替换为随机新词条，并消耗一个重铸石。
 */
public class RecastingTableMenu extends AbstractContainerMenu implements SelectableAffixMenu {
    /**
     * Used by stillValid; the client-side constructor passes ContainerLevelAccess.NULL, for which
     * the vanilla distance check passes by default.
     */
    private final ContainerLevelAccess access;
    /**
     * Holds only the preview shown in slot 3; updateResult rebuilds it, and removed never returns
     * it to the player.
     */
    private final ResultContainer result = new ResultContainer();
    /**
     * Backs slots 0 to 2; overriding setChanged makes every change to these inputs refresh the
     * preview.
     */
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            super.setChanged();
            updateResult();
        }
    };
    /** 选中的词条索引。-1 = 未选择。 */
    private final DataSlot selectedAffixSlot = DataSlot.standalone();
    /** 每个词条索引掷出的预览，目标不变时沿用，重选或改动输入不能重掷 */
    private final Map<Integer, ItemStack> rolled = new HashMap<>();
    /**
     * Copy of the target that the cached previews in rolled belong to; once slot 0 no longer
     * matches it, updateResult clears rolled so a new target gets fresh rolls.
     */
    private ItemStack rolledFor = ItemStack.EMPTY;

    /**
     * Client-side constructor built from network data; the buffer is not read and no world
     * position is kept.
     */
    public RecastingTableMenu(int id, Inventory playerInv, FriendlyByteBuf data) {
        this(id, playerInv, ContainerLevelAccess.NULL);
    }

    /**
     * Server-side constructor; the order of addSlot calls fixes the indices used throughout: 0
     * target, 1 stone, 2 extra, 3 result, 4 to 30 main inventory, 31 to 39 hotbar.
     */
    public RecastingTableMenu(int id, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.RECASTING_TABLE.get(), id);
        this.access = access;
        // 目标格
        addSlot(new Slot(inputs, 0, 28, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only armor or items carrying the weapon level capability may be placed as the
                // target.
                return isRecastable(stack);
            }
        });
        // 重铸石格
        addSlot(new Slot(inputs, 1, 48, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isRecastStone(stack);
            }
        });
        // 附加格（重铸完成时清空）
        addSlot(new Slot(inputs, 2, 68, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Accepts recastable items other than recast stones; whatever sits here is
                // destroyed on each recast.
                return isRecastable(stack) && !isRecastStone(stack);
            }
        });
        // 结果槽（预览，取出时完成重铸）
        addSlot(new Slot(result, 3, 132, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Previews cannot be inserted by hand; only updateResult fills this slot.
                return false;
            }
            @Override
            public void onTake(Player player, ItemStack stack) {
                // Taking the preview, by click or by shift-click, is what performs the recast.
                onTakeResult(player, stack);
            }
        });
        // 玩家背包
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // Player inventory indices 9 to 35 fill menu slots 4 to 30, in rows spaced 18
                // pixels apart.
                addSlot(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            // Hotbar indices 0 to 8 become menu slots 31 to 39.
            addSlot(new Slot(playerInv, i, 8 + i * 18, 142));
        }
        // Registered so that the client copy of the menu sees the chosen index; it is set to -1
        // afterwards so that no affix starts selected.
        addDataSlot(selectedAffixSlot);
        selectedAffixSlot.set(-1);
        updateResult();
    }

    // region SelectableAffixMenu implementation

    @Override
    public List<SelectableAffix> getSelectableAffixes() {
        // Builds one entry per affix in the same ordinal-sorted order as getEquipmentAffixList or
        // getWeaponAffixList, so a list index maps to the same affix in updateResult and
        // onTakeResult.
        List<SelectableAffix> list = new ArrayList<>();
        if (isEquipmentTarget()) {
            ItemStack target = slots.get(0).getItem();
            for (EquipmentAffix affix : getEquipmentAffixList()) {
                // Armor affix strength is an integer level, 0 when the capability or the key is
                // missing.
                int level = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).map(cap -> {
                    return cap.getAffixes().getOrDefault(affix, 0);
                }).orElse(0);
                // §f, §7 and §c are Minecraft color codes for white, gray and red; entries built
                // here are never marked maxed.
                String label = "§f" + affix.getDisplayName() + " §7x" + level + "§7  §c→ 随机新词条";
                list.add(new SelectableAffix(affix.getDisplayName(), affix.getColor(), label, false));
            }
        } else {
            // Any non-armor target takes this branch; without the weapon capability the list stays
            // empty.
            ItemStack target = slots.get(0).getItem();
            for (WeaponAffix affix : getWeaponAffixList()) {
                double val = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
                    return cap.getAffixes().getOrDefault(affix, 0.0);
                }).orElse(0.0);
                // Weapon affixes hold a double shown with one decimal, so 3.14 appears as 3.1.
                String label = "§f" + affix.getName() + " §7当前 §e" + String.format("%.1f", val) + "§7  §c→ 随机新词条";
                list.add(new SelectableAffix(affix.getName(), affix.getColor(), label, false));
            }
        }
        return list;
    }

    @Override
    public int getSelectedAffixIndex() { return selectedAffixSlot.get(); }

    @Override
    public SelectableAffix getSelectedAffix() {
        List<SelectableAffix> list = getSelectableAffixes();
        int idx = selectedAffixSlot.get();
        // An out-of-range index, including -1, gives null, which updateResult and onTakeResult
        // treat as no selection.
        return (idx >= 0 && idx < list.size()) ? list.get(idx) : null;
    }

    @Override
    public void selectAffix(int affixIndex) {
        // The index is stored unchecked; an invalid one just leaves the result slot empty.
        selectedAffixSlot.set(affixIndex);
        updateResult();
        // Pushes the new preview and index to the client at once.
        broadcastChanges();
    }

    @Override
    public boolean isEnhanceStyle() { return false; }

    @Override
    public ItemStack getTargetStack() { return slots.get(0).getItem(); }

    // endregion

    private boolean isRecastStone(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.RECAST_STONE.get());
    }

    private boolean isRecastable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof ArmorItem) return true;
        // A non-armor item counts only if it carries the weapon level capability.
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();
    }

    // region 模式判定

    /** 当前是否为重铸模式 */
    public boolean isRecastMode() {
        ItemStack item = slots.get(0).getItem();
        ItemStack stone = slots.get(1).getItem();
        // Needs any item in slot 0 and a recast stone in slot 1; slot 2 plays no part in the
        // check.
        return !item.isEmpty() && isRecastStone(stone);
    }

    // endregion

    // region 词条列表查询

    /** 当前是否为装备（盔甲）模式 */
    public boolean isEquipmentTarget() {
        ItemStack item = slots.get(0).getItem();
        return !item.isEmpty() && item.getItem() instanceof ArmorItem;
    }

    /** 获取武器词条列表（用于选择） */
    public List<WeaponAffix> getWeaponAffixList() {
        ItemStack item = slots.get(0).getItem();
        List<WeaponAffix> list = new ArrayList<>();
        if (item.isEmpty()) return list;
        item.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            // Sorting by enum ordinal fixes the order however the capability's map iterates, so
            // positions in this list serve as selection indices.
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    /** 获取装备词条列表（用于选择） */
    public List<EquipmentAffix> getEquipmentAffixList() {
        ItemStack item = slots.get(0).getItem();
        List<EquipmentAffix> list = new ArrayList<>();
        if (item.isEmpty()) return list;
        // Non-armor targets give no equipment affixes, even when they carry the equipment
        // capability.
        if (!(item.getItem() instanceof ArmorItem)) return list;
        item.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    private WeaponAffix weaponAffixAt(int index) {
        List<WeaponAffix> list = getWeaponAffixList();
        // Bounds-checked lookup; null makes the caller skip the replacement.
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    private EquipmentAffix equipmentAffixAt(int index) {
        List<EquipmentAffix> list = getEquipmentAffixList();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    // endregion

    /** 更新预览结果 */
    void updateResult() {
        // Without recast mode or a valid selection, the result slot is emptied.
        if (isRecastMode()) {
            SelectableAffix sel = getSelectedAffix();
            if (sel != null) {
                int idx = selectedAffixSlot.get();
                ItemStack item = slots.get(0).getItem();
                // ItemStack.matches compares item, count and tag data, so any change to the target
                // discards every cached roll.
                if (!ItemStack.matches(item, rolledFor)) { rolledFor = item.copy(); rolled.clear(); }
                ItemStack preview = item.copy();
                // A cached roll is reused, so selecting affix 1, then affix 0, then affix 1 again
                // shows the same preview for affix 1 instead of rolling again.
                if (rolled.containsKey(idx)) {
                    preview = rolled.get(idx).copy();
                } else if (isEquipmentTarget()) {
                    EquipmentAffix affix = equipmentAffixAt(idx);
                    preview.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                        // The replacement runs on the copy, so the target in slot 0 stays
                        // untouched until the result is taken.
                        if (affix != null) cap.replaceAffix(affix);
                    });
                } else {
                    WeaponAffix affix = weaponAffixAt(idx);
                    preview.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                        // The weapon replacement also receives whether the target is a ranged
                        // weapon.
                        if (affix != null) cap.replaceAffix(affix, CapabilityHandler.isRangedWeapon(item));
                    });
                }
                // Stores a copy only on the first roll for this index, so the cached stack is
                // never the one placed in the slot.
                rolled.putIfAbsent(idx, preview.copy());
                getSlot(3).set(preview);
            } else {
                getSlot(3).set(ItemStack.EMPTY);
            }
        } else {
            getSlot(3).set(ItemStack.EMPTY);
        }
    }

    private void onTakeResult(Player player, ItemStack takenStack) {
        // An empty take does nothing.
        if (takenStack.isEmpty()) return;
        // Outside recast mode, or with no valid selection, taking the result leaves the inputs as
        // they are.
        if (isRecastMode()) {
            SelectableAffix sel = getSelectedAffix();
            if (sel == null) return;

            int idx = selectedAffixSlot.get();
            ItemStack target = slots.get(0).getItem();

            // Picks the affix by the same index the preview used and replaces it on the target
            // stack itself.
            if (isEquipmentTarget()) {
                EquipmentAffix affix = equipmentAffixAt(idx);
                if (affix != null) {
                    target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                            .ifPresent(cap -> cap.replaceAffix(affix));
                }
            } else {
                WeaponAffix affix = weaponAffixAt(idx);
                if (affix != null) {
                    target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                            .ifPresent(cap -> cap.replaceAffix(affix, CapabilityHandler.isRangedWeapon(target)));
                }
            }

            // The target leaves slot 0, and the player keeps the preview stack they took.
            slots.get(0).set(ItemStack.EMPTY);
            ItemStack stone = slots.get(1).getItem();
            if (!stone.isEmpty()) {
                // Exactly one stone is spent per recast.
                stone.shrink(1);
                // Setting the slot explicitly, rather than leaving a zero-count stack, registers
                // the change.
                if (stone.isEmpty()) slots.get(1).set(ItemStack.EMPTY);
            }
            // The extra item is consumed in full, whatever its count.
            slots.get(2).set(ItemStack.EMPTY);
            // Resets the selection; the following updateResult then empties the result slot
            // because slot 0 is now empty.
            selectedAffixSlot.set(-1);
            updateResult();
            broadcastChanges();
        }
    }

    @Override
    public void slotsChanged(Container container) {
        // Also refreshes the preview when the menu is told a container changed.
        updateResult();
    }

    @Override
    public boolean stillValid(Player player) {
        // Keeps the menu open only while the player stays near a recasting table block at the
        // stored position.
        return stillValid(this.access, player, ModBlocks.RECASTING_TABLE.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Gives the three input items back to the player; the preview in the result slot is not
        // returned.
        this.clearContainer(player, inputs);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();
            if (index == 3) {
                // Sends the result into the player inventory, filling from the hotbar end first.
                if (!this.moveItemStackTo(slotStack, 4, 40, true)) return ItemStack.EMPTY;
                slot.onQuickCraft(slotStack, result);
            } else if (index >= 0 && index < 3) {
                if (!this.moveItemStackTo(slotStack, 4, 40, false)) return ItemStack.EMPTY;
            } else if (isRecastable(slotStack)) {
                // A recastable item goes only to the target slot when slot 1 holds a recast stone;
                // otherwise slots 0 to 2 are tried, each filtered by its mayPlace.
                if (!this.moveItemStackTo(slotStack, 0, Math.min(3, isRecastStone(slots.get(1).getItem()) ? 1 : 3), false))
                    return ItemStack.EMPTY;
            } else if (isRecastStone(slotStack)) {
                // Stones can only go to slot 1.
                if (!this.moveItemStackTo(slotStack, 1, 2, false)) return ItemStack.EMPTY;
            } else if (index < 4) {
                if (!this.moveItemStackTo(slotStack, 4, 40, false)) return ItemStack.EMPTY;
            } else if (index >= 4 && index < 31) {
                // Items that fit no station slot move between the main inventory and the hotbar.
                if (!this.moveItemStackTo(slotStack, 31, 40, false)) return ItemStack.EMPTY;
            } else if (index >= 31 && index < 40) {
                if (!this.moveItemStackTo(slotStack, 4, 31, false)) return ItemStack.EMPTY;
            } else {
                return ItemStack.EMPTY;
            }
            // A fully moved stack clears the slot through setByPlayer; a partial move only marks
            // the slot changed.
            if (slotStack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
            // If nothing moved, EMPTY stops further transfers.
            if (slotStack.getCount() == result.getCount()) return ItemStack.EMPTY;
            // For slot 3 this triggers onTakeResult, so shift-clicking the result also completes
            // the recast.
            slot.onTake(player, result);
        }
        return result;
    }
}
