/*
 * Defines the fixed catalogue of equipment affixes and picks random affixes for gear. Each affix
 * carries a display name, a tier label, a text colour, four fractional stat modifiers and a
 * description. The stat fields are only stored and returned through getters. rollAffix draws
 * uniformly from every constant except the two it excludes.
 */
package com.jalnorex.equipment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.util.RandomSource;

/**
 * Saved equipment refers to these constants by name, so renaming one makes existing saves drop it
 * on load, while reordering only changes the order values() returns.
 */
public enum EquipmentAffix {
    TOUGHNESS("坚韧", "普通", ChatFormatting.WHITE, 0.15f, 0.1f, 0.0f, 0.0f, "增加15%护甲值，击退抗性+10%"),
    SWIFTNESS("迅捷", "普通", ChatFormatting.WHITE, -0.08f, 0.0f, 0.12f, 0.0f, "移动速度+12%，护甲值-8%"),
    SHARPNESS_A("锋利", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.10f, "近战伤害+10%，耐久消耗+15%"),
    ENDURANCE("续航", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "攻击命中回复5%最大生命值"),
    REPAIR("修复", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "装备随时间自动回复耐久"),
    HARDENING("硬化", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "护甲值+2"),
    VITALITY("活力", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "最大生命值+2"),
    STRONG_ATTACK("强攻", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "攻击力+1"),
    CRIT_POWER("致命", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "暴击伤害+15%"),
    HEAVY("重装", "稀有", ChatFormatting.AQUA, 0.20f, 0.0f, -0.10f, 0.0f, "增加20%护甲，移动速度-10%"),
    ARMOR_BREAK("破甲", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.15f, "攻击无视目标15%护甲"),
    RECOVERY("回能", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.0f, "受伤后5秒内每秒恢复1生命值，冷却20秒"),
    AGILITY("灵巧", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.20f, -0.10f, "攻击速度+20%，单次伤害-10%"),
    FIRE_RESIST("抗火", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.0f, "免疫火焰伤害"),
    FURY("狂怒", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.35f, "生命值低于30%时伤害+35%，受伤+25%"),
    BARRIER("壁垒", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.0f, "受到暴击时减免40%伤害，自身无法暴击"),
    PREDATOR("掠食", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.0f, "击杀额外掉落1物品，饥饿消耗+40%"),
    ASCENSION("飞升", "传说", ChatFormatting.GOLD, 0.10f, 0.0f, 0.0f, 0.10f, "攻击力+10%，护甲值+10%，可飞行，周围敌人虚弱，免疫火焰，濒死时原地复活一次(冷却15分钟)"),
    /**
     * DUSK's damage value of 3.0 is a fraction like the others, so it stands for the +300% in its
     * description.
     */
    DUSK("黄昏", "传说", ChatFormatting.DARK_PURPLE, 0.0f, 0.0f, 0.0f, 3.0f, "按X键激活：每秒损失10%生命值，攻击力+300%"),
    EARTH_GUARD("大地庇护", "传说", ChatFormatting.YELLOW, 0.50f, 0.20f, -0.40f, 0.0f, "防御力+50%，盔甲韧性+20%，移动速度-40%"),
    /**
     * A blade skill, added to armour by its blade-skill stone; it has no stats of its own.
     */
    RISEN_HOST("咒怨·尸军", "传说", ChatFormatting.DARK_RED, 0.0f, 0.0f, 0.0f, 0.0f, "按住R蓄力召唤尸军，最多同时8只");

    private final String displayName;
    /**
     * Tier is a free text label paired by hand with a colour, and nothing here checks that the two
     * agree.
     */
    private final String tier;
    private final ChatFormatting color;
    /**
     * The four modifiers are fractions of the base stat: 0.15 means +15%, and negative values such
     * as SWIFTNESS's -0.08 armour lower the stat. Constants whose effect lives only in the
     * description keep all four at zero.
     */
    private final float armorMultiplier;
    private final float knockbackResist;
    private final float speedMultiplier;
    private final float damageMultiplier;
    private final String description;

    EquipmentAffix(String displayName, String tier, ChatFormatting color, float armorMultiplier, float knockbackResist, float speedMultiplier, float damageMultiplier, String description) {
        this.displayName = displayName;
        this.tier = tier;
        this.color = color;
        this.armorMultiplier = armorMultiplier;
        this.knockbackResist = knockbackResist;
        this.speedMultiplier = speedMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTier() {
        return tier;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public float getArmorMultiplier() {
        return armorMultiplier;
    }

    public float getKnockbackResist() {
        return knockbackResist;
    }
    
    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Shared by every call to rollAffix, and separate from the random source in
     * EquipmentLevelCapability.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    
    // ASCENSION and DUSK are never rolled at random
    public static EquipmentAffix rollAffix() {
        EquipmentAffix[] affixes = EquipmentAffix.values();
        List<EquipmentAffix> candidates = new ArrayList<>();
        for (EquipmentAffix affix : affixes) {
            if (affix != ASCENSION && affix != DUSK) {
                candidates.add(affix);
            }
        }
        return candidates.get(RANDOM.nextInt(candidates.size()));
    }
}
