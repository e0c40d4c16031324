/*
 * Tests the Collector clone mode: which soul kinds may be cloned and why not, the gates in
 * Collector.cloneType, and the CloneScreen that the press opens. Extra mob types are registered
 * once for the class: some carry a boss or clone tag, some have classes implementing IArenaBoss or
 * IOtherworlder, and a spirit type makes entities that are not class_1308. Screen tests click
 * fixed offsets from a centered 340 by 204 panel, and the clones helper finds clones by
 * Collector.CLONE_TAG within 512 blocks of the player.
 */
package com.dalrorio.tensuraskilled.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.ModConfig;
import com.dalrorio.tensuraskilled.ModTestBase;
import com.dalrorio.tensuraskilled.client.CloneScreen;

import io.github.manasmods.tensura.data.TensuraEntityTags;
import io.github.manasmods.tensura.entity.template.subclass.IArenaBoss;
import io.github.manasmods.tensura.entity.template.subclass.IOtherworlder;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class CloneTest extends ModTestBase {
    /**
     * Marked as an arena boss only through the interface, with no tag.
     */
    static class ArenaBoss extends class_1308 implements IArenaBoss {
        ArenaBoss(class_1299<ArenaBoss> type, class_1937 world) { super(type, world); }
    }

    static class Otherworlder extends class_1308 implements IOtherworlder {
        Otherworlder(class_1299<Otherworlder> type, class_1937 world) { super(type, world); }
    }

    /**
     * Each kind is blocked for a different reason: a tagged hero boss, a tagged clone, an
     * interface boss and an otherworlder.
     */
    private static final class_1299<class_1308> HERO = mobType("hero_boss", class_1308::new, TensuraEntityTags.HERO_BOSS);
    private static final class_1299<class_1308> DOPPELGANGER = mobType("doppelganger", class_1308::new, TensuraEntityTags.CLONES);
    private static final class_1299<ArenaBoss> ORC_DISASTER = mobType("orc_disaster", ArenaBoss::new);
    private static final class_1299<Otherworlder> SHOGO = mobType("shogo", Otherworlder::new);

    static {
        // Its entities are class_1309 but not class_1308, which cloneBlockReason rejects as not a
        // creature.
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("tensura", "spirit"),
                new class_1299<>((type, world) -> new class_1309(type, world, 10f), "Spirit", 0.6, 1.8, Set.of()));
    }

    /**
     * Top-left corner of the centered panel: half of the space left over on each axis.
     */
    private static final int LEFT = (class_310.GUI_WIDTH - 340) / 2, TOP = (class_310.GUI_HEIGHT - 204) / 2;

    private class_437 screen() { return class_310.method_1551().field_1755; }

    private void clickCloneOfRow(int row) {
        // Selects a row, at 14-pixel spacing starting 30 below the top, then clicks the clone
        // button near the bottom.
        screen().method_25402(LEFT + 20, TOP + 30 + row * 14, 0);
        screen().method_25402(LEFT + 200, TOP + 185, 0);
    }

    private List<class_1308> clones() {
        return overworld.method_8390(class_1308.class, player.method_5829().method_1014(512),
                m -> m.method_5752().contains(Collector.CLONE_TAG));
    }

    @Test
    void cloneFromTheScreenRaisesAnOwnedFollowerAhead() {
        // The soul must be researched before cloning, as
        // cloneIsRefusedUnresearchedOnCooldownBlockedAndAtTheCap shows.
        Collector.addSoul(collector, "tensura:goblin", 3);
        Collector.markResearched(collector, "tensura:goblin");
        press(Collector.MODE_CLONE);
        assertInstanceOf(CloneScreen.class, screen());
        clickCloneOfRow(0);

        assertNull(screen());
        List<class_1308> clones = clones();
        assertEquals(1, clones.size());
        class_1308 clone = clones.get(0);
        assertEquals(GOBLIN, clone.method_5864());
        // With the player at the origin and yaw 0, ahead is +z, so the clone stands at z 1.5 and x
        // 0.
        assertEquals(1.5, clone.method_23321(), 1e-9);
        assertEquals(0, clone.method_23317(), 1e-9);
        assertTrue(clone.method_5947());
        assertEquals(player.method_5667(), TensuraStorages.getExistenceFrom(clone).getPermanentOwner());
        assertTrue(SubordinateHelper.isFollowing(clone) && SubordinateHelper.isProtecting(clone));
        // 30 is the default cloneCooldownSeconds.
        assertEquals(30, collector.getCoolDown(Collector.MODE_CLONE));
        assertEquals("[Collector] A spirit-copy of goblin rises to fight at your side.", lastMessage());
    }

    @Test
    void blockedKindsGiveTheirReason() {
        // A string gives the reason a kind is blocked; null means the kind may be cloned.
        assertEquals("Players cannot be cloned.", Collector.cloneBlockReason(overworld, "player:" + player.method_5667()));
        assertEquals("Unknown creature.", Collector.cloneBlockReason(overworld, "tensura:slime"));
        assertEquals("Unknown creature.", Collector.cloneBlockReason(overworld, "Not An Id"));
        ModConfig.cloneBlacklist.add("tensura:goblin");
        assertEquals("This creature is barred from cloning.", Collector.cloneBlockReason(overworld, "tensura:goblin"));
        assertEquals("A clone cannot be cloned.", Collector.cloneBlockReason(overworld, "tensura:doppelganger"));
        assertEquals("Bosses cannot be cloned.", Collector.cloneBlockReason(overworld, "tensura:hero_boss"));
        assertEquals("Bosses cannot be cloned.", Collector.cloneBlockReason(overworld, "tensura:orc_disaster"));
        assertEquals("Otherworlders cannot be cloned.", Collector.cloneBlockReason(overworld, "tensura:shogo"));
        assertEquals("Only creatures can be cloned.", Collector.cloneBlockReason(overworld, "tensura:spirit"));
        ModConfig.allowCloneBosses = true;
        ModConfig.allowCloneOtherworlders = true;
        assertNull(Collector.cloneBlockReason(overworld, "tensura:hero_boss"));
        assertNull(Collector.cloneBlockReason(overworld, "tensura:orc_disaster"));
        assertNull(Collector.cloneBlockReason(overworld, "tensura:shogo"));
        // Checking reasons spawns nothing: the player is the only living entity in range.
        assertTrue(overworld.method_18467(class_1309.class, player.method_5829().method_1014(512)).stream().allMatch(e -> e == player));
    }

    @Test
    void cloneIsRefusedUnresearchedOnCooldownBlockedAndAtTheCap() {
        // Gates in the order met: unresearched, blocked kind (even when researched), cooldown with
        // its seconds, then the cap.
        assertFalse(Collector.cloneType(player, collector, "tensura:goblin"));
        assertEquals("[Collector] Research this soul before cloning it.", lastMessage());
        Collector.markResearched(collector, "tensura:goblin");
        Collector.markResearched(collector, "tensura:hero_boss");
        assertFalse(Collector.cloneType(player, collector, "tensura:hero_boss"));
        assertEquals("[Collector] Bosses cannot be cloned.", lastMessage());
        collector.setCoolDown(5, Collector.MODE_CLONE);
        assertFalse(Collector.cloneType(player, collector, "tensura:goblin"));
        assertEquals("[Collector] Clone is on cooldown (5s).", lastMessage());

        // With cooldown 0 and a cap of 1, the second clone is refused. Moving the first clone 200
        // blocks away frees the slot, so the cap counts only clones nearer than that.
        ModConfig.cloneCooldownSeconds = 0;
        ModConfig.maxClones = 1;
        collector.setCoolDown(0, Collector.MODE_CLONE);
        assertTrue(Collector.cloneType(player, collector, "tensura:goblin"));
        assertFalse(Collector.cloneType(player, collector, "tensura:goblin"));
        assertEquals("[Collector] You already command the maximum of 1 clones.", lastMessage());
        clones().get(0).method_5859(200, 64, 0);
        assertTrue(Collector.cloneType(player, collector, "tensura:goblin"));
    }

    @Test
    void screenLeavesOutKindsThatCannotBeCloned() {
        Collector.addSoul(collector, "tensura:hero_boss", 1);
        Collector.addSoul(collector, "tensura:goblin", 1);
        Collector.markResearched(collector, "tensura:hero_boss");
        Collector.markResearched(collector, "tensura:goblin");
        press(Collector.MODE_CLONE);
        // The boss is left out, so row 1 holds nothing and the click leaves the screen open; row 0
        // then holds the goblin.
        clickCloneOfRow(1);
        assertInstanceOf(CloneScreen.class, screen());
        clickCloneOfRow(0);
        assertEquals(GOBLIN, clones().get(0).method_5864());
    }
}
