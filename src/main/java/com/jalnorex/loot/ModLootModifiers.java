/*
 * Registers the chest loot modifier's codec under the namespace "weaponlevel" through a deferred
 * register, which only takes effect once it is added to an event bus.
 */
package com.jalnorex.loot;

import com.mojang.serialization.MapCodec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "weaponlevel");

    /**
     * The serializer id weaponlevel:mod_chest_loot is the type that loot modifier JSON names.
     */
    public static final RegistryObject<MapCodec<ModChestLootModifier>> MOD_CHEST_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("mod_chest_loot", () -> ModChestLootModifier.CODEC);
}
