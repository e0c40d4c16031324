// Stand-in for Minecraft's ButtonWidget: runs its press action when clicked while active.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    /**
     * Any mouse button presses here; the game's button takes only the left one and plays a click
     * sound.
     */
    @Override public boolean method_25402(double mx, double my, int button) {
        if (!field_22763 || !method_25405(mx, my)) return false;
        onPress.onPress(this);
        return true;
    }

    /**
     * Draws a flat fill, not the game's button textures.
     */
    @Override public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        class_327 font = class_310.method_1551().field_1772;
        int w = font.method_1727(message.getString());
        g.method_51433(font, message.getString(), x + (width - w) / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0, false);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
