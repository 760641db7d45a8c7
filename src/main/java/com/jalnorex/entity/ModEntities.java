/*
 * Creates the entity-type deferred registry under the weaponlevel namespace; this class adds no
 * entries to it.
 */
package com.jalnorex.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "weaponlevel");
}
