/*
 * Covers the Collector arena mode from start to finish. A press starts a channel that must run
 * SoulChannelManager.CHANNEL_TICKS ticks; then both sides are moved into the Soul Realm and the
 * caster siphons part of the target's max EP. A kill, a defeat, a timeout, leaving or logging off
 * then decides whether that gain is kept or handed back. foe makes a wolf with max EP 1000
 * standing ahead of the player at the origin, and the player gets 1000 aura and 5000 magicule, so
 * the traced numbers start from these values. Time advances with tick.
 */
package com.dalrorio.tensuraskilled.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.ModConfig;
import com.dalrorio.tensuraskilled.ModTestBase;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.net.URL;
import java.net.URLClassLoader;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1303;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5454;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ArenaTest extends ModTestBase {

    /** A creature with max EP 1000 (600 aura, 400 magicule) standing z blocks ahead. */
    private class_1308 foe(double z) {
        class_1308 wolf = spawn(WOLF, overworld, 0, z, REGENERATION);
        withEnergy(wolf, 600, 400);
        return wolf;
    }

    /**
     * Current and base max are set to the same value, so the target starts full. The assertions
     * compare base maxes.
     */
    private static void withEnergy(class_1309 e, double aura, double magicule) {
        TensuraStorages.Existence ex = TensuraStorages.getExistenceFrom(e);
        ex.aura = ex.baseMaxAura = aura;
        ex.magicule = ex.baseMaxMagicule = magicule;
    }

    /**
     * Starts a channel at full energy and runs exactly the channel length, so the duel is live
     * when this returns.
     */
    private void duel() {
        withEnergy(player, 1000, 5000);
        press(Collector.MODE_ARENA);
        tick(SoulChannelManager.CHANNEL_TICKS);
    }

    private class_3218 realm() { return server.method_3847(SoulArena.SOUL_REALM); }

    @Test
    void completedChannelSealsBothInTheArenaWithTheSiphon() {
        class_1308 wolf = foe(5);
        withEnergy(player, 1000, 5000);
        press(Collector.MODE_ARENA);
        // The press already acts on the wolf, setting method_5987 true and a class_1294.field_5912
        // effect, before any tick passes.
        assertTrue(wolf.method_5987());
        assertNotNull(wolf.method_6112(class_1294.field_5912));
        // The first press spent 500 magicule (5000 down to 4500). 499 is refused in
        // channelIsRefusedWithoutItsConditions.
        press(Collector.MODE_ARENA);
        // The second press while channelling is ignored and costs nothing.
        assertEquals(4500, TensuraStorages.getExistenceFrom(player).magicule);
        // The channel takes 40 ticks: after 39 the caster is still home, and the 40th completes
        // it.
        tick(39);
        assertEquals(overworld, player.method_37908());
        tick(1);

        assertEquals(realm(), player.method_37908());
        assertEquals(realm(), wolf.method_37908());
        // Caster and target face each other at z 10.5 and z -10.5, 21 blocks apart, standing at y
        // 101 on a floor at y 100.
        assertEquals(10.5, player.method_23321());
        assertEquals(-10.5, wolf.method_23321());
        assertEquals(101, player.method_23318());
        assertFalse(wolf.method_5987());
        // Samples the floor corner at (16, 100, -16), a wall block at x 17, the ceiling at y 129,
        // and open air inside.
        assertEquals(class_2246.field_9987, realm().method_8320(new class_2338(16, 100, -16)).method_26204());
        assertEquals(class_2246.field_10499, realm().method_8320(new class_2338(17, 128, 0)).method_26204());
        assertEquals(class_2246.field_10499, realm().method_8320(new class_2338(0, 129, 0)).method_26204());
        assertTrue(realm().method_8320(new class_2338(16, 101, 16)).method_26215());
        // 25% of 1000 max EP, half from aura and half from magicule.
        assertEquals(475, EnergyHelper.getBaseMaxAura(wolf));
        assertEquals(275, EnergyHelper.getBaseMaxMagicule(wolf));
        // Worked: 25% of 1000 is 250. The wolf loses 125 aura (600 to 475) and 125 magicule (400
        // to 275), and the caster's aura rises from 1000 to 1125.
        assertEquals(1125, EnergyHelper.getBaseMaxAura(player));
        // The caster holds this attribute at 1.0 during the duel and is back at 0 after returning
        // home.
        assertEquals(1.0, player.method_5996(TensuraAttributes.RESISTANCE_DEGRADATION).method_6194());
        assertTrue(collector.onCoolDown(Collector.MODE_ARENA));
        // Opening the arena gives 1 mastery; a won duel later raises it to 6.
        assertEquals(1, collector.getMastery());
        // The spatial blockade shows up one tick after arrival, not on the arrival tick itself.
        tick(1);
        assertNotNull(wolf.method_6112(TensuraMobEffects.getReference(TensuraMobEffects.SPATIAL_BLOCKADE)));
    }

    @Test
    void wonDuelKeepsTheEpAndTheSoulThenEveryoneGoesHome() {
        class_1308 wolf = foe(5);
        duel();
        // A placed block, a class_1303 made with 7 and a summon are set up to check the cleanup
        // and what follows the caster home.
        realm().method_8652(new class_2338(3, 101, 3), class_2246.field_10340.method_9564(), 2);
        realm().method_8649(new class_1303(realm(), 2, 101, 2, 7));
        class_1308 summon = spawn(GOBLIN, realm(), 0, 0);
        // Older than a transformation's grace, so it stays a summon when the wolf falls.
        tick(11);
        kill(wolf);
        // Ten ticks after the kill the win is settled: the siphoned 250 becomes permanent, and the
        // wolf soul is added and marked harvested.
        tick(10);
        assertEquals("[Collector] You permanently absorbed 250 EP — soul harvested.", lastMessage());
        assertEquals(1, Collector.getSoulCount(collector, "tensura:tempest_wolf"));
        assertTrue(Collector.isHarvested(collector, "tensura:tempest_wolf"));
        assertEquals(6, collector.getMastery());
        // The return comes 110 ticks after the kill: the caster is still in the realm after 10
        // plus 99 ticks and home on the next.
        tick(99);
        assertEquals(realm(), player.method_37908());
        tick(1);

        // Home at y 64 the caster keeps 1125 aura, loses the attribute, and has 7 in field_7495.
        // The arena's blocks, including the placed one, are cleared, one item entity lies beside
        // the caster, and the summon arrives within 4.5 blocks.
        assertEquals(overworld, player.method_37908());
        assertEquals(64, player.method_23318());
        assertEquals(1125, EnergyHelper.getBaseMaxAura(player));
        assertEquals(0, player.method_5996(TensuraAttributes.RESISTANCE_DEGRADATION).method_6194());
        assertEquals(7, player.field_7495);
        assertTrue(realm().method_8320(new class_2338(3, 101, 3)).method_26215());
        assertTrue(realm().method_8320(new class_2338(0, 100, 0)).method_26215());
        assertTrue(realm().method_8320(new class_2338(17, 110, 0)).method_26215());
        assertEquals(1, overworld.method_18467(class_1542.class, player.method_5829().method_1014(1)).size());
        assertEquals(overworld, summon.method_37908());
        assertTrue(summon.method_5739(player) <= 4.5f);
    }

    @Test
    void blocksCannotBeBrokenOrUsedInTheSoulRealmOnly() {
        class_2338 pos = new class_2338(0, 100, 0);
        // Only inside the realm is breaking vetoed and use answered with field_5814; in the
        // overworld, breaking is allowed and use gives field_5811.
        assertFalse(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(realm(), player, pos, null, null));
        assertTrue(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(overworld, player, pos, null, null));
        assertEquals(class_1269.field_5814, UseBlockCallback.EVENT.invoker().interact(player, realm(), class_1268.field_5808, new class_3965(pos)));
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(player, overworld, class_1268.field_5808, new class_3965(pos)));
    }

    @Test
    void channelIsInterruptedByDistanceAndByDamage() {
        class_1308 wolf = foe(5);
        withEnergy(player, 1000, 5000);
        press(Collector.MODE_ARENA);
        // Moving the wolf from z 5 to z 13 mid-channel stops the channel on the next tick.
        tick(5);
        wolf.method_5859(0, 64, 13);
        tick(1);
        assertEquals("[Collector] Channel interrupted: target got away.", lastMessage());
        assertFalse(wolf.method_5987());

        // A new channel can start right after an interruption, and a hit on the caster stops it on
        // the next tick.
        wolf.method_5859(0, 64, 5);
        press(Collector.MODE_ARENA);
        player.method_5643(new class_1282(wolf), 1f);
        tick(1);
        assertEquals("[Collector] Channel interrupted: you took damage.", lastMessage());
        // 41 more ticks exceed the full channel length, showing that a cancelled channel never
        // teleports.
        tick(40);
        assertEquals(overworld, player.method_37908());
    }

    @Test
    void channelIsRefusedWithoutItsConditions() {
        // Four refusals in order: no target in reach, arena on cooldown, 499 magicule (one short
        // of the 500 a press costs, and nothing is taken), and a caster already in the Soul Realm.
        withEnergy(player, 1000, 5000);
        press(Collector.MODE_ARENA);
        assertFalse(SoulChannelManager.isActive(player.method_5667()));
        foe(5);
        collector.setCoolDown(5, Collector.MODE_ARENA);
        press(Collector.MODE_ARENA);
        assertFalse(SoulChannelManager.isActive(player.method_5667()));
        collector.setCoolDown(0, Collector.MODE_ARENA);
        withEnergy(player, 1000, 499);
        press(Collector.MODE_ARENA);
        assertFalse(SoulChannelManager.isActive(player.method_5667()));
        assertEquals(499, TensuraStorages.getExistenceFrom(player).magicule);
        player.method_5731(new class_5454(realm(), new class_243(0, 64, 0), class_243.field_1353, 0, 0, class_5454.field_52245));
        spawn(WOLF, realm(), 0, 5);
        withEnergy(player, 1000, 5000);
        press(Collector.MODE_ARENA);
        assertEquals("[Collector] You cannot open an arena from within one.", lastMessage());
        assertFalse(SoulChannelManager.isActive(player.method_5667()));
    }

    @Test
    void fallenCasterAndDrawRevertTheSiphon() {
        class_1308 wolf = foe(5);
        duel();
        // A lethal hit on the caster ends the duel as a loss, and both base auras go back to 1000
        // and 600.
        player.method_5643(new class_1282(wolf), 1000f);
        tick(1);
        assertEquals("[Soul Arena] You were defeated in the duel.", lastMessage());
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(600, EnergyHelper.getBaseMaxAura(wolf));
    }

    @Test
    void casterWhoLeavesTheRealmOrLogsOffLosesTheSiphon() {
        // Cooldown 0 lets the same test open a second arena.
        ModConfig.arenaCooldownSeconds = 0;
        class_1308 wolf = foe(5);
        duel();
        // Leaving by teleport: within 101 ticks both sides are restored and the attribute is back
        // at 0.
        player.method_5731(new class_5454(overworld, new class_243(0, 64, 0), class_243.field_1353, 0, 0, class_5454.field_52245));
        tick(101);
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(600, EnergyHelper.getBaseMaxAura(wolf));
        assertEquals(0, player.method_5996(TensuraAttributes.RESISTANCE_DEGRADATION).method_6194());

        wolf = foe(5);
        duel();
        // On logging off the target is restored at once, while the caster's restore shows on
        // rejoin, with aura and magicule back at 1000 and 5000.
        server.method_3760().method_14611(player);
        tick(1);
        assertEquals(600, EnergyHelper.getBaseMaxAura(wolf));
        server.method_3760().method_14570(player);
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(5000, EnergyHelper.getBaseMaxMagicule(player));
    }

    @Test
    void drawAfterNineHundredLiveTicksRevertsTheSiphon() {
        class_1308 wolf = foe(5);
        duel();
        // The tick the channel completes on already counts as the first live tick.
        tick(898);
        assertEquals(1125, EnergyHelper.getBaseMaxAura(player));
        tick(1);
        assertTrue(lastMessage().startsWith("[Soul Arena] Time is up"));
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(400, EnergyHelper.getBaseMaxMagicule(wolf));
    }

    @Test
    void harvestedKindsAndProtectedPlayersGetTheSiphonBack() {
        ModConfig.arenaCooldownSeconds = 0;
        // A kind already harvested gives no permanent EP on a second win: the aura reverts to
        // 1000, but the soul is still counted.
        Collector.markHarvested(collector, "tensura:tempest_wolf");
        class_1308 wolf = foe(5);
        duel();
        kill(wolf);
        tick(10);
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(1, Collector.getSoulCount(collector, "tensura:tempest_wolf"));
        // Waits out the return so that the next duel starts from home.
        tick(100);

        // With stealPermanentEpFromPlayers off, a player target counts as protected: the caster
        // wins the duel, but both auras go back.
        ModConfig.stealPermanentEpFromPlayers = false;
        class_3222 veldora = join("Veldora");
        veldora.method_5808(0, 64, 5, 0, 0);
        withEnergy(veldora, 600, 400);
        duel();
        kill(veldora);
        tick(10);
        assertTrue(player.messages.contains("[Soul Arena] You won the duel! Grab the spoils — returning in 5s."));
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertEquals(600, EnergyHelper.getBaseMaxAura(veldora));
    }

    @Test
    void playerTargetLoggingOffVoidsTheDuel() {
        class_3222 veldora = join("Veldora");
        veldora.method_5808(0, 64, 5, 0, 0);
        withEnergy(veldora, 600, 400);
        duel();
        // The target player logging off voids the duel. The caster's aura is refunded and no
        // harvest is marked, and on rejoin the target's aura and magicule are back at 600 and 400.
        server.method_3760().method_14611(veldora);
        tick(10);
        assertEquals("[Soul Arena] Your opponent left — the duel is void, the siphon is refunded.", lastMessage());
        assertEquals(1000, EnergyHelper.getBaseMaxAura(player));
        assertFalse(Collector.isHarvested(collector, "player:" + veldora.method_5667()));
        server.method_3760().method_14570(veldora);
        assertEquals(600, EnergyHelper.getBaseMaxAura(veldora));
        assertEquals(400, EnergyHelper.getBaseMaxMagicule(veldora));
    }

    @Test
    void transformedTargetKeepsTheDuelGoing() {
        class_1308 wolf = foe(5);
        duel();
        tick(20);
        // A mob that enters the realm right after the target vanishes takes its place, unlike the
        // older summon in wonDuelKeepsTheEpAndTheSoulThenEveryoneGoesHome. After 15 ticks nothing
        // is decided yet, and killing the new mob counts as beating the wolf.
        wolf.method_31472();
        class_1308 evolved = spawn(GOBLIN, realm(), 2, -10);
        tick(15);
        assertFalse(Collector.isHarvested(collector, "tensura:tempest_wolf"));
        kill(evolved);
        tick(10);
        assertTrue(Collector.isHarvested(collector, "tensura:tempest_wolf"));
    }

    @Test
    void secondArenaNearTheFirstIsShiftedAlongX() {
        foe(5);
        duel();
        // A second caster stands 10 blocks along x from the first, and its arena is placed further
        // along x, putting the caster at x 44.5.
        class_3222 benimaru = join("Benimaru");
        benimaru.method_5808(10, 64, 0, 0, 0);
        ManasSkillInstance other = learnCollector(benimaru);
        withEnergy(benimaru, 1000, 5000);
        withEnergy(spawn(WOLF, overworld, 10, 5), 600, 400);
        other.onPressed(benimaru, 0, Collector.MODE_ARENA);
        tick(SoulChannelManager.CHANNEL_TICKS);
        assertEquals(realm(), benimaru.method_37908());
        assertEquals(44.5, benimaru.method_23317());
    }

    @Test
    void missingSoulRealmIsReported() {
        // A server given a class loader with no URLs and no parent has no Soul Realm. The channel
        // then ends with an error message and no teleport.
        server = new MinecraftServer(new URLClassLoader(new URL[0], null));
        overworld = server.method_30002();
        player = join("Milim");
        collector = learnCollector(player);
        foe(5);
        duel();
        assertEquals("[Collector] Soul Realm dimension is missing (datapack not loaded).", lastMessage());
        assertEquals(overworld, player.method_37908());
    }
}
