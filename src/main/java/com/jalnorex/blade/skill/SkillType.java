package com.jalnorex.blade.skill;

import com.jalnorex.blade.config.BladeSkillConfig;

/**
 * Five blade-skill variants.
 */
public enum SkillType {
    SLASH_WAVE   ("slash_wave",   "斩月·剑气"),
    METEOR       ("meteor",       "天罚·陨石"),
    SHOCK_RING   ("shock_ring",   "震荡·冲击"),
    BEAM_CANNON  ("beam_cannon",  "破军·光炮"),
    RISEN_HOST   ("risen_host",   "咒怨·尸军");

    private final String id;
    private final String displayName;

    SkillType(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    /**
     * The key is built from the id, so renaming an id also changes the lookup key for its
     * translations.
     */
    public String getTranslationKey() { return "skill.weaponlevel.blade." + id; }

    /**
     * Returns null when no constant matches, so callers must check the result.
     */
    public static SkillType byId(String id) {
        for (SkillType t : values()) if (t.id.equals(id)) return t;
        return null;
    }

    public static SkillType byOrdinal(int idx) {
        SkillType[] all = values();
        // Returns null for an index out of range rather than throwing. The index follows
        // declaration order, so reordering the constants changes which index maps to which skill.
        return (idx < 0 || idx >= all.length) ? null : all[idx];
    }

    /**
     * Per-hit damage multiplier applied to the wielded blade's damage.
     * Returns NaN for BEAM_CANNON and RISEN_HOST, which don't scale with the weapon.
     */
    public float damageCoef() {
        return switch (this) {
            case SLASH_WAVE  -> BladeSkillConfig.SLASH_DMG_COEF.get().floatValue();
            case METEOR      -> BladeSkillConfig.METEOR_DMG_COEF.get().floatValue();
            case SHOCK_RING  -> BladeSkillConfig.RING_DMG_COEF.get().floatValue();
            // NaN marks a skill that does not scale with the weapon. scalesWithWeapon relies on
            // this, so a real coefficient must never be NaN.
            case BEAM_CANNON -> Float.NaN;
            case RISEN_HOST  -> Float.NaN;
        };
    }

    /** True if this skill's damage follows weapon attribute. False=fixed/special. */
    public boolean scalesWithWeapon() {
        // NaN is the only sentinel that is tested here, because NaN never compares equal to
        // itself.
        return !Float.isNaN(damageCoef());
    }
}
