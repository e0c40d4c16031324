// Stand-in for GeckoLib's GeoModel: names an animatable's model, texture and animation files.
package software.bernie.geckolib.model;

import net.minecraft.class_2960;

public abstract class GeoModel<T> {
    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);
}
