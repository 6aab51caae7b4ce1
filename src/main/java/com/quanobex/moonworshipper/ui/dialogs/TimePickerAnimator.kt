/*
 * Animates the time picker screen through TimePickerContract callbacks, reaching views through a
 * nullable activity reference. Setup hides and shrinks the switcher and sets the face GIF's loop
 * count; granting or revoking permission starts or stops both star views.
 */
package com.quanobex.moonworshipper.ui.dialogs

import android.view.View
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.sofakingforever.stars.AnimatedStarsView
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class TimePickerAnimator(
        activity: TimePickerActivityV2?
) : TimePickerContract {

    /**
     * While null, every callback does nothing; attachTo is the only way to change it.
     */
    var activity: TimePickerActivityV2? = activity
        private set

    override fun getLayoutRes() = R.layout.activity_timepicker_wakey

    override fun onSetup() {
        activity?.let {
            it.findViewById<View?>(R.id.switcher)?.apply {
                alpha = 0.0f
                scaleX = 0.8f
                scaleY = 0.8f
            }

            // A drawable that is not a GifDrawable makes the cast throw ClassCastException, which
            // is logged so setup still finishes; GifDrawable treats loop count 0 as looping
            // forever.
            try {
                (it.findViewById<GifImageView?>(R.id.face)?.drawable as GifDrawable).also { gif ->
                    gif.setLoopCount(0)
                }
            } catch (e: ClassCastException) { ErrorLogger.logException(e) }
        }
    }

    override fun onPermissionGranted() {
        activity?.let {
            it.findViewById<AnimatedStarsView?>(R.id.stars)?.onStart()
            it.findViewById<AnimatedStarsView?>(R.id.stars_white)?.onStart()
        }
    }

    override fun onPermissionRevoked() {
        activity?.let {
            it.findViewById<AnimatedStarsView?>(R.id.stars)?.onStop()
            it.findViewById<AnimatedStarsView?>(R.id.stars_white)?.onStop()
        }
    }

    override fun onDetach() {
    }

    override fun attachTo(activity: TimePickerActivityV2?) {
        this.activity = activity
    }
}
