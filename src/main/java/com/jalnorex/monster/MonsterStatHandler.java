/*
 * Rescales a mob's health, armour, attack, knockback resistance and speed from the rarity and
 * level stored in its monster capability. Each stat is skipped when the entity lacks that
 * attribute. The first call records each attribute's base value in the capability, and later maths
 * always starts from that recorded base.
 */
package com.jalnorex.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MonsterStatHandler {

    /** Apply level/rarity/affix bonuses to a mob's attributes */
    public static void applyStats(LivingEntity entity) {
        // Does nothing if the entity has no capability; the flag is set before any attribute
        // changes, so a second call returns at once.
        MonsterCapabilityHandler.getCapability(entity).ifPresent(cap -> {
            if (cap.isStatsApplied()) return;
            MonsterRarity rarity = cap.getRarity();
            int level = cap.getLevel();
            cap.setStatsApplied(true);

            float rarityMul = rarity.getRarityMultiplier();

            // HP
            if (entity.getAttribute(Attributes.MAX_HEALTH) != null) {
                // A negative stored base means none was recorded yet; keeping the first value
                // stops bonuses from compounding on top of earlier results.
                if (cap.getBaseMaxHp() < 0) cap.setBaseMaxHp((float) entity.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
                // Base 20 with level bonus 0.5 and multiplier 2.0 gives 20 × 1.5 × 2.0 = 60.
                double totalHp = cap.getBaseMaxHp() * (1f + cap.getLevelHpBonus()) * rarityMul;
                entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(totalHp);
                // Current health is set to the new maximum, so the mob starts at full health.
                entity.setHealth((float) totalHp);
            }

            // Armor
            if (entity.getAttribute(Attributes.ARMOR) != null) {
                if (cap.getBaseArmor() < 0) cap.setBaseArmor((float) entity.getAttribute(Attributes.ARMOR).getBaseValue());
                double totalArmor = cap.getBaseArmor() * (1f + cap.getLevelArmorBonus()) * rarityMul;
                entity.getAttribute(Attributes.ARMOR).setBaseValue(totalArmor);
            }

            // Attack damage
            if (entity.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
                if (cap.getBaseAttack() < 0) cap.setBaseAttack((float) entity.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
                double totalDmg = cap.getBaseAttack() * (1f + cap.getLevelDamageBonus()) * rarityMul;
                entity.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(totalDmg);
            }

            // Knockback Resistance
            if (entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE) != null) {
                if (cap.getBaseKbRes() < 0) cap.setBaseKbRes((float) entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getBaseValue());
                // Only the two top tiers get extra knockback resistance; other tiers keep their
                // base value unchanged.
                if (rarity == MonsterRarity.LEGENDARY || rarity == MonsterRarity.MYTHIC) {
                    // Capped at 1.0, the attribute's full-resistance value.
                    double kb = Math.min(1.0, cap.getBaseKbRes() + com.jalnorex.config.WeaponLevelConfig.MONSTER_KB_BONUS.get() * rarityMul);
                    entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(kb);
                }
            }

            // Movement speed
            if (entity.getAttribute(Attributes.MOVEMENT_SPEED) != null) {
                if (cap.getBaseSpeed() < 0) cap.setBaseSpeed((float) entity.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
                // The per-level and affix speed bonuses are added to the base first, and the sum
                // is then scaled by the rarity multiplier.
                double speedBonus = level * com.jalnorex.config.WeaponLevelConfig.MONSTER_SPEED_PER_LEVEL.get();
                double affixSpeedBonus = 0;
                if (cap.hasAffix(MonsterAffix.SWIFTNESS)) affixSpeedBonus += com.jalnorex.config.WeaponLevelConfig.MONSTER_SWIFT_BONUS.get();
                if (cap.hasAffix(MonsterAffix.CHARGE)) affixSpeedBonus += com.jalnorex.config.WeaponLevelConfig.MONSTER_CHARGE_BONUS.get();
                entity.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(
                        (cap.getBaseSpeed() + speedBonus + affixSpeedBonus) * rarityMul);
            }
        });
    }
}
