/*
 * Drives the Collector's research and borrow features end to end. Souls are put straight into the
 * collector instance, and actions arrive either as clicks on the screens or as network payloads
 * sent directly. Results are checked through learned skills, soul counts, mastery and the last
 * message. Click points are offsets from a centred 340×204 area, and for the skill list from a
 * centred 240×200 area.
 */
package com.dalrorio.tensuraskilled.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrorio.tensuraskilled.ModConfig;
import com.dalrorio.tensuraskilled.ModTestBase;
import com.dalrorio.tensuraskilled.client.ResearchScreen;
import com.dalrorio.tensuraskilled.client.SkillSelectScreen;
import com.dalrorio.tensuraskilled.network.ModNetworking;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ResearchTest extends ModTestBase {
    private static final String GOBLIN_ID = "tensura:goblin";
    private static final String WOLF_ID = "tensura:tempest_wolf";
    /**
     * These give the top-left corner of a 340×204 area centred in the GUI. With a width of 640,
     * LEFT is (640 - 340) / 2 = 150.
     */
    private static final int LEFT = (class_310.GUI_WIDTH - 340) / 2, TOP = (class_310.GUI_HEIGHT - 204) / 2;

    private class_437 screen() { return class_310.method_1551().field_1755; }

    private void click(int x, int y) { screen().method_25402(x, y, 0); }

    /** Souls of a kind whose last kill knew regeneration and predator. */
    private void souls(String typeId, int count) {
        Collector.addSoul(collector, typeId, count);
        // The snapshot is filed under typeId but is always taken from a goblin, so wolf souls
        // carry the same two skills.
        Collector.snapshotSkills(collector, typeId, spawn(GOBLIN, overworld, 2, 2, REGENERATION, PREDATOR));
    }

    private boolean knows(Skill skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.getRegistryName()).isPresent();
    }

    private void research(String typeId) {
        ClientPlayNetworking.send(new ModNetworking.ResearchActionPayload(typeId));
    }

    private void borrow(String typeId, Skill skill) {
        ClientPlayNetworking.send(new ModNetworking.CopyActionPayload(typeId, skill.getRegistryName().toString()));
    }

    @Test
    void researchFromTheScreenLearnsTheSnapshottedSkills() {
        souls(GOBLIN_ID, 10);
        press(Collector.MODE_RESEARCH);
        class_437 opened = screen();
        assertInstanceOf(ResearchScreen.class, opened);
        BufferedImage image = new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        opened.method_25394(new class_332(image), 0, 0, 0);
        // This clicks the first entry, then the bottom-right action. Research is expected to pass
        // with 10 souls, where the next test refuses 9.
        click(LEFT + 20, TOP + 30);
        click(LEFT + 200, TOP + 185);

        assertTrue(knows(REGENERATION));
        // Predator stays unlearned while copyUniqueSkillsPermanent is off; the third test turns it
        // on.
        assertFalse(knows(PREDATOR));
        assertTrue(Collector.isResearched(collector, GOBLIN_ID));
        assertEquals(50, collector.getMastery());
        assertEquals("[Collector] Research complete — permanently learned 1 skills.", lastMessage());
        // After research, screen() is expected to hold a new ResearchScreen rather than the one
        // the key press opened.
        assertNotSame(opened, screen());
        assertInstanceOf(ResearchScreen.class, screen());
    }

    @Test
    void researchIsRefusedBelowTheThresholdWhenResearchedAndOnCooldown() {
        souls(GOBLIN_ID, 9);
        press(Collector.MODE_RESEARCH);
        click(LEFT + 20, TOP + 30);
        assertFalse(screen().method_25396().get(2).field_22763);
        // Sending the payload directly bypasses the screen, so the refusal message is checked as
        // well.
        research(GOBLIN_ID);
        assertEquals("[Collector] Not enough souls (9/10).", lastMessage());

        ModConfig.researchCooldownSeconds = 30;
        souls(WOLF_ID, 10);
        research(WOLF_ID);
        // The wolf research above started the 30-second cooldown, yet this repeat reports the
        // duplicate, so the already-researched check is expected to run first.
        research(WOLF_ID);
        assertEquals("[Collector] Already researched this soul.", lastMessage());
        // 9 + 1 = 10 souls meets the threshold, so only the cooldown can refuse.
        souls(GOBLIN_ID, 1);
        research(GOBLIN_ID);
        assertEquals("[Collector] Research is on cooldown (30s).", lastMessage());
        // 30 seconds at 20 ticks each is 600 ticks.
        tick(600);
        research(GOBLIN_ID);
        assertTrue(Collector.isResearched(collector, GOBLIN_ID));
    }

    @Test
    void uniqueSkillsAreResearchedOnlyWhenAllowed() {
        ModConfig.copyUniqueSkillsPermanent = true;
        souls(GOBLIN_ID, 10);
        research(GOBLIN_ID);
        assertTrue(knows(PREDATOR));
    }

    @Test
    void borrowFromTheCopyTabLendsTheSkillUntilItFades() {
        ModConfig.tempCopySeconds = 2;
        souls(WOLF_ID, 1);
        Collector.markHarvested(collector, WOLF_ID);
        press(Collector.MODE_RESEARCH);
        click(LEFT + 150, TOP + 10);
        click(LEFT + 20, TOP + 30);
        click(LEFT + 200, TOP + 185);
        assertInstanceOf(SkillSelectScreen.class, screen());
        // Only regeneration is listed: the unique predator is hidden, so the second row is empty.
        int left = (class_310.GUI_WIDTH - 240) / 2, top = (class_310.GUI_HEIGHT - 200) / 2;
        // Rows start at top + 24 and step by 16, and the + 4 lands just inside a row.
        click(left + 20, top + 24 + 16 + 4);
        assertInstanceOf(SkillSelectScreen.class, screen());
        click(left + 20, top + 24 + 4);

        assertNull(screen());
        assertTrue(knows(REGENERATION));
        // The borrow spent the wolf's only soul: 1 - 1 = 0.
        assertEquals(0, Collector.getSoulCount(collector, WOLF_ID));
        // tempCopySeconds = 2 is 40 ticks, so the skill should remain after 39 ticks and vanish on
        // the 40th.
        tick(39);
        assertTrue(knows(REGENERATION));
        tick(1);
        assertFalse(knows(REGENERATION));
        assertEquals("[Collector] Your borrowed skill faded.", lastMessage());
    }

    @Test
    void borrowingNeedsADuelOneCopyAtATimeAndNoTopTierUnlessAllowed() {
        souls(GOBLIN_ID, 5);
        // There are souls but no markHarvested mark, so the duel check refuses.
        borrow(GOBLIN_ID, REGENERATION);
        assertEquals("[Collector] You must defeat this foe in a duel first.", lastMessage());

        Collector.markHarvested(collector, GOBLIN_ID);
        borrow(GOBLIN_ID, PREDATOR);
        assertEquals("[Collector] That skill is too potent to borrow.", lastMessage());

        Collector.markResearched(collector, GOBLIN_ID);
        borrow(GOBLIN_ID, REGENERATION);
        // The borrow is free once researched, and the count stays at 5.
        assertTrue(lastMessage().endsWith("(free — researched)."));
        assertEquals(5, Collector.getSoulCount(collector, GOBLIN_ID));
        // Here the active-borrow refusal comes before the potency one.
        borrow(GOBLIN_ID, PREDATOR);
        assertEquals("[Collector] You already have a borrowed skill active.", lastMessage());

        // This is 1200 seconds of ticks plus 60 more, after which the next borrow is expected to
        // succeed.
        tick(20 * 1200 + 60);
        ModConfig.copyUniqueSkillsTemporary = true;
        borrow(GOBLIN_ID, PREDATOR);
        assertTrue(knows(PREDATOR));
    }
}
