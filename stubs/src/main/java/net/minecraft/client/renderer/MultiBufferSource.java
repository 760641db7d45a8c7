// Stand-in for Minecraft's MultiBufferSource: the buffers a renderer draws into (inert: nothing is drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
