// Stand-in for GeckoLib's GeoEntityRenderer: reads the model, runs the animation controllers and the pose/render-type hooks each frame; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only the yaw turn is applied; GeckoLib's version also turns the pose for dying, sleeping
        // and other special states.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - rotationYaw));
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        model.getBakedModel(model.getModelResource(entity));
        entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).process(model, partialTick);
        applyRotations(entity, poseStack, (float) entity.getTick(entity) + partialTick, entityYaw, partialTick);
        // Nothing is drawn: the render type is fetched and thrown away, whereas GeckoLib draws the
        // baked model with it.
        getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
