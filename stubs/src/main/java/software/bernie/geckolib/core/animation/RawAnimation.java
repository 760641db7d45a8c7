// Stand-in for GeckoLib's RawAnimation: an ordered list of named animation stages (equal when the stages are).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    public enum LoopType { PLAY_ONCE, LOOP }

    /**
     * Stages hold only a name and a loop type; GeckoLib's stages also hold wait ticks, which this
     * stub cannot add.
     */
    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String name) { return then(name, LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String name) { return then(name, LoopType.LOOP); }

    public RawAnimation then(String name, LoopType loopType) {
        stages.add(new Stage(name, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return Collections.unmodifiableList(stages); }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return "RawAnimation" + stages; }
}
