// Stand-in for Minecraft's RenderType: names a draw mode and texture (nothing is drawn).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Each factory call makes a new instance, where the game memoizes one per texture, and no draw
 * state is kept.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public String name() { return name; }
    @Override public String toString() { return name + "[" + texture + "]"; }
}
