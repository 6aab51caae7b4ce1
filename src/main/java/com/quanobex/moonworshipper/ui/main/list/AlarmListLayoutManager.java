/*
 * Linear layout manager for the alarm list that turns on predictive item animations; bindAlarms
 * installs it when the list has none.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AlarmListLayoutManager extends LinearLayoutManager {
    public AlarmListLayoutManager(final Context context) {
        super(context);
    }

    /**
     * Matches the constructor signature RecyclerView uses when a layout manager is named in XML.
     */
    public AlarmListLayoutManager(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
