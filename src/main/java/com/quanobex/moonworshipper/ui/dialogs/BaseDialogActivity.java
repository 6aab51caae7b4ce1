/*
 * Base class for this package's dialog activities. When paused, it sets the exit transition to no
 * enter animation and a fast fade-out, then hands off to the parent.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.hooks.ButterKnifeHook;

public abstract class BaseDialogActivity extends LocationActivity implements ButterKnifeHook{
    @Override
    protected void onPause() {
        overridePendingTransition(0, R.anim.fast_fade_out);
        super.onPause();
    }

}
