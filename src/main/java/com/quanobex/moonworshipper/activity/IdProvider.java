package com.quanobex.moonworshipper.activity;

/**
 * Supplies an integer id. Implementations decide what it identifies.
 */
public interface IdProvider {

    public int getId2();

}
