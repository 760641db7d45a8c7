// Stand-in for Minecraft's GoalSelector: prioritised goals, started/stopped/ticked each AI step (no flag locking).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() { }

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (filter.test(w.getGoal())) { w.stop(); availableGoals.remove(w); }
        }
    }

    public void tick() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : goals) if (w.isRunning() && !w.canContinueToUse()) w.stop();
        // Starts every usable goal, even goals that share flags, whereas Minecraft starts a goal
        // only when its flags are free or held by goals it outranks.
        for (WrappedGoal w : goals) if (!w.isRunning() && availableGoals.contains(w) && w.canUse()) w.start();
        for (WrappedGoal w : goals) if (w.isRunning()) w.tick();
    }
}
