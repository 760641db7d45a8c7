/*
 * Tests the server side of the blade skills. Skill stones are used from one hand onto the item in
 * the other through the real `useItem` path. Casts travel as `CastSkillPacket` begin and release
 * actions over `SkillNetwork` to `SkillManager`, which keeps charge and cooldown per player UUID.
 * Each skill's entities are then found by scanning the level and judged by which dummy zombies
 * took damage. Tests that change a `BladeSkillConfig` value save the old value first and put it
 * back in a `finally` block, because config values outlive a single test.
 */
package com.jalnorex.blade;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.blade.client.ClientSkillHandler;
import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.entity.BeamCannonEntity;
import com.jalnorex.blade.entity.MeteorEntity;
import com.jalnorex.blade.entity.ModEntities;
import com.jalnorex.blade.entity.RisenHostTracker;
import com.jalnorex.blade.entity.RisenHostZombie;
import com.jalnorex.blade.entity.ShockRingEntity;
import com.jalnorex.blade.entity.SlashWaveEntity;
import com.jalnorex.blade.network.CastSkillPacket;
import com.jalnorex.blade.network.SkillNetwork;
import com.jalnorex.blade.skill.SkillManager;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.item.ModItems;
import com.jalnorex.monster.MonsterCapabilityHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Blade-skill stones, charge and cast through bladeart:skill, and the five skills' entities on the server. */
class BladeSkillServerTest {
    /**
     * JUnit builds a new test instance for each test by default, so every test gets its own world
     * and player.
     */
    private final TestWorld w = TestWorld.create();
    /**
     * Not final: the respawn test replaces it with the new `ServerPlayer`, and `logOut` must
     * remove whichever player is current.
     */
    private ServerPlayer p = w.player;

    /**
     * Lays a 49 by 49 stone floor at y 63. Dummies spawned at y 64 stand on it, and the farthest
     * one, at z 19, is still inside it. Flag 3 updates neighbours and sends the change to clients.
     */
    @BeforeEach
    void floor() {
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) w.level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /**
     * The contains check skips the removal when a test has already logged the player out itself,
     * as the respawn test does.
     */
    @AfterEach
    void logOut() {
        // Logging out goes through ModEventHandler and clears the static skill tables for the next test.
        if (w.server.getPlayerList().getPlayers().contains(p)) w.server.getPlayerList().remove(p);
    }

    // ---- helpers ----

    private boolean use(ItemStack stone, InteractionHand hand) {
        // The stone must be in the hand before `useItem`, because the item's use reads the stack
        // from the player's hand.
        p.setItemInHand(hand, stone);
        // Only a result that consumes the action counts as accepted, so the refusal tests expect
        // false here.
        return p.gameMode.useItem(p, w.level, stone, hand).consumesAction();
    }

    /** The weapon in the main hand with the stone's skill put on it from the off hand. */
    private ItemStack arm(Item weapon, Item stone) {
        ItemStack held = new ItemStack(weapon);
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Fails during setup, not later in the test, if the weapon refuses the stone.
        assertTrue(use(new ItemStack(stone), InteractionHand.OFF_HAND));
        // Empties the off hand so that a stone left over from setup is never held during a cast.
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        return held;
    }

    private void send(byte action) {
        // `PacketDistributor.SERVER` sends the packet toward the server, so it reaches the
        // channel's server handler just as a client key press would.
        SkillNetwork.CHANNEL.send(new CastSkillPacket(action), PacketDistributor.SERVER.noArg());
    }

    /** Key held for the given server ticks, then let go, as ClientSkillHandler sends it. */
    private void cast(int holdTicks) {
        // With `holdTicks` 0, begin and release arrive in the same tick, which is how a tap is
        // made.
        send(CastSkillPacket.ACTION_BEGIN);
        w.tick(holdTicks);
        send(CastSkillPacket.ACTION_RELEASE);
    }

