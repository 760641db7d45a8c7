/*
 * Gives each entity it is attached to its own MonsterLevelCapability, wrapped in one cached
 * LazyOptional so that every query resolves to the same instance. Persistence is delegated to the
 * capability's tag methods, with the registries argument ignored.
 */
package com.jalnorex.monster;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one MonsterLevelCapability, handed out for its own capability key only and saved through its NBT.
 */
public class MonsterLevelProvider implements ICapabilitySerializable<CompoundTag> {

    private final MonsterLevelCapability instance = new MonsterLevelCapability();
    private final LazyOptional<MonsterLevelCapability> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side parameter plays no part, and other capability keys receive an empty optional.
        return cap == MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        instance.deserializeNBT(tag);
    }
}
