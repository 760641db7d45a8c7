// Stand-in for GeckoLib's AnimatableManager: the animatable's controllers by name, registered once.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class AnimatableManager<T extends GeoAnimatable> {
    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    /** Runs every controller's handler once (what a render frame does). */
    @SuppressWarnings("unchecked")
    public void process(GeoModel<T> model, float partialTick) {
        for (AnimationController<T> c : controllers.values()) {
            // Limb swing is always zero and the moving flag false here, while GeckoLib's renderer
            // fills them from the entity.
            c.process(model, new AnimationState<>((T) animatable, 0, 0, partialTick, false));
        }
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) ((Map) manager.controllers).put(c.getName(), c);
            return this;
        }
    }
}
