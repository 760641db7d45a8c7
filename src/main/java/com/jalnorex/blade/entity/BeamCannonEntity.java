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

/**
 * Straight-moving beam that damages each living target once along the segment it covers each tick,
 * then bursts where it ends its life.
 */
public class BeamCannonEntity extends AbstractFxEntity {
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DAMAGE =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(BeamCannonEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Server-only record of targets already hit, and not saved, so a beam reloaded from disk can
     * hit the same targets again.
     */
    private final Set<UUID> hit = new HashSet<>();

    public BeamCannonEntity(EntityType<? extends BeamCannonEntity> type, Level level) {
        super(type, level);
    }

    public void launch(Player owner, Vec3 direction, float damage, float radius, int lifetimeTicks) {
        this.setOwner(owner);
        this.setPower(1f);
        // Stored normalized, so aimPitch and the knockback direction stay correct whatever length
        // the caller passes.
        Vec3 dir = direction.m_82541_();
        this.m_20088_().m_135381_(DIR_X, (float) dir.f_82479_);
        this.m_20088_().m_135381_(DIR_Y, (float) dir.f_82480_);
        this.m_20088_().m_135381_(DIR_Z, (float) dir.f_82481_);
        this.m_20088_().m_135381_(DAMAGE, damage);
        this.m_20088_().m_135381_(RADIUS, radius);
        // A lifetime of at least 1, so the first call to advance ends the beam at once instead of
        // going negative.
        this.m_20088_().m_135381_(LIFE, Math.max(1, lifetimeTicks));
        this.m_20256_(dir.m_82490_(BladeSkillConfig.BEAM_SPEED.get().floatValue()));
    }

    private Vec3 direction() {
        return new Vec3(
                this.m_20088_().m_135370_(DIR_X),
                this.m_20088_().m_135370_(DIR_Y),
                this.m_20088_().m_135370_(DIR_Z));
    }

    /**
     * Vertical aim angle of the current direction in degrees, positive = up.
     */
    public float aimPitch() {
        Vec3 d = direction();
        // This is the length in the horizontal plane; with a unit direction, pitch = atan2(y,
        // horiz).
        double horiz = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // Straight up or down is the atan2 singularity (horiz ~ 0): clamp to ±90.
        if (horiz < 1.0e-5) {
            return d.f_82480_ >= 0 ? 90.0f : -90.0f;
        }
        return (float) Math.toDegrees(Math.atan2(d.f_82480_, horiz));
    }

    private float chargeFraction() {
        float min = BladeSkillConfig.BEAM_RADIUS_MIN.get().floatValue();
        float max = BladeSkillConfig.BEAM_RADIUS_MAX.get().floatValue();
        // If the config range is empty or reversed, the beam counts as fully charged and the
        // division by zero is skipped.
        if (max <= min + 0.0001f) return 1.0f;
        // Example: with min 0.5, max 2.5 and radius 1.5, the result is 0.5.
        return Math.max(0.0f, Math.min(1.0f, (this.m_20088_().m_135370_(RADIUS) - min) / (max - min)));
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
        return this.ownerId != null && other instanceof Player player && player.m_20148_().equals(this.ownerId);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The windup is counted down only on the server; the client keeps ticking and moving
        // through the windup.
        if (this.isServerTick() && this.tickDelay()) {
            return;
        }
        Vec3 from = this.m_20182_();
        // The position is taken before moving, so the damage and trail cover the full swept
        // segment, not just the end point.
        this.advance();
        // advance may have called expire this tick, which already did its final damage and
        // discard.
        if (this.m_213877_()) {
            return;
        }
        float radius = this.m_20088_().m_135370_(RADIUS);
        if (!this.isServerTick()) {
            FxParticles.beamTrail(this.m_9236_(), from, this.m_20182_(), this.direction(), radius);
            return;
        }
        this.damage(from, this.m_20182_(), radius);
    }

    private void advance() {
        // LIFE is decremented on both sides, so the client expires the beam locally as well.
        int life = this.m_20088_().m_135370_(LIFE) - 1;
        if (life <= 0) {
            this.m_20088_().m_135381_(LIFE, 0);
            expire();
            return;
        }
        this.m_20088_().m_135381_(LIFE, life);
        // Move straight by the velocity each tick, phasing through terrain, and face the
        // direction of travel.
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        // Yaw follows Minecraft's convention: atan2(-x, z), in degrees.
        this.m_146922_((float) Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_)));
        // Position is set directly, with no collision, so the beam passes through terrain.
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    private void damage(Vec3 from, Vec3 to, float radius) {
        float damage = this.m_20088_().m_135370_(DAMAGE);
        if (damage <= 0) return;
        Player owner = this.ownerPlayer();
        float hitRadius = radius * BladeSkillConfig.BEAM_HIT_SCALE.get().floatValue();
        // Broad query over the inflated segment box; the clip test below then keeps only what the
        // beam line really touches.
        AABB query = new AABB(from, to).m_82400_(hitRadius);
        Vec3 beamLine = from.m_82549_(to).m_82490_(0.5);
        for (LivingEntity target : this.m_9236_().m_6443_(
                LivingEntity.class, query, e -> e.m_6084_() && !this.isOwner(e))) {
            // A null result means the segment misses the target's inflated box, even if it is
            // inside the broad query box.
            if (target.m_20191_().m_82400_(hitRadius).m_82371_(from, to) == null) {
                continue;
            }
            // Each target is hit at most once per beam.
            if (!this.hit.add(target.m_20148_())) {
                continue;
            }
            DamageSource source = owner != null
                    ? this.m_9236_().m_269111_().m_269075_(owner)
                    : this.m_9236_().m_269111_().m_269425_();
            target.m_6469_(source, damage);
            Vec3 away = target.m_20182_().m_82546_(beamLine);
            // A target sitting at the segment midpoint would give a zero vector that cannot be
            // normalized, so it is pushed straight up.
            if (away.m_82556_() < 1.0e-4) {
                away = new Vec3(0, 1, 0);
            }
            away = away.m_82541_();
            target.m_5997_(away.f_82479_ * 0.5, 0.20, away.f_82481_ * 0.5);
            // Marks velocity as changed so the knockback is sent to the client.
            target.f_19864_ = true;
        }
    }

