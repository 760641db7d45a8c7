/*
 * Runs melee combat in a ticking test world. Each test places a target with target, arms the
 * shared player with hold, overrides config through withConfig, swings with attack and compares
 * the health lost with a formula built from the same config values. Sharpness, critical, insight
 * and charge bonuses are expected to add into one factor, while void grasp, combo, mitosis and
 * thunder add whole hurts on top. Ticking checks timed state: the relay speed modifier, the charge
 * counter and True War's drain and attack modifier, which must clear when idle, when the weapon
 * leaves the hand or across a rejoin.
 */
package com.jalnorex.event;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.ModEffects;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.monster.MonsterCapabilityHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

/** Melee hits with weapon effects and affixes, insight/relay/charged strike, True War and thorns. */
class CombatTest {
    /**
     * A fresh world per test, since JUnit builds a new instance of the class for each test method
     * by default; player below is that world's player.
     */
    private final TestWorld world = TestWorld.create();
    private final Player player = world.player;

    /** A mob on a stone floor whose level was rolled before (no random rarity, affixes or stats), with 100 health. */
    static <T extends Mob> T target(TestWorld w, EntityType<T> type, double x, double z) {
        // BlockPos.containing floors the coordinates, so the stone lies directly under the block
        // the mob is moved into at height 64.
        w.level.setBlock(BlockPos.containing(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        T mob = type.create(w.level);
        // Set before addFreshEntity, so the mob already counts as rolled when it joins the level;
        // ifPresent skips types without the capability.
        mob.getCapability(MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY).ifPresent(c -> { c.setLevel(2); c.setStatsApplied(true); });
        mob.moveTo(x, 64, z, 0, 0);
        w.level.addFreshEntity(mob);
        // setHealth clamps to max health, so the base is raised before the health; every check
        // then reads damage as the 100 start minus what is left.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        mob.setHealth(100);
        return mob;
    }

    static Villager target(TestWorld w, double x, double z) { return target(w, EntityType.VILLAGER, x, z); }

    /** Puts a new stack of the item in the main hand and returns its weapon data. */
    static WeaponLevelCapability hold(Player p, Item item) {
        // Replaces whatever was held. The returned capability belongs to this held stack, so edits
        // through it change the weapon the player swings, and orElseThrow fails the test on an
        // item without weapon data.
        ItemStack stack = new ItemStack(item);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    /** Sets config values for the run, then puts them back. */
    static void withConfig(Runnable run, Object... valuesAndSettings) {
        // Arguments come in pairs: a config value, then its setting. Each old value is recorded
        // before the new one is set, so the finally block puts back everything changed so far,
        // even when an assertion in run throws or the list ends on an odd entry.
        List<Runnable> restore = new ArrayList<>();
        try {
            for (int i = 0; i < valuesAndSettings.length; i += 2) {
                @SuppressWarnings("unchecked") ForgeConfigSpec.ConfigValue<Object> v = (ForgeConfigSpec.ConfigValue<Object>) valuesAndSettings[i];
                Object old = v.get();
                restore.add(() -> v.set(old));
                v.set(valuesAndSettings[i + 1]);
            }
            run.run();
        } finally {
            restore.forEach(Runnable::run);
        }
    }

    /** The player attacks; returns the health the target lost. */
    static float attack(Player p, LivingEntity t) {
        // Health lost rather than damage requested, so every extra hurt the handlers add during
        // this one swing counts in the result.
        float before = t.getHealth();
        p.attack(t);
        return before - t.getHealth();
    }

    /**
     * Float conversion keeps the expected values in the same float arithmetic as entity health.
     */
    private static float cfg(ForgeConfigSpec.DoubleValue v) { return v.get().floatValue(); }

    @Test
    void meleeHitAddsSharpnessAndCriticalBonusesAndAppliesOnHitEffects() {
        Villager v = target(world, 2, 0);
        WeaponLevelCapability cap = hold(player, Items.DIAMOND_SWORD);
        cap.setEffects(new ArrayList<>(List.of(WeaponEffect.SHARPNESS, WeaponEffect.CRITICAL, WeaponEffect.ICE_ASPECT,
                WeaponEffect.DYNAMIC_CAPTURE, WeaponEffect.POISON, WeaponEffect.WITHER, WeaponEffect.LIFESTEAL)));
        cap.addAffix(WeaponAffix.FIRE_ASPECT, 2.7);
        player.setHealth(10);
        player.fallDistance = 1; // falling: a critical hit
        // Vanilla critical hits multiply by 1.5; with a diamond sword's attack of 7 this is 10.5.
        float crit = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5f;

        float dealt = attack(player, v);

        // Sharpness and critical add into one factor on the critical damage: for 10.5 with example
        // bonuses of 0.1 and 0.2, the hit would be 10.5 × 1.3 = 13.65.
        assertEquals(crit * (1 + cfg(WeaponLevelConfig.SHARPNESS_PER_LEVEL) + cfg(WeaponLevelConfig.CRITICAL_BONUS)), dealt, 1e-3);
        // Lifesteal heals a share of the damage dealt; health was lowered to 10 so the heal is not
        // lost to the cap of 20.
        assertEquals(10 + dealt * cfg(WeaponLevelConfig.LIFESTEAL_HEAL), player.getHealth(), 1e-3);
        // ICE_ASPECT's slowness; the ranged-only DYNAMIC_CAPTURE (100 ticks) is skipped on melee
        assertEquals(60, v.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        // Amplifier 1 is Slowness II.
        assertEquals(1, v.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(80, v.getEffect(MobEffects.POISON).getDuration());
        assertEquals(60, v.getEffect(MobEffects.WITHER).getDuration());
        // Durations are in ticks: 2 whole seconds at 20 ticks each is 40.
        assertEquals(40, v.getRemainingFireTicks(), "FIRE_ASPECT 2.7 burns (int) 2.7 seconds");
    }

    @Test
    void extraHurtsLandInFullAndChainsStopAtTheirCaps() {
        Villager voidTarget = target(world, 2, 0);
        hold(player, Items.DIAMOND_SWORD).addAffix(WeaponAffix.VOID_GRASP, 1.0);
        // d is read after the sword is held, so it is the plain hit; the expected 2.5 d below is
        // that hit plus the 1.5 d void hurt, 17.5 for d = 7.
        float d = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // the void hurt (1.5 x) comes within the hit's cooldown and still lands in full
        withConfig(() -> assertEquals(2.5f * d, attack(player, voidTarget), 1e-3), WeaponLevelConfig.VOID_GRASP_FACTOR, 1.5);

        Villager comboTarget = target(world, -2, 0);
        WeaponLevelCapability cap = hold(player, Items.DIAMOND_SWORD);
        cap.addAffix(WeaponAffix.COMBO, 1.0);
        cap.setAffixLevel(WeaponAffix.COMBO, 10); // combo damage 2 x: each chained hurt doubles the one before
        // With a chain cap of 2 the hurts are d, then 2 d, then 4 d, summing to 7 d; the cap stops
        // a fourth hurt of 8 d.
        withConfig(() -> assertEquals(7 * d, attack(player, comboTarget), 1e-3),
                WeaponLevelConfig.COMBO_BASE_CHANCE, 1.0, WeaponLevelConfig.COMBO_MAX_CHAIN, 2, WeaponLevelConfig.COMBO_DAMAGE_PER_LEVEL, 0.2);

        // each hit splits into two halves, three levels deep: every level adds d; splits are no main hits
        Villager splitTarget = target(world, 0, 2);
        WeaponLevelCapability split = hold(player, Items.DIAMOND_SWORD);
        split.addAffix(WeaponAffix.MITOSIS, 1.0);
        split.addAffix(WeaponAffix.RELAY, 1.0);
        // The three levels deal two halves, four quarters and eight eighths of d, each level
        // totalling d, so with the hit itself the total is 4 d.
        withConfig(() -> assertEquals(4 * d, attack(player, splitTarget), 1e-3),
                WeaponLevelConfig.MITOSIS_TRIGGER_CHANCE, 1.0, WeaponLevelConfig.MITOSIS_SPLIT_DAMAGE_FACTOR, 0.5);
        // Relay gains one stack per main hit; a second stack here would mean a split was counted
        // as one.
        assertEquals(cfg(WeaponLevelConfig.RELAY_SPEED_PER_STACK), player.getAttribute(Attributes.ATTACK_SPEED)
                .getModifier(ResourceLocation.fromNamespaceAndPath("weaponlevel", "relay_speed")).amount(), 1e-6, "one relay stack");

        // thunder's own hurt is no main hit, so it strikes once
        Villager thunderTarget = target(world, 0, -2);
        hold(player, Items.DIAMOND_SWORD).setEffects(new ArrayList<>(List.of(WeaponEffect.THUNDER)));
        // The thunder share is THUNDER_DAMAGE times 100, the health target gives every mob, so
        // this check depends on that start value; a second strike would double it.
        withConfig(() -> assertEquals(d + 100 * cfg(WeaponLevelConfig.THUNDER_DAMAGE), attack(player, thunderTarget), 1e-3),
                WeaponLevelConfig.THUNDER_CHANCE, 1.0);
    }

    @Test
    void insightMarksTheTargetRelayStacksAttackSpeedAndChargedStrikeAddsHeldTime() {
        Villager v = target(world, 2, 0);
        WeaponLevelCapability cap = hold(player, Items.DIAMOND_SWORD);
        cap.addAffix(WeaponAffix.INSIGHT, 1.0);
        cap.setAffixLevel(WeaponAffix.INSIGHT, 3);
        cap.addAffix(WeaponAffix.RELAY, 1.0);
        cap.addAffix(WeaponAffix.CHARGED_STRIKE, 1.0);
        ResourceLocation relayId = ResourceLocation.fromNamespaceAndPath("weaponlevel", "relay_speed");
        float rate = cfg(WeaponLevelConfig.CHARGE_RATE_PER_SEC), perStack = cfg(WeaponLevelConfig.RELAY_SPEED_PER_STACK);

        // Forty ticks of holding give two seconds of charge, which the first hit reads as 1 + 2 ×
        // rate.
        world.tick(40); // charging 2 s
        float d = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        assertEquals(d * (1 + 2 * rate), attack(player, v), 1e-3);
        // Amplifiers count from zero, so level 3 insight shows as 2.
        assertEquals(2, v.getEffect(ModEffects.INSIGHT.getHolder().orElseThrow()).getAmplifier(), "insight level 3");
        assertEquals(perStack, player.getAttribute(Attributes.ATTACK_SPEED).getModifier(relayId).amount(), 1e-6);

        world.tick(20); // charge restarted at the hit: 1 s
        player.fallDistance = 1;
        float crit = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5f;
        // The second hit falls on a marked target and is critical, so insight's 3 × per-level
        // bonus joins the one-second charge in a single factor on the 1.5 × damage.
        float insight = 3 * cfg(WeaponLevelConfig.INSIGHT_CRIT_DMG_PER_LEVEL);
        assertEquals(crit * (1 + insight + rate), attack(player, v), 1e-3);
        player.fallDistance = 0;
        // The second main hit raises the relay modifier to two stacks.
        assertEquals(2 * perStack, player.getAttribute(Attributes.ATTACK_SPEED).getModifier(relayId).amount(), 1e-6);

        // After RELAY_RESET_TICKS without a hit, the modifier is removed rather than set to zero.
        world.tick(WeaponLevelConfig.RELAY_RESET_TICKS.get());
        assertNull(player.getAttribute(Attributes.ATTACK_SPEED).getModifier(relayId), "relay clears when idle");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // One tick after the hand empties, the charge counter is expected back at zero.
        world.tick(1);
        assertEquals(0, NewAffixHandler.getChargeTicks(player), "charge drops when the weapon leaves the hand");
    }

    private AttributeModifier trueWarBonus() {
        // Null means no True War bonus is applied; the tests treat that as the off state.
        return player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ResourceLocation.fromNamespaceAndPath("weaponlevel", "truewar_attack"));
    }

    private void rightClick() {
        // Goes through the server game mode, the same path a player's right-click takes, so the
        // item's use handling runs.
        world.player.gameMode.useItem(world.player, world.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    @Test
    void trueWarTogglesOnRightClickDrainsHealthSetsAttackAndEndsWhenTheWeaponLeaves() {
        // With drain 0.25, one second drains a quarter of the 20 health, 5 points, leaving 15, and
        // the bonus then equals the 5 drained.
        withConfig(() -> {
            hold(player, Items.DIAMOND_SWORD).addAffix(WeaponAffix.TRUE_WAR, 1.0);
            rightClick();
            assertTrue(TrueWarHandler.isTrueWarActive(player));
            // At the start, the bonus is the full 20 health times TRUE_WAR_ATTACK_BONUS.
            assertEquals(20 * cfg(WeaponLevelConfig.TRUE_WAR_ATTACK_BONUS), trueWarBonus().amount(), 1e-4);

            world.tick(20);
            assertEquals(15, player.getHealth(), 1e-4);
            assertEquals(5, trueWarBonus().amount(), 1e-4, "the bonus follows the drain");
            // A second right-click toggles it off and removes the modifier.
            rightClick();
            assertFalse(TrueWarHandler.isTrueWarActive(player));
            assertNull(trueWarBonus());

            // Turned on again, then ended by emptying the hand, which is checked one tick later.
            rightClick();
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            world.tick(1);
            assertFalse(TrueWarHandler.isTrueWarActive(player));
            assertNull(trueWarBonus());
        }, WeaponLevelConfig.TRUE_WAR_DRAIN, 0.25);
    }

    @Test
    void trueWarNeverDrainsBelowOneAndThenShutsOff() {
        hold(player, Items.DIAMOND_SWORD); // a right-click without the affix does nothing
        rightClick();
        assertFalse(TrueWarHandler.isTrueWarActive(player));

        hold(player, Items.DIAMOND_SWORD).addAffix(WeaponAffix.TRUE_WAR, 1.0);
        // At 1.5 health the first second can only take half a point, so the floor of 1 holds and
        // True War stays on; the next second finds nothing to drain and shuts it off along with
        // its modifier.
        player.setHealth(1.5f);
        rightClick();
        world.tick(20);
        assertEquals(1, player.getHealth(), 1e-4);
        assertTrue(TrueWarHandler.isTrueWarActive(player));
        world.tick(20);
        assertEquals(1, player.getHealth(), 1e-4);
        assertFalse(TrueWarHandler.isTrueWarActive(player));
        assertNull(trueWarBonus());
    }

    @Test
    void trueWarBonusIsNotSavedWithAPlayerWhoLogsOutDuringIt() {
        hold(player, Items.DIAMOND_SWORD).addAffix(WeaponAffix.TRUE_WAR, 1.0);
        rightClick();
        // The player leaves the list and is saved to a tag, which is loaded into a new
        // ServerPlayer with the same UUID and name, as a logout and login would do.
        world.server.getPlayerList().remove(world.player);
        CompoundTag saved = world.player.saveWithoutId(new CompoundTag());
        ServerPlayer back = new ServerPlayer(world.server, world.level, player.getUUID(), player.getScoreboardName());
        back.load(saved);
        world.server.getPlayerList().placeNewPlayer(back);
        // A second of ticks gives the handlers time to act on the rejoined player before the
        // checks.
        world.tick(20);
        assertFalse(TrueWarHandler.isTrueWarActive(back));
        assertNull(back.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ResourceLocation.fromNamespaceAndPath("weaponlevel", "truewar_attack")));
    }

    @Test
    void thornsInTheInventoryReflectPartOfAMobsHit() {
        Zombie zombie = target(world, EntityType.ZOMBIE, 1, 0);
        // Zero armour, so the zombie's loss is the reflected damage in full.
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
        ItemStack thorns = new ItemStack(Items.IRON_SWORD);
        thorns.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().addAffix(WeaponAffix.THORNS, 3.0);
        player.getInventory().setItem(5, thorns);
        player.getInventory().setItem(6, thorns.copy()); // a second thorns weapon adds its own reflection
        // Read before the hit, the zombie's attack is the damage the unarmoured player takes from
        // its starting 20 health.
        float hit = (float) zombie.getAttributeValue(Attributes.ATTACK_DAMAGE);

        zombie.doHurtTarget(player);

        assertEquals(20 - hit, player.getHealth(), 1e-4);
        // Each thorns weapon reflects its 3.0 times the factor, so the two together give hit × 6 ×
        // THORNS_FACTOR.
        assertEquals(100 - hit * 6 * cfg(WeaponLevelConfig.THORNS_FACTOR), zombie.getHealth(), 1e-4);

        // between two players with thorns a reflection is not reflected back
        Player other = world.server.getPlayerList().placeNewPlayer(world.level, "Other", 1, 64, 1);
        other.getInventory().setItem(5, thorns.copy());
        // Other is hurt for 10 with the player as attacker, and its single thorns weapon sends 10
        // × 3 × factor back; the player's health shows only that reflection added to the earlier
        // hit.
        other.hurt(other.damageSources().mobAttack(player), 10);
        assertEquals(20 - hit - 10 * 3 * cfg(WeaponLevelConfig.THORNS_FACTOR), player.getHealth(), 1e-4);
    }
}
