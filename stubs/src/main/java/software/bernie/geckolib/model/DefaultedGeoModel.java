// Stand-in for GeckoLib's DefaultedGeoModel: derives the texture path from one name and a subtype folder.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation texture;

    protected DefaultedGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.getNamespace(), path = assetSubpath.getPath();
        this.texture = ResourceLocation.fromNamespaceAndPath(ns, "textures/" + subtype() + "/" + path + ".png");
    }

    protected abstract String subtype();

    @Override public ResourceLocation getTextureResource(T animatable) { return texture; }
}
