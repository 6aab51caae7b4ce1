/*
 * Contract for a hook on TimePickerActivityV2 that is told when permission is granted or revoked.
 * ContractHelper forwards attachNull to Helpers.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import com.quanobex.moonworshipper.activity.ActivityHook;

public interface TimePickerContract extends ActivityHook<TimePickerActivityV2> {
    void onPermissionGranted();

    void onPermissionRevoked();

    final class ContractHelper {
        public static void attachNull(TimePickerContract contract) {
            Helpers.attachNull(contract);
        }
    }
}
