// Stand-in for Minecraft's NbtList: a list of tags of one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove are not overridden, so they throw UnsupportedOperationException here, while the
 * game's NbtList supports both.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    /** The type id of the elements, 0 while the list is empty. */
    public byte method_10601() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    @Override public byte method_10711() { return 9; }

    @Override public class_2520 get(int i) { return items.get(i); }

    @Override public int size() { return items.size(); }

    @Override public void add(int i, class_2520 e) {
        if (!items.isEmpty() && e.method_10711() != method_10601())
            throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + method_10601());
        items.add(i, e);
    }

    public class_2487 method_10602(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2519 s ? s.value() : "";
    }
}
