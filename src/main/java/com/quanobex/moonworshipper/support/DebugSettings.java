/*
 * Holds a single global debug flag, false until some code sets it.
 */
package com.quanobex.moonworshipper.support;

public class DebugSettings {

    public static boolean enabled = false;
}
