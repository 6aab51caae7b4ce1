/*
 * An abstract global-layout listener with a static map from views to booleans. Its only declared
 * method closes the soft keyboard for the window that holds a given view.
 */
package com.quanobex.moonworshipper.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

public abstract class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static HashMap<View, Boolean> keyboardListenerList = new HashMap<>();

    public static void hideKeyboard(View view) {
        InputMethodManager systemService = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, nothing happens.
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
