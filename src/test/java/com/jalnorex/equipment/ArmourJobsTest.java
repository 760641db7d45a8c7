/*
 * Tests the armour levelling and affix system on a TestWorld server player. It covers experience
 * from damage taken driving level and per-slot stat modifiers, rarity upgrades paid from inventory
 * materials on a right-click, and the star, eye and heart items that add a fixed affix to the
 * off-hand piece. It also covers the dusk toggle on the X key with its reset on relog, and the
 * tooltip text. Each test gets its own world through the field initialisers and forces config
 * values through world.force, which restoreConfig undoes after the test. Actions go through real
 * game paths, such as game-mode useItem, player.hurt and world ticks, so event handlers run as
 * they do in play.
 */
package com.jalnorex.equipment;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ArmourJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh world; player is
     * read from it, so these two fields must stay in this order.
     */
    private final TestWorld world = TestWorld.create();
    private final ServerPlayer player = world.player;

    @AfterEach
    void restoreConfig() {
        // The tests change config through world.force and rely on this after-each hook to keep
        // those values from reaching later tests.
        world.restoreConfig();
    }

    private static EquipmentLevelCapability cap(ItemStack stack) {
        // Throws if the stack has no equipment capability. Tests read through it and also use it
        // to seed level, rarity and affixes before a piece is worn or used, and those changes show
        // up on the same stack.
        return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    /** A right-click with main in the main hand and other in the off hand, through the game mode. */
    private InteractionResult use(ItemStack main, ItemStack other) {
        // Both hands are set before the call because the upgrade and item logic takes its target
        // from the off hand, as every caller passes the target as other.
        player.setItemInHand(InteractionHand.MAIN_HAND, main);
        player.setItemInHand(InteractionHand.OFF_HAND, other);
        // The game mode's result is returned so refusal tests can compare it to FAIL.
        return player.gameMode.useItem(player, world.level, main, InteractionHand.MAIN_HAND);
    }

    private AttributeModifier mod(Holder<Attribute> attribute, String path) {
        // Looks the modifier up by path in the weaponlevel namespace and returns null when it is
        // absent, which the tests use to prove that a slot's modifiers are removed.
        return player.getAttribute(attribute).getModifier(ResourceLocation.fromNamespaceAndPath("weaponlevel", path));
    }

    private void hurt(float amount) {
        player.hurt(player.damageSources().generic(), amount);
        // Ticks 11 after the hit to pass the hurt cooldown; without it, repeated calls in a loop
        // would be ignored as one hit.
        world.tick(11);
    }

    private static boolean said(List<Component> lines, String text) {
        // Matches on a substring of each line's plain text, so extra text or formatting around the
        // message does not matter.
        return lines.stream().anyMatch(c -> c.getString().contains(text));
    }

    @Test
    void armourGainsExperienceLevelsAndStatsFromDamageTaken() {
        // Forces experience per level to 1 and the level-up roll chance to 100 so the outcome of
        // the four hits is fixed.
        world.force(WeaponLevelConfig.EQUIP_EXP_PER_LEVEL, 1);
        world.force(WeaponLevelConfig.LEVEL_UP_CHANCE_SLOT0, 100);
        world.force(WeaponLevelConfig.AUTO_FILL_COMMON, 4);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        // A new chestplate already wears its level-1 armour bonus of 0.15, which is the per-level
        // step used below.
        assertEquals(0.15, mod(Attributes.ARMOR, "stat_armor_chest").amount(), 1e-6);

        // Each hit gives max(10, 1 * 2) = 10 experience; level n needs n: 1->2 (9), 2->3 (17), 3->4 (24), 4->5 (30).
        for (int i = 0; i < 4; i++) hurt(1.0f);
        assertEquals(5, cap(chest).getLevel());
        assertEquals(30, cap(chest).getExperience());
        assertFalse(cap(chest).getAffixes().isEmpty(), "level-ups at a 100% chance roll affixes");
        // Armour scales with level: 5 × 0.15 = 0.75. Toughness at 0.1 a level gives 5 × 0.1 = 0.5.
        assertEquals(0.75, mod(Attributes.ARMOR, "stat_armor_chest").amount(), 1e-6);
        assertEquals(0.5, mod(Attributes.ARMOR_TOUGHNESS, "stat_toughness_chest").amount(), 1e-6);
        assertNull(mod(Attributes.MAX_HEALTH, "stat_hp_chest"), "COMMON has no bonus slot");

        // Emptying the slot must remove both of its modifiers.
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertNull(mod(Attributes.ARMOR, "stat_armor_chest"));
        assertNull(mod(Attributes.ARMOR_TOUGHNESS, "stat_toughness_chest"));

        // Modifiers are keyed by slot name, so a helmet gets its own head modifier, and an item
        // without a level in the same slot must clear it.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        assertNotNull(mod(Attributes.ARMOR, "stat_armor_head"));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.PLAYER_HEAD)); // a head without a level
        assertNull(mod(Attributes.ARMOR, "stat_armor_head"));
    }

    @Test
    void armourExperienceIsScaledClampedAndStopsAtTheRarityCap() {
        // Bounds per-hit experience to 1..15 so the three hurts below hit truncation, the upper
        // clamp and the lower clamp in turn: 7 + 15 + 1 = 23.
        world.force(WeaponLevelConfig.EQUIP_EXP_MIN, 1);
        world.force(WeaponLevelConfig.EQUIP_EXP_MAX, 15);
        ItemStack legs = new ItemStack(Items.IRON_LEGGINGS);
        // Rarity and level are set before wearing, so the equip path builds the RARE bonus slots
        // from level 10.
        cap(legs).setRarity(EquipmentRarity.RARE);
        cap(legs).setLevel(10);
        player.setItemSlot(EquipmentSlot.LEGS, legs);
        // RARE has two bonus slots: health 10 * 0.5 and knockback resistance 10 * 0.02.
        assertEquals(5.0, mod(Attributes.MAX_HEALTH, "stat_hp_legs").amount(), 1e-6);
        assertEquals(0.2, mod(Attributes.KNOCKBACK_RESISTANCE, "stat_kb_legs").amount(), 1e-6);

        hurt(3.7f);  // 7.4, truncated to 7
        hurt(10.0f); // 20, clamped to 15
        hurt(0.2f);  // 0.4, raised to 1
        assertEquals(23, cap(legs).getExperience());

        // Puts the piece one point short of a full bar at the rarity cap, so the next hit tests
        // the case where no level-up is allowed.
        cap(legs).setLevel(EquipmentRarity.RARE.getMaxLevel());
        cap(legs).setExperience(cap(legs).getMaxExperience() - 1);
        hurt(1.0f);
        assertEquals(EquipmentRarity.RARE.getMaxLevel(), cap(legs).getLevel());
        assertEquals(0, cap(legs).getExperience(), "experience is dropped at the rarity's max level");
    }

    @Test
    void rarityUpgradeUsesTheMaterialsAndRaisesTheRarity() {
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // A COMMON piece at its max level but holding only three ingots: the upgrade is refused,
        // the stack keeps its count and the action bar reports the missing materials.
        cap(chest).setLevel(EquipmentRarity.COMMON.getMaxLevel());
        use(new ItemStack(Items.IRON_INGOT, 3), chest);
        assertEquals(EquipmentRarity.COMMON, cap(chest).getRarity());
        assertEquals(3, player.getMainHandItem().getCount());
        assertTrue(said(player.getActionBarMessages(), "缺少升级材料"));

        // One more ingot makes four. The upgrade uses them all, and the raised piece is filled to
        // UNCOMMON's auto-fill cap of affixes.
        player.getMainHandItem().grow(1);
        use(player.getMainHandItem(), chest);
        assertEquals(EquipmentRarity.UNCOMMON, cap(chest).getRarity());
        assertTrue(player.getMainHandItem().isEmpty(), "the four ingots are used");
        assertEquals(EquipmentRarity.UNCOMMON.getAutoFillCap(), cap(chest).getAffixes().size());
        assertTrue(said(player.getActionBarMessages(), "品质升级为: 优良"));
    }

    @Test
    void rarityUpgradeNeedsTheMaxLevelAndEveryMaterialCountedOverTheInventory() {
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // One level under the cap is refused even with enough materials, and the message names the
        // required level.
        cap(chest).setLevel(EquipmentRarity.COMMON.getMaxLevel() - 1);
        use(new ItemStack(Items.IRON_INGOT, 4), chest);
        assertEquals(EquipmentRarity.COMMON, cap(chest).getRarity());
        assertEquals(4, player.getMainHandItem().getCount());
        assertTrue(said(player.getActionBarMessages(), "需要等级 " + EquipmentRarity.COMMON.getMaxLevel()));

        // UNCOMMON needs gold and diamonds: gold alone is refused and kept.
        cap(chest).setRarity(EquipmentRarity.UNCOMMON);
        cap(chest).setLevel(EquipmentRarity.UNCOMMON.getMaxLevel());
        // Gold alone is not enough for UNCOMMON, so nothing changes and all four ingots stay in
        // hand.
        use(new ItemStack(Items.GOLD_INGOT, 4), chest);
        assertEquals(EquipmentRarity.UNCOMMON, cap(chest).getRarity());
        assertEquals(4, player.getMainHandItem().getCount());

        // Diamonds split over two slots still count, and both stacks are used.
        player.getInventory().setItem(5, new ItemStack(Items.DIAMOND, 1));
        player.getInventory().setItem(6, new ItemStack(Items.DIAMOND, 1));
        // Gold in hand plus two single diamonds elsewhere raises UNCOMMON to RARE and empties both
        // diamond slots.
        use(player.getMainHandItem(), chest);
        assertEquals(EquipmentRarity.RARE, cap(chest).getRarity());
        assertTrue(player.getInventory().getItem(5).isEmpty());
        assertTrue(player.getInventory().getItem(6).isEmpty());

        // LEGENDARY has no next rarity, so a nether star offered at max level is neither applied
        // nor used.
        cap(chest).setRarity(EquipmentRarity.LEGENDARY);
        cap(chest).setLevel(EquipmentRarity.LEGENDARY.getMaxLevel());
        use(new ItemStack(Items.NETHER_STAR, 1), chest);
        assertEquals(EquipmentRarity.LEGENDARY, cap(chest).getRarity());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void starOfAscensionGivesFlightAuraBonusesFireImmunityAndOneRevival() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // On a weapon the star goes through the weapon capability and adds TRUE_WAR there, and the
        // star is used up.
        use(new ItemStack(ModItems.STAR_OF_ASCENSION.get()), sword);
        assertTrue(sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow()
                .getAffixes().containsKey(WeaponAffix.TRUE_WAR));
        assertTrue(player.getMainHandItem().isEmpty());

        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        use(new ItemStack(ModItems.STAR_OF_ASCENSION.get()), chest);
        assertTrue(cap(chest).hasAffix(EquipmentAffix.ASCENSION));
        assertTrue(player.getMainHandItem().isEmpty());

        // The chestplate is still in the off hand from use, so that hand is cleared before the
        // same stack is worn.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        // A stone block under the spawn point lets the zombie stand three blocks from the player,
        // and with AI off it stays there for the aura check.
        world.level.setBlock(new BlockPos(3, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 3, 64, 0);
        zombie.setNoAi(true);
        // Armour is read before ticking so the later check isolates the ascension multiplier:
        // armour × 1.1.
        double armour = player.getAttributeValue(Attributes.ARMOR);
        world.tick(20);
        assertTrue(player.getAbilities().mayfly);
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
        // The player's base attack damage of 1 becomes 1.1 under the 10% bonus.
        assertEquals(1.1, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(armour * 1.1, player.getAttributeValue(Attributes.ARMOR), 1e-6);

        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY); // the ascension ends with its chestplate
        world.tick(1);
        assertFalse(player.getAbilities().mayfly);
        assertNull(mod(Attributes.ATTACK_DAMAGE, "ascension_attack"));
        assertNull(mod(Attributes.ARMOR, "ascension_armor"));
        // Worn again for the fire and revival checks.
        player.setItemSlot(EquipmentSlot.CHEST, chest);

        // Fire damage is fully blocked, so health stays at max.
        player.hurt(player.damageSources().onFire(), 4.0f);
        assertEquals(player.getMaxHealth(), player.getHealth());
        world.tick(11);

        // A 100-point hit that would kill is turned into a revival at full health with
        // regeneration and absorption.
        player.hurt(player.damageSources().generic(), 100.0f);
        assertTrue(player.isAlive());
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
        world.tick(11);
        // A second lethal hit just past the hurt cooldown is not revived, so the revival has a
        // longer cooldown.
        player.hurt(player.damageSources().generic(), 100.0f);
        assertTrue(player.isDeadOrDying(), "the revival is on cooldown");
    }

    @Test
    void starOfAscensionIsRefusedWithoutATargetOnARepeatOrOnOtherArmour() {
        ItemStack star = new ItemStack(ModItems.STAR_OF_ASCENSION.get());
        // With an empty off hand the use fails and the action bar explains why.
        assertEquals(InteractionResult.FAIL, use(star, ItemStack.EMPTY));
        assertTrue(said(player.getActionBarMessages(), "另一只手没有装备"));

        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // A repeat: the piece already holds ASCENSION at 1 and stays at 1.
        cap(chest).addAffix(EquipmentAffix.ASCENSION);
        assertEquals(InteractionResult.FAIL, use(star, chest));
        assertEquals(1, cap(chest).getAffixes().get(EquipmentAffix.ASCENSION));

        ItemStack full = new ItemStack(Items.IRON_CHESTPLATE);
        // Fills the piece with other affixes until isAffixFull, so the refusal is for a full
        // piece; that one is reported in system chat, not the action bar.
        for (EquipmentAffix a : EquipmentAffix.values()) if (a != EquipmentAffix.ASCENSION && !cap(full).isAffixFull()) cap(full).addAffix(a);
        assertEquals(InteractionResult.FAIL, use(star, full));
        assertFalse(cap(full).hasAffix(EquipmentAffix.ASCENSION));
        assertTrue(said(player.getSystemMessages(), "词条已满"));

        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        // The same star stack is used in all four tries, so its final count of 1 shows none of
        // them used it.
        assertEquals(InteractionResult.FAIL, use(star, helmet));
        assertTrue(cap(helmet).getAffixes().isEmpty());
        assertTrue(said(player.getActionBarMessages(), "只能对胸甲或武器使用"));
        assertEquals(1, player.getMainHandItem().getCount(), "a refused star is kept");
    }

    private void pressDuskKey() {
        // Presses and releases X on the client, ticking after each so the key mapping first reads
        // as pressed and then clears; the tests then check the effect on the server player.
        Minecraft mc = Minecraft.getInstance();
        mc.pressKey(GLFW.GLFW_KEY_X);
        mc.tick();
        mc.releaseKey(GLFW.GLFW_KEY_X);
        mc.tick();
    }

    @Test
    void eyeOfDuskAndTheXKeyToggleTheAttackBonusAndHealthDrain() {
        // Closes any open screen so key presses reach the game's key mappings instead of a GUI.
        Minecraft.getInstance().setScreen(null);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        use(new ItemStack(ModItems.EYE_OF_DUSK.get()), helmet);
        assertTrue(cap(helmet).hasAffix(EquipmentAffix.DUSK));
        assertTrue(player.getMainHandItem().isEmpty());
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);

        pressDuskKey();
        assertTrue(DuskHandler.isDuskActive(player));
        // The first press turns dusk on: attack damage becomes 1 + 1 × DUSK_BONUS.
        assertEquals(1.0 + 1.0 * WeaponLevelConfig.DUSK_BONUS.get(), player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        world.tick(20);
        // Twenty ticks drain the DUSK_DRAIN fraction of 20 health.
        assertEquals(20.0f * (1 - WeaponLevelConfig.DUSK_DRAIN.get()), player.getHealth(), 1e-4);
        // From 1.5, a full drain would go below 1, so this checks the floor.
        player.setHealth(1.5f);
        world.tick(20);
        assertEquals(1.0f, player.getHealth(), 1e-6, "the drain stops at 1");

        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY); // an active dusk switches off without its piece
        // With the piece gone, a press turns an active dusk off, restores attack damage and stops
        // the drain.
        pressDuskKey();
        assertFalse(DuskHandler.isDuskActive(player));
        assertEquals(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        world.tick(20);
        assertEquals(1.0f, player.getHealth(), 1e-6);

        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        // Turns dusk on again, then takes the piece off without pressing; after 20 ticks dusk is
        // off and health at 10 is untouched.
        pressDuskKey();
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY); // taking the piece off ends the dusk
        player.setHealth(10.0f);
        world.tick(20);
        assertFalse(DuskHandler.isDuskActive(player));
        assertEquals(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(10.0f, player.getHealth(), 1e-6);
    }

    @Test
    void duskBonusDoesNotOutliveALogout() {
        Minecraft.getInstance().setScreen(null);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        cap(helmet).addAffix(EquipmentAffix.DUSK);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        pressDuskKey();
        assertTrue(DuskHandler.isDuskActive(player));
        // Saves the player while dusk is on and removes it from the player list, then loads a new
        // ServerPlayer with the same UUID from that data, as a relog would.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        world.server.getPlayerList().remove(player);

        ServerPlayer back = new ServerPlayer(world.server, world.level, player.getUUID(), "Tester");
        back.load(saved);
        world.server.getPlayerList().placeNewPlayer(back);
        // Neither the dusk state nor its attack modifier may survive the reload.
        assertFalse(DuskHandler.isDuskActive(back));
        assertEquals(1.0, back.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void duskKeyWithoutDuskArmourDoesNothing() {
        Minecraft.getInstance().setScreen(null);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // With a helmet that has no DUSK affix, a press changes nothing and shows a message
        // instead.
        pressDuskKey();
        assertFalse(DuskHandler.isDuskActive(player));
        assertTrue(said(player.getActionBarMessages(), "装备中没有黄昏词条"));
        assertEquals(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void heartOfEarthAddsEarthGuard() {
        ItemStack boots = new ItemStack(Items.IRON_BOOTS);
        // The heart adds EARTH_GUARD to boots and is used up.
        use(new ItemStack(ModItems.HEART_OF_EARTH.get()), boots);
        assertTrue(cap(boots).hasAffix(EquipmentAffix.EARTH_GUARD));
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void eyeAndHeartAreRefusedAndKeptOnARepeatAFullPieceOrNoArmour() {
        // Runs the same three refusals for both items, pairing each with its own affix.
        for (Item item : new Item[] {ModItems.EYE_OF_DUSK.get(), ModItems.HEART_OF_EARTH.get()}) {
            EquipmentAffix affix = item == ModItems.EYE_OF_DUSK.get() ? EquipmentAffix.DUSK : EquipmentAffix.EARTH_GUARD;
            ItemStack owned = new ItemStack(Items.IRON_CHESTPLATE);
            cap(owned).addAffix(affix);
            assertEquals(InteractionResult.FAIL, use(new ItemStack(item), owned));
            assertEquals(1, cap(owned).getAffixes().get(affix));

            ItemStack full = new ItemStack(Items.IRON_CHESTPLATE);
            for (EquipmentAffix a : EquipmentAffix.values()) {
                if (cap(full).isAffixFull()) break;
                // Skips the item's own affix while filling, so the full piece lacks it.
                if (a != affix) cap(full).addAffix(a);
            }
            assertEquals(InteractionResult.FAIL, use(new ItemStack(item), full));
            assertFalse(cap(full).hasAffix(affix));

            // A sword is not armour, so both items are refused; the stack from the last try must
            // still hold 1.
            assertEquals(InteractionResult.FAIL, use(new ItemStack(item), new ItemStack(Items.DIAMOND_SWORD)));
            assertEquals(1, player.getMainHandItem().getCount(), item + " is kept");
        }
    }

    @Test
    void armourTooltipShowsRarityLevelExperienceBonusesAndAffixes() {
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        cap(chest).setRarity(EquipmentRarity.RARE);
        cap(chest).setLevel(EquipmentRarity.RARE.getMaxLevel());
        // RARE at max level with TOUGHNESS at 2, so every tooltip section is shown.
        cap(chest).addAffixWithValue(EquipmentAffix.TOUGHNESS, 2);
        int max = EquipmentRarity.RARE.getMaxLevel();
        List<String> lines = chest.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The line after the item name (index 1) starts with the rarity tag.
        assertTrue(lines.get(1).startsWith("[稀有] "), lines.toString());
        assertTrue(lines.contains("等级: " + max + "/" + max + " | 经验: 0/" + cap(chest).getMaxExperience()), lines.toString());
        // The bonus line is level × per-level config, printed with one and two decimals.
        assertTrue(lines.contains(String.format("+%.1f 护甲值 | +%.2f 盔甲韧性",
                max * WeaponLevelConfig.ARMOR_PER_LEVEL.get(), max * WeaponLevelConfig.TOUGHNESS_PER_LEVEL.get())), lines.toString());
        // The upgrade materials for RARE are listed once the piece reaches max level.
        assertTrue(lines.contains("  需要材料: " + EquipmentRarity.RARE.getUpgradeMaterials()), lines.toString());
        assertTrue(lines.contains("词缀: 坚韧"), lines.toString());
        assertTrue(lines.contains("品质: 稀有"), lines.toString());
        assertTrue(lines.contains("  坚韧 +2: " + EquipmentAffix.TOUGHNESS.getDescription()), lines.toString());
    }
}
