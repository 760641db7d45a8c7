// Stand-in for GeckoLib's AnimationController: runs its state handler, remembers the animation it set and looks it up in the model's animation file (nothing is posed).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentRawAnimation;
    private boolean stopped = true;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        // The transitionTickTime is ignored here, while GeckoLib blends over that many ticks when
        // the animation changes.
        this.name = name;
        this.stateHandler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (!animation.equals(currentRawAnimation) || stopped) {
            currentRawAnimation = animation;
            stopped = false;
        }
    }

    public void stop() {
        currentRawAnimation = null;
        stopped = true;
    }

    /** One evaluation, as each render frame does: the handler may set an animation; STOP halts it; a playing one's stages are read from the model. */
    public PlayState process(GeoModel<T> model, AnimationState<T> state) {
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) stop();
        else if (currentRawAnimation != null)
            for (RawAnimation.Stage stage : currentRawAnimation.getAnimationStages()) model.getAnimation(state.getAnimatable(), stage.animationName());
        return result;
    }
}
