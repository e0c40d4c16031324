// Stand-in for GeckoLib's AnimationState: what a controller's handler sees and sets.
package software.bernie.geckolib.animation;

public class AnimationState<T> {
    private final T animatable;
    RawAnimation animation;

    public AnimationState(T animatable) { this.animatable = animatable; }

    public T getAnimatable() { return animatable; }

    public PlayState setAndContinue(RawAnimation animation) {
        this.animation = animation;
        return PlayState.CONTINUE;
    }
}
