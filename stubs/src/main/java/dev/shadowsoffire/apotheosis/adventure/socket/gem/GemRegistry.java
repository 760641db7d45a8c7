// Stand-in for Apotheosis's GemRegistry: rolls a random gem (kind and rarity weighted by luck) as a real gem item stack.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;
import net.minecraftforge.registries.ForgeRegistries;

public final class GemRegistry {
    /** The gem item: a stack carries its kind and rarity in custom data. */
    public static class GemItem extends Item {
        public GemItem(Item.Properties properties) { super(properties); }

        public static String getGem(ItemStack stack) { return data(stack).getString("gem"); }
        public static String getRarity(ItemStack stack) { return data(stack).getString("rarity"); }

        private static net.minecraft.nbt.CompoundTag data(ItemStack stack) {
            return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        }

        @Override
        public Component getName(ItemStack stack) {
            return Component.literal(getRarity(stack) + " " + getGem(stack) + " gem");
        }
    }

    /** A rarity tier: base weight, and how much each point of luck adds to it. */
    public record Rarity(String name, int weight, float quality) {
        int effectiveWeight(float luck) { return Math.max(0, Math.round(weight + quality * luck)); }
    }

    /**
     * A fixed list; Apotheosis loads its gems from data packs.
     */
    public static final List<String> GEMS = List.of("ballast", "brawlers", "breach", "combatant", "epsilon", "samurai");
    public static final List<Rarity> RARITIES = List.of(
            new Rarity("common", 400, 0F), new Rarity("uncommon", 320, 2.5F), new Rarity("rare", 160, 5F),
            new Rarity("epic", 70, 10F), new Rarity("mythic", 20, 20F));

    public static final Item GEM = new GemItem(new Item.Properties().stacksTo(1));

    static {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("apotheosis", "gem"), GEM);
    }

    private GemRegistry() {}

    /** A random gem stack; higher luck shifts the rarity toward the rare end. Empty if no rarity can be rolled. */
    public static ItemStack createRandomGemStack(RandomSource rand, ServerLevel level, float luck) {
        int total = 0;
        for (Rarity r : RARITIES) total += r.effectiveWeight(luck);
        if (total <= 0) return ItemStack.EMPTY;
        int roll = rand.nextInt(total);
        Rarity picked = RARITIES.get(RARITIES.size() - 1);
        for (Rarity r : RARITIES) {
            roll -= r.effectiveWeight(luck);
            if (roll < 0) { picked = r; break; }
        }
        String gem = GEMS.get(rand.nextInt(GEMS.size()));
        String rarity = picked.name();
        ItemStack stack = new ItemStack(GEM);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.EMPTY.update(tag -> {
            tag.putString("gem", "apotheosis:" + gem);
            tag.putString("rarity", rarity);
        }));
        return stack;
    }
}
