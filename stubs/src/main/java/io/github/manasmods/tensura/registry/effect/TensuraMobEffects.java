// Stand-in for Tensura's TensuraMobEffects: the spatial-blockade effect.
package io.github.manasmods.tensura.registry.effect;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_6880;

public final class TensuraMobEffects {
    public static final class_1291 SPATIAL_BLOCKADE = new class_1291();
    private static final Map<class_1291, class_6880<class_1291>> REFERENCES = new HashMap<>();

    public static class_6880<class_1291> getReference(class_1291 effect) {
        return REFERENCES.computeIfAbsent(effect, class_6880::new);
    }
}
