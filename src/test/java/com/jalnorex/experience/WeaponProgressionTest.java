/*
 * Checks how a weapon progresses: experience from kills and the rules that withhold it, the attack
 * damage and speed the held weapon adds to the player, and the lines its tooltip shows. Each test
 * builds item stacks and sets their capability fields through the static helpers. It then acts
 * through the TestWorld's player and compares the result against values recomputed from
 * WeaponLevelConfig and WeaponQuality, so changed config numbers don't break the expectations. The
 * helpers are public and static because WeaponMaterialUseTest imports them too. totalXp folds a
 * level and its leftover experience into one cumulative number, so a kill that crosses several
 * levels can be compared with a single sum.
 */
package com.jalnorex.experience;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterLevelCapability;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * JUnit 5 makes a new instance for each test method by default, so every test gets a fresh
 * TestWorld from this field.
 */
public class WeaponProgressionTest {
    private final TestWorld world = TestWorld.create();

    /**
     * resolve() turns the Forge lazy optional into an Optional, and orElseThrow throws
     * NoSuchElementException when the stack carries no weapon capability, so a missing capability
     * fails the test at this call rather than later.
     */
    public static WeaponLevelCapability weapon(ItemStack stack) {
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    /**
     * The count goes straight to the ItemStack, so callers choose how many uses a material has,
     * such as 2 to see exactly one consumed.
     */
    public static ItemStack stack(RegistryObject<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    /**
     * Always a diamond sword, whatever the quality; only quality and level are set, quality first,
     * and experience, affixes and enhancement are left as a new stack has them.
     */
    public static ItemStack sword(WeaponQuality quality, int level) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        weapon(sword).setQuality(quality);
        weapon(sword).setLevel(level);
        return sword;
    }

    /** All experience a weapon has gained, from the config's level cost: base + level * perLevel. */
    public static int totalXp(WeaponLevelCapability cap) {
        // Every level below the current one counts as completed. At level 3 with 40 experience, a
        // base of 100 and 50 per level give 40 + 150 + 200 = 390. At level 1 the loop doesn't run
        // and the result is just the stored experience.
        int total = cap.getExperience();
        for (int l = 1; l < cap.getLevel(); l++) total += WeaponLevelConfig.WEAPON_EXP_BASE.get() + l * WeaponLevelConfig.WEAPON_EXP_PER_LEVEL.get();
        return total;
    }

    /** A zombie of the given level and rarity, no affixes, one hit from death. */
    private Zombie weakZombie(int level, MonsterRarity rarity) {
        // Stone at y 63 lies directly under the spawn position at y 64; flag 3 is the usual
        // Minecraft pairing of notifying neighbours and sending the change to clients.
        world.level.setBlock(new BlockPos(2, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 64, 0);
        // Level, rarity and affixes are overwritten after spawning, so the expected experience
        // depends only on the arguments.
        MonsterLevelCapability mob = MonsterCapabilityHandler.getCapability(zombie).resolve().orElseThrow();
        mob.setLevel(level);
        mob.setRarity(rarity);
        mob.setAffixes(new ArrayList<>());
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0); // the join rolled its own armour
        // With one health point any hit that lands kills, so a single attack decides the outcome.
        zombie.setHealth(1.0f);
        return zombie;
    }

    /**
     * Substring match over every message, so the expected text may appear with other words around
     * it.
     */
    private static boolean said(List<Component> messages, String text) {
        return messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    @Test
    void killExperience() {
        // A new sword with no fields set; the equality on totalXp below relies on it holding no
        // experience before the kill.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // The chestplate is worn, not held, to show that experience also reaches equipped armour.
        world.player.setItemSlot(EquipmentSlot.CHEST, chest);
        Zombie zombie = weakZombie(10, MonsterRarity.NORMAL);

        world.player.attack(zombie);

        assertTrue(zombie.isDeadOrDying());
        float mult = MonsterRarity.NORMAL.getRarityMultiplier();
        // By operator precedence the rarity multiplier scales only the per-level term. With a base
        // of 20, 2 per level and a multiplier of 1.0 this is 20 + 10 * 2 * 1.0 = 40. The drops
        // share is 10 * 10 * mult, 100 for a multiplier of 1.0, and each share is cut to int on
        // its own before they are added.
        int deathXp = (int) (WeaponLevelConfig.KILL_XP_BASE.get() + 10 * WeaponLevelConfig.KILL_XP_PER_LEVEL.get() * mult);
        int dropsXp = (int) (10 * 10 * mult);
        WeaponLevelCapability cap = weapon(sword);
        assertEquals(deathXp + dropsXp, totalXp(cap));
        assertTrue(cap.getLevel() > 1, "the kill crossed the first level cost");
        // The level-up message must name the level actually reached, read back from the
        // capability.
        assertTrue(said(world.player.getSystemMessages(), "升级到 Lv." + cap.getLevel()));
        assertEquals(WeaponQuality.NORMAL.getNewAffixCount(), cap.getAffixes().size());
        EquipmentLevelCapability armour = chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
        // Either counter may show the gain, because the kill's share may or may not carry the
        // armour past its first level.
        assertTrue(armour.getLevel() > 1 || armour.getExperience() > 0, "worn armour gains experience too");
    }

    @Test
    void killExperienceRules() {
        // MYTHIC carries SOUL_DRAIN: the death share is multiplied by 1.5 (in float, then cut to int).
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        weapon(sword).setQuality(WeaponQuality.MYTHIC);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        world.player.attack(weakZombie(10, MonsterRarity.NORMAL));
        float mult = MonsterRarity.NORMAL.getRarityMultiplier();
        int deathXp = (int) (WeaponLevelConfig.KILL_XP_BASE.get() + 10 * WeaponLevelConfig.KILL_XP_PER_LEVEL.get() * mult);
        // Only the death share gets the 1.5 factor; the drops share stays (int) (100 * mult). With
        // a death share of 25 the weapon gets (int) 37.5 = 37, plus the drops share.
        assertEquals((int) (deathXp * 1.5f) + (int) (100 * mult), totalXp(weapon(sword)));

        // At the quality's level cap nothing more is kept.
        ItemStack capped = new ItemStack(Items.IRON_SWORD);
        weapon(capped).setQuality(WeaponQuality.POOR);
        // At POOR's maximum level the kill must neither raise the level nor bank the experience;
        // the zero check shows nothing is held back for later.
        weapon(capped).setLevel(WeaponQuality.POOR.getMaxLevel());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, capped);
        world.tick(11);
        world.player.attack(weakZombie(10, MonsterRarity.NORMAL));
        assertEquals(WeaponQuality.POOR.getMaxLevel(), weapon(capped).getLevel());
        assertEquals(0, weapon(capped).getExperience());

        // A death not caused by the player gives the held weapon nothing.
        ItemStack held = new ItemStack(Items.IRON_AXE);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        Zombie zombie = weakZombie(10, MonsterRarity.NORMAL);
        // Five generic damage exceeds the one health point left, so the zombie dies with no player
        // as the attacker.
        zombie.hurt(world.level.damageSources().generic(), 5.0f);
        assertTrue(zombie.isDeadOrDying());
        assertEquals(0, totalXp(weapon(held)));
    }

    @Test
    void weaponStatsFollowTheHeldWeapon() {
        // Read before the sword is in hand, so these are the player's own values without any item
        // modifier.
        double baseDamage = world.player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double baseSpeed = world.player.getAttributeValue(Attributes.ATTACK_SPEED);
        double swordDamage = 6.0, swordSpeed = -2.4; // the diamond sword's own modifiers stay
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        WeaponLevelCapability cap = weapon(sword);
        cap.setQuality(WeaponQuality.EPIC);
        cap.setLevel(5);
        cap.setEnhanceLevel(2);
        // Clearing first removes whatever affixes the stack already holds, leaving exactly the
        // three added below.
        cap.getAffixes().clear();
        cap.addAffix(WeaponAffix.ATTACK_SPEED, 1.0);
        // The speed expectation below uses a factor of 1.2 for this affix at level 1.
        cap.setAffixLevel(WeaponAffix.ATTACK_SPEED, 1);
        cap.addAffix(WeaponAffix.BERSERK, 0.2);
        // LOOTING appears in neither expected value, so it must leave both attack attributes
        // alone.
        cap.addAffix(WeaponAffix.LOOTING, 2.0);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, sword);

        world.tick(10);

        float enhance = cap.getEnhanceMultiplier();
        // Quality and level give flat bonuses, scaled by the enhance multiplier and added to the
        // player's base and the sword's own 6. BERSERK's 0.2 then multiplies the whole sum by 1 +
        // 0.2 * enhance; with an enhance multiplier of 1.1 that factor is 1.22.
        double flatDamage = (WeaponQuality.EPIC.getDamageBonus() + cap.getLevelDamageBonus()) * enhance;
        assertEquals((baseDamage + swordDamage + flatDamage) * (1 + 0.2 * enhance), world.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-4);
        // Speed has no multiplicative term: the ATTACK_SPEED affix's 1.0, times 1.2 and the
        // enhance multiplier, is added to the scaled flat bonuses.
        double flatSpeed = (WeaponQuality.EPIC.getSpeedBonus() + cap.getLevelSpeedBonus()) * enhance + 1.0 * 1.2 * enhance;
        assertEquals(baseSpeed + swordSpeed + flatSpeed, world.player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-4);

        // With the hand emptied and a few more ticks, both values must return to the bare player's
        // numbers within 1e-9, so no modifier is left behind.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.tick(5);
        assertEquals(baseDamage, world.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(baseSpeed, world.player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
    }

    @Test
    void weaponTooltip() {
        // Experience 40 at level 3 gives a partly filled progress line, and enhancement level 2
        // adds the enhancement line checked below.
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        WeaponLevelCapability cap = weapon(sword);
        cap.setQuality(WeaponQuality.EXCELLENT);
        cap.setLevel(3);
        cap.setExperience(40);
        cap.setEnhanceLevel(2);
        cap.getAffixes().clear();
        cap.addAffix(WeaponAffix.ATTACK_SPEED, 1.0);
        cap.setAffixLevel(WeaponAffix.ATTACK_SPEED, 3);
        cap.addAffix(WeaponAffix.BERSERK, 0.2);

        // Plain strings are compared, so style set on components is dropped, while section-sign
        // codes written into the text itself remain, as in the affix line.
        List<String> lines = sword.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();

        // The cost of level 3 under the same rule totalXp uses; with a base of 100 and 50 per
        // level that is 250, so the line must end in 40/250.
        int required = WeaponLevelConfig.WEAPON_EXP_BASE.get() + 3 * WeaponLevelConfig.WEAPON_EXP_PER_LEVEL.get();
        // Index 0 is the item's name, which vanilla tooltips put first; the quality and level line
        // follows it.
        assertEquals("[精良] Lv.3", lines.get(1));
        assertTrue(lines.get(2).endsWith(" 40/" + required), lines.get(2));
        float damage = WeaponQuality.EXCELLENT.getDamageBonus() + cap.getLevelDamageBonus();
        float speed = WeaponQuality.EXCELLENT.getSpeedBonus() + cap.getLevelSpeedBonus();
        // Bonuses are shown to one decimal place, and the speed bonus is a fraction shown as a
        // percentage, so 0.05 is expected as +5.0%.
        assertTrue(lines.contains("+" + String.format("%.1f", damage) + " 攻击力"), lines.toString());
        assertTrue(lines.contains("+" + String.format("%.1f%%", speed * 100) + " 攻击速度"), lines.toString());
        assertTrue(lines.contains("  ✦ 攻击速度: +1.0 Lv.3 (§b+73%§7)"), lines.toString());
        assertTrue(lines.contains("  ✦ 狂暴 - +20% 攻击力"), lines.toString());
        assertTrue(lines.contains("按住 Shift 查看特殊效果"), lines.toString());
        assertTrue(lines.contains("✨ 神铁强化 +2（攻击力与词条加成 x1.10）"), lines.toString());

        // The finally block releases Shift even if an assertion fails, so later tooltips aren't
        // built with the key still held.
        Minecraft.getInstance().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        try {
            List<String> shifted = sword.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL)
                    .stream().map(Component::getString).toList();
            assertTrue(shifted.contains("★ 特殊效果："), shifted.toString());
            assertFalse(shifted.contains("按住 Shift 查看特殊效果"));
        } finally {
            Minecraft.getInstance().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        }
        // LEGENDARY at level 60 is also the state divine fire accepts in WeaponMaterialUseTest;
        // here its tooltip must carry the hint line.
        List<String> legendary = sword(WeaponQuality.LEGENDARY, 60).getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        assertTrue(legendary.contains("▶ 右键使用神火+神铁升华为神话"), legendary.toString());
        // A non-weapon item's tooltip gains nothing: only its name line remains.
        assertEquals(1, new ItemStack(Items.STICK).getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL).size());
    }
}
