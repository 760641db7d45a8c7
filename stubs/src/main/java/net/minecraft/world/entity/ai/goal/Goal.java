// Stand-in for Minecraft's Goal: one AI behaviour with canUse/start/tick/stop.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public void start() { }
    public void stop() { }
    public void tick() { }
    /**
     * Ignores the flags, while Minecraft's Goal stores them.
     */
    public void setFlags(EnumSet<Flag> set) { }
    protected static int reducedTickDelay(int ticks) { return (ticks + 1) / 2; }
    @Override public String toString() { return getClass().getSimpleName(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
