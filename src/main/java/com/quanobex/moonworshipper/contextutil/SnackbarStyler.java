/*
 * Restyles a Snackbar in place: it applies the app's background, text and accent colors, rounds
 * the view into a pill shape, insets it from the screen edges and sets the given typeface on both
 * the message and the action.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.cookiebits.wakey.premium.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarStyler {
    public static void styleSnackbar(Snackbar snackbar, Typeface tf) {

        Context context = snackbar.getContext();
        int snackbarBg = ContextCompat.getColor(context, R.color.snackbar_bg);
        int snackbarText = ContextCompat.getColor(context, R.color.snackbar_text);
        int snackbarAccent = ContextCompat.getColor(context, R.color.snackbar_accent);

        View view = snackbar.getView();
        view.setBackgroundColor(snackbarBg);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is half the height, so the ends are full semicircles; the size is
                // read when the outline is computed, not when it is set.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2);
            }
        });
        view.setClipToOutline(true);

        // The cast requires the snackbar's view to sit inside a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        int bottomMargin = (int) DensityUtils.dpToPx(8, context);
        int sideMargin = (int) DensityUtils.dpToPx(16, context);
        // Adds to the existing margins, so styling the same snackbar twice doubles the inset; at
        // 320 dpi the inset is 32 px per side and 16 px below.
        layoutParams.setMargins(layoutParams.leftMargin + sideMargin, layoutParams.topMargin, layoutParams.rightMargin + sideMargin, layoutParams.bottomMargin + bottomMargin);
        view.setLayoutParams(layoutParams);

        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setTextColor(snackbarText);
        textView.setTypeface(tf);

        final TextView actionView = (TextView) view.findViewById(R.id.snackbar_action);
        actionView.setBackgroundResource(R.color.transparent);
        actionView.setTextColor(snackbarAccent);
        actionView.setTypeface(tf);
    }
}
