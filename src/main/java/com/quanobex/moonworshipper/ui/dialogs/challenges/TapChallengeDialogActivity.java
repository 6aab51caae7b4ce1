/*
 * Lets the user set how many taps dismiss the alarm, and returns that count, or a removal request,
 * to the caller. createIntent packs the id and a count. onCreate reads them, limits the picker to
 * 10–500, applies any stored count and keeps a summary line in step with the picker. onSet returns
 * the chosen count with the type "tap_to_dismiss", onRemove returns the id with "remove" set, and
 * onDismiss closes without a result. The card fades and slides in on focus as in the other
 * challenge dialogs.
 */
package com.quanobex.moonworshipper.ui.dialogs.challenges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.ui.dialogs.BaseDialogActivity;
import com.quanobex.moonworshipper.ui.views.timepicker.NumberPicker;

public class TapChallengeDialogActivity extends BaseDialogActivity {

    @BindView(R.id.spinner_questions) NumberPicker mQuestionsPicker;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.background) View mBackground;
    @BindView(R.id.card) View mCardView;
    private int mChallengeId;
    /**
     * Comes from the "puzzleCount" extra and is 0 when absent, in which case the picker keeps its
     * own starting value.
     */
    private int mPuzzleCount;

    public static Intent createIntent(Context context, int id, int puzzleCount) {
        Intent intent = new Intent(context, TapChallengeDialogActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("puzzleCount", puzzleCount);

        return intent;
    }

    /**
     * The tap count is passed as a string into challenge_taps_to_dismiss and shown in the summary
     * label.
     */
    private void showSummary(int count) {
        String text = getString(R.string.challenge_taps_to_dismiss, String.valueOf(count));
        TextView summaryTextView = findViewById(R.id.textView_summary);
        summaryTextView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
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
            // Unlike the math dialog, the id is read whenever extras exist, whether or not a count
            // is present.
            mChallengeId = arguments.getInt("id", -1);
            mPuzzleCount = arguments.getInt("puzzleCount");
        }

        // The bounds must be set before setValue below, or a stored count such as 200 would be
        // checked against the picker's earlier range.
        mQuestionsPicker.setMinValue(10);
        mQuestionsPicker.setMaxValue(500);
        mQuestionsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showSummary(mQuestionsPicker.getValue());
            }
        });
        if (mPuzzleCount > 0) {
            mQuestionsPicker.setValue(mPuzzleCount);
        }

        // The picker's value is shown rather than mPuzzleCount, so the first summary matches the
        // picker even when no count was passed.
        showSummary(mQuestionsPicker.getValue());
    }

    @OnClick
    public void onDismiss() {
        finish();
    }

    @OnClick
    public void onRemove() {
        // Shares RESULT_OK with onSet, so the caller has to check "remove" to tell a removal from
        // a new count.
        Intent result = new Intent();
        result.putExtra("id", mChallengeId);
        result.putExtra("remove", true);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_puzzle_tap;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the id survives through saved state; the count is read from the Intent extras again
        // in onCreate.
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

    @OnClick
    public void onSet() {
        // The count and "puzzleType" use the same keys as the math dialog's result, but no
        // difficulty is included.
        Intent result = new Intent();

        result.putExtra("id", mChallengeId);
        result.putExtra("puzzleCount", mQuestionsPicker.getValue());
        result.putExtra("puzzleType", "tap_to_dismiss");
        setResult(RESULT_OK, result);
        finish();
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
        // Runs on every focus change; the targets of alpha 1 and translation 0 make repeated runs
        // visually idle once the card is in place.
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
