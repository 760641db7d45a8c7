// Stand-in for Blaze3D's RenderSystem: render state calls are accepted and do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    /**
     * Ignored here; the game sets the shader colour.
     */
    public static void setShaderColor(float r, float g, float b, float a) {}
}
