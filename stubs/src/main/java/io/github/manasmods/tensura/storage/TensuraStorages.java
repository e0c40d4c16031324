// Stand-in for Tensura's TensuraStorages: each living entity's existence data (aura, magicule, their base maxima, owner).
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

public final class TensuraStorages {
    private static final Map<class_1297, Existence> EXISTENCES = new WeakHashMap<>();

    public static Existence getExistenceFrom(class_1309 entity) {
        return EXISTENCES.computeIfAbsent(entity, e -> new Existence());
    }

    public static final class Existence implements IExistence {
        public double aura, magicule, baseMaxAura, baseMaxMagicule;
        private UUID permanentOwner;

        /** EP is the aura and magicule an entity holds. */
        @Override public double getEP() { return aura + magicule; }

        @Override public UUID getPermanentOwner() { return permanentOwner; }

        @Override public void setPermanentOwner(UUID owner) { permanentOwner = owner; }
    }
}
