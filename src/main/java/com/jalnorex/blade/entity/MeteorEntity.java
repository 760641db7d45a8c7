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
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> KNOCKBACK =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.FLOAT);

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
        this.targetY = findGroundY(this.level(), aimX, aimZ, aimFromY);
        this.getEntityData().set(DAMAGE, damage);
        this.getEntityData().set(RADIUS, hitRadius);
        this.getEntityData().set(KNOCKBACK, knockback);
        // Example: at power 1, the meteor starts 22 × 1.2 = 26.4 blocks above the ground; at power
        // 0, it starts 18.7 blocks above.
        this.startY = this.targetY + HOVER_HEIGHT * (0.85D + 0.35D * power);
        this.setPos(this.targetX, this.startY, this.targetZ);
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
            cursor.set((int) Math.floor(x), y, (int) Math.floor(z));
            if (level.getBlockState(cursor).isSolidRender(level, cursor)) {
                // The scan tests a block at or below the world floor once before stopping.
                return y + 1.0D; // land one block above the surface so it rests on it
            }
            if (y <= level.getMinBuildHeight()) {
                break;
            }
        }
        return startY;
    }

    @Override
    public void tick() {
        super.tick();

        // Client visuals: the flaming core and trail once the windup is over.
        if (!this.isServerTick()) {
            if (!this.isWaiting()) {
                int elapsed = this.getElapsed();
                // Hover progress, 0..1 over the hover phase, then held at 1 while falling.
                float progress = elapsed <= WARNING_TICKS ? Math.min(1.0F, Math.max(0.0F, elapsed) / WARNING_TICKS) : 1.0F;
                FxParticles.meteorCore(this.level(), this.position(), this.getPower());
                FxParticles.flameTrail(this.level(), this.position(), progress, this.getPower());
            }
            return;
        }
        // Only the server advances the fall and triggers impact; clients just follow the synced
        // position.
        if (this.impacted || this.tickDelay()) {
            return;
        }
        int elapsed = this.getElapsed();
        // Example: 3 ticks after the hover phase, the meteor falls 0.4 + 3 × 0.22 = 1.06 blocks
        // that tick.
        if (elapsed > WARNING_TICKS) {
            // Falls faster each tick after the hover phase.
            double t = elapsed - WARNING_TICKS;
            double fall = 0.4D + t * 0.22D;
            this.setPos(this.getX(), this.getY() - fall, this.getZ());
        } else {
            this.setDeltaMovement(0.0D, 0.0D, 0.0D);
        }

        // The check is at or below the target, because a fast fall can skip past targetY in one
        // step.
        if (this.getY() <= this.targetY || this.getFxTick() >= MAX_LIFETIME) {
            this.impact();
        }
    }

    private void impact() {
        // Set first so any later tick before removal does nothing.
        this.impacted = true;
        Level level = this.level();
        float radius = this.getEntityData().get(RADIUS);
        float damage = this.getEntityData().get(DAMAGE);
        float knockback = this.getEntityData().get(KNOCKBACK);
        Player owner = this.ownerPlayer();

        // The impact is centred on targetY rather than the current Y, which can overshoot below
        // ground.
        Vec3 ground = new Vec3(this.getX(), this.targetY, this.getZ());
        if (level instanceof ServerLevel server) {
            FxParticles.meteorImpact(server, ground, radius, this.getPower());
        }

        AABB box = AABB.ofSize(ground, radius * 2.0D, radius * 2.0D, radius * 2.0D);
        // Owner exclusion compares objects, so it only works while the owner is loaded.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, e -> e.isAlive() && owner != e)) {
            // The box is wider than needed; this distance check keeps the hit area spherical.
            if (target.distanceToSqr(ground) > radius * radius) {
                continue;
            }
            DamageSource source = owner != null
                    ? level.damageSources().playerAttack(owner)
                    : level.damageSources().magic();
            target.hurt(source, damage);
            Vec3 away = target.position().subtract(ground);
            if (away.lengthSqr() < 1.0e-4) {
                away = new Vec3(0, 1, 0);
            }
            away = away.normalize();
            target.push(away.x * knockback, 0.65, away.z * knockback);
            target.hurtMarked = true;
        }

        // Leftover shockwave ground effect.
        ShockRingEntity ring = ModEntities.SHOCK_RING.get().create(level);
        if (ring != null) {
            // The shockwave is 1.8 times the hit radius and lasts 14 ticks; it carries the owner
            // and power.
            ring.expand(owner, radius * 1.8f, 0f, 0f, 0f, 14, this.getPower(), 0);
            ring.setPos(this.getX(), this.targetY + 0.2, this.getZ());
            level.addFreshEntity(ring);
        }

        if (owner != null) {
            SkillManager.impactFeedback(this.ownerServerPlayer());
        }
        this.discard();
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
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DAMAGE, 0.0f);
        builder.define(RADIUS, 1.0f);
        builder.define(KNOCKBACK, 0.0f);
        builder.define(POWER, 0.0f);
        builder.define(DELAY, 0);
        builder.define(CAST_AT, 0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // POWER and the remaining windup are written too, so a reloaded meteor keeps both.
        tag.putFloat("Power", this.getPower());
        tag.putInt("Delay", this.getEntityData().get(DELAY));
        tag.putDouble("TargetX", this.targetX);
        tag.putDouble("TargetY", this.targetY);
        tag.putDouble("TargetZ", this.targetZ);
        tag.putDouble("StartY", this.startY);
        tag.putFloat("Damage", this.getEntityData().get(DAMAGE));
        tag.putFloat("Radius", this.getEntityData().get(RADIUS));
        tag.putFloat("Knockback", this.getEntityData().get(KNOCKBACK));
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.targetX = tag.getDouble("TargetX");
        this.targetY = tag.getDouble("TargetY");
        this.targetZ = tag.getDouble("TargetZ");
        // Older saves without StartY fall back to the target height.
        this.startY = tag.contains("StartY") ? tag.getDouble("StartY") : this.targetY;
        this.getEntityData().set(DAMAGE, tag.getFloat("Damage"));
        this.getEntityData().set(RADIUS, tag.getFloat("Radius"));
        this.getEntityData().set(KNOCKBACK, tag.getFloat("Knockback"));
        this.setPower(tag.getFloat("Power"));
        this.setDelay(tag.getInt("Delay"));
        if (tag.hasUUID("Owner")) {
            this.ownerId = tag.getUUID("Owner");
        }
    }
}
