/*
 * Static helpers for weapon quality progression. Each quality's required level and each target
 * quality's forging success rate come from config. `rollSuccess` turns a rate into a single random
 * pass or fail. `rollQuality` picks a starting quality by weight.
 */
package com.jalnorex.quality;

public class QualityManager {

    public static int getRequiredLevel(WeaponQuality currentQuality) {
        return switch (currentQuality) {
            case POOR      -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_POOR.get();
            case NORMAL    -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_NORMAL.get();
            case FINE      -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_FINE.get();
            case EXCELLENT -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_EXCELLENT.get();
            case EPIC      -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_EPIC.get();
            case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.REQUIRED_LEVEL_LEGENDARY.get();
            // MYTHIC has a fixed requirement of 999 instead of a config entry.
            case MYTHIC    -> 999;
        };
    }

    public static double getUpgradeRate(WeaponQuality targetQuality) {
        return switch (targetQuality) {
            case NORMAL    -> com.jalnorex.config.WeaponLevelConfig.FORGING_RATE_NORMAL.get();
            case FINE      -> com.jalnorex.config.WeaponLevelConfig.FORGING_RATE_FINE.get();
            case EXCELLENT -> com.jalnorex.config.WeaponLevelConfig.FORGING_RATE_EXCELLENT.get();
            case EPIC      -> com.jalnorex.config.WeaponLevelConfig.FORGING_RATE_EPIC.get();
            case LEGENDARY -> com.jalnorex.config.WeaponLevelConfig.FORGING_RATE_LEGENDARY.get();
            // Any target not listed gets rate 0.0, and `rollSuccess` then always fails.
            default        -> 0.0;
        };
    }

    public static boolean rollSuccess(double rate) {
        // Math.random() is in [0, 1), so a rate of 0.3 passes about 30% of the time, a rate of 0
        // or below never passes and a rate of 1 or above always passes.
        return Math.random() < rate;
    }

    /**
     * Weighted pick over every quality in declaration order, using each one's default weight.
     */
    public static WeaponQuality rollQuality() {
        double totalWeight = 0;
        for (WeaponQuality q : WeaponQuality.values()) {
            totalWeight += q.getDefaultWeight();
        }
        double roll = Math.random() * totalWeight;
        double cumulative = 0;
        for (WeaponQuality q : WeaponQuality.values()) {
            cumulative += q.getDefaultWeight();
            if (roll < cumulative) return q;
        }
        // Reached when no cumulative sum exceeds the roll, as when all weights are zero.
        return WeaponQuality.NORMAL;
    }
}
