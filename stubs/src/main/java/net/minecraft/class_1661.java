// Stand-in for Minecraft's PlayerInventory: the 36 main slots.
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);

    /** Puts the stack in the first empty slot; false when every slot is taken. */
    public boolean method_7394(class_1799 stack) {
        int slot = field_7547.indexOf(class_1799.field_8037);
        if (slot < 0) return false;
        field_7547.set(slot, stack);
        return true;
    }
}
