/*
 * Shows a card offering two alarm challenge types and returns the chosen type to the caller. The
 * caller builds the launch Intent with createIntent, and the id it passes comes back unchanged in
 * the result together with a "type" string of "math_to_dismiss" or "tap_to_dismiss". In onCreate
 * the background and card start transparent, and after the first layout the card is pushed down by
 * half its height. Both then animate into place in onWindowFocusChanged. Tapping the background or
 * the cancel button finishes without a result, through listeners attached by the binding class.
 */
package com.quanobex.moonworshipper.ui.dialogs.challenges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.ui.dialogs.BaseDialogActivity;

public class ChallengeSelectionDialogActivity extends BaseDialogActivity {

    /**
     * Builds the Intent that starts this dialog; the id is read in onCreate and echoed in every
     * result, so the caller can match the answer to the entry it asked about.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, ChallengeSelectionDialogActivity.class);
        intent.putExtra("id", id);

        return intent;
    }

    @BindView(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.background) View mBackground;
    @BindView(R.id.card) View mCardView;

    /**
     * Holds the caller's id: -1 when extras exist without an "id" entry, and 0 when the Intent has
     * no extras at all.
     */
    private int mChallengeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
        // The card's height is still zero before layout, so the offset is applied from a global
        // layout listener; for example, a 600 px card starts 300 px low. The listener removes
        // itself so later layouts cannot push the card down again after it has slid in.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Start the card half its height lower so it can slide up on focus
                mCardView.setTranslationY(mCardView.getHeight() / 2);
                mCardView.setAlpha(0);
                mCardView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        });

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mChallengeId = arguments.getInt("id", -1);

        }

        // Each choice finishes with RESULT_OK and an Intent holding the type under "type" plus the
        // same id; the caller reads "type" to decide what to configure next.
        findViewById(R.id.puzzle_math).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                result.putExtra("type", "math_to_dismiss");
                result.putExtra("id", mChallengeId);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        findViewById(R.id.puzzle_taps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                result.putExtra("type", "tap_to_dismiss");
                result.putExtra("id", mChallengeId);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Attached to the background by the binding class; finishing without setResult leaves the
     * caller with RESULT_CANCELED.
     */
    @OnClick
    public void onDismiss() {
        finish();
    }

    /**
     * Attached to the cancel button; like onDismiss, it returns no result data.
     */
    @OnClick
    public void onRemove() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_puzzle_type;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the id read from the extras in onCreate with the value saved in
        // onSaveInstanceState.
        mChallengeId = savedInstanceState.getInt("id");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("id", mChallengeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, gaining or losing. The targets are alpha 1 and
        // translation 0, so running it again once the card is in place changes nothing visible.
        // Both views take 400 ms, and the card decelerates into place.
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
    }
}
