/*
 * Registers two server-to-client payloads that carry a compound tag and three client-to-server
 * action payloads. Each action receiver queues its work on the server, looks up the player's
 * Collector instance and drops the request when there is none. openResearch and openClone build a
 * tag snapshot from Collector soul data and ModConfig and send it to the client, which opens the
 * matching screen. A successful research action resends the research snapshot so the open screen
 * shows the new state. Name and type helpers fall back when an id cannot be resolved.
 */
package com.dalrorio.tensuraskilled.network;

import com.dalrorio.tensuraskilled.ModConfig;
import com.dalrorio.tensuraskilled.skill.Collector;
import com.dalrorio.tensuraskilled.skill.TempCopyManager;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Fabric payload registration + server receivers.
 */
public final class ModNetworking {

    private ModNetworking() { }

    /**
     * Must run before any of these payloads is sent or received, since their types and codecs are
     * registered here.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenResearchPayload.TYPE, OpenResearchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenClonePayload.TYPE, OpenClonePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResearchActionPayload.TYPE, ResearchActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CopyActionPayload.TYPE, CopyActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CloneActionPayload.TYPE, CloneActionPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ResearchActionPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The player is read from the context first, and the Collector work is then queued
            // with server().execute.
            context.server().execute(() -> {
                ManasSkillInstance instance = Collector.getInstance(player);
                if (instance == null) return;
                // Only a true result from researchType triggers a fresh OpenResearchPayload; a
                // false result sends nothing back.
                if (Collector.researchType(player, instance, payload.typeId())) {
                    // refresh open research screen with updated unlock states
                    openResearch(player);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(CopyActionPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                ManasSkillInstance instance = Collector.getInstance(player);
                if (instance == null) return;
                // Forwards the type and skill pair that SkillSelectScreen sends when a row is
                // pressed.
                Collector.tempCopy(player, instance, payload.typeId(), payload.skillId());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(CloneActionPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                ManasSkillInstance instance = Collector.getInstance(player);
                if (instance == null) return;
                // Unlike research, nothing is resent after a clone, so the client's clone screen
                // is not refreshed from here.
                Collector.cloneType(player, instance, payload.typeId());
            });
        });
    }

    // ---------- opening the research screen ----------

    public static void openResearch(class_3222 player) {
        ManasSkillInstance instance = Collector.getInstance(player);
        // Without a Collector instance nothing is sent, so the client never opens the screen.
        if (instance == null) return;
        ServerPlayNetworking.send(player, new OpenResearchPayload(buildData(player, instance)));
    }

    /**
     * The root holds config values plus a "types" list with one entry per soul map entry, in
     * getAllSouls iteration order. Each entry carries its own "skills" list of id, name and type
     * compounds, which SkillSelectScreen reads back.
     */
    private static class_2487 buildData(class_3222 player, ManasSkillInstance instance) {
        class_2487 root = new class_2487();
        root.method_10569("threshold", ModConfig.soulThreshold);
        root.method_10569("tempSeconds", ModConfig.tempCopySeconds);
        root.method_10556("copyUniqueTemp", ModConfig.copyUniqueSkillsTemporary);
        // Keyed by the player's method_5667 value, the same value that is passed to
        // TempCopyManager.
        root.method_10556("hasActiveCopy", TempCopyManager.hasActive(player.method_5667()));

        class_2499 types = new class_2499();
        for (Map.Entry<String, Integer> e : Collector.getAllSouls(instance).entrySet()) {
            String typeId = e.getKey();
            class_2487 t = new class_2487();
            t.method_10582("id", typeId);
            t.method_10582("name", displayName(typeId));
            t.method_10569("count", e.getValue());
            t.method_10556("dueled", Collector.isHarvested(instance, typeId));
            t.method_10556("researched", Collector.isResearched(instance, typeId));

            class_2499 skills = new class_2499();
            for (String skillId : Collector.getSkillsOf(instance, typeId)) {
                class_2487 s = new class_2487();
                s.method_10582("id", skillId);
                s.method_10582("name", skillName(skillId));
                s.method_10582("type", skillType(skillId));
                skills.add(s);
            }
            t.method_10566("skills", skills);
            types.add(t);
        }
        root.method_10566("types", types);
        return root;
    }

    // ---------- opening the clone configuration screen ----------

    public static void openClone(class_3222 player) {
        ManasSkillInstance instance = Collector.getInstance(player);
        if (instance == null) return;
        ServerPlayNetworking.send(player, new OpenClonePayload(buildCloneData(player, instance)));
    }

