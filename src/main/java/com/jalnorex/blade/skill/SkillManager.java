package com.jalnorex.blade.skill;

import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.entity.BeamCannonEntity;
import com.jalnorex.blade.entity.MeteorEntity;
import com.jalnorex.blade.entity.ModEntities;
import com.jalnorex.blade.entity.RisenRiteEntity;
import com.jalnorex.blade.entity.ShockRingEntity;
import com.jalnorex.blade.entity.SlashWaveEntity;
import com.jalnorex.blade.fx.FxParticles;
import com.jalnorex.blade.network.SkillFxPacket;
import com.jalnorex.blade.network.SkillNetwork;
import com.jalnorex.blade.particle.ModParticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side skill brain. Owns the charge table and the cooldown table, decides
 * whether a cast is allowed, and routes a finished cast to the right projectile
 * entity. All balance numbers come from {@link BladeSkillConfig} so designers can
 * tune the whole system from one file.
 *
 * Charge model:
 *   - tryBeginCharge() starts a timer keyed by player UUID.
 *   - the server forces a release once MAX_CHARGE_TICKS plus CHARGE_GRACE_TICKS have passed
 *     (auto-cast at full power) so a dropped "release" packet can never leave a skill stuck
 *     in the charging state.
 *   - tryRelease() converts hold time (ticks) into a 0..1 power and casts.
 * A short hold below TAP_THRESHOLD_TICKS counts as a normal (uncharged) cast.
 */
public final class SkillManager {

    /**
     * Base knockback magnitude applied to hit targets, scaled by the charge-dependent
     * knockback factor.
     */
    private static final float SLASH_KNOCKBACK = 0.45f;
    private static final float METEOR_KNOCKBACK = 0.90f;

    /** A tap (below the threshold) behaves like an uncharged cast. */
    private static final float TAP_POWER = 0.35f;

    /**
     * How long (ticks) the meteor warning ring winds up on the ground before the volley,
     * so players can read the danger and move out.
     */
    private static final int METEOR_TELEGRAPH_TICKS = 32;

    /**
     * Relative landing offsets (x and z, in units of the meteor radius) for a multi-meteor
     * volley, cycled per meteor. The first meteor lands on the lock point itself.
     */
    private static final double[][] METEOR_OFFSETS = {
            {0.0, 0.0}, {-0.62, 0.42}, {0.62, 0.42}
    };

    private record Charge(ServerPlayer player, SkillType skill, int ticks) {}

    /** UUID -> remaining cooldown ticks. */
    private static final Map<UUID, Integer> COOLDOWN = new HashMap<>();
    /** UUID -> in-progress charge. */
    private static final Map<UUID, Charge> CHARGING = new HashMap<>();

    private SkillManager() {}

    /** Called once per server tick: decays cooldowns and force-releases expired charges. */
    public static void tick() {
        // 1) Decay cooldowns (cheap, always run).
        for (Map.Entry<UUID, Integer> e : COOLDOWN.entrySet()) {
            // Cooldowns stop at 0 and entries are kept, not removed, so remainingCooldown() reads
            // 0 for a ready player until forget() clears the entry.
            if (e.getValue() > 0) {
                e.setValue(e.getValue() - 1);
            }
        }

        // 2) Advance charges. Skip the whole walk on the common no-charge tick.
        if (CHARGING.isEmpty()) {
            return;
        }
        int full = BladeSkillConfig.MAX_CHARGE_TICKS.get();
        // Negative grace values are clamped to 0, so the deadline is never earlier than a full
        // charge; e.g. full 40 and grace 10 auto-casts on the tick the count reaches 50.
        int deadline = full + Math.max(0, BladeSkillConfig.CHARGE_GRACE_TICKS.get());

        // The charge table is rebuilt into a fresh map rather than edited while iterating, and
        // auto-releases are collected first because cast() writes COOLDOWN and could be
        // re-entered; casting inside the values() walk would risk a
        // ConcurrentModificationException on CHARGING.
        Map<UUID, Charge> stillCharging = new HashMap<>();
        List<Charge> autoRelease = new ArrayList<>();
        for (Charge c : CHARGING.values()) {
            int next = c.ticks() + 1;
            // The comparison uses the incremented count, so a charge started at 0 is released on
            // the deadline-th tick after it began.
            if (next >= deadline) {
                autoRelease.add(c);
            } else {
                stillCharging.put(c.player().getUUID(), new Charge(c.player(), c.skill(), next));
            }
        }
        // Charges that hit the deadline are dropped here before being cast, so a later
        // tryRelease() for the same player finds nothing and cannot cast a second time.
        CHARGING.clear();
        CHARGING.putAll(stillCharging);

        for (Charge c : autoRelease) {
            // Forced releases always cast at full power (1.0), even though the grace window means
            // the player held longer than MAX_CHARGE_TICKS.
            cast(c.player(), c.skill(), 1.0f);
        }
    }

