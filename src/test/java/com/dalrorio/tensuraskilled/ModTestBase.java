/*
 * Shared fixture for the mod's tests. Static fields register two skills and two mob kinds, and
 * then the static block runs the mod's entrypoints once per class load. Before each test,
 * joinPlayer builds a new server, ticks it, joins a player and teaches it Collector. After each
 * test, resetConfig writes every ModConfig field back to its default so that changes made in one
 * test do not leak into the next. Subclasses drive play through spawn, kill, press and tick, and
 * read the outcome with lastMessage.
 */
package com.dalrorio.tensuraskilled;

import com.dalrorio.tensuraskilled.skill.Collector;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The mod started once through the loader; each test gets a fresh server with one player who has learned Collector. */
public abstract class ModTestBase {
    /**
     * The names sit in the tensura namespace, which gives the ids, such as tensura:goblin and
     * tensura:tempest_wolf, that tests look souls up by.
     */
    protected static final Skill REGENERATION = skill("self_regeneration", Skill.SkillType.EXTRA);
    protected static final Skill PREDATOR = skill("predator", Skill.SkillType.UNIQUE);
    protected static final class_1299<class_1308> GOBLIN = mobType("goblin", class_1308::new);
    protected static final class_1299<class_1308> WOLF = mobType("tempest_wolf", class_1308::new);

    static {
        FabricLoader.getInstance().invokeEntrypoints();
    }

    /**
     * All four are rebuilt in joinPlayer for every test. ArenaTest.missingSoulRealmIsReported
     * replaces them itself with a different server.
     */
    protected MinecraftServer server;
    protected class_3218 overworld;
    protected class_3222 player;
    protected ManasSkillInstance collector;

    @BeforeEach
    void joinPlayer() {
        server = new MinecraftServer();
        // Duels, channels and borrowed skills left by earlier tests end on a server without their entities.
        tick(101);
        overworld = server.method_30002();
        player = join("Rimuru");
        // Points the shared client instance at this player. Screen tests read what was opened back
        // through field_1755.
        class_310.method_1551().field_1724 = player;
        collector = learnCollector(player);
    }

    /**
     * Teaches Collector through SkillHelper and returns the instance that Collector.getInstance
     * finds on the player. It also works for extra players, as ArenaTest uses it.
     */
    protected static ManasSkillInstance learnCollector(class_3222 p) {
        SkillHelper.learnSkill(p, SkillAPI.getSkillRegistry().get(Collector.SKILL_ID));
        return Collector.getInstance(p);
    }

    @AfterEach
    void resetConfig() {
        // These values must match the config defaults. StartAndConfigTest checks several of the
        // same numbers (10, 1200, true) in a freshly written file.
        ModConfig.stealPermanentEpFromPlayers = true;
        ModConfig.copyUniqueSkillsPermanent = false;
        ModConfig.copyUniqueSkillsTemporary = false;
        ModConfig.soulThreshold = 10;
        ModConfig.tempCopySeconds = 1200;
        ModConfig.summonSeconds = 120;
        ModConfig.arenaCooldownSeconds = 1200;
        ModConfig.cloneCooldownSeconds = 30;
        ModConfig.researchCooldownSeconds = 0;
        ModConfig.allowCloneBosses = false;
        ModConfig.allowCloneOtherworlders = false;
        ModConfig.maxClones = 3;
        // The blacklist is a shared set that tests add to, so it has to be emptied, not just left
        // alone.
        ModConfig.cloneBlacklist.clear();
        // Closing any open screen keeps a clone or research screen from one test out of the next.
        class_310.method_1551().method_1507(null);
    }

    protected class_3222 join(String name) {
        class_3222 p = new class_3222(overworld, name);
        // Every joined player stands at the origin at height 64. Arena tests count distances from
        // here, for example a foe at z 5.
        p.method_5808(0, 64, 0, 0, 0);
        server.method_3760().method_14570(p);
        return p;
    }

    protected static Skill skill(String name, Skill.SkillType type) {
        return SkillAPI.getSkillRegistry().register(class_2960.method_60655("tensura", name), () -> new Skill(type));
    }

    /**
     * Tags, if given, go into the type's set, so a test can make a kind that carries a given
     * entity tag. The size numbers are the same for every kind.
     */
    @SafeVarargs
    protected static <T extends class_1308> class_1299<T> mobType(String name, java.util.function.BiFunction<class_1299<T>, net.minecraft.class_1937, T> factory,
                                                                  class_6862<class_1299<?>>... tags) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("tensura", name),
                new class_1299<>(factory, name, 0.6, 1.8, Set.of(tags)));
    }

    /**
     * Skills are learned before the mob is added to the world, so it carries them from the moment
     * it appears.
     */
    protected <T extends class_1308> T spawn(class_1299<T> type, class_3218 world, double x, double z, Skill... skills) {
        T mob = type.method_5883(world);
        mob.method_5808(x, 64, z, 0, 0);
        for (Skill s : skills) SkillHelper.learnSkill(mob, s);
        world.method_8649(mob);
        return mob;
    }

    protected void kill(class_1309 victim) {
        // Always credits the test's own player, with a 1000-point blow that the tests treat as
        // lethal.
        victim.method_5643(new class_1282(player), 1000f);
    }

    protected void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    protected void press(int mode) {
        // The mode goes in as the third argument; the second is always 0.
        collector.onPressed(player, 0, mode);
    }

    protected String lastMessage() {
        List<String> m = player.messages;
        // Returns an empty string, not null, when the player has received no messages.
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}
