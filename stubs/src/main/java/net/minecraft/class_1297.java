// Stand-in for Minecraft's Entity: id, type, world, position, rotation, velocity and command tags.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    public boolean field_6037;
    private final class_1299<?> type;
    protected class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private final Set<String> commandTags = new HashSet<>();
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public boolean method_5805() { return !removed; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world instanceof class_3218 sw ? sw.method_8503() : null; }

    public class_1299<?> method_5864() { return type; }

    public UUID method_5667() { return uuid; }

    public class_5250 method_5477() { return type.method_5897(); }

    /** Chat to this entity; only players hear it. */
    public void method_43496(class_2561 message) { }

    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** The unit look vector from yaw and pitch, as the game computes it. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_23320() { return y + type.height() * 0.85; }

    public class_238 method_5829() {
        double half = type.width() / 2;
        return new class_238(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public Set<String> method_5752() { return commandTags; }

    public boolean method_5780(String tag) { return commandTags.add(tag); }

    /** Moves this entity to the target, across worlds when the target names another one. */
    public class_1297 method_5731(class_5454 target) {
        class_3218 dest = target.world();
        boolean across = dest != world;
        if (across && world != null) world.removeEntity(this);
        method_5808(target.pos().field_1352, target.pos().field_1351, target.pos().field_1350, target.yaw(), target.pitch());
        // The same object joins the destination world here, while Minecraft copies a non-player
        // entity into a new instance when it changes dimension.
        if (across) dest.method_8649(this);
        velocity = target.velocity();
        target.postDimensionTransition().onTransition(this);
        return this;
    }

    public void method_31472() {
        removed = true;
        if (world != null) world.removeEntity(this);
    }
}
