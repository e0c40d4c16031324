// Stand-in for Tensura's SkillHelper: learning a skill for good, or for a number of seconds.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.class_1309;

public final class SkillHelper {
    /** True only when the skill was newly learned. */
    public static boolean learnSkill(class_1309 entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(skill.createDefaultInstance(), 0);
    }

    /** Learns the skill for the given seconds; it is gone when they are up. */
    public static boolean learnSkill(class_1309 entity, ManasSkill skill, int seconds) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(skill.createDefaultInstance(), Math.max(1, seconds));
    }
}