    /** Drops state for a player who logged out / died, so the tables never leak. */
    public static void forget(UUID playerId) {
        COOLDOWN.remove(playerId);
        CHARGING.remove(playerId);
    }

    /** Remaining cooldown for the HUD, or 0 when ready. */
    public static int remainingCooldown(UUID playerId) {
        return COOLDOWN.getOrDefault(playerId, 0);
    }

    public static boolean isCharging(UUID playerId) {
        return CHARGING.containsKey(playerId);
    }

    /** Validate and start a charge. Sends a denial FX packet if it cannot start. */
    public static void tryBeginCharge(ServerPlayer player) {
        if (!BladeSkillConfig.ENABLED.get()) {
            return;
        }
        SkillType skill = BladeSkillLookup.skillOn(player);
        if (skill == null) {
            deny(player);
            return;
        }
        // A cooldown denial sends phase 0 with the remaining ticks, while deny() sends phase 0
        // with 0, so the client can tell "no skill" from "still cooling down".
        int cd = remainingCooldown(player.getUUID());
        if (cd > 0) {
            sendFx(player, SkillFxPacket.Phase.DENIED, cd, 0f);
            return;
        }
        // A second begin while charging is ignored without resetting the timer, so repeated press
        // packets cannot restart or extend a charge.
        if (CHARGING.containsKey(player.getUUID())) {
            return; // already charging
        }
        CHARGING.put(player.getUUID(), new Charge(player, skill, 0));
        playSound(player.serverLevel(), player, SoundEvents.BEACON_ACTIVATE, 0.25f, 1.8f);
    }

    /** Release: convert hold time into power and cast. Ignores if there was no charge. */
    public static void tryRelease(ServerPlayer player) {
        // remove() both reads and clears the charge, so a duplicated release packet casts at most
        // once.
        Charge charge = CHARGING.remove(player.getUUID());
        if (charge == null) {
            return;
        }
        int tap = BladeSkillConfig.TAP_THRESHOLD_TICKS.get();
        // Holds shorter than the tap threshold get the fixed TAP_POWER instead of the linear
        // ratio; at or above it, power is ticks/MAX_CHARGE_TICKS capped at 1, e.g. 20 of 40 ticks
        // gives 0.5.
        float power = charge.ticks() < tap
                ? TAP_POWER
                : Math.min(1f, (float) charge.ticks() / BladeSkillConfig.MAX_CHARGE_TICKS.get());
        cast(player, charge.skill(), power);
    }

    // ------------------------------------------------------------------------
    // Casting — spawn entities, set cooldown, emit feedback.
    // ------------------------------------------------------------------------

