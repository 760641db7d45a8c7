package com.jalnorex.blade.skill;

import com.jalnorex.blade.config.BladeSkillConfig;

/**
 * Displayed skill stats, read from BladeSkillConfig.
 */
public final class SkillStats {

    private SkillStats() {}

    // ── Cooldown ──────────────────────────────────────────────────────────

    /** Cooldown in seconds at full charge (power = 1). */
    public static float cooldownSeconds(SkillType type) {
        return cooldownSeconds(type, 1.0f);
    }

    /**
     * Effective cooldown in seconds for the given charge power (0.0–1.0),
     * rounded to one decimal.
     */
    public static float cooldownSeconds(SkillType type, float charge) {
        // Every SkillType constant has a case, so adding a constant without a branch here stops
        // the switch from compiling.
        int baseTicks = switch (type) {
            case SLASH_WAVE  -> BladeSkillConfig.SLASH_CD.get();
            case METEOR      -> BladeSkillConfig.METEOR_CD.get();
            case SHOCK_RING  -> BladeSkillConfig.RING_CD.get();
            case BEAM_CANNON -> BladeSkillConfig.BEAM_CD.get();
            case RISEN_HOST  -> BladeSkillConfig.RISEN_CD.get();
        };
        float mult = BladeSkillConfig.COOLDOWN_MULTIPLIER.get().floatValue();
        float reduction = BladeSkillConfig.CHARGE_COOLDOWN_REDUCTION.get().floatValue() * charge;
        // Worked example: 200 base ticks, multiplier 1.0, reduction config 0.5 at full charge
        // gives 200 * (1 - 0.5) = 100 ticks. A reduction above 1.0 would make the result negative.
        float ticks = baseTicks * (mult * (1.0f - reduction));
        // Ticks become seconds at 20 per second, then round to one decimal: 100 ticks gives 5.0
        // and 137 ticks gives 6.9.
        return Math.round(ticks / 20f * 10f) / 10f;
    }

    // ── Damage ────────────────────────────────────────────────────────────

    /**
     * Per-hit damage coefficient shown in GUI.
     * For skills with *_DMG_COEF configs this is the direct value.
     * For BEAM and RISEN_HOST (direct-damage skills) this is derived
     * as configured damage / 7.0, the reference base damage.
     */
    public static float damageCoefficient(SkillType type) {
        double coef = switch (type) {
            case SLASH_WAVE  -> BladeSkillConfig.SLASH_DMG_COEF.get();
            case METEOR      -> BladeSkillConfig.METEOR_DMG_COEF.get();
            case SHOCK_RING  -> BladeSkillConfig.RING_DMG_COEF.get();
            // BEAM / RISEN_HOST have no coef config; derive from base damage
            case BEAM_CANNON -> BladeSkillConfig.BEAM_DAMAGE.get() / 7.0;
            // Dividing by the 7.0 reference keeps exampleTotalDamage consistent, since 7.0 *
            // (damage / 7.0) gives back the configured damage before rounding.
            case RISEN_HOST  -> BladeSkillConfig.RISEN_DAMAGE.get() / 7.0;
        };
        // Rounds to two decimals, so a coefficient of 1.234 shows as 1.23.
        return Math.round(coef * 100.0) / 100.0f;
    }

    /** Number of damage applications per cast. */
    public static int hitCount(SkillType type) {
        return switch (type) {
            case SLASH_WAVE  -> BladeSkillConfig.SLASH_WAVES.get();
            case METEOR      -> BladeSkillConfig.METEOR_COUNT.get();
            // The SHOCK_RING hit count is fixed at 3 and does not come from config.
            case SHOCK_RING  -> 3;
            case BEAM_CANNON -> 1;
            case RISEN_HOST  -> BladeSkillConfig.RISEN_COUNT_MAX.get();
        };
    }

    /**
     * Example total damage for the reference base damage of 7.0.
     */
    public static float exampleTotalDamage(SkillType type) {
        // Uses the already-rounded coefficient. For example, coefficient 1.5 with 3 hits gives 7 *
        // 1.5 * 3 = 31.5.
        float total = 7.0f * damageCoefficient(type) * hitCount(type);
        return Math.round(total * 10f) / 10f;
    }

    // ── Per-skill specific stats ──────────────────────────────────────────

    public static float beamMaxDamage() {
        return round1(BladeSkillConfig.BEAM_DAMAGE.get().floatValue());
    }

    public static float beamMinDamage() {
        // The minimum beam damage is a quarter of the configured maximum, so 20.0 gives 5.0.
        return round1(BladeSkillConfig.BEAM_DAMAGE.get().floatValue() * 0.25f);
    }

    public static float beamRadiusMin() {
        return round2(BladeSkillConfig.BEAM_RADIUS_MIN.get().floatValue());
    }

    public static float beamRadiusMax() {
        return round2(BladeSkillConfig.BEAM_RADIUS_MAX.get().floatValue());
    }

    public static int risenMaxCount() {
        return BladeSkillConfig.RISEN_COUNT_MAX.get();
    }

    public static int risenMinCount() {
        return BladeSkillConfig.RISEN_COUNT_MIN.get();
    }

    public static float risenDamage() {
        return round1(BladeSkillConfig.RISEN_DAMAGE.get().floatValue());
    }

    public static float risenHealth() {
        return round1(BladeSkillConfig.RISEN_HEALTH.get().floatValue());
    }

    public static float risenLifetimeSeconds() {
        // Converts ticks to seconds at 20 ticks per second, so 600 ticks gives 30.0.
        return round1(BladeSkillConfig.RISEN_LIFETIME_TICKS.get() / 20f);
    }

    public static int risenMaxAlive() {
        return BladeSkillConfig.RISEN_MAX_ALIVE.get();
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static float round1(float v) {
        return Math.round(v * 10f) / 10f;
    }

    private static float round2(float v) {
        return Math.round(v * 100f) / 100f;
    }
}
