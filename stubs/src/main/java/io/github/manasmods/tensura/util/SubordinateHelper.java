// Stand-in for Tensura's SubordinateHelper: marks a mob as following and protecting its owner.
package io.github.manasmods.tensura.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1308;

public final class SubordinateHelper {
    private static final Set<class_1308> FOLLOWING = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<class_1308> PROTECTING = Collections.newSetFromMap(new WeakHashMap<>());

    public static void setFollow(class_1308 mob) { FOLLOWING.add(mob); }

    public static void setProtect(class_1308 mob) { PROTECTING.add(mob); }

    public static boolean isFollowing(class_1308 mob) { return FOLLOWING.contains(mob); }

    public static boolean isProtecting(class_1308 mob) { return PROTECTING.contains(mob); }
}
