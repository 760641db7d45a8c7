/*
 * Registers a renderer for each blade skill entity type during client setup. The registrations run
 * inside enqueueWork, and a log line confirms that they ran.
 */
package com.jalnorex.blade.client;

import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.client.render.BeamCannonRenderer;
import com.jalnorex.blade.client.render.MeteorRenderer;
import com.jalnorex.blade.client.render.NoopFxRenderer;
import com.jalnorex.blade.client.render.RisenHostZombieRenderer;
import com.jalnorex.blade.client.render.SlashWaveRenderer;
import com.jalnorex.blade.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** 客户端专属：实体渲染器注册。 */
@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The client setup event can be dispatched off the main thread, so the registrations are
        // queued to run on it.
        event.enqueueWork(() -> {
            // 剑气 / 光炮 / 陨石走 geo 模型；冲击环 / 召唤仪式走粒子，只挂空渲染器（NoopFxRenderer）。
            EntityRenderers.register(ModEntities.SLASH_WAVE.get(), SlashWaveRenderer::new);
            EntityRenderers.register(ModEntities.METEOR.get(), MeteorRenderer::new);
            EntityRenderers.register(ModEntities.SHOCK_RING.get(), NoopFxRenderer::new);
            EntityRenderers.register(ModEntities.BEAM_CANNON.get(), BeamCannonRenderer::new);
            // The rite entity shares NoopFxRenderer with the shock ring, so neither draws a model.
            EntityRenderers.register(ModEntities.RISEN_RITE.get(), NoopFxRenderer::new);
            // 尸卒复用原版僵尸渲染器换皮（见 {@link RisenHostZombieRenderer}）。
            EntityRenderers.register(ModEntities.RISEN_HOST.get(), RisenHostZombieRenderer::new);
            // Logged only after every register call above has run, so its presence shows that the
            // queued work completed.
            WeaponLevelMod.LOGGER.info(
                "刃技：剑气/光炮/陨石走 geo 模型，冲击环与召唤仪式走粒子，尸卒用原版僵尸渲染器换皮");
        });
    }
}
