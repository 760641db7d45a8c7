package com.jalnorex.blade.entity;

import com.jalnorex.blade.fx.FxParticles;
import com.jalnorex.blade.skill.SkillManager;

import net.minecraft.core.BlockPos;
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

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Spirit Meteor: a flaming meteor that hovers over a chosen ground point, drops straight down,
 * and on impact explodes in an AoE that damages and knocks back nearby mobs, leaving a shockwave.
 *
 * <p>{@link #aim(Player, float, float, float, float, double, double, double, int)} receives the
 * aim point and snaps it to the solid surface beneath. An optional windup (delay) keeps the
 * meteor dormant for that many ticks before it starts.
 */
public class MeteorEntity extends AbstractFxEntity {

    /** Ticks the meteor hovers after the windup before it starts to fall. */
    public static final int WARNING_TICKS = 28;

    /** Height above the aim point where the meteor begins (scaled by power). */
    private static final double HOVER_HEIGHT = 22.0D;
    /**
     * A fallback limit on fxTicks, windup included, so a meteor whose target is unreachable still
     * impacts.
     */
    private static final int MAX_LIFETIME = 150;
    private static final int GROUND_SCAN_DEPTH = 64;

    private static final EntityDataAccessor<Float> DAMAGE =
            SynchedEntityData.m_135353_(MeteorEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(MeteorEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> KNOCKBACK =
            SynchedEntityData.m_135353_(MeteorEntity.class, EntityDataSerializers.f_135029_);

    private double targetX;
    private double targetY;
    private double targetZ;
    private double startY;
    private boolean impacted;

    public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Aim the meteor at a world point. The point is snapped down to the surface under it, so the
     * meteor lands on the ground there.
     *
     * @param delayTicks ticks before the meteor becomes active (the windup)
     */
    public void aim(Player owner, float damage, float hitRadius, float knockback, float power,
                    double aimX, double aimZ, double aimFromY, int delayTicks) {
        this.setOwner(owner);
        this.setPower(power);
        this.setDelay(delayTicks);
        this.targetX = aimX;
        this.targetZ = aimZ;
        this.targetY = findGroundY(this.m_9236_(), aimX, aimZ, aimFromY);
        this.m_20088_().m_135381_(DAMAGE, damage);
        this.m_20088_().m_135381_(RADIUS, hitRadius);
        this.m_20088_().m_135381_(KNOCKBACK, knockback);
        // Example: at power 1, the meteor starts 22 × 1.2 = 26.4 blocks above the ground; at power
        // 0, it starts 18.7 blocks above.
        this.startY = this.targetY + HOVER_HEIGHT * (0.85D + 0.35D * power);
        this.m_6034_(this.targetX, this.startY, this.targetZ);
    }

    /**
     * Snap a point down to the highest solid surface at/below {@code startY}, scanning a bounded
     * depth and never below the world's minimum build height. Falls back to {@code startY} if
     * nothing is found.
     */
    public static double findGroundY(Level level, double x, double z, double startY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The scan goes down at most 64 blocks from the aim height; if it finds no solid block, it
        // returns the unsnapped aim height.
        int start = (int) Math.floor(startY);
        for (int i = 0; i < GROUND_SCAN_DEPTH; i++) {
            int y = start - i;
            cursor.m_122178_((int) Math.floor(x), y, (int) Math.floor(z));
            if (level.m_8055_(cursor).m_60804_(level, cursor)) {
                // The scan tests a block at or below the world floor once before stopping.
                return y + 1.0D; // land one block above the surface so it rests on it
            }
            if (y <= level.m_141937_()) {
                break;
            }
        }
        return startY;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client visuals: the flaming core and trail once the windup is over.
        if (!this.isServerTick()) {
            if (!this.isWaiting()) {
                int elapsed = this.getElapsed();
                // Hover progress, 0..1 over the hover phase, then held at 1 while falling.
                float progress = elapsed <= WARNING_TICKS ? Math.min(1.0F, Math.max(0.0F, elapsed) / (float) WARNING_TICKS) : 1.0F;
                FxParticles.meteorCore(this.m_9236_(), this.m_20182_(), this.getPower());
                FxParticles.flameTrail(this.m_9236_(), this.m_20182_(), progress, this.getPower());
            }
            return;
        }
        // Only the server advances the fall and triggers impact; clients just follow the synced
        // position.
        if (this.impacted || this.tickDelay()) {
            return;
        }
        int gaElapsed = this.getElapsed();
        // Example: 3 ticks after the hover phase, the meteor falls 0.4 + 3 × 0.22 = 1.06 blocks
        // that tick.
        if (gaElapsed > WARNING_TICKS) {
            // Falls faster each tick after the hover phase.
            double t = gaElapsed - WARNING_TICKS;
            double fall = 0.4D + t * 0.22D;
            this.m_6034_(this.m_20185_(), this.m_20186_() - fall, this.m_20189_());
        } else {
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }

        // The check is at or below the target, because a fast fall can skip past targetY in one
        // step.
        if (this.m_20186_() <= this.targetY || this.getFxTick() >= MAX_LIFETIME) {
            this.impact();
        }
    }

    private void impact() {
        // Set first so any later tick before removal does nothing.
        this.impacted = true;
        Level level = this.m_9236_();
        float radius = this.m_20088_().m_135370_(RADIUS);
        float damage = this.m_20088_().m_135370_(DAMAGE);
        float knockback = this.m_20088_().m_135370_(KNOCKBACK);
        Player owner = this.ownerPlayer();

        // The impact is centred on targetY rather than the current Y, which can overshoot below
        // ground.
        Vec3 ground = new Vec3(this.m_20185_(), this.targetY, this.m_20189_());
        if (level instanceof ServerLevel server) {
            FxParticles.meteorImpact(server, ground, radius, this.getPower());
        }

        AABB box = AABB.m_165882_(ground, radius * 2.0D, radius * 2.0D, radius * 2.0D);
        // Owner exclusion compares objects, so it only works while the owner is loaded.
        for (LivingEntity target : level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && owner != e)) {
            // The box is wider than needed; this distance check keeps the hit area spherical.
            if (target.m_20238_(ground) > radius * radius) {
                continue;
            }
            DamageSource source = owner != null
                    ? level.m_269111_().m_269075_(owner)
                    : level.m_269111_().m_269425_();
            target.m_6469_(source, damage);
            Vec3 away = target.m_20182_().m_82546_(ground);
            if (away.m_82556_() < 1.0e-4) {
                away = new Vec3(0, 1, 0);
            }
            away = away.m_82541_();
            target.m_5997_(away.f_82479_ * knockback, 0.65, away.f_82481_ * knockback);
            target.f_19864_ = true;
        }

        // Leftover shockwave ground effect.
        ShockRingEntity ring = ModEntities.SHOCK_RING.get().m_20615_(level);
        if (ring != null) {
            // The shockwave is 1.8 times the hit radius and lasts 14 ticks; it carries the owner
            // and power.
            ring.expand(owner, radius * 1.8f, 0f, 0f, 0f, 14, this.getPower(), 0);
            ring.m_6034_(this.m_20185_(), this.targetY + 0.2, this.m_20189_());
            level.m_7967_(ring);
        }

        if (owner != null) {
            SkillManager.impactFeedback(this.ownerServerPlayer());
        }
        this.m_146870_();
    }

    /** Visible meteor scale, larger with power. */
    public float meteorScale() {
        return 0.7F + 0.55F * this.getPower();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "meteor", 0, state -> {
            RawAnimation anim = this.getElapsed() > WARNING_TICKS
                    ? RawAnimation.begin().thenLoop("animation.bladeart.meteor.fall")
                    : RawAnimation.begin().thenLoop("animation.bladeart.meteor.gather");
            if (!state.isCurrentAnimation(anim)) {
                state.setAnimation(anim);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DAMAGE, 0.0f);
        this.f_19804_.m_135372_(RADIUS, 1.0f);
        this.f_19804_.m_135372_(KNOCKBACK, 0.0f);
        this.f_19804_.m_135372_(POWER, 0.0f);
        this.f_19804_.m_135372_(DELAY, 0);
        this.f_19804_.m_135372_(CAST_AT, 0);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The synced POWER and windup values are not written, so a reloaded meteor has power 0 and
        // no windup.
        tag.m_128347_("TargetX", this.targetX);
        tag.m_128347_("TargetY", this.targetY);
        tag.m_128347_("TargetZ", this.targetZ);
        tag.m_128347_("StartY", this.startY);
        tag.m_128350_("Damage", this.m_20088_().m_135370_(DAMAGE));
        tag.m_128350_("Radius", this.m_20088_().m_135370_(RADIUS));
        tag.m_128350_("Knockback", this.m_20088_().m_135370_(KNOCKBACK));
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.targetX = tag.m_128459_("TargetX");
        this.targetY = tag.m_128459_("TargetY");
        this.targetZ = tag.m_128459_("TargetZ");
        // Older saves without StartY fall back to the target height.
        this.startY = tag.m_128441_("StartY") ? tag.m_128459_("StartY") : this.targetY;
        this.m_20088_().m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.m_20088_().m_135381_(RADIUS, tag.m_128457_("Radius"));
        this.m_20088_().m_135381_(KNOCKBACK, tag.m_128457_("Knockback"));
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
    }
}
