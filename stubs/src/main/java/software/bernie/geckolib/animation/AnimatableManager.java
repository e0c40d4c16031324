// Stand-in for GeckoLib's AnimatableManager: collects an animatable's controllers.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnimatableManager {
    public static final class ControllerRegistrar {
        final List<AnimationController<?>> controllers = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... added) {
            Collections.addAll(controllers, added);
            return this;
        }

        public List<AnimationController<?>> controllers() { return controllers; }
    }
}
