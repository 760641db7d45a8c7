/*
 * A straight-flying crescent whose state lives in synced entity data: launch normalises the
 * direction, stores damage, hit radius, knockback and lifetime, and sets a constant velocity from
 * config. After the base class's delay phase, each tick runs advance on both sides, which counts
 * LIFE down, turns the yaw along the velocity and moves the entity. The server then damages and
 * knocks back each living non-owner in a cube around the crescent at most once, tracked through
 * the hit set, while the client draws a trail. When LIFE runs out, burst spawns particles, gives
 * the owner feedback and discards the entity; the GeckoLib controller picks its pose from
 * isWaiting.
 */
package com.jalnorex.blade.entity;

import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.fx.FxParticles;
import com.jalnorex.blade.skill.SkillManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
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
 * A travelling crescent. It moves forwards at constant speed, damaging
 * everything in its hit box once, and bursts after {@code lifetimeTicks}.
 *
 * <p>Visuals are handled by a GeckoLib animation. The controller loops a
 * {@code ready} pose while waiting, then plays {@code spawn} once and loops
 * {@code fly}. The yaw follows the velocity vector so the crescent points
 * in the direction of travel.
 */
public class SlashWaveEntity extends AbstractFxEntity {

    /**
     * The direction is kept as three synced floats so the client's trail and knockback vector
     * match the server's without reading the velocity.
     */
    private static final EntityDataAccessor<Float>   DIR_X       =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   DIR_Y       =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   DIR_Z       =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   DAMAGE      =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   RADIUS      =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float>   KNOCKBACK   =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Ticks left before the burst; advance decrements it once per active tick.
     */
    private static final EntityDataAccessor<Integer> LIFE        =
            SynchedEntityData.defineId(SlashWaveEntity.class, EntityDataSerializers.INT);

    /**
     * UUIDs of entities already damaged; a repeat add fails, so a victim that stays inside the box
     * over several ticks is hit only once.
     */
    private final Set<UUID> hit = new HashSet<>();

