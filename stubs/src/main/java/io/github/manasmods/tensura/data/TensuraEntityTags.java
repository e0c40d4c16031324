// Stand-in for Tensura's TensuraEntityTags: the entity-type tags this mod reads.
package io.github.manasmods.tensura.data;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

public final class TensuraEntityTags {
    public static final class_6862<class_1299<?>> NO_SKILL_PLUNDER = tag("no_skill_plunder");
    public static final class_6862<class_1299<?>> CLONES = tag("clones");
    public static final class_6862<class_1299<?>> HERO_BOSS = tag("hero_boss");

    private static class_6862<class_1299<?>> tag(String path) {
        return new class_6862<>(null, class_2960.method_60655("tensura", path));
    }
}
