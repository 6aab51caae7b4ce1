/*
 * A delayed task posted by the entrance setup; when it runs, it starts the shared animate-in step
 * on its view.
 */
package com.quanobex.moonworshipper.ui.views.moon;

import android.view.View;

final class MoonViewEntranceRunnable implements Runnable {
    final View view;

    public final void run() {
        MoonViewAnimator.INSTANCE.animateIn(this.view);
    }

    MoonViewEntranceRunnable(View view) {
        this.view = view;
    }
}
