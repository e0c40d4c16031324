// Stand-in for GeckoLib's GeoRenderProvider: hands the client the item's renderer.
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_756;

public interface GeoRenderProvider {
    class_756 getGeoItemRenderer();
}
