/*
 * The screen states for the main alarm list that MainStateLiveData chooses between.
 */
package com.quanobex.moonworshipper.ui.main.viewmodel;

public enum MainListState {
    Loading,
    Alarms,
    Empty,
    Vacation
}
