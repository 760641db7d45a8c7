/*
 * An entity renderer for any entity type that should stay invisible. It has no shadow, its render
 * body is empty, and shouldRender always returns false.
 */
package com.jalnorex.blade.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jalnorex.WeaponLevelMod;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Renderer that draws nothing: no shadow, no model, no name tag, and never passes the
 * visibility check.
 */
public class NoopFxRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopFxRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius means the entity casts no shadow.
        this.shadowRadius = 0F;
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // A texture is returned only because the base class requires one; this renderer never
        // draws with it.
        return WeaponLevelMod.rl("textures/particle/arc.png");
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack,
                         MultiBufferSource bufferSource, int packedLight) {
        // Intentionally empty.
    }

    @Override
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Returning false for every frustum and camera position means the dispatcher never calls
        // render.
        return false;
    }

    @Override
    public boolean shouldShowName(T entity) {
        return false;
    }
}
