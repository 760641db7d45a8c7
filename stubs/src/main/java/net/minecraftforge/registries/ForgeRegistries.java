// Stand-in for Forge's ForgeRegistries: the game's registries, also found by registry key (made on first ask).
package net.minecraftforge.registries;

import com.mojang.serialization.MapCodec;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class ForgeRegistries {
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    // Blocks first, then items: the loader fires registration in this order.
    public static final IForgeRegistry<Block> BLOCKS = get(Registries.BLOCK);
    /**
     * Each registry here starts empty, whereas Forge's registries also hold the game's own
     * entries, such as its blocks and items.
     */
    public static final IForgeRegistry<Item> ITEMS = get(Registries.ITEM);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = get(Registries.MOB_EFFECT);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = get(Registries.SOUND_EVENT);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = get(Registries.ATTRIBUTE);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = get(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = get(Registries.PARTICLE_TYPE);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = get(Registries.MENU);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = get(Registries.CREATIVE_MODE_TAB);
    public static final IForgeRegistry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = get(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    private ForgeRegistries() { }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("forge", "global_loot_modifier_serializers"));

        private Keys() { }
    }

    /** The registry for a key, matched by the key's location; unknown keys get a new registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized <T> IForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_NAME.computeIfAbsent(key.location(), l -> new ForgeRegistry<>((ResourceKey) key));
    }

    /** Every registry, in creation order (blocks, items, then the rest). */
    public static synchronized List<IForgeRegistry<?>> all() { return List.copyOf(BY_NAME.values()); }
}
