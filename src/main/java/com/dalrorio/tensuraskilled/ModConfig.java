/*
 * Holds the mod's settings as public static fields that start at their defaults, and load()
 * overwrites them from tensura_skilled.json in the Fabric config directory. load() applies each
 * known key only when it is present and clamps the numeric ones to a floor. It then calls save(),
 * which builds a JSON object from the current field values and writes it back pretty-printed.
 * Because of that round trip, missing keys are added to the file and out-of-range numbers are
 * replaced by their clamped values. Exceptions from reading or writing are logged as warnings
 * rather than passed to the caller.
 */
package com.dalrorio.tensuraskilled;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Config stored at {@code config/tensura_skilled.json}.
 * Missing file or keys simply keep the defaults.
 */
public final class ModConfig {

    // ---- Generic / EP ----
    public static boolean stealPermanentEpFromPlayers = true;

    // ---- Research / Copy (permanent) ----
    public static boolean copyUniqueSkillsPermanent = false;

    // ---- Temporary copy ----
    public static boolean copyUniqueSkillsTemporary = false;

    // ---- Souls ----
    public static int soulThreshold   = 10;
    /**
     * load() floors this at 1, as it does soulThreshold and summonSeconds, so a file value of 0 or
     * less becomes 1.
     */
    public static int tempCopySeconds = 1200;   // 20 minutes
    public static int summonSeconds   = 120;    // 2 minutes

    // ---- Arena ----
    public static int arenaCooldownSeconds = 1200;  // 20 minutes

    // ---- Clone (permanent soul spirits) ----
    public static int     cloneCooldownSeconds = 30;
    /**
     * load() floors this at 0 rather than 1, as it does arenaCooldownSeconds and
     * cloneCooldownSeconds, so 0 is kept as a valid setting.
     */
    public static int     researchCooldownSeconds = 0;
    public static boolean allowCloneBosses     = false;
    public static boolean allowCloneOtherworlders = false;
    /**
     * load() floors this at 0, so a file value such as -2 is stored and written back as 0.
     */
    public static int     maxClones   = 3;
    /** Entity-type ids that can never be cloned. */
    public static Set<String> cloneBlacklist = new HashSet<>();

    /**
     * Pretty printing keeps the file readable, since save() rewrites it each time load()
     * completes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ModConfig() {}

    /** Reads the config from disk (creates it with defaults if absent). */
    public static void load() {
        // The file name is fixed and resolved inside the directory FabricLoader reports as the
        // config directory.
        Path path = FabricLoader.getInstance().getConfigDir().resolve("tensura_skilled.json");
        try {
            if (Files.exists(path)) {
                // Parses the whole file as one JSON object; malformed JSON throws into the catch,
                // and a null result skips the block so every field keeps its current value.
                JsonObject obj = GSON.fromJson(Files.readString(path), JsonObject.class);
                if (obj != null) {
                    // Each key is applied only if present. A value the getter cannot convert makes
                    // it throw, which jumps to the catch after earlier keys have already been
                    // applied and before save() runs.
                    if (obj.has("stealPermanentEpFromPlayers")) stealPermanentEpFromPlayers = obj.get("stealPermanentEpFromPlayers").getAsBoolean();
                    if (obj.has("copyUniqueSkillsPermanent"))   copyUniqueSkillsPermanent   = obj.get("copyUniqueSkillsPermanent").getAsBoolean();
                    if (obj.has("copyUniqueSkillsTemporary"))   copyUniqueSkillsTemporary   = obj.get("copyUniqueSkillsTemporary").getAsBoolean();
                    // Worked example: soulThreshold 0 in the file becomes max(1, 0) = 1, and the
                    // save() below writes 1 back.
                    if (obj.has("soulThreshold"))               soulThreshold   = Math.max(1, obj.get("soulThreshold").getAsInt());
                    if (obj.has("tempCopySeconds"))             tempCopySeconds = Math.max(1, obj.get("tempCopySeconds").getAsInt());
                    if (obj.has("summonSeconds"))               summonSeconds   = Math.max(1, obj.get("summonSeconds").getAsInt());
                    if (obj.has("arenaCooldownSeconds"))        arenaCooldownSeconds = Math.max(0, obj.get("arenaCooldownSeconds").getAsInt());
                    if (obj.has("cloneCooldownSeconds"))        cloneCooldownSeconds = Math.max(0, obj.get("cloneCooldownSeconds").getAsInt());
                    if (obj.has("researchCooldownSeconds"))     researchCooldownSeconds = Math.max(0, obj.get("researchCooldownSeconds").getAsInt());
                    if (obj.has("allowCloneBosses"))            allowCloneBosses = obj.get("allowCloneBosses").getAsBoolean();
                    if (obj.has("allowCloneOtherworlders"))     allowCloneOtherworlders = obj.get("allowCloneOtherworlders").getAsBoolean();
                    if (obj.has("maxClones"))                   maxClones = Math.max(0, obj.get("maxClones").getAsInt());
                    // The blacklist is replaced rather than merged, and only when the key holds an
                    // array; a non-array value leaves the existing entries untouched.
                    if (obj.has("cloneBlacklist") && obj.get("cloneBlacklist").isJsonArray()) {
                        cloneBlacklist.clear();
                        for (JsonElement el : obj.getAsJsonArray("cloneBlacklist")) cloneBlacklist.add(el.getAsString());
                    }
                }
            }
            // Runs whether or not the file existed, so the first start creates it with all
            // defaults. A read failure skips this call, so a broken file stays as it was.
            save(path); // write back so the file shows every option
        } catch (Exception e) {
            TensuraSkilled.LOGGER.warn("[Tensura: Skilled] Failed to read config, using defaults: {}", e.toString());
        }
    }

    /**
     * Writes every field under the same key names load() reads, so the output reads back to the
     * same values.
     */
    private static void save(Path path) {
        try {
            JsonObject obj = new JsonObject();
            obj.addProperty("stealPermanentEpFromPlayers", stealPermanentEpFromPlayers);
            obj.addProperty("copyUniqueSkillsPermanent", copyUniqueSkillsPermanent);
            obj.addProperty("copyUniqueSkillsTemporary", copyUniqueSkillsTemporary);
            obj.addProperty("soulThreshold", soulThreshold);
            obj.addProperty("tempCopySeconds", tempCopySeconds);
            obj.addProperty("summonSeconds", summonSeconds);
            obj.addProperty("arenaCooldownSeconds", arenaCooldownSeconds);
            obj.addProperty("cloneCooldownSeconds", cloneCooldownSeconds);
            obj.addProperty("researchCooldownSeconds", researchCooldownSeconds);
            obj.addProperty("allowCloneBosses", allowCloneBosses);
            obj.addProperty("allowCloneOtherworlders", allowCloneOtherworlders);
            obj.addProperty("maxClones", maxClones);
            JsonArray blacklist = new JsonArray();
            // Entries come out in HashSet iteration order, which may differ from their order in
            // the file, and an id repeated in the file appears once.
            for (String s : cloneBlacklist) blacklist.add(s);
            obj.add("cloneBlacklist", blacklist);

            // Creates the config directory if needed; a path with no parent skips this step.
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(obj));
        } catch (Exception e) {
            // A failed write is only logged, and the in-memory values stay in effect for this run.
            TensuraSkilled.LOGGER.warn("[Tensura: Skilled] Failed to write config: {}", e.toString());
        }
    }
}
