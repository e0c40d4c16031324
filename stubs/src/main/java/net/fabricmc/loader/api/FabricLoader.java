// Stand-in for the Fabric Loader: reads every fabric.mod.json on the classpath and runs the mods' entrypoints; the game dir is -Dfabric.gameDir or the working directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private boolean started;

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath(); }

    public Path getConfigDir() { return getGameDir().resolve("config"); }

    /** Starts the game's mods once: every "main" entrypoint, then every "client" one. */
    public synchronized void invokeEntrypoints() {
        if (started) return;
        started = true;
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
            for (JsonObject mod : mods) {
                for (Object main : entrypoints(mod, "main")) ((ModInitializer) main).onInitialize();
            }
            for (JsonObject mod : mods) {
                // Client entrypoints run here in every environment; the real loader runs them only
                // on a physical client.
                for (Object client : entrypoints(mod, "client")) ((ClientModInitializer) client).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to start the mods", e);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(kind)) return out;
        for (JsonElement e : all.getAsJsonArray(kind)) {
            String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            // Each entry is built with Class.forName and its no-arg constructor, so a method or
            // field reference, which the real loader accepts, fails here.
            out.add(Class.forName(name).getDeclaredConstructor().newInstance());
        }
        return out;
    }
}
