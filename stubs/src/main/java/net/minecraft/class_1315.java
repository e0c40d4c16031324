// Stand-in for Minecraft's EntityData (spawn data handed through initialize).
package net.minecraft;

public interface class_1315 {
}
