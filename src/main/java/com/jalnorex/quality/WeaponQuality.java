/*
 * Defines the seven weapon quality tiers in ascending order, each with a label and chat color,
 * plus per-tier values read from WeaponLevelConfig: selection weight, level cap, affix slot count,
 * damage bonus and attack-speed bonus. Declaration order is the tier order, so previous and next
 * lookups use ordinal positions. getNewAffixCount uses the previous tier's slot count, and
 * getNextQuality steps one tier up. getEffects returns fixed effect lists that grow with the tier.
 * getNewAffixPool builds a weighted affix list that differs for melee and ranged weapons and
 * repeats entries to raise their odds.
 */
package com.jalnorex.quality;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * 武器品质枚举。
 * <p>
 * 品质分 7 级，由低到高：<b>劣质 → 普通 → 优秀 → 精良 → 史诗 → 传说 → 神话</b>。
 * <p>
 * 每级品质的权重、最大等级、词条数量以及伤害和攻速加成均从配置文件读取。
 *
 * <h3>默认值</h3>
 * <table border="1">
 *   <tr><th>品质</th><th>最大等级</th><th>词条总数</th></tr>
 *   <tr><td>劣质</td><td>5</td><td>0</td></tr>
 *   <tr><td>普通</td><td>10</td><td>1</td></tr>
 *   <tr><td>优秀</td><td>15</td><td>2</td></tr>
 *   <tr><td>精良</td><td>25</td><td>4</td></tr>
 *   <tr><td>史诗</td><td>40</td><td>6</td></tr>
 *   <tr><td>传说</td><td>60</td><td>9</td></tr>
 *   <tr><td>神话</td><td>100</td><td>13</td></tr>
 * </table>
 */
public enum WeaponQuality {
    /** 劣质：无随机词条，无特殊效果。 */
    POOR("劣质", ChatFormatting.GRAY, 0.10, 5, 0),
    /** 普通：随机选择 1 条词条作为基础。 */
    NORMAL("普通", ChatFormatting.WHITE, 55.0, 10, 1),
    /** 优秀：随机选择 2 条词条。 */
    FINE("优秀", ChatFormatting.GREEN, 40.0, 15, 2),
    /** 精良：随机选择 4 条词条。 */
    EXCELLENT("精良", ChatFormatting.AQUA, 2.0, 25, 4),
    /** 史诗：随机选择 6 条词条。 */
    EPIC("史诗", ChatFormatting.LIGHT_PURPLE, 1.0, 40, 6),
    /** 传说：随机选择 9 条词条。 */
    LEGENDARY("传说", ChatFormatting.GOLD, 1.0, 60, 9),
    /** 神话：随机选择 13 条词条。 */
    MYTHIC("神话", ChatFormatting.RED, 0.9, 100, 13);

    /**
     * Chinese label returned by getName; getDisplayName does not use it and builds a translation
     * key from the constant name instead.
     */
    private final String name;
    private final ChatFormatting color;
    private final double defaultWeight;
    private final int maxLevel;
    private final int totalAffixCount;

    WeaponQuality(String name, ChatFormatting color, double defaultWeight, int maxLevel, int totalAffixCount) {
        this.name = name;
        this.color = color;
        this.defaultWeight = defaultWeight;
        this.maxLevel = maxLevel;
        this.totalAffixCount = totalAffixCount;
    }

