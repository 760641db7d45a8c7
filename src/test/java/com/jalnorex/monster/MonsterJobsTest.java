/*
 * Tests the monster system from spawn to death. It covers the rolls made when a mob joins a level,
 * stat scaling, name tags, on-hit and on-death affixes, drops from player kills, and the two items
 * that raise a mob's rarity. Config values are forced through the test world and restored after
 * each test. The zombie helper pins weights, level and affix count so a spawned mob can only roll
 * one rarity, level and affix count; only which affixes it rolls is left to chance. Drop tests
 * then read the item entities left on the ground.
 */
package com.jalnorex.monster;

import static com.jalnorex.config.WeaponLevelConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MonsterJobsTest {
    /**
     * These four lists are indexed by MonsterRarity.ordinal(), so their order must match the
     * enum's: NORMAL, ELITE, EPIC, LEGENDARY, MYTHIC.
     */
    private static final List<ForgeConfigSpec.IntValue> WEIGHT = List.of(NORMAL_WEIGHT, ELITE_WEIGHT, EPIC_WEIGHT, LEGENDARY_WEIGHT, MYTHIC_WEIGHT);
    private static final List<ForgeConfigSpec.IntValue> MIN = List.of(NORMAL_MIN_LEVEL, ELITE_MIN_LEVEL, EPIC_MIN_LEVEL, LEGENDARY_MIN_LEVEL, MYTHIC_MIN_LEVEL);
    private static final List<ForgeConfigSpec.IntValue> MAX = List.of(NORMAL_MAX_LEVEL, ELITE_MAX_LEVEL, EPIC_MAX_LEVEL, LEGENDARY_MAX_LEVEL, MYTHIC_MAX_LEVEL);
    private static final List<ForgeConfigSpec.IntValue> COUNT = List.of(NORMAL_AFFIX_COUNT, ELITE_AFFIX_COUNT, EPIC_AFFIX_COUNT, LEGENDARY_AFFIX_COUNT, MYTHIC_AFFIX_COUNT);

    private final TestWorld world = TestWorld.create();
    private final ServerPlayer player = world.player;
    /**
     * Counts zombies spawned so far, so each one gets its own floor block.
     */
    private int spawned;

    @AfterEach
    void restoreConfig() {
        world.restoreConfig();
    }

    /** The level and affix count a rarity rolls, fixed. */
    private void range(MonsterRarity rarity, int level, int affixes) {
        // Setting the minimum and maximum level to the same value leaves the roll only one result.
        world.force(MIN.get(rarity.ordinal()), level);
        world.force(MAX.get(rarity.ordinal()), level);
        world.force(COUNT.get(rarity.ordinal()), affixes);
    }

    /** A zombie spawned in the level (on a floor, without AI) that can only roll this rarity at this level. */
    private Zombie zombie(ServerLevel level, MonsterRarity rarity, int lvl, int affixes) {
        // Every weight but the chosen rarity's is zeroed, so the weighted pick can land only on
        // that rarity.
        for (MonsterRarity r : MonsterRarity.values()) world.force(WEIGHT.get(r.ordinal()), r == rarity ? 1 : 0);
        range(rarity, lvl, affixes);
        // Columns go 4, 7, 10 and on, three blocks apart, so mobs neither stand on each other nor
        // share a floor.
        int x = 4 + 3 * spawned++;
        level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, 64, 0, 0, 0);
        zombie.setNoAi(true);
        // Adding the mob to the level is what triggers the rolls; the capability is already filled
        // when this returns.
        level.addFreshEntity(zombie);
        return zombie;
    }

    private Zombie zombie(MonsterRarity rarity, int lvl, int affixes) {
        return zombie(world.level, rarity, lvl, affixes);
    }

    private static MonsterLevelCapability cap(Entity e) {
        // The cast means only Mob instances have a capability to look up; orElseThrow fails the
        // test if it is absent.
        return MonsterCapabilityHandler.getCapability((Mob) e).resolve().orElseThrow();
    }

    private static String name(Entity e) {
        return e.getCustomName() == null ? null : e.getCustomName().getString();
    }

    @Test
    void joiningMonstersGetRarityLevelAffixesNameAndScaledStats() {
        Zombie zombie = zombie(MonsterRarity.ELITE, 10, 1);
        MonsterLevelCapability cap = cap(zombie);
        assertEquals(MonsterRarity.ELITE, cap.getRarity());
        assertEquals(10, cap.getLevel());
        assertEquals(1, cap.getAffixes().size());
        MonsterAffix affix = cap.getAffixes().get(0);

        // Each stat is base × (1 + level × bonus × m) × m; for example, with a bonus of 0.05 and m
        // of 1.5 at level 10, health is 20 × 1.75 × 1.5 = 52.5. The bases 20, 2 and 3 are the
        // zombie's vanilla health, armour and attack.
        double m = ELITE_MULT.get();
        assertEquals(20 * (1 + 10 * LEVEL_HP_BONUS.get() * m) * m, zombie.getMaxHealth(), 1e-3);
        // The mob's health is filled up to the raised maximum, not left at the old 20.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth(), 1e-3);
        assertEquals(2 * (1 + 10 * LEVEL_ARMOR_BONUS.get() * m) * m, zombie.getAttributeValue(Attributes.ARMOR), 1e-3);
        assertEquals(3 * (1 + 10 * LEVEL_DAMAGE_BONUS.get() * m) * m, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-3);
        // Speed scales differently: the per-level and affix bonuses are added to the base speed
        // 0.23 and only the sum is multiplied by m.
        double affixSpeed = (affix == MonsterAffix.SWIFTNESS ? MONSTER_SWIFT_BONUS.get() : 0)
                + (affix == MonsterAffix.CHARGE ? MONSTER_CHARGE_BONUS.get() : 0);
        assertEquals((0.23 + 10 * MONSTER_SPEED_PER_LEVEL.get() + affixSpeed) * m, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-4);
        assertEquals(0.0, zombie.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9);

        assertTrue(name(zombie).startsWith("[精英] "), name(zombie));
        assertTrue(name(zombie).endsWith(" Lv.10 [" + affix.getDisplayName() + "]"), name(zombie));
        assertTrue(zombie.isCustomNameVisible());
    }

    @Test
    void aSavedMonsterKeepsItsScaledStatsWhenLoaded() {
        Zombie zombie = zombie(MonsterRarity.ELITE, 10, 0);
        // The save holds the rolled capability, including the flag that the stats were already
        // applied.
        CompoundTag saved = zombie.saveWithoutId(new CompoundTag());
        zombie.discard();
        Zombie loaded = EntityType.ZOMBIE.create(world.level);
        loaded.load(saved);
        world.level.addFreshEntity(loaded);
        assertTrue(cap(loaded).isStatsApplied());
        // Equal values mean the loaded mob was not scaled a second time, which would have
        // multiplied its health again.
        assertEquals(zombie.getMaxHealth(), loaded.getMaxHealth(), 1e-6);
        assertEquals(zombie.getHealth(), loaded.getHealth(), 1e-6);
        assertEquals(zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), loaded.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void endMobsAreNormalWithEndLevelsMythicsGetPiercingAndNoWeightFallsBackToNormal() {
        // A second level of the End dimension on the same server, so the End level range applies.
        ServerLevel end = new ServerLevel(world.server, Level.END);
        world.force(END_MIN_LEVEL, 3);
        world.force(END_MAX_LEVEL, 3);
        // Asks for a MYTHIC at level 80 with five affixes, yet in the End the mob must come out
        // NORMAL at the End level, with no affixes and no name tag.
        Zombie inEnd = zombie(end, MonsterRarity.MYTHIC, 80, 5);
        assertEquals(MonsterRarity.NORMAL, cap(inEnd).getRarity());
        assertEquals(3, cap(inEnd).getLevel());
        assertTrue(cap(inEnd).getAffixes().isEmpty());
        assertNull(name(inEnd));

        // Even with the affix count forced to 0, a MYTHIC always gets PIERCING.
        Zombie mythic = zombie(MonsterRarity.MYTHIC, 40, 0);
        assertEquals(List.of(MonsterAffix.PIERCING), cap(mythic).getAffixes());
        assertEquals(1.0, mythic.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9, "capped at 1");

        // The previous call left only MYTHIC weighted, so zeroing it makes every weight 0;
        // world.spawn is used so the helper does not reset the weights, and the roll falls back to
        // NORMAL.
        world.force(MYTHIC_WEIGHT, 0);
        range(MonsterRarity.NORMAL, 7, 0);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 30, 64, 0);
        assertEquals(MonsterRarity.NORMAL, cap(zombie).getRarity());
        assertEquals(7, cap(zombie).getLevel());
        assertNull(name(zombie), "a NORMAL mob without affixes has no name tag");
    }

    @Test
    void monsterAffixesActWhenTheMobHits() {
        // The chestplate gives the player armour, so halving it changes the damage taken.
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        Zombie plain = zombie(MonsterRarity.NORMAL, 1, 0);
        Zombie cursed = zombie(MonsterRarity.NORMAL, 1, 0);
        cap(cursed).setAffixes(new ArrayList<>(List.of(MonsterAffix.PIERCING, MonsterAffix.ANTI_HEAL, MonsterAffix.COMBUSTION,
                MonsterAffix.FREEZING, MonsterAffix.BLOODLUST, MonsterAffix.WEAKNESS_AURA, MonsterAffix.TOXIC)));
        double armour = player.getAttributeValue(Attributes.ARMOR);

        plain.doHurtTarget(player);
        float plainLoss = player.getMaxHealth() - player.getHealth();
        player.setHealth(player.getMaxHealth());
        // Eleven ticks let the player's hurt cooldown drop enough that the second hit is taken in
        // full.
        world.tick(11);
        // Lowering the cursed mob by 2 leaves room for the bloodlust heal, which the check below
        // expects to be 0.3 × its attack damage.
        cursed.setHealth(cursed.getMaxHealth() - 2);
        cursed.doHurtTarget(player);
        float loss = player.getMaxHealth() - player.getHealth();

        assertTrue(loss > plainLoss, "piercing halves the armour for the hit: " + loss + " vs " + plainLoss);
        assertEquals(armour, player.getAttributeValue(Attributes.ARMOR), 1e-9, "and only for that hit");
        assertEquals(cursed.getMaxHealth() - 2 + 0.3f * cursed.getAttributeValue(Attributes.ATTACK_DAMAGE), cursed.getHealth(), 1e-4);
        assertTrue(player.isOnFire());
        assertEquals(1, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.WEAKNESS));
        assertEquals(1, player.getEffect(MobEffects.POISON).getAmplifier());

        float health = player.getHealth();
        player.heal(2);
        assertEquals(health, player.getHealth(), "anti-heal for 5 s");
        // With effects and fire cleared and 101 ticks passed, just over five seconds, anti-heal
        // has run out and a heal of 2 counts in full.
        player.removeAllEffects();
        player.clearFire();
        world.tick(101);
        health = player.getHealth();
        player.heal(2);
        assertEquals(health + 2, player.getHealth(), 1e-6);
    }

    @Test
    void revengeReflectsHalfAndResurrectionRevivesOnlyOnce() {
        Zombie avenger = zombie(MonsterRarity.NORMAL, 1, 0);
        cap(avenger).setAffixes(new ArrayList<>(List.of(MonsterAffix.REVENGE)));
        player.attack(avenger);
        // An unarmed player deals 1 damage, so reflecting half costs the player 0.5.
        assertEquals(player.getMaxHealth() - 0.5f, player.getHealth(), 1e-6);

        Creeper undying = world.spawn(EntityType.CREEPER, 30, 64, 0); // the undead refuse regeneration
        cap(undying).setAffixes(new ArrayList<>(List.of(MonsterAffix.RESURRECTION)));
        // The first lethal hit is survived: the mob returns at full health with regeneration.
        undying.hurt(player.damageSources().playerAttack(player), 1000);
        assertTrue(undying.isAlive());
        assertEquals(undying.getMaxHealth(), undying.getHealth());
        assertTrue(undying.hasEffect(MobEffects.REGENERATION));
        world.tick(11);
        // After the cooldown a second lethal hit kills it, so the revival happens only once.
        undying.hurt(player.damageSources().playerAttack(player), 1000);
        assertFalse(undying.isAlive());
    }

    /** Forces the drop chances: affix orbs, gems, the mod's stones (count 1 each) and diamond/head/totem. */
    private void chances(double orb, double gem, double stones, double rare) {
        // Base and cap are set to the same value, so the chance is that value whatever the mob's
        // level.
        world.force(AFFIX_ORB_BASE, orb);
        world.force(AFFIX_ORB_CHANCE_CAP, orb);
        world.force(APOTH_CHANCE_BASE, gem);
        world.force(APOTH_CHANCE_CAP, gem);
        // A scale factor of 0 removes level scaling from the stone chances, leaving each stone at
        // its base.
        world.force(STONE_SCALE_FACTOR, 0.0);
        world.force(STONE_CHANCE_CAP, stones);
        for (ForgeConfigSpec.DoubleValue v : List.of(FORGING_STONE_BASE, ICE_STONE_BASE, FIRE_STONE_BASE, VOID_STONE_BASE,
                RECAST_STONE_BASE, IMPACT_STONE_BASE, DIVINE_FIRE_BASE, DIVINE_IRON_BASE, AFFIX_ENHANCE_BASE)) world.force(v, stones);
        for (ForgeConfigSpec.DoubleValue v : List.of(DIAMOND_BASE, DIAMOND_CHANCE_CAP, HEAD_BASE, HEAD_CHANCE_CAP, TOTEM_BASE, TOTEM_CHANCE_CAP)) world.force(v, rare);
    }

    /** What lies on the ground, by item id. */
    private Map<String, Integer> drops() {
        Map<String, Integer> out = new HashMap<>();
        // Counts are summed per item id, and only live entities count, so discarded drops from
        // earlier rounds are not included.
        for (Entity e : world.level.getAllEntities()) {
            if (e instanceof ItemEntity item && item.isAlive())
                out.merge(ForgeRegistries.ITEMS.getKey(item.getItem().getItem()).toString(), item.getItem().getCount(), Integer::sum);
        }
        return out;
    }

    private static String id(Item item) {
        return ForgeRegistries.ITEMS.getKey(item).toString();
    }

    /** An ELITE level 30 zombie with two affixes that leave its death alone. */
    private Zombie twoAffixElite() {
        Zombie zombie = zombie(MonsterRarity.ELITE, 30, 0);
        cap(zombie).setAffixes(new ArrayList<>(List.of(MonsterAffix.HEAVY_ARMOR, MonsterAffix.TOXIC)));
        return zombie;
    }

    @Test
    void aPlayersKillDropsOrbsGemsScaledLootCrystalsAndStones() {
        chances(1, 1, 1, 0);
        Map<String, Integer> got;
        do {
            // The vanilla table can roll no flesh, so the kill is repeated, after clearing the
            // ground, until some flesh drops; rolled is then 1 or 2.
            world.level.getAllEntities().forEach(e -> { if (e instanceof ItemEntity) e.discard(); });
            twoAffixElite().hurt(player.damageSources().playerAttack(player), 10000);
        } while (!(got = drops()).containsKey(id(Items.ROTTEN_FLESH))); // the loot table rolls 0 to 2 flesh
        // The bonus flesh is (int)(30 × scale × ELITE_MULT); for example, scale 0.1 and multiplier
        // 1.5 give (int)4.5 = 4, so 5 or 6 flesh lie on the ground.
        int rolled = got.remove(id(Items.ROTTEN_FLESH)) - (int) (30 * VANILLA_DROP_SCALE.get() * ELITE_MULT.get());
        assertTrue(rolled == 1 || rolled == 2, "the rolled flesh grows by level x scale x multiplier: " + rolled);

        Map<String, Integer> expected = new HashMap<>();
        expected.put(id(ModItems.AFFIX_ORB.get()), 2);
        // Integer division: with a divisor of 25, level 30 gives 1 + 1 = 2 gems.
        expected.put("apotheosis:gem", 1 + 30 / APOTH_COUNT_DIVISOR.get());
        expected.put(id(ModItems.MALICIOUS_CRYSTAL.get()), 2);
        for (Item stone : List.of(ModItems.FORGING_STONE.get(), ModItems.ICE_STONE.get(), ModItems.FIRE_STONE.get(),
                ModItems.VOID_PEARL.get(), ModItems.RECAST_STONE.get(), ModItems.IMPACT_STONE.get(), ModItems.DIVINE_FIRE.get(),
                ModItems.DIVINE_IRON.get(), ModItems.AFFIX_ENHANCEMENT_STONE.get())) expected.put(id(stone), 1);
        // The maps must match exactly, so no diamond, head or totem may drop with their chance at
        // 0.
        assertEquals(expected, got);
    }

    @Test
    void dropsNeedAPlayerKillAndFollowTheLevelTiersAndCaps() {
        chances(1, 1, 0, 1);
        Zombie byFall = twoAffixElite();
        // A fall kill is not a player kill, so only the vanilla flesh roll of 0 to 2 is left.
        byFall.hurt(player.damageSources().fall(), 10000);
        assertTrue(List.of(Map.of(), Map.of(id(Items.ROTTEN_FLESH), 1), Map.of(id(Items.ROTTEN_FLESH), 2)).contains(drops()), "only the rolled flesh");
        world.level.getAllEntities().forEach(e -> { if (e instanceof ItemEntity) e.discard(); });

        // The gem count would be 1 + 90 / divisor, and this cap holds it at 3.
        world.force(APOTH_MAX_COUNT, 3);
        Zombie high = zombie(MonsterRarity.NORMAL, 90, 0);
        high.hurt(player.damageSources().playerAttack(player), 10000);
        Map<String, Integer> got = drops();
        assertEquals(1, got.get(id(ModItems.AFFIX_ORB.get())), "one orb from a mob without affixes, not scaled as vanilla loot");
        assertEquals(3, got.get("apotheosis:gem"), "1 + 90 / 25, capped at 3");
        assertEquals(4, got.get(id(ModItems.MALICIOUS_CRYSTAL.get())), "level 90 reaches the fourth tier");
        assertEquals(1, got.get(id(Items.DIAMOND)));
        assertEquals(1, got.get(id(Items.ZOMBIE_HEAD)));
        assertEquals(1, got.get(id(Items.TOTEM_OF_UNDYING)), "level 90 can drop a totem");
        // The stone chances are 0 here, so no forging stone appears.
        assertNull(got.get(id(ModItems.FORGING_STONE.get())));
    }

    @Test
    void creativeCatalystAndMaliciousCrystalRaiseTheMobsRarity() {
        Zombie zombie = zombie(MonsterRarity.NORMAL, 1, 0);
        // The ELITE range is set after the zombie exists; the catalyst takes the mob to ELITE and
        // rolls the new level and affixes from this range.
        range(MonsterRarity.ELITE, 12, 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CREATIVE_CATALYST.get()));
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(MonsterRarity.ELITE, cap(zombie).getRarity());
        assertEquals(12, cap(zombie).getLevel());
        assertEquals(1, cap(zombie).getAffixes().size());
        assertEquals(20 * (1 + 12 * LEVEL_HP_BONUS.get() * ELITE_MULT.get()) * ELITE_MULT.get(), zombie.getMaxHealth(), 1e-3);
        assertTrue(name(zombie).startsWith("[精英] ") && name(zombie).contains(" Lv.12 "), name(zombie));
        // The catalyst is used up on success.
        assertTrue(player.getMainHandItem().isEmpty());

        // The crystal takes ELITE to EPIC; it keeps the one old affix and adds three from the EPIC
        // count, giving four distinct affixes.
        range(MonsterRarity.EPIC, 20, 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MALICIOUS_CRYSTAL.get()));
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(MonsterRarity.EPIC, cap(zombie).getRarity());
        assertEquals(20, cap(zombie).getLevel());
        assertEquals(4, new HashSet<>(cap(zombie).getAffixes()).size(), "the old affix is kept and three new ones added");
        assertEquals(20 * (1 + 20 * LEVEL_HP_BONUS.get() * EPIC_MULT.get()) * EPIC_MULT.get(), zombie.getMaxHealth(), 1e-3);
        assertTrue(name(zombie).startsWith("[史诗] "), name(zombie));
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void catalystAndCrystalAreRefusedAndKeptOnAMythicOrAPlayer() {
        Zombie mythic = zombie(MonsterRarity.MYTHIC, 40, 0);
        // A second player serves as a target the items must refuse.
        ServerPlayer other = world.server.getPlayerList().placeNewPlayer(world.level, "Other", 2, 64, 2);
        for (Item item : List.of(ModItems.CREATIVE_CATALYST.get(), ModItems.MALICIOUS_CRYSTAL.get())) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            player.interactOn(mythic, InteractionHand.MAIN_HAND);
            assertEquals(40, cap(mythic).getLevel());
            player.interactOn(other, InteractionHand.MAIN_HAND);
            // Both refusals, on the MYTHIC and on the player, leave the single item in hand.
            assertEquals(1, player.getMainHandItem().getCount(), item + " is kept");
        }
        assertEquals(MonsterRarity.MYTHIC, cap(mythic).getRarity());
        // Each of the two items is refused once on the MYTHIC and once on the player, so each
        // message appears twice.
        assertEquals(2, player.getSystemMessages().stream().filter(c -> c.getString().contains("已是最高等级")).count());
        assertEquals(2, player.getSystemMessages().stream().filter(c -> c.getString().contains("无法对玩家使用")).count());
    }
}
