/*
 * Draggable moon for an alarm screen: a vertical drag past a threshold below the start position
 * snoozes, past the same threshold above it dismisses, and a shorter drag springs back. onTouch
 * routes each gesture through startTouch, handleTouchMove and handleTouchEnd, which all compare
 * the view's y with startY captured at the first touch. Hover callbacks fire as the drag crosses
 * zones, and release callbacks fire once the finger lifts. Subclasses supply onSnoozed and
 * onReleased and may override getMoonThresholdY and moveWithFinger. initTouch must run before
 * touches are handled, and the lateinit listeners must be assigned before the first drag.
 */
package com.quanobex.moonworshipper.ui.views.moon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.assets.MoonAsset
import com.quanobex.moonworshipper.contextutil.VibratorUtils
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.ui.main.item.MainScreenAction
import org.greenrobot.eventbus.EventBus

abstract class BaseMoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * Default is the resting zone; Snooze and Dismiss mark which side of the threshold the moon is
     * on.
     */
    enum class MoonState {
        Default, Snooze, Dismiss
    }

    /**
     * Receives the stages of the return animation in order: onTouchStart on the first move,
     * onReturnStart when the moon reaches getTargetY, and onSettled one second after it is back at
     * startY.
     */
    interface AnimationListener {
        fun onTouchStart()
        fun onReturnStart()
        fun onSettled()
        fun getTargetY(): Float
    }

    private val touchFeedbackView: View
    /**
     * Read only through getMoonThresholdY, which subclasses may override to supply the zone
     * distance.
     */
    private var moonThresholdY = 0
    private var touchStarted: Boolean = false
    /**
     * The view's y at the first touch; every zone check and the spring-back target are measured
     * from it.
     */
    private var startY = 0f
    private var touchDownTime: Long = 0
    /**
     * Stays false until initTouch allows dragging; a move before then is ignored rather than
     * starting a touch.
     */
    private var dragReady = false
    /**
     * Set once inside animateReturn's end callbacks, so each stage's work runs at most once per
     * view.
     */
    private var dismissAnimating = false
    private var releaseAnimating = false

    /**
     * Offset between the view's y and the finger's raw screen y at touch down, so adding a later
     * rawY keeps the same grip point. For example, view y 500 and rawY 800 give -300, so rawY 900
     * moves the view to 600.
     */
    protected var touchDownY: Float = 0.toFloat()

    lateinit var animationListener: AnimationListener
    private var feedbackAnimator: ViewPropertyAnimator? = null

    interface SettingsListener {
        val isVibrationEnabled: Boolean
    }

    var settingsListener: SettingsListener? = null

    /**
     * currentState is the outcome the gesture has committed to, while hoverState is the zone the
     * moon is in right now.
     */
    protected var currentState = MoonState.Default
    private var hoverState = MoonState.Default

    private var snoozeDisabled: Boolean = false
    private var dismissDisabled: Boolean = false

    private var animationStarted = false

    var tapChallengeEnabled: Boolean = false

    lateinit var hoverListener: HoverListener
    lateinit var releaseListener: ReleaseListener

    /**
     * Springs the moon back to startY with a strong overshoot, resets the state to Default, then
     * bounces it to 1.1 scale. scheduleTouchUp posts it, and onTapCompleted cancels it when a new
     * touch starts.
     */
    val moonTouchUpAnimationRunnable = Runnable {
        val animator = animate()
        animator.y(startY)
                .setInterpolator(OvershootInterpolator(3f))
                .setDuration(moonTouchUpAnimationDuration).start()
        currentState = MoonState.Default
        playBounceAnimation()
    }
    /**
     * scheduleTouchUp rewrites this before each post: 25 ms in tap-challenge mode, 300 ms
     * otherwise.
     */
    var moonTouchUpAnimationDuration: Long = 150

    abstract fun onSnoozed()

    abstract fun onReleased(fromPuzzle: Boolean)

    private fun performHaptic() {
        if (settingsListener != null) {
            if (settingsListener!!.isVibrationEnabled) {
                VibratorUtils.vibrate(context, 15)
            }
        }
    }

    /**
     * Cancels any running ripple so a new one restarts from scale 0.3 and alpha 0.6. After a 150
     * ms delay it grows to full size while fading to 0, over 800 ms for taps and 1200 ms for idle
     * hints.
     */
    private fun playFeedbackAnimation(click: Boolean) {

        if (feedbackAnimator != null) {
            feedbackAnimator!!.cancel()
            feedbackAnimator = null
        }

        touchFeedbackView.alpha = 0.6f
        touchFeedbackView.scaleX = 0.3f
        touchFeedbackView.scaleY = 0.3f
        val duration = (if (click) 800 else 1200).toLong()

        feedbackAnimator = touchFeedbackView.animate()
        feedbackAnimator!!
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(150)
                .alpha(0f)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator()).start()
    }

    interface ReleaseListener {
        fun onRelease()

        fun onDismiss()
    }

    interface HoverListener {
        fun onHoverDismiss()

        fun onHoverSnooze()

        fun onHoverDefault()
    }

    /**
     * Inflates the moon layout into this frame and draws the static shine and base images through
     * the app's face renderer.
     */
    init {

        View.inflate(context, R.layout.view_moon, this)

        touchFeedbackView = findViewById(R.id.touch_feedback)

        val faceRenderer = context.getApp().faceRenderer

        val moonShine = findViewById<ImageView>(R.id.moonShine)
        faceRenderer.renderStatic(MoonAsset.MoonShine, moonShine)

        val moonBase = findViewById<ImageView>(R.id.moonBase)
        faceRenderer.renderStatic(MoonAsset.MoonBase, moonBase)
    }

    /**
     * With dismissing disabled and a tap challenge on, the spring-back runs at once and quickly so
     * repeated taps stay responsive. Otherwise it waits 200 ms and lasts 300 ms.
     */
    private fun scheduleTouchUp() {
        if (dismissDisabled && tapChallengeEnabled) {
            moonTouchUpAnimationDuration = 25
            handler.post(moonTouchUpAnimationRunnable)
        } else {
            moonTouchUpAnimationDuration = 300
            handler.postDelayed(moonTouchUpAnimationRunnable, 200)
        }
    }

    /**
     * Chooses the outcome from the final position. With threshold 100 and startY 400, y 500
     * finishes a snooze release, y 299 dismisses, and y 300 springs back.
     */
    private fun handleTouchEnd(v: View) {
        if (v.y >= startY + getMoonThresholdY()) {
            finishRelease(false)
        } else if (v.y < startY - getMoonThresholdY()) {
            dismissMoon()
        } else {
            scheduleTouchUp()
        }
    }

    /**
     * Captures the reference position and time for the gesture and counts the touch as a tap,
     * which cancels a pending spring-back and plays the tap feedback.
     */
    private fun startTouch(v: View, event: MotionEvent) {
        touchStarted = true
        startY = v.y
        touchDownTime = System.currentTimeMillis()
        touchDownY = v.y - event.rawY
        onTapCompleted()
    }

    /**
     * Moves the view, then sorts its new y into a zone. Hover callbacks and haptics fire only on
     * the move that enters a zone, not on every move inside it.
     */
    private fun handleTouchMove(event: MotionEvent, v: View) : Boolean {
        moveWithFinger(event)

        if (!animationStarted) {
            animationListener.onTouchStart()
            animationStarted = true
        }

        //Touch moved below the threshold (snooze set)
        if (v.y >= startY + getMoonThresholdY()) {

            // Don't let the moon drag beyond this point.
            if (v.y >= startY + getMoonThresholdY() * 2) {
                // Clamps at twice the threshold: with threshold 100 and startY 400, the moon stops
                // at 600.
                animate().y(startY + getMoonThresholdY() * 2).setDuration(0).start()
            }

            if (hoverState != MoonState.Snooze) {
                hoverListener.onHoverSnooze()
                currentState = MoonState.Snooze
                onSnoozed()
                performHaptic()
            }

            hoverState = MoonState.Snooze
        } else if (v.y < startY - getMoonThresholdY()) {
            // Don't let the moon drag beyond this point.
            if (v.y < startY - getMoonThresholdY() * 2) {
                animate().y(startY - getMoonThresholdY() * 2).setDuration(0).start()
            }

            if (hoverState != MoonState.Dismiss) {
                hoverListener.onHoverDismiss()
                performHaptic()
            }

            // Dismiss is committed here only when arriving straight from the snooze zone;
            // handleTouchEnd decides by position either way.
            if (hoverState == MoonState.Snooze) {
                currentState = MoonState.Dismiss
            }

            hoverState = MoonState.Dismiss
        } else {
            if (hoverState != MoonState.Default) {
                hoverListener.onHoverDefault()
            }

            // Moving back from the snooze zone
            if (hoverState == MoonState.Snooze) {
                // Leaving the snooze zone undoes the snooze through onReleased before the state
                // returns to Default.
                onReleased(false)
            }

            currentState = MoonState.Default
            hoverState = MoonState.Default
        }
        return false
    }

    /**
     * Chains two animations. The moon first accelerates to the listener's target y, capped at 600
     * ms; after onReturnStart it overshoots back to startY over 600 ms, calls onReleased, and
     * calls onSettled a second later. startY falls back to the current y while it is still 0, as
     * before any touch.
     */
    private fun animateReturn(fromPuzzle: Boolean) {
        if (startY == 0f) {
            startY = y
        }

        val targetY = animationListener.getTargetY()

        val distanceFromStart = targetY - y
        val duration = Math.abs((System.currentTimeMillis() - touchDownTime) * distanceFromStart / distanceFromStart)

        animate()
                .alpha(1f)
                .y(targetY)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(Math.min(duration.toLong(), 600L))
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (releaseAnimating) return
                        releaseAnimating = true

                        animationListener.onReturnStart()

                        animate()
                                .y(startY)
                                .setStartDelay(40)
                                .setInterpolator(OvershootInterpolator())
                                .setDuration(600)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        if (dismissAnimating) return
                                        dismissAnimating = true

                                        onReleased(fromPuzzle)

                                        postDelayed({
                                            animationListener.onSettled()
                                            currentState = MoonState.Default
                                        }, 1000)
                                    }
                                }).start()
                    }
                }).start()
    }

    /**
     * Disables the view and reports the dismiss, then moves the moon to two heights above the top
     * while fading it out over 500 ms.
     */
    fun dismissMoon() {
        isEnabled = false
        releaseListener.onDismiss()

        animate().y((-2 * height).toFloat())
                .alpha(0f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(500).start()
    }

    /**
     * Plays the slower idle ripple only while no touch has started.
     */
    fun playIdleFeedback() {
        if (!touchStarted) playFeedbackAnimation(false)
    }

    /**
     * With animate, the intro runs for 400 ms and dragging is allowed only after one second, so a
     * move during the intro does not start a touch.
     */
    open fun initTouch(animate: Boolean) {
        setOnTouchListener(this)

        if (animate) {
            MoonViewAnimator.prepareAndAnimate(this, 400)
            postDelayed({ dragReady = true }, 1000)
        } else {
            dragReady = true
        }
    }

    /**
     * Moves the moon view with the finger. If snoozing or dismissing is disabled, the view is not
     * moved further towards that side.
     *
     * @param event The MotionEvent that happens while the user drags the moon vertically.
     */
    open fun moveWithFinger(event: MotionEvent) {
        var curY = touchDownY + event.y
        // When a side is disabled, curY becomes 0 if it points that way while the view is already
        // translated that way, and then no move is applied. Otherwise the view follows the raw
        // finger position.
        if (dismissDisabled) {
            if (curY < 0 && translationY < 0) {
                curY = 0f
            }
            if (curY != 0f) {
                animate().y(touchDownY + event.rawY).setInterpolator(null).setListener(null).setDuration(0).start()
            }
        }
        if (snoozeDisabled) {
            if (curY > 0 && translationY > 0) {
                curY = 0f // Do not move the Alarm View.
            }
            if (curY != 0f) {
                animate().y(touchDownY + event.rawY).setInterpolator(null).setListener(null).setDuration(0).start()
            }
        }
        // With neither side disabled, the view follows the finger directly.
        if (!snoozeDisabled && !dismissDisabled) {
            animate().y(touchDownY + event.rawY).setDuration(0).start()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {

                // A touch down while the moon is still scaled below full size is consumed without
                // starting a gesture.
                if (scaleX < 1) return true

                startTouch(v, event)

                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A touch that never started (its down came during the intro) has no start to
                // measure the release from.
                if (touchStarted) handleTouchEnd(v)

                return true
            }
            MotionEvent.ACTION_MOVE -> {

                // When the down was skipped, the first move after dragReady starts the touch
                // instead.
                if (!touchStarted) {
                    if (!dragReady) return true

                    startTouch(v, event)
                } else {
                    if (handleTouchMove(event, v)) return true
                }

                return true
            }
        }

        return true
    }

    /**
     * Restores full scale, quickly in tap-challenge mode. In that mode each tap also resets the
     * GIF moon's snooze release and posts a MainScreenAction on the default EventBus.
     */
    fun onTapCompleted() {
        handler.removeCallbacks(moonTouchUpAnimationRunnable)
        playFeedbackAnimation(true)
        performHaptic()

        val animator = ViewCompat.animate(this)
        animator.scaleX(1f)
        animator.scaleY(1f)
        animator.setInterpolator(AccelerateInterpolator())
        animator.setDuration(if (tapChallengeEnabled) 25 else 200)
        animator.start()

        if (tapChallengeEnabled) {
            if (this is GifAlarmMoonView) {
                this.resetSnoozeRelease()
            }

            EventBus.getDefault().post(MainScreenAction())
        }
    }

    fun setDismissDisabled(disabled: Boolean) {
        dismissDisabled = disabled
    }

    fun setSnoozeDisabled(disabled: Boolean) {
        snoozeDisabled = disabled
    }

    /**
     * Removing the listener stops all touch handling; touchStarted and the other gesture fields
     * keep their values.
     */
    fun setTouchEnabled(enabled: Boolean) {
        if (enabled)
            setOnTouchListener(this)
        else
            setOnTouchListener(null)
    }

    /**
     * Scales up to 1.1 with overshoot and stays there until onTapCompleted restores scale 1 on the
     * next touch.
     */
    fun playBounceAnimation() {
        val animator = ViewCompat.animate(this)
        animator.scaleX(1.1f)
        animator.scaleY(1.1f)
        animator.setInterpolator(OvershootInterpolator())
        animator.setDuration(400)
        animator.start()
    }

    fun resetState() {
        currentState = MoonState.Default
    }

    /**
     * Disables the view and reports the release before animateReturn runs; fromPuzzle reaches
     * onReleased only at the end of the return.
     */
    fun finishRelease(fromPuzzle: Boolean) {
        isEnabled = false
        releaseListener.onRelease()

        animateReturn(fromPuzzle)
    }

    open fun getMoonThresholdY(): Int {
        return moonThresholdY
    }

    open fun onCleared() {

    }

    companion object {
        val ZERO_DELAY: Long = 0
        val SHORT_DELAY: Long = 100
    }
}
