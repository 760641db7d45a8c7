// Stand-in for Minecraft's DamageType: a kind of damage (its message id).
package net.minecraft.world.damagesource;

/**
 * Only msgId; Minecraft's also holds scaling, exhaustion, effects.
 */
public record DamageType(String msgId) { }
