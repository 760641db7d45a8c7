/*
 * Defines a mob effect with no custom behaviour, in the harmful category, with a fixed colour.
 */
package com.jalnorex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InsightMobEffect extends MobEffect {

    public InsightMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFAA44FF);
    }
}
