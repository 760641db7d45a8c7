// Stand-in for Forge's INBTSerializable: writes itself to and reads itself from an NBT tag.
package net.minecraftforge.common.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT(HolderLookup.Provider registries);
    void deserializeNBT(HolderLookup.Provider registries, T nbt);
}
