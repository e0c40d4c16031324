// Stand-in for Minecraft's Identifier: a namespaced id, "namespace:path".
package net.minecraft;

import java.util.Objects;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // Throws IllegalArgumentException, where the game throws InvalidIdentifierException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path" ("minecraft" when no namespace is given); null when invalid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        // ":stone" gives an empty namespace and so null here, where the game reads it as
        // minecraft:stone.
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        try {
            return method_60655(ns, id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() { return namespace; }

    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override public int hashCode() { return Objects.hash(namespace, path); }
}
