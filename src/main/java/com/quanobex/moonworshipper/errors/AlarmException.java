/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.quanobex.moonworshipper.errors;

public final class AlarmException extends Exception {

    public AlarmException(String msg) {
        super(msg);
    }
}
