// Stand-in for Minecraft's Blocks: the blocks this mod and its tests place.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 field_9987 = new class_2248("bedrock");
    public static final class_2248 field_10499 = new class_2248("barrier");
    public static final class_2248 field_10340 = new class_2248("stone");
}
