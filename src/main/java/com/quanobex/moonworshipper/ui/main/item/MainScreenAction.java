/*
 * Empty final class with no fields, constructor logic or methods.
 */
package com.quanobex.moonworshipper.ui.main.item;

public final class MainScreenAction {
}
