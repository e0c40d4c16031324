/*
 * Checks what the loader start registers and how ModConfig reads its JSON file. The first test
 * looks up the lantern item and Collector in their registries and passes each payload kind through
 * the registered payload types, then through a client receiver. The config tests point the
 * fabric.gameDir system property at a temporary folder, call ModConfig.load, and inspect both the
 * static fields and the file written back. The base class's resetConfig restores the fields after
 * each test, so values loaded here do not carry over.
 */
package com.dalrorio.tensuraskilled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.client.CloneScreen;
import com.dalrorio.tensuraskilled.item.SoulLanternItem;
import com.dalrorio.tensuraskilled.network.ModNetworking;
import com.dalrorio.tensuraskilled.skill.Collector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndConfigTest extends ModTestBase {

    @Test
    void loaderStartRegistersItemSkillPayloadsAndReceivers() {
        assertInstanceOf(SoulLanternItem.class,
                class_7923.field_41178.method_17966(class_2960.method_60655("tensura_skilled", "soul_lantern")).orElseThrow());
        assertInstanceOf(Collector.class, SkillAPI.getSkillRegistry().get(Collector.SKILL_ID));
        class_2487 data = new class_2487();
        data.method_10569("maxClones", 3);
        // The assertion expects what comes out of transmit to equal the data sent in, so the data
        // survives the round trip unchanged.
        assertEquals(data, PayloadTypeRegistry.playS2C().transmit(new ModNetworking.OpenResearchPayload(data)).data());
        // Payloads whose result is not checked must still pass through without throwing.
        PayloadTypeRegistry.playS2C().transmit(new ModNetworking.OpenClonePayload(data));
        PayloadTypeRegistry.playC2S().transmit(new ModNetworking.ResearchActionPayload("tensura:goblin"));
        PayloadTypeRegistry.playC2S().transmit(new ModNetworking.CloneActionPayload("tensura:goblin"));
        assertEquals(new ModNetworking.CopyActionPayload("tensura:goblin", "tensura:predator"),
                PayloadTypeRegistry.playC2S().transmit(new ModNetworking.CopyActionPayload("tensura:goblin", "tensura:predator")));
        // The client receiver opens the screen the server asks for.
        ServerPlayNetworking.send(player, new ModNetworking.OpenClonePayload(data));
        assertInstanceOf(CloneScreen.class, class_310.method_1551().field_1755);
    }

    private static void loadFrom(Path gameDir) {
        // The old value is restored in finally, so a load that throws cannot leave later tests
        // reading the temporary folder.
        String old = System.getProperty("fabric.gameDir");
        System.setProperty("fabric.gameDir", gameDir.toString());
        try {
            ModConfig.load();
        } finally {
            System.setProperty("fabric.gameDir", old);
        }
    }

    private static JsonObject written(Path gameDir) throws Exception {
        // Reads back the file that load writes under config/ in the given game folder.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/tensura_skilled.json"))).getAsJsonObject();
    }

    @Test
    void absentConfigIsWrittenWithEveryDefault(@TempDir Path dir) throws Exception {
        loadFrom(dir);
        JsonObject written = written(dir);
        // 13 keys, the same number as the fields that resetConfig restores.
        assertEquals(13, written.size());
        assertEquals(10, written.get("soulThreshold").getAsInt());
        assertEquals(1200, written.get("arenaCooldownSeconds").getAsInt());
        assertTrue(written.get("stealPermanentEpFromPlayers").getAsBoolean());
        assertTrue(written.getAsJsonArray("cloneBlacklist").isEmpty());
    }

    @Test
    void presentConfigIsReadWithFloorsAndMissingKeysWrittenBack(@TempDir Path dir) throws Exception {
        // A stale entry is added first to show that load replaces the blacklist instead of adding
        // to it.
        ModConfig.cloneBlacklist.add("tensura:old");
        Files.createDirectories(dir.resolve("config"));
        // Worked floors: soulThreshold 0 and tempCopySeconds -5 are raised to 1, while
        // cloneCooldownSeconds -1 and maxClones -2 are raised to 0. The duplicate goblin collapses
        // in the set.
        Files.writeString(dir.resolve("config/tensura_skilled.json"), "{\"soulThreshold\": 0, \"tempCopySeconds\": -5,"
                + " \"cloneCooldownSeconds\": -1, \"maxClones\": -2, \"allowCloneBosses\": true,"
                + " \"cloneBlacklist\": [\"tensura:goblin\", \"tensura:goblin\", \"tensura:orc\"]}");
        loadFrom(dir);
        JsonObject written = written(dir);
        assertEquals(1, ModConfig.soulThreshold);
        assertEquals(1, ModConfig.tempCopySeconds);
        assertEquals(0, ModConfig.cloneCooldownSeconds);
        assertEquals(0, ModConfig.maxClones);
        assertTrue(ModConfig.allowCloneBosses);
        assertEquals(Set.of("tensura:goblin", "tensura:orc"), ModConfig.cloneBlacklist);
        // Keys absent from the input, such as arenaCooldownSeconds, are written back with their
        // defaults, and present keys are written with their floored values.
        assertEquals(13, written.size());
        assertEquals(1200, written.get("arenaCooldownSeconds").getAsInt());
        assertEquals(1, written.get("soulThreshold").getAsInt());
    }

    @Test
    void malformedConfigKeepsDefaultsAndIsLeftAsItWas(@TempDir Path dir) throws Exception {
        // The JSON is cut off after a comma, so parsing fails.
        Path file = dir.resolve("config/tensura_skilled.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"soulThreshold\": 4,");
        loadFrom(dir);
        // The defaults stay in place and the file keeps its exact text.
        assertEquals(10, ModConfig.soulThreshold);
        assertEquals("{\"soulThreshold\": 4,", Files.readString(file));
        assertFalse(ModConfig.allowCloneBosses);
    }
}
