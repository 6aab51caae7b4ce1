/*
 * Enumerates two constants, MenuItem and Dialog, with no fields or behaviour.
 */
package com.quanobex.moonworshipper.common.share;

public enum ShareSource {
    MenuItem, Dialog;
}
