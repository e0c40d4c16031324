// Stand-in for Minecraft's ClickableWidget: a rectangle with a message and an active flag.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    protected final int x, y, width, height;
    protected class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    /**
     * Ignores the active flag; the game's isMouseOver is false for an inactive or hidden widget.
     */
    public boolean method_25405(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public abstract boolean method_25402(double mx, double my, int button);

    public abstract void method_25394(class_332 g, int mx, int my, float delta);
}
