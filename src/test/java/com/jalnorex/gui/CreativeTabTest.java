/*
 * Fixes the mod's creative tab: the exact order of its display items by registry path, that they
 * match every item registered in the weaponlevel namespace, and which item is the tab's icon.
 */
package com.jalnorex.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.item.ModCreativeTab;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class CreativeTabTest {
    private final TestWorld world = TestWorld.create();

    @Test
    void creativeTabListsEveryModItemOnceInOrder() {
        // Registry paths keep the comparison free of the namespace and of stack details such as
        // count.
        List<String> shown = ModCreativeTab.WEAPON_LEVEL_TAB.get().getDisplayItems().stream()
                .map(ItemStack::getItem).map(i -> ForgeRegistries.ITEMS.getKey(i).getPath()).toList();
        assertEquals(List.of("forging_stone", "divine_fire", "divine_iron", "recast_stone",
                "recasting_table", "enhancement_table",
                "xp_bag_small", "xp_bag_medium", "xp_bag_large", "xp_bag_huge",
                "void_pearl", "ice_stone", "fire_stone", "creative_catalyst", "malicious_crystal",
                "star_of_ascension", "affix_orb", "heart_of_earth",
                "eye_of_dusk", "impact_stone", "affix_enhancement_stone", "sacred_orb",
                "slash_wave_stone", "meteor_stone", "shock_ring_stone", "beam_cannon_stone", "risen_host_stone"), shown);
        Set<String> registered = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(k -> k.getNamespace().equals("weaponlevel")).map(k -> k.getPath()).collect(Collectors.toSet());
        // Set equality with the registry catches an item left out of the tab; the list equality
        // above already rules out repeats and a wrong order.
        assertEquals(registered, Set.copyOf(shown));
        assertEquals("forging_stone", ForgeRegistries.ITEMS.getKey(ModCreativeTab.WEAPON_LEVEL_TAB.get().getIconItem().getItem()).getPath());
    }
}
