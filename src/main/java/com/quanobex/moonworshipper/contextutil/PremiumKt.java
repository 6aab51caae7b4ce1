package com.quanobex.moonworshipper.contextutil;

import kotlin.text.StringsKt;

public final class PremiumKt {

        public static final boolean isWakeyPremium() {
        // The haystack is a fixed string, so these results are fixed: true, true and false.
        // Matching is case-sensitive.
        return StringsKt.contains("wakeyPremium", "wakeyPremium", false);
    }

    public static final boolean isWakey() {
        return StringsKt.contains("wakeyPremium", "wakey", false);
    }

    public static final boolean isMinimalPremium() {
        return StringsKt.contains("wakeyPremium", "minimal", false);
    }

}
