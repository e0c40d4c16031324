/*
 * Checks how the Soul Lantern looks. The item's renderer plays an idle animation that the asset
 * file marks as looping, and the mixin is listed as a client mixin in the mod's mixin config. The
 * mixin's arm-pose handler raises the arm holding a lantern. The pose tests build a model, copy
 * its two arm parts into a mixin instance by reflection, call the private handler with the same
 * arguments the model was posed with, and then compare each arm against a fixed forward rotation.
 */
package com.dalrorio.tensuraskilled.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.ModTestBase;
import com.dalrorio.tensuraskilled.mixin.HumanoidModelLanternMixin;
import com.dalrorio.tensuraskilled.registry.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_756;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.GeoItemRenderer;

class LanternLookTest extends ModTestBase {

    @Test
    void rendererLoadsModelTextureAndLoopingIdle() {
        List<class_756> renderers = new ArrayList<>();
        ((SoulLanternItem) ModItems.SOUL_LANTERN).createGeoRenderer(provider -> renderers.add(provider.getGeoItemRenderer()));
        GeoItemRenderer<?> renderer = (GeoItemRenderer<?>) renderers.get(0);
        // Rendering a lantern stack reports the animations played, here only idle.
        assertEquals(List.of("idle"), renderer.render(new class_1799(ModItems.SOUL_LANTERN)));
        JsonObject animations = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("assets/tensura_skilled/animations/soul_lantern.animation.json"))).getAsJsonObject();
        assertTrue(animations.getAsJsonObject("animations").getAsJsonObject("idle").get("loop").getAsBoolean());
    }

    @Test
    void mixinIsAClientMixinOfTheModsConfig() {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("tensura_skilled.mixins.json"))).getAsJsonObject();
        // The full class name is the config's package plus the first client entry, so this fails
        // if the mixin changes package or list.
        assertEquals(HumanoidModelLanternMixin.class.getName(),
                config.get("package").getAsString() + "." + config.getAsJsonArray("client").get(0).getAsString());
    }

    /**
     * A concrete subclass, so that the mixin class can be instantiated.
     */
    private static final class Model extends HumanoidModelLanternMixin { }

    /** The model after setAngles with the mixin's tail handler applied, as the loader would. */
    private static class_572<class_1309> posed(class_1309 entity) throws Exception {
        class_572<class_1309> biped = new class_572<>();
        biped.method_17087(entity, 1f, 1f, 0f, 0f, 0f);
        Model model = new Model();
        // The handler works on the mixin's own arm fields, so they are set to the same part
        // objects the model holds. The handler's changes then show on biped.
        HumanoidModelLanternMixin.class.getField("field_3401").set(model, biped.field_3401);
        HumanoidModelLanternMixin.class.getField("field_27433").set(model, biped.field_27433);
        Method handler = HumanoidModelLanternMixin.class.getDeclaredMethod("tensuraSkilled$lanternArmPose", class_1309.class,
                float.class, float.class, float.class, float.class, float.class, CallbackInfo.class);
        handler.setAccessible(true);
        // The callback is built for method_17087 and is not cancellable.
        handler.invoke(model, entity, 1f, 1f, 0f, 0f, 0f, new CallbackInfo("method_17087", false));
        return biped;
    }

    private static boolean forward(class_630 arm) {
        // Forward means exactly these three values, compared with ==: the first angle is -π/2 cast
        // to float, and the other two are 0.
        return arm.field_3654 == (float) (-Math.PI / 2) && arm.field_3675 == 0f && arm.field_3674 == 0f;
    }

    @Test
    void theArmHoldingTheLanternPointsForward() throws Exception {
        class_1308 holder = GOBLIN.method_5883(overworld);
        // With the default main arm, a lantern in the field_5808 hand raises field_3401. Adding a
        // second lantern to the field_5810 hand still raises only field_3401.
        holder.method_6122(class_1268.field_5808, new class_1799(ModItems.SOUL_LANTERN));
        class_572<class_1309> model = posed(holder);
        assertTrue(forward(model.field_3401) && !forward(model.field_27433));

        holder.method_6122(class_1268.field_5810, new class_1799(ModItems.SOUL_LANTERN));
        model = posed(holder);
        assertTrue(forward(model.field_3401) && !forward(model.field_27433));

        // With a lantern only in the field_5810 hand, field_27433 rises instead.
        holder.method_6122(class_1268.field_5808, class_1799.field_8037);
        model = posed(holder);
        assertTrue(forward(model.field_27433) && !forward(model.field_3401));

        // After method_7283 with class_1306.field_6182, the same field_5810-hand lantern raises
        // field_3401.
        holder.method_7283(class_1306.field_6182);
        model = posed(holder);
        assertTrue(forward(model.field_3401) && !forward(model.field_27433));

        // With no lantern in either hand, the handler must leave both arms at the pose a plain
        // model computes.
        holder.method_6122(class_1268.field_5810, class_1799.field_8037);
        model = posed(holder);
        class_572<class_1309> untouched = new class_572<>();
        untouched.method_17087(holder, 1f, 1f, 0f, 0f, 0f);
        assertEquals(untouched.field_3401.field_3654, model.field_3401.field_3654);
        assertEquals(untouched.field_27433.field_3654, model.field_27433.field_3654);
    }
}
