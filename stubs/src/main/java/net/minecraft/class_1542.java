// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private static final class_1299<class_1542> TYPE = new class_1299<>((t, w) -> null, "Item", 0.25, 0.25, java.util.Set.of());
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 method_6983() { return stack; }
}
