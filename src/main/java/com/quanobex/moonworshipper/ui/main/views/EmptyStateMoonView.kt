/*
 * Shows the empty-state moon as a base image with an animated face on top and makes the whole view
 * bob up and down. setActive draws or clears the base and setState picks the face animation, and
 * both hand the drawing to the app's faceRenderer. startFloating runs a 40-second translation and
 * starts it again from its end callback. Both listeners reach the view only through a
 * WeakReference, so the animator never keeps the view alive, and a collected view simply stops
 * updating.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.assets.FaceAnimation
import com.quanobex.moonworshipper.assets.MoonAsset
import com.quanobex.moonworshipper.contextutil.DensityUtils
import com.quanobex.moonworshipper.contextutil.getApp
import pl.droidsonroids.gif.GifImageView
import java.lang.ref.WeakReference

class EmptyStateMoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val travelDistance: Float
    private var moonBaseView: ImageView? = null
    private var moonFaceView: GifImageView? = null

    /**
     * Read by setActive to choose the dark base and halve the face alpha, so set it before that
     * call.
     */
    internal var dark = false

    init {
        View.inflate(context, R.layout.view_moon_empty, this)
        // 36 dp converted to pixels once; this is the peak offset in each direction.
        travelDistance = DensityUtils.dpToPx(36, context)
        moonBaseView = findViewById(R.id.moon_base)
        moonFaceView = findViewById(R.id.moon_face)
    }

    /**
     * Moves the moon up and down; the animation starts again when it ends,
     * as long as the view is still attached.
     */
    fun startFloating() {
        // This check also ends the loop: after the view detaches, the next end callback calls in
        // here and returns.
        if(!isAttachedToWindow) return

        val weakRef = WeakReference(this)
        // The keyframes split the 40000 ms evenly: about 13.3 s rising to -travelDistance, 13.3 s
        // falling to +travelDistance, then 13.3 s back to 0.
        val valueAnimator = ValueAnimator.ofFloat(0f, -1 * travelDistance, travelDistance, 0f)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 40000
        valueAnimator.addUpdateListener(TranslationUpdateListener(weakRef))
        valueAnimator.addListener(AnimationEndListener(weakRef))
        valueAnimator.start()
    }

    fun setActive(showEmptyState: Boolean) {
        moonBaseView?.let { moonBaseView ->
            if (showEmptyState) {
                val base = if(dark) MoonAsset.MoonBaseDark else MoonAsset.MoonBase
                context.getApp().faceRenderer.renderStatic(base, moonBaseView)
            } else {
                moonBaseView.setImageResource(0)
                moonFaceView?.setImageResource(0)
            }

            // Runs in both branches, and nothing here sets the alpha back to 1.
            if (dark) moonFaceView?.alpha = .5f
        }
    }

    fun setState(isVacationMode: Boolean) {
        val face = if (isVacationMode) {
            FaceAnimation.MoonFaceEmptyState
        } else {
            FaceAnimation.MoonFaceDefault
        }
        moonFaceView?.let {
            context.getApp().faceRenderer.renderAnimated(face, it)
        }
    }

    private class TranslationUpdateListener constructor(private val reference: WeakReference<EmptyStateMoonView>) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            reference.get()?.let { moon ->
                moon.translationY = valueAnimator.animatedValue as Float
            }
        }
    }

    private class AnimationEndListener constructor(private val reference: WeakReference<EmptyStateMoonView>) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            reference.get()?.startFloating()
        }
    }
}
