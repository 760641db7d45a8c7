/*
 * Tracks, per player on the server, how long a bow carrying the ULTIMATE_CHARGE effect has been
 * drawn, and turns that tick count into a stage from 0 to 4, playing a sound on each stage rise
 * and sending ring particles while drawing. When the arrow is released, the current stage moves
 * from chargeStates into lastChargeStage and the live counter resets. The next arrow hit that this
 * player causes takes the stored stage out again, raises the damage, shows hit particles and
 * splashes damage on living entities around the target. Both static maps are keyed by player UUID,
 * and the stage only has an effect when the calls come in this order: tick accumulation, then
 * release, then hurt.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 大招 - 蓄力一击：持续拉弓蓄力提升箭矢伤害
 * 蓄力时间达到配置的阈值时提升1档，最高4档
 * 蓄力档位影响：箭矢额外伤害、AoE溅射伤害、粒子环大小
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class UltimateChargeHandler {

    // 玩家当前蓄力状态 UUID -> {chargeTicks, stage}
    private static final Map<UUID, ChargeState> chargeStates = new HashMap<>();
    // 玩家上次射出箭时的蓄力档位（用于OnHit应用效果）
    private static final Map<UUID, Integer> lastChargeStage = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so filtering to END makes
        // chargeTicks advance by exactly one per game tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide()) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        ItemStack useItem = player.getUseItem();
        // getUseItem alone can report a stack that is held but not being drawn, so isUsingItem is
        // also required before any charge counts.
        boolean isUsingBow = useItem.getItem() instanceof BowItem && player.isUsingItem();

        UUID uuid = player.getUUID();
        // A state is created on the first tick for every player, bow or not, so the later branches
        // never see null here.
        ChargeState state = chargeStates.computeIfAbsent(uuid, k -> new ChargeState());

        if (isUsingBow) {
            boolean hasUltimateCharge = hasUltimateCharge(useItem);

            // Drawing a bow without the effect clears any charge, so switching to a plain bow
            // mid-draw cannot carry a stage over.
            if (!hasUltimateCharge) {
                // 没有大招效果 = 正常拉弓，不干预
                state.chargeTicks = 0;
                state.stage = 0;
                state.wasUsingBow = false;
                return;
            }

            // 累加蓄力时间
            state.chargeTicks++;
            // For example, with thresholds of 20/40/60/80 ticks, the 45th draw tick yields stage
            // 2.
            int newStage = getStage(state.chargeTicks);
            // The sound plays only when the stage rises, once per stage. Pitch is 1.0 + stage ×
            // 0.2, so stage 3 plays at 1.6.
            if (newStage > state.stage) {
                state.stage = newStage;
                // 档位提升提示音
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F + state.stage * 0.2F);
            }

            // This flag lets the else branch below reset the state just once after the draw ends,
            // instead of on every idle tick.
            state.wasUsingBow = true;

            // 蓄力粒子环
            spawnRingParticles(serverLevel, player, state.stage);

        } else if (state.wasUsingBow) {
            // 停止拉弓，重置蓄力
            state.chargeTicks = 0;
            // This branch also covers a draw that is cancelled without firing, where onArrowLoose
            // never runs; after a real shot it clears the wasUsingBow flag that onArrowLoose
            // leaves set.
            state.stage = 0;
            state.wasUsingBow = false;
        }
    }

    /**
     * ArrowLooseEvent: 记录射箭时的蓄力档位并重置蓄力
     */
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        UUID uuid = player.getUUID();
        ChargeState state = chargeStates.get(uuid);
        // Each release drops a stage left from an earlier shot that hit nothing; a release below
        // stage 1 records none.
        lastChargeStage.remove(uuid);
        // A shot fired below the first threshold, or by a player who has never ticked, stores
        // nothing, so the hurt handler adds no bonus.
        if (state == null || state.stage == 0) return;

        // 记录蓄力档位供OnHit使用
        lastChargeStage.put(uuid, state.stage);

        // 重置蓄力
        state.chargeTicks = 0;
        // Only ticks and stage are cleared here; wasUsingBow is cleared by the next tick in which
        // the bow is no longer drawn.
        state.stage = 0;
    }

    /**
     * LivingHurtEvent: 应用蓄力档位效果到箭矢伤害和AoE
     */
    @SubscribeEvent
    public static void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        // The stage applies only when the damage is delivered directly by an arrow whose source
        // entity is the player; melee hits leave the stored stage untouched.
        if (!(event.getSource().getDirectEntity() instanceof net.minecraft.world.entity.projectile.AbstractArrow)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        UUID uuid = player.getUUID();
        // remove consumes the stage, so one release boosts at most one arrow hit, and a second
        // arrow hurt event gets nothing.
        Integer chargeStage = lastChargeStage.remove(uuid);
        if (chargeStage == null || chargeStage <= 0) return;

        // 每档按配置倍率增加伤害
        float extraDamage = event.getAmount() *
            WeaponLevelConfig.ULTIMATE_DMG_PER_STAGE.get().floatValue() * chargeStage;
        // Example: with an amount of 10, a configured 0.25 per stage and stage 3, the extra damage
        // is 7.5 and the new amount is 17.5.
        event.setAmount(event.getAmount() + extraDamage);

        // 命中特效粒子
        spawnHitParticles(serverLevel, event.getEntity(), chargeStage);

        // AoE溅射，范围由配置决定
        int aoeRange = (int)(double) WeaponLevelConfig.ULTIMATE_AOE_RANGE.get();
        // The loop walks a square grid of offsets around the target, skipping the centre. A range
        // of 2 gives 24 boxes, each 2 wide and 4 tall. Neighbouring boxes overlap, so one entity
        // can be returned by several boxes and is hurt once per box. The range is truncated from a
        // double, so 2.9 becomes 2.
        for (int dx = -aoeRange; dx <= aoeRange; dx++) {
            for (int dz = -aoeRange; dz <= aoeRange; dz++) {
                if (dx == 0 && dz == 0) continue;
                double aoeX = event.getEntity().getX() + dx;
                double aoeZ = event.getEntity().getZ() + dz;
                List<net.minecraft.world.entity.LivingEntity> aoeEntities = player.level()
                    .getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                        new AABB(aoeX - 1, event.getEntity().getY() - 1, aoeZ - 1,
                                 aoeX + 1, event.getEntity().getY() + 3, aoeZ + 1),
                        e -> e != event.getEntity() && e != player);
                // Each splash hit takes 60% of the extra damage, not of the total. Its mobAttack
                // source has the player as its direct entity, so it fails the arrow check above
                // and does not re-enter this handler.
                for (net.minecraft.world.entity.LivingEntity aoeTarget : aoeEntities) {
                    // 范围伤害 = 额外伤害 * 0.6
                    aoeTarget.hurt(player.level().damageSources().mobAttack(player), extraDamage * 0.6F);
                }
            }
        }
    }

    private static int getStage(int ticks) {
        // Thresholds are checked from highest to lowest, so the highest one reached wins.
        if (ticks >= WeaponLevelConfig.ULTIMATE_TICK_4.get()) return 4;
        if (ticks >= WeaponLevelConfig.ULTIMATE_TICK_3.get()) return 3;
        if (ticks >= WeaponLevelConfig.ULTIMATE_TICK_2.get()) return 2;
        if (ticks >= WeaponLevelConfig.ULTIMATE_TICK_1.get()) return 1;
        return 0;
    }

    /**
     * A stack without the weapon-level capability counts as having no effect.
     */
    private static boolean hasUltimateCharge(ItemStack bow) {
        return bow.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
            .map(cap -> cap.getEffects().contains(WeaponEffect.ULTIMATE_CHARGE))
            .orElse(false);
    }

    /**
     * 蓄力粒子环
     */
    private static void spawnRingParticles(ServerLevel serverLevel, Player player, int stage) {
        // 环的粒子数和半径随档位增加
        int particleCount = 2 + stage * 2;  // 2/4/6/8/10
        // The radius grows by 0.3 per stage, so stage 4 draws the ring 2.7 blocks out.
        double radius = 1.5 + stage * 0.3;  // 1.5~2.7格
        double y = player.getY() + 0.1;
        // 粒子切向速度
        float speed = 0.02f;

        for (int i = 0; i < particleCount; i++) {
            // Particles are spaced evenly around the circle; stage 1 puts 4 at 0°, 90°, 180° and
            // 270°.
            double angle = (2 * Math.PI / particleCount) * i;
            double px = player.getX() + Math.cos(angle) * radius;
            double pz = player.getZ() + Math.sin(angle) * radius;
            // The vector (-sin, cos) is perpendicular to the radius, so each particle drifts along
            // the ring rather than outward.
            double vx = -Math.sin(angle) * speed;
            double vz = Math.cos(angle) * speed;

            // With a count of 0 the client treats the offset fields as a velocity scaled by the
            // 1.0 speed, which is why vx, 0.02 and vz are passed there.
            net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet =
                new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                    net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH,
                    false, (float) px, (float) y, (float) pz,
                    (float) vx, 0.02f, (float) vz, 1.0f, 0);

            // The packet is sent to every player in the level within 64 blocks of the archer, the
            // archer included.
            for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
                if (p.distanceTo(player) < 64) p.connection.send(packet);
            }
        }

        // 档位达到3及以上时额外烟雾效果
        if (stage >= 3) {
            // With count 8, the 0.5/0.1/0.5 fields act as a random spread around the player's
            // waist.
            net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet =
                new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                    net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE,
                    false, (float) player.getX(), (float) (player.getY() + 0.5), (float) player.getZ(),
                    0.5f, 0.1f, 0.5f, 0.01f, 8);
            for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
                if (p.distanceTo(player) < 64) p.connection.send(packet);
            }
        }
    }

    /**
     * 命中特效，粒子数量和范围随档位扩大
     */
    private static void spawnHitParticles(ServerLevel serverLevel, net.minecraft.world.entity.LivingEntity target, int stage) {
        // At stage 4 this gives 60 particles spread over 3 blocks.
        int count = 20 + stage * 10;  // 数量随档位增加
        float spread = 1.0f + stage * 0.5f;  // 范围随档位增加

        net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet =
            new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                net.minecraft.core.particles.ParticleTypes.DAMAGE_INDICATOR,
                false, (float) target.getX(), (float) (target.getY() + target.getBbHeight() * 0.5), (float) target.getZ(),
                spread, spread, spread, 0.15f, count);
        for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
            if (p.distanceTo(target) < 64) p.connection.send(packet);
        }
        // A single flash is sent at the target's mid-height, with no spread, to each player within
        // 64 blocks.
        net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket flashPacket =
            new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
                net.minecraft.core.particles.ParticleTypes.FLASH,
                false, (float) target.getX(), (float) (target.getY() + target.getBbHeight() * 0.5), (float) target.getZ(),
                0.0f, 0.0f, 0.0f, 0.0f, 1);
        for (net.minecraft.server.level.ServerPlayer p : serverLevel.players()) {
            if (p.distanceTo(target) < 64) p.connection.send(flashPacket);
        }
    }

    /**
     * This returns the live drawing stage. It is 0 for an unknown player and right after a
     * release, because onArrowLoose resets it.
     */
    public static int getChargeStage(Player player) {
        ChargeState state = chargeStates.get(player.getUUID());
        return state != null ? state.stage : 0;
    }

    /**
     * Holds mutable per-player counters that are changed in place through the map entry.
     */
    private static class ChargeState {
        int chargeTicks = 0;
        int stage = 0;
        boolean wasUsingBow = false;
    }
}
