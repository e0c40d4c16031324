// Stand-in for Tensura's EnergyHelper: maximum EP, aura and magicule, and paying magicule.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.TensuraStorages.Existence;

import net.minecraft.class_1309;

public final class EnergyHelper {
    public static double getMaxEP(class_1309 e) { return getBaseMaxAura(e) + getBaseMaxMagicule(e); }

    public static double getBaseMaxAura(class_1309 e) { return TensuraStorages.getExistenceFrom(e).baseMaxAura; }

    public static double getBaseMaxMagicule(class_1309 e) { return TensuraStorages.getExistenceFrom(e).baseMaxMagicule; }

    /** Sets the base maximum; the aura held is cut down to it. */
    public static void setMaxAura(class_1309 e, double value) {
        Existence ex = TensuraStorages.getExistenceFrom(e);
        ex.baseMaxAura = value;
        ex.aura = Math.min(ex.aura, value);
    }

    public static void setMaxMagicule(class_1309 e, double value) {
        Existence ex = TensuraStorages.getExistenceFrom(e);
        ex.baseMaxMagicule = value;
        ex.magicule = Math.min(ex.magicule, value);
    }

    /** The magicule lacking for the cost; when nothing lacks, the cost is spent and 0 returned. */
    public static double isOutOfMagiculeConsuming(class_1309 e, double cost) {
        Existence ex = TensuraStorages.getExistenceFrom(e);
        if (ex.magicule < cost) return cost - ex.magicule;
        ex.magicule -= cost;
        return 0.0;
    }
}