    /**
     * @param power 0..1 charge. Scales damage, radius and count; never zeroes damage so a
     *              tap still feels weighted and every hit "takes effect".
     */
    private static void cast(ServerPlayer player, SkillType skill, float power) {
        // Dead or spectating players skip the cast entirely, including the cooldown write, so an
        // auto-release after death leaves no cooldown behind.
        if (!player.isAlive() || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.serverLevel();

        // The cooldown is stored before the skill branches run, so it applies even if every entity
        // factory returns null.
        int cd = cooldownOf(skill, power);
        COOLDOWN.put(player.getUUID(), cd);

        // Damage and knockback scale with charge (with a floor) but never to zero, so every
        // hit — even a tap — has weight. Cooldown is shortened by power via cooldownOf().
        float dmgScale = (0.45f + 0.55f * power) * BladeSkillConfig.DAMAGE_MULTIPLIER.get().floatValue();
        // Knockback scale runs from 0.80 at power 0 to 1.20 at full charge.
        float kbScale = 0.80f + 0.40f * power;
        // Base skill damage scales with the held weapon's attack damage.
        float weaponDamage = weaponDamage(player);

        switch (skill) {
            case SLASH_WAVE -> castSlashWave(player, level, power, dmgScale, kbScale, weaponDamage);
            case METEOR -> castMeteor(player, level, power, dmgScale, kbScale, weaponDamage);
            case SHOCK_RING -> castShockRing(player, level, power, dmgScale, kbScale, weaponDamage);
            // Beam and risen host take no weapon-scaled damage; the beam uses its own configured
            // damage and the rite receives only power.
            case BEAM_CANNON -> castBeamCannon(player, level, power);
            case RISEN_HOST -> castRisenHost(player, level, power);
        }

        sendFx(player, SkillFxPacket.Phase.CAST, cd, power);
    }

    // --- Beam cannon ---------------------------------------------------------

    /** Spawn a {@link BeamCannonEntity} piercing ahead of the player. Charge scales width+damage. */
    private static void castBeamCannon(ServerPlayer player, ServerLevel level, float power) {
        Vec3 dir = player.getLookAngle().normalize();
        Vec3 spawn = player.getEyePosition().add(dir.scale(1.6)).add(0.0, -0.2, 0.0);
        float rMin = BladeSkillConfig.BEAM_RADIUS_MIN.get().floatValue();
        float rMax = BladeSkillConfig.BEAM_RADIUS_MAX.get().floatValue();
        float radius = rMin + (rMax - rMin) * power;
        // Beam damage floors at a quarter of BEAM_DAMAGE rather than using dmgScale, so a tap beam
        // hits much lighter than a tap slash; at power 0.35 the factor is about 0.51.
        float damage = BladeSkillConfig.BEAM_DAMAGE.get().floatValue()
                * (0.25f + 0.75f * power) * BladeSkillConfig.DAMAGE_MULTIPLIER.get().floatValue();
        int life = BladeSkillConfig.BEAM_LIFETIME.get();

        BeamCannonEntity beam = ModEntities.BEAM_CANNON.get().create(level);
        if (beam != null) {
            beam.launch(player, dir, damage, radius, life);
            beam.setPos(spawn.x, spawn.y, spawn.z);
            level.addFreshEntity(beam);
        }
        FxParticles.burst(level, ModParticles.SPARK.get(), spawn,
                (int) (16 * (0.5 + 0.5 * power)), radius, radius, radius, 0.8);
        FxParticles.burst(level, ParticleTypes.END_ROD, spawn,
                (int) (10 * (0.5 + 0.5 * power)), radius * 0.7, radius * 0.7, radius * 0.7, 0.5);
        playSound(level, player, SoundEvents.ENDER_DRAGON_GROWL, 0.6f, 1.8f - 0.5f * power);
    }

    // --- Risen host ----------------------------------------------------------

    /** Spawn a ring of {@link RisenRiteEntity}s around the player. Charge scales count. */
    private static void castRisenHost(ServerPlayer player, ServerLevel level, float power) {
        int min = BladeSkillConfig.RISEN_COUNT_MIN.get();
        // max is raised to at least min, so a misconfigured range cannot produce a count below the
        // minimum; e.g. 2..6 at power 0.5 gives 4.
        int max = Math.max(min, BladeSkillConfig.RISEN_COUNT_MAX.get());
        int count = min + Math.round((max - min) * power);
        int stagger = BladeSkillConfig.RISEN_STAGGER_TICKS.get();

        Vec3 anchor = player.position();
        List<Float> angles = RisenRiteEntity.spreadAngles(count);
        for (int i = 0; i < angles.size(); i++) {
            RisenRiteEntity rite = ModEntities.RISEN_RITE.get().create(level);
            if (rite != null) {
                // Each rite is delayed by its index times the stagger, so the first appears
                // immediately and the last after (count - 1) × stagger ticks.
                rite.rite(player, angles.get(i), power, stagger * i);
                rite.setPos(anchor.x, anchor.y, anchor.z);
                level.addFreshEntity(rite);
            }
        }

        // A short quake ring signals the summoning point.
        ShockRingEntity ring = ModEntities.SHOCK_RING.get().create(level);
        if (ring != null) {
            // This ring is purely visual: damage, knockback and lift are all zero and it lives 14
            // ticks.
            ring.expand(player, BladeSkillConfig.RISEN_SPAWN_RADIUS.get().floatValue() * 2.2f,
                    0f, 0f, 0f, 14, power, 0);
            ring.setPos(anchor.x, anchor.y + 0.1, anchor.z);
            level.addFreshEntity(ring);
        }
        playSound(level, player, SoundEvents.WARDEN_SONIC_BOOM, 0.5f, 1.6f);
    }

    /**
     * The player's current attack damage attribute, floored to the configured minimum, so
     * skill damage tracks the held weapon.
     */
    public static float weaponDamage(Player player) {
        double attr = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float min = BladeSkillConfig.MIN_WEAPON_DAMAGE.get().floatValue();
        // A player with low or zero attack damage still deals skill damage based on the configured
        // minimum.
        return (float) Math.max(min, attr);
    }

    /**
     * Human-readable damage derivation listing skill, attack damage, coefficient, charge
     * scale, global multiplier and per-hit damage (plus the volley total for the slash wave),
     * so a player/admin can see exactly which term is scaling a hit. Does not mutate any state.
     */
    public static String damageBreakdown(Player player, SkillType skill, float power) {
        // This mirrors the dmgScale formula in cast(); if that scaling changes, this breakdown
        // must change with it or it will report different numbers from real hits.
        float base = weaponDamage(player);
        float coef = skill.damageCoef();
        float charge = 0.45f + 0.55f * power;
        float global = BladeSkillConfig.DAMAGE_MULTIPLIER.get().floatValue();
        float per = base * coef * charge * global;
        return String.format("技能=%s 攻击力=%.1f 系数=%.2f 蓄力=%.2f 全局=%.2f 单次=%.1f%s",
                skill.getDisplayName(), base, coef, charge, global, per,
                skill == SkillType.SLASH_WAVE
                        ? String.format(" 总计=%.1f", per * BladeSkillConfig.SLASH_WAVES.get()) : "");
    }

    private static int cooldownOf(SkillType skill, float power) {
        int base = switch (skill) {
            case SLASH_WAVE -> BladeSkillConfig.SLASH_CD.get();
            case METEOR -> BladeSkillConfig.METEOR_CD.get();
            case SHOCK_RING -> BladeSkillConfig.RING_CD.get();
            case BEAM_CANNON -> BladeSkillConfig.BEAM_CD.get();
            case RISEN_HOST -> BladeSkillConfig.RISEN_CD.get();
        };
        // Charging shortens the cooldown. The reduction itself is tunable via
        // CHARGE_COOLDOWN_REDUCTION (0 = charge has no effect on cooldown). The global
        // COOLDOWN_MULTIPLIER scales the whole result; it never drops below one tick.
        float reduction = BladeSkillConfig.CHARGE_COOLDOWN_REDUCTION.get().floatValue();
        // Power linearly shortens the cooldown; e.g. base 100, multiplier 1, reduction 0.5 at full
        // power gives 50 ticks. A reduction above 1 could make the scale negative, which the floor
        // of one tick absorbs.
        float scale = BladeSkillConfig.COOLDOWN_MULTIPLIER.get().floatValue()
                * (1f - reduction * power);
        // The one-tick floor keeps a cast from leaving a zero cooldown, so the HUD always sees the
        // cooldown start.
        return Math.max(1, Math.round(base * scale));
    }

    // --- Lunar slash wave (primary) ------------------------------------------

    /**
     * Fires a fan of {@link SlashWaveEntity} blades. Each wave gets a distinct yaw offset and a
     * staggered {@code delayTicks} so the volley *flies successively* and is dodgeable.
     */
    private static void castSlashWave(ServerPlayer player, ServerLevel level, float power,
                                      float dmgScale, float kbScale, float weaponDamage) {
        int waves = BladeSkillConfig.SLASH_WAVES.get();
        int interval = BladeSkillConfig.SLASH_INTERVAL.get();
        double spread = BladeSkillConfig.SLASH_SPREAD.get();

        Vec3 dir = player.getLookAngle().normalize();
        // Start a little ahead of the player so the wave does not clip their own model.
        Vec3 spawn = player.getEyePosition().add(dir.scale(1.2)).add(0.0, -0.2, 0.0);

        float radius = BladeSkillConfig.SLASH_RADIUS.get().floatValue();
        // Per-wave damage = weapon attack damage × skill coefficient × power/global scaling.
        // NOT divided by the wave count, so the full attack power lands on every hit; the
        // total volley output is derived and printed by damageBreakdown().
        float damage = weaponDamage * BladeSkillConfig.SLASH_DMG_COEF.get().floatValue() * dmgScale;
        float knockback = SLASH_KNOCKBACK * kbScale;
        int life = BladeSkillConfig.SLASH_LIFETIME.get();

        for (int i = 0; i < waves; i++) {
            SlashWaveEntity wave = ModEntities.SLASH_WAVE.get().create(level);
            if (wave == null) {
                continue;
            }
            // Centre the fan symmetrically around the look axis.
            double offsetDeg = (i - (waves - 1) / 2.0) * spread;
            Vec3 fireDir = rotateYaw(dir, offsetDeg);
            // Wave i is held back i × interval ticks, so the first wave flies at once.
            wave.launch(player, fireDir, damage, radius, knockback, power, life, i * interval);
            wave.setPos(spawn.x, spawn.y, spawn.z);
            level.addFreshEntity(wave);
        }

        playSound(level, player, SoundEvents.PLAYER_ATTACK_SWEEP, 1.1f, 1.15f);
        FxParticles.moonBurst(level, spawn, power);
    }

    // --- Falling lunar meteor (special, AoE) ---------------------------------

    /**
     * Locks the impact point ahead, shows a {@link ShockRingEntity} warning ring there for
     * {@link #METEOR_TELEGRAPH_TICKS} ticks, and drops meteors on it. Every meteor targets the
     * same locked point (with a small relative spread from {@link #METEOR_OFFSETS}) and is
     * staggered by the configured interval.
     */
    private static void castMeteor(ServerPlayer player, ServerLevel level, float power,
                                   float dmgScale, float kbScale, float weaponDamage) {
        int count = BladeSkillConfig.METEOR_COUNT.get();
        int interval = BladeSkillConfig.METEOR_INTERVAL.get();
        float radius = BladeSkillConfig.METEOR_RADIUS.get().floatValue();
        float damage = weaponDamage * BladeSkillConfig.METEOR_DMG_COEF.get().floatValue() * dmgScale;
        float knockback = METEOR_KNOCKBACK * kbScale;

        Vec3 dir = player.getLookAngle().normalize();
        // The lock point is 10 blocks along the eye-level look direction, including its vertical
        // part, so looking up or down moves it in height before the ground search.
        Vec3 ahead = player.getEyePosition().add(dir.scale(10.0));
        // Ground height under the lock point, used to place the warning ring.
        double groundY = MeteorEntity.findGroundY(level, ahead.x, ahead.z, ahead.y);

        // (1) Lock-on warning ring on the ground.
        ShockRingEntity telegraph = ModEntities.SHOCK_RING.get().create(level);
        if (telegraph != null) {
            telegraph.windup(player, radius, METEOR_TELEGRAPH_TICKS, power);
            telegraph.setPos(ahead.x, groundY + 0.2, ahead.z);
            level.addFreshEntity(telegraph);
        }

        // (2) Meteors, all converging toward the locked point.
        for (int i = 0; i < count; i++) {
            MeteorEntity meteor = ModEntities.METEOR.get().create(level);
            if (meteor == null) {
                continue;
            }
            // Offsets repeat after three meteors, so a fourth meteor lands on the lock point
            // again.
            double[] off = METEOR_OFFSETS[i % METEOR_OFFSETS.length];
            double tx = ahead.x + off[0] * radius;
            double tz = ahead.z + off[1] * radius;
            // The meteor receives the lock point's eye-line height, not groundY, and no position
            // is set here.
            meteor.aim(player, damage, radius, knockback, power, tx, tz, ahead.y, i * interval);
            level.addFreshEntity(meteor);
        }
        playSound(level, player, SoundEvents.ENDER_DRAGON_GROWL, 0.5f, 1.45f);
    }

    // --- Spirit shock ring (special, defensive + AoE) -------------------------

    /**
     * Plays quake rings that grow outward from the player and push targets away. Charge scales
     * the ring size; each successive ring is staggered so the shockwave *flows out* visually
     * instead of appearing all at once.
     *
     * <p>With a configured windup, a pre-cast warning ring is spawned first, then the real shock
     * detonates after the windup.
     */
    private static void castShockRing(ServerPlayer player, ServerLevel level, float power,
                                      float dmgScale, float kbScale, float weaponDamage) {
        int interval = BladeSkillConfig.RING_INTERVAL.get();
        int waveTicks = BladeSkillConfig.RING_WAVE_TICKS.get();

        float damage = weaponDamage * BladeSkillConfig.RING_DMG_COEF.get().floatValue() * dmgScale;
        float knockback = BladeSkillConfig.RING_KNOCKBACK.get().floatValue() * kbScale;
        float knockbackUp = BladeSkillConfig.RING_KNOCKBACK_UP.get().floatValue()
                * (0.5f + 0.5f * kbScale * 0.5f);

        // Wind-up phase before the shock. 0 or less disables it (instant shock).
        int windup = BladeSkillConfig.RING_WINDUP_TICKS.get();
        float[] radii = {
                BladeSkillConfig.RING_R1.get().floatValue(),
                BladeSkillConfig.RING_R2.get().floatValue(),
                BladeSkillConfig.RING_R3.get().floatValue(),
        };
        // Anchor just above the player's feet.
        Vec3 center = new Vec3(player.getX(), player.getY() + 0.1, player.getZ());

        // (1) Pre-cast warning ring — telegraphs the upcoming shock AoE for `windup` ticks.
        if (windup > 0) {
            ShockRingEntity tell = ModEntities.SHOCK_RING.get().create(level);
            if (tell != null) {
                // The warning ring matches the largest shock ring's radius, so it outlines the
                // full area the shock will reach.
                tell.windup(player, radii[radii.length - 1] * (0.75f + 0.25f * power), windup, power);
                tell.setPos(center.x, center.y, center.z);
                level.addFreshEntity(tell);
            }
            playSound(level, player, SoundEvents.BEACON_POWER_SELECT, 0.45f, 1.8f);
        }

        // (2) The shock rings. With a windup they are delayed until it ends;
        //     with no windup they fire immediately.
        for (int i = 0; i < radii.length; i++) {
            ShockRingEntity ring = ModEntities.SHOCK_RING.get().create(level);
            if (ring == null) {
                continue;
            }
            // Every ring, including the first, is delayed by the windup, so the first hit
            // coincides with the end of the warning.
            ring.expand(player, radii[i] * (0.75f + 0.25f * power), damage, knockback, knockbackUp,
                    waveTicks, power, windup + i * interval);
            ring.setPos(center.x, center.y, center.z);
            if (i == 0 && windup > 0) {
                // Only the first ring triggers the detonation effect when its windup ends; without
                // a windup the burst is played immediately below instead.
                ring.detonateOnRelease();
            }
            level.addFreshEntity(ring);
        }
        if (windup <= 0) {
            shockDetonate(level, center, power);
        }
    }

    /**
     * 巨剑触地 burst at the quake ring's centre: particle bursts plus an explosion sound.
     * Shared between the windup-release and the no-windup path.
     */
    public static void shockDetonate(ServerLevel level, Vec3 center, float power) {
        FxParticles.burst(level, ModParticles.BLAST.get(), center,
                (int) (14 * (0.6 + 0.4 * power)), 0.8, 0.4, 0.8, 0.5);
        FxParticles.burst(level, ParticleTypes.ELECTRIC_SPARK, center,
                (int) (20 * (0.6 + 0.4 * power)), 1.0, 0.5, 1.0, 0.7);
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 0.7f, 1.35f);
    }

