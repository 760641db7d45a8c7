// Stand-in for Minecraft's ItemEntity: a dropped item stack lying in the level (falls, despawns after 6000 ticks).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        float f = onGround() ? 0.6f * 0.98f : 0.98f;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (onGround() && getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().multiply(1, -0.5, 1));
        if (!level().isClientSide() && ++age >= 6000) discard();
    }

    /**
     * Always refuses damage, unlike Minecraft's ItemEntity, which loses health and is discarded at
     * zero.
     */
    @Override public boolean hurt(DamageSource source, float amount) { return false; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        // The item is saved only as text and never read back, whereas Minecraft saves the stack as
        // a compound and restores it on load.
        if (!item.isEmpty()) tag.putString("Item", String.valueOf(item));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getShort("Age"); pickupDelay = tag.getShort("PickupDelay"); }
}
