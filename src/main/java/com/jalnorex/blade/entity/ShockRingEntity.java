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
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   DAMAGE        =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   MAX_RADIUS    =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   KNOCKBACK     =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   KNOCKBACK_UP  =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION      =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TOTAL_DURATION =
            SynchedEntityData.m_135353_(ShockRingEntity.class, EntityDataSerializers.f_135028_);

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
        this.m_20088_().m_135381_(MODE, MODE_WINDUP);
        this.m_20088_().m_135381_(MAX_RADIUS, (float) maxRadius);
        this.m_20088_().m_135381_(DURATION, Math.max(1, durationTicks));
        this.m_20088_().m_135381_(TOTAL_DURATION, Math.max(1, durationTicks));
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
        this.m_20088_().m_135381_(MODE, MODE_EXPAND);
        this.m_20088_().m_135381_(MAX_RADIUS, (float) maxRadius);
        this.m_20088_().m_135381_(DAMAGE, damage);
        this.m_20088_().m_135381_(KNOCKBACK, knockback);
        this.m_20088_().m_135381_(KNOCKBACK_UP, knockbackUp);
        this.m_20088_().m_135381_(DURATION, Math.max(1, durationTicks));
        this.m_20088_().m_135381_(TOTAL_DURATION, Math.max(1, durationTicks));
        this.currentRadius = 0.2f;
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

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
            if (m_9236_() instanceof ServerLevel sl) {
                SkillManager.shockDetonate(
                        sl, m_20182_().m_82520_(0, 0.1, 0), getPower());
                notifyImpact();
            }
        }

        // Each server tick after the delay takes one tick off DURATION; reaching zero discards the
        // entity before any growth or damage runs, so a duration of 1 lives a single tick and
        // never damages.
        int left = this.m_20088_().m_135370_(DURATION) - 1;
        if (left <= 0) {
            m_146870_(); // lifetime over
            return;
        }
        this.m_20088_().m_135381_(DURATION, left);

        byte mode = this.m_20088_().m_135370_(MODE);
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
        float max = this.m_20088_().m_135370_(MAX_RADIUS);
        // TOTAL_DURATION is clamped again here because reading from a tag can yield 0, and
        // dividing by it would give an infinite or NaN progress.
        int total = Math.max(1, this.m_20088_().m_135370_(TOTAL_DURATION));
        // With TOTAL_DURATION 20 and 15 ticks left, p is 0.25 and eased is 1 - 0.75^3, about 0.58,
        // so a 6-block ring sits near 3.5 blocks.
        float p = 1f - (float) durationLeft / total;          // 0 at start -> 1 done
        float eased = 1f - (float) Math.pow(1f - p, 3);       // fast burst, settles
        // The floor of 0.2 keeps the radius at the starting size when maxRadius is zero or
        // negative, or when p is still near 0.
        return Math.max(0.2f, max * eased);
    }

    private void drawRing() {
        Vec3 o = m_20182_();
        float power = getPower();
        byte mode = this.m_20088_().m_135370_(MODE);
        if (mode == MODE_WINDUP) {
            FxParticles.warningRing(m_9236_(), o, this.m_20088_().m_135370_(MAX_RADIUS), power);
            return;
        }
        // The client reads the synced DURATION through the same easing as the server, so the drawn
        // frontier and the damage radius stay in step apart from sync lag.
        float r = radiusAt(this.m_20088_().m_135370_(DURATION));
        FxParticles.expandingRing(m_9236_(), o, r, power, ringDensity(r));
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
        float damage = this.m_20088_().m_135370_(DAMAGE);
        // Zero or negative damage skips the hit scan entirely, so no knockback is applied and no
        // victims get recorded in the hit set.
        if (damage <= 0) return;

        Player owner = ownerPlayer();
        double r = currentRadius;
        // The box has side 2r, so it holds the whole sphere of radius r; the distance test below
        // trims it down to the sphere.
        AABB box = AABB.m_165882_(m_20182_(), r * 2, r * 2, r * 2);

        // Comparing owner with each entity leaves the caster out; when the owner cannot be
        // resolved and is null, every living entity counts.
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && owner != e)) {
            // Spherical check, not just box — corners of the AABB don't count.
            if (victim.m_20238_(m_20182_()) > r * r) continue;
            // The hit set keys on UUID, so each entity is damaged once per ring however many ticks
            // it stays inside the growing radius.
            if (!hit.add(victim.m_20148_())) continue;

            // With no resolvable owner the damage comes from a generic source, so nobody is
            // credited with the kill.
            DamageSource src = owner != null
                    ? m_9236_().m_269111_().m_269075_(owner)
                    : m_9236_().m_269111_().m_269425_();
            victim.m_6469_(src, damage);

            Vec3 d = victim.m_20182_().m_82546_(m_20182_());
            // A victim standing on the centre has no usable direction, so the push falls back to
            // straight up and normalising does not divide by zero.
            if (d.m_82556_() < 1.0E-4) d = new Vec3(0, 1, 0);
            d = d.m_82541_();
            float k = this.m_20088_().m_135370_(KNOCKBACK);
            float up = this.m_20088_().m_135370_(KNOCKBACK_UP);
            // Only the horizontal part of the unit direction is scaled by knockback; the vertical
            // push is the fixed KNOCKBACK_UP value whatever the height difference.
            victim.m_5997_(d.f_82479_ * k, up, d.f_82481_ * k);
            // Marking the victim's motion as changed makes the server send the new velocity to
            // clients right away.
            victim.f_19864_ = true;
        }
    }

    /** Sends impact feedback to the owner. */
    public void notifyImpact() {
        SkillManager.impactFeedback(ownerServerPlayer());
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        // These defaults are what a client sees before the caster's values sync, which is why the
        // duration starts at 20 and not 0.
        this.f_19804_.m_135372_(MODE, MODE_WINDUP);
        this.f_19804_.m_135372_(DAMAGE, 0f);
        this.f_19804_.m_135372_(MAX_RADIUS, 1f);
        this.f_19804_.m_135372_(KNOCKBACK, 0f);
        this.f_19804_.m_135372_(KNOCKBACK_UP, 0f);
        this.f_19804_.m_135372_(DURATION, 20);
        this.f_19804_.m_135372_(TOTAL_DURATION, 20);
        this.f_19804_.m_135372_(POWER, 0f);
        this.f_19804_.m_135372_(DELAY, 0);
        this.f_19804_.m_135372_(CAST_AT, 0);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128344_("Mode", this.m_20088_().m_135370_(MODE));
        tag.m_128350_("Damage", this.m_20088_().m_135370_(DAMAGE));
        tag.m_128350_("MaxRadius", this.m_20088_().m_135370_(MAX_RADIUS));
        tag.m_128350_("Knockback", this.m_20088_().m_135370_(KNOCKBACK));
        tag.m_128350_("KnockbackUp", this.m_20088_().m_135370_(KNOCKBACK_UP));
        tag.m_128405_("Duration", this.m_20088_().m_135370_(DURATION));
        tag.m_128405_("TotalDuration", this.m_20088_().m_135370_(TOTAL_DURATION));
        // The hit set, currentRadius, the detonate flag, and the power, delay and cast-at values
        // are not written here, so they do not survive a save and reload through this tag.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_20088_().m_135381_(MODE, tag.m_128445_("Mode"));
        this.m_20088_().m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.m_20088_().m_135381_(MAX_RADIUS, tag.m_128457_("MaxRadius"));
        this.m_20088_().m_135381_(KNOCKBACK, tag.m_128457_("Knockback"));
        this.m_20088_().m_135381_(KNOCKBACK_UP, tag.m_128457_("KnockbackUp"));
        this.m_20088_().m_135381_(DURATION, tag.m_128451_("Duration"));
        this.m_20088_().m_135381_(TOTAL_DURATION, tag.m_128451_("TotalDuration"));
        // A missing Owner key leaves ownerId as it was and not reset to null.
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
    }
}
