/*
 * Click listener that runs the subclass's onDelayedClick a fixed number of milliseconds after each
 * click.
 */
package com.quanobex.moonworshipper.contextutil;

import android.view.View;

public abstract class DelayedClickListener implements View.OnClickListener {

    private final long delayMillis;

    protected abstract void onDelayedClick(View v);

    public DelayedClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void onClick(final View v) {
        // Each click posts its own callback, so two quick clicks produce two delayed calls.
        v.postDelayed(new Runnable() {
            @Override
            public final void run() {
                onDelayedClick(v);
            }
        }, delayMillis);
    }
}
