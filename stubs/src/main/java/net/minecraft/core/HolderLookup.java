// Stand-in for Minecraft's HolderLookup: only its Provider, the registry lookups handed to NBT serializers.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider { }
}
