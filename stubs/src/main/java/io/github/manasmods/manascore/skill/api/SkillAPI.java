// Stand-in for ManasCore's SkillAPI: the skill registry, each entity's learned skills, and the clock that cooldowns and temporary skills run on.
package io.github.manasmods.manascore.skill.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public final class SkillAPI {
    private static final SkillRegistry REGISTRY = new SkillRegistry();
    private static final Map<class_1297, Skills> STORAGES = new WeakHashMap<>();
    private static long clock;

    public static SkillRegistry getSkillRegistry() { return REGISTRY; }

    public static Skills getSkillsFrom(class_1297 entity) { return STORAGES.computeIfAbsent(entity, e -> new Skills()); }

    public static long clock() { return clock; }

    /** One server tick passes. */
    public static void tickClock() { clock++; }

    public static final class SkillRegistry {
        private final Map<class_2960, ManasSkill> skills = new HashMap<>();
        private final Map<ManasSkill, class_2960> ids = new HashMap<>();

        public <T extends ManasSkill> T register(class_2960 id, Supplier<T> factory) {
            if (skills.containsKey(id)) throw new IllegalStateException("Duplicate skill: " + id);
            T skill = factory.get();
            skills.put(id, skill);
            ids.put(skill, id);
            return skill;
        }

        public ManasSkill get(class_2960 id) { return skills.get(id); }

        public class_2960 getId(ManasSkill skill) { return ids.get(skill); }
    }

    /** One entity's learned skills, one instance per skill id; temporary ones vanish when their time is up. */
    public static final class Skills {
        private final Map<class_2960, ManasSkillInstance> learned = new LinkedHashMap<>();

        private void expire() { learned.values().removeIf(i -> i.isTemporarySkill() && i.removeTick <= clock); }

        public Optional<ManasSkillInstance> getSkill(class_2960 id) {
            expire();
            return Optional.ofNullable(learned.get(id));
        }

        public Collection<ManasSkillInstance> getLearnedSkills() {
            expire();
            return new ArrayList<>(learned.values());
        }

        /** False when the skill is already learned. A temporary instance lasts the given seconds. */
        public boolean learnSkill(ManasSkillInstance instance, int seconds) {
            expire();
            if (learned.containsKey(instance.getSkillId())) return false;
            if (seconds > 0) instance.removeTick = clock + seconds * 20L;
            learned.put(instance.getSkillId(), instance);
            return true;
        }
    }
}
