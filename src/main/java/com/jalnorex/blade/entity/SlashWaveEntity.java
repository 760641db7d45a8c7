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

    private static final EntityDataAccessor<Float>   DIR_X       =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DIR_Y       =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DIR_Z       =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DAMAGE      =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   RADIUS      =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   KNOCKBACK   =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE        =
            SynchedEntityData.m_135353_(SlashWaveEntity.class, EntityDataSerializers.f_135028_);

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
        // The direction is normalised before it is stored, so DIR_X/Y/Z always form a unit vector
        // and the speed comes from SLASH_SPEED alone.
        Vec3 n = direction.m_82541_();
        this.m_20088_().m_135381_(DIR_X, (float) n.f_82479_);
        this.m_20088_().m_135381_(DIR_Y, (float) n.f_82480_);
        this.m_20088_().m_135381_(DIR_Z, (float) n.f_82481_);
        this.m_20088_().m_135381_(DAMAGE, damage);
        this.m_20088_().m_135381_(RADIUS, hitRadius);
        this.m_20088_().m_135381_(KNOCKBACK, knockback);
        // A lifetime is at least 1; a value of 1 makes advance() burst on the first tick after the
        // delay, before the crescent moves.
        this.m_20088_().m_135381_(LIFE, Math.max(1, lifetimeTicks));
        // Velocity is set once here; advance() adds it to the position each tick without applying
        // gravity or drag.
        this.m_20256_(n.m_82490_(BladeSkillConfig.SLASH_SPEED.get().floatValue()));
    }

    private Vec3 direction() {
        return new Vec3(
                this.m_20088_().m_135370_(DIR_X),
                this.m_20088_().m_135370_(DIR_Y),
                this.m_20088_().m_135370_(DIR_Z)
        );
    }

    private boolean isOwner(Entity e) {
        return ownerId != null && e instanceof Player p && p.m_20148_().equals(ownerId);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients fall through to advance() too, so they move the crescent locally between server
        // position updates and the trail keeps up.
        if (isServerTick()) {
            if (tickDelay()) return;      // still in the delay phase
        } else if (isWaiting()) {
            // Marker particle while the crescent waits to fire.
            FxParticles.spawn(m_9236_(), ParticleTypes.f_175830_,
                    m_20185_(), m_20186_(), m_20189_(), 0, 0.05, 0);
            return;
        }

        advance();

        if (!isServerTick()) {
            FxParticles.slashTrail(m_9236_(), m_20182_(), direction(), getPower());
        } else {
            float r = this.m_20088_().m_135370_(RADIUS);
            // Hits use only this box of side 2r around the centre, with no distance check, so
            // entities in its corners are hit as well.
            AABB box = AABB.m_165882_(m_20182_(), r * 2.0, r * 2.0, r * 2.0);
            for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e.m_6084_() && !isOwner(e))) {
                // The UUID set limits each entity to one hit over the crescent's whole flight.
                if (!hit.add(victim.m_20148_())) continue;
                damage(victim, direction());
            }
        }
    }

    private void advance() {
        // LIFE is clamped to 0 before the burst so the stored value never goes negative while the
        // entity is being removed.
        int life = this.m_20088_().m_135370_(LIFE) - 1;
        if (life <= 0) {
            this.m_20088_().m_135381_(LIFE, 0);
            // After a burst the scan in the tick still runs on the discarded entity at its last
            // position, so a final tick of hits can land.
            burst();
            return;
        }
        this.m_20088_().m_135381_(LIFE, life);

        Vec3 delta = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(delta);

        // atan2(-x, z) turns the velocity into a yaw that points the model along its travel; the
        // pitch is held at 0, so the crescent stays level on slopes.
        float yawDeg = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
        this.m_146922_(yawDeg);
        this.m_146926_(0);

        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    // ── Hit effect ────────────────────────────────────────────────────────────

    private void damage(LivingEntity victim, Vec3 dir) {
        Player owner = ownerPlayer();
        DamageSource src = owner != null
                ? m_9236_().m_269111_().m_269075_(owner)
                : m_9236_().m_269111_().m_269425_();
        victim.m_6469_(src, this.m_20088_().m_135370_(DAMAGE));

        float k = this.m_20088_().m_135370_(KNOCKBACK);
        victim.m_5997_(dir.f_82479_ * k,
                Math.max(0.25, Math.abs(dir.f_82480_) * 0.35f),
                dir.f_82481_ * k);
        victim.f_19864_ = true;

        if (m_9236_() instanceof ServerLevel sl) {
            FxParticles.hitBurst(sl, victim.m_20191_().m_82399_(), getPower());
        }
    }

    /**
     * Burst the crescent makes when its lifetime is spent: particles on the
     * server, impact feedback for the owner, then discard.
     */
    private void burst() {
        // Both sides call burst(), but only the server spawns particles, and only the server can
        // resolve an owning ServerPlayer.
        if (isServerTick() && m_9236_() instanceof ServerLevel sl) {
            FxParticles.moonBurst(sl, m_20182_(), getPower());
        }
        ServerPlayer owner = ownerServerPlayer();
        if (owner != null) SkillManager.impactFeedback(owner);
        m_146870_();
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DIR_X, 0f);
        this.f_19804_.m_135372_(DIR_Y, 0f);
        this.f_19804_.m_135372_(DIR_Z, 1f);
        this.f_19804_.m_135372_(DAMAGE, 0f);
        this.f_19804_.m_135372_(RADIUS, 1f);
        this.f_19804_.m_135372_(KNOCKBACK, 0f);
        this.f_19804_.m_135372_(LIFE, 0);
        this.f_19804_.m_135372_(POWER, 0f);
        this.f_19804_.m_135372_(DELAY, 0);
        this.f_19804_.m_135372_(CAST_AT, 0);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // LIFE is not saved, so after a reload it starts from its registered default of 0 and the
        // crescent bursts on its first tick.
        tag.m_128350_("DirX", this.m_20088_().m_135370_(DIR_X));
        tag.m_128350_("DirY", this.m_20088_().m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.m_20088_().m_135370_(DIR_Z));
        tag.m_128350_("Damage", this.m_20088_().m_135370_(DAMAGE));
        tag.m_128350_("Radius", this.m_20088_().m_135370_(RADIUS));
        tag.m_128350_("Knockback", this.m_20088_().m_135370_(KNOCKBACK));
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_20088_().m_135381_(DIR_X, tag.m_128457_("DirX"));
        this.m_20088_().m_135381_(DIR_Y, tag.m_128457_("DirY"));
        this.m_20088_().m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        this.m_20088_().m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.m_20088_().m_135381_(RADIUS, tag.m_128457_("Radius"));
        this.m_20088_().m_135381_(KNOCKBACK, tag.m_128457_("Knockback"));
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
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
            // The animation is set only when it differs, so the one-shot spawn is not restarted
            // each frame and plays again only after going back to waiting.
            if (!state.isCurrentAnimation(anim)) state.setAnimation(anim);
            return PlayState.CONTINUE;
        }));
    }

    /**
     * Visual scale of the crescent: 0.85 at {@code power=0}, rising linearly
     * to 1.4 at full power.
     */
    public float powerScale() {
        // At power 0.5 the scale is 0.85 + 0.275 = 1.125; power above 1 scales past 1.4 because it
        // is not clamped.
        return 0.85f + 0.55f * getPower();
    }
}
