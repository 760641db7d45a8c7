// Stand-in for Minecraft's DefaultAttributes: each living type's AttributeSupplier (vanilla ones, then those mods gave through Forge).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> vanilla;

    /**
     * Holds only these seven types, where Minecraft's table covers every living entity type.
     */
    private static synchronized Map<EntityType<? extends LivingEntity>, AttributeSupplier> vanilla() {
        if (vanilla == null) {
            vanilla = new HashMap<>();
            vanilla.put(EntityType.PLAYER, Player.createAttributes().build());
            vanilla.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
            vanilla.put(EntityType.SKELETON, Skeleton.createAttributes().build());
            vanilla.put(EntityType.WITHER_SKELETON, WitherSkeleton.createAttributes().build());
            vanilla.put(EntityType.CREEPER, Creeper.createAttributes().build());
            vanilla.put(EntityType.WITHER, WitherBoss.createAttributes().build());
            vanilla.put(EntityType.VILLAGER, Villager.createAttributes().build());
        }
        return vanilla;
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = ForgeHooks.getAttributesView().get(type);
        if (s == null) s = vanilla().get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }

    /** Vanilla monsters' loot tables: each drop's count rolled between its bounds (below 1 it drops nothing). */
    public static List<ItemStack> vanillaLoot(EntityType<?> type, RandomSource random) {
        // Minecraft's DefaultAttributes has no such method; its drops come from data-driven loot
        // tables.
        if (type == EntityType.ZOMBIE) return List.of(roll(Items.ROTTEN_FLESH, 0, 2, random));
        if (type == EntityType.SKELETON) return List.of(roll(Items.BONE, 0, 2, random), roll(Items.ARROW, 0, 2, random));
        if (type == EntityType.WITHER_SKELETON) return List.of(roll(Items.BONE, 0, 2, random), roll(Items.COAL, -1, 1, random));
        if (type == EntityType.CREEPER) return List.of(roll(Items.GUNPOWDER, 0, 2, random));
        if (type == EntityType.WITHER) return List.of(new ItemStack(Items.NETHER_STAR));
        return List.of();
    }
    private static ItemStack roll(Item item, int min, int max, RandomSource random) { return new ItemStack(item, Mth.nextInt(random, min, max)); }
}
