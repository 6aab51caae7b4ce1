/*
 * Unchecked exception whose constructor appends the ID note to the given text, so "Cannot
 * schedule" becomes "Cannot schedule, Alarm ID is -1".
 */
package com.quanobex.moonworshipper.errors;

import org.jetbrains.annotations.NotNull;

public final class AlarmIdException extends IllegalStateException {

    public AlarmIdException(@NotNull String msg) {
        super(msg + ", Alarm ID is -1");
    }
}
