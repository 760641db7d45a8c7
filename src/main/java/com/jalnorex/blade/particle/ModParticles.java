/*
 * Declares five particle types in one deferred register, one for each BladeParticle style. Each
 * constant is a registry handle, and its value is available only after the register's entries have
 * been registered.
 */
package com.jalnorex.blade.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 剑技表现层粒子类型，与 BladeParticle 的五种式样一一对应。
 */
public final class ModParticles {

    /**
     * Entries are named in this register's namespace, so SLASH becomes weaponlevel:slash.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "weaponlevel");

    public static final RegistryObject<SimpleParticleType> SLASH = register("slash");
    public static final RegistryObject<SimpleParticleType> BLAST = register("blast");
    public static final RegistryObject<SimpleParticleType> FLAME = register("flame");
    public static final RegistryObject<SimpleParticleType> ARC = register("arc");
    public static final RegistryObject<SimpleParticleType> SPARK = register("spark");

    private static RegistryObject<SimpleParticleType> register(String name) {
        // The false argument leaves SimpleParticleType's override-limiter flag off. A new instance
        // is created only when the registry calls the supplier.
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }

    private ModParticles() {
    }
}
