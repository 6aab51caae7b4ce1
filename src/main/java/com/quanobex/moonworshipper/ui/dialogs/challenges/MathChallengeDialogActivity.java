/*
 * Lets the user choose a difficulty and a question count for a math challenge, and returns them,
 * or a removal request, to the caller. createIntent packs the id, difficulty and count. onCreate
 * reads them, limits the picker to 1–50 and places the seek bar at the difficulty's ordinal.
 * Moving either control refreshes a summary line, and moving the seek bar also shows an example
 * question. Seek bar progress is used directly as an index into MathPuzzle.Difficulty.values().
 * onSet returns the current selection, onRemove returns the id with "remove" set, and onDismiss
 * returns nothing.
 */
package com.quanobex.moonworshipper.ui.dialogs.challenges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.MathPuzzle;
import com.quanobex.moonworshipper.ui.dialogs.BaseDialogActivity;
import com.quanobex.moonworshipper.ui.views.timepicker.NumberPicker;

public class MathChallengeDialogActivity extends BaseDialogActivity {

    @BindView(R.id.spinner_questions) NumberPicker mQuestionsPicker;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.background) View mBackground;
    @BindView(R.id.seekbar_difficulty) AppCompatSeekBar mDifficultySeekBar;

    @BindView(R.id.card) View mCardView;
    private int mChallengeId;
    /**
     * Read from the "difficulty" extra; onCreate uses its ordinal as the seek bar's starting
     * progress.
     */
    private MathPuzzle.Difficulty mDifficulty;
    private int mPuzzleCount;

    public static Intent createIntent(Context context, int id, MathPuzzle.Difficulty difficulty, int puzzleCount) {
        Intent intent = new Intent(context, MathChallengeDialogActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("difficulty", difficulty);
        intent.putExtra("puzzleCount", puzzleCount);

        return intent;
    }

    /**
     * Creates a new MathPuzzle at the given difficulty and puts its text into the
     * puzzle_exampleQuestion string shown in the example label.
     */
    private void showExample(MathPuzzle.Difficulty difficulty) {
        MathPuzzle puzzle = new MathPuzzle(difficulty);
        String text = getString(R.string.puzzle_exampleQuestion, puzzle.getText());
        TextView exampleTextView = findViewById(R.id.textView_exampleQuestion);
        exampleTextView.setText(text);
    }

    /**
     * The count becomes a string argument next to the difficulty's label resource; for example, a
     * count of 5 at the second difficulty fills the template with "5" and that constant's label.
     */
    private void showSummary(MathPuzzle.Difficulty difficulty, int count) {
        String countText = String.valueOf(count);
        String difficultyText = getString(difficulty.getLabelRes());
        String text = getString(R.string.puzzle_question_count, countText, difficultyText);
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
            // The id and difficulty are read only when a difficulty extra is present, while
            // puzzleCount is always read and defaults to 0.
            if (arguments.getSerializable("difficulty") != null) {
                mChallengeId = arguments.getInt("id", -1);
                mDifficulty = (MathPuzzle.Difficulty) arguments.getSerializable("difficulty");
            }
            mPuzzleCount = arguments.getInt("puzzleCount");
        }

        // The bounds are set before setValue below, so a stored count is applied against the 1–50
        // range.
        mQuestionsPicker.setMinValue(1);
        mQuestionsPicker.setMaxValue(50);
        mQuestionsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The difficulty comes from the seek bar rather than mDifficulty, so the summary
                // follows the slider's latest position.
                MathPuzzle.Difficulty difficulty = MathPuzzle.Difficulty.values()[mDifficultySeekBar.getProgress()];
                showSummary(difficulty, mQuestionsPicker.getValue());
            }
        });
        // A count of 0, meaning no count was passed, leaves the picker at its initial value.
        if (mPuzzleCount > 0) {
            mQuestionsPicker.setValue(mPuzzleCount);
        }
        // Moving the seek bar to progress 2 selects values()[2]. The listener is attached before
        // setProgress so that moving to a new position refreshes the text. If the progress already
        // equals the ordinal, no change callback fires, which is why showSummary and showExample
        // are also called directly afterwards.
        mDifficultySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MathPuzzle.Difficulty difficulty = MathPuzzle.Difficulty.values()[progress];

                showSummary(difficulty, mQuestionsPicker.getValue());
                showExample(difficulty);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mDifficultySeekBar.setProgress(mDifficulty.ordinal());

        // With no stored count, the summary shows 1, the picker's minimum.
        showSummary(mDifficulty, mPuzzleCount > 0 ? mPuzzleCount : 1);

        showExample(mDifficulty);
    }

    @OnClick
    public void onDismiss() {
        finish();
    }

    @OnClick
    public void onRemove() {
        // The result code is the same RESULT_OK that onSet uses, so the caller tells the two apart
        // by the "remove" flag.
        Intent result = new Intent();
        result.putExtra("id", mChallengeId);
        result.putExtra("remove", true);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_puzzle_math;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the id is saved and restored; the difficulty and count are read from the Intent
        // extras again in onCreate.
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
        Intent result = new Intent();

        result.putExtra("id", mChallengeId);
        // The result uses the same "id", "difficulty" and "puzzleCount" keys that createIntent
        // writes, so a caller can read both with one set of keys.
        result.putExtra("difficulty", MathPuzzle.Difficulty.values()[mDifficultySeekBar.getProgress()]);
        result.putExtra("puzzleCount", mQuestionsPicker.getValue());
        // The type goes under "puzzleType", not under the "type" key used in
        // ChallengeSelectionDialogActivity's result.
        result.putExtra("puzzleType", "math_to_dismiss");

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

        // The same 400 ms fade and slide as the other challenge dialogs, repeated on each focus
        // change.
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
