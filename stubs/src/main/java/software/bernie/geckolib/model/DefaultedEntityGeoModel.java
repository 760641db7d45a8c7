// Stand-in for GeckoLib's DefaultedEntityGeoModel: a defaulted model under the "entity" asset folders.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) { super(assetSubpath); }

    @Override
    protected String subtype() { return "entity"; }
}
