// Stand-in for Minecraft's StatusEffectInstance: an effect, its duration and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    /**
     * Duration, amplifier and flags are dropped here, while Minecraft's StatusEffectInstance keeps
     * them.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
    }

    public class_6880<class_1291> method_5579() { return effect; }
}
