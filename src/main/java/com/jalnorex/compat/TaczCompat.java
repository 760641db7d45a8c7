package com.jalnorex.compat;

import com.jalnorex.event.TaczEventHandler;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optional TACZ (Timeless and Classics: Zero) gun mod compatibility.
 *
 * Detects TACZ at runtime via reflection and registers its
 * event handler only when the class is present.
 */
public class TaczCompat {

    public static final Logger LOGGER = LoggerFactory.getLogger("weaponlevel:tacz");

    /** True only when TACZ is present and initialised. */
    public static boolean loaded = false;

    private static Class<?> gunClass;

    /**
     * Safe to call without TACZ installed; the handler class is only registered after the TACZ gun
     * class resolves.
     */
    public static void init() {
        try {
            gunClass = Class.forName("com.tacz.guns.api.item.gun.AbstractGunItem");
            loaded = true;

            LOGGER.info("TACZ detected, enabling gun compatibility");
            MinecraftForge.EVENT_BUS.register(TaczEventHandler.class);
        } catch (ClassNotFoundException e) {
            loaded = false;
        }
    }

    public static boolean isTaczGun(ItemStack stack) {
        // Short-circuits before touching the reflected class, so an empty stack or a missing TACZ
        // always yields false.
        if (!loaded || stack.isEmpty() || gunClass == null) return false;
        try {
            return gunClass.isInstance(stack.getItem());
        } catch (Throwable t) {
            return false;
        }
    }
}
