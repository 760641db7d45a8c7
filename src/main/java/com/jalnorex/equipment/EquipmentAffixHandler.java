/*
 * Turns the affix values on worn armour into effects in two ways. applyAffixAttributes writes
 * permanent attribute modifiers keyed by affix and slot, while the event handlers sum an affix
 * over the humanoid armour slots through value() and adjust damage, healing, crits and drops.
 * ARMOR_BREAK spans two events: onLivingHurt adds a temporary armour cut to the target and
 * onLivingDamage removes it. RECOVERY state is a WeakHashMap from player to the game time of the
 * starting hit, written by onLivingHurt and read by onPlayerTick. Every event handler returns
 * early on the client.
 */
package com.jalnorex.equipment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Gives worn armour's EquipmentAffix entries their effect. An affix's stored value (1 and up)
 * multiplies the figure in its description. ASCENSION and DUSK have their own handlers, and REPAIR
 * is in EquipmentFixHandler.
 */
public class EquipmentAffixHandler {

    /**
     * ADD_VALUE adds a flat amount to the attribute's base.
     */
    private static final AttributeModifier.Operation ADD = AttributeModifier.Operation.ADD_VALUE;
    /**
     * ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount), so an amount of 0.2 makes
     * 10 armour into 12 and −1.0 makes it 0.
     */
    private static final AttributeModifier.Operation PERCENT = AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;

    /** Every attribute an affix modifier can sit on, so a slot's modifiers can all be removed. */
    private static final List<Holder<Attribute>> AFFIX_ATTRIBUTES = List.of(Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
            Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_DAMAGE,
            Attributes.ATTACK_SPEED, Attributes.MAX_HEALTH);

