/*
 * Gives the risen host entity type its attribute set when the mod bus fires attribute creation,
 * building it from the configured health, damage and movement speed.
 */
package com.jalnorex.blade;

import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.entity.ModEntities;
import com.jalnorex.blade.entity.RisenHostZombie;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义实体的属性注册（实体必须写，否则即使生成也会因缺属性而崩溃）。
 */
@Mod.EventBusSubscriber(modid = "weaponlevel", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModAttributes {

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // The three config values are read once, when this event fires, and passed in health,
        // damage, speed order before build() freezes them into the registered set.
        event.put(ModEntities.RISEN_HOST.get(), RisenHostZombie.createConfiguredAttributes(BladeSkillConfig.RISEN_HEALTH.get(), BladeSkillConfig.RISEN_DAMAGE.get(), BladeSkillConfig.RISEN_MOVE_SPEED.get()).build());
    }
}
