// Stand-in for Minecraft's TextRenderer: draws text with a monospaced font, formatting codes left out, and measures it the same way.
package net.minecraft;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 8);

    static String plain(String text) { return text.replaceAll("§.", ""); }

    public int method_1727(String text) {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            return g.getFontMetrics(font).stringWidth(plain(text));
        } finally {
            g.dispose();
        }
    }
}
