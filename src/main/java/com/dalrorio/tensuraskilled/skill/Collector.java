package com.dalrorio.tensuraskilled.skill;

import com.dalrorio.tensuraskilled.ModConfig;
import com.dalrorio.tensuraskilled.network.ModNetworking;
import com.dalrorio.tensuraskilled.registry.ModItems;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraEntityTags;
import io.github.manasmods.tensura.entity.template.subclass.IArenaBoss;
import io.github.manasmods.tensura.entity.template.subclass.IOtherworlder;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

/**
 * Collector — unique soul-hunting skill.
 *
 * Modes:
 *
 *   0 Default  — Start a soul channel on the creature under your crosshair
 *                (MP cost scales with the target's EP).
 *   1 Clone    — Open the clone screen.
 *   2 Research — Open the research screen.
 *   3 Lantern  — Receive a Soul Lantern; creatures killed while carrying it
 *                add a soul of their type to the store.
 *
 * Harvest storage. The skill instance NBT holds:
 *
 *     "HarvestedTypes": ListTag of String type IDs harvested in a duel
 *     "Souls": CompoundTag { "tensura:goblin_footman": 7, ... }
 *     "Researched": ListTag of String type IDs already researched
 *     "SkillsOf": CompoundTag { "tensura:goblin_footman": ListTag<String> }
 *
 * The defeated mob's skill IDs are snapshotted at kill time, which freezes the
 * set even if the target's skill list changes later.
 */
public class Collector extends Skill {

    private static final double RANGE = 8.0;
    private static final double MP_COST_FACTOR = 0.5;   // multiply foe's EP
    private static final double MP_COST_MIN = 500.0;

    /** Keys for the skill instance's NBT reserve. */
    private static final String HARVEST_KEY = "HarvestedTypes";
    private static final String SOULS_KEY = "Souls";
    private static final String RESEARCHED_KEY = "Researched";
    private static final String SKILLS_KEY = "SkillsOf";
    /** Entity tag marking a spirit-copy. */
    public static final String CLONE_TAG = "tensura_skilled_clone";
    /** Radius scanned when counting a player's living clones. */
    private static final double CLONE_SCAN_RADIUS = 128.0;

    public static final class_2960 SKILL_ID = class_2960.method_60655("tensura_skilled", "collector");
    private static final class_2960 ICON = class_2960.method_60655("tensura_skilled", "textures/skill/collector.png");

    /**
     * The mode numbers also serve as cooldown slots: 0 guards the channel, 1 Clone and 2 Research.
     */
    public static final int MODE_ARENA = 0;
    public static final int MODE_CLONE = 1;
    public static final int MODE_RESEARCH = 2;
    public static final int MODE_LANTERN = 3;

    public Collector() {
        super(SkillType.UNIQUE);
    }

    // --- skill meta ---

    @Override
    public double getDefaultAcquiringMagiculeCost() {
        return 100_000.0;
    }

    @Override
    public double getMagiculeCost(class_1309 entity, ManasSkillInstance instance, int mode) {
        // This reports only the floor. The real charge depends on the target and is worked out
        // when the key is pressed.
        return MP_COST_MIN;
    }

    @Override
    public int getMaxMastery() {
        return 1000;
    }

    @Override
    public class_2960 getSkillIcon() {
        return ICON;
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        return 4;
    }

    @Override
    public String getModeId(ManasSkillInstance instance, int mode) {
        return switch (mode) {
            case MODE_CLONE -> "clone";
            case MODE_RESEARCH -> "research";
            case MODE_LANTERN -> "lantern";
            // Mode 0 and any out-of-range number share the default ID.
            default -> "default";
        };
    }

    @Override
    public int nextMode(class_1309 entity, ManasSkillInstance instance, int mode, boolean backwards) {
        int n = this.getModes(instance);
        // n is added before the modulo so stepping back from 0 wraps to the last mode: (0 + 4 - 1)
        // % 4 = 3, where a plain -1 % 4 would give -1.
        return backwards ? (mode + n - 1) % n : (mode + 1) % n;
    }

    // --- press ---

    @Override
    public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        if (entity.method_37908().method_8608()) return;

