// Stand-in for Minecraft's World: a dimension holding entities by UUID, blocks (air where unset) and the time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class class_1937 {
    private final class_5321<class_1937> key;
    protected final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private long time;

    public class_1937(class_5321<class_1937> key) { this.key = key; }

    public class_5321<class_1937> method_27983() { return key; }

    public long method_8510() { return time; }

    public void tickTime() { time++; }

    /**
     * Fixed false here, while Minecraft's World reports true on the client.
     */
    public boolean method_8608() { return false; }

    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Flags are ignored, so no neighbour updates or block entity changes happen.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos.method_10062(), state);
        return true;
    }

    /** Sets the block to air; with drop, its item falls at the block's centre. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Drops the block's own item instead of rolling its loot table as Minecraft does.
        if (drop) method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, new class_1799(state.method_26204().method_8389())));
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5667(), entity); }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> true);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }
}
