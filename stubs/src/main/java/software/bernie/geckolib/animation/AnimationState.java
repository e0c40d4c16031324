// Stand-in for GeckoLib's AnimationState: what a controller's handler sees and sets.
package software.bernie.geckolib.animation;

public class AnimationState<T> {
    RawAnimation animation;

    public PlayState setAndContinue(RawAnimation animation) {
        this.animation = animation;
        return PlayState.CONTINUE;
    }
}
