package com.jalnorex.blade.client.render;

import com.jalnorex.blade.entity.MeteorEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** The meteor's model, loaded from the default GeckoLib asset paths. */
public class MeteorGeoModel extends DefaultedEntityGeoModel<MeteorEntity> {
    /**
     * Model, texture and animation paths are all derived from the "meteor" name.
     */
    public MeteorGeoModel() {
        super(ResourceLocation.fromNamespaceAndPath("weaponlevel", "meteor"));
    }
}