        // Clone mode opens the clone GUI instead of targeting directly.
        if (mode == MODE_CLONE) {
            // Only server players get a screen; other casters do nothing in this mode.
            if (entity instanceof class_3222 sp) ModNetworking.openClone(sp);
            return;
        }
        // Research mode opens the research GUI instead of targeting directly.
        if (mode == MODE_RESEARCH) {
            if (entity instanceof class_3222 sp) ModNetworking.openResearch(sp);
            return;
        }
        // Give-lantern mode grants the Soul Lantern directly.
        if (mode == MODE_LANTERN) {
            giveLantern(entity);
            return;
        }

        // Refuse to open an arena from inside the Soul Realm.
        if (entity.method_37908().method_27983().equals(SoulArena.SOUL_REALM)) {
            entity.method_43496(class_2561.method_43470("§7[Collector] You cannot open an arena from within one."));
            return;
        }
        // Already dueling or channeling.
        if (SoulArena.inDuel(entity.method_5667())) return;
        if (SoulChannelManager.isActive(entity.method_5667())) return;

        class_1309 target = ObjectSelectionHelper.getTargetingEntity(entity, RANGE, false);
        // This rejects a missing target, the caster itself and a dead target.
        if (target == null || target == entity || !target.method_5805()) return;

        // The cooldown is checked before MP is charged, so a press during cooldown costs nothing.
        if (instance.onCoolDown(MODE_ARENA)) return;

        // Example: 3000 EP gives 1500 MP, but 400 EP gives 200, raised to the 500 floor. A target
        // with no existence data costs 500.
        double cost = Math.max(MP_COST_MIN, getEP(target) * MP_COST_FACTOR);
        if (EnergyHelper.isOutOfMagiculeConsuming(entity, cost) > 0.0) return;

