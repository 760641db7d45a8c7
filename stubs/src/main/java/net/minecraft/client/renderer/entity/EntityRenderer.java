// Stand-in for Minecraft's EntityRenderer: per-type renderer; render calls are inert.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * Asks only the frustum; the game also checks the entity's distance from the camera.
     */
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.isVisible(entity.getBoundingBox());
    }

    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (shouldShowName(entity)) renderNameTag(entity, poseStack);
    }

    /**
     * Always false, so no name tag is drawn, unlike the game for entities with a shown custom
     * name.
     */
    protected boolean shouldShowName(T entity) { return false; }
    protected void renderNameTag(T entity, PoseStack poseStack) {}

    public Font getFont() { return font; }
}
