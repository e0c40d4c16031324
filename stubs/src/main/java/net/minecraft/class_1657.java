// Stand-in for Minecraft's PlayerEntity: name, inventory, experience and messages (printed with the player's name).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    /** Every chat and action-bar line this player was shown, in order. */
    public final List<String> messages = new ArrayList<>();
    public int field_7495;
    private final String name;
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world, 20f);
        this.name = name;
    }

    @Override public class_5250 method_5477() { return class_2561.method_43470(name); }

    public class_1661 method_31548() { return inventory; }

    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }

    /**
     * retainOwnership is ignored and no throw velocity is set, unlike Minecraft's dropItem.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(world, method_23317(), method_23320() - 0.3, method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    /**
     * Only the total changes here, while PlayerEntity also updates levels.
     */
    public void method_7255(int experience) { field_7495 += experience; }

    @Override public void method_43496(class_2561 message) { method_7353(message, false); }

    public void method_7353(class_2561 message, boolean overlay) {
        String line = message.getString().replaceAll("§.", "");
        messages.add(line);
        System.out.println("[" + name + (overlay ? " action bar] " : "] ") + line);
    }
}