        // Start the soul channel on the target.
        SoulChannelManager.start(entity, target, instance);
    }

    // --- Soul Lantern ---

    /** The entity's EP, or 0 when it has no existence data. */
    private static double getEP(class_1309 e) {
        IExistence exi = TensuraStorages.getExistenceFrom(e);
        return exi == null ? 0.0 : exi.getEP();
    }

    private static boolean hasLantern(class_1657 p) {
        for (class_1799 s : p.method_31548().field_7547) {
            if (s.method_31574(ModItems.SOUL_LANTERN)) return true;
        }
        return p.method_6079().method_31574(ModItems.SOUL_LANTERN);
    }

    private static void giveLantern(class_1309 entity) {
        // Non-player casters get nothing and no message.
        if (!(entity instanceof class_1657 p)) return;
        // Each player can carry only one lantern through this mode.
        if (hasLantern(p)) {
            p.method_43496(class_2561.method_43470("§7[Collector] You already carry a Soul Lantern."));
            return;
        }
        class_1799 lantern = new class_1799(ModItems.SOUL_LANTERN);
        // A full inventory drops the lantern near the player instead of losing it.
        if (!p.method_7270(lantern)) p.method_7328(lantern, false);
        p.method_43496(class_2561.method_43470("§5[Collector]§r A Soul Lantern materializes in your hands."));
    }

    // --- harvest storage (skill instance NBT) ---

    /**
     * The storage key for a creature. Players are keyed by their UUID; everything
     * else is keyed by entity type, so one harvest covers every creature of that kind.
     */
    static String harvestKeyFor(class_1309 target) {
        // Players get a "player:<uuid>" key, so cloneBlockReason can reject them by the prefix
        // alone.
        if (target instanceof class_1657) return "player:" + target.method_5667();
        // Other creatures use their registry ID, for example "tensura:goblin_footman", so all mobs
        // of one type share a count.
        return class_7923.field_41177.method_10221(target.method_5864()).toString();
    }

    public static boolean isHarvested(ManasSkillInstance instance, String typeId) {
        class_2487 tag = instance.getTag();
        if (tag == null || !tag.method_10545(HARVEST_KEY)) return false;
        // 8 = string tag type
        class_2499 list = tag.method_10554(HARVEST_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            if (list.method_10608(i).equals(typeId)) return true;
        }
        return false;
    }

    static void markHarvested(ManasSkillInstance instance, String typeId) {
        class_2487 tag = instance.getOrCreateTag();
        class_2499 list = tag.method_10554(HARVEST_KEY, 8);
        // This appends without a duplicate check. A second call stores the type twice, and the
        // lookups still return true.
        list.add(class_2519.method_23256(typeId));
        // A missing key gives a fresh empty list that is not attached to the tag, so it has to be
        // put back or the append is lost.
        tag.method_10566(HARVEST_KEY, list);
        instance.markDirty();
    }

    // --- soul counts (per type in tag) ---

    public static ManasSkillInstance getInstance(class_1309 e) {
        return SkillAPI.getSkillsFrom(e).getSkill(SKILL_ID).orElse(null);
    }

    public static int getSoulCount(ManasSkillInstance instance, String typeId) {
        class_2487 tag = instance.getTag();
        if (tag == null) return 0;
        class_2487 souls = tag.method_10562(SOULS_KEY);
        // An absent Souls compound or type reads as 0.
        return souls.method_10550(typeId);
    }

    public static void addSoul(ManasSkillInstance instance, String typeId, int amount) {
        class_2487 tag = instance.getOrCreateTag();
        class_2487 souls = tag.method_10562(SOULS_KEY);
        // There is no cap or check on amount, so counts only grow through this path. An absent
        // type starts from 0.
        souls.method_10569(typeId, souls.method_10550(typeId) + amount);
        tag.method_10566(SOULS_KEY, souls);
        instance.markDirty();
    }

    /** Tries to spend `amount` souls of `typeId`. Returns true on success. */
    public static boolean consumeSoul(ManasSkillInstance instance, String typeId, int amount) {
        int have = getSoulCount(instance, typeId);
        // A request for 0 always succeeds. Nothing guards against a negative amount.
        if (have < amount) return false;
        class_2487 tag = instance.getOrCreateTag();
        class_2487 souls = tag.method_10562(SOULS_KEY);
        // Example: 7 stored and 1 spent leaves 6. The entry stays at 0 rather than being removed,
        // so getAllSouls still lists exhausted types.
        souls.method_10569(typeId, have - amount);
        tag.method_10566(SOULS_KEY, souls);
        instance.markDirty();
        return true;
    }

    /** Every stored soul count — one entry per harvested type. */
    public static Map<String, Integer> getAllSouls(ManasSkillInstance instance) {
        Map<String, Integer> out = new LinkedHashMap<>();
        class_2487 tag = instance.getTag();
        if (tag == null) return out;
        class_2487 souls = tag.method_10562(SOULS_KEY);
        for (String key : souls.method_10541()) out.put(key, souls.method_10550(key));
        return out;
    }

    // --- research (permanent learning) ---

    public static boolean isResearched(ManasSkillInstance instance, String typeId) {
        class_2487 tag = instance.getTag();
        if (tag == null || !tag.method_10545(RESEARCHED_KEY)) return false;
        class_2499 list = tag.method_10554(RESEARCHED_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            if (list.method_10608(i).equals(typeId)) return true;
        }
        return false;
    }

    public static void markResearched(ManasSkillInstance instance, String typeId) {
        class_2487 tag = instance.getOrCreateTag();
        class_2499 list = tag.method_10554(RESEARCHED_KEY, 8);
        list.add(class_2519.method_23256(typeId));
        tag.method_10566(RESEARCHED_KEY, list);
        instance.markDirty();
    }

    /**
     * Records the full list of skill IDs a defeated mob carried.
     */
    public static void snapshotSkills(ManasSkillInstance instance, String typeId, class_1309 source) {
        // Data-pack opt-out — some mobs just shouldn't leak their skills.
        if (source.method_5864().method_20210(TensuraEntityTags.NO_SKILL_PLUNDER)) return;

        Collection<ManasSkillInstance> learned = SkillAPI.getSkillsFrom(source).getLearnedSkills();
        // Returning here, or on the tag opt-out above, leaves any earlier snapshot for this type
        // untouched.
        if (learned.isEmpty()) return;

        class_2499 ids = new class_2499();
        for (ManasSkillInstance si : learned) {
            // Instances without an ID are skipped so toString cannot fail on them.
            if (si.getSkillId() == null) continue;
            // Skip temporary skills and sub-instances.
            if (si.isTemporarySkill() || si.isSubInstance()) continue;
            // Skip skills with negative mastery.
            if (si.getMastery() < 0) continue;
            ids.add(class_2519.method_23256(si.getSkillId().toString()));
        }

        class_2487 tag = instance.getOrCreateTag();
        class_2487 skillsOf = tag.method_10562(SKILLS_KEY);
        // This replaces the previous snapshot for the type, so the latest kill decides the list. A
        // kill whose skills were all filtered out stores an empty list.
        skillsOf.method_10566(typeId, ids);
        tag.method_10566(SKILLS_KEY, skillsOf);
        instance.markDirty();
    }

    /** Returns the stored skill-id strings of a harvested type. */
    public static List<String> getSkillsOf(ManasSkillInstance instance, String typeId) {
        List<String> out = new ArrayList<>();
        class_2487 tag = instance.getTag();
        if (tag == null) return out;
        class_2487 skillsOf = tag.method_10562(SKILLS_KEY);
        // An unknown type gives an empty list.
        class_2499 ids = skillsOf.method_10554(typeId, 8);
        for (int i = 0; i < ids.size(); i++) out.add(ids.method_10608(i));
        return out;
    }

    /** Returns true for unique and ultimate skills. */
    private static boolean isTopTier(ManasSkill skill) {
        // A ManasSkill that is not a Tensura Skill never counts as top tier, so it is never
        // blocked by the unique-skill settings.
        if (!(skill instanceof Skill s)) return false;
        SkillType t = s.getType();
        return t == SkillType.UNIQUE || t == SkillType.ULTIMATE;
    }

    private static ManasSkill skillById(String id) {
        class_2960 rl = class_2960.method_12829(id);
        // An ID that does not parse gives null, and callers skip it.
        return rl == null ? null : SkillAPI.getSkillRegistry().get(rl);
    }

    /**
     * Permanently learns every skill the given type carries. Skips unique/ultimate
     * unless config override is set. Puts Research mode on cooldown when configured.
     */
    public static boolean researchType(class_3222 player, ManasSkillInstance instance, String typeId) {
        if (isResearched(instance, typeId)) {
            player.method_43496(class_2561.method_43470("§7[Collector] Already researched this soul."));
            return false;
        }
        if (instance.onCoolDown(MODE_RESEARCH)) {
            player.method_43496(class_2561.method_43470("§7[Collector] Research is on cooldown (" + instance.getCoolDown(MODE_RESEARCH) + "s)."));
            return false;
        }
        // Souls are only compared to the threshold here; research never spends them.
        if (getSoulCount(instance, typeId) < ModConfig.soulThreshold) {
            player.method_43496(class_2561.method_43470("§7[Collector] Not enough souls (" + getSoulCount(instance, typeId) + "/" + ModConfig.soulThreshold + ")."));
            return false;
        }

        int learned = 0;
        for (String idStr : getSkillsOf(instance, typeId)) {
            ManasSkill skill = skillById(idStr);
            if (skill == null) continue;
            // Top-tier skills are skipped without a message and are not counted in learned.
            if (isTopTier(skill) && !ModConfig.copyUniqueSkillsPermanent) continue;
            if (SkillHelper.learnSkill(player, skill)) learned++;
        }

        // Marked even when nothing was learned, including when every top-tier skill was skipped,
        // so researching again later cannot pick those skills up.
        markResearched(instance, typeId);
        instance.addMasteryPoint(player, 50.0);       // bonus XP on the Collector itself
        if (ModConfig.researchCooldownSeconds > 0) {
            // A value of 0 or less leaves Research without a cooldown.
            instance.setCoolDown(ModConfig.researchCooldownSeconds, MODE_RESEARCH);
        }
        player.method_43496(class_2561.method_43470("§5[Collector]§r Research complete — permanently learned §d" + learned + "§r skills."));
        return true;
    }

    /**
     * Grants a temporary copy of `skillId` for `ModConfig.tempCopySeconds`. Costs one
     * stored soul of `typeId` (only if the type hasn't been researched).
     */
    public static boolean tempCopy(class_3222 player, ManasSkillInstance instance, String typeId, String skillId) {
        // Only markHarvested sets this flag, and lantern kills in onEntityDeath never call it.
        // Souls gathered by lantern alone cannot be spent here until a duel harvest.
        if (!isHarvested(instance, typeId)) {
            player.method_43496(class_2561.method_43470("§7[Collector] You must defeat this foe in a duel first."));
            return false;
        }
        if (TempCopyManager.hasActive(player.method_5667())) {
            player.method_43496(class_2561.method_43470("§7[Collector] You already have a borrowed skill active."));
            return false;
        }
        ManasSkill skill = skillById(skillId);
        // A skill ID that does not resolve fails with no message to the player.
        if (skill == null) return false;
        if (isTopTier(skill) && !ModConfig.copyUniqueSkillsTemporary) {
            player.method_43496(class_2561.method_43470("§7[Collector] That skill is too potent to borrow."));
            return false;
        }

        // Researched types borrow skills for free; all others spend one soul before the copy
        // starts.
        boolean researched = isResearched(instance, typeId);
        if (!researched) {
            if (!consumeSoul(instance, typeId, 1)) {
                player.method_43496(class_2561.method_43470("§7[Collector] No soul of this type to spend."));
                return false;
            }
        }

        TempCopyManager.start(player, skill, ModConfig.tempCopySeconds);
        player.method_43496(class_2561.method_43470("§5[Collector]§r Borrowed a skill for §d" + ModConfig.tempCopySeconds + "s§r"
                + (researched ? " §8(free — researched)" : "") + "."));
        return true;
    }

    // --- cloning ---

    /**
     * Why a Collector can / cannot spawn this creature as a clone. Returns null
     * when allowed, or a human-readable reason to show the caster.
     *
     * Players are never clonable, and neither are bosses / otherworlders unless
     * the config allows them.
     */
    public static String cloneBlockReason(class_3218 level, String typeId) {
        // Players are a distinct "player:<uuid>" key — never a clonable type.
        if (typeId.startsWith("player:")) return "Players cannot be cloned.";
        // The cheap ID, blacklist and tag checks run before the probe is created.
        class_2960 rl = class_2960.method_12829(typeId);
        class_1299<?> type = rl == null ? null : class_7923.field_41177.method_17966(rl).orElse(null);
        if (type == null) return "Unknown creature.";
        if (ModConfig.cloneBlacklist.contains(typeId)) return "This creature is barred from cloning.";
        if (type.method_20210(TensuraEntityTags.CLONES)) return "A clone cannot be cloned.";

        // Bosses tagged on the entity type are refused without creating a probe.
        if (!ModConfig.allowCloneBosses && type.method_20210(TensuraEntityTags.HERO_BOSS)) {
            return "Bosses cannot be cloned.";
        }

        // A throwaway instance is created to inspect the creature, then discarded.
        class_1297 probe = type.method_5883(level);
        try {
            if (!(probe instanceof class_1308)) return "Only creatures can be cloned.";
            if (!ModConfig.allowCloneBosses && probe instanceof IArenaBoss) return "Bosses cannot be cloned.";
            if (!ModConfig.allowCloneOtherworlders && probe instanceof IOtherworlder) return "Otherworlders cannot be cloned.";
            return null;
        } finally {
            // The probe is discarded in finally, so it is dropped on every return path and never
            // left in the level.
            if (probe != null) probe.method_31472();
        }
    }

    /** How many of this player's clones are alive within the scan radius. */
    public static int cloneCount(class_3222 player, ManasSkillInstance instance) {
        UUID pid = player.method_5667();
        class_238 box = player.method_5829().method_1014(CLONE_SCAN_RADIUS);
        // Only clones inside this box count toward the cap. A clone more than 128 blocks away or
        // in another dimension is left out, and a clone whose owner is null never matches pid.
        return player.method_51469().method_8390(
                class_1308.class, box,
                m -> m.method_5805() && m.method_5752().contains(CLONE_TAG) && pid.equals(ownerOf(m))).size();
    }

    private static UUID ownerOf(class_1309 e) {
        IExistence exi = TensuraStorages.getExistenceFrom(e);
        return exi == null ? null : exi.getPermanentOwner();
    }

    /**
     * Spawns a persistent, owned clone of `typeId` in front of the player and puts
     * Clone mode on cooldown. Requires the type to be researched.
     */
    public static boolean cloneType(class_3222 player, ManasSkillInstance instance, String typeId) {
        if (!isResearched(instance, typeId)) {
            player.method_43496(class_2561.method_43470("§7[Collector] Research this soul before cloning it."));
            return false;
        }
        if (instance.onCoolDown(MODE_CLONE)) {
            player.method_43496(class_2561.method_43470("§7[Collector] Clone is on cooldown (" + instance.getCoolDown(MODE_CLONE) + "s)."));
            return false;
        }

        class_3218 level = player.method_51469();

        String denied = cloneBlockReason(level, typeId);
        if (denied != null) {
            player.method_43496(class_2561.method_43470("§7[Collector] " + denied));
            return false;
        }

        // Clone cap from the config.
        if (cloneCount(player, instance) >= ModConfig.maxClones) {
            player.method_43496(class_2561.method_43470(
                    "§7[Collector] You already command the maximum of " + ModConfig.maxClones + " clones."));
            return false;
        }

        // The type is resolved again here even though cloneBlockReason already accepted it.
        class_2960 rl = class_2960.method_12829(typeId);
        class_1299<?> type = rl == null ? null : class_7923.field_41177.method_17966(rl).orElse(null);
        if (type == null) return false;
        class_1297 created = type.method_5883(level);
        if (!(created instanceof class_1308 mob)) {
            return false;
        }

        class_243 look = player.method_5720();
        // Only the horizontal look components are used, so the clone stands at the player's feet
        // height. Example: a look of (0.6, -0.8, 0) puts it 0.9 blocks along x.
        double sx = player.method_23317() + look.field_1352 * 1.5;
        double sy = player.method_23318();
        double sz = player.method_23321() + look.field_1350 * 1.5;
        mob.method_5971();
        mob.method_5808(sx, sy, sz, player.method_36454(), 0.0F);
        mob.method_5943(level, level.method_8404(class_2338.method_49637(sx, sy, sz)),
                class_3730.field_16471, null);

        IExistence exi = TensuraStorages.getExistenceFrom(mob);
        // Without existence data no owner is set, so ownerOf returns null and cloneCount never
        // counts this clone toward the cap.
        if (exi != null) {
            exi.setPermanentOwner(player.method_5667());
        }
        // cloneCount only counts mobs carrying this tag, so the tag and owner must both be set
        // before spawning.
        mob.method_5780(CLONE_TAG);
        SubordinateHelper.setFollow(mob);
        SubordinateHelper.setProtect(mob);

        level.method_8649(mob);
        // This always sets the cooldown, even when the configured value is 0.
        instance.setCoolDown(ModConfig.cloneCooldownSeconds, MODE_CLONE);
        player.method_43496(class_2561.method_43470("§5[Collector]§r A spirit-copy of §d" + type.method_5897().getString() + "§r rises to fight at your side."));
        return true;
    }

    // --- lantern harvest ---

    /**
     * Handles an entity's death. Only counts when the killed entity is not a
     * player, did not die in the Soul Realm, and its killer carries a Soul Lantern.
     */
    public static void onEntityDeath(class_1309 dead, class_1282 source) {
        if (dead.method_37908().method_8608()) return;
        if (dead instanceof class_1657) return;
        // Deaths in the Soul Realm are excluded so duel kills do not also feed the lantern store.
        if (dead.method_37908().method_27983().equals(SoulArena.SOUL_REALM)) return;

        class_1657 player = killerPlayer(dead, source);
        // The lantern counts only in the inventory list or the offhand.
        if (player == null || !hasLantern(player)) return;

        ManasSkillInstance instance = getInstance(player);
        if (instance == null) return;

        String typeId = harvestKeyFor(dead);
        addSoul(instance, typeId, 1);
        snapshotSkills(instance, typeId, dead);

        // The total is read after addSoul, so it already includes this kill.
        player.method_7353(class_2561.method_43470("§5[Soul Lantern]§r +1 soul "
                + "§7(" + typeId + ")§r — total §d" + getSoulCount(instance, typeId)), true);
    }

    /**
     * The player responsible for a death, if any: the damage source's attacker,
     * otherwise the entity credited with the kill.
     */
    private static class_1657 killerPlayer(class_1309 dead, class_1282 source) {
        class_1297 attacker = source == null ? null : source.method_5529();
        // The attacker wins. The credited killer is used only when the attacker is not a player.
        if (attacker instanceof class_1657 p) return p;
        if (dead.method_6124() instanceof class_1657 killer) return killer;
        return null;
    }
}
