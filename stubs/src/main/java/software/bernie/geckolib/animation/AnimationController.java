// Stand-in for GeckoLib's AnimationController: asks its handler each frame which animation to play.
package software.bernie.geckolib.animation;

public class AnimationController<T> {
    private final AnimationStateHandler<T> handler;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.handler = handler;
    }

    /** One frame: the animation the handler sets, or null when it stops. */
    public RawAnimation process() {
        AnimationState<T> state = new AnimationState<>();
        return handler.handle(state) == PlayState.CONTINUE ? state.animation : null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}
