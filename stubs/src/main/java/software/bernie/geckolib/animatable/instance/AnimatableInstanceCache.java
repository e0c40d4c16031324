// Stand-in for GeckoLib's AnimatableInstanceCache: the animation state kept for one animatable.
package software.bernie.geckolib.animatable.instance;

public class AnimatableInstanceCache {
    public AnimatableInstanceCache(Object animatable) { }
}
