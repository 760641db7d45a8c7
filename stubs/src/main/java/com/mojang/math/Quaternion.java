// Stand-in for the rotation quaternion (org.joml.Quaternionf in the game; JOML is not a dependency here).
package com.mojang.math;

public record Quaternion(float x, float y, float z, float w) {
}