    private void expire() {
        if (this.isServerTick()) {
            float radius = this.m_20088_().m_135370_(RADIUS);
            Vec3 at = this.m_20182_();
            // A zero-length segment at the end point: the burst only hits targets whose inflated
            // box contains that point, and never targets already hit.
            this.damage(at, at, radius);
            if (this.m_9236_() instanceof ServerLevel server) {
                FxParticles.beamImpact(server, at, radius);
            }
            ServerPlayer owner = this.ownerServerPlayer();
            if (owner != null) {
                SkillManager.impactFeedback(owner);
            }
        }
        // Discarded on both sides; the server's call is the one that counts.
        this.m_146870_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0, so switching from the windup loop to spawn-then-fly happens at
        // once.
        controllers.add(new AnimationController<>(this, "beam_cannon", 0, state -> {
            // During the windup only loop "fly"; once it fires, play "spawn" then loop "fly".
            RawAnimation anim = this.isWaiting()
                    ? RawAnimation.begin().thenLoop("animation.bladeart.beam_cannon.fly")
                    : RawAnimation.begin()
                            .thenPlay("animation.bladeart.beam_cannon.spawn")
                            .thenLoop("animation.bladeart.beam_cannon.fly");
            // Setting the animation again on every tick would restart it, so it is only set when
            // it changes.
            if (!state.isCurrentAnimation(anim)) {
                state.setAnimation(anim);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    protected void m_8097_() {
        // The default direction is +Z with a non-zero radius, so a beam that is never launched
        // still has usable values.
        this.f_19804_.m_135372_(DIR_X, 0.0f);
        this.f_19804_.m_135372_(DIR_Y, 0.0f);
        this.f_19804_.m_135372_(DIR_Z, 1.0f);
        this.f_19804_.m_135372_(DAMAGE, 0.0f);
        this.f_19804_.m_135372_(RADIUS, 0.5f);
        this.f_19804_.m_135372_(LIFE, 0);
        this.f_19804_.m_135372_(POWER, 0.0f);
        this.f_19804_.m_135372_(DELAY, 0);
        this.f_19804_.m_135372_(CAST_AT, 0);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // LIFE, power, owner and the windup are not saved; after a reload LIFE falls back to 0, so
        // the next tick expires the beam.
        tag.m_128350_("DirX", this.m_20088_().m_135370_(DIR_X));
        tag.m_128350_("DirY", this.m_20088_().m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.m_20088_().m_135370_(DIR_Z));
        tag.m_128350_("Damage", this.m_20088_().m_135370_(DAMAGE));
        tag.m_128350_("Radius", this.m_20088_().m_135370_(RADIUS));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_20088_().m_135381_(DIR_X, tag.m_128457_("DirX"));
        this.m_20088_().m_135381_(DIR_Y, tag.m_128457_("DirY"));
        this.m_20088_().m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        this.m_20088_().m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.m_20088_().m_135381_(RADIUS, tag.m_128457_("Radius"));
    }
}
