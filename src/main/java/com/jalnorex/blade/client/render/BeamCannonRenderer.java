package com.jalnorex.blade.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.entity.BeamCannonEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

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
        // Uses the same render type as SlashWaveRenderer, unlike MeteorRenderer.
        return RenderType.m_110488_(texture);
    }

    @Override
    protected void applyRotations(BeamCannonEntity entity, PoseStack poseStack, float ageInTicks,
                                   float rotationYaw, float partialTick) {
        // The base rotations run first, so pitch and scale are applied in the entity's yawed
        // frame.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        float pitch = entity.aimPitch();
        // Skips the extra pose-stack rotation when there is no pitch.
        if (pitch != 0f) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        }
        float thickness = entity.beamThickness();
        float length = entity.beamLength();
        // Scales only after the pitch rotation, so length stretches along the tilted local Z axis,
        // the beam direction.
        poseStack.m_85841_(thickness, thickness, length);
    }

    @Override
    public boolean m_6512_(BeamCannonEntity entity) {
        // Returning false here suppresses the name tag.
        return false;
    }

    /**
     * Bridges the untyped lookup to the typed texture, and assumes this renderer is only ever
     * given a BeamCannonEntity.
     */
    public ResourceLocation m_5478_(Entity entity) {
        return getTextureLocation((BeamCannonEntity) entity);
    }
}
