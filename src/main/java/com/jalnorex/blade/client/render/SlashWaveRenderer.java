/*
 * Renders the slash wave entity through GeckoLib with the defaulted asset model, a mod-namespace
 * texture and the eyes render type. Each frame, the base rotations set the orientation, and then a
 * uniform scale taken from the entity sizes the model, so a stronger wave is drawn larger.
 */
package com.jalnorex.blade.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.entity.SlashWaveEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Orientation comes from the base geo render's own pose handling; this renderer only
 * scales the model by the wave's power.
 */
public class SlashWaveRenderer extends GeoEntityRenderer<SlashWaveEntity> {
    public SlashWaveRenderer(EntityRendererProvider.Context context) {
        super(context, new SlashWaveGeoModel());
    }

    @Override
    public ResourceLocation getTextureLocation(SlashWaveEntity entity) {
        return WeaponLevelMod.rl("textures/entity/slash_wave.png");
    }

    @Override
    public RenderType getRenderType(SlashWaveEntity entity, ResourceLocation texture,
                                     MultiBufferSource bufferSource, float partialTicks) {
        // The eyes type draws the wave without world lighting, so it glows the same in any light.
        return RenderType.eyes(texture);
    }

    /** Scales the model uniformly by {@link SlashWaveEntity#powerScale()}. */
    @Override
    protected void applyRotations(SlashWaveEntity entity, PoseStack poseStack, float ageInTicks,
                                   float rotationYaw, float partialTick) {
        // Orientation has to be applied before the scale, so the wave turns the same way at any
        // size.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        float scale = entity.powerScale();
        // A power scale of 1.5 draws the wave one and a half times larger along every axis.
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public boolean shouldShowName(SlashWaveEntity entity) {
        // Slash waves never display a name tag.
        return false;
    }
}
