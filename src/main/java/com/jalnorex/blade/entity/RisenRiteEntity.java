package com.jalnorex.blade.entity;

import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.fx.FxParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The short rite that raises one host zombie. While it waits, the client draws
 * a particle gather; when the delay runs out, the server spawns the zombie and
 * the rite removes itself.
 */
public class RisenRiteEntity extends AbstractFxEntity {

    /** How wide the particles gather around the rite. */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(RisenRiteEntity.class, EntityDataSerializers.FLOAT);
    /** Total ticks of the gather, for the fill fraction of the effect. */
    private static final EntityDataAccessor<Integer> TOTAL =
            SynchedEntityData.defineId(RisenRiteEntity.class, EntityDataSerializers.INT);

    /** Spawn angle in radians; sets the facing of the raised zombie. */
    private float angle;

    /**
     * The rite does nothing until rite() arms it.
     */
    public RisenRiteEntity(EntityType<? extends RisenRiteEntity> type, Level level) {
        super(type, level);
    }

    /** Arms one gather, {@code delayTicks} long, with the configured spawn radius. */
    public void rite(Player owner, double yawDegrees, float power, int delayTicks) {
        setOwner(owner);
        setPower(power);
        setDelay(delayTicks);
        // The yaw is kept in radians and turned back into degrees when the zombie is placed.
        this.angle = (float) Math.toRadians(yawDegrees);
        this.getEntityData().set(RADIUS,
                BladeSkillConfig.RISEN_SPAWN_RADIUS.get().floatValue());
        // TOTAL is at least 1, so the progress division on the client never divides by zero.
        this.getEntityData().set(TOTAL, Math.max(1, delayTicks));
    }

    @Override
    public void tick() {
        super.tick();
        // When the server delay runs out, the zombie spawns and the rite is removed on that same
        // tick.
        if (isServerTick()) {
            if (tickDelay()) {
                return;
            }
            spawnZombie();
            this.discard();
            return;
        }
        if (!isWaiting()) {
            return;
        }
        // Client: draw the gather converging on this point.
        float radius = this.getEntityData().get(RADIUS);
        int total = this.getEntityData().get(TOTAL);
        // Progress is capped at 1, so the effect stays full if elapsed time runs past the total.
        float progress = Math.min(1F, (float) getFxTick() / total);
        FxParticles.risenHostGather(this.level(), this.position(), radius, progress, getPower());
    }

    private void spawnZombie() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // The owner may be null; the zombie is then unowned and never tracked.
        Player owner = ownerPlayer();
        Vec3 at = groundBelow(level);
        FxParticles.risenHostAppear(level, at, getPower());

        // Full configured lifetime, no emergence delay.
        RisenHostZombie zombie = RisenHostZombie.summon(level, owner,
                BladeSkillConfig.RISEN_LIFETIME_TICKS.get(), 0, getPower());
        // 90 degrees is added to the yaw so the zombie's facing lines up with the spawn angle.
        zombie.moveTo(at.x, at.y, at.z,
                (float) Math.toDegrees(this.angle) + 90F, 0F);
        level.addFreshEntity(zombie);
        // Only server players are tracked, so other owners are not counted toward the cap.
        if (owner instanceof ServerPlayer sp) {
            RisenHostTracker.register(sp, zombie);
        }
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.45F, 1.9F);
    }

    /** Snaps the summon point to ground so floating anchors don't raise air zombies. */
    private Vec3 groundBelow(ServerLevel level) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = (int) Math.floor(this.getX());
        int z = (int) Math.floor(this.getZ());
        // The scan runs down to, but not including, the level's minimum build height.
        for (int y = (int) Math.floor(this.getY()); y > level.getMinBuildHeight(); y--) {
            pos.set(x, y, z);
            if (level.getBlockState(pos).isSolidRender(level, pos)) {
                return new Vec3(this.getX(), y + 1.0D, this.getZ());
            }
        }
        // If no solid block is found, the rite's own position is used.
        return this.position();
    }

    /**
     * Evenly spaced angles in degrees, each with a little random jitter.
     */
    public static List<Float> spreadAngles(int count) {
        List<Float> out = new ArrayList<>(count);
        // The count is clamped only for the step; a count of 0 or less returns an empty list. For
        // 4, the step is 90 and the jitter range is plus or minus 11.25 degrees.
        float step = 360F / Math.max(1, count);
        float jitter = step * 0.25F;
        RandomSource rand = RandomSource.create();
        for (int i = 0; i < count; i++) {
            out.add(i * step + (rand.nextFloat() - 0.5F) * jitter);
        }
        return out;
    }

    // ── Sync ──

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Every synced key must be defined here before it is read, including the base class's
        // keys.
        builder.define(RADIUS, 2.5F);
        builder.define(TOTAL, 12);
        builder.define(POWER, 0.0F);
        builder.define(DELAY, 0);
        builder.define(CAST_AT, 0);
    }

    /**
     * Only the angle is saved; the synced values fall back to these defaults when the rite is
     * loaded.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Angle", this.angle);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.angle = tag.getFloat("Angle");
    }
}
