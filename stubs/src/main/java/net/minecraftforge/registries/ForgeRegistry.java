// Stand-in for Forge's ForgeRegistry: an insertion-ordered registry; a name or value may be registered once.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<V>> holders = new HashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + id + " in " + key.location());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + value + " as " + byValue.get(value) + " and " + id);
        byId.put(id, value);
        byValue.put(value, id);
        holders.computeIfAbsent(id, i -> Holder.Reference.createStandAlone(ResourceKey.create(key, i), null)).bindValue(value);
    }

    /**
     * This stub parses a name without a namespace as a minecraft id, where Forge prefixes it with
     * the active mod's namespace.
     */
    @Override public void register(String id, V value) { register(ResourceLocation.parse(id), value); }
    @Override public synchronized V getValue(ResourceLocation id) { return byId.get(id); }
    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }
    @Override public synchronized Collection<V> getValues() { return List.copyOf(byId.values()); }

    @Override
    public synchronized Optional<Holder<V>> getHolder(ResourceLocation id) { return Optional.ofNullable(holders.get(id)); }

    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
