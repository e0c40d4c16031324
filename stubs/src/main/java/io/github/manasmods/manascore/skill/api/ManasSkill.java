// Stand-in for ManasCore's ManasSkill: a skill's registry name, display name, modes and press hook.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public abstract class ManasSkill {
    public class_2960 getRegistryName() { return SkillAPI.getSkillRegistry().getId(this); }

    /** The registry path in title case: "soul_eater" reads "Soul Eater". */
    public class_2561 getName() {
        StringBuilder name = new StringBuilder();
        for (String word : getRegistryName().method_12832().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    public ManasSkillInstance createDefaultInstance() { return new ManasSkillInstance(this); }

    public int getMaxMastery() { return 100; }

    public int getModes(ManasSkillInstance instance) { return 1; }

    public String getModeId(ManasSkillInstance instance, int mode) { return "default"; }

    public int nextMode(class_1309 entity, ManasSkillInstance instance, int mode, boolean backwards) { return 0; }

    public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) { }
}
