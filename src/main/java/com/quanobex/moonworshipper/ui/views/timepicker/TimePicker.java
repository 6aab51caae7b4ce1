/*
 * Lets the user pick an hour and minute with number spinners, in 24-hour form or in 12-hour form
 * with an AM/PM control. The inflated layout decides whether that control is a button or a third
 * spinner. The hour spinner holds the displayed value, isAm holds the half of the day, and
 * getCurrentHour combines them into 0..23. Spinner listeners keep these in step, carry minute
 * wraps into the hour, and end in notifyTimeChanged, which informs the listener and accessibility
 * services. SavedState keeps hour and minute across state saving.
 */
package com.quanobex.moonworshipper.ui.views.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cookiebits.wakey.premium.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class TimePicker extends FrameLayout {

	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;
	private final NumberPicker amPmPicker;
    private final Button amPmButton;

	public final EditText hourInput;
	final EditText minuteInput;
	final EditText amPmInput;

	private final TextView divider;

    /**
     * Records which half of the day the 12-hour display is in; it is ignored in 24-hour mode,
     * where the hour spinner holds 0..23 directly.
     */
    private boolean isAm;
    private boolean is24Hour;
    /**
     * Kept as a field so setEnabled can skip repeated calls and isEnabled can return it; it starts
     * as true.
     */
    private boolean enabled = true;

	/**
	 * Created by setCurrentLocale, which the constructor calls before anything reads it. Only its
	 * hour and minute fields are changed here.
	 */
	private Calendar calendar;
	private OnTimeChangedListener listener;

	/**
	 * Locale AM and PM strings at index 0 and 1, matching the isAm index used in
	 * updateAmPmControl.
	 */
	private final String[] amPmStrings;

	private Locale locale;

    /**
     * A no-op callback set in the constructor.
     */
    private static final OnTimeChangedListener NO_OP_CHANGE_LISTENER = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hour, int minute) {
        }
    };

	public TimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.timePickerStyle);
	}

	private void onSetupComplete() {

	}

	public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.time_picker_holo, this, true);

		// hour
		hourPicker = (NumberPicker) findViewById(R.id.hour);
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
				hideKeyboard();
				if (!is24HourView()) {
					// Moving between 11 and 12 in either direction passes noon or midnight, so the
					// half of the day flips; for example, 11 AM scrolled up to 12 becomes 12 PM.
					if ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11)) {
						isAm = !isAm;
						updateAmPmControl();
					}
				}
				notifyTimeChanged();
			}
		});

		// The inner edit fields are kept so the keyboard can be closed and their focus turned off
		// later.
		hourInput = (EditText) hourPicker.findViewById(R.id.np__numberpicker_input);
		hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// divider (may be absent from the layout)
		divider = (TextView) findViewById(R.id.divider);
		if (divider != null) {
			divider.setText(R.string.time_picker_separator);
		}

		// minute
		minutePicker = (NumberPicker) findViewById(R.id.minute);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setOnLongPressUpdateInterval(100);
		minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
				hideKeyboard();
				int minValue = minutePicker.getMinValue();
				int maxValue = minutePicker.getMaxValue();
				// A wrap from 59 to 0 moves the hour forward. 11:59 AM becomes 12:00 PM through
				// the flip at 12. 12:59 gives 13, which is above the maximum and wraps to 1. In
				// 24-hour mode, 23:59 wraps to 0:00.
				if (oldVal == maxValue && newVal == minValue) {
					int newHour = hourPicker.getValue() + 1;
					if (!is24HourView() && newHour == 12) {
						isAm = !isAm;
						updateAmPmControl();
					}
					hourPicker.setValue(newHour > hourPicker.getMaxValue() ? hourPicker.getMinValue() : newHour);
				} else if (oldVal == minValue && newVal == maxValue) {
					int newHour = hourPicker.getValue() - 1;
					if (!is24HourView() && newHour == 11) {
						isAm = !isAm;
						updateAmPmControl();
					}
					hourPicker.setValue(newHour < hourPicker.getMinValue() ? hourPicker.getMaxValue() : newHour);
                }
                notifyTimeChanged();
			}
		});
		minuteInput = (EditText) minutePicker.findViewById(R.id.np__numberpicker_input);
		minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Get the localized am/pm strings and use them in the spinner.
        amPmStrings = new DateFormatSymbols().getAmPmStrings();

        // am/pm
		View amPmView = findViewById(R.id.amPm);
		// When construction completes, only one of amPmPicker and amPmButton is non-null, and
		// later code tests amPmPicker for null to choose between them.
		if (amPmView instanceof Button) {
			amPmPicker = null;
            amPmInput = null;
            amPmButton = (Button) amPmView;
			amPmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View button) {
					button.requestFocus();
					isAm = !isAm;
					updateAmPmControl();
					notifyTimeChanged();
				}
			});
		} else {
            amPmButton = null;
			amPmPicker = (NumberPicker) amPmView;
			amPmPicker.setMinValue(0);
			amPmPicker.setMaxValue(1);
			amPmPicker.setDisplayedValues(amPmStrings);
			amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					hideKeyboard();
					picker.requestFocus();
					// The spinner has only two values, so any change means the other half of the
					// day, and isAm is simply flipped.
					isAm = !isAm;
					updateAmPmControl();
					notifyTimeChanged();
				}
			});
			amPmInput = (EditText) amPmPicker.findViewById(R.id.np__numberpicker_input);
			amPmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}

        // update controls to initial state
        updateHourRange();
        updateAmPmControl();

        // set to current time
        setOnTimeChangedListener(NO_OP_CHANGE_LISTENER);
        // The starting time is read from the calendar that setCurrentLocale created above, which
        // is why the locale is set first in the constructor.
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));

		if (!isEnabled()) {
			setEnabled(false);
		}

        onSetupComplete();

        // An automatic importance setting is raised to yes, so accessibility services report the
        // picker as a view.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
	}

	/**
	 * Called after every user change and after every setter call that changes a value;
	 * onPopulateAccessibilityEvent fills in the event's text.
	 */
	private void notifyTimeChanged() {
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (listener != null) {
    		listener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
	}

	private void updateAmPmControl() {
		if (is24HourView()) {
            if (amPmPicker != null) {
                amPmPicker.setVisibility(View.GONE);
            } else {
                amPmButton.setVisibility(View.GONE);
            }
		} else {
			// Index 0 is AM and 1 is PM, the same order as amPmStrings and the spinner's values.
			int index = isAm ? 0 : 1;
            if (amPmPicker != null) {
                amPmPicker.setValue(index);
                amPmPicker.setVisibility(View.VISIBLE);
            } else {
                amPmButton.setText(amPmStrings[index]);
                amPmButton.setVisibility(View.VISIBLE);
            }
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
	}

	/**
	 * 24-hour mode shows 0..23 with two digits; 12-hour mode shows 1..12 with no leading zero.
	 */
	private void updateHourRange() {
		if (is24HourView()) {
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(23);
			hourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
		} else {
			hourPicker.setMinValue(1);
			hourPicker.setMaxValue(12);
			hourPicker.setFormatter(null);
		}
	}

    /**
     * Whichever inner field is active with the input method loses focus and the keyboard is
     * hidden, so scrolling a spinner ends any typing in progress.
     */
    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
                if (imm.isActive(hourInput)) {
                    hourInput.clearFocus();
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                } else if (imm.isActive(minuteInput)) {
                    minuteInput.clearFocus();
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                } else if (imm.isActive(amPmInput)) {
                    amPmInput.clearFocus();
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
        }
    }

    private void setCurrentLocale(Locale locale) {
        // Returns early when the locale is unchanged, so a configuration change that keeps the
        // locale does not replace the calendar.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        calendar = Calendar.getInstance(locale);
    }

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		int flags = DateUtils.FORMAT_SHOW_TIME;
		if (is24Hour) {
			flags |= DateUtils.FORMAT_24HOUR;
		} else {
			flags |= DateUtils.FORMAT_12HOUR;
		}
		// Hour and minute are written into the shared calendar so its millisecond value can be
		// formatted; FORMAT_SHOW_TIME limits the text to the time.
		calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
		calendar.set(Calendar.MINUTE, getCurrentMinute());
		String selectedDateUtterance = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), flags);
		event.getText().add(selectedDateUtterance);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(TimePicker.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(TimePicker.class.getName());
	}

	/**
	 * Stops the inner edit fields from taking focus; the button layout has no AM/PM field, hence
	 * the null check.
	 */
	public void disableInputFocus() {
		hourInput.setFocusable(false);
		minuteInput.setFocusable(false);
		if (amPmInput != null) amPmInput.setFocusable(false);
	}

	// mode 24 or 12?
	public boolean is24HourView() {
	    return is24Hour;
	}

	public void setIs24HourView(Boolean is24Hour) {
        // Reads the 0..23 hour before the range changes and sets it again afterwards, so 15 shows
        // as 15 in 24-hour mode and as 3 PM in 12-hour mode.
        if (this.is24Hour == is24Hour) {
            return;
        }
        this.is24Hour = is24Hour;
		int currentHour = getCurrentHour();
		updateHourRange();
		setCurrentHour(currentHour);
		updateAmPmControl();
	}

	public void setEnabled(boolean enabled) {
	    // Returns early when nothing changes; otherwise the container and each child control are
	    // switched together.
	    if (this.enabled == enabled) {
	        return;
        }
	    super.setEnabled(enabled);
		minutePicker.setEnabled(enabled);
		if (divider != null) {
			divider.setEnabled(enabled);
		}
		hourPicker.setEnabled(enabled);
        if (amPmPicker != null) {
            amPmPicker.setEnabled(enabled);
        } else {
            amPmButton.setEnabled(enabled);
        }
        this.enabled = enabled;
	}

	public boolean isEnabled() {
	    return enabled;
	}

	// hour
	public Integer getCurrentHour() {
		// In 12-hour mode the displayed value is mapped back: 12 AM gives 0, 12 PM gives 12 and 3
		// PM gives 15.
		int currentHour = hourPicker.getValue();
		if (is24HourView()) return currentHour;
		else {
			if (isAm) return currentHour % 12;
			else return (currentHour % 12) + 12;
		}
	}

	public void setCurrentHour(Integer currentHour) {
        // A null or unchanged hour is ignored, so no notification is sent for it.
        if (currentHour == null || currentHour == getCurrentHour()) {
            return;
        }
        if (!is24HourView()) {
            // convert [0,23] ordinal to wall clock display
            if (currentHour >= 12) {
                isAm = false;
                if (currentHour > 12) currentHour = currentHour - 12;
            } else {
                isAm = true;
                if (currentHour == 0) currentHour = 12;
            }
            updateAmPmControl();
        }
	    hourPicker.setValue(currentHour);
        notifyTimeChanged();
	}

	// minute
	public Integer getCurrentMinute() {
		return minutePicker.getValue();
	}

	public void setCurrentMinute(Integer currentMinute) {
        // An unchanged minute is ignored. The comparison unboxes the argument, so a null minute
        // throws here, unlike in setCurrentHour.
        if (currentMinute == getCurrentMinute()) {
            return;
        }
		minutePicker.setValue(currentMinute);
        notifyTimeChanged();
	}

	@Override
	public int getBaseline() {
		return hourPicker.getBaseline();
	}

	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		listener = onTimeChangedListener;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setCurrentLocale(newConfig.locale);
	}

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
		// Saves the hour as 0..23 whatever the mode, so restoring converts it through
		// setCurrentHour for whichever mode is active then.
		return new SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState; any other Parcelable type
        // throws ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

	/**
	 * Writes the parent state, then hour, then minute; the Parcel constructor must read them back
	 * in the same order.
	 */
	private static class SavedState extends BaseSavedState {
	
		private final int hour;
		private final int minute;
	
		public int getHour() { return hour; }
		public int getMinute() { return minute; }
	
		private SavedState(Parcelable superState, int hour, int minute) {
		    super(superState);
		    this.hour = hour;
		    this.minute = minute;
		}
	
		private SavedState(Parcel in) {
		    super(in);
			hour = in.readInt();
			minute = in.readInt();
		}

		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);
	        dest.writeInt(hour);
	        dest.writeInt(minute);
	    }
	
	    public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
	        @Override
	        public SavedState createFromParcel(Parcel in) {
	            return new SavedState(in);
	        }
	
	        @Override
	        public SavedState[] newArray(int size) {
	            return new SavedState[size];
	        }
	    };
	}

	/**
	 * Receives the hour as 0..23 and the minute after each change reported through
	 * notifyTimeChanged.
	 */
	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, int hourOfDay, int minute);
	}
}
