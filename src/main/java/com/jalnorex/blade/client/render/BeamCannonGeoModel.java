package com.jalnorex.blade.client.render;

import com.jalnorex.blade.entity.BeamCannonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** The Beam Cannon's model, loaded from the default GeckoLib asset paths. */
public class BeamCannonGeoModel extends DefaultedEntityGeoModel<BeamCannonEntity> {
    /**
     * Model, texture and animation paths are all derived from the "beam_cannon" name.
     */
    public BeamCannonGeoModel() {
        super(ResourceLocation.fromNamespaceAndPath("weaponlevel", "beam_cannon"));
    }
}
