// Stand-in for Minecraft's LivingEntity: attributes, health, hurt/heal/death with Forge's events, effects, equipment and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected float lastHurt;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;
    protected int lastHurtByPlayerTime;
    @Nullable private List<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeUpdated);
        this.health = getMaxHealth();
        this.yBodyRot = this.yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorptionAmount);
        tag.put("attributes", attributes.save());
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        // Health is assigned as read, without the clamp to maximum health that the game applies
        // through setHealth; active effects are not saved or loaded either.
        if (tag.contains("Health")) health = tag.getFloat("Health");
        absorptionAmount = tag.getFloat("AbsorptionAmount");
    }

    // ---- attributes ----
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute().equals(Attributes.MAX_HEALTH) && health > getMaxHealth()) health = getMaxHealth();
    }

    // ---- health ----
    public float getHealth() { return health; }
    public void setHealth(float value) { this.health = Mth.clamp(value, 0.0f, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0.0f; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0f; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    /**
     * Absorption is only floored at 0 here; the game also caps it at the MAX_ABSORPTION attribute.
     */
    public void setAbsorptionAmount(float v) { absorptionAmount = Math.max(0.0f, v); }

    /** Forge's LivingHealEvent may change or cancel the amount. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        if (getHealth() > 0.0f) setHealth(getHealth() + amount);
    }

    // ---- damage ----
    /**
     * As the game: for 10 ticks after a hit only a bigger hit counts (for the difference); then LivingHurtEvent,
     * armour, LivingDamageEvent, the health loss, knockback from the direct attacker, and die at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Forge's LivingAttackEvent is not posted here, and shields never block; the game fires
        // that event before any of these checks.
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) return false;
        boolean fresh = true;
        boolean applied;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            applied = actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            applied = actuallyHurt(source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof Player) { lastHurtByPlayerTime = 100; }
        if (fresh && applied) {
            hurtMarked = true;
            Entity direct = source.getDirectEntity();
            if (direct != null && !source.is(DamageTypeTags.IS_EXPLOSION)) {
                double dx = direct.getX() - getX(), dz = direct.getZ() - getZ();
                if (dx * dx + dz * dz < 1.0E-4) { dx = (random.nextDouble() - random.nextDouble()) * 0.01; dz = (random.nextDouble() - random.nextDouble()) * 0.01; }
                knockback(0.4, dx, dz);
            }
        }
        if (isDeadOrDying()) die(source);
        return applied;
    }

    /** LivingHurtEvent, armour, resistance, absorption, LivingDamageEvent, then the health loss. False if an event cancelled it. */
    protected boolean actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) return false;
        amount = hurtEvent.getAmount();
        if (amount <= 0) return true;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0f);
        setAbsorptionAmount(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damageEvent)) return false;
        amount = damageEvent.getAmount();
        if (amount != 0.0f) setHealth(getHealth() - amount);
        return true;
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        hurtArmor(source, amount);
        return CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }
    /** The wear a hit puts on worn armour; only a player's armour wears. */
    protected void hurtArmor(DamageSource source, float amount) { }
    /**
     * Only the resistance effect reduces damage here; the game also takes off enchantment
     * protection at this step.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount = Math.max(amount * (25 - (res.getAmplifier() + 1) * 5) / 25.0f, 0.0f);
        }
        return amount;
    }

    /** Knocks this entity away from (x, z) by strength, less its knockback resistance. */
    public void knockback(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent is not posted, so listeners can't change or cancel the
        // knockback as they can in the game.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        Vec3 d = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - d.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - d.z);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Forge's LivingFallEvent is not posted here, so listeners can't change or cancel the
        // fall; the game posts it first.
        int damage = Mth.ceil((distance - 3.0f) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    /** LivingDeathEvent (cancel = stays alive), then the drops through LivingDropsEvent into the level. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (!level().isClientSide()) dropAllDeathLoot(source);
        // Non-players are removed at once here, so isRemoved() turns true earlier in this stub; in
        // the game die() leaves the body, and tickDeath removes it after 20 ticks.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /**
     * No experience is dropped here, unlike the game.
     */
    protected void dropAllDeathLoot(DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        capturedDrops = new ArrayList<>();
        dropFromLootTable(source, recentlyHit);
        if (level() instanceof net.minecraft.server.level.ServerLevel sl) dropCustomDeathLoot(sl, source, recentlyHit);
        dropEquipment();
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit))) {
            for (ItemEntity item : drops) level().addFreshEntity(item);
        }
    }

    /** The type's own loot: the vanilla monsters' tables rolled with the level's random. */
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
        // Drops come from DefaultAttributes.vanillaLoot, not from loot tables, so data-pack or
        // modded loot tables have no effect in this stub.
        for (ItemStack stack : DefaultAttributes.vanillaLoot(getType(), level().getRandom())) spawnAtLocation(stack);
    }
    protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, DamageSource source, boolean recentlyHit) { }
    protected void dropEquipment() { }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0f); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        if (capturedDrops != null) capturedDrops.add(item);
        else level().addFreshEntity(item);
        return item;
    }


    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * No Forge MobEffectEvent (Applicable or Added) is posted, so listeners can't veto new effects
     * or see them.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            effect.getEffect().value().addAttributeModifiers(this, effect.getAmplifier());
            return true;
        }
        if (old.update(effect)) {
            old.getEffect().value().addAttributeModifiers(this, old.getAmplifier());
            return true;
        }
        return false;
    }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        onEffectRemoved(inst);
        return true;
    }
    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) removeEffect(inst.getEffect());
        return true;
    }
    protected void onEffectRemoved(MobEffectInstance inst) {
        inst.getEffect().value().removeAttributeModifiers(this);
        if (inst.getEffect().equals(MobEffects.ABSORPTION)) setAbsorptionAmount(0.0f);
    }
    protected void tickEffects() {
        for (Holder<MobEffect> key : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(key);
            if (inst != null && !inst.tick(this, () -> { }) && activeEffects.get(key) == inst) removeEffect(key);
        }
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    /** Stores the stack, then fires LivingEquipmentChangeEvent and swaps the item attribute modifiers if it changed. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        // The change check runs at once, so LivingEquipmentChangeEvent fires inside setItemSlot;
        // the game only stores the stack and finds the change on the next tick.
        detectEquipmentUpdates();
    }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotFor(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotFor(hand), stack); }
    protected static EquipmentSlot slotFor(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    /** What the game does each tick: any slot whose stack changed fires the event and swaps its ATTRIBUTE_MODIFIERS. */
    public void detectEquipmentUpdates() {
        if (level() == null || level().isClientSide()) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(last, now)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
            if (!last.isEmpty()) last.forEachModifier(slot, (attr, mod) -> {
                AttributeInstance inst = attributes.getInstance(attr);
                if (inst != null) inst.removeModifier(mod.id());
            });
            if (!now.isEmpty()) now.forEachModifier(slot, (attr, mod) -> {
                AttributeInstance inst = attributes.getInstance(attr);
                if (inst != null) { inst.removeModifier(mod.id()); inst.addTransientModifier(mod); }
            });
            lastEquipment.put(slot, now.isEmpty() ? ItemStack.EMPTY : now.copy());
        }
    }

    // ---- item use ----
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        // The item-use methods here post none of Forge's LivingEntityUseItemEvent stages (start,
        // tick, stop, finish), so a listener can't change the duration or the result.
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty() && usedHand != null; }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedHand != null ? usedHand : InteractionHand.MAIN_HAND; }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(getUsedItemHand());
        if (!ItemStack.isSameItem(inHand, useItem)) { stopUsingItem(); return; }
        useItem = inHand;
        useItem.onUseTick(level(), this, getUseItemRemainingTicks());
        if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
    }
    protected void completeUsingItem() {
        InteractionHand hand = getUsedItemHand();
        ItemStack result = useItem.finishUsingItem(level(), this);
        stopUsingItem();
        setItemInHand(hand, result);
    }
    public void swing(InteractionHand hand) { swinging = true; swingTime = 0; swingingArm = hand; }

    // ---- ticking ----
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (isRemoved()) return;
        aiStep();
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (!level().isClientSide()) tickEffects();
        if (isDeadOrDying() && !isRemoved()) tickDeath();
    }

    /** Without a death animation the body goes after 20 ticks (players stay until respawn). */
    protected void tickDeath() {
        if (++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0f); }

    public void aiStep() {
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        if (!level().isClientSide() && !isDeadOrDying()) serverAiStep();
        travel(Vec3.ZERO);
    }
    protected void serverAiStep() { }

    /** Moves by the motion, then applies gravity and friction as the game does. */
    public void travel(Vec3 input) {
        // The input argument is ignored, and friction on the ground is a fixed 0.6; the game
        // steers by the input and takes friction from the block below, with its own rules in water
        // and lava.
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        double my = m.y;
        if (!isNoGravity() && !onGround()) my -= 0.08;
        else if (onGround() && my < 0) my = 0;
        float friction = onGround() ? 0.6f * 0.91f : 0.91f;
        setDeltaMovement(m.x * friction, my * 0.98, m.z * friction);
    }

    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }
}
