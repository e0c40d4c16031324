// Stand-in for GeckoLib's AnimatableInstanceCache: the animation state kept for one animatable.
package software.bernie.geckolib.animatable.instance;

public class AnimatableInstanceCache {
    private final Object animatable;

    public AnimatableInstanceCache(Object animatable) { this.animatable = animatable; }

    public Object getAnimatable() { return animatable; }
}
