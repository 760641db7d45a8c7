/*
 * Declares one Forge config spec holding the tunable numbers for monster rarity and scaling,
 * weapon and equipment quality and levels, mob and chest loot chances, weapon and gun affix
 * effects, and special skills. A single static block walks one shared Builder through seventeen
 * named sections. Each entry gets a key, a default and an inclusive range, and the handle it
 * returns is stored in a public static final field. The last step builds SERVER_SPEC from the
 * builder. Other code reads a setting through its field's get(), which gives file values only once
 * a config has been loaded against SERVER_SPEC. Touching any field first runs the whole static
 * block.
 */
package com.jalnorex.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 武器等级系统配置
 */
public class WeaponLevelConfig {

    /**
     * Built once, as the final statement of the static block, after every section has been pushed
     * and popped. Every value handle in this class belongs to this spec, so it is the object a
     * config file must be loaded against before any get() call.
     */
    public static final ForgeConfigSpec SERVER_SPEC;
    /**
     * Shared builder for the whole static block. Its declaration must stay above the static block:
     * static initialisers run in text order, and using a later-declared field by simple name there
     * is a compile error. Each comment() call applies to the next define only, and each push()
     * needs a matching pop() before build().
     */
    static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ========== 稀有度配置 ==========
    public static final ForgeConfigSpec.IntValue NORMAL_MIN_LEVEL;
    /**
     * Each of the five rarity tiers gets the same five settings: minimum level, maximum level,
     * affix count, stat multiplier and spawn weight. All twenty-five live in the rarity section,
     * together with the three per-level bonus fractions declared after them.
     */
    public static final ForgeConfigSpec.IntValue NORMAL_MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue NORMAL_AFFIX_COUNT;
    public static final ForgeConfigSpec.DoubleValue NORMAL_MULT;
    public static final ForgeConfigSpec.IntValue NORMAL_WEIGHT;

    public static final ForgeConfigSpec.IntValue ELITE_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue ELITE_MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue ELITE_AFFIX_COUNT;
    public static final ForgeConfigSpec.DoubleValue ELITE_MULT;
    public static final ForgeConfigSpec.IntValue ELITE_WEIGHT;

    public static final ForgeConfigSpec.IntValue EPIC_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue EPIC_MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue EPIC_AFFIX_COUNT;
    public static final ForgeConfigSpec.DoubleValue EPIC_MULT;
    public static final ForgeConfigSpec.IntValue EPIC_WEIGHT;

    public static final ForgeConfigSpec.IntValue LEGENDARY_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue LEGENDARY_MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue LEGENDARY_AFFIX_COUNT;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_MULT;
    public static final ForgeConfigSpec.IntValue LEGENDARY_WEIGHT;

    public static final ForgeConfigSpec.IntValue MYTHIC_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue MYTHIC_MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue MYTHIC_AFFIX_COUNT;
    public static final ForgeConfigSpec.DoubleValue MYTHIC_MULT;
    public static final ForgeConfigSpec.IntValue MYTHIC_WEIGHT;

    /**
     * Per-level fractions shared by all five rarity tiers and defined inside the rarity section.
     * Read per level as the key comments describe, fifty levels at the defaults add up to 50 ×
     * 0.01 = 0.5 for health, 50 × 0.008 = 0.4 for armor and 50 × 0.012 = 0.6 for damage.
     */
    public static final ForgeConfigSpec.DoubleValue LEVEL_HP_BONUS;
    public static final ForgeConfigSpec.DoubleValue LEVEL_ARMOR_BONUS;
    public static final ForgeConfigSpec.DoubleValue LEVEL_DAMAGE_BONUS;

    // ========== 怪物属性 ==========
    public static final ForgeConfigSpec.DoubleValue MONSTER_KB_BONUS;
    /**
     * These four live in the monsterStat section. Knockback resistance is bounded 0–1, the
     * per-level speed is bounded 0–1, and the two affix bonuses may go up to 5.0.
     */
    public static final ForgeConfigSpec.DoubleValue MONSTER_SPEED_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue MONSTER_SWIFT_BONUS;
    public static final ForgeConfigSpec.DoubleValue MONSTER_CHARGE_BONUS;

    // ========== 怪物等级上限 ==========
    public static final ForgeConfigSpec.IntValue END_MIN_LEVEL;
    /**
     * End-dimension level bounds have their own monsterCap section. The defaults of 1 to 6 sit far
     * below the rarity ranges. As with the rarity keys, the min key accepts 0, the max key needs
     * at least 1, and each key is checked on its own.
     */
    public static final ForgeConfigSpec.IntValue END_MAX_LEVEL;

    // ========== 品质配置 ==========
    public static final ForgeConfigSpec.DoubleValue WEIGHT_POOR, WEIGHT_NORMAL, WEIGHT_FINE, WEIGHT_EXCELLENT, WEIGHT_EPIC, WEIGHT_LEGENDARY, WEIGHT_MYTHIC;
    public static final ForgeConfigSpec.IntValue MAX_LEVEL_POOR, MAX_LEVEL_NORMAL, MAX_LEVEL_FINE, MAX_LEVEL_EXCELLENT, MAX_LEVEL_EPIC, MAX_LEVEL_LEGENDARY, MAX_LEVEL_MYTHIC;
    public static final ForgeConfigSpec.IntValue AFFIX_COUNT_POOR, AFFIX_COUNT_NORMAL, AFFIX_COUNT_FINE, AFFIX_COUNT_EXCELLENT, AFFIX_COUNT_EPIC, AFFIX_COUNT_LEGENDARY, AFFIX_COUNT_MYTHIC;
    public static final ForgeConfigSpec.DoubleValue DMG_BONUS_POOR, DMG_BONUS_NORMAL, DMG_BONUS_FINE, DMG_BONUS_EXCELLENT, DMG_BONUS_EPIC, DMG_BONUS_LEGENDARY, DMG_BONUS_MYTHIC;
    public static final ForgeConfigSpec.DoubleValue SPEED_BONUS_POOR, SPEED_BONUS_NORMAL, SPEED_BONUS_FINE, SPEED_BONUS_EXCELLENT, SPEED_BONUS_EPIC, SPEED_BONUS_LEGENDARY, SPEED_BONUS_MYTHIC;

    // ========== 锻造台配置 ==========
    public static final ForgeConfigSpec.IntValue REQUIRED_LEVEL_POOR, REQUIRED_LEVEL_NORMAL, REQUIRED_LEVEL_FINE, REQUIRED_LEVEL_EXCELLENT, REQUIRED_LEVEL_EPIC, REQUIRED_LEVEL_LEGENDARY;
    public static final ForgeConfigSpec.DoubleValue FORGING_RATE_NORMAL, FORGING_RATE_FINE, FORGING_RATE_EXCELLENT, FORGING_RATE_EPIC, FORGING_RATE_LEGENDARY;

    // ========== 装备配置 ==========
    public static final ForgeConfigSpec.DoubleValue ARMOR_PER_LEVEL, TOUGHNESS_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue HP_PER_BONUS_SLOT1, KB_RES_PER_BONUS_SLOT2;
    /**
     * Only two caps exist: one shared by normal through epic and one for legendary. Both use the
     * same 0–20 bound as every affix-count key in this class.
     */
    public static final ForgeConfigSpec.IntValue AFFIX_CAP_OTHER, AFFIX_CAP_LEGENDARY;

    // ========== 自动填充配置 ==========
    public static final ForgeConfigSpec.IntValue AUTO_FILL_COMMON, AUTO_FILL_UNCOMMON, AUTO_FILL_RARE, AUTO_FILL_EPIC, AUTO_FILL_LEGENDARY;

    /**
     * Equipment level ceilings use the five-tier names common through legendary. The defaults are
     * 15, 30, 50, 75 and 99, all within 1–2000.
     */
    public static final ForgeConfigSpec.IntValue EQUIP_MAX_LEVEL_COMMON, EQUIP_MAX_LEVEL_UNCOMMON,
            EQUIP_MAX_LEVEL_RARE, EQUIP_MAX_LEVEL_EPIC, EQUIP_MAX_LEVEL_LEGENDARY;
    /**
     * Experience per equipment level, plus a per-hit floor, ceiling and scale. Each of the three
     * is range-checked on its own, so the spec holds no relation between equipExpMin and
     * equipExpMax.
     */
    public static final ForgeConfigSpec.IntValue EQUIP_EXP_PER_LEVEL, EQUIP_EXP_MIN, EQUIP_EXP_MAX;
    public static final ForgeConfigSpec.DoubleValue EQUIP_EXP_SCALE;
    /**
     * Whole-number percentages, bounded 0–100, chosen by the equipment's affix-slot count. This
     * differs from the 0–1 fractions used by the forging and loot chances.
     */
    public static final ForgeConfigSpec.IntValue LEVEL_UP_CHANCE_SLOT0, LEVEL_UP_CHANCE_SLOT1,
            LEVEL_UP_CHANCE_SLOT2, LEVEL_UP_CHANCE_SLOT3;

