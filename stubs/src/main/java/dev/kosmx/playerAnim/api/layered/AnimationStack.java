// Stand-in for PlayerAnimator's AnimationStack: a player's layers by priority; ticks them and combines their transforms.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack implements IAnimation {
    /** One layer: its priority and animation. */
    public record Layer(int priority, IAnimation animation) {}

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public boolean removeLayer(IAnimation layer) { return layers.removeIf(l -> l.animation() == layer); }

    /** Layers, lowest priority first. */
    public List<Layer> getLayers() { return Collections.unmodifiableList(layers); }

    @Override
    public void tick() {
        for (Layer l : List.copyOf(layers)) l.animation().tick();
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(l -> l.animation().isActive());
    }

    @Override
    public void setupAnim(float tickDelta) {
        for (Layer l : layers) if (l.animation().isActive()) l.animation().setupAnim(tickDelta);
    }

    /** Higher priorities apply over lower ones: each active layer transforms the previous result. */
    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f v = value0;
        for (Layer l : layers) if (l.animation().isActive()) v = l.animation().get3DTransform(modelName, type, tickDelta, v);
        return v;
    }
}
