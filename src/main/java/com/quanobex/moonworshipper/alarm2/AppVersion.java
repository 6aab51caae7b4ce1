/*
 * Known app versions, each pairing an integer code that rises from 1 to 4 in declaration order
 * with a version label.
 */
package com.quanobex.moonworshipper.alarm2;

public enum AppVersion {
    Version1(1, "unknown"),
    Version2(2, "0.13.00"),
    Version3(3, "1.1.0"),
    Version4(4, "1.5.0");

    private final int code;
    private final String label;

    public final String getLabel() {
        return this.label;
    }

    public final int getCode() {
        return this.code;
    }

    private AppVersion(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
