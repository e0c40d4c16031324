// Stand-in for Minecraft's ServerWorld: a world on the server; spawning into it fires ServerEntityEvents.ENTITY_LOAD.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    public class_1297 method_14190(UUID id) { return entities.get(id); }

    /**
     * Always returns true and fires ENTITY_LOAD; the game's spawnEntity returns false when the
     * entity is not added.
     */
    @Override public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
}
