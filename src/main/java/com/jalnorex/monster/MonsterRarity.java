/*
 * Defines five monster rarity tiers, each with a display name and chat colour, and picks a rarity
 * and level at random. The tier numbers (level range, affix count, multiplier, spawn weight) are
 * read from the live config at each call, so a config change applies to the next roll without
 * touching the enum. `rollRarity` picks a tier by weight, then `rollLevel` on that tier picks a
 * level. The `getLevel...Bonus` methods scale a level by a per-level config step and the tier
 * multiplier.
 */
package com.jalnorex.monster;

import java.util.Random;

import net.minecraft.ChatFormatting;

public enum MonsterRarity {
    NORMAL("普通", ChatFormatting.GRAY, 1, 15, 0, 1.3f, 70),
    ELITE("精英", ChatFormatting.AQUA, 5, 30, 1, 2.0f, 18),
    EPIC("史诗", ChatFormatting.LIGHT_PURPLE, 15, 50, 3, 3.0f, 8),
    LEGENDARY("传说", ChatFormatting.GOLD, 25, 70, 5, 4.5f, 3),
    MYTHIC("不朽", ChatFormatting.RED, 40, 100, 9, 7.0f, 1);

    private final String displayName;
    private final ChatFormatting color;
    private final int minLevel;
    private final int maxLevel;
    private final int affixCount;
    private final float rarityMultiplier;
    private final int spawnWeight;

    /**
     * Shared by `rollLevel` and `rollRarity`, so both draw from one random sequence.
     */
    private static final Random RANDOM = new Random();

    MonsterRarity(String displayName, ChatFormatting color, int minLevel, int maxLevel, int affixCount, float rarityMultiplier, int spawnWeight) {
        this.displayName = displayName;
        this.color = color;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.affixCount = affixCount;
        this.rarityMultiplier = rarityMultiplier;
        this.spawnWeight = spawnWeight;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }
    /**
     * Each of these getters switches on the constant and returns its config entry, which need not
     * match the constructor arguments.
     */
    public int getMinLevel() { return switch (this) { case NORMAL -> com.jalnorex.config.WeaponLevelConfig.NORMAL_MIN_LEVEL.get(); case ELITE -> com.jalnorex.config.WeaponLevelConfig.ELITE_MIN_LEVEL.get(); case EPIC -> com.jalnorex.config.WeaponLevelConfig.EPIC_MIN_LEVEL.get(); case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.LEGENDARY_MIN_LEVEL.get(); case MYTHIC -> com.jalnorex.config.WeaponLevelConfig.MYTHIC_MIN_LEVEL.get(); }; }
    public int getMaxLevel() { return switch (this) { case NORMAL -> com.jalnorex.config.WeaponLevelConfig.NORMAL_MAX_LEVEL.get(); case ELITE -> com.jalnorex.config.WeaponLevelConfig.ELITE_MAX_LEVEL.get(); case EPIC -> com.jalnorex.config.WeaponLevelConfig.EPIC_MAX_LEVEL.get(); case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.LEGENDARY_MAX_LEVEL.get(); case MYTHIC -> com.jalnorex.config.WeaponLevelConfig.MYTHIC_MAX_LEVEL.get(); }; }
    public int getAffixCount() { return switch (this) { case NORMAL -> com.jalnorex.config.WeaponLevelConfig.NORMAL_AFFIX_COUNT.get(); case ELITE -> com.jalnorex.config.WeaponLevelConfig.ELITE_AFFIX_COUNT.get(); case EPIC -> com.jalnorex.config.WeaponLevelConfig.EPIC_AFFIX_COUNT.get(); case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.LEGENDARY_AFFIX_COUNT.get(); case MYTHIC -> com.jalnorex.config.WeaponLevelConfig.MYTHIC_AFFIX_COUNT.get(); }; }
    public float getRarityMultiplier() { return switch (this) { case NORMAL -> (float) (double) com.jalnorex.config.WeaponLevelConfig.NORMAL_MULT.get(); case ELITE -> (float) (double) com.jalnorex.config.WeaponLevelConfig.ELITE_MULT.get(); case EPIC -> (float) (double) com.jalnorex.config.WeaponLevelConfig.EPIC_MULT.get(); case LEGENDARY -> (float) (double) com.jalnorex.config.WeaponLevelConfig.LEGENDARY_MULT.get(); case MYTHIC -> (float) (double) com.jalnorex.config.WeaponLevelConfig.MYTHIC_MULT.get(); }; }
    public int getSpawnWeight() { return switch (this) { case NORMAL -> com.jalnorex.config.WeaponLevelConfig.NORMAL_WEIGHT.get(); case ELITE -> com.jalnorex.config.WeaponLevelConfig.ELITE_WEIGHT.get(); case EPIC -> com.jalnorex.config.WeaponLevelConfig.EPIC_WEIGHT.get(); case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.LEGENDARY_WEIGHT.get(); case MYTHIC -> com.jalnorex.config.WeaponLevelConfig.MYTHIC_WEIGHT.get(); }; }

    public int rollLevel() {
        // Picks a level in the inclusive range min..max: with min 5 and max 30, nextInt(26) gives
        // 0..25, so the result is 5..30. If the configured max is below min, the bound is not
        // positive and nextInt throws.
        return getMinLevel() + RANDOM.nextInt(getMaxLevel() - getMinLevel() + 1);
    }

    public float getLevelHpBonus(int level) {
        // Bonus is level times the per-level step times the tier multiplier: level 10, step 0.02
        // and multiplier 2.0 give 0.4.
        return (float) (level * com.jalnorex.config.WeaponLevelConfig.LEVEL_HP_BONUS.get() * getRarityMultiplier());
    }

    public float getLevelArmorBonus(int level) {
        return (float) (level * com.jalnorex.config.WeaponLevelConfig.LEVEL_ARMOR_BONUS.get() * getRarityMultiplier());
    }

    public float getLevelDamageBonus(int level) {
        return (float) (level * com.jalnorex.config.WeaponLevelConfig.LEVEL_DAMAGE_BONUS.get() * getRarityMultiplier());
    }

    /**
     * Weighted pick over all tiers in declaration order, with weights re-read from config each
     * call.
     */
    public static MonsterRarity rollRarity() {
        int total = 0;
        for (MonsterRarity r : values()) total += r.getSpawnWeight();
        // Math.max keeps the bound at least 1, so nextInt does not throw when every weight is
        // zero.
        int roll = RANDOM.nextInt(Math.max(total, 1));
        int cumulative = 0;
        for (MonsterRarity r : values()) {
            cumulative += r.getSpawnWeight();
            // With weights 70, 18, 8, 3, 1 (total 100), rolls 0-69 give NORMAL, 70-87 ELITE, 88-95
            // EPIC, 96-98 LEGENDARY and 99 MYTHIC.
            if (roll < cumulative) return r;
        }
        // Reached when no cumulative sum passes the roll, as when all weights are zero and the
        // roll is 0.
        return NORMAL;
    }
}
