// Stand-in for Tensura's Skill: a ManasCore skill with a Tensura skill type, costs and an icon.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class Skill extends ManasSkill {
    private final SkillType type;

    public Skill(SkillType type) { this.type = type; }

    public SkillType getType() { return type; }

    public double getDefaultAcquiringMagiculeCost() { return 0; }

    public double getMagiculeCost(class_1309 entity, ManasSkillInstance instance, int mode) { return 0; }

    public class_2960 getSkillIcon() { return null; }

    public enum SkillType { COMMON, EXTRA, INTRINSIC, RESISTANCE, UNIQUE, ULTIMATE }
}
