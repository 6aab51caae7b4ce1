/*
 * getAll returns the registry's preference values as one collection.
 */
package com.quanobex.moonworshipper.storage.contract;

import java.util.Collection;

public interface PrefRegistry {

    Collection<PrefValue<? extends Object>> getAll();
}
