/*
 * Registers the Soul Lantern item once and keeps the returned instance in a static field that
 * other code compares stacks against.
 */
package com.dalrorio.tensuraskilled.registry;

import com.dalrorio.tensuraskilled.item.SoulLanternItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Addon items — the Soul Lantern.
 */
public final class ModItems {

    /**
     * Null until register() has run, so lantern checks must come after registration.
     */
    public static class_1792 SOUL_LANTERN;

    private ModItems() {}

    public static void register() {
        SOUL_LANTERN = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("tensura_skilled", "soul_lantern"),
                new SoulLanternItem(new class_1792.class_1793().method_7889(1)));
    }
}
