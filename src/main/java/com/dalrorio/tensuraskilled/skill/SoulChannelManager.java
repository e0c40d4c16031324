package com.dalrorio.tensuraskilled.skill;

import com.dalrorio.tensuraskilled.ModConfig;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Timed channel a caster runs on a target before it is sealed into the Soul Arena.
 *
 * While the channel runs the target is held at its starting position (velocity zeroed,
 * mob AI disabled, short status effect reapplied every tick). The channel is interrupted
 * if the target gets farther than {@link #LEASH_RANGE} from the caster or if the caster
 * loses health.
 */
public final class SoulChannelManager {

    /** 40 ticks = 2 seconds. */
    public static final int CHANNEL_TICKS = 40;
    /** Maximum channel distance in blocks. */
    public static final double LEASH_RANGE = 12.0;

    /**
     * Anchor position and starting health are captured once at start; every later check compares
     * against these values.
     */
    private static final class State {
        final UUID targetId;
        final class_5321<class_1937> dim;
        final double lx, ly, lz;
        final float startHealth;
        final boolean originalNoAi;
        final ManasSkillInstance instance; // may be null
        int ticksLeft = CHANNEL_TICKS;

        State(UUID targetId, class_5321<class_1937> dim, double lx, double ly, double lz,
              float startHealth, boolean originalNoAi, ManasSkillInstance instance) {
            this.targetId = targetId; this.dim = dim;
            this.lx = lx; this.ly = ly; this.lz = lz;
            this.startHealth = startHealth; this.originalNoAi = originalNoAi;
            this.instance = instance;
        }
    }

    /**
     * Keyed by caster id, so each caster runs at most one channel at a time.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();

    private SoulChannelManager() {}

    public static boolean isActive(UUID casterId) {
        return ACTIVE.containsKey(casterId);
    }

    /** Begin channeling {@code target} against {@code caster}. Freezes the target immediately. */
    public static void start(class_1309 caster, class_1309 target, ManasSkillInstance instance) {
        // Saved so unfreeze restores the mob's own no-AI flag rather than clearing it; a mob that
        // already had no AI keeps it.
        boolean originalNoAi = target instanceof class_1308 mob && mob.method_5987();
        // A target another channel already froze keeps the flag that channel saved.
        for (State other : ACTIVE.values()) if (other.targetId.equals(target.method_5667())) originalNoAi = other.originalNoAi;
        // The dimension comes from the caster, and each tick both entities are looked up only in
        // that level, so a target elsewhere resolves to null and the channel is dropped.
        State st = new State(target.method_5667(), caster.method_37908().method_27983(),
                target.method_23317(), target.method_23318(), target.method_23321(),
                caster.method_6032(), originalNoAi, instance);
        ACTIVE.put(caster.method_5667(), st);
        freeze(target, st.lx, st.ly, st.lz);
        caster.method_43496(class_2561.method_43470(
                "§b[Collector]§r Channeling... target: §e" + target.method_5477().getString()
                        + "§r §8(2s)"));
    }

    /** Called once per server tick: validates state, completes channels. */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Map.Entry<UUID, State>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, State> e = it.next();
            State st = e.getValue();
            class_3218 level = server.method_3847(st.dim);
            // If the level is gone, the channel is dropped without releasing the target.
            if (level == null) { it.remove(); continue; }
            class_1309 caster = asLiving(level.method_14190(e.getKey()));
            class_1309 target = asLiving(level.method_14190(st.targetId));
            // A missing or dead caster still releases the target before the channel is dropped.
            if (caster == null || !caster.method_5805()) {
                if (target != null) unfreeze(target, st.originalNoAi);
                it.remove();
                continue;
            }
            if (target == null || !target.method_5805()) { it.remove(); continue; }

            // Interrupt: target out of leash range
            if (caster.method_5739(target) > LEASH_RANGE) {
                unfreeze(target, st.originalNoAi);
                caster.method_43496(class_2561.method_43470("§7[Collector] Channel interrupted: target got away."));
                it.remove();
                continue;
            }
            // Interrupt: caster took damage
            if (caster.method_6032() < st.startHealth - 0.01f) {
                unfreeze(target, st.originalNoAi);
                caster.method_43496(class_2561.method_43470("§7[Collector] Channel interrupted: you took damage."));
                it.remove();
                continue;
            }

            // Re-freezing every tick snaps the target back to the anchor. The countdown runs only
            // after all checks pass, so completion needs 40 uninterrupted ticks after start.
            freeze(target, st.lx, st.ly, st.lz);
            st.ticksLeft--;
            if (st.ticksLeft <= 0) {
                complete(caster, target, st);
                it.remove();
            }
        }
    }

    private static void complete(class_1309 caster, class_1309 target, State st) {
        // The target is released before being handed to the arena. Cooldown and mastery are
        // applied only when a skill instance was given.
        unfreeze(target, st.originalNoAi);
        if (st.instance != null) {
            st.instance.setCoolDown(ModConfig.arenaCooldownSeconds, Collector.MODE_ARENA);
            st.instance.addMasteryPoint(caster);
        }
        caster.method_43496(class_2561.method_43470(
                "§a[Collector]§r Channel complete — §e" + target.method_5477().getString() + "§r sealed!"));
        SoulArena.start(caster, target, st.instance);
    }

    private static class_1309 asLiving(class_1297 e) {
        return e instanceof class_1309 le ? le : null;
    }

    private static void freeze(class_1309 target, double lx, double ly, double lz) {
        target.method_18800(0, 0, 0);
        if (target instanceof class_1308 mob) { mob.method_5980(null); mob.method_5977(true); }
        // Players are repositioned through their connection so their client moves too; other
        // entities have their position set directly.
        if (target instanceof class_3222 sp) sp.field_13987.method_14363(lx, ly, lz, sp.method_36454(), sp.method_36455());
        else target.method_5859(lx, ly, lz);
        target.field_6037 = true;
        target.method_6092(new class_1293(class_1294.field_5912, 15, 0)); // 15-tick effect, refreshed each tick
    }

    private static void unfreeze(class_1309 target, boolean originalNoAi) {
        if (target instanceof class_1308 mob) mob.method_5977(originalNoAi);
        // The status effect from freeze() is left to expire on its own within 15 ticks.
    }
}
