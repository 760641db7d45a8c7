package com.jalnorex.compat;

/**
 * Apotheosis compatibility hook; currently it only marks itself as registered.
 */
public class ApotheosisCompat {

    private static boolean registered = false;

    /**
     * Idempotent: a second call returns at once, so repeated initialisation is harmless.
     */
    public static void init() {
        if (registered) return;
        registered = true;
    }
}