    // ========== 武器等级配置 ==========
    public static final ForgeConfigSpec.IntValue WEAPON_EXP_BASE;
    /**
     * The base key accepts 0, but the per-level key must be at least 1. Both are integers, while
     * the damage and speed gains per level are doubles.
     */
    public static final ForgeConfigSpec.IntValue WEAPON_EXP_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue WEAPON_DAMAGE_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue WEAPON_SPEED_PER_LEVEL;

    // ========== 掉落配置 ==========
    public static final ForgeConfigSpec.DoubleValue VANILLA_DROP_SCALE;
    /**
     * Diamond, head and totem each get a base chance, a per-level extra chance and a cap. The
     * wither-star pair instead uses a base count and a level divisor. Every one of these is
     * defined under loot.
     */
    public static final ForgeConfigSpec.DoubleValue WITHER_STAR_BASE, WITHER_STAR_LEVEL_FACTOR;
    public static final ForgeConfigSpec.DoubleValue DIAMOND_BASE, DIAMOND_LEVEL_FACTOR, DIAMOND_CHANCE_CAP;
    public static final ForgeConfigSpec.DoubleValue HEAD_BASE, HEAD_LEVEL_FACTOR, HEAD_CHANCE_CAP;
    public static final ForgeConfigSpec.IntValue TOTEM_MIN_LEVEL;
    public static final ForgeConfigSpec.DoubleValue TOTEM_BASE, TOTEM_LEVEL_FACTOR, TOTEM_CHANCE_CAP;

    // ========== 石头掉落概率配置 ==========
    public static final ForgeConfigSpec.DoubleValue STONE_SCALE_FACTOR;
    /**
     * One level-scaling factor and one chance cap are shared by all nine stone kinds below. Each
     * kind then has its own base chance (0–1) and maximum count (1–64).
     */
    public static final ForgeConfigSpec.DoubleValue STONE_CHANCE_CAP;
    public static final ForgeConfigSpec.DoubleValue FORGING_STONE_BASE;
    public static final ForgeConfigSpec.IntValue FORGING_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue ICE_STONE_BASE;
    public static final ForgeConfigSpec.IntValue ICE_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue FIRE_STONE_BASE;
    public static final ForgeConfigSpec.IntValue FIRE_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue VOID_STONE_BASE;
    public static final ForgeConfigSpec.IntValue VOID_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue RECAST_STONE_BASE;
    public static final ForgeConfigSpec.IntValue RECAST_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue IMPACT_STONE_BASE;
    public static final ForgeConfigSpec.IntValue IMPACT_STONE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue DIVINE_FIRE_BASE;
    public static final ForgeConfigSpec.IntValue DIVINE_FIRE_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue DIVINE_IRON_BASE;
    public static final ForgeConfigSpec.IntValue DIVINE_IRON_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue AFFIX_ENHANCE_BASE;
    public static final ForgeConfigSpec.IntValue AFFIX_ENHANCE_MAX_COUNT;
    /**
     * Tiers 2–4 each pair a required monster level with a required multiplier. That is why the
     * crystal levels are integers and the multipliers are doubles.
     */
    public static final ForgeConfigSpec.IntValue CRYSTAL_LEVEL_2, CRYSTAL_LEVEL_3, CRYSTAL_LEVEL_4;
    public static final ForgeConfigSpec.DoubleValue CRYSTAL_MULT_2, CRYSTAL_MULT_3, CRYSTAL_MULT_4;

    // ========== 词缀宝珠及神化战利品 ==========
    public static final ForgeConfigSpec.DoubleValue AFFIX_ORB_BASE, AFFIX_ORB_LEVEL_FACTOR, AFFIX_ORB_CHANCE_CAP;
    /**
     * An integer count cap sits beside the three double chance values for the orb. The APOTH group
     * that follows mixes chance, count and luck keys in the same way.
     */
    public static final ForgeConfigSpec.IntValue AFFIX_ORB_COUNT_CAP;
    public static final ForgeConfigSpec.DoubleValue APOTH_CHANCE_BASE, APOTH_CHANCE_LEVEL_FACTOR, APOTH_CHANCE_CAP;
    public static final ForgeConfigSpec.IntValue APOTH_MAX_COUNT, APOTH_COUNT_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue APOTH_LUCK_BASE, APOTH_LUCK_MULT, APOTH_LUCK_LEVEL_FACTOR;

    // ========== 经验与杀戮 ==========
    public static final ForgeConfigSpec.IntValue KILL_XP_BASE, KILL_XP_PER_LEVEL;

    // ========== 宝箱配置 ==========
    public static final ForgeConfigSpec.DoubleValue CHEST_CRYSTAL, CHEST_FORGING_STONE, CHEST_XP_SMALL;
    /**
     * Chest chances are declared in three lines of falling default value. All of them sit in the
     * chestLoot section.
     */
    public static final ForgeConfigSpec.DoubleValue CHEST_ICE_STONE, CHEST_FIRE_STONE, CHEST_RECAST_STONE,
            CHEST_VOID_STONE, CHEST_IMPACT_STONE, CHEST_AFFIX_ORB, CHEST_XP_MEDIUM, CHEST_XP_LARGE;
    public static final ForgeConfigSpec.DoubleValue CHEST_DIVINE_FIRE, CHEST_DIVINE_IRON, CHEST_AFFIX_ENHANCE,
            CHEST_EYE_DUSK, CHEST_HEART_EARTH, CHEST_STAR_ASCENSION;

    // ========== 具体效果参数 ==========
    public static final ForgeConfigSpec.DoubleValue SHARPNESS_PER_LEVEL;
    /**
     * Chance-type affix values (critical, volley chance, thunder chance) are bounded 0–1 in the
     * builder. Damage and ratio factors may reach 100 or 1000.
     */
    public static final ForgeConfigSpec.DoubleValue CRITICAL_BONUS;
    public static final ForgeConfigSpec.DoubleValue VOID_GRASP_FACTOR;
    public static final ForgeConfigSpec.DoubleValue OVERCHARGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue LONG_RANGE_DISTANCE, LONG_RANGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue VOLLEY_CHANCE, VOLLEY_BONUS;
    public static final ForgeConfigSpec.DoubleValue STARDUST_MULT;
    public static final ForgeConfigSpec.DoubleValue THORNS_FACTOR;
    public static final ForgeConfigSpec.DoubleValue THUNDER_CHANCE, THUNDER_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue LIFESTEAL_HEAL;

    /**
     * Gun affix values for the tacz section. The two duration fields are integer tick counts,
     * while the damage, pierce and knockback values are doubles.
     */
    public static final ForgeConfigSpec.DoubleValue TACZ_TRUE_DAMAGE, TACZ_ARMOR_PIERCE;
    public static final ForgeConfigSpec.IntValue TACZ_FROST_TICKS;
    public static final ForgeConfigSpec.DoubleValue TACZ_SECOND_HIT, TACZ_IMPACT, TACZ_KNOCKBACK;
    public static final ForgeConfigSpec.IntValue TACZ_INCENDIARY_TICKS;

    // 看破词缀：暴击增效参数与品质上限
    public static final ForgeConfigSpec.DoubleValue INSIGHT_CRIT_DMG_PER_LEVEL;   // 每级暴击伤害加成
    public static final ForgeConfigSpec.DoubleValue INSIGHT_CRIT_VULN_PER_LEVEL;  // 每级暴击易伤加成
    public static final ForgeConfigSpec.IntValue INSIGHT_MAX_LEVEL_LEGENDARY;     // 传说品质最大等级
    public static final ForgeConfigSpec.IntValue INSIGHT_MAX_LEVEL_MYTHIC;        // 神话品质最大等级

    // 接力词缀：叠层参数与品质上限
    public static final ForgeConfigSpec.DoubleValue RELAY_SPEED_PER_STACK;   // 每层移速加成
    public static final ForgeConfigSpec.IntValue RELAY_RESET_TICKS;          // 无重击后重置刻数 (20刻=1秒)
    public static final ForgeConfigSpec.IntValue RELAY_MAX_STACKS_LEGENDARY; // 传说品质最大层数
    public static final ForgeConfigSpec.IntValue RELAY_MAX_STACKS_MYTHIC;    // 神话品质最大层数

