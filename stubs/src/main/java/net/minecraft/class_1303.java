// Stand-in for Minecraft's ExperienceOrbEntity: an amount of XP lying in the world.
package net.minecraft;

public class class_1303 extends class_1297 {
    private static final class_1299<class_1303> TYPE = new class_1299<>((t, w) -> null, "Experience Orb", 0.5, 0.5, java.util.Set.of());
    private final int amount;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        super(TYPE, world);
        this.amount = amount;
        method_5814(x, y, z);
    }

    public int method_5919() { return amount; }
}
