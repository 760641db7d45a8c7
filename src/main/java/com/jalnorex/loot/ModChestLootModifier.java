/*
 * Adds extra items to chest loot. For each loot table whose path starts with "chests/", every item
 * in a fixed list is rolled on its own against a chance read from the mod's config, and each
 * success adds one stack to the generated loot. The codec holds only the shared loot conditions.
 * The item list is built from ModItems getters when the class first initializes.
 */
package com.jalnorex.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.item.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class ModChestLootModifier extends LootModifier {

    /**
     * The codec reads only the base conditions through codecStart, so this modifier's JSON carries
     * no fields of its own, and the item list cannot be changed from data.
     */
    public static final MapCodec<ModChestLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .apply(inst, ModChestLootModifier::new));

    /**
     * A single unseeded Random is shared by all calls, so rolls do not depend on world seed or
     * chest position.
     */
    private static final Random RANDOM = new Random();

    /**
     * Each row pairs an item with a config value. The items are resolved once at class load, but
     * the chances are re-read on every roll, so config changes take effect without rebuilding the
     * array. Row order fixes the order in which stacks are appended.
     */
    private static final Entry[] ENTRIES = {
            new Entry(ModItems.MALICIOUS_CRYSTAL.get(),             WeaponLevelConfig.CHEST_CRYSTAL),
            new Entry(ModItems.FORGING_STONE.get(),                 WeaponLevelConfig.CHEST_FORGING_STONE),
            new Entry(ModItems.XP_BAG_SMALL.get(),                  WeaponLevelConfig.CHEST_XP_SMALL),
            new Entry(ModItems.ICE_STONE.get(),                     WeaponLevelConfig.CHEST_ICE_STONE),
            new Entry(ModItems.FIRE_STONE.get(),                    WeaponLevelConfig.CHEST_FIRE_STONE),
            new Entry(ModItems.RECAST_STONE.get(),                  WeaponLevelConfig.CHEST_RECAST_STONE),
            new Entry(ModItems.VOID_PEARL.get(),                    WeaponLevelConfig.CHEST_VOID_STONE),
            new Entry(ModItems.IMPACT_STONE.get(),                  WeaponLevelConfig.CHEST_IMPACT_STONE),
            new Entry(ModItems.AFFIX_ORB.get(),                     WeaponLevelConfig.CHEST_AFFIX_ORB),
            new Entry(ModItems.XP_BAG_MEDIUM.get(),                 WeaponLevelConfig.CHEST_XP_MEDIUM),
            new Entry(ModItems.XP_BAG_LARGE.get(),                  WeaponLevelConfig.CHEST_XP_LARGE),
            new Entry(ModItems.DIVINE_FIRE.get(),                   WeaponLevelConfig.CHEST_DIVINE_FIRE),
            new Entry(ModItems.DIVINE_IRON.get(),                   WeaponLevelConfig.CHEST_DIVINE_IRON),
            new Entry(ModItems.AFFIX_ENHANCEMENT_STONE.get(),       WeaponLevelConfig.CHEST_AFFIX_ENHANCE),
            new Entry(ModItems.EYE_OF_DUSK.get(),                   WeaponLevelConfig.CHEST_EYE_DUSK),
            new Entry(ModItems.HEART_OF_EARTH.get(),                WeaponLevelConfig.CHEST_HEART_EARTH),
            new Entry(ModItems.STAR_OF_ASCENSION.get(),             WeaponLevelConfig.CHEST_STAR_ASCENSION),
    };

    public ModChestLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Only apply to loot tables under "chests/".
        ResourceLocation tableId = context.getQueriedLootTableId();
        // A null id or a path outside "chests/" returns the loot untouched. For example,
        // "chests/simple_dungeon" passes and "entities/zombie" does not.
        if (tableId == null || !tableId.getPath().startsWith("chests/")) {
            return generatedLoot;
        }

        for (Entry entry : ENTRIES) {
            // nextFloat is in [0,1), so a chance of 0 never adds the item, 1.0 always does, and
            // 0.05 adds it about 1 time in 20. A single chest can gain several items or none.
            if (RANDOM.nextFloat() < (float) entry.chance.get().doubleValue()) {
                // The count is minCount, plus 1 with a 30% chance, but only when maxCount exceeds
                // minCount. The constructor sets both to 1, so each stack here has a count of 1.
                int count = entry.minCount
                        + (entry.maxCount > entry.minCount && RANDOM.nextFloat() < 0.3f ? 1 : 0);
                generatedLoot.add(new ItemStack(entry.item, count));
            }
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    private static class Entry {
        final Item item;
        final ForgeConfigSpec.DoubleValue chance;
        final int minCount;
        final int maxCount;

        Entry(Item item, ForgeConfigSpec.DoubleValue chance) {
            this.item = item;
            this.chance = chance;
            this.minCount = 1;
            this.maxCount = 1;
        }
    }
}
