/*
 * Draws the risen host as a vanilla zombie, with vanilla's model and animations, and swaps only
 * the texture.
 */
package com.jalnorex.blade.client.render;

import com.jalnorex.WeaponLevelMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Retextures vanilla's zombie model with the custom {@code risen_host.png} skin.
 */
public class RisenHostZombieRenderer extends ZombieRenderer {
    /**
     * Built once and returned for every zombie this renderer draws.
     */
    private static final ResourceLocation SKIN =
        WeaponLevelMod.rl("textures/entity/risen_host.png");

    public RisenHostZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Zombie entity) {
        return SKIN;
    }
}
