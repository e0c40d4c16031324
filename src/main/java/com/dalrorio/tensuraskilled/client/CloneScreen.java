/*
 * Client screen for picking a collected soul type to clone. The constructor copies maxClones,
 * cloneCount and the types list out of the data compound, and these values stay fixed while the
 * screen is open. Clicking a row in the scrollable list stores that type's id as the selection,
 * which drives both the details panel and whether the Clone button is enabled. Pressing Clone
 * sends a CloneActionPayload carrying the selected id, then passes null to method_1507 of
 * field_22787.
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

public class CloneScreen extends class_437 {

    private static final int PANEL_W = 340;
    private static final int PANEL_H = 204;
    /**
     * Eleven rows of 14 pixels span 154 pixels, from top + 28 to top + 182, inside the list panel
     * that ends at top + 200.
     */
    private static final int ROW_H = 14;
    private static final int LIST_ROWS = 11;

    private final int maxClones;
    private final int cloneCount;
    /**
     * Each entry is a compound read for the keys id, name, count, clonable and reason.
     */
    private final List<class_2487> types = new ArrayList<>();

    private int left, top;
    /**
     * The selection is kept by id rather than by row index, so it stays on the same entry when the
     * list scrolls.
     */
    private String selectedId = null;
    /**
     * Index of the first listed entry, held between 0 and types.size() - LIST_ROWS by the scroll
     * handler.
     */
    private int scroll = 0;

    private class_4185 cloneButton;

    public CloneScreen(class_2487 data) {
        super(class_2561.method_43470("Soul Clone"));
        this.maxClones = data.method_10550("maxClones");
        this.cloneCount = data.method_10550("cloneCount");
        class_2499 list = data.method_10554("types", 10);
        for (int i = 0; i < list.size(); i++) {
            types.add(list.method_10602(i));
        }
    }

    @Override
    protected void method_25426() {
        left = (this.field_22789 - PANEL_W) / 2;
        top = (this.field_22790 - PANEL_H) / 2;

        // Placed at the panel's bottom right: x = left + 176, y = top + 204 - 26 = top + 178, size
        // 156 by 20.
        cloneButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Clone"), b -> onAction())
                .method_46434(left + 176, top + PANEL_H - 22 - 4, 156, 20).method_46431());

        // Must follow the button's creation, because updateAction() writes to cloneButton.
        updateAction();
    }

    private class_2487 selected() {
        if (selectedId == null) return null;
        // Linear search by id. It returns null when nothing is selected or the id is not listed,
        // and the first match if ids repeat.
        for (class_2487 t : types) if (t.method_10558("id").equals(selectedId)) return t;
        return null;
    }

    private void updateAction() {
        class_2487 sel = selected();
        // With cloneCount 3 and maxClones 3 the button stays disabled even for a clonable type,
        // and with maxClones 0 it is never enabled.
        cloneButton.field_22763 = sel != null && sel.method_10577("clonable") && cloneCount < maxClones;
    }

    private void onAction() {
        class_2487 sel = selected();
        // Guards against a missing or non-clonable selection before anything is sent.
        if (sel == null || !sel.method_10577("clonable")) return;
        ClientPlayNetworking.send(new ModNetworking.CloneActionPayload(sel.method_10558("id")));
        this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int listTop = top + 28;
        // Hit test over the shown rows only: x from left + 8 to left + 168, with row i starting at
        // listTop + 14i. With scroll 2, a click in the third shown row (i = 2) selects types[4].
        for (int i = 0; i < LIST_ROWS && (i + scroll) < types.size(); i++) {
            int y = listTop + i * ROW_H;
            if (mx >= left + 8 && mx <= left + 160 + 8 && my >= y && my < y + ROW_H) {
                selectedId = types.get(i + scroll).method_10558("id");
                updateAction();
                return true;
            }
        }
        // Clicks outside the list go to the superclass handler, so the button still receives them.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        int max = Math.max(0, types.size() - LIST_ROWS);
        // Moves one row per event, opposite to the sign of sy, clamped to [0, max]. With 15 types
        // max is 4, and a positive sy at scroll 0 leaves scroll at 0.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(sy)));
        return true;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        g.method_25294(left, top, left + PANEL_W, top + PANEL_H, 0xFF141418);
        g.method_25294(left + 4, top + 26, left + 170, top + PANEL_H - 4, 0xFF0A0A0E);
        g.method_25294(left + 174, top + 26, left + PANEL_W - 4, top + PANEL_H - 30, 0xFF0A0A0E);

        g.method_51433(this.field_22793, "Soul Clone", left + 8, top + 8, 0xFFFFFF, false);
        String count = "Clones: " + cloneCount + " / " + maxClones;
        // Right-aligns the count text so it ends 8 pixels inside the panel's right edge, by
        // subtracting the value method_1727 returns for the string.
        g.method_51433(this.field_22793, count, left + PANEL_W - 8 - this.field_22793.method_1727(count), top + 8, 0xC0C0C0, false);

        // List
        int listTop = top + 28;
        for (int i = 0; i < LIST_ROWS && (i + scroll) < types.size(); i++) {
            class_2487 t = types.get(i + scroll);
            int y = listTop + i * ROW_H;
            boolean sel = t.method_10558("id").equals(selectedId);
            if (sel) g.method_25294(left + 6, y, left + 168, y + ROW_H, 0x66FFFFFF);
            // Non-clonable entries are still listed and selectable; only their text colour
            // differs.
            int col = t.method_10577("clonable") ? 0xE0E0E0 : 0x707070;
            g.method_51433(this.field_22793, t.method_10558("name"), left + 10, y + 3, col, false);
            String cnt = String.valueOf(t.method_10550("count"));
            int cw = this.field_22793.method_1727(cnt);
            // The soul count is right-aligned against left + 162.
            g.method_51433(this.field_22793, cnt, left + 162 - cw, y + 3, 0xD080FF, false);
        }

        // Details
        class_2487 sel = selected();
        int dx = left + 180, dy = top + 32;
        if (sel == null) {
            g.method_51433(this.field_22793, "Select a soul.", dx, dy, 0x909090, false);
        } else {
            g.method_51433(this.field_22793, sel.method_10558("name"), dx, dy, 0xFFFFFF, false);
            if (sel.method_10577("clonable")) {
                g.method_51433(this.field_22793, "§aCan be cloned", dx, dy + 16, 0xC0C0C0, false);
                g.method_51433(this.field_22793, "Summons a permanent ally", dx, dy + 32, 0x909090, false);
                g.method_51433(this.field_22793, "spirit-copy that fights for you.", dx, dy + 42, 0x909090, false);
            } else {
                g.method_51433(this.field_22793, "§cCannot be cloned", dx, dy + 16, 0xC0C0C0, false);
                // The reason text is taken from that type's entry in the data compound.
                g.method_51433(this.field_22793, sel.method_10558("reason"), dx, dy + 32, 0x909090, false);
            }
            // The limit note appears for both clonable and non-clonable selections.
            if (cloneCount >= maxClones) {
                g.method_51433(this.field_22793, "§eClone limit reached.", dx, dy + 58, 0x909090, false);
            }
        }

        // Runs after all of the custom drawing above.
        super.method_25394(g, mx, my, delta);
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // backdrop is drawn in method_25394
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
