/*
 * Checks equipment affixes against real game paths on a TestWorld player. Attribute affixes are
 * checked by comparing worn stats to a plain chestplate, and hit and defence affixes by measuring
 * actual attacks between two players. RECOVERY and REPAIR are checked by ticking the world.
 * Affixes are placed with addAffixWithValue through the armour helper, and stat checks expect the
 * effect to scale with that value. Config caps for chance drops are zeroed around the PREDATOR
 * kill count and restored afterwards.
 */
package com.jalnorex.equipment;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.monster.MonsterCapabilityHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

class EquipmentAffixTest {
    private final TestWorld world = TestWorld.create();
    private final ServerPlayer player = world.player;

    /**
     * The attributes read by stats, in the fixed order that indexes its arrays.
     */
    private static final List<Holder<Attribute>> STATS = List.of(Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
            Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED,
            Attributes.MAX_HEALTH);

    /** An armour stack carrying the affix at the value, put on through the capability as the orbs do. */
    private static ItemStack armour(Item item, EquipmentAffix affix, int value) {
        ItemStack stack = new ItemStack(item);
        // A null affix gives a plain stack. Otherwise the add must succeed, so a refused add stops
        // the test here instead of showing up as a wrong stat.
        if (affix != null) {
            assertTrue(stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow()
                    .addAffixWithValue(affix, value));
        }
        return stack;
    }

    private static ItemStack chest(EquipmentAffix affix) { return armour(Items.IRON_CHESTPLATE, affix, 1); }

    private static double[] stats(LivingEntity e) {
        // One value per STATS entry, in the same order.
        return STATS.stream().mapToDouble(e::getAttributeValue).toArray();
    }

    private static Map<Holder<Attribute>, DoubleUnaryOperator> change(Object... pairs) {
        Map<Holder<Attribute>, DoubleUnaryOperator> m = new LinkedHashMap<>();
        // Reads alternating attribute and operator arguments into an ordered map; an odd count
        // throws on the last index, and wrong types fail at the casts.
        for (int i = 0; i < pairs.length; i += 2) {
            @SuppressWarnings("unchecked") Holder<Attribute> a = (Holder<Attribute>) pairs[i];
            m.put(a, (DoubleUnaryOperator) pairs[i + 1]);
        }
        return m;
    }

