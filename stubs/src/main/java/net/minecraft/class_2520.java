// Stand-in for Minecraft's NbtElement: a tag with a type id (8 string, 9 list, 10 compound).
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
