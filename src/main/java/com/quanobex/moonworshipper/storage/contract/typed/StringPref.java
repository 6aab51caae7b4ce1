/*
 * String preference; StringPrefHelper.getNonNull goes through PrefValueHelper, so a null value
 * throws NullPointerException.
 */
package com.quanobex.moonworshipper.storage.contract.typed;

import com.quanobex.moonworshipper.storage.contract.PrefValue;

public interface StringPref extends PrefValue<String> {

    final class StringPrefHelper {

        public static String getNonNull(StringPref self) {

            return PrefValue.PrefValueHelper.getNonNull(self);
        }
    }
}
