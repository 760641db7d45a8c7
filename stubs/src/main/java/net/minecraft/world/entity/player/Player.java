// Stand-in for Minecraft's Player: inventory, abilities, experience, messages (recorded), attack and entity interaction.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    protected final Abilities abilities = new Abilities();
    private final String name;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    @Nullable public AbstractContainerMenu containerMenu;
    /** Stand-in record of what the player was told: chat lines and action-bar lines. */
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) { this(level, uuid, name, null); }

    /** sharedInventory lets a client-side player see the server player's Inventory object. */
    protected Player(Level level, UUID uuid, String name, @Nullable Inventory sharedInventory) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
        this.inventory = sharedInventory != null ? sharedInventory : new Inventory(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() { }
    /**
     * Reads the instabuild flag; the game's Player takes this from the game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false here, where the game's Player checks for spectator mode.
     */
    @Override public boolean isSpectator() { return false; }
    public String getScoreboardName() { return name; }
    @Override public Component getName() { return Component.literal(name); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    // ---- messages ----
    @Override public void sendSystemMessage(Component message) { systemMessages.add(message); }
    public void displayClientMessage(Component message, boolean actionBar) { (actionBar ? actionBarMessages : systemMessages).add(message); }
    public List<Component> getSystemMessages() { return systemMessages; }
    public List<Component> getActionBarMessages() { return actionBarMessages; }

    // ---- experience ----
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) { experienceLevel = 0; experienceProgress = 0; totalExperience = 0; }
    }

    // ---- equipment via the inventory ----
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItemForSlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { return; }
        }
        detectEquipmentUpdates();
    }

    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) {
            float f = random.nextFloat() * 0.5f, a = random.nextFloat() * ((float) Math.PI * 2f);
            item.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            Vec3 look = getLookAngle().scale(0.3);
            item.setDeltaMovement(look.x, look.y + 0.1, look.z);
        }
        spawnAtLocationForDrop(item);
        return item;
    }
    private void spawnAtLocationForDrop(ItemEntity item) { level().addFreshEntity(item); }

    /**
     * Empties every slot onto the ground. The game's Player skips this when the keepInventory rule
     * is on, and destroys curse of vanishing items first.
     */
    @Override protected void dropEquipment() {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.removeItemNoUpdate(i);
            if (!s.isEmpty()) spawnAtLocation(s);
        }
    }

    // ---- combat and interaction ----
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only this ability is checked here; the game's Player also scales mob damage by
        // difficulty.
        if (abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurt(source, amount);
    }

    /** Each worn armour piece wears by a quarter of the hit, at least 1. */
    @Override protected void hurtArmor(DamageSource source, float amount) {
        if (amount <= 0) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && stack.getItem() instanceof ArmorItem) stack.hurtAndBreak((int) Math.max(1.0f, amount / 4.0f), this, slot);
        }
    }

    /** Attack damage attribute, a critical hit when falling (through CriticalHitEvent), then a player-attack hurt. */
    public void attack(Entity target) {
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        // Uses the full attribute value. The game's Player also scales it by the attack cooldown
        // charge, adds enchantment damage, knockback and sweeping, and posts AttackEntityEvent
        // first.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // The game also needs a nearly full cooldown and no sprinting, water, climbing or riding
        // before it allows a crit.
        boolean vanillaCrit = fallDistance > 0.0f && !onGround() && !hasEffect(MobEffects.BLINDNESS) && target instanceof LivingEntity;
        CriticalHitEvent crit = new CriticalHitEvent(this, target, vanillaCrit ? 1.5f : 1.0f, vanillaCrit);
        MinecraftForge.EVENT_BUS.post(crit);
        if (crit.isCritical()) damage *= crit.getDamageModifier();
        ItemStack weapon = getMainHandItem();
        boolean hurt = target.hurt(damageSources().playerAttack(this), damage);
        if (hurt) {
            if (target instanceof LivingEntity living && !weapon.isEmpty()) {
                weapon.hurtEnemy(living, this);
                weapon.postHurtEnemy(living, this);
            }
        }
    }

    /** EntityInteract event first, then the entity's own interaction, then the held stack's (a copy in creative) interactLivingEntity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            if (abilities.instabuild) stack = stack.copy();
            InteractionResult r2 = stack.interactLivingEntity(this, living, hand);
            if (r2.consumesAction()) {
                if (stack.isEmpty() && !abilities.instabuild) setItemInHand(hand, ItemStack.EMPTY);
                return r2;
            }
        }
        return InteractionResult.PASS;
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Leaves no menu here; the game's Player falls back to its own inventory menu.
        containerMenu = null;
    }

    // ---- ticking ----
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        if (!level().isClientSide() && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Players are moved by their client, so the server only ticks the inventory and notes whether they stand on a block. */
    @Override
    public void aiStep() {
        // Swings always last 6 ticks; in the game, haste and mining fatigue change this.
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        if (inventory.player == this) inventory.tick();
        if (!abilities.flying) setOnGround(isStandingOnSolid());
        setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Inventory contents, score and food are not saved here, unlike the game's Player.
     */
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
        abilities.addSaveData(tag);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
        abilities.loadSaveData(tag);
    }
}
