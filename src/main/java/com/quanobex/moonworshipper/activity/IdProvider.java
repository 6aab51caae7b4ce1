package com.quanobex.moonworshipper.activity;

/**
 * Supplies the layout resource id of a screen.
 */
public interface IdProvider {

    public int getLayoutId();

}
