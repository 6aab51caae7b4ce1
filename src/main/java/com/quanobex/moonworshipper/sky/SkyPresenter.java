/*
 * Contract for a sky theme: show, hide and refresh callbacks, drawable ids, and an offset.
 */
package com.quanobex.moonworshipper.sky;

public interface SkyPresenter {

    void refresh();

    void onShow();

    void onHide();

    int getSunShineRes();

    int getSunSmilingRes();

    int getSkyRes();

    int getOffset();

}
