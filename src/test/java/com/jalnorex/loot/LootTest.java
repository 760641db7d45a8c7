/*
 * Checks that the global loot modifiers add the mod's items to chest loot tables and nowhere else.
 * Each test sets every chest chance to 1 or 0 so the outcome is fixed. It then feeds a one-bread
 * list through Forge's loot modifier hook and compares the resulting items in order. The chance
 * values read at construction are written back after each test, so one test's forced chances never
 * reach the next.
 */
package com.jalnorex.loot;

import static com.jalnorex.config.WeaponLevelConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.item.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeHooks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LootTest {
    /**
     * Every chest drop chance the test forces; roll sets all of them to one value, so no single
     * entry can be left at its configured odds.
     */
    private static final List<ForgeConfigSpec.DoubleValue> CHANCES = List.of(CHEST_CRYSTAL, CHEST_FORGING_STONE, CHEST_XP_SMALL,
            CHEST_ICE_STONE, CHEST_FIRE_STONE, CHEST_RECAST_STONE, CHEST_VOID_STONE, CHEST_IMPACT_STONE, CHEST_AFFIX_ORB,
            CHEST_XP_MEDIUM, CHEST_XP_LARGE, CHEST_DIVINE_FIRE, CHEST_DIVINE_IRON, CHEST_AFFIX_ENHANCE, CHEST_EYE_DUSK,
            CHEST_HEART_EARTH, CHEST_STAR_ASCENSION);

    private final TestWorld world = TestWorld.create();
    /**
     * JUnit builds a new instance for each test by default, so this snapshot holds the values from
     * before the test changed them; it is built by mapping CHANCES in order, which lets
     * restoreConfig pair them by index.
     */
    private final List<Double> saved = CHANCES.stream().map(ForgeConfigSpec.DoubleValue::get).toList();

    @AfterEach
    void restoreConfig() {
        for (int i = 0; i < CHANCES.size(); i++) CHANCES.get(i).set(saved.get(i));
    }

    /** Rolls a table as the host does: the generated list goes through the global loot modifiers. */
    private List<Item> roll(String table, double chance) {
        // A chance of 1.0 makes every entry drop and 0.0 makes none drop, so the assertions need
        // no retries.
        CHANCES.forEach(c -> c.set(chance));
        ResourceLocation id = ResourceLocation.withDefaultNamespace(table);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // The bread stands for the table's own roll, so the tests can check that modifiers keep it
        // first and only append after it.
        loot.add(new ItemStack(Items.BREAD));
        List<Item> items = new ArrayList<>();
        for (ItemStack s : ForgeHooks.modifyLoot(id, loot, new LootContext(world.level, id))) {
            // Each added entry must be a single item; a modifier that added a larger stack fails
            // here rather than in the list comparison.
            assertEquals(1, s.getCount());
            items.add(s.getItem());
        }
        return items;
    }

    @Test
    void chestLootGetsEveryEntryAtChanceOneAndNoneAtZero() {
        assertEquals(List.of(Items.BREAD, ModItems.MALICIOUS_CRYSTAL.get(), ModItems.FORGING_STONE.get(), ModItems.XP_BAG_SMALL.get(),
                ModItems.ICE_STONE.get(), ModItems.FIRE_STONE.get(), ModItems.RECAST_STONE.get(), ModItems.VOID_PEARL.get(),
                ModItems.IMPACT_STONE.get(), ModItems.AFFIX_ORB.get(), ModItems.XP_BAG_MEDIUM.get(), ModItems.XP_BAG_LARGE.get(),
                ModItems.DIVINE_FIRE.get(), ModItems.DIVINE_IRON.get(), ModItems.AFFIX_ENHANCEMENT_STONE.get(),
                ModItems.EYE_OF_DUSK.get(), ModItems.HEART_OF_EARTH.get(), ModItems.STAR_OF_ASCENSION.get()),
                roll("chests/simple_dungeon", 1.0));
        // At chance zero the list comes back unchanged, so the modifiers add nothing of their own.
        assertEquals(List.of(Items.BREAD), roll("chests/simple_dungeon", 0.0));
    }

    @Test
    void tablesOutsideChestsAreLeftAlone() {
        // An entity table is not touched even at chance 1.
        assertEquals(List.of(Items.BREAD), roll("entities/zombie", 1.0));
        // This path contains "chests" but is not under "chests/", and it too must come back with
        // only the bread.
        assertEquals(List.of(Items.BREAD), roll("gameplay/chests_fishing", 1.0));
    }
}
