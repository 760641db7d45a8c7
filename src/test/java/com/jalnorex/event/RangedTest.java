/*
 * Drives bow and gun combat in a ticking test world. shoot starts and releases a draw and returns
 * the newest live arrow, and fly ticks it until it is removed and reports its speed. Most damage
 * checks rebuild the vanilla arrow hit as ceil(speed × 2.0) before adding the affix or stage part.
 * CombatTest's static helpers supply 100-health targets, held weapons and temporary config. The
 * gun tests build a TACZ gun item and apply the impact stone from the main hand to a gun in the
 * off hand.
 */
package com.jalnorex.event;

import static com.jalnorex.event.CombatTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.compat.TaczCompat;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import com.tacz.guns.api.item.gun.AbstractGunItem;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Bow shots (arrow hits, ultimate charge, homing, super velocity) and TACZ guns. */
class RangedTest {
    /**
     * A fresh world per test; the instance initializer below gives its player 64 arrows in slot 9
     * for every bow shot.
     */
    private final TestWorld world = TestWorld.create();
    private final ServerPlayer player = world.player;

    { player.getInventory().setItem(9, new ItemStack(Items.ARROW, 64)); }

    /** Draws the held bow for the ticks (player facing +z), lets go, and returns the arrow. */
    private AbstractArrow shoot(int drawTicks) {
        // Use starts the draw like a right-click, and the ticks set how far the bow is drawn.
        player.gameMode.useItem(player, world.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        world.tick(drawTicks);
        player.releaseUsingItem();
        // Removed arrows are filtered out and reduce keeps the last one listed, so an arrow from
        // an earlier shot that already hit is not returned.
        return (AbstractArrow) world.level.getAllEntities().stream().filter(e -> e instanceof AbstractArrow a && !a.isRemoved())
                .reduce((a, b) -> b).orElseThrow();
    }

    /** Ticks until the arrow hits (or 40 ticks pass); returns its speed as it hit, 0 if it did not. */
    private double fly(AbstractArrow arrow) {
        for (int i = 0; i < 40; i++) {
            // Speed is read before the tick, so the value returned is the arrow's speed during the
            // tick it hit; 0 after 40 ticks is what the tests read as a miss.
            double speed = arrow.getDeltaMovement().length();
            world.tick(1);
            if (arrow.isRemoved()) return speed;
        }
        return 0;
    }

    @Test
    void arrowHitAppliesStardustPierceAndRangedEffectsButNotSharpness() {
        Villager v = target(world, 0, 4), near = target(world, 2, 4);
        WeaponLevelCapability cap = hold(player, Items.BOW);
        cap.setEffects(new ArrayList<>(List.of(WeaponEffect.SHARPNESS, WeaponEffect.DYNAMIC_CAPTURE)));
        cap.addAffix(WeaponAffix.STARDUST_PIERCE, 1.0);

        // Ten ticks is half a full draw, power (0.25 + 1)/3 ≈ 0.42, which is below 1, so the arrow
        // is not critical and its vanilla damage is exactly ceil(speed × 2.0).
        double speed = fly(shoot(10));

        assertTrue(speed > 0, "the arrow hits");
        // Stardust pierce multiplies that vanilla damage by STARDUST_MULT, and sharpness adds
        // nothing to an arrow.
        assertEquals(Mth.ceil(speed * 2.0) * WeaponLevelConfig.STARDUST_MULT.get(), 100 - v.getHealth(), 1e-3);
        assertEquals(1, v.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        // The target that was hit gets Slowness II, and a mob 2 blocks away gets Slowness I.
        assertEquals(0, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier(), "DYNAMIC_CAPTURE slows those nearby");
    }

    @Test
    void overchargeAddsItsHurtToArrowHitsOnly() {
        withConfig(() -> {
            Villager m = target(world, 2, 0), v = target(world, 0, 4);
            hold(player, Items.DIAMOND_SWORD).addAffix(WeaponAffix.OVERCHARGE, 0.15);
            // On a melee hit overcharge adds nothing: the loss equals the attack attribute.
            assertEquals(player.getAttributeValue(Attributes.ATTACK_DAMAGE), attack(player, m), 1e-3);

            hold(player, Items.BOW).addAffix(WeaponAffix.OVERCHARGE, 0.15);
            // The same half draw, so the arrow's own damage is ceil(speed × 2.0), and the expected
            // 2.5 × is that plus the 1.5 × overcharge.
            double speed = fly(shoot(10));
            // the 1.5 x hurt comes within the arrow hit's cooldown and still lands in full
            assertEquals(2.5 * Mth.ceil(speed * 2.0), 100 - v.getHealth(), 1e-3);
        }, WeaponLevelConfig.OVERCHARGE_BONUS, 1.5);
    }

    @Test
    void ultimateChargeStagesAddDamageAndAreaDamageToTheArrowHit() {
        Villager v = target(world, 0, 5), near = target(world, 1.5, 5);
        hold(player, Items.BOW).setEffects(new ArrayList<>(List.of(WeaponEffect.ULTIMATE_CHARGE)));
        // Stage 1 starts at exactly t1 ticks of drawing and stage 2 at t2, as the one-tick steps
        // below check.
        int t1 = WeaponLevelConfig.ULTIMATE_TICK_1.get(), t2 = WeaponLevelConfig.ULTIMATE_TICK_2.get();

        player.gameMode.useItem(player, world.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        world.tick(t1 - 1);
        assertEquals(0, UltimateChargeHandler.getChargeStage(player));
        world.tick(1);
        assertEquals(1, UltimateChargeHandler.getChargeStage(player));
        world.tick(t2 - t1);
        assertEquals(2, UltimateChargeHandler.getChargeStage(player));
        player.releaseUsingItem();
        // findFirst is enough, since this test fires one arrow.
        AbstractArrow arrow = (AbstractArrow) world.level.getAllEntities().stream().filter(e -> e instanceof AbstractArrow).findFirst().orElseThrow();
        double speed = fly(arrow);

        double stage2 = 2 * WeaponLevelConfig.ULTIMATE_DMG_PER_STAGE.get();
        // The arrow was drawn past full power and is critical, so vanilla adds a random bonus;
        // dividing the loss by 1 + stage2 recovers that whole-number hit, which must be at least
        // the uncritical ceil.
        double hit = (100 - v.getHealth()) / (1 + stage2); // the arrow's own (critical) damage, a whole number
        assertEquals(Math.rint(hit), hit, 1e-3);
        assertTrue(Math.rint(hit) >= Mth.ceil(speed * 2.0));
        // Mobs nearby take 60% of the stage part: for a hit of 10 and a stage2 of 0.4, v loses 14
        // and near loses 2.4.
        assertEquals(hit * stage2 * 0.6, 100 - near.getHealth(), 1e-3);
    }

    @Test
    void releaseBeforeTheFirstStageAddsNothingEvenAfterAChargedMiss() {
        hold(player, Items.BOW).setEffects(new ArrayList<>(List.of(WeaponEffect.ULTIMATE_CHARGE)));
        // Exactly t1 ticks reaches stage 1, but no target exists yet, so the arrow misses.
        assertEquals(0, fly(shoot(WeaponLevelConfig.ULTIMATE_TICK_1.get())), "the charged arrow hits nothing");
        Villager v = target(world, 0, 4);
        // The next half-draw shot must carry no stage bonus left over from the miss, so the loss
        // is plain ceil(speed × 2.0).
        double speed = fly(shoot(10));
        assertEquals(Mth.ceil(speed * 2.0), 100 - v.getHealth(), 1e-3);
    }

    @Test
    void homingArrowsTurnToTheNearestMobSuperVelocityDoublesLaunchAndLegendaryLeavesATrail() {
        new ServerLevel(world.server, Level.END); // a second level ticks after the arrow's own
        // The target sits 1.5 blocks off the +z line the player faces, so a straight arrow passes
        // it.
        Villager v = target(world, 1.5, 12);
        hold(player, Items.BOW);
        AbstractArrow plain = shoot(10);
        double plainSpeed = plain.getDeltaMovement().length();
        assertEquals(0, fly(plain), "a plain arrow flies past");
        assertEquals(100, v.getHealth());

        WeaponLevelCapability cap = hold(player, Items.BOW);
        cap.setQuality(WeaponQuality.LEGENDARY);
        cap.setEffects(new ArrayList<>(List.of(WeaponEffect.CRITICAL)));
        cap.addAffix(WeaponAffix.HOMING, 1.0);
        cap.addAffix(WeaponAffix.SUPER_VELOCITY, 1.0);
        AbstractArrow homing = shoot(10);
        // Super velocity roughly doubles the launch speed, checked to within 0.1 of 2.
        assertEquals(2.0, homing.getDeltaMovement().length() / plainSpeed, 0.1);
        assertTrue(fly(homing) > 0, "the homing arrow turns and hits");
        assertTrue(v.getHealth() < 100);
        // More than one dragon breath particle means the legendary trail was spawned on more than
        // one tick.
        assertTrue(world.level.getSentParticles().stream().filter(p -> p.type() == ParticleTypes.DRAGON_BREATH).count() > 1, "a trail each tick");
    }

    @Test
    void impactStoneAddsImpactToAGunAndGunAffixesChangeItsHits() {
        // Fails at once if the TACZ compatibility layer did not load, since the gun checks rely on
        // it.
        assertTrue(TaczCompat.loaded);
        Villager v = target(world, 2, 0);
        ItemStack gun = new ItemStack(new AbstractGunItem(new Item.Properties()));
        WeaponLevelCapability cap = gun.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IMPACT_STONE.get(), 2));
        player.setItemInHand(InteractionHand.OFF_HAND, gun);
        // The stone used from the main hand targets the gun in the off hand: it adds TACZ_IMPACT
        // at 1.0 and consumes one of the two stones.
        player.gameMode.useItem(player, world.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertEquals(1.0, cap.getAffixes().get(WeaponAffix.TACZ_IMPACT));
        assertEquals(1, player.getMainHandItem().getCount());

        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        cap.addAffix(WeaponAffix.TRUE_DAMAGE, 1.0);
        cap.addAffix(WeaponAffix.TACZ_FROST, 1.0);
        cap.addAffix(WeaponAffix.TACZ_INCENDIARY, 1.0);
        float d = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float dealt = attack(player, v);

        // True damage is added before impact multiplies: for d = 7, a true damage of 2 and an
        // impact of 0.5, the loss would be 13.5.
        assertEquals((d + WeaponLevelConfig.TACZ_TRUE_DAMAGE.get()) * (1 + WeaponLevelConfig.TACZ_IMPACT.get()), dealt, 1e-3);
        assertEquals(WeaponLevelConfig.TACZ_FROST_TICKS.get(), v.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertEquals(WeaponLevelConfig.TACZ_INCENDIARY_TICKS.get(), v.getRemainingFireTicks());
        // The target stands 2 blocks along +x, so knockback away from the player shows as positive
        // x.
        assertTrue(v.getDeltaMovement().x > 0.5, "knocked away from the player");
    }

    @Test
    void impactStoneIsRefusedWithoutAGunOrOnAGunThatHasImpact() {
        ItemStack stone = new ItemStack(ModItems.IMPACT_STONE.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, stone);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOW));
        player.gameMode.useItem(player, world.level, stone, InteractionHand.MAIN_HAND);
        // With a bow in the off hand the stone is not used, and both stones stay.
        assertEquals(2, player.getMainHandItem().getCount());

        ItemStack gun = new ItemStack(new AbstractGunItem(new Item.Properties()));
        gun.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().addAffix(WeaponAffix.TACZ_IMPACT, 1.0);
        player.setItemInHand(InteractionHand.OFF_HAND, gun);
        player.gameMode.useItem(player, world.level, stone, InteractionHand.MAIN_HAND);
        assertEquals(2, player.getMainHandItem().getCount());
        // Each refusal sends one message, counted across the action bar and system message lists.
        assertEquals(2, player.getActionBarMessages().size() + player.getSystemMessages().size());
    }
}
