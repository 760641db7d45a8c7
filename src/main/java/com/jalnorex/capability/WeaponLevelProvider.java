/*
 * Each provider creates its own WeaponLevelCapability and wraps it in a LazyOptional built once.
 * Every lookup on the same owner therefore resolves to the same object. The registries argument of
 * the NBT methods is ignored, and the tag format belongs to the capability itself.
 */
package com.jalnorex.capability;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one WeaponLevelCapability, handed out for its own capability key only and saved through its NBT.
 */
public class WeaponLevelProvider implements ICapabilitySerializable<CompoundTag> {

    private final WeaponLevelCapability instance = new WeaponLevelCapability();
    private final LazyOptional<WeaponLevelCapability> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side argument is not consulted; any other key, including an unknown one, gets an
        // empty optional.
        return cap == CapabilityHandler.WEAPON_LEVEL_CAPABILITY ? optional.cast() : LazyOptional.empty();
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
