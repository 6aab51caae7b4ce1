/*
 * Shared holder type, so one adapter can return both alarm and power nap rows.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
