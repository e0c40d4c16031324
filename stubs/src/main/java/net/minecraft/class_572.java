// Stand-in for Minecraft's BipedEntityModel: the arms that setAngles poses.
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();

    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Poses only the arm pitch; the game's setAngles also moves the head, body and legs.
        float swing = (float) Math.cos(limbAngle * 0.6662F) * limbDistance;
        field_3401.field_3654 = swing;
        field_27433.field_3654 = -swing;
    }
}
