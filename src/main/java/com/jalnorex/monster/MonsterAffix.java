/*
 * Defines the fixed set of monster affixes, each with a display name, a short description and a
 * chat colour used when a monster's name tag is built. It also provides a helper that draws a
 * random set of distinct affixes.
 */
package com.jalnorex.monster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;

public enum MonsterAffix {
    /**
     * Constant names are what MonsterLevelCapability writes to NBT, so renaming one drops that
     * affix from saved monsters when they load.
     */
    COMBUSTION("爆燃", "攻击者被点燃", ChatFormatting.GOLD),
    RESURRECTION("重生", "拥有两条命", ChatFormatting.RED),
    HEAVY_ARMOR("重装", "大量护甲加成", ChatFormatting.AQUA),
    BLOODLUST("嗜血", "攻击时恢复生命", ChatFormatting.DARK_RED),
    RESILIENCE("坚韧", "受到伤害降低", ChatFormatting.BLUE),
    SWIFTNESS("迅捷", "移动速度大幅提升", ChatFormatting.GREEN),
    WEAKNESS_AURA("虚弱光环", "周围玩家获得虚弱", ChatFormatting.DARK_PURPLE),
    FREEZING("冰冻", "攻击者被减速", ChatFormatting.WHITE),
    TOXIC("毒雾", "周围玩家中毒", ChatFormatting.GREEN),
    CHARGE("冲锋", "击退抗性与速度加成", ChatFormatting.YELLOW),
    MAGNETIC("磁力", "吸引掉落物", ChatFormatting.LIGHT_PURPLE),
    REVENGE("复仇", "被攻击时反击伤害", ChatFormatting.DARK_RED),
    PIERCING("穿透", "无视目标50%护甲", ChatFormatting.RED),
    ANTI_HEAL("禁疗", "被攻击者无法回血", ChatFormatting.DARK_PURPLE);

    private final String displayName;
    private final String description;
    private final ChatFormatting color;

    MonsterAffix(String displayName, String description, ChatFormatting color) {
        this.displayName = displayName;
        this.description = description;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public ChatFormatting getColor() {
        return color;
    }

    private static final Random RANDOM = new Random();

    public static List<MonsterAffix> rollAffixes(int count) {
        return rollAffixes(count, List.of());
    }

    /**
     * Copies every constant, removes any listed in exclude, shuffles, and keeps the first
     * min(count, remaining) entries, so no affix repeats. For example, count 3 with 2 excluded
     * picks 3 of the 12 left, and count 20 returns all 12. A negative count makes subList throw,
     * and the result is a fresh list the caller may change.
     */
    public static List<MonsterAffix> rollAffixes(int count, List<MonsterAffix> exclude) {
        List<MonsterAffix> pool = new ArrayList<>(List.of(values()));
        pool.removeAll(exclude);
        Collections.shuffle(pool, RANDOM);
        return new ArrayList<>(pool.subList(0, Math.min(count, pool.size())));
    }
}
