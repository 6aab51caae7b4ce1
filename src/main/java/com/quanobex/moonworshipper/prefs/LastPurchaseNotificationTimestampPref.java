/*
 * Keeps a Long under the key "last_purchase_notification_timestamp" and reports 0 as its default;
 * the value lives in one mutable field, is null when built with no argument, and changes only
 * through setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class LastPurchaseNotificationTimestampPref implements LongPref {
    private final String key;
    private final long defaultValue;
    private Long value;

    public LastPurchaseNotificationTimestampPref() {
        // Delegates with null, so a fresh instance has no value until one is set.
        this(null);
    }

    public LastPurchaseNotificationTimestampPref(Long initialValue) {
        this.value = initialValue;
        this.key = "last_purchase_notification_timestamp";
        this.defaultValue = 0L;
    }

    @Override
    public Long getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public void setValue(Long newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
