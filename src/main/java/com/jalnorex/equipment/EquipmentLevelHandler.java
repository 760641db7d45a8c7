/*
 * Grants experience to worn armor when a player is hurt, and keeps per-slot attribute modifiers on
 * the player in step with each armor piece's level capability. Both server-side event handlers end
 * in applyAllStats, which walks the armor slots and either strips a slot's modifiers or rebuilds
 * them from the stack's capability. Each slot owns fixed modifier ids built from the slot name,
 * and every apply removes the old modifier by id before adding a new one. Affix attributes are
 * handed to EquipmentAffixHandler after the base stats.
 */
package com.jalnorex.equipment;

import com.jalnorex.config.WeaponLevelConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentLevelHandler {

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Only players are handled; other living entities taking damage grant nothing.
        if (!(event.getEntity() instanceof Player player)) return;
        // Skips the client copy so experience and modifiers change only on the server.
        if (player.level().isClientSide()) return;

        float damage = event.getAmount();
        // Scaled damage is clamped into [EQUIP_EXP_MIN, EQUIP_EXP_MAX] and then truncated; with
        // scale 2, min 1 and max 20, a 3.5 hit gives 7, a 0.2 hit gives 1 and a 15 hit gives 20.
        int expGain = (int) Math.max(
                WeaponLevelConfig.EQUIP_EXP_MIN.get(),
                Math.min(WeaponLevelConfig.EQUIP_EXP_MAX.get(),
                        damage * WeaponLevelConfig.EQUIP_EXP_SCALE.get()));

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only armor slots count, so held items never gain experience from this path.
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            // Every non-empty armor piece with the capability gets the same expGain; stacks
            // without it are ignored.
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .ifPresent(cap -> {
                        cap.addExperience(expGain);
                    });
        }
        // Re-apply stats for all armor slots
        applyAllStats(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        // Hand changes are ignored; any armor change refreshes all armor slots, which also clears
        // modifiers left by a piece that was taken off.
        if (event.getSlot().getType() != EquipmentSlot.Type.HUMANOID_ARMOR) return;

        applyAllStats(player);
    }

    /**
     * Calling this repeatedly leaves one modifier per id, because each apply and each removal
     * works by the slot's fixed ids.
     */
    public static void applyAllStats(Player player) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack stack = player.getItemBySlot(slot);

            if (stack.isEmpty() || !stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).isPresent()) {
                // Empty slot or a stack without the capability — remove stale stats and affix attributes
                removeSlotStats(player, slot);
                continue;
            }

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .ifPresent(cap -> {
                        applyStats(player, cap, stack, slot);
                    });
        }
    }

    /**
     * The ids built here must match applyStats exactly, otherwise stale modifiers would not be
     * found and would stay on the player.
     */
    public static void removeSlotStats(Player player, EquipmentSlot slot) {
        String slotName = slot.getName();
        // Ids are per slot, e.g. the chest piece uses weaponlevel:stat_armor_chest, so pieces in
        // different slots add up instead of replacing each other.
        ResourceLocation armorId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_armor_" + slotName);
        ResourceLocation toughnessId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_toughness_" + slotName);
        ResourceLocation hpId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_hp_" + slotName);
        ResourceLocation kbId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_kb_" + slotName);

        var armorAttr = player.getAttribute(Attributes.ARMOR);
        var toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        var maxHpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        var knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);

        // An attribute the player lacks is skipped, and an id with no modifier is a no-op in
        // removeModifier.
        if (armorAttr != null) removeModifier(armorAttr, armorId);
        if (toughnessAttr != null) removeModifier(toughnessAttr, toughnessId);
        if (maxHpAttr != null) removeModifier(maxHpAttr, hpId);
        if (knockbackAttr != null) removeModifier(knockbackAttr, kbId);
        EquipmentAffixHandler.removeSlotAffixAttributes(player, slot);
    }

    /**
     * Rebuilds the armor, toughness, HP and knockback modifiers for one slot from cap, then
     * records the derived HP and knockback bonuses on cap.
     */
    public static void applyStats(Player player, EquipmentLevelCapability cap, ItemStack stack, EquipmentSlot slot) {
        String slotName = slot.getName();
        ResourceLocation armorId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_armor_" + slotName);
        ResourceLocation toughnessId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_toughness_" + slotName);
        ResourceLocation hpId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_hp_" + slotName);
        ResourceLocation kbId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "stat_kb_" + slotName);

        var armorAttr = player.getAttribute(Attributes.ARMOR);
        var toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        var maxHpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        var knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);

        float armorBonus = cap.getArmorBonus();
        float toughnessBonus = cap.getToughnessBonus();
        EquipmentRarity rarity = cap.getRarity();
        int level = cap.getLevel();

        // HP and knockback bonuses grow linearly with level and are unlocked by bonus slots: one
        // or more enables HP, two or more knockback. A level 10 RARE piece (2 slots) at 0.5 HP per
        // level gets 5 HP plus ten times the knockback rate; COMMON (0 slots) gets neither.
        float hpBonus = rarity.getBonusSlots() >= 1 ? (float) (level * WeaponLevelConfig.HP_PER_BONUS_SLOT1.get()) : 0;
        float kbBonus = rarity.getBonusSlots() >= 2 ? (float) (level * WeaponLevelConfig.KB_RES_PER_BONUS_SLOT2.get()) : 0;

        // Apply armor
        if (armorAttr != null) {
            // Removing first keeps a single modifier per id, so each refresh replaces the bonus
            // rather than stacking it.
            removeModifier(armorAttr, armorId);
            // Armor and toughness modifiers are added even when the bonus is zero, unlike HP and
            // knockback below.
            armorAttr.addPermanentModifier(new AttributeModifier(armorId, armorBonus, AttributeModifier.Operation.ADD_VALUE));
        }

        // Apply toughness
        if (toughnessAttr != null) {
            removeModifier(toughnessAttr, toughnessId);
            toughnessAttr.addPermanentModifier(new AttributeModifier(toughnessId, toughnessBonus, AttributeModifier.Operation.ADD_VALUE));
        }

        // Apply max HP
        if (maxHpAttr != null) {
            removeModifier(maxHpAttr, hpId);
            // A zero bonus leaves no modifier, so a piece below the slot threshold has its old HP
            // modifier cleared.
            if (hpBonus > 0) {
                maxHpAttr.addPermanentModifier(new AttributeModifier(hpId, hpBonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // Apply knockback resistance
        if (knockbackAttr != null) {
            removeModifier(knockbackAttr, kbId);
            if (kbBonus > 0) {
                knockbackAttr.addPermanentModifier(new AttributeModifier(kbId, kbBonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // Written even when an attribute was absent, so the capability holds the computed bonus
        // rather than what was applied.
        cap.setBonusMaxHp(hpBonus);
        cap.setBonusKnockbackRes(kbBonus);

        // Apply affix attributes
        EquipmentAffixHandler.applyAffixAttributes(player, stack);
    }

    /**
     * Looks the modifier up by id first; an id with no modifier is left alone.
     */
    private static void removeModifier(AttributeInstance attr, ResourceLocation id) {
        AttributeModifier mod = attr.getModifier(id);
        if (mod != null) {
            attr.removeModifier(mod);
        }
    }
}
