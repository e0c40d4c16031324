// Stand-in for Minecraft's Block: one default state and the item it drops.
package net.minecraft;

public class class_2248 {
    private final String name;
    private final class_2680 defaultState = new class_2680(this);
    private final class_1792 item = new class_1792(new class_1792.class_1793());

    public class_2248(String name) { this.name = name; }

    public class_2680 method_9564() { return defaultState; }

    public class_1792 method_8389() { return item; }

    @Override public String toString() { return name; }
}
