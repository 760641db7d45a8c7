/*
 * Renders the meteor entity through GeckoLib with the defaulted asset model and a mod-namespace
 * texture. Each frame, the base renderer's rotations are applied first, and then a uniform scale
 * read from the entity resizes the whole model, so its size follows the entity.
 */
package com.jalnorex.blade.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.entity.MeteorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Scales the model uniformly by {@link MeteorEntity#meteorScale()} each frame. */
public class MeteorRenderer extends GeoEntityRenderer<MeteorEntity> {
    public MeteorRenderer(EntityRendererProvider.Context context) {
        super(context, new MeteorGeoModel());
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorEntity entity) {
        return WeaponLevelMod.rl("textures/entity/meteor.png");
    }

    @Override
    public RenderType getRenderType(MeteorEntity entity, ResourceLocation texture,
                                     MultiBufferSource bufferSource, float partialTicks) {
        // The cutout-no-cull type drops fully transparent texels and draws back faces as well.
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    protected void applyRotations(MeteorEntity entity, PoseStack poseStack, float ageInTicks,
                                   float rotationYaw, float partialTick) {
        // Rotating before scaling keeps the model's orientation the same at every size.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        float scale = entity.meteorScale();
        // Equal factors on all axes keep proportions; a scale of 2 doubles every dimension.
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public boolean shouldShowName(MeteorEntity entity) {
        // Name tags are suppressed for meteors.
        return false;
    }
}
