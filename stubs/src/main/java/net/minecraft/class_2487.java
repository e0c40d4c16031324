// Stand-in for Minecraft's NbtCompound: named values with the game's read rules (missing or mistyped reads give 0, false, "" or a fresh empty tag).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    /** Values: Integer (int tags), Byte (byte/boolean tags) or NbtElements. */
    final Map<String, Object> entries = new LinkedHashMap<>();

    @Override public byte method_10711() { return 10; }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    public Set<String> method_10541() { return entries.keySet(); }

    public int method_10550(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }

    /**
     * Only a byte tag reads as true here; the game's getBoolean also takes a nonzero int or other
     * number tag.
     */
    public boolean method_10577(String key) { return entries.get(key) instanceof Byte b && b != 0; }

    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.value() : ""; }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
        return new class_2499();
    }

    public void method_10569(String key, int value) { entries.put(key, value); }

    public void method_10556(String key, boolean value) { entries.put(key, (byte) (value ? 1 : 0)); }

    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }

    public class_2520 method_10566(String key, class_2520 value) {
        Object old = entries.put(key, value);
        return old instanceof class_2520 e ? e : null;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && entries.equals(c.entries); }

    @Override public int hashCode() { return entries.hashCode(); }

    @Override public String toString() { return entries.toString(); }
}
