// Stand-in for the Fabric API's ClientPlayNetworking: the client's receivers, and sending to the server as the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends to the server as the player this client is connected as. */
    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) throw new IllegalStateException("Cannot send packets when not in game!");
        ServerPlayNetworking.deliver(client.field_1724, PayloadTypeRegistry.playC2S().transmit(payload));
    }

    /** A payload from the server reaches this client's receiver when the client plays as that player. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(class_3222 player, T payload) {
        class_310 client = class_310.method_1551();
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null || client.field_1724 != player) return;
        handler.receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
