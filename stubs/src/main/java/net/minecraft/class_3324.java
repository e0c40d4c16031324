// Stand-in for Minecraft's PlayerManager: the players online.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_3324 {
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3222 method_14602(UUID id) { return players.get(id); }

    /** A player joins: online and spawned into their world. */
    public void method_14570(class_3222 player) {
        players.put(player.method_5667(), player);
        player.method_37908().method_8649(player);
    }

    /** A player logs off: no longer online, gone from their world. */
    public void method_14611(class_3222 player) {
        players.remove(player.method_5667());
        player.method_37908().removeEntity(player);
    }
}
