/*
 * Empty type passed through position updates; it declares no callbacks.
 */
package com.quanobex.moonworshipper.position;

public interface PositionListener {

}