    public String getName() {
        return name;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /**
     * 获取默认权重（从配置文件读取）。
     */
    public double getDefaultWeight() {
        // 从配置读取权重
        return switch (this) {
            // The value is read from the config entry on each call rather than stored in the
            // constant; because this switch expression names every constant, adding a tier
            // requires a new case here and in every other config switch, or compilation fails.
            case POOR -> WeaponLevelConfig.WEIGHT_POOR.get();
            case NORMAL -> WeaponLevelConfig.WEIGHT_NORMAL.get();
            case FINE -> WeaponLevelConfig.WEIGHT_FINE.get();
            case EXCELLENT -> WeaponLevelConfig.WEIGHT_EXCELLENT.get();
            case EPIC -> WeaponLevelConfig.WEIGHT_EPIC.get();
            case LEGENDARY -> WeaponLevelConfig.WEIGHT_LEGENDARY.get();
            case MYTHIC -> WeaponLevelConfig.WEIGHT_MYTHIC.get();
        };
    }

    /**
     * 获取该品质允许获得的最大等级（从配置文件读取）。
     */
    public int getMaxLevel() {
        return switch (this) {
            case POOR -> WeaponLevelConfig.MAX_LEVEL_POOR.get();
            case NORMAL -> WeaponLevelConfig.MAX_LEVEL_NORMAL.get();
            case FINE -> WeaponLevelConfig.MAX_LEVEL_FINE.get();
            case EXCELLENT -> WeaponLevelConfig.MAX_LEVEL_EXCELLENT.get();
            case EPIC -> WeaponLevelConfig.MAX_LEVEL_EPIC.get();
            case LEGENDARY -> WeaponLevelConfig.MAX_LEVEL_LEGENDARY.get();
            case MYTHIC -> WeaponLevelConfig.MAX_LEVEL_MYTHIC.get();
        };
    }

    /**
     * 获取锻造时该品质的总词条槽位数。
     */
    public int getTotalAffixCount() {
        return switch (this) {
            case POOR -> WeaponLevelConfig.AFFIX_COUNT_POOR.get();
            case NORMAL -> WeaponLevelConfig.AFFIX_COUNT_NORMAL.get();
            case FINE -> WeaponLevelConfig.AFFIX_COUNT_FINE.get();
            case EXCELLENT -> WeaponLevelConfig.AFFIX_COUNT_EXCELLENT.get();
            case EPIC -> WeaponLevelConfig.AFFIX_COUNT_EPIC.get();
            case LEGENDARY -> WeaponLevelConfig.AFFIX_COUNT_LEGENDARY.get();
            case MYTHIC -> WeaponLevelConfig.AFFIX_COUNT_MYTHIC.get();
        };
    }

    /**
     * 获取本次品质相比上一品质新增的词条槽位数。
     * <p>
     * 如 EPIC(6) - EXCELLENT(4) = 2。
     */
    public int getNewAffixCount() {
        // With the default slot counts, MYTHIC gives 13 - 9 = 4 new slots and FINE gives 2 - 1 =
        // 1.
        WeaponQuality prev = getPreviousQuality();
        // Only POOR has no previous tier, so its whole slot count counts as new.
        if (prev == null) return getTotalAffixCount();
        // The difference is not clamped, so configured totals that do not rise from tier to tier
        // give zero or a negative count.
        return getTotalAffixCount() - prev.getTotalAffixCount();
    }

    /**
     * 获取上一品质。
     */
    private WeaponQuality getPreviousQuality() {
        // Relies on declaration order; reordering the constants changes which tier counts as
        // previous and therefore every getNewAffixCount result.
        int idx = this.ordinal() - 1;
        return idx >= 0 ? WeaponQuality.values()[idx] : null;
    }

    public MutableComponent getDisplayName() {
        // For EPIC the key is "weaponlevel.quality.EPIC", styled with the tier's chat color.
        return Component.translatable("weaponlevel.quality." + name()).withStyle(color);
    }

    /**
     * 该品质是否可以被升级。
     */
    public boolean canUpgrade() {
        // LEGENDARY rises to MYTHIC only by divine fire and divine iron, never by a forging stone.
        return this != LEGENDARY && this != MYTHIC;
    }

    /**
     * 获取下一品质。
     */
    public WeaponQuality getNextQuality() {
        // MYTHIC yields null. LEGENDARY still yields MYTHIC even though canUpgrade returns false
        // for it, so callers must check canUpgrade themselves before using this for normal
        // upgrades.
        int idx = this.ordinal() + 1;
        return idx < WeaponQuality.values().length ? WeaponQuality.values()[idx] : null;
    }

    /**
     * 获取此品质能拥有的所有武器效果。
     */
    public List<WeaponEffect> getEffects() {
        return switch (this) {
            // All returned lists are unmodifiable. Each tier's list holds every effect of the tier
            // below plus new ones, giving 0, 0, 1, 2, 4, 7 and 12 effects from POOR to MYTHIC.
            case POOR, NORMAL -> Collections.emptyList();
            case FINE -> List.of(WeaponEffect.CRITICAL);
            case EXCELLENT -> List.of(WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS);
            case EPIC -> List.of(
                    WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS,
                    WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL
            );
            case LEGENDARY -> List.of(
                    WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS,
                    WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL, WeaponEffect.POISON,
                    WeaponEffect.SWEEPING, WeaponEffect.DYNAMIC_CAPTURE
            );
            case MYTHIC -> List.of(
                    WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS,
                    WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL, WeaponEffect.POISON,
                    WeaponEffect.SWEEPING, WeaponEffect.ICE_ASPECT, WeaponEffect.WITHER,
                    WeaponEffect.THUNDER, WeaponEffect.SOUL_DRAIN, WeaponEffect.DYNAMIC_CAPTURE,
                    WeaponEffect.ULTIMATE_CHARGE
            );
        };
    }

    /**
     * 获取升到此品质时新增的词条池（按近战武器计算）。
     */
    public List<WeaponAffix> getNewAffixPool() {
        return getNewAffixPool(false);
    }

    /**
     * 获取升到此品质时新增的词条池。
     * <p>
     * 同一词条可多次出现在池中，以提高其被选中的概率。
     *
     * @param isRanged 是否为远程武器（远程武器过滤近战专属词条）
     */
    public List<WeaponAffix> getNewAffixPool(boolean isRanged) {
        // A new mutable list is built on every call. Repeated entries raise an affix's chance of
        // being picked. No tier check matches POOR or NORMAL, so those two tiers always get the
        // same pool.
        ArrayList<WeaponAffix> pool = new ArrayList<>();
        // 通用词条（护甲类仅近战武器）
        if (!isRanged) {
            // Armor affixes are added only on the melee path, so a ranged pool never contains
            // them.
            pool.add(WeaponAffix.ARMOR);
            pool.add(WeaponAffix.ARMOR_TOUGHNESS);
        }
        pool.add(WeaponAffix.MAX_HEALTH);
        pool.add(WeaponAffix.ATTACK_SPEED);
        pool.add(WeaponAffix.MOVEMENT_SPEED);
        pool.add(WeaponAffix.LUCK);
        pool.add(WeaponAffix.UNBREAKING);
        // This is the single base copy of MENDING; the tier blocks below add more copies starting
        // at FINE.
        pool.add(WeaponAffix.MENDING);
        pool.add(WeaponAffix.LOOTING);

        if (isRanged) {
            // ---- 远程武器专属词条 ----
            pool.add(WeaponAffix.OVERCHARGE);
            pool.add(WeaponAffix.RAPID_FIRE);
            pool.add(WeaponAffix.LONG_RANGE);

            // From FINE up, a ranged pool holds three MENDING copies: the base one plus these two.
            if (this == FINE || this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING);
            }
            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.OVERCHARGE);
                pool.add(WeaponAffix.RAPID_FIRE);
            }
            if (this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.VOLLEY);
                pool.add(WeaponAffix.LONG_RANGE);
                // HOMING gets another copy from the later EXCELLENT-and-up block, so EPIC and
                // higher hold two copies while EXCELLENT holds one.
                pool.add(WeaponAffix.HOMING);
                pool.add(WeaponAffix.STARDUST_PIERCE);
                pool.add(WeaponAffix.TACZ_ARMOR_PIERCE);
                pool.add(WeaponAffix.TACZ_HEADSHOT);
                pool.add(WeaponAffix.TACZ_BULLET_PIERCE);
                pool.add(WeaponAffix.TACZ_KNOCKBACK);
                pool.add(WeaponAffix.TACZ_INCENDIARY);
                pool.add(WeaponAffix.TACZ_FROST);
                pool.add(WeaponAffix.TACZ_SECOND_HIT);
            }
            if (this == LEGENDARY || this == MYTHIC) {
                // LEGENDARY and MYTHIC get a second copy of these two, on top of the EPIC-and-up
                // block.
                pool.add(WeaponAffix.TACZ_ARMOR_PIERCE);
                pool.add(WeaponAffix.TACZ_HEADSHOT);
            }
            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.HOMING);
                pool.add(WeaponAffix.SUPER_VELOCITY);
            }
        } else {
            // ---- 近战武器专属词条 ----
            pool.add(WeaponAffix.FIRE_ASPECT);
            pool.add(WeaponAffix.THORNS);
            pool.add(WeaponAffix.SWEEPING);

            // For a melee FINE weapon the pool grows from 12 entries to 15, and 4 of those 15 are
            // MENDING, so MENDING's chance per pick is 4/15 if picks are uniform over entries.
            if (this == FINE || this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING);
            }
            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.STEEL_BONE);
                pool.add(WeaponAffix.BERSERK);
                pool.add(WeaponAffix.IMMOVABLE);
            }
            if (this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.QI_BLOOD_RIVER);
                pool.add(WeaponAffix.ARMOR_BLADE);
                pool.add(WeaponAffix.LIGHTNING_SPEED);
            }
        }

        // 真实伤害仅从神话锻造获得
        if (this == MYTHIC) {
            // TRUE_DAMAGE appears only in MYTHIC pools, once, for both weapon kinds, unless the
            // ranged filter below removes it.
            pool.add(WeaponAffix.TRUE_DAMAGE);
        }

        // 进阶词条（传说和神话可获得）
        if (this == LEGENDARY || this == MYTHIC) {
            pool.add(WeaponAffix.INSIGHT);
            pool.add(WeaponAffix.RELAY);
            pool.add(WeaponAffix.COMBO);
            pool.add(WeaponAffix.MITOSIS);
            pool.add(WeaponAffix.CHARGED_STRIKE);
        }

        // 神话额外加权重复
        if (this == MYTHIC) {
            // At MYTHIC each of these five affixes appears twice, doubling their weight against
            // the single-copy entries.
            pool.add(WeaponAffix.INSIGHT);
            pool.add(WeaponAffix.RELAY);
            pool.add(WeaponAffix.COMBO);
            pool.add(WeaponAffix.MITOSIS);
            pool.add(WeaponAffix.CHARGED_STRIKE);
        }

        // 远程武器移除近战专属词条
        if (isRanged) {
            // The filter runs after every add, so it removes every copy of a melee-only affix,
            // including copies added by the shared TRUE_DAMAGE and advanced-affix blocks.
            pool.removeIf(WeaponAffix::isMeleeOnly);
        }

        // The caller receives a fresh list and may change it without affecting later calls.
        return pool;
    }

    /**
     * 获取此品质的额外攻击力加成。
     * 从配置文件读取。
     */
    public float getDamageBonus() {
        return switch (this) {
            // These config values hold doubles. Narrowing them to float can lose precision on very
            // small or very large values.
            case POOR -> WeaponLevelConfig.DMG_BONUS_POOR.get().floatValue();
            case NORMAL -> WeaponLevelConfig.DMG_BONUS_NORMAL.get().floatValue();
            case FINE -> WeaponLevelConfig.DMG_BONUS_FINE.get().floatValue();
            case EXCELLENT -> WeaponLevelConfig.DMG_BONUS_EXCELLENT.get().floatValue();
            case EPIC -> WeaponLevelConfig.DMG_BONUS_EPIC.get().floatValue();
            case LEGENDARY -> WeaponLevelConfig.DMG_BONUS_LEGENDARY.get().floatValue();
            case MYTHIC -> WeaponLevelConfig.DMG_BONUS_MYTHIC.get().floatValue();
        };
    }

    /**
     * 获取此品质的攻击速度加成。
     * 从配置文件读取。
     */
    public float getSpeedBonus() {
        return switch (this) {
            // Uses the same double-to-float narrowing as getDamageBonus; each tier reads only its
            // own entry, and no bonuses from lower tiers are summed here.
            case POOR -> WeaponLevelConfig.SPEED_BONUS_POOR.get().floatValue();
            case NORMAL -> WeaponLevelConfig.SPEED_BONUS_NORMAL.get().floatValue();
            case FINE -> WeaponLevelConfig.SPEED_BONUS_FINE.get().floatValue();
            case EXCELLENT -> WeaponLevelConfig.SPEED_BONUS_EXCELLENT.get().floatValue();
            case EPIC -> WeaponLevelConfig.SPEED_BONUS_EPIC.get().floatValue();
            case LEGENDARY -> WeaponLevelConfig.SPEED_BONUS_LEGENDARY.get().floatValue();
            case MYTHIC -> WeaponLevelConfig.SPEED_BONUS_MYTHIC.get().floatValue();
        };
    }
}