    /**
     * Because this id is fixed, a target holds at most one armour-break modifier at a time.
     */
    private static final ResourceLocation ARMOR_BREAK_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "affix_armor_break");

    // RECOVERY: game time of the hit that started the current regeneration.
    private static final Map<Player, Long> recoveryStart = new WeakHashMap<>();

    // ---- Attribute affixes ----

    /**
     * Replaces the affix modifiers of the armour slot that holds this stack.
     */
    public static void applyAffixAttributes(Player player, ItemStack stack) {
        // The stack is matched by identity (!=), not by equality, so only the exact object sitting
        // in a humanoid armour slot is touched; a stack that is not worn changes nothing.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR || player.getItemBySlot(slot) != stack) continue;
            // Clearing first lets the call be repeated safely: vanilla rejects a second modifier
            // with an id already present, and affixes since removed from the stack are dropped
            // too.
            removeSlotAffixAttributes(player, slot);
            // A stack without the capability simply ends with its slot's modifiers cleared.
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap ->
                    cap.getAffixes().forEach((affix, value) -> addAffixModifiers(player, affix, value, slot)));
        }
    }

    /**
     * Tries every affix id for the slot on every listed attribute, whether or not that affix was
     * applied; ids that are not present are skipped, so calling this for a bare slot does nothing.
     */
    public static void removeSlotAffixAttributes(Player player, EquipmentSlot slot) {
        for (Holder<Attribute> attribute : AFFIX_ATTRIBUTES) {
            AttributeInstance attr = player.getAttribute(attribute);
            // The attribute is null when the player lacks it, for example on a custom attribute
            // map.
            if (attr == null) continue;
            for (EquipmentAffix affix : EquipmentAffix.values()) {
                removeModifier(attr, affixId(affix, slot));
            }
        }
    }

    /** One id per affix and slot, shared by the attributes that affix touches. */
    private static ResourceLocation affixId(EquipmentAffix affix, EquipmentSlot slot) {
        // For example, TOUGHNESS on the chest slot gives weaponlevel:affix_toughness_chest. Since
        // the slot is part of the id, the same affix on two pieces becomes two separate modifiers
        // that both count.
        return ResourceLocation.fromNamespaceAndPath("weaponlevel",
                "affix_" + affix.name().toLowerCase(Locale.ROOT) + "_" + slot.getName());
    }

    private static void addAffixModifiers(Player player, EquipmentAffix affix, int value, EquipmentSlot slot) {
        ResourceLocation id = affixId(affix, slot);
        // Amounts grow linearly with the stored value: HARDENING at 3 adds 6.0 flat armour, and
        // VITALITY at 2 adds 4.0 max health.
        switch (affix) {
            case TOUGHNESS -> {
                add(player, Attributes.ARMOR, id, affix.getArmorMultiplier() * value, PERCENT);
                add(player, Attributes.KNOCKBACK_RESISTANCE, id, affix.getKnockbackResist() * value, ADD);
            }
            // SWIFTNESS and HEAVY share one branch and differ only in the numbers their enum
            // constants return.
            case SWIFTNESS, HEAVY -> {
                add(player, Attributes.ARMOR, id, affix.getArmorMultiplier() * value, PERCENT);
                add(player, Attributes.MOVEMENT_SPEED, id, affix.getSpeedMultiplier() * value, PERCENT);
            }
            case SHARPNESS_A -> add(player, Attributes.ATTACK_DAMAGE, id, affix.getDamageMultiplier() * value, PERCENT);
            case HARDENING -> add(player, Attributes.ARMOR, id, 2.0 * value, ADD);
            case VITALITY -> add(player, Attributes.MAX_HEALTH, id, 2.0 * value, ADD);
            case STRONG_ATTACK -> add(player, Attributes.ATTACK_DAMAGE, id, 1.0 * value, ADD);
            case AGILITY -> {
                add(player, Attributes.ATTACK_SPEED, id, affix.getSpeedMultiplier() * value, PERCENT);
                add(player, Attributes.ATTACK_DAMAGE, id, affix.getDamageMultiplier() * value, PERCENT);
            }
            case EARTH_GUARD -> {
                add(player, Attributes.ARMOR, id, affix.getArmorMultiplier() * value, PERCENT);
                // The enum keeps the +20% toughness in its knockback field.
                add(player, Attributes.ARMOR_TOUGHNESS, id, affix.getKnockbackResist() * value, PERCENT);
                add(player, Attributes.MOVEMENT_SPEED, id, affix.getSpeedMultiplier() * value, PERCENT);
            }
            // Affixes whose effect comes from events or from other handlers add no modifiers here.
            default -> {
            }
        }
    }

    private static void add(Player player, Holder<Attribute> attribute, ResourceLocation id, double amount,
                            AttributeModifier.Operation operation) {
        AttributeInstance attr = player.getAttribute(attribute);
        // A missing attribute is skipped, so that part of the affix has no effect.
        if (attr != null) {
            attr.addPermanentModifier(new AttributeModifier(id, amount, operation));
        }
    }

    private static void removeModifier(AttributeInstance attr, ResourceLocation id) {
        // getModifier returns null when no modifier with this id is present, which makes removal a
        // no-op.
        AttributeModifier mod = attr.getModifier(id);
        if (mod != null) {
            attr.removeModifier(mod);
        }
    }

    // ---- Event affixes ----

    /**
     * Sum of the affix's values over the worn armour; 0 when no piece carries it.
     */
    private static int value(Player player, EquipmentAffix affix) {
        // The values are summed across pieces, so two pieces with FURY 1 act as FURY 2.
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack stack = player.getItemBySlot(slot);
            // An empty slot is skipped before the capability lookup.
            if (stack.isEmpty()) continue;
            total += stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixes().getOrDefault(affix, 0))
                    .orElse(0);
        }
        return total;
    }

    private static boolean isLowHealth(Player player) {
        // The test is strict: with 20 max health, 5.9 health counts as low and 6.0 does not.
        return player.getHealth() < player.getMaxHealth() * 0.3F;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // This returns before any affix is read, so damage on the client passes through unchanged.
        if (target.level().isClientSide()) return;
        float amount = event.getAmount();

        if (target instanceof Player wearer) {
            // FIRE_RESIST: fire damage is cancelled before it lands.
            if (value(wearer, EquipmentAffix.FIRE_RESIST) > 0 && event.getSource().is(DamageTypeTags.IS_FIRE)) {
                // Returning here also skips the attacker block below, so a fire hit on a
                // FIRE_RESIST wearer never heals an ENDURANCE attacker or cuts armour.
                event.setCanceled(true);
                return;
            }
            // FURY: +25% damage taken below 30% health.
            int fury = value(wearer, EquipmentAffix.FURY);
            // FURY 2 gives ×1.5; this factor applies before the attacker's own factor below.
            if (fury > 0 && isLowHealth(wearer)) amount *= 1 + 0.25F * fury;
            // RECOVERY: a hit starts 5 s of regeneration, at most once every 20 s.
            long now = wearer.level().getGameTime();
            Long start = recoveryStart.get(wearer);
            // 400 ticks is 20 s. A hit at tick 1000 starts regeneration, hits before tick 1400
            // leave that start unchanged, and the first hit at or after 1400 restarts it.
            if (value(wearer, EquipmentAffix.RECOVERY) > 0 && (start == null || now - start >= 400)) {
                recoveryStart.put(wearer, now);
            }
        }

        // The causing entity is used, so a player's projectile counts, and self-damage is
        // excluded; a player target can have both blocks apply to one hit.
        if (event.getSource().getEntity() instanceof Player attacker && attacker != target) {
            // FURY: +35% damage dealt below 30% health.
            int fury = value(attacker, EquipmentAffix.FURY);
            // This multiplies the already-adjusted amount, so a low-health FURY attacker hitting a
            // low-health FURY player stacks both factors.
            if (fury > 0 && isLowHealth(attacker)) amount *= 1 + EquipmentAffix.FURY.getDamageMultiplier() * fury;
            // ENDURANCE: a hit heals 5% of max health.
            int endurance = value(attacker, EquipmentAffix.ENDURANCE);
            // With 20 max health, ENDURANCE 1 heals 1.0 per hit and ENDURANCE 2 heals 2.0.
            if (endurance > 0) attacker.heal(attacker.getMaxHealth() * 0.05F * endurance);
            // ARMOR_BREAK: the target's armour is cut for this hit; onLivingDamage puts it back.
            int armorBreak = value(attacker, EquipmentAffix.ARMOR_BREAK);
            AttributeInstance armor = target.getAttribute(Attributes.ARMOR);
            if (armorBreak > 0 && armor != null) {
                // The earlier cut is removed first, because the same id cannot be added twice and
                // a fresh value must replace it.
                removeModifier(armor, ARMOR_BREAK_ID);
                // Clamping at 1.0 caps the amount at −1.0, which brings the total armour to zero
                // rather than below it.
                armor.addPermanentModifier(new AttributeModifier(ARMOR_BREAK_ID,
                        -Math.min(1.0F, EquipmentAffix.ARMOR_BREAK.getDamageMultiplier() * armorBreak), PERCENT));
            }
        }
        // The amount is written once, after both the wearer and attacker factors have been applied
        // to the running value.
        event.setAmount(amount);
    }

    /** Armour is read before this event, so the ARMOR_BREAK cut is no longer needed here. */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        AttributeInstance armor = event.getEntity().getAttribute(Attributes.ARMOR);
        // This runs for every damaged entity on the server; when no cut was added, the removal
        // does nothing.
        if (armor != null) removeModifier(armor, ARMOR_BREAK_ID);
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player attacker = event.getEntity();
        // Client-side crit events are left untouched.
        if (attacker.level().isClientSide()) return;
        // BARRIER: the wearer cannot land a critical hit.
        if (value(attacker, EquipmentAffix.BARRIER) > 0) {
            // DENY stops the crit whatever vanilla decided, and the return skips CRIT_POWER.
            event.setResult(Event.Result.DENY);
            return;
        }
        // ALLOW forces a crit and DEFAULT falls back to vanilla's own test; any other result means
        // no crit, so the modifier stays as it is.
        boolean crit = event.getResult() == Event.Result.ALLOW
                || (event.getResult() == Event.Result.DEFAULT && event.isVanillaCritical());
        if (!crit) return;
        // CRIT_POWER: +15% damage on a critical hit.
        float modifier = event.getDamageModifier() * (1 + 0.15F * value(attacker, EquipmentAffix.CRIT_POWER));
        // BARRIER: critical hits on the wearer do 40% less.
        if (event.getTarget() instanceof Player target) {
            // Vanilla's 1.5 becomes 1.5 × 1.3 = 1.95 with CRIT_POWER 2; a target with BARRIER 1
            // scales that by 0.6 to 1.17, and BARRIER 3 or more clamps the factor to 0.
            modifier *= Math.max(0.0F, 1 - 0.4F * value(target, EquipmentAffix.BARRIER));
        }
        event.setDamageModifier(modifier);
    }

    /** PREDATOR: a kill drops one more of a random drop. */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        Entity dead = event.getEntity();
        // Drops from dead players and all client events are left alone.
        if (dead.level().isClientSide() || dead instanceof Player) return;
        if (!(event.getSource().getEntity() instanceof Player killer)) return;
        int predator = value(killer, EquipmentAffix.PREDATOR);
        if (predator <= 0 || event.getDrops().isEmpty()) return;
        // getDrops is a Collection, so it is copied into a list to allow picking by index.
        List<ItemEntity> drops = new ArrayList<>(event.getDrops());
        // The chosen stack is copied so the extra drop does not share an ItemStack with the
        // original.
        ItemStack extra = drops.get(killer.getRandom().nextInt(drops.size())).getItem().copy();
        // The count is the PREDATOR sum, not the picked drop's size: a picked stack of 3 bones
        // with PREDATOR 2 adds 2 bones.
        extra.setCount(predator);
        event.getDrops().add(new ItemEntity(dead.level(), dead.getX(), dead.getY(), dead.getZ(), extra));
    }

    /** RECOVERY: +1 health a second for 5 s after the starting hit. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only END makes this run once per player tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide()) return;
        Long start = recoveryStart.get(player);
        if (start == null) return;
        long elapsed = player.level().getGameTime() - start;
        // Heals happen at elapsed 20, 40, 60, 80 and 100, five in all; the hit tick itself, at
        // elapsed 0, is excluded.
        if (elapsed > 0 && elapsed <= 100 && elapsed % 20 == 0) {
            int recovery = value(player, EquipmentAffix.RECOVERY);
            // The heal reads the current RECOVERY sum, so taking the armour off mid-regeneration
            // stops the remaining heals, and RECOVERY 2 heals 2 health each time.
            if (recovery > 0) player.heal(recovery);
        }
    }
}
