package com.jalnorex.event;

import static com.jalnorex.experience.WeaponProgressionTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.item.AffixOrbItem;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.QualityManager;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * Each test method gets a fresh TestWorld. Every anvil() call opens a new menu on the same anvil
 * block, so only the menu last returned is live.
 */
class AnvilTest {
    private final TestWorld world = TestWorld.create();
    private final BlockPos anvilPos = new BlockPos(1, 64, 0);

    /** Opens an anvil at anvilPos and puts the two stacks in from the hotbar (number-key swaps), as a player does. */
    private AnvilMenu anvil(ItemStack left, ItemStack right) {
        // The menu is opened with access at anvilPos, and the vanilla anvil menu checks for an
        // anvil block there. The block is set on every call, so each menu has one to find.
        world.level.setBlock(anvilPos, Blocks.ANVIL.defaultBlockState(), 3);
        world.player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new AnvilMenu(id, inv, ContainerLevelAccess.create(world.level, anvilPos)), Component.literal("anvil")));
        AnvilMenu menu = (AnvilMenu) world.player.containerMenu;
        world.player.getInventory().setItem(0, left);
        world.player.getInventory().setItem(1, right);
        // With SWAP, the button is the hotbar index: button 0 moves hotbar slot 0 into the left
        // slot. The right slot is filled second, so the result is computed with both inputs in
        // place.
        menu.clicked(AnvilMenu.INPUT_SLOT, 0, ClickType.SWAP, world.player);
        menu.clicked(AnvilMenu.ADDITIONAL_SLOT, 1, ClickType.SWAP, world.player);
        return menu;
    }

    /**
     * Only reads the preview; nothing is paid and no input is used up until the result slot is
     * clicked.
     */
    private static ItemStack output(AnvilMenu menu) {
        return menu.getSlot(AnvilMenu.RESULT_SLOT).getItem();
    }

    @Test
    void anvil() {
        // Affix orb onto a weapon, taken: the level cost and one orb are paid, and the left slot is cleared.
        world.player.experienceLevel = 10;
        // The player starts at level 10, so a cost of 1 leaves level 9 once the result is taken.
        AnvilMenu menu = anvil(sword(WeaponQuality.FINE, 1), AffixOrbItem.createDrawnOrb("weapon", "LUCK", 2.0));
        assertEquals(1, menu.getCost());
        assertEquals(2.0, weapon(output(menu)).getAffixes().get(WeaponAffix.LUCK), 1e-9);
        // PICKUP on the result slot puts the result on the cursor (getCarried) and pays the cost.
        menu.clicked(AnvilMenu.RESULT_SLOT, 0, ClickType.PICKUP, world.player);
        assertEquals(2.0, weapon(menu.getCarried()).getAffixes().get(WeaponAffix.LUCK), 1e-9);
        assertEquals(9, world.player.experienceLevel);
        assertTrue(menu.getSlot(AnvilMenu.INPUT_SLOT).getItem().isEmpty());
        assertTrue(menu.getSlot(AnvilMenu.ADDITIONAL_SLOT).getItem().isEmpty());

        // Affix orb onto armour.
        menu = anvil(new ItemStack(Items.IRON_CHESTPLATE), AffixOrbItem.createDrawnOrb("equipment", "HARDENING", 2));
        assertEquals(1, menu.getCost());
        assertTrue(output(menu).getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow().hasAffix(EquipmentAffix.HARDENING));

        // Forging stone, rate forced to 1.0; taking it uses one stone of three.
        double rate = WeaponLevelConfig.FORGING_RATE_FINE.get();
        try {
            WeaponLevelConfig.FORGING_RATE_FINE.set(1.0);
            world.player.experienceLevel = 10;
            // The weapon is exactly at the required level. A successful forge moves NORMAL to FINE
            // and resets the level to 1. Cost 5 takes the player from level 10 to 5.
            menu = anvil(sword(WeaponQuality.NORMAL, QualityManager.getRequiredLevel(WeaponQuality.NORMAL)), stack(ModItems.FORGING_STONE, 3));
            assertEquals(5, menu.getCost());
            assertEquals(WeaponQuality.FINE, weapon(output(menu)).getQuality());
            assertEquals(1, weapon(output(menu)).getLevel());
            menu.clicked(AnvilMenu.RESULT_SLOT, 0, ClickType.PICKUP, world.player);
            assertEquals(5, world.player.experienceLevel);
            assertEquals(2, menu.getSlot(AnvilMenu.ADDITIONAL_SLOT).getItem().getCount());
            assertTrue(menu.getSlot(AnvilMenu.INPUT_SLOT).getItem().isEmpty());
        } finally {
            WeaponLevelConfig.FORGING_RATE_FINE.set(rate);
        }

        // Divine fire marks, divine iron ascends a marked LEGENDARY, then enhances a MYTHIC.
        menu = anvil(sword(WeaponQuality.LEGENDARY, 60), stack(ModItems.DIVINE_FIRE, 1));
        assertEquals(5, menu.getCost());
        // The preview is copied because it belongs to the result slot of a menu that the next
        // anvil() call replaces.
        ItemStack marked = output(menu).copy();
        assertTrue(weapon(marked).isDivineFireApplied());
        menu = anvil(marked, stack(ModItems.DIVINE_IRON, 1));
        assertEquals(30, menu.getCost());
        assertEquals(WeaponQuality.MYTHIC, weapon(output(menu)).getQuality());
        ItemStack mythic = sword(WeaponQuality.MYTHIC, 1);
        weapon(mythic).setEnhanceLevel(3);
        menu = anvil(mythic, stack(ModItems.DIVINE_IRON, 1));
        // Enhancing costs 10 plus 2 per current enhance level: at level 3 that is 10 + 6 = 16, and
        // the level goes to 4.
        assertEquals(10 + 3 * 2, menu.getCost());
        assertEquals(4, weapon(output(menu)).getEnhanceLevel());

        // Void pearl on EPIC and up; ice stone strips fire; fire stone adds fire aspect.
        menu = anvil(sword(WeaponQuality.EPIC, 1), stack(ModItems.VOID_PEARL, 1));
        assertEquals(5, menu.getCost());
        assertTrue(weapon(output(menu)).getAffixes().containsKey(WeaponAffix.VOID_GRASP));
        menu = anvil(sword(WeaponQuality.EPIC, 1), stack(ModItems.ICE_STONE, 1));
        assertEquals(5, menu.getCost());
        assertFalse(weapon(output(menu)).getEffects().contains(WeaponEffect.FIRE_ASPECT));
        menu = anvil(sword(WeaponQuality.FINE, 1), stack(ModItems.FIRE_STONE, 1));
        assertEquals(5, menu.getCost());
        assertEquals(3.0, weapon(output(menu)).getAffixes().get(WeaponAffix.FIRE_ASPECT), 1e-9);

        // Experience bag.
        menu = anvil(sword(WeaponQuality.MYTHIC, 1), stack(ModItems.XP_BAG_LARGE, 1));
        assertEquals(1, menu.getCost());
        assertEquals(2000, totalXp(weapon(output(menu))));
    }

    @Test
    void anvilRules() {
        // The material may sit on the left: the slots are tried the other way round.
        AnvilMenu menu = anvil(stack(ModItems.FIRE_STONE, 1), sword(WeaponQuality.FINE, 1));
        assertTrue(weapon(output(menu)).getAffixes().containsKey(WeaponAffix.FIRE_ASPECT));

        // The preview is a copy: the input weapon is unchanged until the output is taken.
        ItemStack input = menu.getSlot(AnvilMenu.ADDITIONAL_SLOT).getItem();
        assertFalse(weapon(input).getAffixes().containsKey(WeaponAffix.FIRE_ASPECT));

        // No output: void pearl below EPIC, forging below the required level, a non-orb material on armour,
        // an armour orb on a weapon, and divine fire on a LEGENDARY below level 60.
        ItemStack[][] refused = {
                {sword(WeaponQuality.EXCELLENT, 1), stack(ModItems.VOID_PEARL, 1)},
                {sword(WeaponQuality.NORMAL, QualityManager.getRequiredLevel(WeaponQuality.NORMAL) - 1), stack(ModItems.FORGING_STONE, 1)},
                {new ItemStack(Items.IRON_CHESTPLATE), stack(ModItems.XP_BAG_SMALL, 1)},
                {sword(WeaponQuality.FINE, 1), AffixOrbItem.createDrawnOrb("equipment", "HARDENING", 2)},
                {sword(WeaponQuality.LEGENDARY, 59), stack(ModItems.DIVINE_FIRE, 1)},
        };
        // Every refused pair must give both an empty result and a cost of 0; the message names the
        // failing pair.
        for (ItemStack[] pair : refused) {
            menu = anvil(pair[0], pair[1]);
            assertTrue(output(menu).isEmpty(), pair[0] + " + " + pair[1]);
            assertEquals(0, menu.getCost());
        }

        // A second ice stone is needed on a fire weapon: the first only strips the fire.
        ItemStack fiery = sword(WeaponQuality.FINE, 1);
        weapon(fiery).addAffix(WeaponAffix.FIRE_ASPECT, 3.0);
        menu = anvil(fiery, stack(ModItems.ICE_STONE, 1));
        WeaponLevelCapability once = weapon(output(menu));
        assertFalse(once.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT));
        assertFalse(once.getEffects().contains(WeaponEffect.ICE_ASPECT));
        menu = anvil(output(menu).copy(), stack(ModItems.ICE_STONE, 1));
        assertTrue(weapon(output(menu)).getEffects().contains(WeaponEffect.ICE_ASPECT));

        // A stack of material on the left gives no output, since taking it would clear the whole stack.
        menu = anvil(stack(ModItems.XP_BAG_SMALL, 3), sword(WeaponQuality.FINE, 1));
        assertTrue(output(menu).isEmpty());

        // The forging roll holds until a result is taken: reopening the anvil shows the same outcome.
        double rate = WeaponLevelConfig.FORGING_RATE_FINE.get();
        try {
            WeaponLevelConfig.FORGING_RATE_FINE.set(0.5);
            // At rate 0.5, if every reopen rolled again, all 16 results would agree with odds of 2
            // × 0.5^16, about 1 in 32768.
            java.util.Set<WeaponQuality> seen = new java.util.HashSet<>();
            for (int i = 0; i < 16; i++) {
                menu = anvil(sword(WeaponQuality.NORMAL, QualityManager.getRequiredLevel(WeaponQuality.NORMAL)), stack(ModItems.FORGING_STONE, 1));
                seen.add(weapon(output(menu)).getQuality());
            }
            assertEquals(1, seen.size());
            // Taking the result pays for the roll, so later forgings both succeed and fail.
            world.player.experienceLevel = 100;
            for (int i = 0; i < 16; i++) {
                menu = anvil(sword(WeaponQuality.NORMAL, QualityManager.getRequiredLevel(WeaponQuality.NORMAL)), stack(ModItems.FORGING_STONE, 1));
                menu.clicked(AnvilMenu.RESULT_SLOT, 0, ClickType.PICKUP, world.player);
                seen.add(weapon(menu.getCarried()).getQuality());
            }
            assertEquals(2, seen.size());
        } finally {
            WeaponLevelConfig.FORGING_RATE_FINE.set(rate);
        }
    }
}
