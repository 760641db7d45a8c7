package com.jalnorex.blade.entity;

import com.jalnorex.blade.fx.FxParticles;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A zombie summoned by the risen rite. It only fights hostile mobs, and it
 * fades away on its own after its lifetime rather than living forever.
 *
 * <p>Built on {@link Zombie} so it keeps the zombie model and rendering.
 */
public class RisenHostZombie extends Zombie {

    /** Who raised it; saved with the entity. */
    private UUID ownerId;
    /** Remaining lifetime, counted down by its own {@link #tick()}. */
    private int lifeLeft;
    /** Cast charge at summon time in [0,1], fed to the fade effect. */
    private float summonPower = 1.0F;
    /** Remaining "materialising" ticks without AI (see {@link #isNoAi()}). */
    private int summonTicksLeft;

    /**
     * This constructor is also the registered factory, so the flags set below apply to loaded
     * zombies as well as summoned ones.
     */
    public RisenHostZombie(EntityType<? extends RisenHostZombie> type, Level level) {
        super(type, level);
        // Persistent, no loot pickup, no door breaking.
        this.setPersistenceRequired();
        // The pick-up-loot flag is off to match the empty item-pickup overrides below.
        this.setCanPickUpLoot(false);
        this.setCanBreakDoors(false);
    }

    /** Builds a host zombie owned by {@code owner} with the given lifetime and emergence window. */
    public static RisenHostZombie summon(Level level, LivingEntity owner, int lifetimeTicks, int appearTicks, float power) {
        RisenHostZombie zombie = new RisenHostZombie(ModEntities.RISEN_HOST.get(), level);
        zombie.ownerId = owner == null ? null : owner.getUUID();
        // The lifetime is clamped to at least 1 tick, so a zero or negative config still yields
        // one tick of life.
        zombie.lifeLeft = Math.max(1, lifetimeTicks);
        // A negative emergence delay is treated as none.
        zombie.summonTicksLeft = Math.max(0, appearTicks);
        // The power is clamped into [0,1]; for example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
        zombie.summonPower = Math.max(0F, Math.min(1F, power));
        // Health is set after construction so it picks up the max health from the configured
        // attributes.
        zombie.setHealth(zombie.getMaxHealth());
        return zombie;
    }

