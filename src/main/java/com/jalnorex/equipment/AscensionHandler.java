/*
 * Server-side Forge event handlers for the Ascension affix on a chestplate, detected through the
 * equipment-level capability. Each end-of-tick pass grants flight, pulses a Weakness aura every 20
 * ticks, and adds attack and armor multiplier modifiers once while the affix is worn. When the
 * affix is gone, a successful removal of the attack modifier signals that bonuses were held, so
 * armor and flight are taken back too. The hurt handler cancels fire damage. The damage handler
 * cancels one lethal hit per cooldown, restoring the player and recording the game time in a
 * static map keyed by player UUID.
 */
package com.jalnorex.equipment;

import com.jalnorex.config.WeaponLevelConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Ascension affix behavior.
 * Ascension: wearer can fly, gains attack and armor bonuses,
 * enemies within radius get Weakness,
 * fire-immune, and can resurrect on death (configurable cooldown).
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class AscensionHandler {

    // Track resurrection cooldowns: playerUUID -> last resurrect game time
    private static final Map<UUID, Long> RESURRECT_COOLDOWN = new HashMap<>();

    /**
     * Fixed ids let the tick handler find, skip re-adding and remove exactly these modifiers, so
     * the bonuses never stack.
     */
    private static final ResourceLocation ATTACK_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "ascension_attack");
    private static final ResourceLocation ARMOR_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "ascension_armor");

    /**
     * Apply Ascension effects every tick when chestplate has the affix.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Each player tick fires twice, in START and END phases; filtering to END runs the logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer)) return;

        boolean hasAscension = hasAscensionChestplate(player);

        if (hasAscension) {
            // Grant creative-style flight
            if (!player.getAbilities().flying && !player.getAbilities().mayfly) {
                // mayfly is set only when the player neither flies nor may fly, so the ability
                // update is not pushed to the client every tick.
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }

            // Apply weakness aura every 20 ticks (1 second)
            applyWeaknessAura(player);

            // Apply attack and armor bonus
            applyAscensionAttributes(player);
        } else if (player.getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(ATTACK_ID)) {
            // The chestplate no longer has Ascension: take back both bonuses and, outside
            // creative, the flight.
            player.getAttribute(Attributes.ARMOR).removeModifier(ARMOR_ID);
            // Creative players keep flight, because their game mode already grants it.
            if (!player.isCreative()) {
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }
        }
    }

    /**
     * An empty slot or a non-armor item returns false before the capability lookup; a stack
     * without the capability also yields false through orElse.
     */
    private static boolean hasAscensionChestplate(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty() || !(chest.getItem() instanceof ArmorItem)) return false;
        return chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> cap.hasAffix(EquipmentAffix.ASCENSION))
                .orElse(false);
    }

    // ---- Weakness Aura ----

    private static void applyWeaknessAura(Player player) {
        // The aura runs once every 20 ticks. Each pulse lasts 60 ticks, so enemies kept in range
        // stay weakened without gaps.
        if (player.tickCount % 20 != 0) return;

        // The player's box grows by the configured radius on each side. For example, radius 8
        // around a 0.6-wide player covers about 16.6 blocks across.
        AABB searchBox = player.getBoundingBox().inflate(WeaponLevelConfig.ASCENSION_RADIUS.get());
        // Skips the wearer and dead entities; other players in range are weakened as well.
        List<LivingEntity> nearby = player.level().getEntitiesOfClass(LivingEntity.class, searchBox,
                entity -> entity != player && entity.isAlive());

        for (LivingEntity target : nearby) {
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, true));
        }
    }

    // ---- Attribute Bonus ----

    private static void applyAscensionAttributes(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty()) return;

        chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            AttributeInstance attackAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
            if (attackAttr != null) {
                // Adds the modifier only when missing, so repeated ticks keep one modifier. A
                // changed config bonus takes effect only after the modifier has been removed and
                // added again.
                AttributeModifier existing = attackAttr.getModifier(ATTACK_ID);
                if (existing == null) {
                    // ADD_MULTIPLIED_TOTAL scales the final value: a bonus of 0.5 turns 10 attack
                    // damage into 15. Being permanent, the modifier is saved with the player until
                    // the tick handler removes it.
                    attackAttr.addPermanentModifier(new AttributeModifier(
                            ATTACK_ID,
                            WeaponLevelConfig.ASCENSION_ATTRIBUTE_BONUS.get(),
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }

            AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
            if (armorAttr != null) {
                AttributeModifier existing = armorAttr.getModifier(ARMOR_ID);
                if (existing == null) {
                    armorAttr.addPermanentModifier(new AttributeModifier(
                            ARMOR_ID,
                            WeaponLevelConfig.ASCENSION_ATTRIBUTE_BONUS.get(),
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }
        });
    }

    // ---- Fire Immunity ----

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only players wearing the affix are checked; cancelling the hurt event for fire-tagged
        // sources stops that damage entirely.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        if (!hasAscensionChestplate(player)) return;

        DamageSource source = event.getSource();
        if (source.is(DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
        }
    }

    // ---- Resurrection on Death ----

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        if (!hasAscensionChestplate(player)) return;

        float damage = event.getAmount();
        // Lethal means remaining health at or below zero. For example, 4 health taking 6 damage
        // triggers this branch; the amount comes from LivingDamageEvent, after armor reductions.
        if (player.getHealth() - damage <= 0) {
            UUID playerId = player.getUUID();
            // Game time is a tick counter, so the cooldown config is compared in ticks.
            long now = player.level().getGameTime();
            Long lastUsed = RESURRECT_COOLDOWN.get(playerId);

            // A first resurrection has no entry and always proceeds. For example, a cooldown of
            // 18000 ticks, used at tick 1000, with now at 15000 gives 14000 < 18000, so the player
            // dies normally.
            if (lastUsed != null && (now - lastUsed) < WeaponLevelConfig.ASCENSION_COOLDOWN.get()) {
                return;
            }

            // Cancelling drops the lethal damage; the player is then set to full maximum health.
            event.setCanceled(true);
            player.setHealth(player.getMaxHealth());
            // Clears every effect, helpful ones too, before granting Regeneration III for 100
            // ticks and Absorption II for 200 ticks.
            player.removeAllEffects();
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 2));
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 1));
            player.playSound(SoundEvents.TOTEM_USE, 1.0F, 1.0F);
            player.displayClientMessage(Component.literal("飞升之力拯救了你！15分钟后可再次复活").withStyle(ChatFormatting.GOLD), true);

            // The time is stored only after a resurrection succeeds, so blocked attempts do not
            // restart the cooldown.
            RESURRECT_COOLDOWN.put(playerId, now);
        }
    }

    // ---- Cooldown persistence ----

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Reads the cooldown entry by the original player's UUID and writes it back under that
        // same UUID, leaving the entry in place for the cloned player.
        Player player = event.getOriginal();
        UUID playerId = player.getUUID();
        Long lastUsed = RESURRECT_COOLDOWN.get(playerId);
        if (lastUsed != null) {
            RESURRECT_COOLDOWN.put(player.getUUID(), lastUsed);
        }
    }
}
