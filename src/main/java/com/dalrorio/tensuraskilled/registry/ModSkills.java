/*
 * Registers the Collector skill with ManasCore under tensura_skilled:collector, passing a
 * constructor reference so that the registry builds the skill itself.
 */
package com.dalrorio.tensuraskilled.registry;

import com.dalrorio.tensuraskilled.skill.Collector;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.class_2960;

/**
 * Registers the Collector unique skill with ManasCore.
 */
public class ModSkills {

    public static void register() {
        SkillAPI.getSkillRegistry().register(
                class_2960.method_60655("tensura_skilled", "collector"),
                Collector::new);
    }
}