    public SlashWaveEntity(EntityType<? extends SlashWaveEntity> type, Level level) {
        super(type, level);
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    /**
     * Launch a crescent with a finite lifetime.
     *
     * @param owner      damage attribution + immunity
     * @param direction  travel direction (normalized here)
     * @param hitRadius  tolerance around the crescent centre
     * @param lifetimeTicks burst after this many ticks
     */
    public void launch(Player owner, Vec3 direction,
                       float damage, float hitRadius, float knockback,
                       float power, int lifetimeTicks, int delayTicks) {
        setOwner(owner);
        setPower(power);
        setDelay(delayTicks);
        // Velocity is this unit vector times SLASH_SPEED in blocks per tick, e.g. direction (3, 0,
        // 4) becomes (0.6, 0, 0.8), and a speed of 1.5 gives a delta of (0.9, 0, 1.2).
        Vec3 n = direction.normalize();
        this.getEntityData().set(DIR_X, (float) n.x);
        this.getEntityData().set(DIR_Y, (float) n.y);
        this.getEntityData().set(DIR_Z, (float) n.z);
        this.getEntityData().set(DAMAGE, damage);
        this.getEntityData().set(RADIUS, hitRadius);
        this.getEntityData().set(KNOCKBACK, knockback);
        // The clamp turns a zero or negative lifetime into 1, so advance computes 0 on the first
        // active tick and bursts without moving.
        this.getEntityData().set(LIFE, Math.max(1, lifetimeTicks));
        this.setDeltaMovement(n.scale(BladeSkillConfig.SLASH_SPEED.get().floatValue()));
    }

    private Vec3 direction() {
        return new Vec3(
                this.getEntityData().get(DIR_X),
                this.getEntityData().get(DIR_Y),
                this.getEntityData().get(DIR_Z)
        );
    }

    /**
     * Immunity is matched by UUID, so with no stored owner id every living entity can be hit.
     */
    private boolean isOwner(Entity e) {
        return ownerId != null && e instanceof Player p && p.getUUID().equals(ownerId);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        super.tick();

        // The server returns while tickDelay reports the delay, and the client returns while
        // isWaiting holds; only after that does either side move the crescent.
        if (isServerTick()) {
            if (tickDelay()) return;      // still in the delay phase
        } else if (isWaiting()) {
            // Marker particle while the crescent waits to fire.
            FxParticles.spawn(level(), ParticleTypes.ELECTRIC_SPARK,
                    getX(), getY(), getZ(), 0, 0.05, 0);
            return;
        }

        // Advance also runs on the client, so the crescent keeps moving there between server
        // position updates.
        advance();

        if (!isServerTick()) {
            FxParticles.slashTrail(level(), position(), direction(), getPower());
        } else {
            float r = this.getEntityData().get(RADIUS);
            // The hit test uses only the cube of side 2r centred on the crescent, with no distance
            // check, so a radius of 1 covers a 2 × 2 × 2 block box.
            AABB box = AABB.ofSize(position(), r * 2.0, r * 2.0, r * 2.0);
            for (LivingEntity victim : level().getEntitiesOfClass(LivingEntity.class, box,
                    e -> e.isAlive() && !isOwner(e))) {
                if (!hit.add(victim.getUUID())) continue;
                damage(victim, direction());
            }
        }
    }

    /**
     * LIFE is decremented before moving, so a lifetime of 5 moves the crescent on four ticks and
     * bursts on the fifth without a final step.
     */
    private void advance() {
        int life = this.getEntityData().get(LIFE) - 1;
        if (life <= 0) {
            this.getEntityData().set(LIFE, 0);
            burst();
            return;
        }
        this.getEntityData().set(LIFE, life);

        Vec3 delta = this.getDeltaMovement();
        Vec3 next = this.position().add(delta);

        // Yaw is atan2(-x, z) in degrees, so travel along +z gives 0° and along +x gives -90°;
        // pitch is forced to 0, so a vertical component never tilts the model.
        float yawDeg = (float) Math.toDegrees(Math.atan2(-delta.x, delta.z));
        this.setYRot(yawDeg);
        this.setXRot(0);

        // The position is set directly from the velocity with no collision test, so the crescent
        // passes through blocks.
        this.setPos(next.x, next.y, next.z);
    }

    // ── Hit effect ────────────────────────────────────────────────────────────

    private void damage(LivingEntity victim, Vec3 dir) {
        Player owner = ownerPlayer();
        DamageSource src = owner != null
                ? level().damageSources().playerAttack(owner)
                : level().damageSources().magic();
        victim.hurt(src, this.getEntityData().get(DAMAGE));

        float k = this.getEntityData().get(KNOCKBACK);
        // Horizontal push is the direction times knockback; the upward push is at least 0.25, so a
        // level shot lifts by 0.25 and a straight-up one by 0.35.
        victim.push(dir.x * k,
                Math.max(0.25, Math.abs(dir.y) * 0.35f),
                dir.z * k);
        // Marking the victim lets the changed velocity reach the client.
        victim.hurtMarked = true;

        if (level() instanceof ServerLevel sl) {
            FxParticles.hitBurst(sl, victim.getBoundingBox().getCenter(), getPower());
        }
    }

    /**
     * Burst the crescent makes when its lifetime is spent: particles on the
     * server, impact feedback for the owner, then discard.
     */
    private void burst() {
        // Particles are spawned only on the server, and feedback only when the owner resolves to a
        // server player.
        if (isServerTick() && level() instanceof ServerLevel sl) {
            FxParticles.moonBurst(sl, position(), getPower());
        }
        ServerPlayer owner = ownerServerPlayer();
        if (owner != null) SkillManager.impactFeedback(owner);
        discard();
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults hold until launch or a load overwrites them.
        builder.define(DIR_X, 0f);
        builder.define(DIR_Y, 0f);
        builder.define(DIR_Z, 1f);
        builder.define(DAMAGE, 0f);
        builder.define(RADIUS, 1f);
        builder.define(KNOCKBACK, 0f);
        // With LIFE at 0, advance computes -1 and bursts on the first active tick, so a crescent
        // that was never launched vanishes at once.
        builder.define(LIFE, 0);
        builder.define(POWER, 0f);
        builder.define(DELAY, 0);
        builder.define(CAST_AT, 0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // LIFE is saved, so a reloaded crescent flies out the rest of its lifetime.
        tag.putInt("Life", this.getEntityData().get(LIFE));
        // Each key written here must match the one read back in readAdditionalSaveData.
        tag.putFloat("DirX", this.getEntityData().get(DIR_X));
        tag.putFloat("DirY", this.getEntityData().get(DIR_Y));
        tag.putFloat("DirZ", this.getEntityData().get(DIR_Z));
        tag.putFloat("Damage", this.getEntityData().get(DAMAGE));
        tag.putFloat("Radius", this.getEntityData().get(RADIUS));
        tag.putFloat("Knockback", this.getEntityData().get(KNOCKBACK));
        if (ownerId != null) tag.putUUID("Owner", ownerId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.getEntityData().set(DIR_X, tag.getFloat("DirX"));
        this.getEntityData().set(DIR_Y, tag.getFloat("DirY"));
        this.getEntityData().set(DIR_Z, tag.getFloat("DirZ"));
        this.getEntityData().set(DAMAGE, tag.getFloat("Damage"));
        this.getEntityData().set(RADIUS, tag.getFloat("Radius"));
        this.getEntityData().set(KNOCKBACK, tag.getFloat("Knockback"));
        this.getEntityData().set(LIFE, tag.getInt("Life"));
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches between poses with no blending.
        controllers.add(new AnimationController<>(this, "slash_wave", 0, state -> {
            RawAnimation anim;
            if (isWaiting()) {
                // Still waiting: loop the ready pose.
                anim = RawAnimation.begin().thenLoop("animation.bladeart.slash_wave.ready");
            } else {
                // Launched: one-shot spawn, then loop the fly pose until discard.
                anim = RawAnimation.begin()
                        .thenPlay("animation.bladeart.slash_wave.spawn")
                        .thenLoop("animation.bladeart.slash_wave.fly");
            }
            // Setting the animation only when it differs keeps the one-shot spawn clip from
            // restarting on every frame.
            if (!state.isCurrentAnimation(anim)) state.setAnimation(anim);
            return PlayState.CONTINUE;
        }));
    }

    /**
     * Visual scale of the crescent: 0.85 at {@code power=0}, rising linearly
     * to 1.4 at full power.
     */
    public float powerScale() {
        // For example, power 0.5 gives 0.85 + 0.275 = 1.125.
        return 0.85f + 0.55f * getPower();
    }
}
