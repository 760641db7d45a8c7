// Stand-in for Minecraft's DataComponentMap: read access to a fixed set of data components, such as an item's defaults.
package net.minecraft.core.component;

public interface DataComponentMap {
    <T> T get(DataComponentType<? extends T> type);
}
