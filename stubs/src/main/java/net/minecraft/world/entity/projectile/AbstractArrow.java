// Stand-in for Minecraft's AbstractArrow: flies by its motion and hurts the first living entity it passes through.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;
    protected boolean inGround;
    protected int inGroundTime;
    private int life;
    public Pickup pickup = Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    /**
     * The pickup and weapon stacks are ignored; the game's arrow keeps the pickup stack to hand
     * back when collected.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickup, @Nullable ItemStack weapon) {
        this(type, level);
        setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, @Nullable ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickup, weapon);
        setOwner(owner);
        if (owner instanceof net.minecraft.world.entity.player.Player) this.pickup = Pickup.ALLOWED;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public void setCritArrow(boolean crit) { critArrow = crit; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            if (!level().isClientSide() && ++life >= 1200) discard();
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        if (!level().isClientSide()) {
            LivingEntity hit = findHitEntity(from, to);
            if (hit != null) { onHitEntity(hit); if (isRemoved()) return; }
            Vec3 block = findHitBlock(from, to);
            if (block != null) {
                setPos(block.x, block.y, block.z);
                setDeltaMovement(Vec3.ZERO);
                inGround = true;
                critArrow = false;
                return;
            }
        }
        setPos(to.x, to.y, to.z);
        double h = motion.horizontalDistance();
        setYRot((float) (Mth.atan2(motion.x, motion.z) * Mth.RAD_TO_DEG));
        setXRot((float) (Mth.atan2(motion.y, h) * Mth.RAD_TO_DEG));
        // Drag stays 0.99 even in water, where the game's arrow slows by 0.6 instead.
        Vec3 m = motion.scale(0.99);
        if (!isNoGravity()) m = m.add(0, -0.05, 0);
        setDeltaMovement(m);
    }

    @Nullable
    protected LivingEntity findHitEntity(Vec3 from, Vec3 to) {
        Entity owner = getOwner();
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        AABB sweep = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, sweep, e -> e.isAlive() && e != owner && !e.isSpectator())) {
            var clip = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < bestDist) { bestDist = d; best = e; }
            }
        }
        return best;
    }

    @Nullable
    private Vec3 findHitBlock(Vec3 from, Vec3 to) {
        double len = to.subtract(from).length();
        int steps = Math.max(1, (int) Math.ceil(len * 4));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
            if (!level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).isAir()) return p;
        }
        return null;
    }

    /** Damage = ceil(speed x base damage), plus a random bonus when critical; the source is arrow (direct) from the owner. */
    protected void onHitEntity(LivingEntity target) {
        double speed = getDeltaMovement().length();
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
        if (critArrow) damage = (int) Math.min((long) random.nextInt(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (isOnFire()) target.igniteForSeconds(5.0f);
        // A hit adds no stuck-arrow count, knockback or hit sound, all of which the game's arrow
        // applies.
        if (target.hurt(source, (float) damage)) {
            doPostHurtEffects(target);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }
    protected void doPostHurtEffects(LivingEntity target) { }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", critArrow);
        tag.putBoolean("inGround", inGround);
        // The pickup rule is not saved, so a loaded arrow returns to DISALLOWED; the game's arrow
        // saves it.
        tag.putShort("life", (short) life);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        critArrow = tag.getBoolean("crit");
        inGround = tag.getBoolean("inGround");
        life = tag.getShort("life");
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
