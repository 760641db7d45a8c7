/*
 * Renders the beam cannon entity through GeckoLib. It uses the defaulted asset model, a texture
 * from the mod namespace and the eyes render type. On each frame, after the base rotations,
 * applyRotations adds an X-axis tilt and then a non-uniform scale, both read from the entity, so
 * the drawn beam follows the entity's current state.
 */
package com.jalnorex.blade.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.entity.BeamCannonEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Tilts the model to the beam's aim pitch and scales it to the beam's current thickness
 * and length each frame — see {@link BeamCannonEntity}.
 */
public class BeamCannonRenderer extends GeoEntityRenderer<BeamCannonEntity> {
    public BeamCannonRenderer(EntityRendererProvider.Context context) {
        super(context, new BeamCannonGeoModel());
    }

    @Override
    public ResourceLocation getTextureLocation(BeamCannonEntity entity) {
        return WeaponLevelMod.rl("textures/entity/beam_cannon.png");
    }

    @Override
    public RenderType getRenderType(BeamCannonEntity entity, ResourceLocation texture,
                                     MultiBufferSource bufferSource, float partialTicks) {
        // The eyes render type draws the texture without world lighting, so the beam stays bright
        // in the dark.
        return RenderType.eyes(texture);
    }

    @Override
    protected void applyRotations(BeamCannonEntity entity, PoseStack poseStack, float ageInTicks,
                                   float rotationYaw, float partialTick) {
        // The base rotations go first, so the pitch tilt and the scale compose on top of the yaw
        // the base renderer applies.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        float pitch = entity.aimPitch();
        // A zero pitch would only multiply by an identity rotation, so it is skipped.
        if (pitch != 0f) {
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        }
        float thickness = entity.beamThickness();
        float length = entity.beamLength();
        // Because the scale comes after the tilt, length stretches along the tilted local Z axis.
        // For example, thickness 0.5 with length 8 gives a beam half as wide and tall and eight
        // times as long as the model.
        poseStack.scale(thickness, thickness, length);
    }

    @Override
    public boolean shouldShowName(BeamCannonEntity entity) {
        // The beam never shows a name tag.
        return false;
    }
}
