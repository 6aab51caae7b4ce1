/*
 * Keeps a set of version labels under "recently_updated_versions"; storeUpdatedVersions fills the
 * set by draining a stack of AppVersion objects and replaces whatever set was held before.
 */
package com.quanobex.moonworshipper.prefs;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.storage.contract.typed.StringSetPref;
import kotlin.jvm.internal.Intrinsics;

public final class RecentlyUpdatedVersionsPref implements StringSetPref {
    private final String key;
    private Set<String> versions;
    private Set<String> value;

    public RecentlyUpdatedVersionsPref() {
        this(null);
    }

    public RecentlyUpdatedVersionsPref(Set<String> initialValue) {
        this.value = initialValue;
        this.key = "recently_updated_versions";
    }

    /**
     * Consumes the stack: a non-empty stack replaces the held set with a fresh insertion-ordered
     * set and pops every entry into it, top first, so pushing A then B stores B's label before
     * A's. Equal labels collapse into one entry, and an empty stack leaves the old set untouched.
     * The same stack object is returned, now empty.
     */
    public final Stack<AppVersion> storeUpdatedVersions(Stack<AppVersion> updatedVersions) {
        // A null stack is rejected with an exception before the value is touched.
        Intrinsics.checkNotNullParameter(updatedVersions, "updatedVersions");
        if (!updatedVersions.isEmpty()) {
            // Swapping in a new set before the loop keeps labels from mixing with an earlier set,
            // and it ensures the null check below passes.
            setValue(new LinkedHashSet<>());
            while (!updatedVersions.isEmpty()) {
                Set<String> value = getValue();
                if (value != null) {
                    value.add(updatedVersions.pop().getLabel());
                }
            }
        }
        return updatedVersions;
    }

    @Override
    public Set<String> getDefaultValue() {
        return versions;
    }

    @Override
    public Set<String> getValue() {
        return value;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setValue(Set<String> set) {
        this.value = set;
    }
}
