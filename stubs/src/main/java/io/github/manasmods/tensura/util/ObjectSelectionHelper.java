// Stand-in for Tensura's ObjectSelectionHelper: the living entity under the caster's look ray.
package io.github.manasmods.tensura.util;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class ObjectSelectionHelper {
    /** The nearest living entity, other than the caster, whose box the look ray from the eyes enters within range. */
    public static class_1309 getTargetingEntity(class_1309 caster, double range, boolean includeSpectators) {
        class_243 look = caster.method_5720();
        double x = caster.method_23317(), y = caster.method_23320(), z = caster.method_23321();
        class_238 reach = new class_238(x, y, z, x + look.field_1352 * range, y + look.field_1351 * range, z + look.field_1350 * range).method_1014(1);
        class_1309 best = null;
        double bestDist = range;
        for (class_1309 e : caster.method_37908().method_18467(class_1309.class, reach)) {
            if (e == caster || !e.method_5805()) continue;
            double d = e.method_5829().rayHit(x, y, z, look);
            if (d >= 0 && d <= bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }
}
