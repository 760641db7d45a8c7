/*
 * Creates the mob-effect deferred registry under the weaponlevel namespace and adds the insight
 * effect to it. The effect is built through the InsightMobEffect constructor only when
 * registration runs.
 */
package com.jalnorex.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "weaponlevel");

    public static final RegistryObject<MobEffect> INSIGHT =
            EFFECTS.register("insight", InsightMobEffect::new);
}
