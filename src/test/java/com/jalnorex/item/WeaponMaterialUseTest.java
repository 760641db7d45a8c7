/*
 * Covers right-clicking the weapon materials: the forging stone raising quality, divine fire and
 * then divine iron turning a legendary weapon mythic and then enhancing it, experience bags for
 * weapons and armour, and the refusals that leave the material stack untouched. The use helper
 * puts the target in one hand and the material in the other and right-clicks the material.
 * Outcomes are read from the weapon and equipment capabilities and from the last action-bar
 * message. The static helpers come from WeaponProgressionTest, and the forging chances, which are
 * config values, are pinned and then restored.
 */
package com.jalnorex.item;

import static com.jalnorex.experience.WeaponProgressionTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.quality.QualityManager;
import com.jalnorex.quality.WeaponQuality;

import java.util.function.Supplier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class WeaponMaterialUseTest {
    private final TestWorld world = TestWorld.create();

    /** Puts the target in one hand and the material in the other, and right-clicks the material as the game does. */
    private ItemStack use(ItemStack target, ItemStack material, InteractionHand materialHand) {
        // The target always goes into the hand the material is not in.
        InteractionHand other = materialHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        world.player.setItemInHand(other, target);
        world.player.setItemInHand(materialHand, material);
        world.player.gameMode.useItem(world.player, world.level, material, materialHand);
        // Read back from the hand because a used-up stack may be replaced there.
        return world.player.getItemInHand(materialHand);
    }

    private String lastActionBar() {
        var bar = world.player.getActionBarMessages();
        // Gives an empty string when nothing was shown, so the contains checks fail with a
        // readable message instead of an exception.
        return bar.isEmpty() ? "" : bar.get(bar.size() - 1).getString();
    }

    @Test
    void forgingStone() {
        // The rates are config values shared by every test, so the old ones are kept and put back
        // in finally even if an assertion fails.
        double fine = WeaponLevelConfig.FORGING_RATE_FINE.get(), excellent = WeaponLevelConfig.FORGING_RATE_EXCELLENT.get();
        try {
            // A rate of 1.0 makes the NORMAL to FINE step certain and 0.0 makes FINE to EXCELLENT
            // always fail, so each outcome is fixed.
            WeaponLevelConfig.FORGING_RATE_FINE.set(1.0);
            WeaponLevelConfig.FORGING_RATE_EXCELLENT.set(0.0);
            int required = QualityManager.getRequiredLevel(WeaponQuality.NORMAL);
            // One level short of the requirement, so the level check is the one that refuses.
            ItemStack sword = sword(WeaponQuality.NORMAL, required - 1);
            ItemStack stones = stack(ModItems.FORGING_STONE, 3);

            use(sword, stones, InteractionHand.OFF_HAND);
            assertEquals(3, stones.getCount(), "too low a level keeps the stone");
            assertEquals(WeaponQuality.NORMAL, weapon(sword).getQuality());
            assertTrue(lastActionBar().contains("需要等级" + required), lastActionBar());

            weapon(sword).setLevel(required);
            // The 30 experience shows that a successful forge clears experience along with
            // resetting the level to 1.
            weapon(sword).setExperience(30);
            int affixes = weapon(sword).getAffixes().size();
            use(sword, stones, InteractionHand.OFF_HAND);
            WeaponLevelCapability cap = weapon(sword);
            assertEquals(2, stones.getCount());
            assertEquals(WeaponQuality.FINE, cap.getQuality());
            assertEquals(1, cap.getLevel());
            assertEquals(0, cap.getExperience());
            assertEquals(affixes + WeaponQuality.FINE.getNewAffixCount(), cap.getAffixes().size());

            // Stone in the main hand works on the weapon in the off hand; a roll of 0.0 uses the stone for nothing.
            cap.setLevel(QualityManager.getRequiredLevel(WeaponQuality.FINE));
            // The stone is now in the main hand and the sword in the off hand; cap still belongs
            // to the same stack.
            use(sword, stones, InteractionHand.MAIN_HAND);
            assertEquals(1, stones.getCount());
            assertEquals(WeaponQuality.FINE, cap.getQuality());
            assertEquals(QualityManager.getRequiredLevel(WeaponQuality.FINE), cap.getLevel());
        } finally {
            WeaponLevelConfig.FORGING_RATE_FINE.set(fine);
            WeaponLevelConfig.FORGING_RATE_EXCELLENT.set(excellent);
        }
    }

    @Test
    void divineFireAndDivineIron() {
        ItemStack sword = sword(WeaponQuality.LEGENDARY, 60);
        WeaponLevelCapability cap = weapon(sword);
        ItemStack fire = stack(ModItems.DIVINE_FIRE, 2);
        // LEGENDARY at level 60 is what divine fire needs; one of the two is used and the flag is
        // set.
        use(sword, fire, InteractionHand.OFF_HAND);
        assertTrue(cap.isDivineFireApplied());
        assertEquals(1, fire.getCount());

        int affixes = cap.getAffixes().size();
        ItemStack iron = stack(ModItems.DIVINE_IRON, 3);
        // Divine iron on a fire-marked legendary weapon gives MYTHIC quality and level 1, clears
        // the flag, adds the mythic affixes and uses one iron.
        use(sword, iron, InteractionHand.OFF_HAND);
        assertEquals(WeaponQuality.MYTHIC, cap.getQuality());
        assertEquals(1, cap.getLevel());
        assertFalse(cap.isDivineFireApplied());
        assertEquals(affixes + WeaponQuality.MYTHIC.getNewAffixCount(), cap.getAffixes().size());
        assertEquals(2, iron.getCount());

        // A further iron on a weapon that is already MYTHIC enhances it instead: enhance level 1,
        // quality unchanged.
        use(sword, iron, InteractionHand.OFF_HAND);
        assertEquals(1, cap.getEnhanceLevel());
        assertEquals(1, iron.getCount());
        assertEquals(WeaponQuality.MYTHIC, cap.getQuality());

        // The MYTHIC pool weights affixes by repeating them; a repeat must never take a second slot.
        for (int i = 0; i < 30; i++) {
            ItemStack next = sword(WeaponQuality.LEGENDARY, 60);
            weapon(next).setDivineFireApplied(true);
            use(next, stack(ModItems.DIVINE_IRON, 1), InteractionHand.OFF_HAND);
            assertEquals(WeaponQuality.MYTHIC.getNewAffixCount(), weapon(next).getAffixes().size());
        }
    }

    @Test
    void experienceBags() {
        // A small bag stays below the first level's cost; a huge one crosses levels.
        ItemStack sword = sword(WeaponQuality.MYTHIC, 1);
        ItemStack bags = stack(ModItems.XP_BAG_SMALL, 2);
        // Bags in the main hand and the sword in the off hand; one small bag is used and gives 100
        // experience, below the first level's cost, so the level stays 1.
        use(sword, bags, InteractionHand.MAIN_HAND);
        assertEquals(1, bags.getCount());
        assertEquals(1, weapon(sword).getLevel());
        assertEquals(100, totalXp(weapon(sword)));
        // One of the two huge bags adds 10000, taking the total from 100 to 10100 across several
        // levels.
        use(sword, stack(ModItems.XP_BAG_HUGE, 2), InteractionHand.MAIN_HAND);
        assertTrue(weapon(sword).getLevel() > 1);
        assertEquals(10100, totalXp(weapon(sword)));

        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        ItemStack bag = stack(ModItems.XP_BAG_MEDIUM, 1);
        use(chest, bag, InteractionHand.OFF_HAND);
        EquipmentLevelCapability armour = chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
        int armourXp = armour.getExperience();
        // Armour levels cost EQUIP_EXP_PER_LEVEL times the level, with no base. With 100 per
        // level, level 3 with 200 left over sums to 200 + 100 + 200 = 500.
        for (int l = 1; l < armour.getLevel(); l++) armourXp += WeaponLevelConfig.EQUIP_EXP_PER_LEVEL.get() * l;
        assertEquals(500, armourXp);
        assertTrue(world.player.getOffhandItem().isEmpty(), "the last bag is used up");
    }

    @Test
    void refusalsKeepTheMaterial() {
        // Each case holds a material supplier so every use starts from a new stack of two, and its
        // message must also appear in the last action-bar line.
        record Case(ItemStack target, Supplier<ItemStack> material, String message) {}
        ItemStack marked = sword(WeaponQuality.LEGENDARY, 60);
        weapon(marked).setDivineFireApplied(true);
        ItemStack cappedChest = new ItemStack(Items.IRON_CHESTPLATE);
        EquipmentLevelCapability armour = cappedChest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
        // Armour at its rarity's maximum level, for the bag check after the cases.
        armour.setLevel(armour.getRarity().getMaxLevel());
        // Materials go in the main hand and targets in the off hand. LEGENDARY and MYTHIC both
        // count as top quality for the forging stone. Divine fire needs LEGENDARY at level 60, so
        // a level 59 weapon and an EPIC weapon are both refused.
        Case[] cases = {
                new Case(ItemStack.EMPTY, () -> stack(ModItems.FORGING_STONE, 2), "请手持武器！"),
                new Case(sword(WeaponQuality.MYTHIC, 100), () -> stack(ModItems.FORGING_STONE, 2), "已达最高品质！"),
                new Case(sword(WeaponQuality.LEGENDARY, 60), () -> stack(ModItems.FORGING_STONE, 2), "已达最高品质！"),
                new Case(sword(WeaponQuality.LEGENDARY, 59), () -> stack(ModItems.DIVINE_FIRE, 2), "需要等级60"),
                new Case(sword(WeaponQuality.EPIC, 60), () -> stack(ModItems.DIVINE_FIRE, 2), "需要传说品质武器！"),
                new Case(marked, () -> stack(ModItems.DIVINE_FIRE, 2), "已经应用神火"),
                new Case(sword(WeaponQuality.LEGENDARY, 60), () -> stack(ModItems.DIVINE_IRON, 2), "请先使用神火！"),
                new Case(sword(WeaponQuality.EPIC, 40), () -> stack(ModItems.DIVINE_IRON, 2), "需要传说品质武器！"),
                new Case(ItemStack.EMPTY, () -> stack(ModItems.XP_BAG_SMALL, 2), "副手没有可升级的装备！"),
                new Case(new ItemStack(Items.STICK), () -> stack(ModItems.XP_BAG_SMALL, 2), "副手物品无法升级！"),
        };
        for (Case c : cases) {
            ItemStack material = c.material().get();
            use(c.target(), material, InteractionHand.MAIN_HAND);
            assertEquals(2, material.getCount(), c.message());
            assertTrue(lastActionBar().contains(c.message()), c.message() + " / " + lastActionBar());
        }
        // The refused divine fire left the marked weapon's flag and quality as they were.
        assertTrue(weapon(marked).isDivineFireApplied());
        assertEquals(WeaponQuality.LEGENDARY, weapon(marked).getQuality());

        // Armour at its rarity's level cap keeps the bag, with a chat line.
        ItemStack bag = stack(ModItems.XP_BAG_SMALL, 2);
        use(cappedChest, bag, InteractionHand.MAIN_HAND);
        assertEquals(2, bag.getCount());
        // No experience was added to the capped armour.
        assertEquals(0, armour.getExperience());
    }
}
