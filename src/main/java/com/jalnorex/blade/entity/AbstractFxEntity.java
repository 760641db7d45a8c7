package com.jalnorex.blade.entity;

import com.jalnorex.blade.fx.FxParticles;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/**
 * Base for the blade-art projectile/effect entities. GeckoLib entity with an
 * {@link AnimatableInstanceCache} / {@link AnimatableManager}; subclasses override
 * {@code registerControllers} to add their animations.
 *
 * <p>The {@code POWER} data parameter records how strong the cast was (0..1) so the entity can
 * scale its size, particle density and intensity. The {@code DELAY} data parameter optionally
 * gates the effect behind a windup, set through {@link #setDelay(int)}.
 */
public abstract class AbstractFxEntity extends Entity implements GeoEntity {
    /**
     * Synced power, clamped to 0..1 by setPower; the meteor scales its size, fall height and
     * particles with it.
     */
    protected static final EntityDataAccessor<Float> POWER =
            SynchedEntityData.defineId(AbstractFxEntity.class, EntityDataSerializers.FLOAT);
    protected static final EntityDataAccessor<Integer> DELAY =
            SynchedEntityData.defineId(AbstractFxEntity.class, EntityDataSerializers.INT);
    /**
     * Holds the windup length that was set, not a timestamp; getElapsed measures from it, so it
     * only lines up when the delay is set around the first tick.
     */
    protected static final EntityDataAccessor<Integer> CAST_AT =
            SynchedEntityData.defineId(AbstractFxEntity.class, EntityDataSerializers.INT);

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    protected final AnimatableManager<AbstractFxEntity> animatableManager = new AnimatableManager<>(this);

    protected UUID ownerId;
    /**
     * Server-side countdown; the synced DELAY mirrors it so clients can tell when the windup is
     * over.
     */
    private int delay;
    /**
     * Counts every tick from spawn, windup included; it drives getElapsed and the GeckoLib
     * animation time.
     */
    private int fxTicks;

    protected AbstractFxEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Together with the flags below, the entity passes through blocks and ignores gravity, so
        // subclasses move it only by setting its position.
        this.noPhysics = true;       // pass through blocks
        this.setNoGravity(true);
        this.setSilent(true);
        this.setInvulnerable(true);
    }

    @Override
    public void tick() {
        super.tick();
        // Incremented after super.tick, so subclass tick code that runs after its own super call
        // already sees the new count.
        this.fxTicks++;
    }

    public int getFxTick() {
        return this.fxTicks;
    }

    public void setOwner(Player owner) {
        this.ownerId = owner == null ? null : owner.getUUID();
    }

    public void setPower(float power) {
        // Out-of-range input is clamped, for example 1.4 becomes 1.0 and -0.2 becomes 0.0.
        this.getEntityData().set(POWER, Math.max(0f, Math.min(1f, power)));
    }

    public float getPower() {
        return this.getEntityData().get(POWER);
    }

    /** Hold the effect dormant for this many ticks (the windup) before it acts. */
    public void setDelay(int ticks) {
        // Negative windups count as zero, so a bad value never leaves the entity stuck.
        this.delay = Math.max(0, ticks);
        this.getEntityData().set(DELAY, this.delay);
        // CAST_AT takes the same value, so getElapsed reaches 0 exactly when the windup ends, as
        // long as setDelay is called before the first tick.
        this.getEntityData().set(CAST_AT, this.delay);
    }

    /** @return true while still in the windup, i.e. the active effect must not run yet. */
    protected boolean tickDelay() {
        // Only the server calls this in the shown subclasses; clients see the countdown through
        // the synced DELAY.
        if (this.delay > 0) {
            this.delay--;
            this.getEntityData().set(DELAY, this.delay);
            return true;
        }
        return false;
    }

    /** @return true while the windup is still counting down. */
    public boolean isWaiting() {
        // The server checks its own field and clients check the synced copy, so the same call
        // works on both sides.
        return this.delay > 0 || this.getEntityData().get(DELAY) > 0;
    }

    /** @return how many ticks have passed since the windup ended (negative during the windup). */
    public int getElapsed() {
        // Example: with a delay of 10, at fxTicks 4 this returns -6, and at fxTicks 15 it returns
        // 5.
        return this.fxTicks - this.getEntityData().get(CAST_AT);
    }

    protected Player ownerPlayer() {
        // Returns null on the client, and also when the owner is offline or in another dimension.
        if (this.ownerId != null && this.level() instanceof ServerLevel server) {
            return server.getEntity(this.ownerId) instanceof Player player ? player : null;
        }
        return null;
    }

    protected ServerPlayer ownerServerPlayer() {
        return this.ownerPlayer() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    protected int particleCount(int base) {
        return FxParticles.count(base, this.getPower());
    }

    protected boolean isServerTick() {
        return !this.level().isClientSide;
    }

    // ---- GeckoLib plumbing ----

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        return this.fxTicks; // animation time for GeckoLib is just the entity tick counter
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    // ---- vanilla Entity plumbing ----

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }
}
