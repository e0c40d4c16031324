package com.dalrorio.tensuraskilled.skill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks timed skill copies; one tracked copy per player, a new copy replaces the
 * tracked one.
 *
 * The copy itself is learned through Tensura's {@link SkillHelper} with a duration.
 * The tick sweep only watches for the copied skill disappearing (notifying the player)
 * or the safety timer running out, and then stops tracking. It does not remove skills.
 */
public final class TempCopyManager {

    private static final class Active {
        final class_2960 skillId;
        int safetyTicks;
        Active(class_2960 skillId, int safetyTicks) { this.skillId = skillId; this.safetyTicks = safetyTicks; }
    }

    private static final Map<UUID, Active> ACTIVE = new HashMap<>();

    private TempCopyManager() {}

    public static boolean hasActive(UUID playerId) {
        return ACTIVE.containsKey(playerId);
    }

    /** Learn {@code skill} for {@code seconds} (replacing any tracked copy). */
    public static void start(class_3222 player, ManasSkill skill, int seconds) {
        SkillHelper.learnSkill(player, skill, seconds);
        // Safety timer is the copy duration in ticks plus a 60-tick margin, e.g. 10 seconds gives
        // 260 ticks. Replacing the entry only stops tracking the previous copy.
        ACTIVE.put(player.method_5667(), new Active(skill.getRegistryName(), seconds * 20 + 60));
    }

    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Map.Entry<UUID, Active>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Active> e = it.next();
            class_3222 p = server.method_3760().method_14602(e.getKey());
            // An offline player is dropped without any message.
            if (p == null) { it.remove(); continue; }
            Active a = e.getValue();
            boolean gone = SkillAPI.getSkillsFrom(p).getSkill(a.skillId).isEmpty();
            // The skill check runs first, so the counter is not decremented on the tick the skill
            // vanishes. The message is sent only when the skill disappeared, not when the timer
            // expires.
            if (gone || --a.safetyTicks <= 0) {
                if (gone) p.method_43496(class_2561.method_43470("§7[Collector] Your borrowed skill faded."));
                it.remove();
            }
        }
    }
}
