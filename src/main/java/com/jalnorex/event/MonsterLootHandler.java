/*
 * Adds extra rewards when a player kills a non-player mob, scaled by the mob's level and rarity
 * multiplier from its monster capability. onLivingDrops reads the level, rarity multiplier and
 * affix count, using 1, 1.0 and 0 when the capability is missing. grantKillRewards then gives
 * weapon and armor experience, grows the drops already listed, and appends crystals, wither stars,
 * rare loot and stones. Affix orbs and, when that mod is loaded, gems are appended after it. Most
 * chances are base plus level times factor times rarity multiplier, capped by a config value, and
 * all rolls use one shared Random.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.item.ModItems;
import com.jalnorex.monster.MonsterCapabilityHandler;

import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterLootHandler {

    /**
     * One generator shared by every roll in this class.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (event.getEntity() instanceof Player) return;

        Entity killer = event.getSource().getEntity();
        // Only kills credited to a player earn rewards; grantKillRewards casts the source entity
        // to Player and relies on this check.
        if (!(killer instanceof Player)) return;

        // One-element arrays let the capability lambda write these values. The starting values are
        // what a mob without the capability counts as.
        final int[] level = {1};
        final float[] rarityMult = {1.0f};
        final int[] affixCount = {0};
        MonsterCapabilityHandler.getCapability(event.getEntity()).ifPresent(cap -> {
            level[0] = cap.getLevel();
            rarityMult[0] = cap.getRarity().getRarityMultiplier();
            affixCount[0] = cap.getAffixes().size();
        });

        // Grant kill rewards to killer first, so its drop scaling cannot grow the orbs past their cap
        grantKillRewards(event, level[0], rarityMult[0]);

        // Affix Orbs
        dropAffixOrbs(event, level[0], rarityMult[0], affixCount[0]);
        // Gems are tried only when the mod list reports that mod loaded, so the reflective lookup
        // does not run otherwise.
        if (ModList.get().isLoaded("apotheosis")) {
            dropApothGems(event, level[0], rarityMult[0]);
        }
    }

    private static void grantKillRewards(LivingDropsEvent event, int level, float rarityMult) {
        Entity dead = event.getEntity();
        Player player = (Player) event.getSource().getEntity();

        // Experience grows with the square of the level: level 10 at rarity 1.5 gives
        // (int)(10*10*1.5) = 150.
        int bonusXp = (int) (level * level * rarityMult);

        // 1. Weapon XP (main hand only)
        ItemStack weapon = player.getMainHandItem();
        if (!weapon.isEmpty()) {
            weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                int oldLevel = cap.getLevel();
                com.jalnorex.experience.ExperienceManager.addExperience(player, weapon, bonusXp);
                // The level is compared before and after, and new affixes are rolled once if the
                // weapon levelled up, however many levels it gained.
                if (cap.getLevel() > oldLevel) {
                    cap.rollNewAffixes(com.jalnorex.capability.CapabilityHandler.isRangedWeapon(weapon));
                }
            });
        }

        // 2. Equipment XP (all armor slots)
        boolean[] changed = {false};
        for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
            // Only the four humanoid armor slots are checked; the main hand is handled above.
            if (slot.getType() != net.minecraft.world.entity.EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            stack.getCapability(com.jalnorex.equipment.EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .ifPresent(cap -> {
                        int before = cap.getLevel();
                        cap.addExperienceMulti(bonusXp);
                        if (cap.getLevel() > before) changed[0] = true;
                    });
        }
        // Stats are reapplied once, and only if some armor piece levelled up.
        if (changed[0]) EquipmentLevelHandler.applyAllStats(player);

        // 3. Vanilla drop scaling
        scaleVanillaDrops(event, level, rarityMult);

        // 4. Malicious Crystal
        dropMaliciousCrystal(event, level, rarityMult);

        // 5. Wither Star
        dropWitherStars(event, level, rarityMult);

        // 6. Diamond + Head + Totem
        dropRareLoot(event, dead, level, rarityMult);

        // 7. Mod stones (scale with level/rarity)
        dropModStones(event, level, rarityMult);
    }

    private static void scaleVanillaDrops(LivingDropsEvent event, int level, float rarityMult) {
        // Every stack gets the same number of extra items. Level 10, scale 0.1 and rarity 1.5 give
        // (int)1.5 = 1, and a zero or negative product means no scaling.
        int addPerDrop = Math.max(0, (int) (level * WeaponLevelConfig.VANILLA_DROP_SCALE.get() * rarityMult));
        if (addPerDrop <= 0) return;
        // Runs before this class adds any drop, so only drops already in the list are grown.
        for (ItemEntity entity : event.getDrops()) {
            ItemStack stack = entity.getItem();
            if (stack.isEmpty()) continue;
            int max = stack.getMaxStackSize();
            // Growth stops at the stack's maximum: a stack of 63 with max 64 and 3 to add grows by
            // 1. A stack already at or above its max is left alone.
            int grow = Math.min(max, stack.getCount() + addPerDrop) - stack.getCount();
            if (grow > 0) stack.grow(grow);
        }
    }

    private static void dropMaliciousCrystal(LivingDropsEvent event, int level, float rarityMult) {
        int count = 1;
        // Starts at one crystal, and each later check that passes, by rarity or by level, raises
        // the count. The last tier passed wins, so a mob that meets tier 4 by level alone gets 4
        // even if tier 2 fails.
        if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_2.get().floatValue() || level >= WeaponLevelConfig.CRYSTAL_LEVEL_2.get()) count = 2;
        if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_3.get().floatValue() || level >= WeaponLevelConfig.CRYSTAL_LEVEL_3.get()) count = 3;
        if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_4.get().floatValue() || level >= WeaponLevelConfig.CRYSTAL_LEVEL_4.get()) count = 4;
        addDrop(event, new ItemStack(ModItems.MALICIOUS_CRYSTAL.get(), count));
    }

    private static void dropWitherStars(LivingDropsEvent event, int level, float rarityMult) {
        // Only wither kills drop stars, at least one and at most 64.
        if (!(event.getEntity() instanceof WitherBoss)) return;
        int count = (int) (WeaponLevelConfig.WITHER_STAR_BASE.get() + (level / WeaponLevelConfig.WITHER_STAR_LEVEL_FACTOR.get()) * rarityMult);
        if (count < 1) count = 1;
        addDrop(event, new ItemStack(Items.NETHER_STAR, Math.min(64, count)));
    }

    private static void dropRareLoot(LivingDropsEvent event, Entity dead, int level, float rarityMult) {
        // Diamond (affected by rarity + level)
        float diamondChance = (float) Math.min(WeaponLevelConfig.DIAMOND_CHANCE_CAP.get(),
                WeaponLevelConfig.DIAMOND_BASE.get()
                        + level * WeaponLevelConfig.DIAMOND_LEVEL_FACTOR.get() * rarityMult);
        // The count is 1 plus one per crystal rarity tier reached, so at most 4.
        if (RANDOM.nextFloat() < diamondChance) {
            int count = 1;
            if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_2.get().floatValue()) count++;
            if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_3.get().floatValue()) count++;
            if (rarityMult >= WeaponLevelConfig.CRYSTAL_MULT_4.get().floatValue()) count++;
            addDrop(event, new ItemStack(Items.DIAMOND, Math.min(16, count)));
        }

        // Entity head (for selected mobs)
        Item head = getHeadItem(dead);
        float headChance = (float) Math.min(WeaponLevelConfig.HEAD_CHANCE_CAP.get(),
                WeaponLevelConfig.HEAD_BASE.get()
                        + level * WeaponLevelConfig.HEAD_LEVEL_FACTOR.get() * rarityMult);
        // A mob with no head mapping never rolls for a head.
        if (head != null && RANDOM.nextFloat() < headChance) {
            addDrop(event, new ItemStack(head));
        }

        // Totem of Undying (high level or high rarity)
        if (level >= WeaponLevelConfig.TOTEM_MIN_LEVEL.get() || rarityMult >= 3.0f) {
            // The totem roll happens only once the mob reaches the configured level or has a
            // rarity multiplier of at least 3.
            float totemChance = (float) Math.min(WeaponLevelConfig.TOTEM_CHANCE_CAP.get(),
                    WeaponLevelConfig.TOTEM_BASE.get()
                            + level * WeaponLevelConfig.TOTEM_LEVEL_FACTOR.get() * rarityMult);
            if (RANDOM.nextFloat() < totemChance) {
                addDrop(event, new ItemStack(Items.TOTEM_OF_UNDYING));
            }
        }
    }

    private static Item getHeadItem(Entity dead) {
        // The checks use instanceof, so subclasses of these mobs also give the matching head.
        if (dead instanceof Creeper) return Items.CREEPER_HEAD;
        if (dead instanceof Skeleton) return Items.SKELETON_SKULL;
        if (dead instanceof WitherSkeleton) return Items.WITHER_SKELETON_SKULL;
        if (dead instanceof Zombie) return Items.ZOMBIE_HEAD;
        if (dead instanceof Player) return Items.PLAYER_HEAD;
        return null;
    }

    private static void dropModStones(LivingDropsEvent event, int level, float rarityMult) {
        // One scale is shared by every stone: level 10, factor 0.05 and rarity 2 give 1 +
        // 10*0.05*2 = 2.0.
        float scale = 1.0f + level * WeaponLevelConfig.STONE_SCALE_FACTOR.get().floatValue() * rarityMult;

        // Each stone rolls on its own, so one kill can drop several kinds.
        dropRolledStone(event, ModItems.FORGING_STONE.get(), WeaponLevelConfig.FORGING_STONE_BASE.get().floatValue(), scale, WeaponLevelConfig.FORGING_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.ICE_STONE.get(),     WeaponLevelConfig.ICE_STONE_BASE.get().floatValue(),     scale, WeaponLevelConfig.ICE_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.FIRE_STONE.get(),    WeaponLevelConfig.FIRE_STONE_BASE.get().floatValue(),    scale, WeaponLevelConfig.FIRE_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.VOID_PEARL.get(),    WeaponLevelConfig.VOID_STONE_BASE.get().floatValue(),    scale, WeaponLevelConfig.VOID_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.RECAST_STONE.get(),  WeaponLevelConfig.RECAST_STONE_BASE.get().floatValue(),  scale, WeaponLevelConfig.RECAST_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.IMPACT_STONE.get(),  WeaponLevelConfig.IMPACT_STONE_BASE.get().floatValue(),  scale, WeaponLevelConfig.IMPACT_STONE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.DIVINE_FIRE.get(),   WeaponLevelConfig.DIVINE_FIRE_BASE.get().floatValue(),   scale, WeaponLevelConfig.DIVINE_FIRE_MAX_COUNT.get());
        dropRolledStone(event, ModItems.DIVINE_IRON.get(),   WeaponLevelConfig.DIVINE_IRON_BASE.get().floatValue(),   scale, WeaponLevelConfig.DIVINE_IRON_MAX_COUNT.get());
        dropRolledStone(event, ModItems.AFFIX_ENHANCEMENT_STONE.get(), WeaponLevelConfig.AFFIX_ENHANCE_BASE.get().floatValue(), scale, WeaponLevelConfig.AFFIX_ENHANCE_MAX_COUNT.get());
    }

    private static void dropRolledStone(LivingDropsEvent event, Item item, float base, float scale, int maxCount) {
        float chance = (float) Math.min(WeaponLevelConfig.STONE_CHANCE_CAP.get(),
                base * scale);
        // The first roll uses the capped chance. The second uses the uncapped extra part,
        // base*scale - base, so the count is either 1 or maxCount. Base 0.05 with scale 2.0 gives
        // a 0.1 chance to drop, then a 0.05 chance of the full stack.
        if (RANDOM.nextFloat() < chance) {
            // A second roll on the scaled-up part of the chance gives the full stack
            int count = 1 + (RANDOM.nextFloat() < (base * scale - base) ? (maxCount - 1) : 0);
            if (count > maxCount) count = maxCount;
            addDrop(event, new ItemStack(item, count));
        }
    }

    private static void addDrop(LivingDropsEvent event, ItemStack stack) {
        Entity dead = event.getEntity();
        // Each extra drop is placed at the corpse's position and joins the event's list, so it is
        // handled with the mob's other drops.
        event.getDrops().add(new ItemEntity(dead.level(), dead.getX(), dead.getY(), dead.getZ(), stack));
    }

    private static void dropAffixOrbs(LivingDropsEvent event, int level, float rarityMult, int affixCount) {
        float chance = (float) Math.min(WeaponLevelConfig.AFFIX_ORB_CHANCE_CAP.get(),
                WeaponLevelConfig.AFFIX_ORB_BASE.get()
                        + level * WeaponLevelConfig.AFFIX_ORB_LEVEL_FACTOR.get() * rarityMult);
        // A roll at or above the chance ends with no orb.
        if (RANDOM.nextFloat() >= chance) return;
        // Count = number of affixes the monster has (at least one, capped by config)
        int count = affixCount;
        if (count < 1) count = 1;
        count = Math.min(WeaponLevelConfig.AFFIX_ORB_COUNT_CAP.get(), count);
        ItemStack orb = new ItemStack(ModItems.AFFIX_ORB.get(), count);
        addDrop(event, orb);
    }

    private static void dropApothGems(LivingDropsEvent event, int level, float rarityMult) {
        float chance = (float) Math.min(WeaponLevelConfig.APOTH_CHANCE_CAP.get(),
                WeaponLevelConfig.APOTH_CHANCE_BASE.get()
                        + level * WeaponLevelConfig.APOTH_CHANCE_LEVEL_FACTOR.get() * rarityMult);
        if (RANDOM.nextFloat() >= chance) return;

        // Integer division adds one gem per divisor levels, up to the cap: with divisor 10 and cap
        // 3, level 25 gives min(3, 1 + 2) = 3.
        int count = Math.min(WeaponLevelConfig.APOTH_MAX_COUNT.get(), 1 + level / WeaponLevelConfig.APOTH_COUNT_DIVISOR.get());
        Entity dead = event.getEntity();
        // Gem creation needs a ServerLevel; without one nothing drops, even though the roll
        // passed.
        if (!(dead.level() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

        for (int i = 0; i < count; i++) {
            // Luck is the same for every gem in one kill and grows with rarity and level.
            float luck = (float) (WeaponLevelConfig.APOTH_LUCK_BASE.get()
                    + rarityMult * WeaponLevelConfig.APOTH_LUCK_MULT.get()
                    + level * WeaponLevelConfig.APOTH_LUCK_LEVEL_FACTOR.get());
            try {
                // The registry is reached by reflection, so this class still loads without that
                // mod. The static method is looked up by its RandomSource, ServerLevel and float
                // parameters and invoked with a null receiver.
                Class<?> gemRegistry = Class.forName("dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry");
                java.lang.reflect.Method createRandomGemStack = gemRegistry.getMethod(
                        "createRandomGemStack",
                        net.minecraft.util.RandomSource.class,
                        net.minecraft.server.level.ServerLevel.class,
                        float.class);
                ItemStack gem = (ItemStack) createRandomGemStack.invoke(
                        null, serverLevel.getRandom(), serverLevel, luck);
                // An empty result is skipped. A failure on one gem is swallowed and the loop moves
                // on to the next.
                if (!gem.isEmpty()) addDrop(event, gem);
            } catch (Exception | LinkageError e) {
                // Apotheosis not available or gem roll failed
            }
        }
    }

}