    /**
     * Vanilla zombie attributes with the config-tunable health/damage/speed laid
     * on top.
     */
    public static AttributeSupplier.Builder createConfiguredAttributes(double health, double damage, double speed) {
        // Attributes are applied in order, so these values override the vanilla zombie defaults;
        // the reinforcement chance is forced to 0.
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.ATTACK_DAMAGE, damage)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0D); // no reinforcement spawning
    }

    // ── AI ──

    @Override
    protected void registerGoals() {
        // super runs first so Zombie's goals exist before the predicate filters them out.
        super.registerGoals();
        // Strip every targeting goal Zombie registered, from both the goal and
        // target selectors, along with its reinforcement goal.
        this.goalSelector.removeAllGoals(RisenHostZombie::isVanillaTargeting);
        this.targetSelector.removeAllGoals(RisenHostZombie::isVanillaTargeting);

        // Hostile-only targeting; no hurt-by retaliation goal is added back.
        this.goalSelector.addGoal(6, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                this::isWorthAttacking));
    }

    /** True for the target goals and reinforcement goals Zombie installs itself. */
    private static boolean isVanillaTargeting(Goal goal) {
        // Reinforcement goals are matched by class simple name, so a renamed goal class would no
        // longer be stripped.
        return goal instanceof TargetGoal
                || goal.getClass().getSimpleName().contains("Reinforcement");
    }

    /**
     * This also covers targets set from outside the AI, such as hurt-by handling, so the host
     * never turns on non-hostiles.
     */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Rejects any target the host would not pick itself.
        if (target != null && !isWorthAttacking(target)) {
            target = null;
        }
        super.setTarget(target);
    }

    /** Everything the host is willing to fight: hostile mobs, never players, villagers, its kin or its owner. */
    private boolean isWorthAttacking(LivingEntity target) {
        // Kin are checked first because the host is itself an Enemy, being a Zombie.
        if (target instanceof RisenHostZombie) {
            return false;
        }
        if (!(target instanceof Enemy)) {
            return false;
        }
        if (target instanceof Player
                || target instanceof Villager) {
            return false;
        }
        // If the host has no owner, only the kind checks above apply.
        return this.ownerId == null || !target.getUUID().equals(this.ownerId);
    }

    /**
     * Without AI while it emerges, so it can never act before the summoning
     * has finished.
     */
    @Override
    public boolean isNoAi() {
        // AI counts as off while summonTicksLeft > 0. The server counts it down in tick, and it
        // is also saved and loaded.
        return this.summonTicksLeft > 0 || super.isNoAi();
    }

    /**
     * These overrides return false, turning off the zombie's sun-burning, water conversion and
     * baby variant.
     */
    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    protected boolean convertsInWater() {
        return false;
    }

    @Override
    public boolean canBreakDoors() {
        return false;
    }

    // ── Slots and drops ──

    @Override
    public boolean canHoldItem(ItemStack stack) {
        return false;
    }

    @Override
    public boolean wantsToPickUp(ItemStack stack) {
        return false;
    }

    /**
     * Left empty so the host drops no custom death loot or equipment.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // No custom death loot.
    }

    // ── Lifecycle ──

    @Override
    public void tick() {
        super.tick();
        // The client never counts down; the timers are server state, persisted in NBT.
        if (this.level().isClientSide) {
            return;
        }
        if (this.summonTicksLeft > 0) {
            this.summonTicksLeft--;
            return; // no lifetime is spent while materialising
        }
        // Pre-decrement: a lifeLeft of 1 expires on its first counted tick.
        if (--this.lifeLeft <= 0) {
            this.expire();
        }
    }

    /** Ends the host's lifetime: fade effect, then gone. Also used when the cap culls the oldest. */
    public void expire() {
        // The guard keeps the fade from playing twice when the cap cull and the natural expiry
        // overlap.
        if (this.isRemoved()) {
            return;
        }
        this.playFade();
        this.discard();
    }

    @Override
    public void die(DamageSource source) {
        // The fade is skipped if the host was already removed, to avoid a second effect.
        if (!this.isRemoved()) {
            this.playFade();
        }
        super.die(source);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // The tracker entry is dropped only on the first removal; repeat calls do nothing.
        if (!this.isRemoved()) {
            RisenHostTracker.onRemoved(this.level(), this.getUUID());
        }
        super.remove(reason);
    }

    private void playFade() {
        if (this.level() instanceof ServerLevel level) {
            FxParticles.risenHostFade(level, this.position(), this.summonPower);
        }
    }

    /** The owner, if it is loaded in this level. */
    public LivingEntity ownerEntity() {
        // Returns null when there is no owner id, on the client, or when the owner is not in this
        // level.
        if (this.ownerId == null || !(this.level() instanceof ServerLevel level)) {
            return null;
        }
        return level.getEntity(this.ownerId) instanceof LivingEntity living ? living : null;
    }

    public int lifeLeft() {
        return this.lifeLeft;
    }

    public float summonPower() {
        return this.summonPower;
    }

    public UUID getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    // ── Persistence ──

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("LifeLeft", this.lifeLeft);
        tag.putInt("SummonTicksLeft", this.summonTicksLeft);
        tag.putFloat("SummonPower", this.summonPower);
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing LifeLeft tag reads as 0, so the next counted tick expires the host.
        this.lifeLeft = Math.max(0, tag.getInt("LifeLeft"));
        this.summonTicksLeft = Math.max(0, tag.getInt("SummonTicksLeft"));
        // A missing SummonPower falls back to full power, 1.0.
        this.summonPower = tag.contains("SummonPower") ? tag.getFloat("SummonPower") : 1.0F;
        if (tag.hasUUID("Owner")) {
            this.ownerId = tag.getUUID("Owner");
        }
    }
}
