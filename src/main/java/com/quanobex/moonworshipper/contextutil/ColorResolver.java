/*
 * Returns the colour int of a resource through ContextCompat, which applies the context's theme on
 * platform versions that support themed colours.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads colour resources for the context's theme.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