    // 连击词缀：触发概率、伤害与连锁上限
    public static final ForgeConfigSpec.DoubleValue COMBO_BASE_CHANCE;       // 基础触发概率
    public static final ForgeConfigSpec.DoubleValue COMBO_CHANCE_PER_LEVEL;  // 每级加成
    public static final ForgeConfigSpec.DoubleValue COMBO_DAMAGE_PER_LEVEL;  // 每级伤害加成
    public static final ForgeConfigSpec.IntValue COMBO_MAX_CHAIN;            // 最大连锁次数上限

    // 有丝分裂词缀：分裂触发概率、分裂伤害系数与上限次数
    public static final ForgeConfigSpec.DoubleValue MITOSIS_TRIGGER_CHANCE;      // 分裂触发概率
    public static final ForgeConfigSpec.DoubleValue MITOSIS_SPLIT_DAMAGE_FACTOR; // 分裂伤害系数
    public static final ForgeConfigSpec.IntValue MITOSIS_MAX_SPLITS_LEGENDARY;   // 传说品质最大分裂数
    public static final ForgeConfigSpec.IntValue MITOSIS_MAX_SPLITS_MYTHIC;      // 神话品质最大分裂数

    // 蓄力重击词缀：充能速度与上限
    public static final ForgeConfigSpec.DoubleValue CHARGE_RATE_PER_SEC;      // 每秒充能速率
    public static final ForgeConfigSpec.IntValue CHARGE_MAX_SECONDS;          // 最大充能秒数
    public static final ForgeConfigSpec.DoubleValue CHARGE_MAX_MULT_LEGENDARY; // 传说品质最大倍率
    public static final ForgeConfigSpec.DoubleValue CHARGE_MAX_MULT_MYTHIC;    // 神话品质最大倍率

    // ========== 技能/维度与超能配置 ==========
    public static final ForgeConfigSpec.DoubleValue TRUE_WAR_DRAIN;       // 真王模式每秒耐久损耗系数
    public static final ForgeConfigSpec.DoubleValue TRUE_WAR_ATTACK_BONUS;// 真王模式攻击加成比例
    public static final ForgeConfigSpec.DoubleValue DUSK_DRAIN;           // 黄昏模式每秒耐久损耗系数
    public static final ForgeConfigSpec.DoubleValue DUSK_BONUS;           // 黄昏模式伤害加成
    public static final ForgeConfigSpec.IntValue ASCENSION_COOLDOWN;      // 升腾复活冷却刻数
    public static final ForgeConfigSpec.DoubleValue ASCENSION_RADIUS;     // 升腾恐惧光环半径
    public static final ForgeConfigSpec.DoubleValue ASCENSION_ATTRIBUTE_BONUS; // 升腾攻击/护甲加成比例
    // 终极大招阶段与追踪
    public static final ForgeConfigSpec.IntValue ULTIMATE_TICK_1;         // 1 阶段所需刻数
    public static final ForgeConfigSpec.IntValue ULTIMATE_TICK_2;         // 2 阶段所需刻数
    public static final ForgeConfigSpec.IntValue ULTIMATE_TICK_3;         // 3 阶段所需刻数
    public static final ForgeConfigSpec.IntValue ULTIMATE_TICK_4;         // 4 阶段所需刻数
    public static final ForgeConfigSpec.DoubleValue ULTIMATE_DMG_PER_STAGE; // 每阶段伤害加成
    public static final ForgeConfigSpec.DoubleValue ULTIMATE_AOE_RANGE;   // 群体范围判定半径
    public static final ForgeConfigSpec.DoubleValue HOMING_RANGE;         // 追踪箭索敌范围

