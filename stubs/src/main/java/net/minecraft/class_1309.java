// Stand-in for Minecraft's LivingEntity: health, damage and death, hands, status effects and attributes.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private float health;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1306 mainArm = class_1306.field_6183;
    private class_1309 attacker, attackingPlayer;
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();

    public class_1309(class_1299<?> type, class_1937 world, float health) {
        super(type, world);
        this.health = health;
    }

    @Override public boolean method_5805() { return super.method_5805() && health > 0; }

    public float method_6032() { return health; }

    /** Lowers health by the amount; at 0 the entity dies. */
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) return false;
        if (source.method_5529() instanceof class_1309 living) attacker = living;
        if (source.method_5529() instanceof class_1657 p) attackingPlayer = p;
        health = Math.max(0, health - amount);
        if (health == 0) method_6078(source);
        return true;
    }

    /** Death: a player stays in the world until respawn, anything else leaves it. */
    protected void method_6078(class_1282 source) {
        if (!(this instanceof class_1657) && world != null) world.removeEntity(this);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    /** The credited killer: the last player who hit it, else the last attacker. */
    public class_1309 method_6124() { return attackingPlayer != null ? attackingPlayer : attacker; }

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_6079() { return offHand; }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public class_1306 method_6068() { return mainArm; }

    public void method_7283(class_1306 arm) { mainArm = arm; }

    /**
     * Any effect of the same kind is replaced outright here, while Minecraft's addStatusEffect may
     * upgrade or keep the existing one.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324());
    }
}
