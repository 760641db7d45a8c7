// Stand-in for Minecraft's ZombieAttackGoal: the zombie's melee attack.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Zombie;

public class ZombieAttackGoal extends MeleeAttackGoal {
    public ZombieAttackGoal(Zombie zombie, double speedModifier, boolean followingTargetEvenIfNotSeen) { super(zombie, speedModifier, followingTargetEvenIfNotSeen); }
}
