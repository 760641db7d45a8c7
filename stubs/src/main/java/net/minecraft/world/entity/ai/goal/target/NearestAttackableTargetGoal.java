// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then picks the nearest matching entity in range as target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable protected final Predicate<LivingEntity> selector;
    @Nullable protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.targetType = type; this.randomInterval = reducedTickDelay(randomInterval); this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double range = getFollowDistance();
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // No line-of-sight check is made even when mustSee is set, unlike Minecraft, whose
        // targeting conditions then require the mob to see the candidate.
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range), e -> e != mob && e.isAlive())) {
            if (e instanceof Player p && (p.isSpectator() || p.isCreative())) continue;
            if (selector != null && !selector.test(e)) continue;
            double d = mob.distanceToSqr(e);
            if (d <= range * range && d < bestDist) { bestDist = d; best = e; }
        }
        target = best;
    }

    @Override public void start() { mob.setTarget(target); targetMob = target; super.start(); }
}
