package com.jalnorex.blade.client.fx;

import java.util.Random;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side camera shake: a brief kick of view rotation that decays. */
@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT)
public final class CameraShake {
    private static final Random RNG = new Random();
    private static float strength = 0f;   // 0..0.6 peak intensity
    private static int   decayLeft = 0;   // ticks to fade out

    private CameraShake() {}

    /** Start (or extend) a shake. {@code strength} is capped at 0.6, {@code ticks} is the fade length. */
    public static void shake(float strength, int ticks) {
        if (strength <= 0f) return;
        // Strength only ever rises toward the 0.6 cap, so a weaker call made during a strong shake
        // never shortens or dampens it.
        CameraShake.strength = Math.min(0.6f, Math.max(CameraShake.strength, strength));
        // A fade length of zero or less still counts as one tick, so tick() always gets a chance
        // to clear the shake.
        CameraShake.decayLeft = Math.max(CameraShake.decayLeft, Math.max(1, ticks));
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Same cutoff tick() uses to zero the shake, so near-zero jitter is skipped.
        if (strength <= 0.0005f) return;
        float s = strength;
        // Each axis gets a fresh offset in [-0.5, 0.5) times strength times its weight; at
        // strength 0.6, roll swings up to about ±4.8 degrees.
        event.setYaw(event.getYaw() + (RNG.nextFloat() - 0.5f) * s * 7.0f);
        event.setPitch(event.getPitch() + (RNG.nextFloat() - 0.5f) * s * 9.0f);
        event.setRoll(event.getRoll() + (RNG.nextFloat() - 0.5f) * s * 16.0f);
    }

    /** Advances the decay by one tick. */
    public static void tick() {
        if (decayLeft <= 0) return;
        decayLeft--;
        // Geometric decay: after 10 ticks, strength is about 0.82^10, roughly 0.14 of its start
        // value.
        strength *= 0.82f;
        // Ends the shake when either the tick budget runs out or strength falls below the render
        // cutoff, whichever comes first.
        if (decayLeft == 0 || strength < 0.0005f) {
            strength = 0f;
            decayLeft = 0;
        }
    }
}
