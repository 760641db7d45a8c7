/*
 * Declares the blade-skill settings as one Forge config spec. A single static block drives one
 * builder through seven pushed sections: general, cooldown, slashWave, meteor, shockRing,
 * beamCannon and risenHost. Each define call returns a handle that is stored in a public static
 * field, and the spec is built only after every handle exists. The spec checks each value against
 * its own range only, so nothing here links one value to another.
 */
package com.jalnorex.blade.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 刃技配置（weaponlevel-blade.toml）
 */
public class BladeSkillConfig {

    /**
     * Built at the end of the static block; the values can be read only after it is registered and
     * loaded.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Java runs static initialisers in text order, so this field initialiser runs before the
     * static block below; moving the block above this line would leave the builder null when the
     * first define runs.
     */
    static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ========== 通用 ==========
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue MAX_CHARGE_TICKS;
    public static final ForgeConfigSpec.IntValue CHARGE_GRACE_TICKS;
    public static final ForgeConfigSpec.IntValue TAP_THRESHOLD_TICKS;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue COOLDOWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CHARGE_COOLDOWN_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue MIN_WEAPON_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CAMERA_SHAKE;
    public static final ForgeConfigSpec.DoubleValue PARTICLE_DENSITY;

    // ========== 冷却（刻） ==========
    public static final ForgeConfigSpec.IntValue SLASH_CD;
    public static final ForgeConfigSpec.IntValue METEOR_CD;
    public static final ForgeConfigSpec.IntValue RING_CD;
    public static final ForgeConfigSpec.IntValue BEAM_CD;
    public static final ForgeConfigSpec.IntValue RISEN_CD;

    // ========== 斩月·剑气 ==========
    public static final ForgeConfigSpec.DoubleValue SLASH_DMG_COEF;
    public static final ForgeConfigSpec.IntValue SLASH_WAVES;
    public static final ForgeConfigSpec.IntValue SLASH_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue SLASH_SPREAD;
    public static final ForgeConfigSpec.DoubleValue SLASH_RADIUS;
    public static final ForgeConfigSpec.IntValue SLASH_LIFETIME;
    public static final ForgeConfigSpec.DoubleValue SLASH_SPEED;

    // ========== 天罚·陨石 ==========
    public static final ForgeConfigSpec.DoubleValue METEOR_DMG_COEF;
    public static final ForgeConfigSpec.IntValue METEOR_COUNT;
    public static final ForgeConfigSpec.IntValue METEOR_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue METEOR_RADIUS;

    // ========== 震荡·冲击 ==========
    public static final ForgeConfigSpec.DoubleValue RING_DMG_COEF;
    public static final ForgeConfigSpec.IntValue RING_INTERVAL;
    public static final ForgeConfigSpec.IntValue RING_WAVE_TICKS;
    public static final ForgeConfigSpec.DoubleValue RING_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue RING_KNOCKBACK_UP;
    public static final ForgeConfigSpec.IntValue RING_WINDUP_TICKS;
    public static final ForgeConfigSpec.DoubleValue RING_R1;
    public static final ForgeConfigSpec.DoubleValue RING_R2;
    public static final ForgeConfigSpec.DoubleValue RING_R3;

    // ========== 破军·光炮 ==========
    public static final ForgeConfigSpec.DoubleValue BEAM_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue BEAM_RADIUS_MIN;
    public static final ForgeConfigSpec.DoubleValue BEAM_RADIUS_MAX;
    public static final ForgeConfigSpec.IntValue BEAM_LIFETIME;
    public static final ForgeConfigSpec.DoubleValue BEAM_SPEED;
    public static final ForgeConfigSpec.DoubleValue BEAM_HIT_SCALE;

    // ========== 咒怨·尸军 ==========
    public static final ForgeConfigSpec.IntValue RISEN_COUNT_MIN;
    public static final ForgeConfigSpec.IntValue RISEN_COUNT_MAX;
    public static final ForgeConfigSpec.IntValue RISEN_STAGGER_TICKS;
    public static final ForgeConfigSpec.DoubleValue RISEN_SPAWN_RADIUS;
    public static final ForgeConfigSpec.IntValue RISEN_LIFETIME_TICKS;
    public static final ForgeConfigSpec.IntValue RISEN_MAX_ALIVE;
    public static final ForgeConfigSpec.DoubleValue RISEN_HEALTH;
    public static final ForgeConfigSpec.DoubleValue RISEN_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue RISEN_MOVE_SPEED;

