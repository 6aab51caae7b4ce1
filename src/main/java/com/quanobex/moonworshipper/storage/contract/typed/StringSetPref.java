/*
 * Marks a preference whose value is a set of strings.
 */
package com.quanobex.moonworshipper.storage.contract.typed;

import com.quanobex.moonworshipper.storage.contract.PrefValue;

import java.util.Set;

public interface StringSetPref extends PrefValue<Set<String>> {
}
