// Stand-in for the Fabric API's ServerPlayNetworking: sends payloads to the client and receives the client's.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends to the player's client: encoded, decoded, handed to the client's receiver. */
    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.deliver(player, PayloadTypeRegistry.playS2C().transmit(payload));
    }

    /** A payload from the player's client reaches the server's receiver for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) return;
        MinecraftServer server = player.method_5682();
        handler.receive(payload, new Context() {
            @Override public class_3222 player() { return player; }

            @Override public MinecraftServer server() { return server; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }
}
