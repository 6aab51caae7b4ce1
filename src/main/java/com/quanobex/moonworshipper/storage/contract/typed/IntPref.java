/*
 * Marks a preference whose stored value is an Integer.
 */
package com.quanobex.moonworshipper.storage.contract.typed;

import com.quanobex.moonworshipper.storage.contract.PrefValue;

public interface IntPref extends PrefValue<Integer> {
}
