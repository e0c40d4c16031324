// Stand-in for Minecraft's EntityAttributeInstance: a base value (0) and its modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** Base 0 plus every ADD_VALUE modifier. */
    public double method_6194() {
        return modifiers.values().stream().mapToDouble(class_1322::value).sum();
    }
}