    static {
        // ========== 稀有度 ==========
        BUILDER.comment("怪物稀有度配置").push("rarity");

        // The file key is normalMinLevel under rarity, with default 1 and an inclusive range of 0
        // to 2000. Min-level keys allow 0 while max-level keys start at 1. Each key is checked
        // alone, so a file may set a minimum above its maximum.
        NORMAL_MIN_LEVEL = BUILDER.comment("普通怪物最低等级").defineInRange("normalMinLevel", 1, 0, 2000);
        NORMAL_MAX_LEVEL = BUILDER.comment("普通怪物最高等级").defineInRange("normalMaxLevel", 15, 1, 2000);
        NORMAL_AFFIX_COUNT = BUILDER.comment("普通怪物词缀数量").defineInRange("normalAffixCount", 0, 0, 20);
        // A double literal picks the DoubleValue overload of defineInRange. Writing a plain int
        // default here would pick the IntValue overload and fail to compile against this
        // DoubleValue field.
        NORMAL_MULT = BUILDER.comment("普通怪物属性倍率").defineInRange("normalMult", 1.3, 0.0, 100.0);
        // Integer weight, bounded 0 to 100000. The five rarity defaults, 70 + 18 + 8 + 3 + 1,
        // total 100, so each default reads directly as a share out of 100.
        NORMAL_WEIGHT = BUILDER.comment("普通怪物生成权重").defineInRange("normalWeight", 70, 0, 100000);

        // Elite through mythic repeat the normal pattern, and every column rises tier by tier.
        // Minimum levels go 1, 5, 15, 25, 40; maximum levels 15, 30, 50, 70, 100; affix counts 0,
        // 1, 3, 5, 9; multipliers 1.3, 2.0, 3.0, 4.5, 7.0.
        ELITE_MIN_LEVEL = BUILDER.comment("精英怪物最低等级").defineInRange("eliteMinLevel", 5, 0, 2000);
        ELITE_MAX_LEVEL = BUILDER.comment("精英怪物最高等级").defineInRange("eliteMaxLevel", 30, 1, 2000);
        ELITE_AFFIX_COUNT = BUILDER.comment("精英怪物词缀数量").defineInRange("eliteAffixCount", 1, 0, 20);
        ELITE_MULT = BUILDER.comment("精英怪物属性倍率").defineInRange("eliteMult", 2.0, 0.0, 100.0);
        ELITE_WEIGHT = BUILDER.comment("精英怪物生成权重").defineInRange("eliteWeight", 18, 0, 100000);

        EPIC_MIN_LEVEL = BUILDER.comment("史诗怪物最低等级").defineInRange("epicMinLevel", 15, 0, 2000);
        EPIC_MAX_LEVEL = BUILDER.comment("史诗怪物最高等级").defineInRange("epicMaxLevel", 50, 1, 2000);
        EPIC_AFFIX_COUNT = BUILDER.comment("史诗怪物词缀数量").defineInRange("epicAffixCount", 3, 0, 20);
        EPIC_MULT = BUILDER.comment("史诗怪物属性倍率").defineInRange("epicMult", 3.0, 0.0, 100.0);
        EPIC_WEIGHT = BUILDER.comment("史诗怪物生成权重").defineInRange("epicWeight", 8, 0, 100000);

        LEGENDARY_MIN_LEVEL = BUILDER.comment("传说怪物最低等级").defineInRange("legendaryMinLevel", 25, 0, 2000);
        LEGENDARY_MAX_LEVEL = BUILDER.comment("传说怪物最高等级").defineInRange("legendaryMaxLevel", 70, 1, 2000);
        LEGENDARY_AFFIX_COUNT = BUILDER.comment("传说怪物词缀数量").defineInRange("legendaryAffixCount", 5, 0, 20);
        LEGENDARY_MULT = BUILDER.comment("传说怪物属性倍率").defineInRange("legendaryMult", 4.5, 0.0, 100.0);
        LEGENDARY_WEIGHT = BUILDER.comment("传说怪物生成权重").defineInRange("legendaryWeight", 3, 0, 100000);

        MYTHIC_MIN_LEVEL = BUILDER.comment("神话怪物最低等级").defineInRange("mythicMinLevel", 40, 0, 2000);
        MYTHIC_MAX_LEVEL = BUILDER.comment("神话怪物最高等级").defineInRange("mythicMaxLevel", 100, 1, 2000);
        MYTHIC_AFFIX_COUNT = BUILDER.comment("神话怪物词缀数量").defineInRange("mythicAffixCount", 9, 0, 20);
        MYTHIC_MULT = BUILDER.comment("神话怪物属性倍率").defineInRange("mythicMult", 7.0, 0.0, 100.0);
        MYTHIC_WEIGHT = BUILDER.comment("神话怪物生成权重").defineInRange("mythicWeight", 1, 0, 100000);

        // These three are defined before the pop below, so they live under rarity, not in a
        // section of their own.
        LEVEL_HP_BONUS = BUILDER.comment("怪物每等级生命加成比例").defineInRange("levelHpBonus", 0.01, 0.0, 10.0);
        LEVEL_ARMOR_BONUS = BUILDER.comment("怪物每等级护甲加成比例").defineInRange("levelArmorBonus", 0.008, 0.0, 10.0);
        LEVEL_DAMAGE_BONUS = BUILDER.comment("怪物每等级伤害加成比例").defineInRange("levelDamageBonus", 0.012, 0.0, 10.0);

        // Closes rarity. Without it, the monsterStat push would nest its keys as
        // rarity.monsterStat.
        BUILDER.pop();

        // ========== 怪物属性 ==========
        BUILDER.comment("怪物属性加成").push("monsterStat");
        // Opens monsterStat. Knockback resistance defaults to 0.3. At the default of 0.001 per
        // level, speed gains total 0.1 after 100 levels.
        MONSTER_KB_BONUS = BUILDER.comment("怪物基础击退抗性").defineInRange("monsterKbBonus", 0.3, 0.0, 1.0);
        MONSTER_SPEED_PER_LEVEL = BUILDER.comment("怪物每等级移速加成").defineInRange("monsterSpeedPerLevel", 0.001, 0.0, 1.0);
        MONSTER_SWIFT_BONUS = BUILDER.comment("迅捷词缀移速加成").defineInRange("monsterSwiftBonus", 0.15, 0.0, 5.0);
        MONSTER_CHARGE_BONUS = BUILDER.comment("冲锋词缀伤害加成").defineInRange("monsterChargeBonus", 0.2, 0.0, 5.0);
        BUILDER.pop();

        // ========== 怪物等级上限 ==========
        BUILDER.comment("怪物等级上限").push("monsterCap");
        // The end-dimension defaults are 1 and 6. As in rarity, the min key accepts 0 and the max
        // key needs at least 1.
        END_MIN_LEVEL = BUILDER.comment("末地怪物最低等级").defineInRange("endMinLevel", 1, 0, 2000);
        END_MAX_LEVEL = BUILDER.comment("末地怪物最高等级").defineInRange("endMaxLevel", 6, 1, 2000);
        BUILDER.pop();

        // ========== 品质 ==========
        BUILDER.comment("武器品质配置").push("quality");

        // Each quality tier defines weight, max level and affix count, in that order. The
        // per-level damage and speed bonuses for all seven tiers follow afterwards in one block.
        WEIGHT_POOR = BUILDER.comment("劣质品质权重").defineInRange("weightPoor", 0.1, 0.0, 100000.0);
        MAX_LEVEL_POOR = BUILDER.comment("劣质品质最高等级").defineInRange("maxLevelPoor", 5, 1, 2000);
        AFFIX_COUNT_POOR = BUILDER.comment("劣质品质词缀数量").defineInRange("affixCountPoor", 0, 0, 20);

        WEIGHT_NORMAL = BUILDER.comment("普通品质权重").defineInRange("weightNormal", 55.0, 0.0, 100000.0);
        MAX_LEVEL_NORMAL = BUILDER.comment("普通品质最高等级").defineInRange("maxLevelNormal", 10, 1, 2000);
        AFFIX_COUNT_NORMAL = BUILDER.comment("普通品质词缀数量").defineInRange("affixCountNormal", 1, 0, 20);

        WEIGHT_FINE = BUILDER.comment("精良品质权重").defineInRange("weightFine", 40.0, 0.0, 100000.0);
        MAX_LEVEL_FINE = BUILDER.comment("精良品质最高等级").defineInRange("maxLevelFine", 15, 1, 2000);
        AFFIX_COUNT_FINE = BUILDER.comment("精良品质词缀数量").defineInRange("affixCountFine", 2, 0, 20);

        WEIGHT_EXCELLENT = BUILDER.comment("卓越品质权重").defineInRange("weightExcellent", 2.0, 0.0, 100000.0);
        MAX_LEVEL_EXCELLENT = BUILDER.comment("卓越品质最高等级").defineInRange("maxLevelExcellent", 25, 1, 2000);
        AFFIX_COUNT_EXCELLENT = BUILDER.comment("卓越品质词缀数量").defineInRange("affixCountExcellent", 4, 0, 20);

        WEIGHT_EPIC = BUILDER.comment("史诗品质权重").defineInRange("weightEpic", 1.0, 0.0, 100000.0);
        MAX_LEVEL_EPIC = BUILDER.comment("史诗品质最高等级").defineInRange("maxLevelEpic", 40, 1, 2000);
        AFFIX_COUNT_EPIC = BUILDER.comment("史诗品质词缀数量").defineInRange("affixCountEpic", 6, 0, 20);

        WEIGHT_LEGENDARY = BUILDER.comment("传说品质权重").defineInRange("weightLegendary", 1.0, 0.0, 100000.0);
        // This key is quality.maxLevelLegendary. The same key name appears again under
        // affixInsight, which is allowed because the full key includes its section path.
        MAX_LEVEL_LEGENDARY = BUILDER.comment("传说品质最高等级").defineInRange("maxLevelLegendary", 60, 1, 2000);
        AFFIX_COUNT_LEGENDARY = BUILDER.comment("传说品质词缀数量").defineInRange("affixCountLegendary", 9, 0, 20);

        WEIGHT_MYTHIC = BUILDER.comment("神话品质权重").defineInRange("weightMythic", 0.9, 0.0, 100000.0);
        MAX_LEVEL_MYTHIC = BUILDER.comment("神话品质最高等级").defineInRange("maxLevelMythic", 100, 1, 2000);
        // Mythic quality defaults to 13 affixes within the 0–20 bound. That is above
        // AFFIX_CAP_LEGENDARY's default of 15 minus two, but it is a separate key.
        AFFIX_COUNT_MYTHIC = BUILDER.comment("神话品质词缀数量").defineInRange("affixCountMythic", 13, 0, 20);

        // This comment attaches to the next define only, dmgBonusPoor. The thirteen bonus keys
        // after it carry no comment of their own in the file.
        BUILDER.comment("每次升级伤害加成（品质属性）");
        // Damage and speed bonuses alternate tier by tier. Damage allows 0–1000 and speed 0–10.
        // Poor and normal default to zero for both, so by default only fine and above gain
        // anything per level.
        DMG_BONUS_POOR = BUILDER.defineInRange("dmgBonusPoor", 0.0, 0.0, 1000.0);
        SPEED_BONUS_POOR = BUILDER.defineInRange("speedBonusPoor", 0.0, 0.0, 10.0);
        DMG_BONUS_NORMAL = BUILDER.defineInRange("dmgBonusNormal", 0.0, 0.0, 1000.0);
        SPEED_BONUS_NORMAL = BUILDER.defineInRange("speedBonusNormal", 0.0, 0.0, 10.0);
        DMG_BONUS_FINE = BUILDER.defineInRange("dmgBonusFine", 1.0, 0.0, 1000.0);
        SPEED_BONUS_FINE = BUILDER.defineInRange("speedBonusFine", 0.02, 0.0, 10.0);
        DMG_BONUS_EXCELLENT = BUILDER.defineInRange("dmgBonusExcellent", 3.0, 0.0, 1000.0);
        SPEED_BONUS_EXCELLENT = BUILDER.defineInRange("speedBonusExcellent", 0.05, 0.0, 10.0);
        DMG_BONUS_EPIC = BUILDER.defineInRange("dmgBonusEpic", 6.0, 0.0, 1000.0);
        SPEED_BONUS_EPIC = BUILDER.defineInRange("speedBonusEpic", 0.08, 0.0, 10.0);
        DMG_BONUS_LEGENDARY = BUILDER.defineInRange("dmgBonusLegendary", 10.0, 0.0, 1000.0);
        SPEED_BONUS_LEGENDARY = BUILDER.defineInRange("speedBonusLegendary", 0.12, 0.0, 10.0);
        DMG_BONUS_MYTHIC = BUILDER.defineInRange("dmgBonusMythic", 16.0, 0.0, 1000.0);
        SPEED_BONUS_MYTHIC = BUILDER.defineInRange("speedBonusMythic", 0.18, 0.0, 10.0);
        // Closes quality, so that all fourteen bonus keys stay in that section.
        BUILDER.pop();

        // ========== 锻造台 ==========
        BUILDER.comment("品质管理器（锻造台）配置").push("qualityManager");
        // The required-level keys have a floor of 1, not 0. Their defaults climb 1, 5, 10, 15, 25,
        // 40 from poor to legendary.
        REQUIRED_LEVEL_POOR = BUILDER.comment("锻造至劣质所需等级").defineInRange("requiredLevelPoor", 1, 1, 2000);
        REQUIRED_LEVEL_NORMAL = BUILDER.comment("锻造至普通所需等级").defineInRange("requiredLevelNormal", 5, 1, 2000);
        REQUIRED_LEVEL_FINE = BUILDER.comment("锻造至精良所需等级").defineInRange("requiredLevelFine", 10, 1, 2000);
        REQUIRED_LEVEL_EXCELLENT = BUILDER.comment("锻造至卓越所需等级").defineInRange("requiredLevelExcellent", 15, 1, 2000);
        REQUIRED_LEVEL_EPIC = BUILDER.comment("锻造至史诗所需等级").defineInRange("requiredLevelEpic", 25, 1, 2000);
        REQUIRED_LEVEL_LEGENDARY = BUILDER.comment("锻造至传说所需等级").defineInRange("requiredLevelLegendary", 40, 1, 2000);

        // On the 0–1 scale, normal and fine default to 1.0. Excellent defaults to 0.8, epic to 0.5
        // and legendary to 0.3.
        FORGING_RATE_NORMAL = BUILDER.comment("普通品质锻造成功率").defineInRange("forgingRateNormal", 1.0, 0.0, 1.0);
        FORGING_RATE_FINE = BUILDER.comment("精良品质锻造成功率").defineInRange("forgingRateFine", 1.0, 0.0, 1.0);
        FORGING_RATE_EXCELLENT = BUILDER.comment("卓越品质锻造成功率").defineInRange("forgingRateExcellent", 0.8, 0.0, 1.0);
        FORGING_RATE_EPIC = BUILDER.comment("史诗品质锻造成功率").defineInRange("forgingRateEpic", 0.5, 0.0, 1.0);
        FORGING_RATE_LEGENDARY = BUILDER.comment("传说品质锻造成功率").defineInRange("forgingRateLegendary", 0.3, 0.0, 1.0);
        BUILDER.pop();

        // ========== 装备 ==========
        BUILDER.comment("装备等级与属性配置").push("equipment");
        // Opens equipment. The auto-fill heading below pushes no section, so this section holds
        // every key through levelUpChanceSlot3.
        ARMOR_PER_LEVEL = BUILDER.comment("装备每等级护甲加成").defineInRange("armorPerLevel", 0.15, 0.0, 100.0);
        TOUGHNESS_PER_LEVEL = BUILDER.comment("装备每等级盔甲韧性加成").defineInRange("toughnessPerLevel", 0.1, 0.0, 100.0);
        // Both slot-gated bonuses allow up to 100 per level. Health defaults to 0.5 and knockback
        // resistance to 0.02.
        HP_PER_BONUS_SLOT1 = BUILDER.comment("词缀槽≥1时每等级生命加成").defineInRange("hpPerBonusSlot1", 0.5, 0.0, 100.0);
        KB_RES_PER_BONUS_SLOT2 = BUILDER.comment("词缀槽≥2时每等级击退抗性加成").defineInRange("kbResPerBonusSlot2", 0.02, 0.0, 100.0);
        AFFIX_CAP_OTHER = BUILDER.comment("普通至史诗品质词缀数量上限").defineInRange("affixCapOther", 9, 0, 20);
        AFFIX_CAP_LEGENDARY = BUILDER.comment("传说品质词缀数量上限").defineInRange("affixCapLegendary", 15, 0, 20);

        // ========== 自动填充 ==========
        AUTO_FILL_COMMON = BUILDER.comment("普通品质自动填充词缀数").defineInRange("autoFillCommon", 1, 0, 20);
        // The auto-fill defaults of 1, 2, 4, 6, 9 match the affix-count defaults for normal, fine,
        // excellent, epic and legendary quality. They are stored under their own keys, so changing
        // one set leaves the other untouched.
        AUTO_FILL_UNCOMMON = BUILDER.comment("精良品质自动填充词缀数").defineInRange("autoFillUncommon", 2, 0, 20);
        AUTO_FILL_RARE = BUILDER.comment("稀有品质自动填充词缀数").defineInRange("autoFillRare", 4, 0, 20);
        AUTO_FILL_EPIC = BUILDER.comment("史诗品质自动填充词缀数").defineInRange("autoFillEpic", 6, 0, 20);
        AUTO_FILL_LEGENDARY = BUILDER.comment("传说品质自动填充词缀数").defineInRange("autoFillLegendary", 9, 0, 20);

        // These use the same 1–2000 range as the quality max-level keys but are separate equipment
        // keys.
        EQUIP_MAX_LEVEL_COMMON = BUILDER.comment("普通装备最高等级").defineInRange("equipMaxLevelCommon", 15, 1, 2000);
        EQUIP_MAX_LEVEL_UNCOMMON = BUILDER.comment("精良装备最高等级").defineInRange("equipMaxLevelUncommon", 30, 1, 2000);
        EQUIP_MAX_LEVEL_RARE = BUILDER.comment("稀有装备最高等级").defineInRange("equipMaxLevelRare", 50, 1, 2000);
        EQUIP_MAX_LEVEL_EPIC = BUILDER.comment("史诗装备最高等级").defineInRange("equipMaxLevelEpic", 75, 1, 2000);
        EQUIP_MAX_LEVEL_LEGENDARY = BUILDER.comment("传说装备最高等级").defineInRange("equipMaxLevelLegendary", 99, 1, 2000);

        // The minimum of 1 keeps experience per level above zero. The default is 100.
        EQUIP_EXP_PER_LEVEL = BUILDER.comment("装备每等级所需经验").defineInRange("equipExpPerLevel", 100, 1, 1000000);
        // The floor and ceiling both allow 0 to 100000, and the scale allows 0 to 100. With the
        // defaults, 10, 50 and 2.0, each value is range-checked independently.
        EQUIP_EXP_MIN = BUILDER.comment("按伤害获得经验最小保底").defineInRange("equipExpMin", 10, 0, 100000);
        EQUIP_EXP_MAX = BUILDER.comment("按伤害获得经验最大上限").defineInRange("equipExpMax", 50, 0, 100000);
        EQUIP_EXP_SCALE = BUILDER.comment("按伤害获得经验倍率").defineInRange("equipExpScale", 2.0, 0.0, 100.0);

        // The default chances rise 30, 50, 70, 85 as affix slots go from zero to three or more.
        LEVEL_UP_CHANCE_SLOT0 = BUILDER.comment("无词缀槽装备升级时附魔词缀概率(%)").defineInRange("levelUpChanceSlot0", 30, 0, 100);
        LEVEL_UP_CHANCE_SLOT1 = BUILDER.comment("词缀槽≥1装备升级时附魔词缀概率(%)").defineInRange("levelUpChanceSlot1", 50, 0, 100);
        LEVEL_UP_CHANCE_SLOT2 = BUILDER.comment("词缀槽≥2装备升级时附魔词缀概率(%)").defineInRange("levelUpChanceSlot2", 70, 0, 100);
        LEVEL_UP_CHANCE_SLOT3 = BUILDER.comment("词缀槽≥3装备升级时附魔词缀概率(%)").defineInRange("levelUpChanceSlot3", 85, 0, 100);
        // Closes equipment.
        BUILDER.pop();

        // ========== 武器 ==========
        BUILDER.comment("武器等级配置").push("weapon");
        // The key comment notes the base of 50. This key accepts 0, while its per-level partner
        // below needs at least 1.
        WEAPON_EXP_BASE = BUILDER.comment("武器每等级所需经验基础值(+50)").defineInRange("weaponExpBase", 50, 0, 100000);
        // Range 1 to 1000000, default 100, the same as the equipment per-level experience key.
        WEAPON_EXP_PER_LEVEL = BUILDER.comment("武器每等级所需经验").defineInRange("weaponExpPerLevel", 100, 1, 1000000);
        WEAPON_DAMAGE_PER_LEVEL = BUILDER.comment("武器每等级伤害加成").defineInRange("weaponDamagePerLevel", 0.5, 0.0, 100.0);
        WEAPON_SPEED_PER_LEVEL = BUILDER.comment("武器每等级攻击速度加成").defineInRange("weaponSpeedPerLevel", 0.005, 0.0, 100.0);
        // Closes weapon before loot opens.
        BUILDER.pop();

        // ========== 掉落 ==========
        BUILDER.comment("怪物掉落配置").push("loot");
        // The scale is bounded 0–1 and defaults to 0.04.
        VANILLA_DROP_SCALE = BUILDER.comment("原版掉落缩放宽量系数").defineInRange("vanillaDropScale", 0.04, 0.0, 1.0);
        WITHER_STAR_BASE = BUILDER.comment("下界之星基础掉落数").defineInRange("witherStarBase", 1.0, 0.0, 100.0);
        // The lower bound of 1.0 keeps this value away from zero. The default is 30.
        WITHER_STAR_LEVEL_FACTOR = BUILDER.comment("下界之星额外掉落等级除数").defineInRange("witherStarLevelFactor", 30.0, 1.0, 10000.0);
        // Taking the key comments as base plus per-level extra, diamond's 0.05 + 0.004 × level
        // reaches its 0.6 cap at level (0.6 − 0.05) / 0.004 = 137.5. Head would reach its cap at
        // (0.45 − 0.02) / 0.003 ≈ 143, and totem at (0.35 − 0.02) / 0.002 = 165.
        DIAMOND_BASE = BUILDER.comment("钻石基础掉落概率").defineInRange("diamondBase", 0.05, 0.0, 1.0);
        DIAMOND_LEVEL_FACTOR = BUILDER.comment("钻石每等级额外概率").defineInRange("diamondLevelFactor", 0.004, 0.0, 1.0);
        DIAMOND_CHANCE_CAP = BUILDER.comment("钻石掉落概率上限").defineInRange("diamondChanceCap", 0.6, 0.0, 1.0);
        HEAD_BASE = BUILDER.comment("头颅基础掉落概率").defineInRange("headBase", 0.02, 0.0, 1.0);
        HEAD_LEVEL_FACTOR = BUILDER.comment("头颅每等级额外概率").defineInRange("headLevelFactor", 0.003, 0.0, 1.0);
        HEAD_CHANCE_CAP = BUILDER.comment("头颅掉落概率上限").defineInRange("headChanceCap", 0.45, 0.0, 1.0);
        // Range 1–2000, default 35. This integer gate sits beside the three totem chance doubles.
        TOTEM_MIN_LEVEL = BUILDER.comment("不死图腾掉落最低怪物等级").defineInRange("totemMinLevel", 35, 1, 2000);
        TOTEM_BASE = BUILDER.comment("不死图腾基础掉落概率").defineInRange("totemBase", 0.02, 0.0, 1.0);
        TOTEM_LEVEL_FACTOR = BUILDER.comment("不死图腾每等级额外概率").defineInRange("totemLevelFactor", 0.002, 0.0, 1.0);
        TOTEM_CHANCE_CAP = BUILDER.comment("不死图腾掉落概率上限").defineInRange("totemChanceCap", 0.35, 0.0, 1.0);

        // ========== 石头掉落概率 ==========
        STONE_SCALE_FACTOR = BUILDER.comment("石头掉落等级缩放系数").defineInRange("stoneScaleFactor", 0.012, 0.0, 1.0);
        // Opens the stone group. There is no separate push, so all stone keys live under loot.
        STONE_CHANCE_CAP = BUILDER.comment("石头掉落概率上限").defineInRange("stoneChanceCap", 0.9, 0.0, 1.0);

        // Default base chances fall with rarity: forging 0.35, ice and fire 0.2, void and recast
        // 0.12, impact 0.08, divine fire 0.04, divine iron 0.03, affix enhance 0.02.
        FORGING_STONE_BASE = BUILDER.comment("锻造石基础掉落概率").defineInRange("forgingStoneBase", 0.35, 0.0, 1.0);
        FORGING_STONE_MAX_COUNT = BUILDER.comment("锻造石最大掉落数量").defineInRange("forgingStoneMaxCount", 2, 1, 64);

        ICE_STONE_BASE = BUILDER.comment("寒冰石基础掉落概率").defineInRange("iceStoneBase", 0.2, 0.0, 1.0);
        ICE_STONE_MAX_COUNT = BUILDER.comment("寒冰石最大掉落数量").defineInRange("iceStoneMaxCount", 2, 1, 64);

        FIRE_STONE_BASE = BUILDER.comment("烈焰石基础掉落概率").defineInRange("fireStoneBase", 0.2, 0.0, 1.0);
        FIRE_STONE_MAX_COUNT = BUILDER.comment("烈焰石最大掉落数量").defineInRange("fireStoneMaxCount", 2, 1, 64);

        VOID_STONE_BASE = BUILDER.comment("虚空石基础掉落概率").defineInRange("voidStoneBase", 0.12, 0.0, 1.0);
        // Void, impact, both divine stones and affix enhance default to a maximum count of 1.
        // Forging, ice, fire and recast default to 2.
        VOID_STONE_MAX_COUNT = BUILDER.comment("虚空石最大掉落数量").defineInRange("voidStoneMaxCount", 1, 1, 64);

        RECAST_STONE_BASE = BUILDER.comment("重铸石基础掉落概率").defineInRange("recastStoneBase", 0.12, 0.0, 1.0);
        RECAST_STONE_MAX_COUNT = BUILDER.comment("重铸石最大掉落数量").defineInRange("recastStoneMaxCount", 2, 1, 64);

        IMPACT_STONE_BASE = BUILDER.comment("冲击石基础掉落概率").defineInRange("impactStoneBase", 0.08, 0.0, 1.0);
        IMPACT_STONE_MAX_COUNT = BUILDER.comment("冲击石最大掉落数量").defineInRange("impactStoneMaxCount", 1, 1, 64);

        DIVINE_FIRE_BASE = BUILDER.comment("神圣火焰石基础掉落概率").defineInRange("divineFireBase", 0.04, 0.0, 1.0);
        DIVINE_FIRE_MAX_COUNT = BUILDER.comment("神圣火焰石最大掉落数量").defineInRange("divineFireMaxCount", 1, 1, 64);

        DIVINE_IRON_BASE = BUILDER.comment("神圣铁石基础掉落概率").defineInRange("divineIronBase", 0.03, 0.0, 1.0);
        DIVINE_IRON_MAX_COUNT = BUILDER.comment("神圣铁石最大掉落数量").defineInRange("divineIronMaxCount", 1, 1, 64);

        AFFIX_ENHANCE_BASE = BUILDER.comment("词缀强化石基础掉落概率").defineInRange("affixEnhanceBase", 0.02, 0.0, 1.0);
        AFFIX_ENHANCE_MAX_COUNT = BUILDER.comment("词缀强化石最大掉落数量").defineInRange("affixEnhanceMaxCount", 1, 1, 64);

        // Crystal level thresholds default to 30, 60 and 90. They are separate keys, each bounded
        // 1–2000.
        CRYSTAL_LEVEL_2 = BUILDER.comment("晶石2级掉落所需怪物等级").defineInRange("crystalLevel2", 30, 1, 2000);
        CRYSTAL_LEVEL_3 = BUILDER.comment("晶石3级掉落所需怪物等级").defineInRange("crystalLevel3", 60, 1, 2000);
        CRYSTAL_LEVEL_4 = BUILDER.comment("晶石4级掉落所需怪物等级").defineInRange("crystalLevel4", 90, 1, 2000);
        // The multiplier defaults of 2.0, 4.5 and 7.0 equal the default ELITE_MULT, LEGENDARY_MULT
        // and MYTHIC_MULT. They are separate keys with a floor of 1.0.
        CRYSTAL_MULT_2 = BUILDER.comment("晶石2级掉落所需怪物倍率").defineInRange("crystalMult2", 2.0, 1.0, 100.0);
        CRYSTAL_MULT_3 = BUILDER.comment("晶石3级掉落所需怪物倍率").defineInRange("crystalMult3", 4.5, 1.0, 100.0);
        CRYSTAL_MULT_4 = BUILDER.comment("晶石4级掉落所需怪物倍率").defineInRange("crystalMult4", 7.0, 1.0, 100.0);

        // ========== 词缀宝珠与神化战利品 ==========
        AFFIX_ORB_BASE = BUILDER.comment("词缀宝珠基础掉落概率").defineInRange("affixOrbBase", 0.04, 0.0, 1.0);
        AFFIX_ORB_LEVEL_FACTOR = BUILDER.comment("词缀宝珠每等级额外概率").defineInRange("affixOrbLevelFactor", 0.004, 0.0, 1.0);
        AFFIX_ORB_CHANCE_CAP = BUILDER.comment("词缀宝珠掉落概率上限").defineInRange("affixOrbChanceCap", 0.7, 0.0, 1.0);
        // Range 1–64, default 9.
        AFFIX_ORB_COUNT_CAP = BUILDER.comment("词缀宝珠最大掉落数量").defineInRange("affixOrbCountCap", 9, 1, 64);

        APOTH_CHANCE_BASE = BUILDER.comment("神化战利品基础掉落概率").defineInRange("apothChanceBase", 0.03, 0.0, 1.0);
        APOTH_CHANCE_LEVEL_FACTOR = BUILDER.comment("神化战利品每等级额外概率").defineInRange("apothChanceLevelFactor", 0.004, 0.0, 1.0);
        APOTH_CHANCE_CAP = BUILDER.comment("神化战利品掉落概率上限").defineInRange("apothChanceCap", 0.65, 0.0, 1.0);
        APOTH_MAX_COUNT = BUILDER.comment("神化战利品最大掉落数量").defineInRange("apothMaxCount", 4, 1, 64);
        // The floor of 1 keeps this divisor away from zero. The default is 25.
        APOTH_COUNT_DIVISOR = BUILDER.comment("神化战利品数量等级除数").defineInRange("apothCountDivisor", 25, 1, 10000);

        // The luck multiplier allows up to 100. The base and per-level luck values stay within
        // 0–1.
        APOTH_LUCK_BASE = BUILDER.comment("神化战利品基础掉落(时运修正)").defineInRange("apothLuckBase", 0.1, 0.0, 1.0);
        APOTH_LUCK_MULT = BUILDER.comment("神化战利品倍率修正").defineInRange("apothLuckMult", 0.1, 0.0, 100.0);
        APOTH_LUCK_LEVEL_FACTOR = BUILDER.comment("神化战利品每等级修正").defineInRange("apothLuckLevelFactor", 0.004, 0.0, 1.0);

        // ========== 经验与杀戮 ==========
        KILL_XP_BASE = BUILDER.comment("击杀怪物基础经验").defineInRange("killXpBase", 10, 0, 100000);
        // Read as base plus per-level, the defaults give 10 + 5 × 20 = 110 experience for a
        // level-20 monster.
        KILL_XP_PER_LEVEL = BUILDER.comment("击杀怪物每等级经验").defineInRange("killXpPerLevel", 5, 0, 100000);
        // Closes loot. The stone, crystal, orb, APOTH and kill-experience keys were all defined
        // before it, so they sit under loot.
        BUILDER.pop();

        // ========== 宝箱 ==========
        BUILDER.comment("宝箱战利品概率").push("chestLoot");
        // Chest keys drop the chest prefix in the file, for example chestLoot.crystal. Each is
        // range-checked alone. The seventeen defaults total 2.46.
        CHEST_CRYSTAL = BUILDER.comment("升级晶石概率").defineInRange("crystal", 0.45, 0.0, 1.0);
        CHEST_FORGING_STONE = BUILDER.comment("锻造石概率").defineInRange("forgingStone", 0.4, 0.0, 1.0);
        CHEST_XP_SMALL = BUILDER.comment("小型经验瓶概率").defineInRange("xpSmall", 0.35, 0.0, 1.0);
        CHEST_ICE_STONE = BUILDER.comment("寒冰石概率").defineInRange("iceStone", 0.25, 0.0, 1.0);
        CHEST_FIRE_STONE = BUILDER.comment("烈焰石概率").defineInRange("fireStone", 0.25, 0.0, 1.0);
        CHEST_RECAST_STONE = BUILDER.comment("重铸石概率").defineInRange("recastStone", 0.18, 0.0, 1.0);
        CHEST_VOID_STONE = BUILDER.comment("虚空石概率").defineInRange("voidStone", 0.14, 0.0, 1.0);
        CHEST_IMPACT_STONE = BUILDER.comment("冲击石概率").defineInRange("impactStone", 0.1, 0.0, 1.0);
        CHEST_AFFIX_ORB = BUILDER.comment("词缀宝珠概率").defineInRange("affixOrb", 0.1, 0.0, 1.0);
        CHEST_XP_MEDIUM = BUILDER.comment("中型经验瓶概率").defineInRange("xpMedium", 0.08, 0.0, 1.0);
        CHEST_XP_LARGE = BUILDER.comment("大型经验瓶概率").defineInRange("xpLarge", 0.04, 0.0, 1.0);
        CHEST_DIVINE_FIRE = BUILDER.comment("神圣火焰石概率").defineInRange("divineFire", 0.03, 0.0, 1.0);
        CHEST_DIVINE_IRON = BUILDER.comment("神圣铁石概率").defineInRange("divineIron", 0.03, 0.0, 1.0);
        CHEST_AFFIX_ENHANCE = BUILDER.comment("词缀强化石概率").defineInRange("affixEnhance", 0.02, 0.0, 1.0);
        CHEST_EYE_DUSK = BUILDER.comment("黄昏之眼概率").defineInRange("eyeDusk", 0.015, 0.0, 1.0);
        CHEST_HEART_EARTH = BUILDER.comment("地之核心概率").defineInRange("heartEarth", 0.015, 0.0, 1.0);
        CHEST_STAR_ASCENSION = BUILDER.comment("灵魂昇升之星概率").defineInRange("starAscension", 0.01, 0.0, 1.0);
        // Closes chestLoot.
        BUILDER.pop();

        // ========== 武器词条 ==========
        BUILDER.comment("武器词条效果").push("affix");
        // Opens affix. The defaults here include 0.2 per level for sharpness and a 0.3 critical
        // chance.
        SHARPNESS_PER_LEVEL = BUILDER.comment("锋利词缀每等级伤害加成").defineInRange("sharpnessPerLevel", 0.2, 0.0, 100.0);
        CRITICAL_BONUS = BUILDER.comment("暴击词缀基础暴击几率").defineInRange("criticalBonus", 0.3, 0.0, 1.0);
        VOID_GRASP_FACTOR = BUILDER.comment("虚空之握词缀伤害比例").defineInRange("voidGraspFactor", 0.02, 0.0, 100.0);
        OVERCHARGE_BONUS = BUILDER.comment("过载词缀伤害加成").defineInRange("overchargeBonus", 0.15, 0.0, 100.0);
        LONG_RANGE_DISTANCE = BUILDER.comment("长射程词缀触发距离").defineInRange("longRangeDistance", 15.0, 0.0, 1000.0);
        LONG_RANGE_BONUS = BUILDER.comment("长射程词缀伤害加成").defineInRange("longRangeBonus", 0.2, 0.0, 100.0);
        VOLLEY_CHANCE = BUILDER.comment("齐射词缀触发概率").defineInRange("volleyChance", 0.2, 0.0, 1.0);
        VOLLEY_BONUS = BUILDER.comment("齐射词缀伤害加成").defineInRange("volleyBonus", 0.5, 0.0, 100.0);
        STARDUST_MULT = BUILDER.comment("星尘词缀穿透倍率").defineInRange("stardustMult", 10.0, 0.0, 1000.0);
        // Following the key comment's damage-taken × ratio, a 20-damage hit at the default of 0.1
        // returns 2.
        THORNS_FACTOR = BUILDER.comment("荆棘反伤伤害系数(受击伤害×比例)").defineInRange("thornsFactor", 0.1, 0.0, 10.0);
        THUNDER_CHANCE = BUILDER.comment("雷霆词缀触发概率").defineInRange("thunderChance", 0.2, 0.0, 1.0);
        THUNDER_DAMAGE = BUILDER.comment("雷霆词缀伤害倍数").defineInRange("thunderDamage", 0.05, 0.0, 100.0);
        LIFESTEAL_HEAL = BUILDER.comment("吸血词缀治疗比例").defineInRange("lifestealHeal", 0.15, 0.0, 10.0);
        BUILDER.pop();

        // ========== TACZ ==========
        BUILDER.comment("TACZ 枪械词缀").push("tacz");
        // Opens tacz. True damage is per level and allows up to 1000. Armor pierce is bounded 0–1.
        TACZ_TRUE_DAMAGE = BUILDER.comment("真伤害词缀每级伤害").defineInRange("taczTrueDamage", 1.0, 0.0, 1000.0);
        TACZ_ARMOR_PIERCE = BUILDER.comment("破甲词缀护甲削减").defineInRange("taczArmorPierce", 0.1, 0.0, 1.0);
        // At the 20-ticks-per-second rate the key comments give, the 80-tick frost lasts 4 seconds
        // and the 60-tick incendiary effect lasts 3.
        TACZ_FROST_TICKS = BUILDER.comment("冰霜词缀定身持续刻数(20刻=1秒)").defineInRange("taczFrostTicks", 80, 0, 100000);
        TACZ_SECOND_HIT = BUILDER.comment("第二段伤害词缀系数").defineInRange("taczSecondHit", 0.4, 0.0, 100.0);
        TACZ_IMPACT = BUILDER.comment("冲击词缀伤害系数").defineInRange("taczImpact", 0.1, 0.0, 100.0);
        TACZ_KNOCKBACK = BUILDER.comment("击退词缀力度").defineInRange("taczKnockback", 0.8, 0.0, 100.0);
        TACZ_INCENDIARY_TICKS = BUILDER.comment("燃烧词缀持续刻数(20刻=1秒)").defineInRange("taczIncendiaryTicks", 60, 0, 100000);
        // Closes tacz.
        BUILDER.pop();

        // ========== 看破词缀 ==========
        BUILDER.comment("看破词缀").push("affixInsight");
        // The insight keys reuse generic names. They stay distinct from the quality keys only
        // through their section path, so these defines must stay between this push and pop.
        INSIGHT_CRIT_DMG_PER_LEVEL = BUILDER.comment("每级暴击伤害加成").defineInRange("critDamagePerLevel", 0.15, 0.0, 100.0);
        INSIGHT_CRIT_VULN_PER_LEVEL = BUILDER.comment("每级暴击易伤加成").defineInRange("critVulnerabilityPerLevel", 0.05, 0.0, 100.0);
        // These level caps are bounded 1–100, a narrower range than the 1–2000 quality max-level
        // keys.
        INSIGHT_MAX_LEVEL_LEGENDARY = BUILDER.comment("传说品质最大等级").defineInRange("maxLevelLegendary", 8, 1, 100);
        INSIGHT_MAX_LEVEL_MYTHIC = BUILDER.comment("神话品质最大等级").defineInRange("maxLevelMythic", 10, 1, 100);
        BUILDER.pop();

        // ========== 接力词缀 ==========
        BUILDER.comment("接力词缀").push("affixRelay");
        // At the default of 0.05 per stack, the legendary and mythic stack caps of 5 and 8 give
        // totals of 0.25 and 0.4.
        RELAY_SPEED_PER_STACK = BUILDER.comment("每层移速加成").defineInRange("speedPerStack", 0.05, 0.0, 100.0);
        // The floor of 1 keeps the reset delay positive. The default of 60 ticks is 3 seconds.
        RELAY_RESET_TICKS = BUILDER.comment("无重击后重置刻数").defineInRange("resetTicks", 60, 1, 100000);
        RELAY_MAX_STACKS_LEGENDARY = BUILDER.comment("传说品质最大层数").defineInRange("maxStacksLegendary", 5, 1, 100);
        RELAY_MAX_STACKS_MYTHIC = BUILDER.comment("神话品质最大层数").defineInRange("maxStacksMythic", 8, 1, 100);
        BUILDER.pop();

        // ========== 连击词缀 ==========
        BUILDER.comment("连击词缀").push("affixCombo");
        // Read as base plus per-level, level 4 gives 0.1 + 0.05 × 4 = 0.3. Each of the two chance
        // keys is bounded 0–1 on its own.
        COMBO_BASE_CHANCE = BUILDER.comment("基础触发概率").defineInRange("baseChance", 0.1, 0.0, 1.0);
        COMBO_CHANCE_PER_LEVEL = BUILDER.comment("每级触发概率加成").defineInRange("chancePerLevel", 0.05, 0.0, 1.0);
        COMBO_DAMAGE_PER_LEVEL = BUILDER.comment("每级伤害加成").defineInRange("damagePerLevel", 0.2, 0.0, 100.0);
        // Integer chain limit, 1–100, default 5.
        COMBO_MAX_CHAIN = BUILDER.comment("最大连击次数").defineInRange("maxChain", 5, 1, 100);
        BUILDER.pop();

        // ========== 有丝分裂词缀 ==========
        BUILDER.comment("有丝分裂词缀").push("affixMitosis");
        // The trigger chance is bounded 0–1. The split cap is 3 for legendary and 5 for mythic.
        MITOSIS_TRIGGER_CHANCE = BUILDER.comment("分裂触发概率").defineInRange("triggerChance", 0.3, 0.0, 1.0);
        MITOSIS_SPLIT_DAMAGE_FACTOR = BUILDER.comment("分裂伤害系数").defineInRange("splitDamageFactor", 0.5, 0.0, 100.0);
        MITOSIS_MAX_SPLITS_LEGENDARY = BUILDER.comment("传说品质最大分裂数").defineInRange("maxSplitsLegendary", 3, 1, 100);
        MITOSIS_MAX_SPLITS_MYTHIC = BUILDER.comment("神话品质最大分裂数").defineInRange("maxSplitsMythic", 5, 1, 100);
        BUILDER.pop();

        // ========== 蓄力重击词缀 ==========
        BUILDER.comment("蓄力重击词缀").push("affixChargedStrike");
        // maxChargeSeconds counts whole seconds, not ticks, unlike the tick-based keys elsewhere.
        // The legendary and mythic multiplier caps default to 1.0 and 1.5.
        CHARGE_RATE_PER_SEC = BUILDER.comment("每秒充能速率").defineInRange("chargeRatePerSec", 0.2, 0.0, 100.0);
        CHARGE_MAX_SECONDS = BUILDER.comment("最大充能秒数").defineInRange("maxChargeSeconds", 8, 1, 10000);
        CHARGE_MAX_MULT_LEGENDARY = BUILDER.comment("传说品质最大倍率").defineInRange("maxMultLegendary", 1.0, 0.0, 100.0);
        CHARGE_MAX_MULT_MYTHIC = BUILDER.comment("神话品质最大倍率").defineInRange("maxMultMythic", 1.5, 0.0, 100.0);
        BUILDER.pop();

        // ========== 技能/维度与超能配置 ==========
        BUILDER.comment("技能/维度与超能").push("skills");

        // Opens skills. The two drain keys are per-second factors, while the ascension and
        // ultimate timings below are in ticks.
        TRUE_WAR_DRAIN = BUILDER.comment("真王模式每秒耐久损耗系数").defineInRange("trueWarDrain", 0.1, 0.0, 100.0);
        TRUE_WAR_ATTACK_BONUS = BUILDER.comment("真王模式攻击加成比例").defineInRange("trueWarAttackBonus", 0.1, 0.0, 100.0);

        DUSK_DRAIN = BUILDER.comment("黄昏模式每秒耐久损耗系数").defineInRange("duskDrain", 0.1, 0.0, 100.0);
        DUSK_BONUS = BUILDER.comment("黄昏模式伤害加成").defineInRange("duskBonus", 3.0, 0.0, 100.0);

        // 18000 ticks is 900 seconds, or 15 minutes. The range reaches 100000000.
        ASCENSION_COOLDOWN = BUILDER.comment("升腾复活冷却刻数(20刻=1秒)").defineInRange("ascensionCooldown", 18000, 1, 100000000);
        ASCENSION_RADIUS = BUILDER.comment("升腾恐惧光环半径").defineInRange("ascensionRadius", 8.0, 0.0, 1000.0);
        ASCENSION_ATTRIBUTE_BONUS = BUILDER.comment("升腾攻击/护甲加成比例").defineInRange("ascensionAttributeBonus", 0.1, 0.0, 100.0);

        // The four stage thresholds default to 40, 100, 160 and 220 ticks, which is 2, 5, 8 and 11
        // seconds. Each is range-checked alone, so keeping them in ascending order depends on the
        // file's values.
        ULTIMATE_TICK_1 = BUILDER.comment("终极大招1阶段所需刻数").defineInRange("ultimateTick1", 40, 1, 100000);
        ULTIMATE_TICK_2 = BUILDER.comment("终极大招2阶段所需刻数").defineInRange("ultimateTick2", 100, 1, 100000);
        ULTIMATE_TICK_3 = BUILDER.comment("终极大招3阶段所需刻数").defineInRange("ultimateTick3", 160, 1, 100000);
        ULTIMATE_TICK_4 = BUILDER.comment("终极大招4阶段所需刻数").defineInRange("ultimateTick4", 220, 1, 100000);

        // At 0.15 per stage, four stages add up to 0.6.
        ULTIMATE_DMG_PER_STAGE = BUILDER.comment("终极大招每阶伤害加成").defineInRange("ultimateDmgPerStage", 0.15, 0.0, 100.0);
        ULTIMATE_AOE_RANGE = BUILDER.comment("终极大招范围").defineInRange("ultimateAoeRange", 3.0, 0.0, 1000.0);
        HOMING_RANGE = BUILDER.comment("追踪箭索敌范围").defineInRange("homingRange", 12.0, 0.0, 1000.0);

        // Closes skills. All seventeen pushes in the block are now matched by a pop, so build()
        // runs with the builder back at the root.
        BUILDER.pop();

        // ========== 构建 ==========
        SERVER_SPEC = BUILDER.build();
    }
}