    static {
        // ========== 通用 ==========
        BUILDER.comment("刃技通用").push("general");
        ENABLED = BUILDER.comment("刃技总开关").define("enabled", true);
        // The default of 40 ticks is 2 s at 20 ticks per second; the lower bound of 1 keeps the
        // full-charge length above zero.
        MAX_CHARGE_TICKS = BUILDER.comment("蓄满所需刻数").defineInRange("maxChargeTicks", 40, 1, 1200);
        // The range allows 0, which by its description leaves no grace between reaching full
        // charge and the forced release.
        CHARGE_GRACE_TICKS = BUILDER.comment("蓄满后强制释放前的宽限刻数").defineInRange("chargeGraceTicks", 10, 0, 1200);
        // 14 of 40 ticks is 0.35, the tap power, so power never drops past the threshold.
        TAP_THRESHOLD_TICKS = BUILDER.comment("低于此刻数视为点按（无蓄力）").defineInRange("tapThresholdTicks", 14, 0, 1200);
        // Both global multipliers share the range 0.0 to 100.0 and default to 1.0; a zero is a
        // legal setting.
        DAMAGE_MULTIPLIER = BUILDER.comment("全局伤害倍率").defineInRange("damageMultiplier", 1.0, 0.0, 100.0);
        COOLDOWN_MULTIPLIER = BUILDER.comment("全局冷却倍率").defineInRange("cooldownMultiplier", 1.0, 0.0, 100.0);
        // This is a fraction bounded to 0.0 to 1.0, and its description gives 0 as no reduction at
        // full charge.
        CHARGE_COOLDOWN_REDUCTION = BUILDER.comment("蓄满时冷却缩减比例（0=不缩减）").defineInRange("chargeCooldownReduction", 0.5, 0.0, 1.0);
        // This is a floor on the weapon attack used in skill formulas, not a flat bonus; the
        // default is 4.0.
        MIN_WEAPON_DAMAGE = BUILDER.comment("技能计算用的最低武器攻击力").defineInRange("minWeaponDamage", 4.0, 0.0, 1000.0);
        CAMERA_SHAKE = BUILDER.comment("命中镜头震动强度（0=关闭，上限0.6）").defineInRange("cameraShake", 0.35, 0.0, 1.0);
        PARTICLE_DENSITY = BUILDER.comment("粒子密度倍率（0=关闭）").defineInRange("particleDensity", 1.0, 0.0, 4.0);
        BUILDER.pop();

        // ========== 冷却 ==========
        BUILDER.comment("技能冷却刻数(20刻=1秒)").push("cooldown");
        SLASH_CD = BUILDER.comment("斩月·剑气冷却").defineInRange("slashCd", 100, 1, 72000);
        METEOR_CD = BUILDER.comment("天罚·陨石冷却").defineInRange("meteorCd", 240, 1, 72000);
        RING_CD = BUILDER.comment("震荡·冲击冷却").defineInRange("ringCd", 160, 1, 72000);
        BEAM_CD = BUILDER.comment("破军·光炮冷却").defineInRange("beamCd", 200, 1, 72000);
        RISEN_CD = BUILDER.comment("咒怨·尸军冷却").defineInRange("risenCd", 600, 1, 72000);
        BUILDER.pop();

        // ========== 斩月·剑气 ==========
        BUILDER.comment("斩月·剑气").push("slashWave");
        SLASH_DMG_COEF = BUILDER.comment("每道剑气伤害系数（乘武器攻击力）").defineInRange("damageCoef", 1.0, 0.0, 100.0);
        // Per the descriptions, the defaults of 3 waves 4 ticks apart span 8 ticks from the first
        // to the last, and a 12-degree spread between neighbours puts 24 degrees between the outer
        // two.
        SLASH_WAVES = BUILDER.comment("剑气道数").defineInRange("waves", 3, 1, 16);
        SLASH_INTERVAL = BUILDER.comment("相邻剑气间隔刻数").defineInRange("interval", 4, 0, 200);
        SLASH_SPREAD = BUILDER.comment("相邻剑气夹角（度）").defineInRange("spread", 12.0, 0.0, 180.0);
        SLASH_RADIUS = BUILDER.comment("剑气命中半径").defineInRange("radius", 1.2, 0.1, 16.0);
        SLASH_LIFETIME = BUILDER.comment("剑气存在刻数").defineInRange("lifetime", 20, 1, 400);
        // At 1.2 blocks a tick over a 20-tick lifetime, a wave that flies its whole life covers 24
        // blocks.
        SLASH_SPEED = BUILDER.comment("剑气每刻飞行格数").defineInRange("speed", 1.2, 0.05, 16.0);
        BUILDER.pop();

        // ========== 天罚·陨石 ==========
        BUILDER.comment("天罚·陨石").push("meteor");
        METEOR_DMG_COEF = BUILDER.comment("每颗陨石伤害系数（乘武器攻击力）").defineInRange("damageCoef", 2.0, 0.0, 100.0);
        // Three matches the three landing offsets in SkillManager.
        METEOR_COUNT = BUILDER.comment("陨石数量").defineInRange("count", 3, 1, 16);
        // With 3 meteors 8 ticks apart, the last one is due 16 ticks after the first, going by the
        // interval's description.
        METEOR_INTERVAL = BUILDER.comment("相邻陨石间隔刻数").defineInRange("interval", 8, 0, 200);
        METEOR_RADIUS = BUILDER.comment("陨石命中半径").defineInRange("radius", 3.0, 0.1, 32.0);
        BUILDER.pop();

        // ========== 震荡·冲击 ==========
        BUILDER.comment("震荡·冲击").push("shockRing");
        RING_DMG_COEF = BUILDER.comment("每圈冲击伤害系数（乘武器攻击力）").defineInRange("damageCoef", 1.5, 0.0, 100.0);
        RING_INTERVAL = BUILDER.comment("相邻冲击环间隔刻数").defineInRange("interval", 5, 0, 200);
        // waveTicks has a minimum of 1, so a ring always takes at least one tick to expand.
        RING_WAVE_TICKS = BUILDER.comment("冲击环扩张刻数").defineInRange("waveTicks", 20, 1, 400);
        RING_KNOCKBACK = BUILDER.comment("水平击退").defineInRange("knockback", 1.0, 0.0, 16.0);
        RING_KNOCKBACK_UP = BUILDER.comment("向上击飞").defineInRange("knockbackUp", 0.4, 0.0, 16.0);
        // The default wind-up is 12 ticks, 0.6 s; the range allows 0 for no warning.
        RING_WINDUP_TICKS = BUILDER.comment("预警刻数（0=立即冲击）").defineInRange("windupTicks", 12, 0, 200);
        // The three radii are each ranged on their own, so nothing here keeps radius1 below
        // radius2 below radius3; the defaults 3, 5 and 7 grow by 2 blocks per ring.
        RING_R1 = BUILDER.comment("第一圈半径").defineInRange("radius1", 3.0, 0.1, 64.0);
        RING_R2 = BUILDER.comment("第二圈半径").defineInRange("radius2", 5.0, 0.1, 64.0);
        RING_R3 = BUILDER.comment("第三圈半径").defineInRange("radius3", 7.0, 0.1, 64.0);
        BUILDER.pop();

        // ========== 破军·光炮 ==========
        BUILDER.comment("破军·光炮").push("beamCannon");
        // A tap beam (power 0.35) does 0.5125 of this; 20.0 gives 10.25.
        BEAM_DAMAGE = BUILDER.comment("蓄满时光炮伤害（不随武器）").defineInRange("damage", 20.0, 0.0, 10000.0);
        // radiusMin and radiusMax are ranged separately, so the spec does not require radiusMin to
        // be at most radiusMax; the defaults are 0.5 uncharged and 2.5 at full charge.
        BEAM_RADIUS_MIN = BUILDER.comment("未蓄力光炮半径").defineInRange("radiusMin", 0.5, 0.05, 16.0);
        BEAM_RADIUS_MAX = BUILDER.comment("蓄满光炮半径").defineInRange("radiusMax", 2.5, 0.05, 16.0);
        BEAM_LIFETIME = BUILDER.comment("光炮存在刻数").defineInRange("lifetime", 12, 1, 400);
        // At 4 blocks a tick over the 12-tick default lifetime, the beam front advances 48 blocks.
        BEAM_SPEED = BUILDER.comment("光炮每刻推进格数").defineInRange("speed", 4.0, 0.05, 32.0);
        // The range starts at 0.0, so the hit radius can be scaled all the way down to nothing.
        BEAM_HIT_SCALE = BUILDER.comment("命中判定半径倍率").defineInRange("hitScale", 1.0, 0.0, 8.0);
        BUILDER.pop();

        // ========== 咒怨·尸军 ==========
        BUILDER.comment("咒怨·尸军").push("risenHost");
        // countMin and countMax are each bounded to 1 to 32 independently, so a config can set
        // countMin above countMax; the defaults are 2 uncharged and 6 at full charge.
        RISEN_COUNT_MIN = BUILDER.comment("未蓄力召唤数量").defineInRange("countMin", 2, 1, 32);
        RISEN_COUNT_MAX = BUILDER.comment("蓄满召唤数量").defineInRange("countMax", 6, 1, 32);
        // With 6 summons 6 ticks apart, the last appears 30 ticks, 1.5 s, after the first.
        RISEN_STAGGER_TICKS = BUILDER.comment("相邻召唤间隔刻数").defineInRange("staggerTicks", 6, 0, 200);
        RISEN_SPAWN_RADIUS = BUILDER.comment("召唤半径").defineInRange("spawnRadius", 2.5, 0.5, 16.0);
        // 600 ticks is 30 seconds.
        RISEN_LIFETIME_TICKS = BUILDER.comment("尸卒存在刻数").defineInRange("lifetimeTicks", 600, 1, 72000);
        // This is a per-player cap of 1 to 64; the default of 8 is above the full-charge count of
        // 6, so one full cast fits under it.
        RISEN_MAX_ALIVE = BUILDER.comment("每名玩家同时存在的尸卒上限").defineInRange("maxAlive", 8, 1, 64);
        // Health, damage and speed default to the vanilla zombie's.
        RISEN_HEALTH = BUILDER.comment("尸卒生命值").defineInRange("health", 20.0, 1.0, 1024.0);
        RISEN_DAMAGE = BUILDER.comment("尸卒攻击力").defineInRange("damage", 3.0, 0.0, 2048.0);
        RISEN_MOVE_SPEED = BUILDER.comment("尸卒移动速度").defineInRange("moveSpeed", 0.23, 0.0, 1.0);
        BUILDER.pop();

        // The spec is built after the last pop so that every section is in it; a define made after
        // this line would be missing from SPEC.
        SPEC = BUILDER.build();
    }
}
