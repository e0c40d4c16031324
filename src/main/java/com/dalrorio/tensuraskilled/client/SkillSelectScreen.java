/*
 * Lists the skills of one soul type, taken from a compound tag, and lets the player pick one to
 * copy. The constructor filters the tag's "skills" list once into skills. scroll then chooses
 * which nine of them fill the visible rows. The draw and press handlers share the same row
 * geometry, so the highlighted row is the one a press acts on. A press on a row sends a
 * CopyActionPayload with the type id and skill id and closes the screen, and the Back button
 * returns to parent.
 */
package com.dalrorio.tensuraskilled.client;

import com.dalrorio.tensuraskilled.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Client screen for picking which skill of a duelled soul to copy.
 */
public class SkillSelectScreen extends class_437 {
    private static final int PANEL_W = 240;
    private static final int PANEL_H = 200;
    private static final int ROW_H = 16;
    /**
     * Nine rows of 16 pixels give a 144-pixel list starting 24 pixels below the panel top, which
     * ends inside the dark list background drawn down to 28 pixels above the panel bottom.
     */
    private static final int LIST_ROWS = 9;

    private final class_437 parent;
    private final String typeId;
    /**
     * Holds only the entries kept by the constructor filter; row i shows entry i + scroll.
     */
    private final List<class_2487> skills = new ArrayList<>();
    private int left;
    private int top;
    /**
     * Index of the first visible skill, kept between 0 and skills.size() - 9 (or 0 for short
     * lists) by the scroll handler.
     */
    private int scroll = 0;

    public SkillSelectScreen(class_437 parent, class_2487 type, boolean copyUnique) {
        super(class_2561.method_43470("Copy Skill"));
        this.parent = parent;
        this.typeId = type.method_10558("id");
        // Each entry is a compound with "id", "name" and "type", as built per skill by
        // ModNetworking.buildData.
        class_2499 list = type.method_10554("skills", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 s = list.method_10602(i);
            // If unique copying is OFF, ULTIMATE and UNIQUE skills are not available for temp copy.
            if (!copyUnique && isTopTier(s.method_10558("type"))) continue;
            skills.add(s);
        }
    }

    private static boolean isTopTier(String type) {
        return "UNIQUE".equals(type) || "ULTIMATE".equals(type);
    }

    @Override
    protected void method_25426() {
        // left and top are set only here, and every hit-test and draw call reads them; a width of
        // 640 gives left = (640 - 240) / 2 = 200.
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                b -> this.field_22787.method_1507(this.parent))
                .method_46434(left + PANEL_W / 2 - 50, top + PANEL_H - 24, 100, 18).method_46431());
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int listTop = top + 24;
        // Row i spans y from top + 24 + 16i up to, but not including, the next row, so with top =
        // 100 a press at y = 150 lands in row 1 and picks skills.get(1 + scroll); the loop also
        // stops at the list end, so empty rows take no press.
        for (int i = 0; i < LIST_ROWS && i + scroll < skills.size(); i++) {
            int y = listTop + i * ROW_H;
            if (mouseX >= left + 6 && mouseX <= left + PANEL_W - 6 && mouseY >= y && mouseY < y + ROW_H) {
                String skillId = skills.get(i + scroll).method_10558("id");
                ClientPlayNetworking.send(new ModNetworking.CopyActionPayload(typeId, skillId));
                this.field_22787.method_1507(null); // close screen entirely
                return true;
            }
        }
        // Presses outside every row fall through to the superclass, where the Back button is
        // handled.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int max = Math.max(0, skills.size() - LIST_ROWS);
        // One notch moves by exactly one row whatever scrollY's size: with 12 skills max is 3, so
        // from scroll 2 a scrollY of -1 gives 3 and another gives min(3, 4) = 3.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partial) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        g.method_25294(left, top, left + PANEL_W, top + PANEL_H, 0xFF141418);
        g.method_51433(this.field_22793, "Choose a skill to borrow:", left + 8, top + 8, 0xFFFFFF, false);

        g.method_25294(left + 4, top + 22, left + PANEL_W - 4, top + PANEL_H - 28, 0xFF0A0A0E);
        int listTop = top + 24;
        for (int i = 0; i < LIST_ROWS && i + scroll < skills.size(); i++) {
            class_2487 s = skills.get(i + scroll);
            int y = listTop + i * ROW_H;
            boolean hover = mouseX >= left + 6 && mouseX <= left + PANEL_W - 6 && mouseY >= y && mouseY < y + ROW_H;
            if (hover) g.method_25294(left + 6, y, left + PANEL_W - 6, y + ROW_H, 0x66FFFFFF);
            g.method_51433(this.field_22793, s.method_10558("name"), left + 10, y + 4,
                    colorFor(s.method_10558("type")), false);
        }
        super.method_25394(g, mouseX, mouseY, partial);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partial) { }

    @Override
    public boolean method_25421() { return false; }

    private static int colorFor(String type) {
        return switch (type) {
            case "RESISTANCE" -> 0x40E0D0;
            case "COMMON" -> 0x55FF55;
            case "INTRINSIC" -> 0x66CCFF;
            case "EXTRA" -> 0xFFFF55;
            case "UNIQUE" -> 0xFFAA00;
            case "ULTIMATE" -> 0xFF66DD;
            default -> 0xE0E0E0;
        };
    }
}
