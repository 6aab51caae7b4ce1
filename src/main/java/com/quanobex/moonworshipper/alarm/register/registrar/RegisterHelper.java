/*
 * Declares no fields or methods, and being final it cannot be extended.
 */
package com.quanobex.moonworshipper.alarm.register.registrar;

public final class RegisterHelper {
}
