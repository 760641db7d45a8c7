/*
 * Applies weapon-level effects and affixes to damage that players deal. onLivingHurt takes the
 * capability-bearing weapon from the main hand, or else the off hand, raises the event amount for
 * crits, sharpness and charged strikes, and then runs on-hit effects and affixes. Many of those
 * deal follow-up damage through extraHurt, which raises the thread-local CHAIN_DEPTH around
 * target.hurt. Follow-up sources that name the player re-enter onLivingHurt at a greater depth,
 * where they do not count as main hits; that skips the main-hit-only effects and bounds the combo
 * chain. MITOSIS_DEPTH separately bounds split recursion, and onProjectileHurt independently
 * scales arrow damage for STARDUST_PIERCE.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponAttackHandler {

    // 连击/分裂递归深度防护
    private static final ThreadLocal<Integer> CHAIN_DEPTH = ThreadLocal.withInitial(() -> 0);
    /**
     * A separate counter is needed because extraHurt raises CHAIN_DEPTH for every follow-up hit,
     * while this one counts only nested split levels.
     */
    private static final ThreadLocal<Integer> MITOSIS_DEPTH = ThreadLocal.withInitial(() -> 0);

    /**
     * 玩家造成伤害时处理攻击效果
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The source entity is the player both for melee and for arrows the player owns, so this
        // handler sees both kinds of hit.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        // The weapon is read from the player's hands at the moment of the hurt, so for an arrow it
        // is whatever is held when the arrow lands.
        ItemStack weapon = findWeapon(player);
        if (weapon.isEmpty()) return;

        // 区分远程和近战
        boolean isRanged = CapabilityHandler.isRangedWeapon(weapon);

        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            LivingEntity target = event.getEntity();
            float originalDamage = event.getAmount();
            float bonusDamage = 0;

            // ===== 洞察暴击修正 =====
            int insightLevel = NewAffixHandler.getInsightLevel(target);
            // Any fall distance or ground movement counts as a crit position here, checked
            // independently of vanilla's own crit rule.
            boolean inCritPosition = (player.fallDistance > 0 || (player.onGround() && player.getDeltaMovement().lengthSqr() > 0));
            boolean willCrit = inCritPosition;
            // 洞察提升暴击率：按层数概率触发暴击
            double critVulnChance = NewAffixHandler.getInsightCritVulnPerLevel() * insightLevel;
            // The insight roll is made only when the position check failed. For example, 0.05 per
            // level at 3 insight levels gives a 15% chance.
            if (!willCrit && critVulnChance > 0 && Math.random() < critVulnChance) {
                willCrit = true;
            }

            // 1. 锐利：近战伤害加成（远程不生效）
            if (!isRanged && cap.getEffects().contains(WeaponEffect.SHARPNESS)) {
                // Each bonus is computed from originalDamage, so the bonuses add together rather
                // than compound.
                bonusDamage += originalDamage * WeaponLevelConfig.SHARPNESS_PER_LEVEL.get().floatValue();
            }

            // 暴击：近战和远程都触发 + 洞察对暴击伤害的加成
            if (willCrit) {
                // 基础暴击效果
                float insightBonus = (float)(originalDamage * NewAffixHandler.getInsightCritDmgPerLevel() * insightLevel);
                // Every crit adds the insight bonus; CRITICAL adds its configured multiple on top
                // of it.
                if (cap.getEffects().contains(WeaponEffect.CRITICAL)) {
                    bonusDamage += originalDamage * WeaponLevelConfig.CRITICAL_BONUS.get().floatValue();
                    bonusDamage += insightBonus;
                } else {
                    // 即使没暴击效果，洞察也提升暴击伤害
                    bonusDamage += insightBonus;
                }
            }

            // ===== 蓄力击（只在 CHAIN_DEPTH==0 的主命中生效）=====
            boolean isMainHit = CHAIN_DEPTH.get() == 0;
            if (isMainHit) {
                int chargeTicks = NewAffixHandler.getChargeTicks(player);
                if (cap.getAffixes().containsKey(WeaponAffix.CHARGED_STRIKE) && chargeTicks > 0) {
                    float chargeMult = NewAffixHandler.getChargeBonusMult(player, cap.getQuality());
                    bonusDamage += originalDamage * chargeMult;
                }
            }

            // Example: 10 original damage, 0.2 sharpness and a 0.5 crit bonus give 10 + 2 + 5 =
            // 17.
            event.setAmount(originalDamage + bonusDamage);
            // The scaled effects below read this boosted amount back, so they grow with every
            // bonus added above.
            float finalDamage = event.getAmount();

            // ===== 通用效果应用 =====
            if (isMainHit) {
                // 通用效果
                for (WeaponEffect effect : cap.getEffects()) {
                    // Effects marked ranged-only are skipped for melee; all others run for both
                    // kinds of hit.
                    if (effect.isRangedOnly() && !isRanged) continue;
                    effect.applyOnHit(player, target, finalDamage);
                }

                // 2. 火焰附加：点燃目标（近远程均可）
                if (cap.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                    double value = cap.getAffixValue(WeaponAffix.FIRE_ASPECT);
                    // The cast applies to value before the multiplication, so 2.7 becomes 2 and
                    // gives 40 ticks of fire.
                    target.igniteForTicks((int) value * 20);
                }

                // 3. 虚空掠夺：对命中目标造成额外百分比伤害
                if (cap.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {
                    float voidDamage = (float)(finalDamage * WeaponLevelConfig.VOID_GRASP_FACTOR.get()
                        * cap.getAffixValue(WeaponAffix.VOID_GRASP));
                    // The generic source has no entity, so this hit leaves onLivingHurt at the
                    // first check and triggers nothing further.
                    extraHurt(target, target.level().damageSources().generic(), voidDamage);
                    spawnVoidParticles(target);
                }

                // ===== 远程专属词条效果 =====
                if (isRanged) {
                    // 4. 过载：额外伤害 = 最终伤害 × OVERCHARGE_BONUS
                    if (cap.getAffixes().containsKey(WeaponAffix.OVERCHARGE)) {
                        float overchargeBonus = finalDamage * WeaponLevelConfig.OVERCHARGE_BONUS.get().floatValue();
                        // This mobAttack source names the player, so this call re-enters
                        // onLivingHurt for the same target, one CHAIN_DEPTH deeper: not a main hit.
                        extraHurt(target, target.level().damageSources().mobAttack(player), overchargeBonus);
                    }

                    // 5. 远射：距离超过阈值时伤害加成
                    if (cap.getAffixes().containsKey(WeaponAffix.LONG_RANGE)) {
                        // This measures the distance between player and target when the hit lands,
                        // not how far the arrow flew.
                        double dist = player.distanceTo(target);
                        if (dist > WeaponLevelConfig.LONG_RANGE_DISTANCE.get()) {
                            float rangeBonus = finalDamage * WeaponLevelConfig.LONG_RANGE_BONUS.get().floatValue();
                            extraHurt(target, target.level().damageSources().mobAttack(player), rangeBonus);
                        }
                    }

                    // 6. 齐射：概率追加额外伤害
                    if (cap.getAffixes().containsKey(WeaponAffix.VOLLEY)) {
                        if (Math.random() < WeaponLevelConfig.VOLLEY_CHANCE.get()) {
                            float volleyBonus = finalDamage * WeaponLevelConfig.VOLLEY_BONUS.get().floatValue();
                            extraHurt(target, target.level().damageSources().mobAttack(player), volleyBonus);
                            // 齐射暴击粒子
                            Level level = target.level();
                            if (level instanceof ServerLevel serverLevel) {
                                // A count of 20 with zero spread bursts the crits outward from one
                                // point at up to speed 0.3.
                                net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet =
                                    new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                                        net.minecraft.core.particles.ParticleTypes.CRIT,
                                        false, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                                        0.0f, 0.0f, 0.0f, 0.3f, 20);
                                for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
                                    if (p.distanceTo(target) < 64) p.connection.send(packet);
                                }
                            }
                        }
                    }
                }
            }

            // ===== 洞察效果应用 =====
            if (cap.getAffixes().containsKey(WeaponAffix.INSIGHT)) {
                int insightAffixLevel = cap.getAffixLevel(WeaponAffix.INSIGHT);
                // Insight is applied on nested follow-up hits too, because this block is not
                // limited to main hits, so each extra hit can add more.
                int capped = NewAffixHandler.applyInsight(target, insightAffixLevel, cap.getQuality());
                if (insightLevel < capped) insightLevel = capped;
            }

            // ===== 接力效果应用（主命中才触发）=====
            if (isMainHit && cap.getAffixes().containsKey(WeaponAffix.RELAY)) {
                // Relay stacks are added once per main hit; follow-up damage does not add more.
                int maxStacks = NewAffixHandler.getRelayMaxStacks(cap.getQuality());
                NewAffixHandler.applyRelayStack(player, maxStacks, NewAffixHandler.getRelaySpeedPerStack());
            }

            // ===== 蓄力击命中后重置 =====
            if (isMainHit && cap.getAffixes().containsKey(WeaponAffix.CHARGED_STRIKE)) {
                // The reset comes after the charge bonus was read, so a charge boosts only one
                // main hit.
                NewAffixHandler.resetCharge(player);
            }

            // ===== 连击/分裂词条（递归深度防护）=====
            DamageSource playerSource = target.level().damageSources().mobAttack(player);

            // ===== 10. 连击：概率触发额外打击，深度防护 =====
            if (cap.getAffixes().containsKey(WeaponAffix.COMBO)) {
                int comboLevel = cap.getAffixLevel(WeaponAffix.COMBO);
                double comboChance = NewAffixHandler.getComboBaseChance() + NewAffixHandler.getComboChancePerLevel() * comboLevel;
                int depth = CHAIN_DEPTH.get();
                // Each combo hit re-enters one level deeper and may roll again. With a maximum
                // chain of 3, depths 0, 1 and 2 can roll, so at most 3 combo hits follow one
                // swing.
                if (comboLevel > 0 && depth < NewAffixHandler.getComboMaxChain() && Math.random() < comboChance) {
                    float comboDamage = (float) NewAffixHandler.getComboDamage(finalDamage, comboLevel);
                    extraHurt(target, playerSource, comboDamage);
                }
            }

            // ===== 11. 分裂：概率对目标追加两次分裂伤害（最大3层递归，神话品质5层）=====
            if (cap.getAffixes().containsKey(WeaponAffix.MITOSIS)) {
                int mitosisDepth = MITOSIS_DEPTH.get();
                int maxSplits = cap.getQuality() == WeaponQuality.MYTHIC ? 5 : 3;
                // The depth is raised before the two hurts, so their nested calls see it. Each
                // split can split again, which with a limit of 3 gives at most 2 + 4 + 8 = 14
                // split hits.
                if (mitosisDepth < maxSplits && Math.random() < NewAffixHandler.getMitosisTriggerChance()) {
                    MITOSIS_DEPTH.set(mitosisDepth + 1);
                    try {
                        float splitDamage = (float) NewAffixHandler.getMitosisDamage(finalDamage);
                        extraHurt(target, playerSource, splitDamage);
                        extraHurt(target, playerSource, splitDamage);
                    } finally {
                        // The finally block restores the depth even if hurt throws, so a failure
                        // cannot leave later hits on this thread blocked.
                        MITOSIS_DEPTH.set(mitosisDepth);
                    }
                }
            }
        });
    }

    /**
     * 额外伤害：先清除目标的受击冷却，让整份伤害生效；嵌套命中深一层，不再算主命中
     */
    public static void extraHurt(LivingEntity target, DamageSource source, float amount) {
        int depth = CHAIN_DEPTH.get();
        CHAIN_DEPTH.set(depth + 1);
        try {
            // Resetting the hurt cooldown lets the full amount land, even though the target was
            // just hit by the main blow.
            target.invulnerableTime = 0;
            target.hurt(source, amount);
        } finally {
            // The previous depth is restored rather than decremented, so nested calls unwind
            // correctly even after an exception.
            CHAIN_DEPTH.set(depth);
        }
    }

    /**
     * 查找主手或副手中带等级能力的武器
     */
    private static ItemStack findWeapon(Player player) {
        ItemStack main = player.getMainHandItem();
        if (!main.isEmpty() && main.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent()) {
            return main;
        }
        ItemStack off = player.getOffhandItem();
        if (!off.isEmpty() && off.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent()) {
            return off;
        }
        // When neither hand holds a capability stack, EMPTY is returned and callers return without
        // doing anything.
        return ItemStack.EMPTY;
    }

    /**
     * 箭矢命中处理
     */
    @SubscribeEvent
    public static void onProjectileHurt(LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        // 处理箭矢命中
        if (event.getSource().getDirectEntity() instanceof net.minecraft.world.entity.projectile.AbstractArrow arrow) {
            // An arrow without an owner, or one shot by a non-player, fails the pattern match and
            // is left unchanged.
            Entity owner = arrow.getOwner();
            if (owner instanceof Player ownerPlayer) {
                ItemStack weapon = findWeapon(ownerPlayer);
                if (weapon.isEmpty()) return;

                weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                    if (cap.getAffixes().containsKey(WeaponAffix.STARDUST_PIERCE)) {
                        // This multiplies whatever amount the event holds when the handler runs,
                        // so 8 with a 1.5 multiplier becomes 12.
                        event.setAmount(event.getAmount() * WeaponLevelConfig.STARDUST_MULT.get().floatValue());
                    }
                });
            }
        }
    }

    /**
     * 虚空粒子效果
     */
    private static void spawnVoidParticles(net.minecraft.world.entity.LivingEntity target) {
        if (target.level() instanceof ServerLevel serverLevel) {
            // A count of 10 with a 0.1 vertical spread and zero speed clusters the particles
            // around the target's mid-height.
            net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet =
                new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                    net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                    false, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    0.0f, 0.1f, 0.0f, 0.0f, 10);
            for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
                if (p.distanceTo(target) < 64) p.connection.send(packet);
            }
        }
    }
}