    @Test
    void attributeAffixesChangeStatsWhileWornAndGoBackWhenTakenOff() {
        // Each affix at value 2, so the stored value is seen to multiply the figure.
        Map<EquipmentAffix, Map<Holder<Attribute>, DoubleUnaryOperator>> expected = new LinkedHashMap<>();
        // Each operator maps the plain-chestplate value to the worn value at affix value 2; for
        // example, 1.30 is 1 + 2 × 0.15.
        expected.put(EquipmentAffix.TOUGHNESS, change(Attributes.ARMOR, (DoubleUnaryOperator) b -> b * 1.30,
                Attributes.KNOCKBACK_RESISTANCE, (DoubleUnaryOperator) b -> b + 0.2));
        expected.put(EquipmentAffix.SWIFTNESS, change(Attributes.MOVEMENT_SPEED, (DoubleUnaryOperator) b -> b * 1.24,
                Attributes.ARMOR, (DoubleUnaryOperator) b -> b * 0.84));
        expected.put(EquipmentAffix.SHARPNESS_A, change(Attributes.ATTACK_DAMAGE, (DoubleUnaryOperator) b -> b * 1.2));
        expected.put(EquipmentAffix.HARDENING, change(Attributes.ARMOR, (DoubleUnaryOperator) b -> b + 4));
        expected.put(EquipmentAffix.VITALITY, change(Attributes.MAX_HEALTH, (DoubleUnaryOperator) b -> b + 4));
        expected.put(EquipmentAffix.STRONG_ATTACK, change(Attributes.ATTACK_DAMAGE, (DoubleUnaryOperator) b -> b + 2));
        expected.put(EquipmentAffix.HEAVY, change(Attributes.ARMOR, (DoubleUnaryOperator) b -> b * 1.4,
                Attributes.MOVEMENT_SPEED, (DoubleUnaryOperator) b -> b * 0.8));
        expected.put(EquipmentAffix.AGILITY, change(Attributes.ATTACK_SPEED, (DoubleUnaryOperator) b -> b * 1.4,
                Attributes.ATTACK_DAMAGE, (DoubleUnaryOperator) b -> b * 0.8));
        // EARTH_GUARD at 2 cuts movement to a fifth of the plain value.
        expected.put(EquipmentAffix.EARTH_GUARD, change(Attributes.ARMOR, (DoubleUnaryOperator) b -> b * 2.0,
                Attributes.ARMOR_TOUGHNESS, (DoubleUnaryOperator) b -> b * 1.4,
                Attributes.MOVEMENT_SPEED, (DoubleUnaryOperator) b -> b * 0.2));

        // bare has nothing worn and plain has an affix-free chestplate. Worn stats are compared to
        // plain, so the chestplate's own armour and level bonus cancel out.
        double[] bare = stats(player);
        player.setItemSlot(EquipmentSlot.CHEST, armour(Items.IRON_CHESTPLATE, null, 0));
        double[] plain = stats(player);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        for (var entry : expected.entrySet()) {
            player.setItemSlot(EquipmentSlot.CHEST, armour(Items.IRON_CHESTPLATE, entry.getKey(), 2));
            double[] worn = stats(player);
            for (int i = 0; i < STATS.size(); i++) {
                // Attributes an affix does not list must keep the plain value.
                DoubleUnaryOperator op = entry.getValue().getOrDefault(STATS.get(i), b -> b);
                assertEquals(op.applyAsDouble(plain[i]), worn[i], 1e-5, entry.getKey() + " " + STATS.get(i));
            }
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            // Taking the piece off must bring every stat back to bare, so all of the affix's
            // modifiers are removed.
            assertArrayEquals(bare, stats(player), 1e-9, entry.getKey() + " taken off");
        }

        // The same affix in two slots: taking one piece off removes only that slot's modifiers.
        player.setItemSlot(EquipmentSlot.CHEST, armour(Items.IRON_CHESTPLATE, EquipmentAffix.HARDENING, 1));
        double chestOnly = player.getAttributeValue(Attributes.ARMOR);
        player.setItemSlot(EquipmentSlot.FEET, armour(Items.IRON_BOOTS, EquipmentAffix.HARDENING, 1));
        // Boots add their own armour plus HARDENING's +2 at value 1, so the total must exceed the
        // chest-only value by more than 2.
        assertTrue(player.getAttributeValue(Attributes.ARMOR) > chestOnly + 2);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        assertEquals(chestOnly, player.getAttributeValue(Attributes.ARMOR), 1e-9);
    }

    /** The damage a fresh hit of the attacker does to the target (after the hurt cooldown, at full health). */
    private float hit(Player attacker, LivingEntity target, boolean crit) {
        // Passes the hurt cooldown and refills the target, so the health lost equals the damage of
        // this hit.
        world.tick(11);
        target.setHealth(target.getMaxHealth());
        // A fall distance above zero makes the game count the swing as critical; it is reset so
        // later hits stay plain.
        attacker.fallDistance = crit ? 1.0f : 0.0f;
        attacker.attack(target);
        attacker.fallDistance = 0.0f;
        return target.getMaxHealth() - target.getHealth();
    }

