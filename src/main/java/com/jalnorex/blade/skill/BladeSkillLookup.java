/*
 * Finds which blade skill, if any, a player can use. The main-hand weapon's capability is scanned
 * for blade-skill affixes and wins when it holds exactly one. Otherwise the armour slots are
 * checked for the RISEN_HOST equipment affix. Helpers check whether a weapon kind fits a skill,
 * map a skill back to its weapon affix, and read the config switch.
 */
package com.jalnorex.blade.skill;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 剑技查询：玩家身上着有的剑技（无则 null）。两来源——主手武器上
 * 唯一的剑技词条优先；否则任一护甲槽位着有 RISEN_HOST 词条即为
 * RISEN_HOST 剑技。
 */
public final class BladeSkillLookup {

    private BladeSkillLookup() {
    }

    public static SkillType skillOn(Player player) {
        SkillType weapon = weaponSkill(player);
        // The equipment skill is consulted whenever the weapon yields none, including when the
        // weapon carries two or more skill affixes.
        return weapon != null ? weapon : equipmentSkill(player);
    }

    /** 主手武器的剑技：唯一的剑技词条（零或多条皆无效） */
    public static SkillType weaponSkill(Player player) {
        ItemStack hand = player.getMainHandItem();
        if (hand.isEmpty()) {
            return null;
        }
        var capOpt = hand.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve();
        if (capOpt.isEmpty()) {
            return null;
        }
        SkillType found = null;
        for (var entry : capOpt.get().getAffixes().entrySet()) {
            if (!entry.getKey().isBladeSkill()) {
                continue;
            }
            // A second skill affix makes the result null at once, so two affixes count the same as
            // none.
            if (found != null) {
                return null;
            }
            found = SkillType.byId(entry.getKey().bladeSkillId());
        }
        return found;
    }

    /** 装备剑技：任一护甲槽位着有 RISEN_HOST；无则 null */
    public static SkillType equipmentSkill(Player player) {
        // Slots are visited in enum order and the first armour slot with the affix returns; only
        // presence matters, not which slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
                continue;
            }
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // A stack without the equipment capability counts as not having the affix.
            boolean has = stack.getCapability(
                    EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(cap -> cap.hasAffix(EquipmentAffix.RISEN_HOST))
                    .orElse(false);
            if (has) {
                return SkillType.RISEN_HOST;
            }
        }
        return null;
    }

    /** 武器配不配得剑技：BEAM_CANNON 要远程武器，余者要近战 */
    public static boolean weaponAccepts(SkillType skill, ItemStack weapon) {
        if (weapon.isEmpty()) {
            return false;
        }
        boolean ranged = CapabilityHandler.isRangedWeapon(weapon);
        // For example, BEAM_CANNON on a ranged weapon gives true, while any other skill on that
        // same weapon gives false.
        return (skill == SkillType.BEAM_CANNON) ? ranged : !ranged;
    }

    public static SkillType byId(String id) {
        // A null id returns null without any lookup.
        return id == null ? null : SkillType.byId(id);
    }

    /** 剑技 → 对应的武器词条；无则 null */
    public static WeaponAffix weaponAffixOf(SkillType skill) {
        for (WeaponAffix affix : WeaponAffix.values()) {
            // Returns the first affix in declaration order whose skill id matches; skill must be
            // non-null, or getId throws.
            if (affix.isBladeSkill() && skill.getId().equals(affix.bladeSkillId())) {
                return affix;
            }
        }
        return null;
    }

    public static boolean enabled() {
        return BladeSkillConfig.ENABLED.get();
    }
}
