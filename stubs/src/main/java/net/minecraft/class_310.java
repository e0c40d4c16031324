// Stand-in for Minecraft's MinecraftClient: one client, playing as one server player, showing one screen at a time.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** The GUI size screens are laid out in (a 1280x720 window at GUI scale 3). */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    /** The server player this client is connected as. */
    public class_3222 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() { return INSTANCE; }

    /** Runs the task now, as on the render thread. */
    public void execute(Runnable task) { task.run(); }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
