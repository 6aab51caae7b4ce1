package com.quanobex.moonworshipper.ui.dialogs

import com.cookiebits.wakey.premium.R

/**
 * The time picker's flavour without animations: the same layout, with no stars to start or stop.
 */
class TimePickerStatic(private var activity: TimePickerActivityV2?) : TimePickerContract {

    override fun getLayoutRes() = R.layout.activity_timepicker_wakey

    override fun onSetup() {}

    override fun onPermissionGranted() {}

    override fun onPermissionRevoked() {}

    override fun onDetach() {}

    override fun attachTo(activity: TimePickerActivityV2?) {
        this.activity = activity
    }
}
