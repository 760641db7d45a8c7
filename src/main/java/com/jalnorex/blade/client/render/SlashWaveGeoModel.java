package com.jalnorex.blade.client.render;

import com.jalnorex.blade.entity.SlashWaveEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** The slash wave's model, loaded from the default GeckoLib asset paths. */
public class SlashWaveGeoModel extends DefaultedEntityGeoModel<SlashWaveEntity> {
    /**
     * Model, texture and animation paths are all derived from the "slash_wave" name.
     */
    public SlashWaveGeoModel() {
        super(ResourceLocation.fromNamespaceAndPath("weaponlevel", "slash_wave"));
    }
}
