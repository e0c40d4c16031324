// Stand-in for Minecraft's DrawContext: draws fills and text into an image, so a screen can be saved as a PNG.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    private final Graphics2D g;

    public class_332(BufferedImage image) { this.g = image.createGraphics(); }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top at y; returns the x where it ends. A colour with no alpha is opaque. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        g.setFont(renderer.font);
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(class_327.plain(text), x, y + g.getFontMetrics().getAscent());
        return x + renderer.method_1727(text);
    }
}
