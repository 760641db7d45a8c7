package com.jalnorex.blade.entity;

import com.jalnorex.blade.fx.FxParticles;
import com.jalnorex.blade.skill.SkillManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A radius-effect skill that switches between telegraph and delivery modes.
 * The effect is a ring centred on the entity, growing to {@code maxRadius}.
 *
 * <h3>Modes</h3>
 * <ul>
 *   <li>{@link #MODE_WINDUP} — draws a warning ring at {@code maxRadius}.
 *       Deals no damage.</li>
 *   <li>{@link #MODE_EXPAND} — expands from 0.2 to {@code maxRadius} over
 *       {@code durationTicks}, drawing the ring and damaging every living
 *       entity inside the growing radius once each.</li>
 * </ul>
 */
public class ShockRingEntity extends AbstractFxEntity {

    public static final byte MODE_WINDUP = 0;
    public static final byte MODE_EXPAND = 1;

    private static final EntityDataAccessor<Byte>    MODE          =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float>   DAMAGE        =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   MAX_RADIUS    =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   KNOCKBACK     =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   KNOCKBACK_UP  =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DURATION      =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TOTAL_DURATION =
            SynchedEntityData.defineId(ShockRingEntity.class, EntityDataSerializers.INT);

    private final Set<UUID> hit = new HashSet<>();
    private float currentRadius = 0.2f;
    private boolean detonateOnRelease;

    /** When set, a shock detonation fires on the first tick after the delay. */
    public void detonateOnRelease() {
        this.detonateOnRelease = true;
    }

    /** Ring sprites per block of radius. */
    private static final double SPRITES_PER_BLOCK = 2.6;

    public ShockRingEntity(EntityType<? extends ShockRingEntity> type, Level level) {
        super(type, level);
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    /**
     * Start in warning mode.
     *
     * @param owner     caster
     * @param maxRadius ring radius in blocks
     * @param durationTicks lifetime of the warning ring
     * @param power     0..1 visual scale
     */
    public void windup(Player owner, double maxRadius, int durationTicks, float power) {
        setOwner(owner);
        setPower(power);
        this.getEntityData().set(MODE, MODE_WINDUP);
        this.getEntityData().set(MAX_RADIUS, (float) maxRadius);
        this.getEntityData().set(DURATION, Math.max(1, durationTicks));
        this.getEntityData().set(TOTAL_DURATION, Math.max(1, durationTicks));
        this.currentRadius = (float) maxRadius;
    }

    /**
     * Switch to damage mode.
     *
     * @param owner      damage source
     * @param maxRadius  final ring radius in blocks
     * @param damage     damage dealt to each entity the ring first collides with
     * @param knockback  horizontal knockback strength
     * @param knockbackUp vertical knockback
     * @param durationTicks expand time from 0.2 -> maxRadius
     * @param power      0..1 visual scale
     * @param delayTicks ticks to wait before the ring starts
     */
    public void expand(Player owner, double maxRadius, float damage,
                       float knockback, float knockbackUp, int durationTicks,
                       float power, int delayTicks) {
        setOwner(owner);
        setPower(power);
        setDelay(delayTicks);
        this.getEntityData().set(MODE, MODE_EXPAND);
        this.getEntityData().set(MAX_RADIUS, (float) maxRadius);
        this.getEntityData().set(DAMAGE, damage);
        this.getEntityData().set(KNOCKBACK, knockback);
        this.getEntityData().set(KNOCKBACK_UP, knockbackUp);
        this.getEntityData().set(DURATION, Math.max(1, durationTicks));
        this.getEntityData().set(TOTAL_DURATION, Math.max(1, durationTicks));
        this.currentRadius = 0.2f;
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        super.tick();

        // Clients only draw; the delay countdown, lifetime and damage are all server-side, and the
        // client skips drawing while the entity still waits.
        if (!isServerTick()) {
            if (!isWaiting()) drawRing();
            return;
        }
        if (tickDelay()) return;  // still in the delay phase

        // The flag is cleared before detonating so the detonation fires once, even though this
        // branch is reached on every later tick.
        if (detonateOnRelease) {
            this.detonateOnRelease = false;
            if (level() instanceof ServerLevel sl) {
                SkillManager.shockDetonate(
                        sl, position().add(0, 0.1, 0), getPower());
                notifyImpact();
            }
        }

        // Each server tick after the delay takes one tick off DURATION; reaching zero discards the
        // entity before any growth or damage runs, so a duration of 1 lives a single tick and
        // never damages.
        int left = this.getEntityData().get(DURATION) - 1;
        if (left <= 0) {
            discard(); // lifetime over
            return;
        }
        this.getEntityData().set(DURATION, left);

        byte mode = this.getEntityData().get(MODE);
        // A warning ring keeps the radius set in windup and never calls damageInRadius, so it is
        // harmless whatever DAMAGE holds.
        if (mode == MODE_WINDUP) return; // windup never grows

        // Cubic ease-out growth, matching the visual expansion curve so damage
        // lands when the ring reaches its drawn frontier.
        currentRadius = radiusAt(left);

        if (mode == MODE_EXPAND) damageInRadius();
    }

    // ── Visuals ───────────────────────────────────────────────────────────────

    /**
     * Frontier radius for the expanding wave, eased from 0.2 to {@code maxRadius}
     * as the remaining duration runs down.
     */
    private float radiusAt(int durationLeft) {
        float max = this.getEntityData().get(MAX_RADIUS);
        // TOTAL_DURATION is clamped again here because reading from a tag can yield 0, and
        // dividing by it would give an infinite or NaN progress.
        int total = Math.max(1, this.getEntityData().get(TOTAL_DURATION));
        // With TOTAL_DURATION 20 and 15 ticks left, p is 0.25 and eased is 1 - 0.75^3, about 0.58,
        // so a 6-block ring sits near 3.5 blocks.
        float p = 1f - (float) durationLeft / total;          // 0 at start -> 1 done
        float eased = 1f - (float) Math.pow(1f - p, 3);       // fast burst, settles
        // The floor of 0.2 keeps the radius at the starting size when maxRadius is zero or
        // negative, or when p is still near 0.
        return Math.max(0.2f, max * eased);
    }

    private void drawRing() {
        Vec3 o = position();
        float power = getPower();
        byte mode = this.getEntityData().get(MODE);
        if (mode == MODE_WINDUP) {
            FxParticles.warningRing(level(), o, this.getEntityData().get(MAX_RADIUS), power);
            return;
        }
        // The client reads the synced DURATION through the same easing as the server, so the drawn
        // frontier and the damage radius stay in step apart from sync lag.
        float r = radiusAt(this.getEntityData().get(DURATION));
        FxParticles.expandingRing(level(), o, r, power, ringDensity(r));
    }

    /**
     * Sprite count for the expanding ring: grows with the radius so spacing
     * stays even, with a minimum of 12.
     */
    private static int ringDensity(double radius) {
        // At SPRITES_PER_BLOCK 2.6 a 3-block ring gets ceil(3 * 2.6 * 8) = 63 sprites; any radius
        // under about 0.58 falls back to 12.
        return Math.max(12, (int) Math.ceil(radius * SPRITES_PER_BLOCK * 8));
    }

    // ── Damage ────────────────────────────────────────────────────────────────

    private void damageInRadius() {
        float damage = this.getEntityData().get(DAMAGE);
        // Zero or negative damage skips the hit scan entirely, so no knockback is applied and no
        // victims get recorded in the hit set.
        if (damage <= 0) return;

        Player owner = ownerPlayer();
        double r = currentRadius;
        // The box has side 2r, so it holds the whole sphere of radius r; the distance test below
        // trims it down to the sphere.
        AABB box = AABB.ofSize(position(), r * 2, r * 2, r * 2);

        // Comparing owner with each entity leaves the caster out; when the owner cannot be
        // resolved and is null, every living entity counts.
        for (LivingEntity victim : level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && owner != e)) {
            // Spherical check, not just box — corners of the AABB don't count.
            if (victim.distanceToSqr(position()) > r * r) continue;
            // The hit set keys on UUID, so each entity is damaged once per ring however many ticks
            // it stays inside the growing radius.
            if (!hit.add(victim.getUUID())) continue;

            // With no resolvable owner the damage comes from a generic source, so nobody is
            // credited with the kill.
            DamageSource src = owner != null
                    ? level().damageSources().playerAttack(owner)
                    : level().damageSources().magic();
            victim.hurt(src, damage);

            Vec3 d = victim.position().subtract(position());
            // A victim standing on the centre has no usable direction, so the push falls back to
            // straight up and normalising does not divide by zero.
            if (d.lengthSqr() < 1.0E-4) d = new Vec3(0, 1, 0);
            d = d.normalize();
            float k = this.getEntityData().get(KNOCKBACK);
            float up = this.getEntityData().get(KNOCKBACK_UP);
            // Only the horizontal part of the unit direction is scaled by knockback; the vertical
            // push is the fixed KNOCKBACK_UP value whatever the height difference.
            victim.push(d.x * k, up, d.z * k);
            // Marking the victim's motion as changed makes the server send the new velocity to
            // clients right away.
            victim.hurtMarked = true;
        }
    }

    /** Sends impact feedback to the owner. */
    public void notifyImpact() {
        SkillManager.impactFeedback(ownerServerPlayer());
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults are what a client sees before the caster's values sync, which is why the
        // duration starts at 20 and not 0.
        builder.define(MODE, MODE_WINDUP);
        builder.define(DAMAGE, 0f);
        builder.define(MAX_RADIUS, 1f);
        builder.define(KNOCKBACK, 0f);
        builder.define(KNOCKBACK_UP, 0f);
        builder.define(DURATION, 20);
        builder.define(TOTAL_DURATION, 20);
        builder.define(POWER, 0f);
        builder.define(DELAY, 0);
        builder.define(CAST_AT, 0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putByte("Mode", this.getEntityData().get(MODE));
        tag.putFloat("Damage", this.getEntityData().get(DAMAGE));
        tag.putFloat("MaxRadius", this.getEntityData().get(MAX_RADIUS));
        tag.putFloat("Knockback", this.getEntityData().get(KNOCKBACK));
        tag.putFloat("KnockbackUp", this.getEntityData().get(KNOCKBACK_UP));
        tag.putInt("Duration", this.getEntityData().get(DURATION));
        tag.putInt("TotalDuration", this.getEntityData().get(TOTAL_DURATION));
        // The hit set, currentRadius, the detonate flag, and the power, delay and cast-at values
        // are not written here, so they do not survive a save and reload through this tag.
        if (ownerId != null) tag.putUUID("Owner", ownerId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.getEntityData().set(MODE, tag.getByte("Mode"));
        this.getEntityData().set(DAMAGE, tag.getFloat("Damage"));
        this.getEntityData().set(MAX_RADIUS, tag.getFloat("MaxRadius"));
        this.getEntityData().set(KNOCKBACK, tag.getFloat("Knockback"));
        this.getEntityData().set(KNOCKBACK_UP, tag.getFloat("KnockbackUp"));
        this.getEntityData().set(DURATION, tag.getInt("Duration"));
        this.getEntityData().set(TOTAL_DURATION, tag.getInt("TotalDuration"));
        // A missing Owner key leaves ownerId as it was and not reset to null.
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");
    }
}
