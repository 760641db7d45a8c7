// Stand-in for Minecraft's MeleeAttackGoal: walk straight at the target and hit it when in reach (20-tick cooldown).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        // followingTargetEvenIfNotSeen is ignored here, whereas Minecraft's goal keeps it and
        // reads it in canContinueToUse.
        this.mob = mob; this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override public void start() { ticksUntilNextAttack = 0; }
    @Override public void stop() { mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0); }

    @Override public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        Vec3 to = target.position().subtract(mob.position());
        mob.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
        double speed = mob.getSpeed() * speedModifier;
        Vec3 flat = new Vec3(to.x, 0, to.z);
        if (flat.lengthSqr() > 1.0E-4) {
            Vec3 step = flat.normalize().scale(Math.min(speed, flat.length()));
            mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (ticksUntilNextAttack <= 0 && mob.distanceToSqr(target) <= getAttackReachSqr(target)) {
            ticksUntilNextAttack = 20;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(target);
        }
    }

    protected double getAttackReachSqr(LivingEntity target) {
        double w = mob.getBbWidth() * 2.0;
        return w * w + target.getBbWidth();
    }
}
