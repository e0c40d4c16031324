package com.dalrorio.tensuraskilled.client;

import com.dalrorio.tensuraskilled.network.ModNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Client-side entrypoint: opens the research and clone screens when the server asks.
 */
public class TensuraSkilledClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Server asked us to open the research screen.
        ClientPlayNetworking.registerGlobalReceiver(
                ModNetworking.OpenResearchPayload.TYPE,
                (payload, context) -> {
                    // The screen switch is queued on the client executor instead of being made
                    // inside the receiver. The screen is built from the server's snapshot
                    // compound.
                    class_310 mc = class_310.method_1551();
                    mc.execute(() -> mc.method_1507(new ResearchScreen(payload.data())));
                });
        // Server asked us to open the clone configuration screen.
        ClientPlayNetworking.registerGlobalReceiver(
                ModNetworking.OpenClonePayload.TYPE,
                (payload, context) -> {
                    // The clone screen is opened the same way, from its own snapshot compound.
                    class_310 mc = class_310.method_1551();
                    mc.execute(() -> mc.method_1507(new CloneScreen(payload.data())));
                });
    }
}
