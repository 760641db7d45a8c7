// Stand-in for PlayerAnimator's IAnimation: one animation layer that can override bone transforms.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    default void tick() {}
    boolean isActive();
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0);
    void setupAnim(float tickDelta);
}
