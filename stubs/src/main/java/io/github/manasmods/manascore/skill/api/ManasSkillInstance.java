// Stand-in for ManasCore's ManasSkillInstance: one learned skill with its NBT tag, mastery, per-mode cooldowns in seconds and an optional end time.
package io.github.manasmods.manascore.skill.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private class_2487 tag;
    private double mastery;
    private boolean dirty;
    /** Skill-clock tick at which each mode's cooldown ends. */
    private final Map<Integer, Long> coolDownEnds = new HashMap<>();
    /** Skill-clock tick at which a temporary skill is removed; -1 for a permanent one. */
    long removeTick = -1;

    public ManasSkillInstance(ManasSkill skill) { this.skill = skill; }

    public class_2960 getSkillId() { return skill.getRegistryName(); }

    public class_2487 getTag() { return tag; }

    public class_2487 getOrCreateTag() {
        if (tag == null) tag = new class_2487();
        return tag;
    }

    public void markDirty() { dirty = true; }

    public boolean isTemporarySkill() { return removeTick >= 0; }

    public boolean isSubInstance() { return false; }

    public double getMastery() { return mastery; }

    public void addMasteryPoint(class_1309 entity) { addMasteryPoint(entity, 1.0); }

    public void addMasteryPoint(class_1309 entity, double points) {
        mastery = Math.min(skill.getMaxMastery(), mastery + points);
        markDirty();
    }

    /** Seconds left on the mode's cooldown, rounded up. */
    public int getCoolDown(int mode) {
        long left = coolDownEnds.getOrDefault(mode, 0L) - SkillAPI.clock();
        return left <= 0 ? 0 : (int) ((left + 19) / 20);
    }

    public boolean onCoolDown(int mode) { return getCoolDown(mode) > 0; }

    public void setCoolDown(int seconds, int mode) {
        coolDownEnds.put(mode, SkillAPI.clock() + seconds * 20L);
        markDirty();
    }

    /** The skill key pressed in the given mode. */
    public void onPressed(class_1309 entity, int keyNumber, int mode) { skill.onPressed(this, entity, keyNumber, mode); }
}
