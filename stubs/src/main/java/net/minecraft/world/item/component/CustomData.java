// Stand-in for Minecraft's CustomData: an immutable wrapper of a CompoundTag stored as an item component.
package net.minecraft.world.item.component;

import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public CompoundTag copyTag() { return tag.copy(); }

    /** A new CustomData from a copy of this tag changed by the updater. */
    public CustomData update(Consumer<CompoundTag> updater) {
        CompoundTag t = tag.copy();
        updater.accept(t);
        return new CustomData(t);
    }

    @Override public boolean equals(Object o) { return o instanceof CustomData c && c.tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
