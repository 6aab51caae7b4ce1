/*
 * Presents a yes/no dialog and reports the answer to the caller as the activity result. onYes sets
 * RESULT_OK and onNo sets RESULT_CANCELED. A background tap finishes without setting a result, so
 * the caller gets Android's default RESULT_CANCELED. The moon base image and face animation come
 * from the app's face renderer, and the views start hidden and animate in when the window focus
 * changes.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.assets.FaceAnimation;
import com.quanobex.moonworshipper.assets.MoonAsset;

import pl.droidsonroids.gif.GifImageView;

public class StoragePermissionDialogActivity extends BaseDialogActivity {

    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.card)
    View mCardView;
    @BindView(R.id.moon)
    View mMoon;
    @BindView(R.id.moon_base)
    ImageView mMoonBase;
    @BindView(R.id.face)
    GifImageView mGif;

    public static Intent createIntent(Context context) {
        return new Intent(context, StoragePermissionDialogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
        mMoon.setAlpha(0);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);

        // The offset needs the card's measured height, so it is set on the first layout pass and
        // the listener then removes itself: a 400 px card starts 200 px down.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardView.setTranslationY(mCardView.getHeight() / 2);
                mCardView.setAlpha(0);
                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // These calls use mMoonBase and mGif, so the views must already be bound when
        // super.onCreate returns.
        getApp().faceRenderer.renderStatic(MoonAsset.MoonBase, mMoonBase);
        getApp().faceRenderer.renderAnimated(FaceAnimation.MoonFaceEmptyState, mGif);
    }

    @OnClick
    public void onCancel() {
        finish();
    }

    @OnClick
    public void onNo() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mBackground.animate()
                .alpha(1)
                .setDuration(400)
                .start();
        mCardView.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        mMoon.animate()
                .alpha(1)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(250)
                .setDuration(150)
                .setInterpolator(new AccelerateInterpolator(1f))
                .start();
    }

    /**
     * setResult is called before finish so that the result code is in place when it is delivered
     * to the caller.
     */
    @OnClick
    public void onYes() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_storage_permission;
    }
}
