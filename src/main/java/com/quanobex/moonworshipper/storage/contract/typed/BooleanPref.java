/*
 * Boolean preference; BooleanPrefHelper.getNonNull goes through PrefValueHelper, so a null value
 * throws NullPointerException.
 */
package com.quanobex.moonworshipper.storage.contract.typed;

import com.quanobex.moonworshipper.storage.contract.PrefValue;

public interface BooleanPref extends PrefValue<Boolean> {

    final class BooleanPrefHelper {

        public static Boolean getNonNull(BooleanPref self) {

            return PrefValue.PrefValueHelper.getNonNull(self);
        }

    }
}
