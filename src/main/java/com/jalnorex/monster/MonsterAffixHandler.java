/*
 * Applies affix effects on the server by reacting to Forge living events. When an attacker with
 * affixes hurts a target, it adds ignition, slowness, weakness, poison or lifesteal. Against
 * players it also cuts armour for that hit and starts a no-heal window, while a player hitting a
 * revenge monster takes half the damage back. The armour cut is added in the hurt event and
 * removed in the later damage event, linked by pendingPierce. antiHealTimers holds expiry ticks
 * that the heal event reads.
 */
package com.jalnorex.monster;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterAffixHandler {

    private static final ResourceLocation PIERCE_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "monster_pierce_armor");
    private static final ResourceLocation ANTI_HEAL_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "monster_anti_heal");

    /**
     * Stores the expiry game tick for each player. Keys are weak, so a player object that is no
     * longer referenced drops out without explicit cleanup.
     */
    private static final Map<Player, Long> antiHealTimers = new WeakHashMap<>();
    /**
     * Marks players whose armour carries the temporary pierce modifier. It is set in the hurt
     * event and cleared in the damage event.
     */
    private static final Map<Player, Boolean> pendingPierce = new WeakHashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        LivingEntity target = event.getEntity();

        // Uses the entity that landed the hit, so a projectile hit fails the LivingEntity check
        // below and triggers no attacker affixes.
        Entity directSource = event.getSource().getDirectEntity();

        // 带词条的攻击者命中目标时的词条效果
        if (directSource instanceof LivingEntity attacker) {
            MonsterCapabilityHandler.getCapability(attacker).ifPresent(attackerCap -> {
                if (target instanceof Player player) {
                    // 穿透：标记目标以便 onLivingDamage 中移除修饰符
                    if (attackerCap.hasAffix(MonsterAffix.PIERCING)) {
                        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
                        if (armorAttr != null) {
                            // Removing any earlier pierce modifier first keeps the armour read
                            // next free of it and leaves only one modifier with this id. For
                            // example, 20 armour gets a -10 modifier, leaving 10 for this hit.
                            removeModifier(armorAttr, PIERCE_ID);
                            double currentArmor = armorAttr.getValue();
                            armorAttr.addPermanentModifier(new AttributeModifier(
                                    PIERCE_ID, -currentArmor * 0.50, AttributeModifier.Operation.ADD_VALUE));
                            pendingPierce.put(player, true);
                        }
                    }

                    // 禁疗：标记玩家5秒无法回血
                    if (attackerCap.hasAffix(MonsterAffix.ANTI_HEAL)) {
                        // Sets the window to 100 ticks, about five seconds. A later hit restarts
                        // it from the current tick.
                        antiHealTimers.put(player, target.level().getGameTime() + 100);
                    }
                }

                // 爆燃：点燃目标3秒
                if (attackerCap.hasAffix(MonsterAffix.COMBUSTION)) {
                    // 60 ticks is about three seconds.
                    target.igniteForTicks(60);
                }

                // 冰冻：目标减速
                if (attackerCap.hasAffix(MonsterAffix.FREEZING)) {
                    // Slowness at amplifier 1, which is level II, for 60 ticks.
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                }

                // 嗜血：攻击者回血30%伤害
                if (attackerCap.hasAffix(MonsterAffix.BLOODLUST)) {
                    // Uses the amount as seen by this handler, so 10 damage heals the attacker by
                    // 3.
                    float healAmount = event.getAmount() * 0.3f;
                    attacker.heal(healAmount);
                }

                // 虚弱光环：给目标施加虚弱效果
                if (attackerCap.hasAffix(MonsterAffix.WEAKNESS_AURA)) {
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
                }

                // 毒雾：给目标施加中毒效果
                if (attackerCap.hasAffix(MonsterAffix.TOXIC)) {
                    target.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1));
                }
            });
        }

        // 怪物被玩家攻击时的反伤词条
        if (directSource instanceof Player player && !(target instanceof Player)) {
            MonsterCapabilityHandler.getCapability(target).ifPresent(cap -> {
                if (cap.hasAffix(MonsterAffix.REVENGE)) {
                    // Reflects half the incoming amount, so 8 damage sends back 4. It is dealt as
                    // a mob attack from the monster, so it passes through this handler again with
                    // the monster as the direct source.
                    float reflectDmg = event.getAmount() * 0.5f;
                    DamageSource src = target.damageSources().mobAttack(target);
                    player.hurt(src, reflectDmg);
                }
            });
        }
    }

    /** 在伤害实际应用后移除穿透修饰符，避免永久生效 */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        LivingEntity target = event.getEntity();
        // remove returns null when no pierce was applied, so unrelated damage leaves armour
        // untouched.
        if (target instanceof Player player && pendingPierce.remove(player) != null) {
            AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
            if (armorAttr != null) {
                removeModifier(armorAttr, PIERCE_ID);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        Long expiry = antiHealTimers.get(player);
        if (expiry != null) {
            // Cancelling stops the heal. The first heal after expiry removes the stale entry
            // instead.
            if (player.level().getGameTime() < expiry) {
                event.setCanceled(true);
            } else {
                antiHealTimers.remove(player);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player) return; // 玩家不走怪物重生逻辑
        MonsterCapabilityHandler.getCapability(entity).ifPresent(cap -> {
            // hasResurrected is saved with the capability, so the single extra life survives
            // reloads.
            if (cap.hasAffix(MonsterAffix.RESURRECTION) && !cap.hasResurrected()) {
                cap.setHasResurrected(true);
                // Cancelling keeps the entity alive, and full health is restored so it does not
                // stay at zero.
                event.setCanceled(true);
                // 重生：恢复满血
                entity.setHealth(entity.getMaxHealth());
                // 如果是 Mob，恢复 AI
                if (entity instanceof Mob mob) {
                    mob.setNoAi(false);
                }
                // 给生命回复效果
                entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 2));
            }
        });
    }

    /**
     * getModifier returns null when the modifier is absent, so the call does nothing then.
     */
    private static void removeModifier(AttributeInstance attr, ResourceLocation id) {
        AttributeModifier modifier = attr.getModifier(id);
        if (modifier != null) attr.removeModifier(modifier);
    }
}
