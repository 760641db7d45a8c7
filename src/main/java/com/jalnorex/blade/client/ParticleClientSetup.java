/*
 * Binds each of the five blade particle types to a BladeParticle.Provider, built from the sprite
 * set the event supplies and given that type's Style and two float arguments.
 */
package com.jalnorex.blade.client;

import com.jalnorex.blade.particle.BladeParticle;
import com.jalnorex.blade.particle.ModParticles;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 为各刃技粒子注册带图集的粒子工厂。
 */
@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ParticleClientSetup {

    /**
     * Never instantiated; the class only carries the static event handler.
     */
    private ParticleClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet makes the client load the textures listed in the particle type's
        // definition and hands the resulting sprite set to this factory.
        event.registerSpriteSet(ModParticles.SLASH.get(),
            sprites -> new BladeParticle.Provider(sprites, BladeParticle.Style.SLASH, 0.55F, 1.35F));
        event.registerSpriteSet(ModParticles.BLAST.get(),
            sprites -> new BladeParticle.Provider(sprites, BladeParticle.Style.BLAST, 0.35F, 2.6F));
        event.registerSpriteSet(ModParticles.FLAME.get(),
            sprites -> new BladeParticle.Provider(sprites, BladeParticle.Style.FLAME, 0.7F, 0.15F));
        event.registerSpriteSet(ModParticles.ARC.get(),
            sprites -> new BladeParticle.Provider(sprites, BladeParticle.Style.ARC, 1.0F, 1.0F));
        event.registerSpriteSet(ModParticles.SPARK.get(),
            sprites -> new BladeParticle.Provider(sprites, BladeParticle.Style.SPARK, 0.45F, 0.9F));
    }
}
