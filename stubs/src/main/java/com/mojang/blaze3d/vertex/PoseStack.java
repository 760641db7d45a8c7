// Stand-in for Blaze3D's PoseStack: tracks push/pop depth; transforms are inert (nothing is drawn).
package com.mojang.blaze3d.vertex;

import com.mojang.math.Quaternion;

public class PoseStack {
    private int depth;

    public void pushPose() { depth++; }
    public void popPose() { if (depth == 0) throw new IllegalStateException("popPose on empty stack"); depth--; }
    /**
     * Does nothing here; the game scales the top pose.
     */
    public void scale(float x, float y, float z) {}
    public void mulPose(Quaternion rotation) {}
}