    /**
     * Lists only types that are researched and for which cloneBlockReason returns null, so every
     * listed entry has "clonable" set to true; "cloneCount" and "maxClones" let the client compare
     * the current count with the limit.
     */
    private static class_2487 buildCloneData(class_3222 player, ManasSkillInstance instance) {
        class_2487 root = new class_2487();
        root.method_10569("maxClones", ModConfig.maxClones);
        root.method_10569("cloneCount", Collector.cloneCount(player, instance));

        class_2499 types = new class_2499();
        for (Map.Entry<String, Integer> e : Collector.getAllSouls(instance).entrySet()) {
            String typeId = e.getKey();
            if (!Collector.isResearched(instance, typeId)) continue;
            if (Collector.cloneBlockReason(player.method_51469(), typeId) != null) continue;
            class_2487 t = new class_2487();
            t.method_10582("id", typeId);
            t.method_10582("name", displayName(typeId));
            t.method_10569("count", e.getValue());
            t.method_10556("clonable", true);
            types.add(t);
        }
        root.method_10566("types", types);
        return root;
    }

    private static String displayName(String typeId) {
        // Any id with the "player:" prefix shows as "Player" and skips the registry lookup.
        if (typeId.startsWith("player:")) return "Player";
        // An id that fails to parse, or that names no registered entity type, is shown as the raw
        // id.
        class_2960 rl = class_2960.method_12829(typeId);
        if (rl != null) {
            class_1299<?> et = class_7923.field_41177.method_17966(rl).orElse(null);
            if (et != null) return et.method_5897().getString();
        }
        return typeId;
    }

    private static String skillName(String skillId) {
        class_2960 rl = class_2960.method_12829(skillId);
        if (rl != null) {
            // Falls back to the raw id when parsing fails or the registry has no skill under it.
            ManasSkill skill = SkillAPI.getSkillRegistry().get(rl);
            if (skill != null) return skill.getName().getString();
        }
        return skillId;
    }

    private static String skillType(String skillId) {
        class_2960 rl = class_2960.method_12829(skillId);
        if (rl != null) {
            ManasSkill skill = SkillAPI.getSkillRegistry().get(rl);
            // Only Skill instances carry a type; their enum name, such as "UNIQUE", is what
            // SkillSelectScreen matches in isTopTier and colorFor.
            if (skill instanceof Skill s) return s.getType().name();
        }
        return "";
    }

    // ---------- payloads ----------

    public record OpenResearchPayload(class_2487 data) implements class_8710 {
        /**
         * Each payload's identifier must be unique and identical on both sides, because
         * registration and receivers look payloads up by TYPE.
         */
        public static final class_8710.class_9154<OpenResearchPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("tensura_skilled", "open_research"));
        /**
         * Writes the single tag field with field_48556 and rebuilds the record from it through the
         * constructor on decode.
         */
        public static final class_9139<class_9129, OpenResearchPayload> CODEC =
                class_9139.method_56434(class_9135.field_48556, OpenResearchPayload::data, OpenResearchPayload::new);
        /**
         * Returns the same TYPE that register() used, which links instances of this record to
         * their registered codec.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ResearchActionPayload(String typeId) implements class_8710 {
        public static final class_8710.class_9154<ResearchActionPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("tensura_skilled", "research_action"));
        /**
         * One string field, the soul type id chosen on the research screen.
         */
        public static final class_9139<class_9129, ResearchActionPayload> CODEC =
                class_9139.method_56434(class_9135.field_48554, ResearchActionPayload::typeId, ResearchActionPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record CopyActionPayload(String typeId, String skillId) implements class_8710 {
        public static final class_8710.class_9154<CopyActionPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("tensura_skilled", "copy_action"));
        /**
         * typeId is written before skillId and read back in that same order, so the codec's
         * argument order defines the wire layout.
         */
        public static final class_9139<class_9129, CopyActionPayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, CopyActionPayload::typeId,
                        class_9135.field_48554, CopyActionPayload::skillId,
                        CopyActionPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record OpenClonePayload(class_2487 data) implements class_8710 {
        public static final class_8710.class_9154<OpenClonePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("tensura_skilled", "open_clone"));
        public static final class_9139<class_9129, OpenClonePayload> CODEC =
                class_9139.method_56434(class_9135.field_48556, OpenClonePayload::data, OpenClonePayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record CloneActionPayload(String typeId) implements class_8710 {
        public static final class_8710.class_9154<CloneActionPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("tensura_skilled", "clone_action"));
        /**
         * Same single-string layout as ResearchActionPayload, but under its own "clone_action"
         * identifier and receiver.
         */
        public static final class_9139<class_9129, CloneActionPayload> CODEC =
                class_9139.method_56434(class_9135.field_48554, CloneActionPayload::typeId, CloneActionPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