    private static float afterArmour(LivingEntity target, float damage, float armour) {
        // The vanilla armour reduction for this damage and armour value at the target's current
        // toughness, used as the expected result where armour applies.
        return CombatRules.getDamageAfterAbsorb(target, damage, target.damageSources().generic(), armour,
                (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    @Test
    void affixesOnTheWearersHitsChangeDamageAndHealth() {
        // At attack 10, a plain hit does 10 and a crit does 15 under the vanilla 1.5 critical
        // multiplier.
        ServerPlayer target = world.server.getPlayerList().placeNewPlayer(world.level, "Target", 2, 64, 0);
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(10);
        assertEquals(10, hit(player, target, false), 1e-4);
        assertEquals(15, hit(player, target, true), 1e-4);

        // ENDURANCE: the hit heals the wearer 5% of max health.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.ENDURANCE));
        // At 10 of 20 health, 5% of max is 1, so health ends at 11.
        player.setHealth(10);
        assertEquals(10, hit(player, target, false), 1e-4);
        assertEquals(11, player.getHealth(), 1e-4);

        // FURY: +35% damage dealt, only below 30% health.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.FURY));
        // 10 of 20 is 50%, above the 30% line, so there is no bonus. At 5 (25%) the hit does 10 ×
        // 1.35 = 13.5.
        player.setHealth(10);
        assertEquals(10, hit(player, target, false), 1e-4);
        player.setHealth(5);
        assertEquals(13.5, hit(player, target, false), 1e-4);
        player.setHealth(20);

        // CRIT_POWER: a critical hit does 15% more; BARRIER: the wearer cannot land one.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.CRIT_POWER));
        // 15 × 1.15 = 17.25.
        assertEquals(15 * 1.15, hit(player, target, true), 1e-4);
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.BARRIER));
        // BARRIER on the attacker removes the crit, so the critical swing does a plain 10.
        assertEquals(10, hit(player, target, true), 1e-4);

        // ARMOR_BREAK: 15% of the target's armour is ignored for the hit, and its armour is whole after.
        target.getAttribute(Attributes.ARMOR).setBaseValue(10);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // With no affix, the target's 10 armour applies in full. With ARMOR_BREAK, 10 × 0.85 = 8.5
        // is floored to 8.
        assertEquals(afterArmour(target, 10, 10), hit(player, target, false), 1e-4);
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.ARMOR_BREAK));
        assertEquals(afterArmour(target, 10, 8), hit(player, target, false), 1e-4); // 8.5, floored as the game does
        // The ignored armour is only for that hit; the attribute is back at 10.
        assertEquals(10, target.getAttributeValue(Attributes.ARMOR), 1e-9);
    }

    @Test
    void affixesOnTheWearerChangeTheDamageItTakes() {
        ServerPlayer attacker = world.server.getPlayerList().placeNewPlayer(world.level, "Attacker", 2, 64, 0);
        attacker.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(10);

        // FIRE_RESIST: no fire damage; other damage still lands.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.FIRE_RESIST));
        // With FIRE_RESIST, fire and lava leave health at 20, while the magic hit takes the full
        // 5.
        player.hurt(player.damageSources().onFire(), 5);
        world.tick(11);
        player.hurt(player.damageSources().lava(), 5);
        assertEquals(20, player.getHealth(), 1e-4);
        world.tick(11);
        player.hurt(player.damageSources().magic(), 5);
        assertEquals(15, player.getHealth(), 1e-4);

        // FURY: +25% damage taken, only below 30% health.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.FURY));
        world.tick(11);
        // At 10 (50%) a 2-point magic hit takes 2. At 5 (25%) it takes 2 × 1.25 = 2.5.
        player.setHealth(10);
        player.hurt(player.damageSources().magic(), 2);
        assertEquals(8, player.getHealth(), 1e-4);
        world.tick(11);
        player.setHealth(5);
        player.hurt(player.damageSources().magic(), 2);
        assertEquals(2.5, player.getHealth(), 1e-4);

        // BARRIER: a critical hit on the wearer does 40% less.
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.BARRIER));
        // The expected value is the crit's 15 cut by 40% to 9, then reduced by the wearer's
        // armour.
        assertEquals(afterArmour(player, 15 * 0.6f, player.getArmorValue()), hit(attacker, player, true), 1e-4);
    }

    @Test
    void recoveryHealsOneASecondForFiveSecondsWithATwentySecondCooldown() {
        player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.RECOVERY));
        // At 10 health a 2-point hit leaves 8, and 120 ticks covers five one-point heals: 8 + 5 =
        // 13.
        player.setHealth(10);
        player.hurt(player.damageSources().magic(), 2);
        world.tick(120);
        assertEquals(13, player.getHealth(), 1e-4);
        // The next hit lands 220 ticks after the first, inside the 400-tick cooldown, so 13 − 2 =
        // 11 with no healing.
        world.tick(100);
        player.hurt(player.damageSources().magic(), 2); // within the cooldown: no regeneration
        world.tick(120);
        assertEquals(11, player.getHealth(), 1e-4);
        // After another 220 ticks the cooldown has passed: 11 − 2 + 5 = 14.
        world.tick(100);
        player.hurt(player.damageSources().magic(), 2); // 440 ticks after the first
        world.tick(120);
        assertEquals(14, player.getHealth(), 1e-4);
    }

    /** The wither's loot is fixed, where a zombie's flesh is rolled. */
    private int killWither() {
        WitherBoss wither = world.spawn(EntityType.WITHER, 2, 64, 0);
        // Clears the wither's monster affixes so they cannot change the kill or its drops; at 1
        // health a single hit kills it.
        MonsterCapabilityHandler.getCapability(wither).ifPresent(cap -> cap.getAffixes().clear());
        wither.setHealth(1);
        // Item entities are counted before and after, so the result is the number of drops the
        // kill added.
        long before = world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).count();
        world.tick(11);
        player.attack(wither);
        assertFalse(wither.isAlive());
        return (int) (world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).count() - before);
    }

    @Test
    void predatorAddsOneDropToAKill() {
        // The mod's chance drops are forced off, so a kill drops only its fixed items.
        List<ForgeConfigSpec.DoubleValue> caps = List.of(WeaponLevelConfig.AFFIX_ORB_CHANCE_CAP, WeaponLevelConfig.APOTH_CHANCE_CAP,
                WeaponLevelConfig.DIAMOND_CHANCE_CAP, WeaponLevelConfig.HEAD_CHANCE_CAP, WeaponLevelConfig.TOTEM_CHANCE_CAP,
                WeaponLevelConfig.STONE_CHANCE_CAP);
        // Each cap is saved before zeroing, and the finally block writes them back even when an
        // assertion fails.
        List<Double> saved = caps.stream().map(ForgeConfigSpec.DoubleValue::get).toList();
        try {
            caps.forEach(c -> c.set(0.0));
            // 50 attack damage kills the 1-health wither in one hit.
            player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(50);
            int plain = killWither();
            assertTrue(plain > 0);
            player.setItemSlot(EquipmentSlot.CHEST, chest(EquipmentAffix.PREDATOR));
            assertEquals(plain + 1, killWither());
        } finally {
            for (int i = 0; i < caps.size(); i++) caps.get(i).set(saved.get(i));
        }
    }

    @Test
    void repairBringsBackDurabilityOfWornArmourOnly() {
        // REPAIR 2 mends 2 a second, so over 200 ticks (10 s) the chest goes from 50 to 30. Boots
        // at 1 go from 3 to 0 and stop there. The unaffixed legs and the helmet carried in the
        // inventory stay at 10.
        ItemStack chest = armour(Items.IRON_CHESTPLATE, EquipmentAffix.REPAIR, 2);
        ItemStack boots = armour(Items.IRON_BOOTS, EquipmentAffix.REPAIR, 1);
        ItemStack legs = armour(Items.IRON_LEGGINGS, null, 0);
        ItemStack carried = armour(Items.IRON_HELMET, EquipmentAffix.REPAIR, 1);
        chest.setDamageValue(50);
        boots.setDamageValue(3);
        legs.setDamageValue(10);
        carried.setDamageValue(10);
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        player.setItemSlot(EquipmentSlot.LEGS, legs);
        player.getInventory().add(carried);
        world.tick(200);
        assertEquals(30, chest.getDamageValue()); // 2 a second for 10 s
        assertEquals(0, boots.getDamageValue());
        assertEquals(10, legs.getDamageValue());
        assertEquals(10, carried.getDamageValue());
    }
}
