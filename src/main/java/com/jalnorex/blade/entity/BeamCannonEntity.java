/*
 * A beam projectile that, after an optional windup, moves in a straight line at a fixed speed,
 * damages living things along the path it swept each tick, and at the end of its lifetime strikes
 * once more where it stopped, then removes itself. launch writes the direction, damage, radius and
 * lifetime into synced data, so the client can rebuild the direction and radius for its trail
 * particles and read the radius for the beam size. Each active tick runs advance on both sides.
 * After that the client draws particles and the server deals damage. The hit set is shared by the
 * per-tick damage and the final strike, so a target already struck is skipped.
 */
package com.jalnorex.blade.entity;

import com.jalnorex.blade.config.BladeSkillConfig;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class BeamCannonEntity extends AbstractFxEntity {
    /**
     * The direction is stored as three synced floats, so the client can rebuild it for the trail
     * and for aimPitch.
     */
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DAMAGE =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.defineId(BeamCannonEntity.class, EntityDataSerializers.INT);

    /**
     * Holds the UUIDs of targets this beam has already damaged. It only fills on the server,
     * because damage runs only there, and it is not saved.
     */
    private final Set<UUID> hit = new HashSet<>();

    public BeamCannonEntity(EntityType<? extends BeamCannonEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The velocity is the normalized direction times BEAM_SPEED. Lifetime is clamped to at least
     * 1: with LIFE 1, the first active tick decrements it to 0 and the beam expires at once. Power
     * is fixed at 1.
     */
    public void launch(Player owner, Vec3 direction, float damage, float radius, int lifetimeTicks) {
        this.setOwner(owner);
        this.setPower(1f);
        Vec3 dir = direction.normalize();
        this.getEntityData().set(DIR_X, (float) dir.x);
        this.getEntityData().set(DIR_Y, (float) dir.y);
        this.getEntityData().set(DIR_Z, (float) dir.z);
        this.getEntityData().set(DAMAGE, damage);
        this.getEntityData().set(RADIUS, radius);
        this.getEntityData().set(LIFE, Math.max(1, lifetimeTicks));
        this.setDeltaMovement(dir.scale(BladeSkillConfig.BEAM_SPEED.get().floatValue()));
    }

    private Vec3 direction() {
        return new Vec3(
                this.getEntityData().get(DIR_X),
                this.getEntityData().get(DIR_Y),
                this.getEntityData().get(DIR_Z));
    }

    /**
     * Vertical aim angle of the current direction in degrees, positive = up.
     */
    public float aimPitch() {
        Vec3 d = direction();
        // Example: d = (0.6, 0.8, 0) gives horiz = 0.6, and atan2(0.8, 0.6) is about 53.13 degrees
        // up.
        double horiz = Math.sqrt(d.x * d.x + d.z * d.z);
        // Straight up or down is the atan2 singularity (horiz ~ 0): clamp to ±90.
        if (horiz < 1.0e-5) {
            return d.y >= 0 ? 90.0f : -90.0f;
        }
        return (float) Math.toDegrees(Math.atan2(d.y, horiz));
    }

    /**
     * Maps RADIUS linearly from [min, max] onto 0..1 and clamps it. Example: min 0.5, max 2.5,
     * radius 1.5 gives 0.5, which makes the thickness 1.7 and the length 0.71. A range that is
     * empty or inverted returns 1.
     */
    private float chargeFraction() {
        float min = BladeSkillConfig.BEAM_RADIUS_MIN.get().floatValue();
        float max = BladeSkillConfig.BEAM_RADIUS_MAX.get().floatValue();
        if (max <= min + 0.0001f) return 1.0f;
        return Math.max(0.0f, Math.min(1.0f, (this.getEntityData().get(RADIUS) - min) / (max - min)));
    }

    /** Visible beam thickness, growing with charge. */
    public float beamThickness() {
        return 0.90f + 1.60f * this.chargeFraction();
    }

    /**
     * Visible beam-core length, growing with charge. Never zero, so the beam always shows even
     * just after launch.
     */
    public float beamLength() {
        return 0.42f + 0.58f * this.chargeFraction();
    }

    private boolean isOwner(LivingEntity other) {
        return this.ownerId != null && other instanceof Player player && player.getUUID().equals(this.ownerId);
    }

    @Override
    public void tick() {
        super.tick();
        // The windup is counted down on the server; the client waits on the synced DELAY.
        if (this.isServerTick() ? this.tickDelay() : this.isWaiting()) {
            return;
        }
        // The start point is captured before moving, so from..position() is exactly the segment
        // swept this tick.
        Vec3 from = this.position();
        this.advance();
        // advance may have expired and discarded the beam. Stopping here avoids a second damage
        // pass or trail after removal.
        if (this.isRemoved()) {
            return;
        }
        float radius = this.getEntityData().get(RADIUS);
        if (!this.isServerTick()) {
            FxParticles.beamTrail(this.level(), from, this.position(), this.direction(), radius);
            return;
        }
        this.damage(from, this.position(), radius);
    }

    private void advance() {
        // Example with LIFE 3: the first two active ticks leave 2 and then 1 and move the beam.
        // The third reaches 0 and expires without moving, so the beam moves lifetimeTicks - 1
        // times.
        int life = this.getEntityData().get(LIFE) - 1;
        if (life <= 0) {
            this.getEntityData().set(LIFE, 0);
            expire();
            return;
        }
        this.getEntityData().set(LIFE, life);
        // Move straight by the velocity each tick, phasing through terrain, and face the
        // direction of travel.
        Vec3 motion = this.getDeltaMovement();
        Vec3 next = this.position().add(motion);
        // Yaw follows the direction of travel with +z as 0 degrees. A motion of (1, 0, 0) gives
        // atan2(-1, 0) = -90.
        this.setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        this.setPos(next.x, next.y, next.z);
    }

    private void damage(Vec3 from, Vec3 to, float radius) {
        float damage = this.getEntityData().get(DAMAGE);
        // Zero or negative damage skips the whole pass, knockback included.
        if (damage <= 0) return;
        Player owner = this.ownerPlayer();
        float hitRadius = radius * BladeSkillConfig.BEAM_HIT_SCALE.get().floatValue();
        // The broad query spans the whole segment, padded by the scaled hit radius. The exact test
        // per target follows below.
        AABB query = new AABB(from, to).inflate(hitRadius);
        // Knockback points away from the segment's midpoint.
        Vec3 midpoint = from.add(to).scale(0.5);
        // The filter drops dead entities and the owner, matched by UUID through isOwner.
        for (LivingEntity target : this.level().getEntitiesOfClass(
                LivingEntity.class, query, e -> e.isAlive() && !this.isOwner(e))) {
            // An empty clip means the segment misses the target's inflated box, even if it is
            // inside the broad query box; a box that holds the start point counts as hit.
            AABB box = target.getBoundingBox().inflate(hitRadius);
            if (!box.contains(from) && box.clip(from, to).isEmpty()) {
                continue;
            }
            // Each target is hit at most once per beam.
            if (!this.hit.add(target.getUUID())) {
                continue;
            }
            DamageSource source = owner != null
                    ? this.level().damageSources().playerAttack(owner)
                    : this.level().damageSources().magic();
            target.hurt(source, damage);
            // The push is 0.5 horizontally away from the midpoint plus 0.2 upward. A target
            // sitting on the midpoint is given a straight-up vector, so it gets no horizontal
            // push.
            Vec3 away = target.position().subtract(midpoint);
            if (away.lengthSqr() < 1.0e-4) {
                away = new Vec3(0, 1, 0);
            }
            away = away.normalize();
            target.push(away.x * 0.5, 0.20, away.z * 0.5);
            // Setting hurtMarked sends the changed velocity to clients.
            target.hurtMarked = true;
        }
    }

    private void expire() {
        if (this.isServerTick()) {
            float radius = this.getEntityData().get(RADIUS);
            Vec3 at = this.position();
            // The final strike uses a zero-length segment at the end point. Targets whose inflated
            // box contains that point are hit through the contains check, unless they are already
            // in the hit set.
            this.damage(at, at, radius);
            if (this.level() instanceof ServerLevel server) {
                FxParticles.beamImpact(server, at, radius);
            }
            ServerPlayer owner = this.ownerServerPlayer();
            if (owner != null) {
                SkillManager.impactFeedback(owner);
            }
        }
        // This runs on both sides, because the client also counts LIFE down in advance.
        this.discard();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length of 0 switches animations with no blending.
        controllers.add(new AnimationController<>(this, "beam_cannon", 0, state -> {
            // During the windup only loop "fly"; once it fires, play "spawn" then loop "fly".
            RawAnimation anim = this.isWaiting()
                    ? RawAnimation.begin().thenLoop("animation.bladeart.beam_cannon.fly")
                    : RawAnimation.begin()
                            .thenPlay("animation.bladeart.beam_cannon.spawn")
                            .thenLoop("animation.bladeart.beam_cannon.fly");
            // The animation is only set when it changes, so "spawn" is not restarted on every
            // frame.
            if (!state.isCurrentAnimation(anim)) {
                state.setAnimation(anim);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The defaults point the beam along +z with radius 0.5 and LIFE 0.
        builder.define(DIR_X, 0.0f);
        builder.define(DIR_Y, 0.0f);
        builder.define(DIR_Z, 1.0f);
        builder.define(DAMAGE, 0.0f);
        builder.define(RADIUS, 0.5f);
        builder.define(LIFE, 0);
        // The base class accessors are defined here as well, because getPower, isWaiting and
        // getElapsed read them.
        builder.define(POWER, 0.0f);
        builder.define(DELAY, 0);
        builder.define(CAST_AT, 0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Power, owner and the windup are not saved; LIFE is, so a reloaded beam flies on.
        tag.putInt("Life", this.getEntityData().get(LIFE));
        tag.putFloat("DirX", this.getEntityData().get(DIR_X));
        tag.putFloat("DirY", this.getEntityData().get(DIR_Y));
        tag.putFloat("DirZ", this.getEntityData().get(DIR_Z));
        tag.putFloat("Damage", this.getEntityData().get(DAMAGE));
        tag.putFloat("Radius", this.getEntityData().get(RADIUS));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read back as zero. A zero LIFE expires the beam on its first tick. The
        // windup is not restored, so a reloaded beam acts at once. The owner is not restored
        // either, so later hits use the magic damage source and no longer skip the owner.
        this.getEntityData().set(DIR_X, tag.getFloat("DirX"));
        this.getEntityData().set(DIR_Y, tag.getFloat("DirY"));
        this.getEntityData().set(DIR_Z, tag.getFloat("DirZ"));
        this.getEntityData().set(DAMAGE, tag.getFloat("Damage"));
        this.getEntityData().set(RADIUS, tag.getFloat("Radius"));
        this.getEntityData().set(LIFE, tag.getInt("Life"));
    }
}
