// Stand-in for Mojang's Axis: builds rotation quaternions about a unit axis.
package com.mojang.math;

@FunctionalInterface
public interface Axis {
    Axis XP = rad -> of(1, 0, 0, rad);
    Axis YP = rad -> of(0, 1, 0, rad);

    Quaternion rotation(float radians);

    default Quaternion rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    private static Quaternion of(float ax, float ay, float az, float rad) {
        float s = (float) Math.sin(rad / 2), c = (float) Math.cos(rad / 2);
        return new Quaternion(ax * s, ay * s, az * s, c);
    }
}
