/*
 * Marks a preference whose stored value is a Long.
 */
package com.quanobex.moonworshipper.storage.contract.typed;

import com.quanobex.moonworshipper.storage.contract.PrefValue;

public interface LongPref extends PrefValue<Long> {
}
