package com.dalrorio.tensuraskilled.skill;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;

/**
 * Block restrictions for the Soul Realm: no breaking blocks and no using
 * (right-clicking) blocks.
 */
public final class SoulRealmRules {

    private SoulRealmRules() {}

    public static void init() {
        // Returning false cancels the break, so blocks can be broken everywhere except in the Soul
        // Realm.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) ->
                !world.method_27983().equals(SoulArena.SOUL_REALM));

        // Cancels every block interaction in the Soul Realm, including placing against a block.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) ->
                world.method_27983().equals(SoulArena.SOUL_REALM) ? class_1269.field_5814 : class_1269.field_5811);
    }
}
