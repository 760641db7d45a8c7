package com.jalnorex.blade.event;

import com.jalnorex.blade.skill.SkillManager;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lifecycle hooks for the skill framework: ticks the skill manager at the end of
 * every server tick, and drops all state tied to a player who leaves or respawns.
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class ModEventHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            SkillManager.tick();
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Keyed by the player's UUID so state cannot follow the entity object into a new session.
        SkillManager.forget(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawn creates a fresh player entity, so any skill state from before death is discarded
        // rather than carried over.
        SkillManager.forget(event.getEntity().getUUID());
    }
}
