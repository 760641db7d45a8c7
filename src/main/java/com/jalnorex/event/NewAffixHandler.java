/*
 * Keeps per-player state for two affixes and exposes config-backed numbers for several others.
 * Relay stacks live in relayState and are mirrored as one attack-speed modifier. Charge time lives
 * in chargeTicks. The server-side living tick handler advances both maps. It counts idle ticks
 * since the last relay stack, clearing the stacks and the bonus once the reset limit is reached.
 * It also adds one charge tick while the main-hand item carries CHARGED_STRIKE and drops the count
 * otherwise. Callers read both maps through the static getters.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.ModEffects;
import com.jalnorex.quality.WeaponQuality;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class NewAffixHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    static {
        LOGGER.info("[weaponlevel] NewAffixHandler loaded");
    }
    /**
     * Fixed id for the relay attack-speed modifier, so each update can find and replace the one it
     * added before.
     */
    private static final ResourceLocation RELAY_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("weaponlevel", "relay_speed");

    // 每个玩家的接力状态：[0] 当前层数，[1] 自上次叠层以来的 tick 数
    private static final Map<UUID, int[]> relayState = new HashMap<>();
    /**
     * Ticks the charged-strike weapon has been held in the main hand, per player; a missing entry
     * reads as zero.
     */
    private static final Map<UUID, Integer> chargeTicks = new HashMap<>();

    public static void clearChargedStrike(Player player) {
        chargeTicks.remove(player.getUUID());
    }

    public static int getChargeTicks(Player player) {
        return chargeTicks.getOrDefault(player.getUUID(), 0);
    }

    public static int getRelayStacks(Player player) {
        int[] state = relayState.get(player.getUUID());
        return state == null ? 0 : state[0];
    }

    /**
     * Adds one stack, capped at maxStacks, and restarts the idle counter, so a hit at the cap
     * still keeps the bonus alive. Example: with maxStacks 3 and 3 stacks held, next stays 3 and
     * state[1] returns to 0; with speedPerStack 0.1 the modifier is rebuilt as +0.3.
     */
    public static void applyRelayStack(Player player, int maxStacks, double speedPerStack) {
        UUID id = player.getUUID();
        // A new player starts at zero stacks and zero idle ticks; the array is then changed in
        // place, so the tick handler sees each update without another put.
        int[] state = relayState.computeIfAbsent(id, k -> new int[]{0, 0});
        int current = state[0];
        int next = Math.min(current + 1, maxStacks);
        state[0] = next;
        state[1] = 0;
        applyRelaySpeedModifier(player, next, speedPerStack);
    }

    /**
     * Rebuilds the relay bonus as a flat addition of stacks times speedPerStack; 0 stacks only
     * removes it.
     */
    private static void applyRelaySpeedModifier(Player player, int stacks, double speedPerStack) {
        AttributeInstance attr = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attr == null) return;

        // The old modifier goes first so only one entry exists under the id and the value is
        // replaced, not added to.
        AttributeModifier old = attr.getModifier(RELAY_SPEED_ID);
        if (old != null) {
            attr.removeModifier(old);
        }
        if (stacks > 0) {
            attr.addPermanentModifier(new AttributeModifier(
                    RELAY_SPEED_ID,
                    stacks * speedPerStack,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    public static void incrementCharge(Player player) {
        chargeTicks.merge(player.getUUID(), 1, Integer::sum);
    }

    public static void resetCharge(Player player) {
        chargeTicks.remove(player.getUUID());
    }

    public static double getComboBaseChance() {
        return WeaponLevelConfig.COMBO_BASE_CHANCE.get();
    }

    public static double getComboChancePerLevel() {
        return WeaponLevelConfig.COMBO_CHANCE_PER_LEVEL.get();
    }

    public static double getComboDamagePerLevel() {
        return WeaponLevelConfig.COMBO_DAMAGE_PER_LEVEL.get();
    }

    public static int getComboMaxChain() {
        return WeaponLevelConfig.COMBO_MAX_CHAIN.get();
    }

    public static double getMitosisTriggerChance() {
        return WeaponLevelConfig.MITOSIS_TRIGGER_CHANCE.get();
    }

    public static double getMitosisSplitFactor() {
        return WeaponLevelConfig.MITOSIS_SPLIT_DAMAGE_FACTOR.get();
    }

    /**
     * Grows linearly with level: finalDamage 10, per-level 0.1 and level 3 give 3.0.
     */
    public static double getComboDamage(float finalDamage, int level) {
        return finalDamage * getComboDamagePerLevel() * level;
    }

    public static double getMitosisDamage(float finalDamage) {
        return finalDamage * getMitosisSplitFactor();
    }

    /**
     * Clamps the affix level into 1..maxLevel, using the mythic cap for MYTHIC and the legendary
     * cap for every other quality. For example, level 0 becomes 1, and level 7 with a cap of 5
     * becomes 5. The clamped level is returned even on the client, where no effect is added.
     */
    public static int applyInsight(LivingEntity target, int affixLevel, WeaponQuality quality) {
        int maxLevel;
        if (quality == WeaponQuality.MYTHIC) {
            maxLevel = WeaponLevelConfig.INSIGHT_MAX_LEVEL_MYTHIC.get();
        } else {
            maxLevel = WeaponLevelConfig.INSIGHT_MAX_LEVEL_LEGENDARY.get();
        }

        int level = Math.max(1, Math.min(affixLevel, maxLevel));
        applyInsightEffect(target, level);
        return level;
    }

    private static void applyInsightEffect(LivingEntity target, int level) {
        if (target.level().isClientSide()) return;

        // Lasts 100 ticks; the amplifier is level - 1 because amplifiers start at 0, and both
        // flags are false, so the effect is not ambient and shows no particles.
        Holder<MobEffect> holder = ModEffects.INSIGHT.getHolder().orElseThrow();
        target.addEffect(new MobEffectInstance(
                holder,
                100,
                level - 1,
                false,
                false
        ));
    }

    public static boolean hasInsight(LivingEntity target) {
        return target.hasEffect(ModEffects.INSIGHT.getHolder().orElseThrow());
    }

    /**
     * Turns the amplifier back into the 1-based level used by applyInsight; 0 means no Insight.
     */
    public static int getInsightLevel(LivingEntity target) {
        var inst = target.getEffect(ModEffects.INSIGHT.getHolder().orElseThrow());
        return inst == null ? 0 : inst.getAmplifier() + 1;
    }

    public static double getInsightCritDmgPerLevel() {
        return WeaponLevelConfig.INSIGHT_CRIT_DMG_PER_LEVEL.get();
    }

    public static double getInsightCritVulnPerLevel() {
        return WeaponLevelConfig.INSIGHT_CRIT_VULN_PER_LEVEL.get();
    }

    public static int getRelayMaxStacks(WeaponQuality quality) {
        return quality == WeaponQuality.MYTHIC
                ? WeaponLevelConfig.RELAY_MAX_STACKS_MYTHIC.get()
                : WeaponLevelConfig.RELAY_MAX_STACKS_LEGENDARY.get();
    }

    public static double getRelaySpeedPerStack() {
        return WeaponLevelConfig.RELAY_SPEED_PER_STACK.get();
    }

    public static int getRelayResetTicks() {
        return WeaponLevelConfig.RELAY_RESET_TICKS.get();
    }

    public static int getMaxChargeSeconds(Player player) {
        return WeaponLevelConfig.CHARGE_MAX_SECONDS.get();
    }

    /**
     * Seconds are ticks / 20, capped at CHARGE_MAX_SECONDS, times the per-second rate, then capped
     * by the quality maximum (the legendary cap for anything not MYTHIC). Example: 50 ticks is 2.5
     * s; at rate 0.2 that is 0.5, and a cap of 0.4 returns 0.4.
     */
    public static float getChargeBonusMult(Player player, WeaponQuality quality) {
        int maxSeconds = WeaponLevelConfig.CHARGE_MAX_SECONDS.get();
        float ratePerSec = WeaponLevelConfig.CHARGE_RATE_PER_SEC.get().floatValue();
        int ticks = chargeTicks.getOrDefault(player.getUUID(), 0);
        float seconds = Math.min(ticks / 20.0f, maxSeconds);

        float baseMult = seconds * ratePerSec;

        if (quality == WeaponQuality.MYTHIC) {
            return Math.min(baseMult,
                    WeaponLevelConfig.CHARGE_MAX_MULT_MYTHIC.get().floatValue());
        }
        return Math.min(baseMult,
                WeaponLevelConfig.CHARGE_MAX_MULT_LEGENDARY.get().floatValue());
    }

    public static double getChargeRatePerSec() {
        return WeaponLevelConfig.CHARGE_RATE_PER_SEC.get();
    }

    public static int getChargeMaxSecondsStatic() {
        return WeaponLevelConfig.CHARGE_MAX_SECONDS.get();
    }

    @SubscribeEvent
    public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
        // LivingTickEvent fires for every living entity, so client-side ticks and non-players are
        // skipped here.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        UUID id = player.getUUID();

        int[] relay = relayState.get(id);
        if (relay != null) {
            // Counts ticks since the last stack, and applyRelayStack sets it back to 0. With a
            // reset limit of 60, sixty ticks without a new stack drop the state and remove the
            // speed bonus.
            relay[1]++;
            double speedPerStack = WeaponLevelConfig.RELAY_SPEED_PER_STACK.get();
            int resetTicks = WeaponLevelConfig.RELAY_RESET_TICKS.get();
            if (relay[1] >= resetTicks) {
                relayState.remove(id);
                applyRelaySpeedModifier(player, 0, speedPerStack);
            }
        }

        ItemStack main = player.getMainHandItem();
        // A one-element array lets the capability lambda report back, since it cannot assign a
        // local.
        boolean[] hasChargeRef = {false};

        if (!main.isEmpty()) {
            main.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                if (cap.getAffixes().containsKey(WeaponAffix.CHARGED_STRIKE)) {
                    hasChargeRef[0] = true;
                }
            });
        }

        // Charge only builds while the affix stays in the main hand; switching items or emptying
        // the hand discards it, so the count restarts at 1.
        if (hasChargeRef[0]) {
            chargeTicks.merge(id, 1, Integer::sum);
        } else {
            chargeTicks.remove(id);
        }

    }

    /**
     * Removes the stacks and the attack-speed bonus at once, without waiting for the idle timeout.
     */
    public static void clearRelayStacks(Player player) {
        relayState.remove(player.getUUID());
        applyRelaySpeedModifier(player, 0, WeaponLevelConfig.RELAY_SPEED_PER_STACK.get());
    }
}
