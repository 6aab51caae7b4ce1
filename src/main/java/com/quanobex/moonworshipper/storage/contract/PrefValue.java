/*
 * Contract for a keyed preference with typed value and default; getNonNull throws on a null value.
 */
package com.quanobex.moonworshipper.storage.contract;

import java.util.Objects;

public interface PrefValue<Type> {

    String getKey();

    Type getDefaultValue();

    Type getValue();

    void setValue(Type value);

    final class PrefValueHelper {

        public static <Type> Type getNonNull(PrefValue<Type> self) {
            return Objects.requireNonNull(self.getValue());
        }
    }
}
