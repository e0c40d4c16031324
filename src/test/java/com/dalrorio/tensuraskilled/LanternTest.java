/*
 * Checks the lantern mode of the Collector skill: how modes cycle, that pressing lantern mode
 * hands out at most one Soul Lantern and drops it when the inventory is full, and which kills add
 * souls. Each test starts from the base class's fresh server where the player has learned
 * Collector, so every soul count starts empty. press triggers a mode and kill strikes a victim in
 * the player's name. Results are read through the static Collector accessors and the player's last
 * chat message.
 */
package com.dalrorio.tensuraskilled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.registry.ModItems;
import com.dalrorio.tensuraskilled.skill.Collector;
import com.dalrorio.tensuraskilled.skill.SoulArena;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;

class LanternTest extends ModTestBase {

    @Test
    void modesCycleForwardAndBackward() {
        Collector skill = (Collector) SkillAPI.getSkillRegistry().get(Collector.SKILL_ID);
        // Four modes, indexed 0 to 3 in the order of the ids below.
        assertEquals(4, skill.getModes(collector));
        assertEquals(List.of("default", "clone", "research", "lantern"),
                List.of(skill.getModeId(collector, 0), skill.getModeId(collector, 1), skill.getModeId(collector, 2), skill.getModeId(collector, 3)));
        // The last argument steps in reverse: false moves forward and wraps 3 to 0, true moves
        // back and wraps 0 to 3.
        assertEquals(0, skill.nextMode(player, collector, 3, false));
        assertEquals(3, skill.nextMode(player, collector, 0, true));
        assertEquals(2, skill.nextMode(player, collector, 1, false));
    }

    @Test
    void lanternModeGivesOneLantern() {
        press(Collector.MODE_LANTERN);
        // The player holds nothing else, so the lantern is expected at index 0 of this list.
        assertTrue(player.method_31548().field_7547.get(0).method_31574(ModItems.SOUL_LANTERN));
        assertTrue(lastMessage().contains("materializes"));
        // A second press must not add another lantern: the count over every slot stays 1.
        press(Collector.MODE_LANTERN);
        assertEquals("[Collector] You already carry a Soul Lantern.", lastMessage());
        assertEquals(1, player.method_31548().field_7547.stream().filter(s -> s.method_31574(ModItems.SOUL_LANTERN)).count());
    }

    @Test
    void fullInventoryDropsTheLanternNearThePlayer() {
        // Filling every slot with a block stack leaves no room, so the lantern has to appear as a
        // single dropped item within 2 blocks of the player's box.
        player.method_31548().field_7547.replaceAll(s -> new class_1799(class_2246.field_10340.method_8389()));
        press(Collector.MODE_LANTERN);
        List<class_1542> drops = overworld.method_18467(class_1542.class, player.method_5829().method_1014(2));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).method_6983().method_31574(ModItems.SOUL_LANTERN));
    }

    @Test
    void lanternKillAddsASoulAndSnapshotsSkills() {
        press(Collector.MODE_LANTERN);
        // Three kills: two goblins, one of them carrying two skills, and a wolf. That gives 2
        // goblin souls and 1 wolf soul.
        kill(spawn(GOBLIN, overworld, 2, 2, REGENERATION, PREDATOR));
        kill(spawn(GOBLIN, overworld, 2, 2));
        kill(spawn(WOLF, overworld, 2, 2));
        assertEquals(2, Collector.getSoulCount(collector, "tensura:goblin"));
        assertEquals(1, Collector.getSoulCount(collector, "tensura:tempest_wolf"));
        // A kill with no learned skills leaves the earlier snapshot.
        assertEquals(List.of("tensura:self_regeneration", "tensura:predator"), Collector.getSkillsOf(collector, "tensura:goblin"));
        // The message reports only the latest kill, so it names the wolf with its running total of
        // 1.
        assertEquals("[Soul Lantern] +1 soul (tensura:tempest_wolf) — total 1", lastMessage());
    }

    @Test
    void noSoulWithoutLanternForPlayersOrInTheSoulRealm() {
        // Before any lantern exists, a kill records nothing.
        kill(spawn(GOBLIN, overworld, 2, 2));
        assertEquals(0, Collector.getSoulCount(collector, "tensura:goblin"));
        press(Collector.MODE_LANTERN);
        // A player victim and a mob killed in the Soul Realm both yield no soul, even with the
        // lantern held, so the whole map stays empty.
        kill(join("Veldora"));
        kill(spawn(GOBLIN, server.method_3847(SoulArena.SOUL_REALM), 2, 2));
        assertTrue(Collector.getAllSouls(collector).isEmpty());
    }

    @Test
    void offhandLanternCountsAndACreditedKillerWhenTheAttackerIsNoPlayer() {
        // The lantern is set into this hand directly, with no press of the mode, and collection
        // still works.
        player.method_6122(class_1268.field_5810, new class_1799(ModItems.SOUL_LANTERN));
        kill(spawn(GOBLIN, overworld, 2, 2));
        assertEquals(1, Collector.getSoulCount(collector, "tensura:goblin"));
        class_1308 wolf = spawn(WOLF, overworld, 2, 2);
        // The player lands a 1-point hit first and a goblin deals the final blow. The wolf soul
        // still goes to the player, who is credited even though the last attacker is not a player.
        wolf.method_5643(new class_1282(player), 1f);
        wolf.method_5643(new class_1282(spawn(GOBLIN, overworld, 3, 3)), 1000f);
        assertEquals(1, Collector.getSoulCount(collector, "tensura:tempest_wolf"));
    }
}
