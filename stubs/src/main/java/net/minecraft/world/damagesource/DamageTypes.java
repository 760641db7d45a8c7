// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types, their values and tag membership.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Types and tags are built once from this fixed table, unlike Minecraft, where DamageTypes holds
 * only keys and data packs supply the types and their tags, so here a type has only the tags
 * listed below.
 */
public class DamageTypes {
    /** The damage-type registry key (minecraft:damage_type). */
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("damage_type"));
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> HOLDERS = new HashMap<>();
    private static final Map<DamageType, ResourceKey<DamageType>> KEYS = new HashMap<>();
    private static final Map<ResourceKey<DamageType>, Set<TagKey<DamageType>>> TAGS = new HashMap<>();

    public static final ResourceKey<DamageType> ON_FIRE = reg("on_fire", "onFire", DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR);
    public static final ResourceKey<DamageType> LAVA = reg("lava", "lava", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> GENERIC = reg("generic", "generic");
    public static final ResourceKey<DamageType> MAGIC = reg("magic", "magic", DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.WITCH_RESISTANT_TO);
    public static final ResourceKey<DamageType> WITHER = reg("wither", "wither", DamageTypeTags.BYPASSES_ARMOR);
    public static final ResourceKey<DamageType> FALL = reg("fall", "fall", DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.IS_FALL);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = reg("out_of_world", "outOfWorld", DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.BYPASSES_INVULNERABILITY);
    public static final ResourceKey<DamageType> MOB_ATTACK = reg("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = reg("player_attack", "player");
    public static final ResourceKey<DamageType> ARROW = reg("arrow", "arrow", DamageTypeTags.IS_PROJECTILE);

    @SafeVarargs
    private static ResourceKey<DamageType> reg(String name, String msgId, TagKey<DamageType>... tags) {
        ResourceKey<DamageType> key = ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(name));
        DamageType type = new DamageType(msgId);
        HOLDERS.put(key, Holder.direct(type));
        KEYS.put(type, key);
        TAGS.put(key, Set.of(tags));
        return key;
    }

    /** The holder of a vanilla damage type (the stand-in's registry lookup). */
    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        Holder<DamageType> h = HOLDERS.get(key);
        if (h == null) throw new IllegalArgumentException("Unknown damage type " + key);
        return h;
    }
    public static boolean hasTag(DamageType type, TagKey<DamageType> tag) {
        ResourceKey<DamageType> key = KEYS.get(type);
        return key != null && TAGS.getOrDefault(key, Set.of()).contains(tag);
    }
}
