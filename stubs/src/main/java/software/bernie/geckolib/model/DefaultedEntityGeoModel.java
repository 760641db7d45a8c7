// Stand-in for GeckoLib's DefaultedEntityGeoModel: a defaulted model under the "entity" asset folders.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    private final boolean turnsHead;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) { this(assetSubpath, false); }

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, boolean turnsHead) {
        super(assetSubpath);
        this.turnsHead = turnsHead;
    }

    public boolean turnsHead() { return turnsHead; }

    @Override
    protected String subtype() { return "entity"; }
}
