// Stand-in for Minecraft's ParticleType: a registry entry naming a kind of particle.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {}

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return key != null ? key.toString() : "unregistered_particle_type";
    }
}
