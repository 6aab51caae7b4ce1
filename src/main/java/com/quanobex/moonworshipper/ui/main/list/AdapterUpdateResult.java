/*
 * Result of bindAlarms: either a new adapter was set, or the current one was updated.
 */
package com.quanobex.moonworshipper.ui.main.list;

public enum AdapterUpdateResult {
    Set,
    Updated
}
