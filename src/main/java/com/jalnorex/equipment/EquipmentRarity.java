/*
 * Defines the ordered rarity tiers for equipment, each with a display name, chat color and a count
 * of bonus slots that unlock extra stats. Level caps, affix caps and auto-fill caps are read from
 * WeaponLevelConfig on every call, so they follow the current config values. Declaration order is
 * the upgrade order, since getNextRarity steps by ordinal.
 */
package com.jalnorex.equipment;

import com.jalnorex.config.WeaponLevelConfig;

import net.minecraft.ChatFormatting;

public enum EquipmentRarity {
    /**
     * Bonus slots rise by one per tier from 0 to 4; EquipmentLevelHandler grants HP at one or more
     * and knockback resistance at two or more.
     */
    COMMON("\u666e\u901a", ChatFormatting.GRAY, 0, 15, "\u94c1\u952d\u00d74"),
    UNCOMMON("\u4f18\u826f", ChatFormatting.GREEN, 1, 30, "\u91d1\u952d\u00d74 + \u94bb\u77f3\u00d72"),
    RARE("\u7a00\u6709", ChatFormatting.AQUA, 2, 50, "\u4e0b\u754c\u5408\u91d1\u788e\u7247\u00d74 + \u9644\u9b54\u91d1\u82f9\u679c\u00d71"),
    EPIC("\u53f2\u8bd7", ChatFormatting.LIGHT_PURPLE, 3, 75, "\u4e0b\u754c\u4e4b\u661f\u00d71 + \u4e0b\u754c\u5408\u91d1\u952d\u00d74"),
    LEGENDARY("\u4f20\u8bf4", ChatFormatting.GOLD, 4, 99, "\u2014");

    private final String displayName;
    private final ChatFormatting color;
    private final int bonusSlots;
    private final int maxLevel;
    private final String upgradeMaterials;

    EquipmentRarity(String displayName, ChatFormatting color, int bonusSlots, int maxLevel, String upgradeMaterials) {
        this.displayName = displayName;
        this.color = color;
        this.bonusSlots = bonusSlots;
        this.maxLevel = maxLevel;
        this.upgradeMaterials = upgradeMaterials;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }
    public int getBonusSlots() { return bonusSlots; }
    /**
     * The configured cap per tier; the rarity-up handlers require a piece to be at least this
     * level before promotion.
     */
    public int getMaxLevel() {
        return switch (this) {
            case COMMON -> WeaponLevelConfig.EQUIP_MAX_LEVEL_COMMON.get();
            case UNCOMMON -> WeaponLevelConfig.EQUIP_MAX_LEVEL_UNCOMMON.get();
            case RARE -> WeaponLevelConfig.EQUIP_MAX_LEVEL_RARE.get();
            case EPIC -> WeaponLevelConfig.EQUIP_MAX_LEVEL_EPIC.get();
            case LEGENDARY -> WeaponLevelConfig.EQUIP_MAX_LEVEL_LEGENDARY.get();
        };
    }
    public String getUpgradeMaterials() { return upgradeMaterials; }
    /**
     * LEGENDARY has its own affix cap; every other tier shares AFFIX_CAP_OTHER.
     */
    public int getAffixCap() {
        return this == LEGENDARY ? WeaponLevelConfig.AFFIX_CAP_LEGENDARY.get() : WeaponLevelConfig.AFFIX_CAP_OTHER.get();
    }
    public int getAutoFillCap() {
        return switch (this) {
            case COMMON -> WeaponLevelConfig.AUTO_FILL_COMMON.get();
            case UNCOMMON -> WeaponLevelConfig.AUTO_FILL_UNCOMMON.get();
            case RARE -> WeaponLevelConfig.AUTO_FILL_RARE.get();
            case EPIC -> WeaponLevelConfig.AUTO_FILL_EPIC.get();
            case LEGENDARY -> WeaponLevelConfig.AUTO_FILL_LEGENDARY.get();
        };
    }

    /**
     * LEGENDARY is the last tier and cannot be promoted.
     */
    public boolean canUpgrade() {
        return this != LEGENDARY;
    }

    /**
     * Returns null past the last constant: EPIC (ordinal 3) gives LEGENDARY, LEGENDARY gives null,
     * so callers must check for null.
     */
    public EquipmentRarity getNextRarity() {
        int next = this.ordinal() + 1;
        return next < values().length ? values()[next] : null;
    }
}
