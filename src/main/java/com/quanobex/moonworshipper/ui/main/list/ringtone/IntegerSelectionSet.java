/*
 * A HashSet of integer positions that works as a toggleable selection: toggleItem adds a position
 * if it is absent and removes it if present. contains and remove are overridden to forward only
 * Integer arguments to the set and return false for any other type. size defers to count, which
 * reads the underlying HashSet size.
 */
package com.quanobex.moonworshipper.ui.main.list.ringtone;

import java.util.HashSet;

public final class IntegerSelectionSet extends HashSet<Integer> {

    public boolean containsItem(Integer i) {
        return super.contains(i);
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Integer) {
            return containsItem((Integer) o);
        }
        return false;
    }

    public int count() {
        return super.size();
    }

    public final boolean isSelected(int position) {
        return contains(position);
    }

    /**
     * The int position is autoboxed, so both branches go through the overridden Integer-only
     * contains and remove.
     */
    public final void toggleItem(int position) {
        if (isSelected(position)) {
            this.remove(position);
        } else {
            add(position);
        }
    }

    public boolean removeItem(Integer i) {
        return super.remove(i);
    }

    @Override
    public final boolean remove(Object o) {
        if (o instanceof Integer) {
            return removeItem((Integer) o);
        }
        return false;
    }

    @Override
    public final int size() {
        return count();
    }
}
