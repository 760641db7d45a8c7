// Stand-in for Forge's RegistryObject: a handle to a deferred entry; get() works only once the registry event made it.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;
    private T value;

    RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    void updateReference() { value = (T) registry.getValue(name); }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() { return name; }

    @SuppressWarnings("unchecked")
    public Optional<Holder<T>> getHolder() {
        return value == null ? Optional.empty() : ((IForgeRegistry<T>) registry).getHolder(name);
    }

    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
