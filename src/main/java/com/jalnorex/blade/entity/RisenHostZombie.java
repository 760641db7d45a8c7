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
    /** Remaining lifetime, counted down by its own {@link #m_8119_()}. */
    private int lifeLeft;
    /** Cast charge at summon time in [0,1], fed to the fade effect. */
    private float summonPower = 1.0F;
    /** Remaining "materialising" ticks without AI (see {@link #m_21525_()}). */
    private int summonTicksLeft;

    /**
     * This constructor is also the registered factory, so the flags set below apply to loaded
     * zombies as well as summoned ones.
     */
    public RisenHostZombie(EntityType<? extends RisenHostZombie> type, Level level) {
        super(type, level);
        // Persistent, no loot pickup, no door breaking.
        this.m_21530_();
        // The pick-up-loot flag is off to match the empty item-pickup overrides below.
        this.m_21553_(false);
        this.m_34336_(false);
    }

    /** Builds a host zombie owned by {@code owner} with the given lifetime and emergence window. */
    public static RisenHostZombie summon(Level level, LivingEntity owner, int lifetimeTicks, int appearTicks, float power) {
        RisenHostZombie zombie = new RisenHostZombie(ModEntities.RISEN_HOST.get(), level);
        zombie.ownerId = owner == null ? null : owner.m_20148_();
        // The lifetime is clamped to at least 1 tick, so a zero or negative config still yields
        // one tick of life.
        zombie.lifeLeft = Math.max(1, lifetimeTicks);
        // A negative emergence delay is treated as none.
        zombie.summonTicksLeft = Math.max(0, appearTicks);
        // The power is clamped into [0,1]; for example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
        zombie.summonPower = Math.max(0F, Math.min(1F, power));
        // Health is set after construction so it picks up the max health from the configured
        // attributes.
        zombie.m_21153_(zombie.m_21233_());
        return zombie;
    }

    /**
     * Vanilla zombie attributes with the config-tunable health/damage/speed laid
     * on top.
     */
    public static AttributeSupplier.Builder createConfiguredAttributes(double health, double damage, double speed) {
        // Attributes are applied in order, so these values override the vanilla zombie defaults;
        // the reinforcement chance is forced to 0.
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, health)
                .m_22268_(Attributes.f_22281_, damage)
                .m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22287_, 0.0D); // no reinforcement spawning
    }

    // ── AI ──

    @Override
    protected void m_8099_() {
        // super runs first so Zombie's goals exist before the predicate filters them out.
        super.m_8099_();
        // Strip every targeting goal Zombie registered, from both the goal and
        // target selectors, along with its reinforcement goal.
        this.f_21345_.m_262460_(RisenHostZombie::isVanillaTargeting);
        this.f_21346_.m_262460_(RisenHostZombie::isVanillaTargeting);

        // Hostile-only targeting; no hurt-by retaliation goal is added back.
        this.f_21345_.m_25352_(6, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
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
    public void m_6710_(@Nullable LivingEntity target) {
        // Rejects any target the host would not pick itself.
        if (target != null && !isWorthAttacking(target)) {
            target = null;
        }
        super.m_6710_(target);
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
        return this.ownerId == null || !target.m_20148_().equals(this.ownerId);
    }

    /**
     * Without AI while it emerges, so it can never act before the summoning
     * has finished.
     */
    @Override
    public boolean m_21525_() {
        // AI counts as off while summonTicksLeft > 0. The server counts it down in m_8119_, and it
        // is also saved and loaded.
        return this.summonTicksLeft > 0 || super.m_21525_();
    }

    /**
     * These overrides return false, turning off the zombie's sun-burning, water conversion and
     * baby variant.
     */
    @Override
    protected boolean m_5884_() {
        return false;
    }

    @Override
    protected boolean m_7593_() {
        return false;
    }

    @Override
    public boolean m_34330_() {
        return false;
    }

    // ── Slots and drops ──

    @Override
    public boolean m_7252_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_7243_(ItemStack stack) {
        return false;
    }

    /**
     * Left empty so the host drops no custom death loot or equipment.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // No custom death loot.
    }

    // ── Lifecycle ──

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client never counts down; the timers are server state, persisted in NBT.
        if (this.m_9236_().f_46443_) {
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
        if (this.m_213877_()) {
            return;
        }
        this.playFade();
        this.m_146870_();
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The fade is skipped if the host was already removed, to avoid a second effect.
        if (!this.m_213877_()) {
            this.playFade();
        }
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The tracker entry is dropped only on the first removal; repeat calls do nothing.
        if (!this.m_213877_()) {
            RisenHostTracker.onRemoved(this.m_9236_(), this.m_20148_());
        }
        super.m_142687_(reason);
    }

    private void playFade() {
        if (this.m_9236_() instanceof ServerLevel level) {
            FxParticles.risenHostFade(level, this.m_20182_(), this.summonPower);
        }
    }

    /** The owner, if it is loaded in this level. */
    public LivingEntity ownerEntity() {
        // Returns null when there is no owner id, on the client, or when the owner is not in this
        // level.
        if (this.ownerId == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        return level.m_8791_(this.ownerId) instanceof LivingEntity living ? living : null;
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
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeLeft", this.lifeLeft);
        tag.m_128405_("SummonTicksLeft", this.summonTicksLeft);
        tag.m_128350_("SummonPower", this.summonPower);
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing LifeLeft tag reads as 0, so the next counted tick expires the host.
        this.lifeLeft = Math.max(0, tag.m_128451_("LifeLeft"));
        this.summonTicksLeft = Math.max(0, tag.m_128451_("SummonTicksLeft"));
        // A missing SummonPower falls back to full power, 1.0.
        this.summonPower = tag.m_128441_("SummonPower") ? tag.m_128457_("SummonPower") : 1.0F;
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
    }
}
