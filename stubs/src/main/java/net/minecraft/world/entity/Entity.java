// Stand-in for Minecraft's Entity: id/UUID, position, motion, box, synched data, removal, fire, tags and save data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    protected boolean onGround;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public boolean noPhysics;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    @Nullable private RemovalReason removalReason;
    private int remainingFireTicks;
    private boolean noGravity, silent, invulnerable, shiftKeyDown;
    @Nullable private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    @Nullable private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0, 0, 0);
        this.gatherCapabilities();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // ---- identity ----
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position, rotation, box ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPosRaw(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); this.bb = makeBoundingBox(); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot);
        xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot;
    }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float v) { if (Float.isFinite(v)) this.yRot = v; }
    public void setXRot(float v) { if (Float.isFinite(v)) this.xRot = v; }
    /**
     * Both view rotations ignore partial and return the current value, unlike Minecraft, which
     * interpolates from the previous rotation when partial is not 1.
     */
    public float getViewYRot(float partial) { return yRot; }
    public float getViewXRot(float partial) { return xRot; }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * Mth.DEG_TO_RAD, f1 = -yRot * Mth.DEG_TO_RAD;
        float f2 = Mth.cos(f1), f3 = Mth.sin(f1), f4 = Mth.cos(f), f5 = Mth.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }
    public AABB getBoundingBox() { return bb; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); hasImpulse = true; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { this.noGravity = v; }

    /** Moves by delta; unless noPhysics, a downward move stops on top of the first solid block (landing resets the fall). */
    public void move(MoverType mover, Vec3 delta) {
        if (noPhysics) { setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z); return; }
        double oldY = getY(), newY = oldY + delta.y;
        double nx = getX() + delta.x, nz = getZ() + delta.z;
        boolean landed = false;
        // Only downward moves test blocks, and only in the single column at the new x and z,
        // whereas Minecraft collides the entity's whole box with block shapes on all three axes.
        if (delta.y < 0) {
            for (int yb = Mth.floor(oldY) - 1; yb >= Mth.floor(newY); yb--) {
                if (isSolidAt(nx, yb, nz)) { newY = yb + 1; landed = true; break; }
            }
        }
        setPos(nx, newY, nz);
        verticalCollision = landed;
        if (landed) {
            setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
            onGround = true;
            checkFallDamage();
        } else {
            onGround = delta.y <= 0 && isStandingOnSolid();
            if (onGround) checkFallDamage();
            else if (delta.y < 0) fallDistance -= (float) delta.y;
        }
    }
    private void checkFallDamage() {
        if (fallDistance > 0) { causeFallDamage(fallDistance, 1.0f, damageSources().fall()); }
        fallDistance = 0;
    }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    private boolean isSolidAt(double x, int y, double z) {
        return level != null && !level.getBlockState(new BlockPos(Mth.floor(x), y, Mth.floor(z))).isAir();
    }
    protected boolean isStandingOnSolid() {
        double y = getY();
        return Math.abs(y - Math.rint(y)) < 1.0E-6 && isSolidAt(getX(), (int) Math.rint(y) - 1, getZ());
    }

    // ---- ticking and removal ----
    public void tick() { baseTick(); }

    public void baseTick() {
        xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (!level.isClientSide() && remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0f);
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() { discard(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    /**
     * Only records the first reason, unlike Minecraft, which also notifies the level callback so
     * that the entity leaves the level.
     */
    protected void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void onRemovedFromLevel() { }
    public void onAddedToLevel() { }
    public boolean isAlive() { return !isRemoved(); }

    // ---- flags ----
    public void setSilent(boolean v) { silent = v; }
    public void setInvulnerable(boolean v) { invulnerable = v; }
    public boolean isInvulnerableTo(DamageSource source) {
        // Fire-immune entities are not made invulnerable to fire damage here, unlike Minecraft,
        // which also grants that and grants fall-damage immunity to tagged types.
        return isRemoved() || (invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer());
    }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean isAttackable() { return true; }
    public boolean fireImmune() { return type.fireImmune(); }

    // ---- fire ----
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0f)); }
    public void clearFire() { setRemainingFireTicks(0); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    // ---- damage / interaction (overridden by living entities) ----
    public boolean hurt(DamageSource source, float amount) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void sendSystemMessage(Component message) { }

    // ---- names and tags ----
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean v) { customNameVisible = v; }
    /**
     * No limit here, unlike Minecraft, which refuses new tags once 1024 are held.
     */
    public boolean addTag(String tag) { return tags.add(tag); }

    // ---- save / load ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag(); rot.add(FloatTag.valueOf(yRot)); rot.add(FloatTag.valueOf(xRot)); tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // Saves only the name's plain text, and load reads it back as a literal, unlike Minecraft,
        // which stores the component as JSON, so translatable or styled names lose their form.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (!tags.isEmpty()) { ListTag t = new ListTag(); for (String s : tags) t.add(StringTag.valueOf(s)); tag.put("Tags", t); }
        if (persistentData != null) tag.put("ForgeData", persistentData.copy());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.put("ForgeCaps", caps);
        addAdditionalSaveData(tag);
        return tag;
    }
    /**
     * Always writes and returns true, with no id entry, unlike Minecraft, which adds the type's id
     * and returns false for passengers, removed entities and types that are not saved.
     */
    public boolean save(CompoundTag tag) { saveWithoutId(tag); return true; }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE), rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Motion is kept as saved, unlike Minecraft, which zeroes any component whose size exceeds
        // 10.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (rot.size() == 2) { setYRot(rot.getFloat(0)); setXRot(rot.getFloat(1)); }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        tags.clear();
        ListTag t = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < t.size(); i++) tags.add(t.getString(i));
        if (tag.contains("ForgeData")) persistentData = tag.getCompound("ForgeData").copy();
        if (tag.contains("ForgeCaps")) deserializeCaps(tag.getCompound("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER
    }
}
