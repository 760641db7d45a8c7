/*
 * Checks through a booted test world that the mod's capabilities attach where expected. Weapon
 * items get the weapon capability and a stick does not, weapon data survives ItemStack.copy, and
 * both armour and a spawned zombie get their own capabilities.
 */
package com.jalnorex;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class BootTest {
    /**
     * JUnit creates a fresh test instance per test method by default, so each test starts with its
     * own world.
     */
    private final TestWorld world = TestWorld.create();

    @Test
    void weaponStacksGetTheWeaponCapabilityAndOthersDoNot() {
        for (var item : new net.minecraft.world.item.Item[] {Items.DIAMOND_SWORD, Items.IRON_AXE, Items.BOW, Items.CROSSBOW, Items.TRIDENT}) {
            // The item's name is passed as the failure message, so a failing assertion says which
            // weapon lacked the capability.
            assertTrue(new ItemStack(item).getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent(), item.toString());
        }
        assertFalse(new ItemStack(Items.STICK).getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent());
    }

    @Test
    void weaponDataSurvivesCopyThroughItsNbt() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        WeaponLevelCapability cap = sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
        cap.setLevel(17);
        cap.setExperience(42);
        // Any quality other than the starting one shows the round trip; this only needs at least
        // three qualities to exist.
        cap.setQuality(WeaponQuality.values()[2]);
        WeaponLevelCapability copied = sword.copy().getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
        // This proves the copy has its own capability object, so the equal values below must have
        // come through serialisation rather than shared state.
        assertNotSame(cap, copied);
        assertEquals(17, copied.getLevel());
        assertEquals(42, copied.getExperience());
        assertEquals(WeaponQuality.values()[2], copied.getQuality());
        // The affix map is compared by equals, so this holds whether or not any affixes are set.
        assertEquals(cap.getAffixes(), copied.getAffixes());
    }

    @Test
    void armourAndSpawnedMonstersGetTheirCapabilities() {
        assertTrue(new ItemStack(Items.IRON_CHESTPLATE).getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).isPresent());
        // Spawning through addFreshEntity runs the same join path as the game, which is where a
        // monster's level would be assigned.
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 5, 64, 5);
        assertTrue(zombie.getCapability(MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY).isPresent());
        // Only a positive level is required here, not any particular value.
        assertTrue(zombie.getCapability(MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY).resolve().orElseThrow().getLevel() > 0);
    }
}
