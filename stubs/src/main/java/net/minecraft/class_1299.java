// Stand-in for Minecraft's EntityType: name, size, tags it is in, and a factory for fresh entities.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> field_6097 = new class_1299<>((t, w) -> null, "Player", 0.6, 1.8, Set.of());

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final String name;
    private final double width, height;
    private final Set<class_6862<class_1299<?>>> tags;

    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, String name, double width, double height,
                      Set<class_6862<class_1299<?>>> tags) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
        this.tags = tags;
    }

    /** A new entity of this type in the world, not spawned. */
    public T method_5883(class_1937 world) { return factory.apply(this, world); }

    public class_5250 method_5897() { return class_2561.method_43470(name); }

    public boolean method_20210(class_6862<class_1299<?>> tag) { return tags.contains(tag); }

    double width() { return width; }

    double height() { return height; }
}
