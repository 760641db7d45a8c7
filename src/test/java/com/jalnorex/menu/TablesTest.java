/*
 * Drives the recasting and enhancement tables end to end as a player would: it places the block,
 * opens it, shift-clicks inputs from the hotbar, picks an affix on the client screen and takes the
 * result. Actions go through the server-side menu, and after each click one server tick and one
 * client tick run so the client menu and screen see the new slots. Affix picks travel as network
 * packets to the server menu, which fills the preview in slot 3. Tests then read the server menu's
 * slots, the carried stack and the player's inventory to check what was used, produced or handed
 * back.
 */
package com.jalnorex.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.equipment.EquipmentRarity;
import com.jalnorex.gui.AffixSelectScreen;
import com.jalnorex.gui.EnhancementTableScreen;
import com.jalnorex.gui.RecastingTableScreen;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TablesTest {
    private final TestWorld world = TestWorld.create();
    /**
     * The client singleton is shared by all tests, which is why closeScreen clears its screen
     * after each one.
     */
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Counts the tables placed so far, so each test's tables stand on their own floor blocks.
     */
    private int placed;

    @AfterEach
    void closeScreen() {
        mc.setScreen(null);
    }

    // ---- helpers: the game's actions ----

    /** Places the table from its item on a stone floor, then right-clicks it with an empty hand. */
    private AbstractContainerMenu open(Item table) {
        // The x column is 2 + 2 × placed, so the first table goes at x 2 and the next at x 4,
        // leaving a block between them; pos is the block above the floor, where the table lands.
        BlockPos floor = new BlockPos(2 + 2 * placed++, 63, 2), pos = floor.relative(Direction.UP);
        // Flag 3 makes the level both update neighbours and send the change to clients.
        world.level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(table));
        // The first use places the held table on the floor's top face, which empties the hand.
        world.player.gameMode.useItemOn(world.player, world.level, world.player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
        assertTrue(world.player.getMainHandItem().isEmpty(), "placing uses up the item");
        // The second use, with an empty stack on the placed table, opens its menu.
        world.player.gameMode.useItemOn(world.player, world.level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // This is the server player's menu, not the one the client screen holds.
        return world.player.containerMenu;
    }

    /** Puts the stack in hotbar slot i and shift-clicks it into the open table. */
    private void shiftIn(int hotbar, ItemStack stack) {
        world.player.getInventory().setItem(hotbar, stack);
        // Menu slots 0 to 3 belong to the table and the 27 main inventory slots follow, so hotbar
        // slot 0 is menu slot 31, and hotbar slot 2 is 33.
        click(31 + hotbar, ClickType.QUICK_MOVE);
    }

    private void click(int slot, ClickType type) {
        // Clicks go to the server menu; the tick on each side lets the slot changes reach the
        // client menu and screen before the next step.
        world.player.containerMenu.clicked(slot, 0, type, world.player);
        world.tick(1);
        mc.tick();
    }

    /** On the open table screen: "选择词条", then the row naming the affix, then confirm. */
    private void pickOnScreen(String affixName, String confirm) {
        // Takes the first matching button each time, so the label must be present or get(0) throws
        // and the test fails.
        mc.screen.findButtons("选择词条").get(0).onPress();
        AffixSelectScreen select = assertInstanceOf(AffixSelectScreen.class, mc.screen);
        select.findButtons(affixName).get(0).onPress();
        select.findButtons(confirm).get(0).onPress();
    }

    /**
     * The capability's existing affixes are cleared first, so the stack carries exactly the given
     * map.
     */
    private static ItemStack sword(WeaponQuality quality, Map<WeaponAffix, Double> affixes) {
        ItemStack s = new ItemStack(Items.DIAMOND_SWORD);
        WeaponLevelCapability cap = weapon(s);
        cap.setQuality(quality);
        cap.getAffixes().clear();
        cap.getAffixes().putAll(affixes);
        return s;
    }

    private static ItemStack armour(EquipmentRarity rarity, Map<EquipmentAffix, Integer> affixes) {
        ItemStack s = new ItemStack(Items.IRON_CHESTPLATE);
        EquipmentLevelCapability cap = equipment(s);
        cap.setRarity(rarity);
        cap.getAffixes().clear();
        cap.getAffixes().putAll(affixes);
        return s;
    }

    private static WeaponLevelCapability weapon(ItemStack s) {
        // orElseThrow fails the test at once if the stack has no weapon capability.
        return s.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    private static EquipmentLevelCapability equipment(ItemStack s) {
        return s.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    private ItemStack slot(int i) {
        // Reads the server menu, which is where picks and clicks take effect.
        return world.player.containerMenu.getSlot(i).getItem();
    }

    // ---- jobs ----

    @Test
    void recastingTableReplacesThePickedAffixAndUsesOneStone() {
        AbstractContainerMenu server = open(ModItems.RECASTING_TABLE.get());
        assertInstanceOf(RecastingTableMenu.class, server);
        RecastingTableScreen screen = assertInstanceOf(RecastingTableScreen.class, mc.screen);
        RecastingTableMenu client = screen.getMenu();
        // The screen has a menu of its own, distinct from the server's, and it is the one the
        // client player holds.
        assertNotSame(server, client);
        assertSame(client, mc.player.containerMenu);

        shiftIn(0, sword(WeaponQuality.EPIC, Map.of(WeaponAffix.LUCK, 0.5, WeaponAffix.LOOTING, 2.0)));
        // Two stones are given so the later check can see that exactly one was used.
        shiftIn(1, new ItemStack(ModItems.RECAST_STONE.get(), 2));
        // The server sees the sword and stones as soon as they move; the client menu only does
        // after the ticks in click.
        assertTrue(client.isRecastMode(), "the client menu follows the server's slots");

        mc.screen.findButtons("选择词条").get(0).onPress();
        assertTrue(mc.renderFrame(0).contains(WeaponAffix.LUCK.getName()));
        assertEquals(1, mc.renderFrame(0).backgrounds(), "the picker's background is drawn once a frame");
        assertTrue(mc.renderFrame(0).contains(WeaponAffix.LOOTING.getName()));
        mc.screen.findButtons(WeaponAffix.LUCK.getName()).get(0).onPress();
        mc.screen.findButtons("确认重铸").get(0).onPress();
        assertInstanceOf(RecastingTableScreen.class, mc.screen);

        // Slot 3 holds the preview; its affix count stays 2, so LUCK was replaced rather than
        // removed.
        ItemStack preview = slot(3);
        assertFalse(weapon(preview).getAffixes().containsKey(WeaponAffix.LUCK));
        assertEquals(2, weapon(preview).getAffixes().size());
        assertFalse(client.getSlot(3).getItem().isEmpty(), "the preview reaches the client");
        assertTrue(mc.renderFrame(0).contains("已选: " + WeaponAffix.LUCK.getName()));
        assertEquals(1, mc.renderFrame(0).backgrounds(), "the table's background is drawn once a frame");

        // Picking again, or another affix and back, shows the same roll: no free rerolls.
        int luck = ((RecastingTableMenu) server).getSelectedAffixIndex();
        for (int i = 0; i < 6; i++) {
            DuskNetwork.CHANNEL.send(new SelectAffixPacket(i % 2 == 0 ? 1 - luck : luck), PacketDistributor.SERVER.noArg());
            DuskNetwork.CHANNEL.send(new SelectAffixPacket(luck), PacketDistributor.SERVER.noArg());
            assertTrue(ItemStack.matches(preview, slot(3)), "pick " + i);
        }

        // Taking the preview commits it: the sword leaves slot 0, the stones go from 2 to 1 and
        // the pick resets to -1.
        click(3, ClickType.PICKUP);
        ItemStack taken = server.getCarried();
        assertFalse(weapon(taken).getAffixes().containsKey(WeaponAffix.LUCK));
        assertTrue(weapon(taken).getAffixes().containsKey(WeaponAffix.LOOTING));
        assertEquals(2, weapon(taken).getAffixes().size());
        assertTrue(slot(0).isEmpty());
        assertEquals(1, slot(1).getCount());
        assertTrue(slot(3).isEmpty());
        assertEquals(-1, ((RecastingTableMenu) server).getSelectedAffixIndex());
    }

    @Test
    void recastingTableShiftClickOnTheResultRecastsArmourAndUsesTheStone() {
        open(ModItems.RECASTING_TABLE.get());
        shiftIn(0, armour(EquipmentRarity.EPIC, Map.of(EquipmentAffix.VITALITY, 3)));
        shiftIn(1, new ItemStack(ModItems.RECAST_STONE.get(), 3));
        pickOnScreen(EquipmentAffix.VITALITY.getDisplayName(), "确认重铸");

        // A shift-click on the result commits the same way as a pickup, and the test expects the
        // result in hotbar slot 8.
        click(3, ClickType.QUICK_MOVE);
        assertTrue(slot(0).isEmpty(), "the shift-click took the target");
        assertEquals(2, slot(1).getCount(), "and used one stone");
        ItemStack got = world.player.getInventory().getItem(8);
        Map<EquipmentAffix, Integer> affixes = equipment(got).getAffixes();
        assertEquals(1, affixes.size());
        assertFalse(affixes.containsKey(EquipmentAffix.VITALITY));
        // The armour had one affix of value 3; after recasting it still has one affix, another
        // one, with value 3.
        assertEquals(3, affixes.values().iterator().next(), "the new affix keeps the old value");
    }

    @Test
    void enhancementTableRaisesTheWashLevelOfTheWeaponAffix() {
        AbstractContainerMenu server = open(ModItems.ENHANCEMENT_TABLE.get());
        assertInstanceOf(EnhancementTableMenu.class, server);
        assertInstanceOf(EnhancementTableScreen.class, mc.screen);
        assertEquals(1, mc.renderFrame(0).backgrounds());
        shiftIn(0, sword(WeaponQuality.EPIC, Map.of(WeaponAffix.LUCK, 0.5)));
        shiftIn(1, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 2));
        pickOnScreen(WeaponAffix.LUCK.getName(), "确认强化");
        // The preview already shows LUCK at level 1 before anything is taken.
        assertEquals(1, weapon(slot(3)).getAffixLevel(WeaponAffix.LUCK));

        click(3, ClickType.PICKUP);
        assertEquals(1, weapon(server.getCarried()).getAffixLevel(WeaponAffix.LUCK));
        assertTrue(slot(0).isEmpty());
        assertEquals(1, slot(1).getCount());
    }

    @Test
    void enhancementTableShiftClickStrengthensArmourAndUsesTheStone() {
        open(ModItems.ENHANCEMENT_TABLE.get());
        shiftIn(0, armour(EquipmentRarity.RARE, Map.of(EquipmentAffix.HARDENING, 2)));
        shiftIn(1, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 2));
        pickOnScreen(EquipmentAffix.HARDENING.getDisplayName(), "确认强化");

        click(3, ClickType.QUICK_MOVE);
        assertTrue(slot(0).isEmpty());
        assertEquals(1, slot(1).getCount());
        // HARDENING goes from 2 to 3 and one of the two stones is used.
        assertEquals(3, equipment(world.player.getInventory().getItem(8)).getAffixes().get(EquipmentAffix.HARDENING));
    }

    @Test
    void enhancementTableSalvagesInputsIntoForgingStonesOrSacredOrbs() {
        AbstractContainerMenu server = open(ModItems.ENHANCEMENT_TABLE.get());
        ItemStack epic = sword(WeaponQuality.EPIC, Map.of(WeaponAffix.LUCK, 0.5, WeaponAffix.LOOTING, 1.0));
        // At level 35 the epic sword counts 2 forging stones and the plain chestplate 1, giving
        // the 3 checked below.
        weapon(epic).setLevel(35);
        shiftIn(0, epic);
        // Without an enhancement stone in slot 1 the table switches to salvage, and the screen
        // text below shows it.
        shiftIn(1, new ItemStack(Items.IRON_CHESTPLATE));
        assertTrue(mc.renderFrame(0).contains("拆解为锻造石"));
        assertTrue(slot(3).is(ModItems.FORGING_STONE.get()));
        assertEquals(3, slot(3).getCount(), "epic weapon 2 + armour 1");

        click(3, ClickType.PICKUP);
        assertEquals(3, server.getCarried().getCount());
        // Taking the salvage empties every table slot, preview included.
        for (int i = 0; i < 4; i++) assertTrue(slot(i).isEmpty(), "slot " + i);

        // Any decomposable input turns the whole salvage into one sacred orb each.
        server.setCarried(ItemStack.EMPTY);
        shiftIn(0, sword(WeaponQuality.LEGENDARY, Map.of()));
        shiftIn(1, armour(EquipmentRarity.EPIC, Map.of()));
        shiftIn(2, sword(WeaponQuality.POOR, Map.of()));
        assertTrue(slot(3).is(ModItems.SACRED_ORB.get()));
        assertEquals(2, slot(3).getCount());
        click(3, ClickType.QUICK_MOVE);
        assertTrue(world.player.getInventory().getItem(8).is(ModItems.SACRED_ORB.get()));
        assertTrue(slot(0).isEmpty() && slot(1).isEmpty() && slot(2).isEmpty());
        // The salvage also sends the player a chat message naming the orb.
        assertTrue(world.player.getSystemMessages().stream().anyMatch(c -> c.getString().contains("神圣宝珠")));
    }

    // ---- rules ----

    @Test
    void noResultWithoutAValidPickAndPacketsAreIgnoredOutsideATable() {
        AbstractContainerMenu server = open(ModItems.RECASTING_TABLE.get());
        shiftIn(0, sword(WeaponQuality.EPIC, Map.of(WeaponAffix.LUCK, 0.5)));
        shiftIn(1, new ItemStack(ModItems.RECAST_STONE.get()));
        // Confirm with nothing picked sends nothing.
        mc.screen.findButtons("选择词条").get(0).onPress();
        // With no affix picked, confirm sends no packet and the selection stays at -1.
        mc.screen.findButtons("确认重铸").get(0).onPress();
        assertEquals(-1, ((SelectableAffixMenu) server).getSelectedAffixIndex());
        // An index past the list leaves no preview, and a click on the empty result uses nothing.
        DuskNetwork.CHANNEL.send(new SelectAffixPacket(5), PacketDistributor.SERVER.noArg());
        assertTrue(slot(3).isEmpty());
        click(3, ClickType.PICKUP);
        // Clicking the empty result slot takes nothing: the single stone stays, and so does the
        // sword's one affix.
        assertEquals(1, slot(1).getCount());
        assertEquals(1, weapon(slot(0)).getAffixes().size());

        // Closing the table gives the inputs back.
        world.player.closeContainer();
        assertNull(mc.screen);
        // Closing hands back the sword and the stone, giving two non-empty stacks.
        assertEquals(2, world.player.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
        // Clearing the inventory lets the last check count only the inputs of the second table.
        world.player.getInventory().clearContent();

        // A maxed weapon affix at the enhancement table can be listed but gives no preview.
        open(ModItems.ENHANCEMENT_TABLE.get());
        ItemStack maxed = sword(WeaponQuality.EPIC, Map.of(WeaponAffix.LUCK, 0.5));
        // Level 10 is high enough that the table lists LUCK but builds no preview for it.
        weapon(maxed).setAffixLevel(WeaponAffix.LUCK, 10);
        shiftIn(0, maxed);
        shiftIn(1, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get()));
        DuskNetwork.CHANNEL.send(new SelectAffixPacket(0), PacketDistributor.SERVER.noArg());
        assertTrue(slot(3).isEmpty());

        // With no table open, a pick reaches nothing: the returned inputs stay as they were.
        world.player.closeContainer();
        // The packet arrives with no table menu open, so the two returned stacks stay unchanged.
        DuskNetwork.CHANNEL.send(new SelectAffixPacket(0), PacketDistributor.SERVER.noArg());
        assertEquals(2, world.player.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
    }
}