    private <T> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Each call builds a fresh list, so a list taken earlier keeps its entity references after
        // those entities leave the level.
        w.level.getAllEntities().forEach(e -> { if (type.isInstance(e)) out.add(type.cast(e)); });
        return out;
    }

    /** A standing zombie without AI or monster affixes (no REVENGE reflecting hits onto the caster). */
    private Zombie dummy(double x, double z) {
        // y 64 is the first block above the stone floor.
        Zombie zombie = w.spawn(EntityType.ZOMBIE, x, 64, z);
        // Without AI the zombie stays at its spawn point, so the distance-based hit checks stay
        // true for the whole test.
        zombie.setNoAi(true);
        MonsterCapabilityHandler.getCapability(zombie).ifPresent(c -> c.setAffixes(new ArrayList<>()));
        return zombie;
    }

    private static boolean hurt(LivingEntity e) {
        // A hit strong enough to kill also counts, because a dead zombie may no longer show
        // reduced health.
        return e.getHealth() < e.getMaxHealth() || !e.isAlive();
    }

    /**
     * Rebuilds the cooldown from the config: base times multiplier times (1 minus reduction times
     * power), rounded, never below 1. With base 100, multiplier 1.0, reduction 0.5 and power 0.5,
     * this gives 100 × 0.75 = 75. A multiplier of 0 still gives 1.
     */
    private static int cooldownFor(int base, float power) {
        return Math.max(1, Math.round(base * BladeSkillConfig.COOLDOWN_MULTIPLIER.get().floatValue()
                * (1f - BladeSkillConfig.CHARGE_COOLDOWN_REDUCTION.get().floatValue() * power)));
    }

    // ---- 1. skill stones ----

    @Test
    void skillStonesPutSkillsOnWeaponsAndArmour() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        p.setItemInHand(InteractionHand.OFF_HAND, sword);
        // A stack of two shows that exactly one stone is spent per use.
        ItemStack slash = new ItemStack(ModItems.SLASH_WAVE_STONE.get(), 2);
        assertTrue(use(slash, InteractionHand.MAIN_HAND));
        assertEquals(1, slash.getCount());
        // The weapon's affixes live in the `WEAPON_LEVEL_CAPABILITY` attached to the stack.
        var affixes = sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().getAffixes();
        assertTrue(affixes.containsKey(WeaponAffix.SLASH_WAVE));

        assertTrue(use(new ItemStack(ModItems.METEOR_STONE.get()), InteractionHand.MAIN_HAND));
        // After the meteor stone, `METEOR` is the only blade-skill affix, so a second stone
        // replaces the first skill instead of adding to it.
        assertEquals(Set.of(WeaponAffix.METEOR), affixes.keySet().stream().filter(WeaponAffix::isBladeSkill).collect(java.util.stream.Collectors.toSet()));

        ItemStack bow = new ItemStack(Items.BOW);
        p.setItemInHand(InteractionHand.OFF_HAND, bow);
        assertTrue(use(new ItemStack(ModItems.BEAM_CANNON_STONE.get()), InteractionHand.MAIN_HAND));
        // A bow is ranged, so it takes the beam cannon.
        assertTrue(bow.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().getAffixes().containsKey(WeaponAffix.BEAM_CANNON));

        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        p.setItemInHand(InteractionHand.OFF_HAND, chest);
        assertTrue(use(new ItemStack(ModItems.RISEN_HOST_STONE.get()), InteractionHand.MAIN_HAND));
        // Armour keeps its skills in the separate equipment capability, checked with `hasAffix`.
        assertTrue(chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow().hasAffix(EquipmentAffix.RISEN_HOST));
    }

    @Test
    void refusedStonesAreKeptAndChangeNothing() {
        // The same three stacks are checked after the loop, to show that no refused stone changed
        // them.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD), bow = new ItemStack(Items.BOW), chest = new ItemStack(Items.IRON_CHESTPLATE);
        Object[][] refusals = {
                {ModItems.BEAM_CANNON_STONE.get(), sword},   // beam only on ranged
                {ModItems.METEOR_STONE.get(), bow},          // the others only on melee
                {ModItems.SLASH_WAVE_STONE.get(), ItemStack.EMPTY},
                {ModItems.SHOCK_RING_STONE.get(), chest},    // no weapon capability
                {ModItems.RISEN_HOST_STONE.get(), sword},    // no armour capability
        };
        // Each pair holds the stone to use in the main hand and the target to hold in the off
        // hand.
        for (Object[] r : refusals) {
            p.setItemInHand(InteractionHand.OFF_HAND, (ItemStack) r[1]);
            ItemStack stone = new ItemStack((Item) r[0], 3);
            assertFalse(use(stone, InteractionHand.MAIN_HAND), r[0].toString());
            // A refused use keeps the whole stack of three, and the hand still holds the same
            // stack object.
            assertEquals(3, stone.getCount(), r[0].toString());
            assertSame(stone, p.getMainHandItem());
        }
        assertTrue(sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().getAffixes().keySet().stream().noneMatch(WeaponAffix::isBladeSkill));
        assertTrue(bow.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().getAffixes().keySet().stream().noneMatch(WeaponAffix::isBladeSkill));
        // At least one refusal told the player why on the action bar.
        assertFalse(p.getActionBarMessages().isEmpty());

        // A second RISEN_HOST on the same armour is refused too.
        p.setItemInHand(InteractionHand.OFF_HAND, chest);
        // The first `RISEN_HOST` stone is accepted, which sets up the duplicate check that
        // follows.
        assertTrue(use(new ItemStack(ModItems.RISEN_HOST_STONE.get()), InteractionHand.MAIN_HAND));
        ItemStack again = new ItemStack(ModItems.RISEN_HOST_STONE.get(), 2);
        assertFalse(use(again, InteractionHand.MAIN_HAND));
        assertEquals(2, again.getCount());
    }

    // ---- 2. charge and cast ----

    @Test
    void chargeAndCastThroughTheSkillChannel() {
        // The charge tests use the slash wave, since its wave count and cooldown come straight
        // from the config.
        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        send(CastSkillPacket.ACTION_BEGIN);
        w.tick(20);
        assertTrue(SkillManager.isCharging(p.getUUID()));
        // Nothing spawns while the key is held; the skill fires only on release.
        assertTrue(all(SlashWaveEntity.class).isEmpty());
        send(CastSkillPacket.ACTION_RELEASE);

        // The charge power is the held ticks over the full charge time; a hold of 20 ticks with
        // `MAX_CHARGE_TICKS` of 40 gives 0.5.
        int cd = cooldownFor(BladeSkillConfig.SLASH_CD.get(), 20f / BladeSkillConfig.MAX_CHARGE_TICKS.get());
        assertFalse(SkillManager.isCharging(p.getUUID()));
        assertEquals(cd, SkillManager.remainingCooldown(p.getUUID()));
        assertEquals(cd, ClientSkillHandler.getLocalCooldown(), "SkillFxPacket CAST reached the caster's client");
        // The release spawns all `SLASH_WAVES` waves at once.
        assertEquals(BladeSkillConfig.SLASH_WAVES.get(), all(SlashWaveEntity.class).size());
        w.tick(5);
        // The cooldown drops by one for each server tick.
        assertEquals(cd - 5, SkillManager.remainingCooldown(p.getUUID()));
    }

    @Test
    void castDuringCooldownIsDeniedAndTapsCastAtTapPower() {
        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        cast(20);
        // The cooldown and the wave count from the first cast are the baseline that the denied
        // cast must leave unchanged.
        int cd = SkillManager.remainingCooldown(p.getUUID());
        int waves = all(SlashWaveEntity.class).size();

        cast(0);
        assertEquals(cd, SkillManager.remainingCooldown(p.getUUID()), "denied: no new cast, no new cooldown");
        assertEquals(waves, all(SlashWaveEntity.class).size());
        // The denial reaches the caster's client as well, and the local cooldown there still
        // matches the server's.
        assertTrue(ClientSkillHandler.isDenied());
        assertEquals(cd, ClientSkillHandler.getLocalCooldown());

        // Ticking exactly `cd` ticks brings the cooldown down to zero, not below it.
        w.tick(cd);
        assertEquals(0, SkillManager.remainingCooldown(p.getUUID()));
        cast(0); // a tap below the threshold casts at 0.35
        assertEquals(cooldownFor(BladeSkillConfig.SLASH_CD.get(), 0.35f), SkillManager.remainingCooldown(p.getUUID()));

        // With no skill in hand, a begin is denied and starts no charge.
        w.tick(200);
        // A plain diamond sword carries no blade skill, so the begin finds nothing to charge.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        send(CastSkillPacket.ACTION_BEGIN);
        assertFalse(SkillManager.isCharging(p.getUUID()));
    }

    @Test
    void serverTickForcesReleaseAfterMaxCharge() {
        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        // A charge may run for `MAX_CHARGE_TICKS` plus `CHARGE_GRACE_TICKS` ticks. With 40 and 10,
        // it is still charging after 49 ticks and is released on the 50th.
        int deadline = BladeSkillConfig.MAX_CHARGE_TICKS.get() + BladeSkillConfig.CHARGE_GRACE_TICKS.get();
        send(CastSkillPacket.ACTION_BEGIN);
        w.tick(deadline - 1);
        assertTrue(SkillManager.isCharging(p.getUUID()));
        w.tick(1);
        assertFalse(SkillManager.isCharging(p.getUUID()));
        // A forced release casts at full power 1.
        assertEquals(cooldownFor(BladeSkillConfig.SLASH_CD.get(), 1f), SkillManager.remainingCooldown(p.getUUID()));
        assertEquals(BladeSkillConfig.SLASH_WAVES.get(), all(SlashWaveEntity.class).size());
        // A release that arrives after the forced cast finds no charge, so it neither casts again
        // nor restarts the cooldown.
        send(CastSkillPacket.ACTION_RELEASE); // the late release finds no charge
        assertEquals(cooldownFor(BladeSkillConfig.SLASH_CD.get(), 1f), SkillManager.remainingCooldown(p.getUUID()));
    }

    @Test
    void logoutAndRespawnForgetTheSkillState() {
        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        cast(20);
        assertTrue(SkillManager.remainingCooldown(p.getUUID()) > 0);
        // Respawning returns a new `ServerPlayer`; the client is then moved onto it, and the skill
        // tables no longer hold a cooldown for it.
        p = w.server.getPlayerList().respawn(p, false);
        Minecraft.getInstance().joinPlayer(p);
        assertEquals(0, SkillManager.remainingCooldown(p.getUUID()));

        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        send(CastSkillPacket.ACTION_BEGIN);
        assertTrue(SkillManager.isCharging(p.getUUID()));
        // Logging out in the middle of a charge also drops the charge.
        w.server.getPlayerList().remove(p);
        assertFalse(SkillManager.isCharging(p.getUUID()));
    }

    // ---- 3. the five skills ----

    @Test
    void slashWavesTravelAndHit() {
        arm(Items.DIAMOND_SWORD, ModItems.SLASH_WAVE_STONE.get());
        // The player faces +z at yaw 0, so x 0.5 lies on the flight path and x 12 lies well to its
        // side.
        Zombie ahead = dummy(0.5, 8), aside = dummy(12, 8);
        cast(20);
        SlashWaveEntity first = all(SlashWaveEntity.class).get(0);
        double z0 = first.getZ();
        w.tick(3);
        // Moving more than 2 blocks in 3 ticks separates real flight from small drift.
        assertTrue(first.getZ() > z0 + 2, "the first wave flies along the look direction");
        w.tick(50);
        assertTrue(hurt(ahead));
        assertFalse(hurt(aside));
        // Full health shows that the caster's own waves never hit the caster.
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertTrue(all(SlashWaveEntity.class).isEmpty(), "waves burst after their lifetime");
    }

    @Test
    void meteorsFallOnTheGroundPointAndHitInTheirRadius() {
        arm(Items.DIAMOND_SWORD, ModItems.METEOR_STONE.get());
        // z 10.5 lies where the meteors land; z 19 lies beyond their impact radius.
        Zombie onPoint = dummy(0.5, 10.5), outside = dummy(0.5, 19);
        cast(20);
        List<MeteorEntity> meteors = all(MeteorEntity.class);
        assertEquals(BladeSkillConfig.METEOR_COUNT.get(), meteors.size());
        // The floor is at y 63, so starting above y 80 leaves a visible fall.
        assertTrue(meteors.get(0).getY() > 80, "meteors start high above the ground point");
        w.tick(20);
        assertFalse(hurt(onPoint), "nothing is hit while the meteor hovers");
        w.tick(120);
        assertTrue(all(MeteorEntity.class).isEmpty());
        assertTrue(hurt(onPoint));
        assertFalse(hurt(outside));
        assertEquals(p.getMaxHealth(), p.getHealth());
    }

    @Test
    void shockRingsExpandAndHit() {
        arm(Items.DIAMOND_SWORD, ModItems.SHOCK_RING_STONE.get());
        Zombie near = dummy(0, 3.5), far = dummy(0, 14);
        cast(0);
        assertFalse(all(ShockRingEntity.class).isEmpty());
        // Ticking one tick short of the windup checks the last tick before the rings may hit.
        w.tick(BladeSkillConfig.RING_WINDUP_TICKS.get() - 1);
        assertFalse(hurt(near), "no hit during the windup");
        w.tick(60);
        assertTrue(hurt(near));
        // z growing past 3.5 shows that the ring pushes outward along +z, away from the caster.
        assertTrue(near.getZ() > 3.5, "pushed away from the centre");
        assertFalse(hurt(far));
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertTrue(all(ShockRingEntity.class).isEmpty());
    }

    @Test
    void beamCannonHitsAlongItsLineOnly() {
        double speed = BladeSkillConfig.BEAM_SPEED.get();
        try {
            // A fast beam makes each tick's swept box wide, so an entity can sit inside it yet off the line.
            BladeSkillConfig.BEAM_SPEED.set(12.0);
            arm(Items.BOW, ModItems.BEAM_CANNON_STONE.get());
            // At yaw -45 the look vector is about (0.71, 0, 0.71), the diagonal x = z. The zombie
            // at (6, 6) lies on it, while (9, 2) lies about 4.9 blocks off it.
            p.setYRot(-45f); // looking along +x +z
            Zombie onLine = dummy(6, 6), offLine = dummy(9, 2);
            cast(0);
            assertEquals(1, all(BeamCannonEntity.class).size());
            w.tick(20);
            assertTrue(hurt(onLine));
            assertFalse(hurt(offLine), "inside the swept box but off the beam line");
            assertTrue(all(BeamCannonEntity.class).isEmpty());
        } finally {
            BladeSkillConfig.BEAM_SPEED.set(speed);
        }
    }

    @Test
    void risenHostZombiesFightEnemiesNeverTheOwnerAreCappedAndExpire() {
        int life = BladeSkillConfig.RISEN_LIFETIME_TICKS.get(), cap = BladeSkillConfig.RISEN_MAX_ALIVE.get();
        try {
            // A short lifetime and a cap of two let the test see both the cap and the expiry
            // within a few hundred ticks.
            BladeSkillConfig.RISEN_LIFETIME_TICKS.set(100);
            BladeSkillConfig.RISEN_MAX_ALIVE.set(2);
            ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
            p.setItemInHand(InteractionHand.OFF_HAND, chest);
            assertTrue(use(new ItemStack(ModItems.RISEN_HOST_STONE.get()), InteractionHand.MAIN_HAND));
            // With both hands empty, the cast can only come from the chestplate worn below.
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            p.setItemSlot(EquipmentSlot.CHEST, chest);
            Zombie enemy = dummy(5, 0.5);
            // levelled risen zombies could otherwise kill it before both have picked it
            enemy.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
            enemy.setHealth(1000);

            cast(0); // a tap raises RISEN_COUNT_MIN + round(0.35 * (max - min)) = 3 by default
            // Two stagger intervals plus two ticks give time for all three staggered summons to
            // appear.
            w.tick(2 * BladeSkillConfig.RISEN_STAGGER_TICKS.get() + 2);
            List<RisenHostZombie> host = all(RisenHostZombie.class);
            assertEquals(2, host.size(), "the third summon culls the oldest");
            assertEquals(2, RisenHostTracker.aliveCount(p.getUUID()));

            // Waits up to 60 ticks for every summon to pick a target, then checks that each one
            // chose the enemy.
            for (int t = 0; t < 60 && host.stream().anyMatch(z -> z.getTarget() == null); t++) w.tick(1);
            for (RisenHostZombie z : host) assertSame(enemy, z.getTarget());
            w.tick(40);
            assertTrue(hurt(enemy));
            // Asking a summon to target its owner leaves it with no target.
            host.get(0).setTarget(p);
            assertNull(host.get(0).getTarget(), "never the owner");

            // 120 ticks is longer than the 100-tick lifetime set above, so every summon has
            // expired, and the tracker count agrees.
            w.tick(120);
            assertTrue(all(RisenHostZombie.class).isEmpty(), "they expire");
            assertEquals(0, RisenHostTracker.aliveCount(p.getUUID()));
        } finally {
            BladeSkillConfig.RISEN_LIFETIME_TICKS.set(life);
            BladeSkillConfig.RISEN_MAX_ALIVE.set(cap);
        }
    }

    @Test
    void risenHostTypeHasItsConfiguredAttributes() {
        // `create` builds the entity without adding it to the level, which is enough to read its
        // base attributes.
        RisenHostZombie z = ModEntities.RISEN_HOST.get().create(w.level);
        assertEquals(BladeSkillConfig.RISEN_HEALTH.get(), z.getAttributeBaseValue(Attributes.MAX_HEALTH), 1e-6);
        assertEquals(BladeSkillConfig.RISEN_DAMAGE.get(), z.getAttributeBaseValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(BladeSkillConfig.RISEN_MOVE_SPEED.get(), z.getAttributeBaseValue(Attributes.MOVEMENT_SPEED), 1e-6);
        // A reinforcement chance of 0 keeps hits on a summon from calling in extra zombies.
        assertEquals(0.0, z.getAttributeBaseValue(Attributes.SPAWN_REINFORCEMENTS_CHANCE), 1e-6);
        assertNotNull(z.getAttribute(Attributes.FOLLOW_RANGE), "the zombie's own attributes are kept");
    }
}
