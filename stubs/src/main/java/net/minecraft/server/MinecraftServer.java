// Stand-in for Minecraft's MinecraftServer: the overworld plus one world per dimension JSON on the classpath, players, and the tick.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer implements Executor {
    public static final class_5321<class_1937> OVERWORLD =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    private static final Pattern DIMENSION = Pattern.compile("data/([a-z0-9_.-]+)/dimension/([a-z0-9_./-]+)\\.json");

    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();

    /** Loads the datapacks' dimensions from the classpath. */
    public MinecraftServer() {
        this(MinecraftServer.class.getClassLoader());
    }

    /** Loads the dimensions that the given class loader's datapacks hold. */
    public MinecraftServer(ClassLoader datapacks) {
        // Only the overworld is built in; the game also creates the Nether and the End.
        worlds.put(OVERWORLD, new class_3218(this, OVERWORLD));
        try {
            for (URL url : Collections.list(datapacks.getResources("data"))) {
                if (url.getProtocol().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(URI.create(url.toString().replaceFirst("!.*", "")), Map.of())) {
                        loadDimensions(jar.getPath("/"));
                    }
                } else {
                    loadDimensions(Path.of(url.toURI()).getParent());
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the datapacks", e);
        }
    }

    private void loadDimensions(Path root) {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            files.forEach(f -> {
                Matcher m = DIMENSION.matcher(root.relativize(f).toString().replace('\\', '/'));
                if (!m.matches()) return;
                // Only the file path is used and the JSON is never read; the game builds each
                // world from its contents.
                class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(m.group(1), m.group(2)));
                worlds.put(key, new class_3218(this, key));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(OVERWORLD); }

    public class_3324 method_3760() { return playerManager; }

    /** Runs the task now: every caller here is on the server thread. */
    @Override public void execute(Runnable task) { task.run(); }

    /** One tick: world time and the skill clock advance, then END_SERVER_TICK fires. */
    public void tick() {
        for (class_3218 world : worlds.values()) world.tickTime();
        SkillAPI.tickClock();
        // Only END_SERVER_TICK fires; Fabric also fires START_SERVER_TICK and the per-world
        // START_WORLD_TICK and END_WORLD_TICK events.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