    // ------------------------------------------------------------------------
    // Helpers.
    // ------------------------------------------------------------------------

    /** Rotate a direction around the vertical axis by the given yaw offset in degrees. */
    private static Vec3 rotateYaw(Vec3 v, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // This is a rotation in the x/z plane with y kept, so the vector's length is preserved and
        // the pitch component is unchanged.
        return new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
    }

    /**
     * Called by a projectile when it actually landed damage — drives the player-side hit
     * cue (camera shake) and a brief slowness on the caster so the impact feels like it
     * "takes effect".
     */
    public static void impactFeedback(ServerPlayer player) {
        if (player == null) {
            return;
        }
        sendFx(player, SkillFxPacket.Phase.IMPACT, 0, BladeSkillConfig.CAMERA_SHAKE.get().floatValue());
        // The caster gets an 8-tick slowness at amplifier 0 with no particles or icon, so it is
        // felt but not shown as an effect.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 8, 0, false, false));
    }

    private static void deny(ServerPlayer player) {
        sendFx(player, SkillFxPacket.Phase.DENIED, 0, 0f);
        playSound(player.serverLevel(), player, SoundEvents.NOTE_BLOCK_BASS.value(), 0.4f, 0.7f);
    }

    private static void sendFx(ServerPlayer player, byte phase, int cooldown, float value) {
        // The FX packet goes only to the caster's own client, not to nearby players.
        SkillNetwork.CHANNEL.send(new SkillFxPacket(player.getId(), phase, cooldown, value),
                PacketDistributor.PLAYER.with(player));
    }

    private static void playSound(ServerLevel level, Entity at,
                                  SoundEvent sound, float volume, float pitch) {
        level.playSound(null, at.getX(), at.getY(), at.getZ(), sound,
                SoundSource.PLAYERS, volume, pitch);
    }
}
