// Stand-in for Tensura's TensuraAttributes: the resistance-degradation attribute.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.class_1320;
import net.minecraft.class_6880;

public final class TensuraAttributes {
    public static final class_6880<class_1320> RESISTANCE_DEGRADATION = new class_6880<>(new class_1320());
}
