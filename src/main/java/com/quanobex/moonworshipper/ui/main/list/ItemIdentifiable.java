/*
 * Id that the list adapter uses as each entry's stable id.
 */
package com.quanobex.moonworshipper.ui.main.list;

public interface ItemIdentifiable {
    int getItemId();
}
