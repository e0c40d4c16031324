// Stand-in for GeckoLib's GeoItemRenderer: loads the files its model names from the classpath, failing loudly, and plays the controllers' animations.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_756;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoItem> extends class_756 {
    private final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) { this.model = model; }

    /** Renders one frame of the stack's item; returns the animations its controllers play. */
    @SuppressWarnings("unchecked")
    public List<String> render(class_1799 stack) {
        // Unlike GeckoLib's renderer, which draws to a buffer and returns nothing, this re-reads
        // the model, texture and animation files on every call and only returns the played stage
        // names.
        T item = (T) stack.method_7909();
        JsonObject geo = json(model.getModelResource(item));
        if (!geo.has("minecraft:geometry")) throw new IllegalStateException("No geometry in " + model.getModelResource(item));
        try (InputStream in = open(model.getTextureResource(item))) {
            if (ImageIO.read(in) == null) throw new IllegalStateException("Unreadable texture " + model.getTextureResource(item));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject animations = json(model.getAnimationResource(item)).getAsJsonObject("animations");
        AnimatableManager.ControllerRegistrar registrar = new AnimatableManager.ControllerRegistrar();
        item.registerControllers(registrar);
        List<String> playing = new ArrayList<>();
        for (AnimationController<?> controller : registrar.controllers()) {
            RawAnimation animation = controller.process();
            if (animation == null) continue;
            for (RawAnimation.Stage stage : animation.getAnimationStages()) {
                if (animations == null || !animations.has(stage.animationName()))
                    throw new IllegalStateException("Unable to find animation: " + stage.animationName() + " for " + item);
                playing.add(stage.animationName());
            }
        }
        return playing;
    }

    /**
     * Reads straight from the classpath under assets/, not through Minecraft's resource manager,
     * so resource packs are never consulted.
     */
    private static InputStream open(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        InputStream in = GeoItemRenderer.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing resource: " + path);
        return in;
    }

    private static JsonObject json(class_2960 id) {
        try (InputStreamReader r = new InputStreamReader(open(id), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
