/*
 * Vertical widget with a plus button, a numeric text field and a minus button for picking an int
 * between minValue and maxValue. The buttons step the value through changeValueBy with
 * wrap-around, and leaving the field turns the typed text back into a value by matching it against
 * each value's label. Any change to the value, bounds, labels or formatter rewrites the field
 * through updateInput. The listener hears only real changes from buttons or typing, never
 * setValue.
 */
package com.quanobex.moonworshipper.ui.views.timepicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cookiebits.wakey.premium.R;

import java.util.Locale;

/**
 * A number picker: the value between a button that raises it and one that lowers it, wrapping
 * around at the ends. The value shows as its displayed value, through the formatter, or as is.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    /**
     * Uses the US locale so the digits stay ASCII whatever the device locale: 7 gives "07", 12
     * gives "12", and wider values are not cut, so 123 gives "123".
     */
    private static final Formatter TWO_DIGITS = new Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    private final EditText input;
    /**
     * Both bounds start at 0, so a new picker holds only 0 until setMaxValue widens the range.
     */
    private int minValue;
    private int maxValue;
    private int value;
    /**
     * Labels indexed by value minus minValue; values outside the array fall back to the formatter.
     */
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(v -> changeValueBy(1));
        input = new EditText(context);
        input.setId(R.id.np__numberpicker_input);
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed text is applied only when the field loses focus; until then value keeps the old
        // number.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setValueFromText(input.getText().toString());
            }
        });
        Button decrement = new Button(context);
        decrement.setText("\u2212");
        decrement.setOnClickListener(v -> changeValueBy(-1));
        addView(increment);
        addView(input);
        addView(decrement);
        // Shows the starting value 0 before any bounds are set.
        updateInput();
    }

    public static Formatter getTwoDigitFormatter() {
        return TWO_DIGITS;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Displayed labels still take precedence over the formatter for the values they cover.
     */
    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateInput();
    }

    /** Kept for the callers; the buttons change the value one step a press. */
    public void setOnLongPressUpdateInterval(long intervalMillis) {
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Only pulls a smaller value up to the new minimum, and the listener is not told.
        if (value < minValue) {
            value = minValue;
        }
        updateInput();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateInput();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /**
     * The array is held, not copied, so later edits to it show on the next updateInput.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInput();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps into range: with 0..59, setValue(75) stores 59 and setValue(-3) stores 0. The
        // listener is not called.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateInput();
    }

    /** Steps the value, wrapping from the largest to the smallest and back, and tells the listener. */
    public void changeValueBy(int step) {
        // Example with 0..59: from 59 with step 1, range is 60 and floorMod(60, 60) is 0, so next
        // is 0. From 0 with step -1, floorMod(-1, 60) is 59, where % would give -1. A range of
        // zero, with maxValue one below minValue, makes floorMod throw ArithmeticException.
        int range = maxValue - minValue + 1;
        int next = minValue + Math.floorMod(value - minValue + step, range);
        moveTo(next);
    }

    private void moveTo(int next) {
        int old = value;
        value = next;
        updateInput();
        // Fires only when the value actually moves, so a step in a one-value range, or retyping
        // the same label, stays silent.
        if (old != next && listener != null) {
            listener.onValueChange(this, old, next);
        }
    }

    private void setValueFromText(String text) {
        // Linear search over the whole range that compares the text with each label. With the
        // two-digit formatter, typing "7" matches nothing because the label is "07", so the field
        // is reset.
        for (int v = minValue; v <= maxValue; v++) {
            if (format(v).equals(text)) {
                moveTo(v);
                return;
            }
        }
        // No match: the field is rewritten with the current value and the typed text is dropped.
        updateInput();
    }

    private String format(int v) {
        // A label is used only when the value's index falls inside the array. With min 1 and
        // labels {"AM","PM"}, 1 gives "AM", 2 gives "PM", and 3 goes to the formatter or plain
        // decimal.
        if (displayedValues != null && v - minValue >= 0 && v - minValue < displayedValues.length) {
            return displayedValues[v - minValue];
        }
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    private void updateInput() {
        if (input != null) {
            input.setText(format(value));
        }
    }
}
