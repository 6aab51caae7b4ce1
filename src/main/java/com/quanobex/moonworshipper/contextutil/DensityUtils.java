/*
 * Converts dp to pixels from the screen density.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static float dpToPx(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline density
        float fpixels = metrics.densityDpi / 160f;
        // At 480 dpi the factor is 3, so 16 dp gives 48.0 px; the result is fractional and is not
        // rounded here.
        return (dp * fpixels);
    }
}
