package com.dalrorio.tensuraskilled.skill;

import com.dalrorio.tensuraskilled.ModConfig;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Private duel arenas inside the {@code tensura_skilled:soul_realm} dimension. The caster and the
 * target are moved into a sealed square and fight there.
 *
 * <p>Each duel gets its own cell: a bedrock floor, four 28-block-tall barrier walls (room to fly)
 * and a barrier roof. Both sides come back to where they were once the fight is resolved
 * (one side falls, the target leaves, or time runs out).
 */
public final class SoulArena {

    public static final class_5321<class_1937> SOUL_REALM =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("tensura_skilled", "soul_realm"));

    /**
     * Every arena sits at this fixed height, whatever the caster's own position.
     */
    private static final int ARENA_Y = 100;
    private static final int HALF = 17;            // 35x35 footprint
    private static final int WALL_H = 28;          // enough headroom to fly
    private static final int ARENA_SPACING = 44;   // leaves a gap next to the 35-wide square

    /**
     * Each fighter spawns 10.5 blocks from the center, 21 blocks apart inside the 33-block
     * interior.
     */
    private static final double SPAWN_Z = 10.5;
    private static final int DUEL_TICKS = 900;     // hard cap: 45 seconds
    private static final int END_DELAY_TICKS = 100; // 5s to grab the loot before returning everyone

    // A target whose entity disappears may be replaced by a transformed form. Give the new form a
    // moment to appear before declaring the fight over.
    private static final int TRANSFORM_GRACE_TICKS = 10;

    // The target gives up this fraction of their maximum EP, split evenly between maximum aura and
    // maximum magicule. The caster gains exactly what they take.
    private static final double STEAL_FRACTION = 0.25;

    // Tensura's spatial escapes are suppressed inside the arena while it exists. Reapplied every tick
    // with a short duration so it lapses two seconds after the arena is gone.
    private static final int SPATIAL_BLOCKADE_TICKS = 40;

    private static final int NONE = 0;
    private static final int CASTER = 1;
    private static final int TARGET = 2;

    // keyed by caster UUID -> one active duel per caster
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();

    // Siphon reverts owed to players who were offline when their duel ended, keyed by player UUID:
    // {max aura, max magicule} to add when they load into a world again.
    private static final Map<UUID, double[]> OWED = new HashMap<>();

    /** True while the given caster is mid-duel inside the Soul Realm. */
    public static boolean inDuel(UUID casterId) {
        // This holds only for casters. A target is not a key in this map.
        return ACTIVE.containsKey(casterId);
    }

    private SoulArena() {
    }

    private static final class Duel {
        UUID targetId;              // tracks the current target entity across transformations
        final boolean targetIsPlayer;

        final Return casterReturn;
        final Return targetReturn;
        UUID casterId;
        boolean casterIsPlayer;

        final int ax, ay, az;
        final Map<UUID, Long> summons = new HashMap<>(); // mobs that loaded in the arena, with load time; returned on resolution
        double lastX, lastZ;        // last known target position — a transformed form is looked for near here
        ManasSkillInstance instance; // the caster's skill instance, may be null
        String targetTypeId;        // harvest key of the target
        double stolenAura, stolenMag; // EP taken from the target; permanent only if the caster wins unharvested
        boolean stealApplied;
        boolean alreadyHarvested;    // this kind was harvested before — no permanent theft
        /**
         * 900 ticks is 45 seconds at 20 ticks per second.
         */
        int ticksLeft = DUEL_TICKS;
        int endTicks = -1;          // >=0 once over: counts down to everyone returning to where they were
        int graceTicks = -1;        // >=0 while the target is missing and a transformation may still appear
        int winner = NONE;

        Duel(UUID targetId, boolean targetIsPlayer, Return casterReturn, Return targetReturn, int ax, int ay, int az) {
            this.targetId = targetId;
            this.targetIsPlayer = targetIsPlayer;
            this.casterReturn = casterReturn;
            this.targetReturn = targetReturn;
            this.ax = ax;
            this.ay = ay;
            this.az = az;
        }
    }

    private record Return(class_5321<class_1937> dim, double x, double y, double z, float yRot, float xRot) {
        static Return of(class_1309 e) {
            return new Return(e.method_37908().method_27983(), e.method_23317(), e.method_23318(), e.method_23321(),
                    e.method_36454(), e.method_36455());
        }
    }

    // ----- start -----

    public static void start(class_1309 caster, class_1309 target, ManasSkillInstance instance) {
        MinecraftServer server = caster.method_5682();
        if (server == null) return;
        class_3218 arena = server.method_3847(SOUL_REALM);
        if (arena == null) {
            caster.method_43496(class_2561.method_43470("§c[Collector] Soul Realm dimension is missing (datapack not loaded)."));
            return;
        }

        // This runs before the new duel is put into ACTIVE, so the search never collides with the
        // duel it is placing.
        int[] center = findFreeCenter((int) Math.floor(caster.method_23317()), (int) Math.floor(caster.method_23321()));
        int ax = center[0];
        int az = center[1];
        buildArena(arena, ax, ARENA_Y, az);

        // Return points are captured before the teleport, so they hold the pre-duel positions.
        Return casterReturn = Return.of(caster);
        Return targetReturn = Return.of(target);
        boolean targetIsPlayer = target instanceof class_3222;
        Duel duel = new Duel(target.method_5667(), targetIsPlayer, casterReturn, targetReturn,
                ax, ARENA_Y, az);
        // The target spawn point is the first anchor used when looking for a transformed form.
        duel.lastX = ax + 0.5;
        duel.lastZ = az - SPAWN_Z;
        duel.instance = instance;
        duel.casterId = caster.method_5667();
        duel.casterIsPlayer = caster instanceof class_3222;
        duel.targetTypeId = Collector.harvestKeyFor(target);
        duel.alreadyHarvested = Collector.isHarvested(instance, duel.targetTypeId);
        if (instance != null) Collector.snapshotSkills(instance, duel.targetTypeId, target);
        // Max EP is read before the siphon changes the target's pools.
        double targetMaxEP = EnergyHelper.getMaxEP(target);

        // The duel is registered before anyone moves, so when the target loads into the Soul
        // Realm, handleEntityLoad finds it as a duel target and does not record it as a summon.
        ACTIVE.put(caster.method_5667(), duel);

        applyResistBypass(caster);
        applySteal(caster, target, duel, targetMaxEP);

        // Caster on the south side facing north, target on the north side facing south.
        teleport(caster, arena, ax + 0.5, ARENA_Y + 1, az + SPAWN_Z, 180f, 0f);
        // The returned entity may differ from the one passed in, so its name is taken from the
        // moved instance.
        class_1309 movedTarget = teleport(target, arena, ax + 0.5, ARENA_Y + 1, az - SPAWN_Z, 0f, 0f);

        caster.method_43496(class_2561.method_43470("§5[Soul Arena]§r You and §e"
                + movedTarget.method_5477().getString() + "§r are sealed in the Soul Realm!"));
    }

    // ----- per-tick monitoring -----

    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        class_3218 arena = server.method_3847(SOUL_REALM);
        if (arena == null) {
            // Without the Soul Realm level, every duel is dropped as it stands. Nobody is sent
            // home and no EP is reverted.
            ACTIVE.clear();
            return;
        }

        var it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            Duel d = entry.getValue();

            if (d.endTicks >= 0) {
                // The pre-decrement fires on the END_DELAY_TICKS-th tick after the duel is
                // resolved. With 100, that is 5 seconds.
                if (--d.endTicks <= 0) {
                    // Both lookups search only the Soul Realm level. A caster or target standing
                    // anywhere else counts as missing here and in the live checks below.
                    class_1309 c = asLiving(arena.method_14190(entry.getKey()));
                    class_1309 t = asLiving(arena.method_14190(d.targetId));
                    // The modifier comes off a caster who left the Soul Realm too.
                    class_1309 holder = online(server, c, entry.getKey());
                    if (holder != null) removeResistBypass(holder);
                    // Any siphon still pending goes back to the target.
                    if (d.stealApplied) revertSteal(c, t, d);
                    // The winner walks away with the loot — the caster, or a surviving player target.
                    Return loot = (d.winner == TARGET && d.targetIsPlayer) ? d.targetReturn : d.casterReturn;
                    class_1309 winnerEntity = (d.winner == TARGET && d.targetIsPlayer) ? t : c;
                    // Blocks are broken with drops before moveDrops runs, so their items are
                    // carried out with the rest of the loot. XP is collected and everyone is sent
                    // home before deleteArena clears the cell.
                    sweepInteriorBlocks(arena, d);
                    moveDrops(server, arena, d, loot);
                    int xp = collectXp(arena, d);
                    if (xp > 0 && winnerEntity instanceof class_3222 winner) winner.method_7255(xp);
                    // Caster and target go back to where they stood before the fight.
                    if (c != null && c.method_5805()) sendHome(server, c, d.casterReturn);
                    if (t != null && t.method_5805()) sendHome(server, t, d.targetReturn);
                    // Anything summoned into the arena follows the caster out rather than fading
                    // with the wiped room.
                    returnSummons(server, arena, d);
                    deleteArena(arena, d);
                    // Removing through the iterator keeps the loop valid while it walks ACTIVE.
                    it.remove();
                }
                continue;
            }

            // Keep spatial escapes suppressed inside the arena.
            applySpatialSuppression(arena, d);

            class_1309 caster = asLiving(arena.method_14190(entry.getKey()));
            class_1309 target = asLiving(arena.method_14190(d.targetId));
            // A caster who is missing is treated the same as a dead one, and the target wins. A side
            // that left the Soul Realm is reverted where it is online, else when it is back.
            if (caster == null || !caster.method_5805()) {
                if (caster != null) caster.method_43496(class_2561.method_43470("§c[Soul Arena] You were defeated in the duel."));
                revertSteal(online(server, caster, entry.getKey()),
                        online(server, target, d.targetId), d); // caster fell — the target gets its EP back
                d.winner = TARGET;
                d.endTicks = END_DELAY_TICKS;
                continue;
            }

            if (target == null || !target.method_5805()) {
                // The target's entity may have been replaced by a transformed form; look for a fresh
                // mob near where the target last stood before awarding a victory.
                class_1309 next = findTransformation(arena, d);
                if (next != null) {
                    d.targetId = next.method_5667(); // the fight continues with the new form
                    // The successor is now the target. Removing it from the summon list means
                    // resolution will not walk it out as a summon.
                    d.summons.remove(next.method_5667());
                    d.lastX = next.method_23317();
                    d.lastZ = next.method_23321();
                    d.graceTicks = -1;
                    continue;
                }
                // No successor yet — give a transformation a moment to manifest before declaring it over.
                if (d.graceTicks < 0) d.graceTicks = TRANSFORM_GRACE_TICKS;
                // The first missing tick sets the counter to 10 and drops it to 9. The duel
                // resolves on the 10th consecutive tick without a target or successor.
                if (--d.graceTicks > 0) continue;

                // A player target that logged off voids the duel; the siphon is taken back off the
                // caster and owed to the target until it is back.
                if (d.targetIsPlayer && target == null
                        && server.method_3760().method_14602(d.targetId) == null) {
                    caster.method_43496(class_2561.method_43470("§7[Soul Arena] Your opponent left — the duel is void, the siphon is refunded."));
                    revertSteal(caster, null, d);
                    d.winner = TARGET;
                    d.endTicks = END_DELAY_TICKS;
                    continue;
                }
                caster.method_43496(class_2561.method_43470("§a[Soul Arena]§r You won the duel! Grab the spoils — returning in 5s."));
                d.winner = CASTER;
                d.endTicks = END_DELAY_TICKS;
                if (d.instance != null) {
                    // A win grants mastery and counts a soul of the target's kind.
                    d.instance.addMasteryPoint(caster, 5.0);
                    if (d.targetTypeId != null) Collector.addSoul(d.instance, d.targetTypeId, 1);
                }
                // An already-harvested kind pays no second theft, and neither does a player target
                // while permanent EP theft from players is disabled: the siphon is refunded.
                boolean playersBlocked = d.targetIsPlayer && !ModConfig.stealPermanentEpFromPlayers;
                // A draw, a void duel and a refused harvest all leave the caster with no permanent
                // EP.
                if (d.alreadyHarvested || playersBlocked) {
                    // A player target that is alive but no longer in the Soul Realm is looked up
                    // through the player list, so the refund still reaches them, or waits for them
                    // when they are offline.
                    revertSteal(caster, online(server, target, d.targetId), d);
                } else {
                    makePermanent(caster, d); // commit the stolen EP to the caster for good
                }
            }
            // else: both alive — only the countdown runs.
            else {
                // Target present: clear any absence grace and track its position.
                d.graceTicks = -1;
                d.lastX = target.method_23317();
                d.lastZ = target.method_23321();
                // The time cap counts only ticks on which both sides are present. Grace ticks and
                // ticks after the fight is resolved do not count.
                if (--d.ticksLeft <= 0) {
                    caster.method_43496(class_2561.method_43470("§7[Soul Arena] Time is up — the duel ends in a draw. Returning in 5s."));
                    revertSteal(caster, target, d); // draw — return everything
                    d.winner = NONE;
                    d.endTicks = END_DELAY_TICKS;
                }
            }
        }
    }

    /** Pulls every dropped item in the arena to where the loot belongs; empties the box. */
    private static void moveDrops(MinecraftServer server, class_3218 arena, Duel d, Return to) {
        class_3218 destWorld = server.method_3847(to.dim());
        if (destWorld == null) destWorld = server.method_30002();
        // Example: with ax=0 the box spans x from -18 to 19. It covers the walls plus one block
        // outside, from the floor level minus one up past the roof at ay+29.
        class_238 box = new class_238(d.ax - HALF - 1, d.ay - 1, d.az - HALF - 1,
                d.ax + HALF + 2, d.ay + WALL_H + 2, d.az + HALF + 2);
        for (class_1542 item : arena.method_18467(class_1542.class, box)) {
            // Items in the same level are moved in place. Items going to another dimension use a
            // transition with zero velocity.
            if (destWorld == arena) {
                item.method_5859(to.x(), to.y(), to.z());
            } else {
                item.method_5731(new class_5454(destWorld, new class_243(to.x(), to.y(), to.z()),
                        class_243.field_1353, item.method_36454(), item.method_36455(), class_5454.field_52245));
            }
        }
    }

    /** Gathers dropped XP in the arena for the winner; removes the orbs. */
    private static int collectXp(class_3218 arena, Duel d) {
        class_238 box = new class_238(d.ax - HALF - 1, d.ay - 1, d.az - HALF - 1,
                d.ax + HALF + 2, d.ay + WALL_H + 2, d.az + HALF + 2);
        int total = 0;
        for (class_1303 orb : arena.method_18467(class_1303.class, box)) {
            // Orbs are removed whether or not anyone receives the XP. The total is credited only
            // when the winner entity is a server player.
            total += orb.method_5919();
            orb.method_31472();
        }
        return total;
    }

    /** Keeps Tensura's spatial blockade on every living entity inside the arena while it exists. */
    private static void applySpatialSuppression(class_3218 arena, Duel d) {
        class_238 box = new class_238(d.ax - HALF - 1, d.ay - 1, d.az - HALF - 1,
                d.ax + HALF + 2, d.ay + WALL_H + 2, d.az + HALF + 2);
        for (class_1309 le : arena.method_18467(class_1309.class, box)) {
            // The effect lasts 40 ticks and is renewed every tick while the duel is live. It stops
            // being renewed once the countdown starts.
            le.method_6092(new class_1293(
                    TensuraMobEffects.getReference(TensuraMobEffects.SPATIAL_BLOCKADE),
                    SPATIAL_BLOCKADE_TICKS, 0, false, false, true));
        }
    }

    // ----- skill theft -----

    /**
     * Siphons up to {@link #STEAL_FRACTION} of the target's maximum EP, half aura / half magicule,
     * onto the caster. Only the base max values are touched, so reverting simply applies the exact
     * inverse.
     */
    private static void applySteal(class_1309 caster, class_1309 target, Duel d, double targetMaxEP) {
        // Example: a target max EP of 1000 gives a half of 125. With a base max aura of 80, the
        // caster gets 80 aura and 125 magicule, 205 in total.
        double half = (targetMaxEP * STEAL_FRACTION) / 2.0;
        // A zero or negative max EP steals nothing, and stealApplied stays false.
        if (half <= 0) return;

        // Take at most what the target's own base max can give; the caster's gain is whatever actually moved.
        double aura = Math.min(half, EnergyHelper.getBaseMaxAura(target));
        double mag = Math.min(half, EnergyHelper.getBaseMaxMagicule(target));
        if (aura + mag <= 0) return;

        // The target loses exactly what the caster gains, so revertSteal can apply the inverse
        // amounts.
        EnergyHelper.setMaxAura(target, EnergyHelper.getBaseMaxAura(target) - aura);
        EnergyHelper.setMaxMagicule(target, EnergyHelper.getBaseMaxMagicule(target) - mag);

        EnergyHelper.setMaxAura(caster, EnergyHelper.getBaseMaxAura(caster) + aura);
        EnergyHelper.setMaxMagicule(caster, EnergyHelper.getBaseMaxMagicule(caster) + mag);

        d.stolenAura = aura;
        d.stolenMag = mag;
        d.stealApplied = true;
        caster.method_43496(class_2561.method_43470("§5[Collector]§r Siphoned §d" + (long) (aura + mag)
                + " EP§r — permanent only if you win."));
    }

    /**
     * Undoes the siphon: takes the stolen EP off the caster (never below zero) and gives it back to
     * the target. A null side that is a player is owed its part until it loads again; a null
     * non-player side is skipped.
     */
    private static void revertSteal(class_1309 caster, class_1309 target, Duel d) {
        if (!d.stealApplied || d.stolenAura + d.stolenMag <= 0) {
            d.stealApplied = false;
            return;
        }
        if (caster != null) {
            // The floor at zero applies only to the caster. The target always gets back the full
            // recorded amounts.
            EnergyHelper.setMaxAura(caster, Math.max(0,
                    EnergyHelper.getBaseMaxAura(caster) - d.stolenAura));
            EnergyHelper.setMaxMagicule(caster, Math.max(0,
                    EnergyHelper.getBaseMaxMagicule(caster) - d.stolenMag));
        } else if (d.casterIsPlayer) {
            owe(d.casterId, -d.stolenAura, -d.stolenMag);
        }
        if (target != null) {
            EnergyHelper.setMaxAura(target,
                    EnergyHelper.getBaseMaxAura(target) + d.stolenAura);
            EnergyHelper.setMaxMagicule(target,
                    EnergyHelper.getBaseMaxMagicule(target) + d.stolenMag);
        } else if (d.targetIsPlayer) {
            owe(d.targetId, d.stolenAura, d.stolenMag);
        }
        d.stealApplied = false;
    }

    private static void owe(UUID id, double aura, double mag) {
        OWED.merge(id, new double[]{aura, mag}, (a, b) -> new double[]{a[0] + b[0], a[1] + b[1]});
    }

    /** The entity found in the Soul Realm, else the online player with that id, wherever it is. */
    private static class_1309 online(MinecraftServer server, class_1309 found, UUID id) {
        return found != null ? found : server.method_3760().method_14602(id);
    }

    /**
     * Harvest won: the theft settles. The EP was already moved to the caster (see
     * {@link #start}) — this marks the kind as harvested and reports the total.
     */
    private static void makePermanent(class_1309 caster, Duel d) {
        // Clearing this stops the end-of-duel revert from taking the EP back.
        d.stealApplied = false; // the siphon stays with the caster
        if (d.instance != null && d.targetTypeId != null) Collector.markHarvested(d.instance, d.targetTypeId);
        double total = d.stolenAura + d.stolenMag;
        if (total > 0)
            caster.method_43496(class_2561.method_43470("§5[Collector]§r You permanently absorbed §d"
                    + (long) total + " EP§r — soul harvested."));
    }

    // ----- teleport helpers -----

    /** Sends an entity back to the given return point, falling back to the overworld. */
    private static void sendHome(MinecraftServer server, class_1309 e, Return r) {
        class_3218 dest = server.method_3847(r.dim());
        if (dest == null) dest = server.method_30002();
        teleport(e, dest, r.x(), r.y(), r.z(), r.yRot(), r.xRot());
    }

    /**
     * Moves an entity to the given coordinates in {@code dest}, across dimensions if needed.
     * Returns the possibly replaced entity, or the original one if the move produced no living entity.
     */
    private static class_1309 teleport(class_1309 e, class_3218 dest,
            double x, double y, double z, float yaw, float pitch) {
        class_5454 transition = new class_5454(dest, new class_243(x, y, z), class_243.field_1353, yaw, pitch,
                class_5454.field_52245);
        class_1297 moved = e.method_5731(transition);
        // A move that yields no living entity returns the original entity, so callers always get a
        // non-null result.
        return moved instanceof class_1309 le ? le : e;
    }

    // ----- block building -----

    private static void buildArena(class_3218 level, int cx, int cy, int cz) {
        class_2680 floor = class_2246.field_9987.method_9564();
        class_2680 wall = class_2246.field_10499.method_9564();
        class_2338.class_2339 p = new class_2338.class_2339();
        // The roof sits one block above the top wall layer. With cy=100, the walls fill y 101 to
        // 128 and the roof is at y 129.
        int top = cy + WALL_H + 1;

        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                // Flag 2 sends the change to clients without causing neighbour updates.
                level.method_8652(p.method_10103(cx + dx, cy, cz + dz), floor, 2);   // floor
                level.method_8652(p.method_10103(cx + dx, top, cz + dz), wall, 2);    // roof
                boolean boundary = (dx == -HALF || dx == HALF || dz == -HALF || dz == HALF);
                if (boundary) {
                    for (int dy = 1; dy <= WALL_H; dy++) {
                        level.method_8652(p.method_10103(cx + dx, cy + dy, cz + dz), wall, 2); // wall
                    }
                }
            }
        }
    }

    private static void deleteArena(class_3218 level, Duel d) {
        class_2680 air = class_2246.field_10124.method_9564();
        class_2338.class_2339 p = new class_2338.class_2339();
        int top = d.ay + WALL_H + 1;

        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                level.method_8652(p.method_10103(d.ax + dx, d.ay, d.az + dz), air, 2);
                level.method_8652(p.method_10103(d.ax + dx, top, d.az + dz), air, 2);
                boolean boundary = (dx == -HALF || dx == HALF || dz == -HALF || dz == HALF);
                if (boundary) {
                    for (int dy = 1; dy <= WALL_H; dy++) {
                        level.method_8652(p.method_10103(d.ax + dx, d.ay + dy, d.az + dz), air, 2);
                    }
                }
            }
        }
    }

    /** Returns the entity as a living entity, or null if it is missing or not living. */
    private static class_1309 asLiving(class_1297 e) {
        return e instanceof class_1309 le ? le : null;
    }

    private static final class_2960 RESIST_BYPASS_ID =
            class_2960.method_60655("tensura_skilled", "soul_arena_resist_bypass");

    private static final double RESIST_BYPASS_VALUE = 1.0;

    /**
     * Adds the resistance-degradation modifier to the caster for the duel. The modifier id is
     * fixed, so reapplying replaces the old one; removal on duel end leaves the attribute as it was.
     */
    private static void applyResistBypass(class_1309 caster) {
        class_1324 attr = caster.method_5996(TensuraAttributes.RESISTANCE_DEGRADATION);
        if (attr != null) {
            // The old modifier is removed first, so the add never meets an existing id.
            attr.method_6200(RESIST_BYPASS_ID);
            attr.method_26835(new class_1322(RESIST_BYPASS_ID, RESIST_BYPASS_VALUE,
                    class_1322.class_1323.field_6328));
        }
    }

    private static void removeResistBypass(class_1309 caster) {
        class_1324 attr = caster.method_5996(TensuraAttributes.RESISTANCE_DEGRADATION);
        if (attr != null) attr.method_6200(RESIST_BYPASS_ID);
    }

    /**
     * A non-player mob loading into the Soul Realm while duels run is recorded, with its load time,
     * as a summon of the nearest duel, so resolution can walk it out instead of leaving it in the
     * wiped room. A player owed a siphon revert gets it as it loads.
     */
    public static void handleEntityLoad(class_1297 entity, class_3218 world) {
        double[] owed = OWED.remove(entity.method_5667());
        if (owed != null && entity instanceof class_1309 le) {
            EnergyHelper.setMaxAura(le, Math.max(0, EnergyHelper.getBaseMaxAura(le) + owed[0]));
            EnergyHelper.setMaxMagicule(le, Math.max(0, EnergyHelper.getBaseMaxMagicule(le) + owed[1]));
        }
        if (ACTIVE.isEmpty() || !world.method_27983().equals(SOUL_REALM)) return;
        if (!(entity instanceof class_1309) || entity instanceof class_3222) return;
        UUID id = entity.method_5667();
        Duel nearest = null;
        double best = Double.MAX_VALUE;
        for (Duel d : ACTIVE.values()) {
            // A match means the duel's own target is loading, and the method returns at once.
            // Other duels are not considered.
            if (d.targetId.equals(id)) return; // the duel's own target, not a summon
            // This is measured to each arena's center with no distance limit, so any non-player
            // mob in the Soul Realm joins some duel's summon list.
            double dx = d.ax - entity.method_23317(), dz = d.az - entity.method_23321();
            double distSq = dx * dx + dz * dz;
            if (distSq < best) { best = distSq; nearest = d; }
        }
        if (nearest != null) nearest.summons.put(id, world.method_8510());
    }

    /**
     * Walks every recorded summon that still stands in the arena out to the caster's return point
     * (scattered so they don't stack). Summons that already faded are simply gone.
     */
    private static void returnSummons(MinecraftServer server, class_3218 arena, Duel d) {
        class_3218 destWorld = server.method_3847(d.casterReturn.dim());
        if (destWorld == null) destWorld = server.method_30002();
        int i = 0;
        for (UUID sid : d.summons.keySet()) {
            class_1297 s = arena.method_14190(sid);
            // Summons that are no longer in the Soul Realm are skipped. Their entries are never
            // removed, since the whole Duel is discarded.
            if (s == null || s instanceof class_3222) continue; // faded, vanished, or a player
            // The golden angle in radians. The radius cycles through 2.5, 3.5 and 4.5 blocks.
            double angle = i * 2.3999632; // golden angle, so the scatter avoids equal angles
            double radius = 2.5 + (i % 3);
            i++;
            double x = d.casterReturn.x() + Math.cos(angle) * radius;
            double z = d.casterReturn.z() + Math.sin(angle) * radius;
            s.method_5731(new class_5454(destWorld, new class_243(x, d.casterReturn.y(), z), class_243.field_1353,
                    s.method_36454(), s.method_36455(), class_5454.field_52245));
        }
    }

    /**
     * Finds the transformed successor of the target: a living, non-player mob recorded within the
     * last {@link #TRANSFORM_GRACE_TICKS} ticks that sits near where the target last stood.
     * Nearest candidate wins. {@code null} if no successor has appeared.
     */
    private static class_1309 findTransformation(class_3218 arena, Duel d) {
        long now = arena.method_8510();
        class_1309 best = null;
        double bestDist = Double.MAX_VALUE;
        for (var entry : d.summons.entrySet()) {
            // Only a registration younger than a transformation can be the successor — an older one is
            // a standing summon.
            if (now - entry.getValue() > TRANSFORM_GRACE_TICKS) continue;
            class_1297 e = arena.method_14190(entry.getKey());
            if (!(e instanceof class_1309 le)) continue;
            if (e instanceof class_3222 || !le.method_5805()) continue;
            if (le.method_5667().equals(d.targetId)) continue;
            double dx = le.method_23317() - d.lastX;
            double dz = le.method_23321() - d.lastZ;
            double dist = dx * dx + dz * dz;
            // The distance is squared, so 64 is 8 blocks. Candidates are compared by horizontal
            // distance only.
            if (dist <= 64.0 && dist < bestDist) { // within 8 blocks of the target's last position
                bestDist = dist;
                best = le;
            }
        }
        return best;
    }

    /**
     * Breaks every non-air block left inside the arena's open interior when the duel resolves,
     * dropping its items. The walls at {@code |dx|,|dz| == HALF}, the floor and the roof are left alone.
     */
    private static void sweepInteriorBlocks(class_3218 level, Duel d) {
        class_2338.class_2339 p = new class_2338.class_2339();
        // With HALF=17 the sweep covers a 33x33 interior, 28 blocks high, above the floor.
        int limit = HALF - 1; // |dx|,|dz| <= HALF-1: the interior only
        for (int dx = -limit; dx <= limit; dx++) {
            for (int dz = -limit; dz <= limit; dz++) {
                for (int dy = 1; dy <= WALL_H; dy++) {
                    p.method_10103(d.ax + dx, d.ay + dy, d.az + dz);
                    if (!level.method_8320(p).method_26215()) {
                        level.method_22352(p, true);
                    }
                }
            }
        }
    }

    /** Shifts (cx, cz) along +x past any active arena it would overlap and returns the resulting center. */
    private static int[] findFreeCenter(int cx, int cz) {
        int x = cx;
        int z = cz;
        int guard = 0;
        boolean collides = true;
        // The guard stops the search after 512 shifts. z is never changed.
        while (collides && guard++ < 512) {
            collides = false;
            for (Duel d : ACTIVE.values()) {
                // The check collides only when both axes are within 44 blocks. Example: a new
                // center at x=10 near an arena at ax=0 moves to x=44, which is a 9-block gap
                // between the 35-wide squares.
                if (Math.abs(d.ax - x) < ARENA_SPACING && Math.abs(d.az - z) < ARENA_SPACING) {
                    x = d.ax + ARENA_SPACING;
                    collides = true;
                    break;
                }
            }
        }
        return new int[]{x, z};
    }
}
