// Stand-in for Minecraft's LootItemCondition: a test on the loot context; decoded by its "condition" type.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Condition codecs by type id; the mod's JSON uses none, so only types added here decode. */
    Map<String, MapCodec<? extends LootItemCondition>> TYPES = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Codec<LootItemCondition> DIRECT_CODEC = json -> {
        if (!(json instanceof Map<?, ?> m) || !(m.get("condition") instanceof String type)) throw new IllegalArgumentException("Not a loot condition: " + json);
        String id = type.contains(":") ? type : "minecraft:" + type;
        MapCodec<? extends LootItemCondition> c = TYPES.get(id);
        if (c == null) throw new IllegalArgumentException("Unknown loot condition type " + id);
        return c.decode((Map<String, Object>) m);
    };
}
