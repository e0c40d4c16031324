// Stand-in for Minecraft's MobEntity: AI flag, attack target and persistence.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean aiDisabled, persistent;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world, 20f); }

    public class_1315 method_5943(class_3218 world, class_1266 difficulty, class_3730 reason, class_1315 data) { return data; }

    public void method_5971() { persistent = true; }

    public boolean method_5947() { return persistent; }

    public void method_5977(boolean disabled) { aiDisabled = disabled; }

    public boolean method_5987() { return aiDisabled; }

    /**
     * The target is ignored here, while MobEntity keeps it as the attack target.
     */
    public void method_5980(class_1309 target) { }
}
