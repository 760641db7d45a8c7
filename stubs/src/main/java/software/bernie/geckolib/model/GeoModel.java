// Stand-in for GeckoLib's GeoModel: where an animatable's model, texture and animation files are; reads the model and animation files.
package software.bernie.geckolib.model;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The geo file at the location; fails when it is absent. */
    public Object getBakedModel(ResourceLocation location) {
        return Minecraft.getInstance().getResourceManager().readJson(location);
    }

    /** The named animation of the animatable's animation file (null if it has none by that name); fails when the file is absent. */
    public Object getAnimation(T animatable, String name) {
        // The file is read again on every call and raw JSON is returned, unlike GeckoLib, which
        // returns baked objects from its cache.
        Map<?, ?> file = (Map<?, ?>) Minecraft.getInstance().getResourceManager().readJson(getAnimationResource(animatable));
        return ((Map<?, ?>) file.get("animations")).get(name);
    }
}
