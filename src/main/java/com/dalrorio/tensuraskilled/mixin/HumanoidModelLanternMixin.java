package com.dalrorio.tensuraskilled.mixin;

import com.dalrorio.tensuraskilled.registry.ModItems;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the Soul Lantern is held, force the ARM THAT IS HOLDING IT straight forward.
 * The other arm is left untouched.
 *
 * Injects at the TAIL of the humanoid model's setupAnim and overwrites the arm pitch/yaw/
 * roll, so our pose wins regardless of how vanilla set the arms.
 */
@Mixin(class_572.class)
public abstract class HumanoidModelLanternMixin {

    /**
     * The pitch is -π/2 radians (-90°), so the arm points straight ahead from the shoulder.
     */
    private static final float ARM_FORWARD_X_ROT = (float) (-Math.PI / 2D); // straight out

    @Shadow public class_630 field_3401;
    @Shadow public class_630 field_27433;

    @Inject(
            method = "method_17087",
            at = @At("TAIL"))
    private void tensuraSkilled$lanternArmPose(class_1309 entity, float limbSwing,
                                               float limbSwingAmount, float ageInTicks,
                                               float netHeadYaw, float headPitch,
                                               CallbackInfo ci) {
        // The main hand is checked first. When both hands hold a lantern, only the main-hand side
        // is posed.
        boolean mainHolds = entity.method_6047().method_31574(ModItems.SOUL_LANTERN);
        boolean offHolds = entity.method_6079().method_31574(ModItems.SOUL_LANTERN);
        if (!mainHolds && !offHolds) return;

        // The arm holding the lantern: main -> main-arm side, off -> opposite side;
        // the main hand wins when both hands hold one.
        class_1306 mainArm = entity.method_6068();
        // In the off-hand case the lantern arm is the side opposite the main arm. So it is right
        // exactly when the main arm is the other value.
        boolean holdRight = mainHolds ? (mainArm == class_1306.field_6183) : (mainArm == class_1306.field_6182);
        class_630 arm = holdRight ? this.field_3401 : this.field_27433;

        // All three rotations are overwritten, not just pitch, so vanilla walking swing and
        // bobbing leave no trace on this arm.
        arm.field_3654 = ARM_FORWARD_X_ROT;
        arm.field_3675 = 0.0F;
        arm.field_3674 = 0.0F;
    }
}
