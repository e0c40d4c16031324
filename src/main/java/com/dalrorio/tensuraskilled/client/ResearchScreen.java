/*
 * Client screen with two tabs over one list of soul types from the data compound: Research lists
 * every type, and Copy lists only types flagged dueled. All values are copied in the constructor
 * and are not refreshed while the screen is open. Clicking a row selects it by id, and
 * updateAction() relabels and enables the single action button from the tab and the selection. On
 * Research the button sends a ResearchActionPayload for the selected id; on Copy it opens
 * SkillSelectScreen for that type, or shows a notice if hasActiveCopy was set.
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

public class ResearchScreen extends class_437 {

    private static final int PANEL_W = 340;
    private static final int PANEL_H = 204;
    private static final int ROW_H = 14;
    private static final int LIST_ROWS = 11;

    /**
     * Soul count a type needs before it can be researched, compared with >= in updateAction().
     */
    private final int threshold;
    private final int tempSeconds;
    private final boolean copyUniqueTemp;
    /**
     * Taken when the screen opened; a copy started after that is not reflected here.
     */
    private final boolean hasActiveCopy;
    /**
     * Kept unfiltered; visible() derives each tab's list from it on every call, including every
     * draw.
     */
    private final List<class_2487> allTypes = new ArrayList<>();

    private int left, top;
    private int tab = 0;            // 0 = Research, 1 = Copy
    private String selectedId = null;
    private int scroll = 0;

    private class_4185 actionButton;
    /**
     * Message shown in the detail area; it is set when Copy is refused and cleared only by
     * switching tabs.
     */
    private String notice = null;

    public ResearchScreen(class_2487 data) {
        super(class_2561.method_43470("Soul Research"));
        this.threshold = data.method_10550("threshold");
        this.tempSeconds = data.method_10550("tempSeconds");
        this.copyUniqueTemp = data.method_10577("copyUniqueTemp");
        this.hasActiveCopy = data.method_10577("hasActiveCopy");

        class_2499 list = data.method_10554("types", 10);
        for (int i = 0; i < list.size(); i++) {
            allTypes.add(list.method_10602(i));
        }
    }

    @Override
    protected void method_25426() {
        left = (this.field_22789 - PANEL_W) / 2;
        top = (this.field_22790 - PANEL_H) / 2;

        // The tab buttons sit side by side in the header strip, at left + 8 and left + 104.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Research"), b -> setTab(0))
                .method_46434(left + 8, top + 4, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Copy"), b -> setTab(1))
                .method_46434(left + 8 + 96, top + 4, 90, 18).method_46431());

        // The label is a placeholder that updateAction() replaces with Research or Copy straight
        // away.
        actionButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("—"), b -> onAction())
                .method_46434(left + 176, top + PANEL_H - 22 - 4, 156, 20).method_46431());

        // Must come after actionButton exists, since updateAction() writes its label and enabled
        // flag.
        updateAction();
    }

    private void setTab(int newTab) {
        this.tab = newTab;
        // Scroll and selection are reset because the new tab's list can be shorter or lack the
        // selected type. Otherwise scroll could sit past its new maximum, or the button could stay
        // enabled for an entry that is not listed.
        this.scroll = 0;
        this.selectedId = null;
        this.notice = null;
        updateAction();
    }

    private List<class_2487> visible() {
        List<class_2487> out = new ArrayList<>();
        for (class_2487 t : allTypes) {
            // Tab 0 keeps every type; tab 1 keeps only types whose dueled flag is set.
            if (tab == 0 || t.method_10577("dueled")) out.add(t);
        }
        return out;
    }

    private class_2487 selected() {
        // Searches allTypes, not visible(). A selection is only made from the current tab's rows
        // and is cleared on every tab change, so any match is one the current tab shows.
        if (selectedId == null) return null;
        for (class_2487 t : allTypes) {
            if (t.method_10558("id").equals(selectedId)) return t;
        }
        return null;
    }

    private void updateAction() {
        class_2487 sel = selected();
        boolean ok;
        if (tab == 0) {
            actionButton.method_25355(class_2561.method_43470("Research"));
            // With threshold 10, a type at 9 souls stays disabled, and at 10 it becomes enabled
            // unless it is already researched.
            ok = sel != null && sel.method_10550("count") >= threshold && !sel.method_10577("researched");
        } else {
            actionButton.method_25355(class_2561.method_43470("Copy"));
            // Copy needs a dueled type that has at least one soul or is researched, and that has
            // at least one skill. A researched type with count 0 qualifies, matching the "Free
            // (researched)" detail text.
            ok = sel != null && sel.method_10577("dueled")
                    && (sel.method_10550("count") >= 1 || sel.method_10577("researched"))
                    && !sel.method_10554("skills", 10).isEmpty();
        }
        actionButton.field_22763 = ok;
    }

    private void onAction() {
        class_2487 sel = selected();
        if (sel == null) return;
        if (tab == 0) {
            // The screen stays open after sending, so the counts and flags it shows are still the
            // values from when it opened.
            ClientPlayNetworking.send(new ModNetworking.ResearchActionPayload(sel.method_10558("id")));
        } else {
            // Checked on click rather than in updateAction(), so the Copy button can be enabled
            // yet refuse with a notice.
            if (hasActiveCopy) {
                notice = "You are already borrowing a skill.";
                return;
            }
            // Passes this screen, the selected type's compound and the copyUniqueTemp flag to
            // SkillSelectScreen.
            this.field_22787.method_1507(new SkillSelectScreen(this, sel, copyUniqueTemp));
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        List<class_2487> vis = visible();
        int listTop = top + 28;
        // Same hit test as the clone list but over visible(), so row i maps to the filtered entry
        // at i + scroll.
        for (int i = 0; i < LIST_ROWS && (i + scroll) < vis.size(); i++) {
            int y = listTop + i * ROW_H;
            if (mx >= left + 8 && mx <= left + 160 + 8 && my >= y && my < y + ROW_H) {
                selectedId = vis.get(i + scroll).method_10558("id");
                updateAction();
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        // The limit comes from the current tab's list, so the shorter Copy list can allow less
        // scrolling than Research.
        int max = Math.max(0, visible().size() - LIST_ROWS);
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(sy)));
        return true;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        g.method_25294(left, top, left + PANEL_W, top + PANEL_H, 0xFF141418);

        // Panels
        g.method_25294(left + 4, top + 26, left + 170, top + PANEL_H - 4, 0xFF0A0A0E);                // list
        g.method_25294(left + 174, top + 26, left + PANEL_W - 4, top + PANEL_H - 30, 0xFF0A0A0E);    // detail

        List<class_2487> vis = visible();

        int listTop = top + 28;
        for (int i = 0; i < LIST_ROWS && (i + scroll) < vis.size(); i++) {
            class_2487 t = vis.get(i + scroll);
            int y = listTop + i * ROW_H;
            boolean sel = t.method_10558("id").equals(selectedId);
            if (sel) g.method_25294(left + 6, y, left + 168, y + ROW_H, 0x66FFFFFF);
            g.method_51433(this.field_22793, t.method_10558("name"), left + 10, y + 3, 0xE0E0E0, false);
            String cnt = String.valueOf(t.method_10550("count"));
            int cw = this.field_22793.method_1727(cnt);
            g.method_51433(this.field_22793, cnt, left + 162 - cw, y + 3, 0xD080FF, false);
        }

        // Details
        class_2487 sel = selected();
        int dx = left + 180, dy = top + 32;
        if (sel == null) {
            g.method_51433(this.field_22793, "Select a soul.", dx, dy, 0x909090, false);
        } else {
            g.method_51433(this.field_22793, sel.method_10558("name"), dx, dy, 0xFFFFFF, false);
            if (tab == 0) {
                // Shows progress toward the research threshold, for example "Souls: 7 / 10".
                g.method_51433(this.field_22793, "Souls: " + sel.method_10550("count") + " / " + threshold, dx, dy + 14, 0xC0C0C0, false);
                g.method_51433(this.field_22793, sel.method_10577("researched") ? "§aResearched" : "§7Not researched", dx, dy + 26, 0xC0C0C0, false);
                g.method_51433(this.field_22793, "Learn all of its skills permanently.", dx, dy + 44, 0x909090, false);
            } else {
                int skills = sel.method_10554("skills", 10).size();
                g.method_51433(this.field_22793, "Skills: " + skills, dx, dy + 14, 0xC0C0C0, false);
                // The cost text follows the rule in updateAction(): researched types need no soul,
                // while others need a count of at least 1.
                g.method_51433(this.field_22793, sel.method_10577("researched") ? "§aFree (researched)" : "§7Costs 1 soul", dx, dy + 26, 0xC0C0C0, false);
                g.method_51433(this.field_22793, "Borrow one skill for " + tempSeconds + "s.", dx, dy + 44, 0x909090, false);
            }
        }

        if (notice != null) {
            // Drawn at top + 160, just above the action button at top + 178.
            g.method_51433(this.field_22793, notice, left + 180, top + PANEL_H - 44, 0xFF5555, false);
        }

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
