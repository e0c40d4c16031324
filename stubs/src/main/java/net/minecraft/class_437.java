// Stand-in for Minecraft's Screen: laid out on init, dispatches clicks to its active buttons, renders them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    /**
     * The title is dropped; the game's Screen keeps it for getTitle and narration.
     */
    protected class_437(class_2561 title) { }

    /** Opens at the given GUI size: the buttons are created anew by init. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() { }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<class_339> method_25396() { return children; }

    public boolean method_25402(double mx, double my, int button) {
        for (class_339 child : children) {
            if (child.method_25402(mx, my, button)) return true;
        }
        return false;
    }

    /**
     * Scrolls reach no widget here, where the game forwards them to the hovered child.
     */
    public boolean method_25401(double mx, double my, double horizontal, double vertical) { return false; }

    public void method_25394(class_332 g, int mx, int my, float delta) {
        method_25420(g, mx, my, delta);
        for (class_339 child : children) child.method_25394(g, mx, my, delta);
    }

    public void method_25420(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25421() { return true; }
}
