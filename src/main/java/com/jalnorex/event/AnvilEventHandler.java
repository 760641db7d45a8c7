/*
 * Builds server-side anvil previews for weapon and equipment upgrades that use this mod's
 * catalysts. onAnvilUpdate passes the two slots to processAny, which routes affix orbs to weapon
 * or equipment targets and sends every other catalyst to processWeaponCatalyst. Each matching
 * branch edits a copy of the target and sets it as the output, with a level cost and a material
 * cost of one. Forging-stone upgrades take their success roll from FORGE_ROLLS, a per-player value
 * reused across previews until onAnvilRepair sees a forging stone in a taken result and discards
 * it.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.item.AffixOrbItem;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.QualityManager;
import com.jalnorex.quality.WeaponQuality;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 铁砧事件处理
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class AnvilEventHandler {

    /**
     * Player UUID -> the forging roll shown in the anvil, kept until a forging result is taken.
     */
    private static final Map<UUID, Double> FORGE_ROLLS = new HashMap<>();

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        Player player = event.getPlayer();

        // Returning on the client and for a null player means previews and the roll map are
        // touched only from server-side events; the roll lookup later needs the player's UUID.
        if (player == null || player.level().isClientSide()) {
            return;
        }

        // 1. 尝试 LEFT = 装备, RIGHT = 材料
        if (processAny(left, right, event, player)) return;
        // 2. 若未命中且尚无输出，再交换左右槽尝试
        if (event.getOutput().isEmpty() && left.getCount() == 1) {
            // Retried with the slots swapped so a single material may sit on the left (taking the
            // result clears the whole left stack); skipped if the first pass produced an output.
            processAny(right, left, event, player);
        }
    }

    /**
     * Taking a forging result pays for its roll, so the next preview rolls anew.
     */
    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        // Rolls are stored only by the server-side preview, so the client copy of this event has
        // nothing to clear.
        if (event.getEntity().level().isClientSide()) return;
        // Both slots are checked because processAny may have matched the stone in the left slot
        // after the swap. Taking any result without a stone leaves the stored roll in place.
        if (event.getLeft().is(ModItems.FORGING_STONE.get()) || event.getRight().is(ModItems.FORGING_STONE.get())) {
            FORGE_ROLLS.remove(event.getEntity().getUUID());
        }
    }

    /**
     * 处理任意一对装备+材料组合；成功则 true
     */
    private static boolean processAny(ItemStack target, ItemStack catalyst,
                                      AnvilUpdateEvent event, Player player) {
        // An empty slot in either position means there is no pairing, which also lets the swapped
        // retry return at once.
        if (target.isEmpty() || catalyst.isEmpty()) return false;

        // resolve().isPresent() only tests whether the capability is attached. A stack may report
        // both capabilities, in which case orbs try the weapon path first.
        boolean isWeaponTarget = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().isPresent();
        boolean isEquipTarget  = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().isPresent();

        // An orb never reaches processWeaponCatalyst: whatever the target, this block returns, and
        // it returns false if neither application succeeds.
        if (catalyst.getItem() instanceof AffixOrbItem) {
            // 词缀宝珠——优先考虑武器，再考虑装备
            if (isWeaponTarget && AffixOrbItem.canApplyToWeapon(catalyst, target)) {
                // The orb is applied to a copy, so the slot stack stays unchanged until the player
                // takes the output.
                ItemStack out = target.copy();
                if (AffixOrbItem.tryApplyToWeapon(player, catalyst, out)) {
                    event.setOutput(out);
                    // Orbs cost one level, and a material cost of 1 consumes one orb from the
                    // catalyst stack.
                    event.setCost(1);
                    event.setMaterialCost(1);
                    return true;
                }
            }
            if (isEquipTarget && AffixOrbItem.canApplyToEquipment(catalyst, target)) {
                ItemStack out = target.copy();
                if (AffixOrbItem.tryApplyToEquipment(player, catalyst, out)) {
                    event.setOutput(out);
                    event.setCost(1);
                    event.setMaterialCost(1);
                    return true;
                }
            }
            return false;
        }

        // 其他材料仅处理武器
        if (isWeaponTarget) {
            return processWeaponCatalyst(target, catalyst, event);
        }
        return false;
    }

    /**
     * 处理武器与材料的组合；成功则 true
     */
    private static boolean processWeaponCatalyst(ItemStack weaponStack, ItemStack catalystStack, AnvilUpdateEvent event) {
        Item catalyst = catalystStack.getItem();
        // Checks run in a fixed order and the first matching catalyst wins; a stack without the
        // weapon capability falls through to orElse(false).
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
            .map(capability -> {
                // 虚空之握
                if (catalyst == ModItems.VOID_PEARL.get()
                    && capability.getQuality().ordinal() >= WeaponQuality.EPIC.ordinal()
                    && !capability.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {

                    // Void grasp requires a quality at or above EPIC, judged by enum declaration
                    // order, and is refused if already present; it is added with a value of 1.0.
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(newCapability -> {
                            newCapability.addAffix(WeaponAffix.VOID_GRASP, 1.0);
                        });
                    event.setOutput(output);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
                // 冰晶石
                if (catalyst == ModItems.ICE_STONE.get()) {
                    // The ice stone first strips any fire-aspect affix and effect, and only a
                    // weapon with no fire to remove gains the ice effect. A fire weapon therefore
                    // needs two stones: the first cleanses it and the second adds ice. The output
                    // is set even when nothing changes.
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(newCapability -> {
                            boolean changed = false;
                            if (newCapability.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                                newCapability.getAffixes().remove(WeaponAffix.FIRE_ASPECT);
                                changed = true;
                            }
                            if (newCapability.getEffects().contains(WeaponEffect.FIRE_ASPECT)) {
                                newCapability.getEffects().remove(WeaponEffect.FIRE_ASPECT);
                                changed = true;
                            }
                            if (!changed && !newCapability.getEffects().contains(WeaponEffect.ICE_ASPECT)) {
                                newCapability.getEffects().add(WeaponEffect.ICE_ASPECT);
                            }
                        });
                    event.setOutput(output);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
                // 火焰石
                if (catalyst == ModItems.FIRE_STONE.get()) {
                    // The fire stone mirrors this: an ice effect is removed and nothing is added;
                    // otherwise the fire affix is added at 3.0 unless it is already present.
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(newCapability -> {
                            if (newCapability.getEffects().contains(WeaponEffect.ICE_ASPECT)) {
                                newCapability.getEffects().remove(WeaponEffect.ICE_ASPECT);
                            } else if (!newCapability.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                                newCapability.addAffix(WeaponAffix.FIRE_ASPECT, 3.0);
                            }
                        });
                    event.setOutput(output);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
                // 圣火施加
                if (catalyst == ModItems.DIVINE_FIRE.get()
                    && capability.getQuality() == WeaponQuality.LEGENDARY
                    && capability.getLevel() >= 60
                    && !capability.isDivineFireApplied()) {

                    // Divine fire only sets a flag, on legendary weapons at level 60 or higher;
                    // that flag is what the divine-iron ascension below requires.
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(newCapability -> {
                            newCapability.setDivineFireApplied(true);
                        });
                    event.setOutput(output);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
                if (catalyst == ModItems.DIVINE_IRON.get()
                    && capability.getQuality() == WeaponQuality.LEGENDARY
                    && capability.isDivineFireApplied()) {

                    // Ascension to MYTHIC resets the level to 1 and experience to 0, clears the
                    // divine-fire flag and rerolls affixes, using the original stack to tell
                    // ranged from melee.
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(newCapability -> {
                            newCapability.setQuality(WeaponQuality.MYTHIC);
                            newCapability.setLevel(1);
                            newCapability.setExperience(0);
                            newCapability.setDivineFireApplied(false);
                            newCapability.rollNewAffixes(CapabilityHandler.isRangedWeapon(weaponStack));
                        });
                    event.setOutput(output);
                    event.setCost(30);
                    event.setMaterialCost(1);
                    return true;
                }
                // The legendary and mythic divine-iron branches exclude each other by quality, so
                // the same item can be enhanced only after ascension.
                if (catalyst == ModItems.DIVINE_IRON.get()
                    && capability.getQuality() == WeaponQuality.MYTHIC
                    && capability.getEnhanceLevel() < 20) {

                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(wlCap -> {
                            wlCap.setEnhanceLevel(wlCap.getEnhanceLevel() + 1);
                        });
                    event.setOutput(output);
                    // The cost uses the enhance level before the increment: at 5 it costs 10 + 5 *
                    // 2 = 20 and yields 6, and the last step, 19 to 20, costs 48.
                    event.setCost(10 + capability.getEnhanceLevel() * 2);
                    event.setMaterialCost(1);
                    return true;
                }
                if (catalyst == ModItems.FORGING_STONE.get() && capability.getQuality().canUpgrade()) {
                    WeaponQuality next = capability.getQuality().getNextQuality();
                    // If there is no next quality, or the weapon is below the level QualityManager
                    // requires for its current quality, the stone falls through to the bag checks,
                    // matches none of them and ends in false.
                    if (next != null && capability.getLevel() >= QualityManager.getRequiredLevel(capability.getQuality())) {
                        ItemStack output = weaponStack.copy();
                        output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                            .ifPresent(wlCap -> {
                                double rate = QualityManager.getUpgradeRate(next);
                                // The success roll happens while the preview output is built, so a
                                // failed roll still shows an unchanged copy and still consumes the
                                // stone and 5 levels. The roll is kept until a forging result is
                                // taken, so reopening or changing the slots shows the same result.
                                if (FORGE_ROLLS.computeIfAbsent(event.getPlayer().getUUID(), k -> Math.random()) < rate) {
                                    // A success resets progress as ascension does: level 1,
                                    // experience 0 and fresh affixes.
                                    wlCap.setQuality(next);
                                    wlCap.setLevel(1);
                                    wlCap.setExperience(0);
                                    wlCap.rollNewAffixes(CapabilityHandler.isRangedWeapon(weaponStack));
                                }
                            });
                        event.setOutput(output);
                        event.setCost(5);
                        event.setMaterialCost(1);
                        return true;
                    }
                }
                // 经验袋
                int xpAmount = 0;
                // Each bag size maps to a fixed amount of experience: 100, 500, 2000 or 10000.
                // xpAmount stays 0 for any other item, which ends in false.
                if (catalyst == ModItems.XP_BAG_SMALL.get()) {
                    xpAmount = 100;
                } else if (catalyst == ModItems.XP_BAG_MEDIUM.get()) {
                    xpAmount = 500;
                } else if (catalyst == ModItems.XP_BAG_LARGE.get()) {
                    xpAmount = 2000;
                } else if (catalyst == ModItems.XP_BAG_HUGE.get()) {
                    xpAmount = 10000;
                }
                if (xpAmount > 0) {
                    final int bagXp = xpAmount;
                    ItemStack output = weaponStack.copy();
                    output.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(wlCap -> {
                            // Experience is added to the copy, and every bag costs one level
                            // whatever its size.
                            wlCap.addExperience(bagXp);
                        });
                    event.setOutput(output);
                    event.setCost(1);
                    event.setMaterialCost(1);
                    return true;
                }
                return false;
            }).orElse(false);
    }
}
