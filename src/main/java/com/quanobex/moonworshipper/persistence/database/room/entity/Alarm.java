/*
 * Holds one alarm's schedule and state and computes when it should next ring. The seven day flags
 * decide whether it repeats; updateNextTime walks forward from now past disabled days and past
 * lastDismissed to set nextTime. enable, dismiss and snooze change snoozeTime, active and
 * lastDismissed, which the next computation and getEffectiveTime read. Each day setter and
 * setActive clear lastDismissed and snoozeTime so the next updateNextTime starts fresh.
 * describeDays and the format methods turn this state into display text, and the ringtone methods
 * choose a stored or default sound.
 */
package com.quanobex.moonworshipper.persistence.database.room.entity;

import android.content.Context;
import android.net.Uri;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.MathPuzzle;
import com.quanobex.moonworshipper.contextutil.DateTimeUtils;
import com.quanobex.moonworshipper.contextutil.RingtoneUtils;
import com.quanobex.moonworshipper.contextutil.TimeFormatKt;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting;
import com.quanobex.moonworshipper.ui.main.list.ItemIdentifiable;
import com.quanobex.moonworshipper.ui.main.views.WeekDayToggleView2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDateTime;

/**
 * Serves both the shared alarm model (enable, disable, dismiss, snooze) and list item identity,
 * which uses the row id.
 */
public class Alarm implements com.quanobex.moonworshipper.core.alarm.generic.model.Alarm, ItemIdentifiable {

    public static final String
            NONE = null;

    private int id;

    /**
     * Passed to Joda withTime with minute, so hour must be 0-23 and minute 0-59 or nextOccurrence
     * throws.
     */
    private int hour;

    private int minute;

    /**
     * When all seven day flags are false the alarm is one-time; isRepeating and the enable and
     * dismiss logic branch on that.
     */
    private boolean sunday;

    private boolean monday;

    private boolean tuesday;

    private boolean wednesday;

    private boolean thursday;

    private boolean friday;

    private boolean saturday;

    private boolean vibrate;

    /**
     * Epoch milliseconds of the snoozed ring; 0 means not snoozed.
     */
    private long snoozeTime;

    private boolean deleted;

    private int puzzleCount;

    private boolean active;

    private String label;

    /**
     * Epoch milliseconds of the next scheduled ring, written by updateNextTime or setNextTime.
     */
    private long nextTime;

    /**
     * Epoch milliseconds of the last handled occurrence; nextOccurrence never returns a time at or
     * before it, and 0 turns the check off.
     */
    private long lastDismissed;

    /**
     * When this equals "wakey", resolveRingtoneUri looks the sound up through RingtoneUtils
     * instead of parsing the URI directly.
     */
    private String ringtoneType;

    private String ringtoneUri;

    /**
     * Index into MathPuzzle.Difficulty.values(); zero or negative reads as EASIEST.
     */
    private int difficulty;

    private String puzzleType;

    /**
     * In a non-empty map every key from "sun" to "sat" must be present, since each Boolean is
     * unboxed into a boolean field and a missing key throws NullPointerException.
     */
    public Alarm(int hour, int minute, HashMap<String, Boolean> days){
        this.hour = hour;
        this.minute = minute;
        active = true;
        label = "";

        //If days is empty, it is a one-time alarm
        if(!(days == null || days.isEmpty())) {
            //Set up alarm days
            sunday = days.get("sun");
            monday = days.get("mon");
            tuesday = days.get("tue");
            wednesday = days.get("wed");
            thursday = days.get("thu");
            friday = days.get("fri");
            saturday = days.get("sat");
        }
    }

    /**
     * Leaves every field at its default: inactive, no days, null label and id 0.
     */
    public Alarm() {}

    /**
     * Example: now Wednesday 08:00, alarm 07:30 on Monday and Friday. Wednesday 07:30 has passed,
     * so it becomes Thursday 07:30, which skipDisabledDays moves to Friday 07:30; if lastDismissed
     * equals that Friday time, the loop steps to Saturday and skips on to Monday 07:30.
     */
    private LocalDateTime nextOccurrence(){
        LocalDateTime mCurrentTime = LocalDateTime.now();
        LocalDateTime mCheckingTime = new LocalDateTime(mCurrentTime);
        // Seconds and milliseconds are zeroed so comparisons against now and lastDismissed use the
        // whole minute.
        mCheckingTime = mCheckingTime.withTime(hour, minute, 0, 0);
        // A time exactly equal to now is not before it and stays on today.
        if (mCheckingTime.isBefore(mCurrentTime)) {
            /*
             * Current alert time has passed,
             * so check for alert of tomorrow
             * */
            mCheckingTime = mCheckingTime.plusDays(1);
        }

        //Lets skip the disabled days
        if (isRepeating()) {
            mCheckingTime = skipDisabledDays(mCheckingTime);
        }

        //Go on simulating the days until we find the correct day
        LocalDateTime mCompareToTime = new LocalDateTime(lastDismissed);
        // isEqual is included so an occurrence already dismissed is not returned again; for a
        // one-time alarm skipDisabledDays returns its input, so each pass just adds a day.
        while (mCheckingTime.isBefore(mCompareToTime) || mCheckingTime.isEqual(mCompareToTime)) {
            mCheckingTime = mCheckingTime.plusDays(1);
            mCheckingTime = skipDisabledDays(mCheckingTime);
        }

        mCheckingTime = mCheckingTime.withTime(hour, minute, 0, 0);
        return mCheckingTime;
    }

    // Moves forward day by day until a day enabled for this alarm is reached
    private LocalDateTime skipDisabledDays(LocalDateTime mCheckingTime){
        // Without this guard a one-time alarm would recurse forever, since no day would ever
        // match.
        if (!isRepeating()) {
            ErrorLogger.logException(new RuntimeException("Inside bumper, although non-repeating for Alarm at " + hour + ":" + minute));
            return mCheckingTime;
        }

        // Each disabled day recurses one day later; with at least one day enabled this ends within
        // six recursive calls.
        switch (mCheckingTime.getDayOfWeek()){
            case DateTimeConstants.SUNDAY:
                if (!sunday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
            case DateTimeConstants.MONDAY:
                if (!monday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
            case DateTimeConstants.TUESDAY:
                if (!tuesday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
            case DateTimeConstants.WEDNESDAY:
                if (!wednesday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
            case DateTimeConstants.THURSDAY:
                if (!thursday) return skipDisabledDays(mCheckingTime.plusDays(1));
            break;
            case DateTimeConstants.FRIDAY:
                if (!friday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
            case DateTimeConstants.SATURDAY:
                if (!saturday) return skipDisabledDays(mCheckingTime.plusDays(1));
                break;
        }
        return mCheckingTime;
    }

    public String formatEffectiveTime(String timeFormat){
        long effectiveTime = getEffectiveTime();
        // The time is formatted with timeFormat, and DateTimeUtils adds the day to that text.
        return DateTimeUtils.formatWithDay(effectiveTime, TimeFormatKt.formatTime(effectiveTime, timeFormat));
    }

    /**
     * Example: nextTime is tomorrow 07:00, snoozed to today 07:10, now 07:02; the snooze is in the
     * future and earlier, so 07:10 is returned. Once 07:10 passes, or if the snooze is later than
     * nextTime, nextTime is returned.
     */
    public long getEffectiveTime(){
        long snoozedTime = getSnoozeTime();
        long alarmTime = getNextTime();

        if (snoozedTime > System.currentTimeMillis() && snoozedTime < alarmTime){
            return snoozedTime;
        }
        return alarmTime;
    }

    /**
     * Joins the enabled days with ", ", or for an active alarm with no days the text for today or
     * tomorrow, then adds " · " and the label if active, or the inactive text if not.
     */
    public String describeDays(final Context context, final FirstDayOfWeekSetting setting) {
        StringBuilder days = new StringBuilder();
        // Japanese gets the short day names; other languages get the full ones.
        final boolean japanese = Locale.getDefault().getLanguage().contentEquals("ja");

        // In Sunday-first mode, Sunday always shows at the front of the list.
        if (this.sunday)
            setting.dispatchDayOfWeek(new FirstDayOfWeekSetting.DayOfWeekCallback() {

                @Override
                public void onMonday() {}

                @Override
                public void onSunday() {
                    // The comma goes only between entries, never before the first.
                    if (days.length() > 0) days.append(", ");
                    days.append(context.getString(japanese ? R.string.sunday_short : R.string.sunday));
                }

                @Override
                public void onOtherDay() {
                    if (Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY) {
                        onSunday();
                    }
                }
            });

        if (this.monday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.monday_short : R.string.monday));
        }

        if (this.tuesday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.tuesday_short : R.string.tuesday));
        }

        if (this.wednesday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.wednesday_short : R.string.wednesday));
        }

        if (this.thursday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.thursday_short : R.string.thursday));
        }

        if (this.friday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.friday_short : R.string.friday));
        }

        if (this.saturday) {
            if (days.length() > 0) days.append(", ");
            days.append(context.getString(japanese ? R.string.saturday_short : R.string.saturday));
        }

        // Adds Sunday after Saturday for onMonday, or for onOtherDay when the locale week does not
        // start on Sunday; the two onOtherDay tests are opposites, so with one callback per
        // dispatch Sunday appears once.
        setting.dispatchDayOfWeek(new FirstDayOfWeekSetting.DayOfWeekCallback() {

            @Override
            public void onSunday() {}

            @Override
            public void onMonday() {
                if (Alarm.this.sunday) {
                    if (days.length() > 0) days.append(", ");
                    days.append(context.getString(japanese ? R.string.sunday_short : R.string.sunday));
                }
            }

            @Override
            public void onOtherDay() {
                // Any week that does not start on Sunday lists Sunday last.
                if (Calendar.getInstance().getFirstDayOfWeek() != Calendar.SUNDAY) {
                    onMonday();
                }
            }
        });

        // Relies on nextTime being current: a one-time alarm shows today or tomorrow by whether
        // nextTime falls on today's date.
        if (this.isActive() && days.length() == 0) {
            if (DateTimeUtils.isToday(getNextTime()))
                days.append(context.getString(R.string.alarmListView_today));
            else {
                days.append(context.getString(R.string.alarmListView_tomorrow));
            }
        }

        // A label shows only while active; an inactive alarm ends with the inactive text instead.
        if (this.hasLabel() && this.isActive()) {
            if (days.length() > 0) days.append(" \u00b7 ");
            days.append(this.getLabel());
        }

        if (!this.isActive()) {
            if (days.length() > 0) days.append(" \u00b7 ");
            days.append(context.getString(R.string.alarmListView_inactive));
        }

        return days.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setTime(int hour, int minute){
        this.hour = hour;
        this.minute = minute;
    }

    public boolean isSunday() {
        return sunday;
    }

    /**
     * Changing a day clears lastDismissed and snoozeTime so an old dismissal or snooze cannot hold
     * back the next computed time; the other day setters and setActive do the same.
     */
    public void setSunday(boolean sunday) {
        this.sunday = sunday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        lastDismissed = 0;
        snoozeTime = 0;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Null and empty both mean no label, and getLabel then returns "" rather than null.
     */
    public boolean hasLabel() { return label != null && !label.isEmpty(); }

    public String getLabel() { return hasLabel() ? label : ""; }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public String formatNextTime(String timeFormat) {
        return TimeFormatKt.formatTime(nextTime, timeFormat);
    }

    public long getSnoozeTime() {
        return snoozeTime;
    }

    public void setSnoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    /**
     * Same key rules as the constructor; a null or empty map leaves the current days unchanged,
     * and unlike the day setters this does not clear lastDismissed or snoozeTime.
     */
    public void setDays(HashMap<String, Boolean> days){
        if (!(days == null || days.isEmpty())) {
            //Set up alarm days
            sunday = days.get("sun");
            monday = days.get("mon");
            tuesday = days.get("tue");
            wednesday = days.get("wed");
            thursday = days.get("thu");
            friday = days.get("fri");
            saturday = days.get("sat");
        }
    }

    /**
     * True when any day flag is set.
     */
    public boolean isRepeating() {return (sunday || monday || tuesday || wednesday || thursday || friday || saturday); }

    public boolean isSnoozed() {
        // Only checks for a nonzero value; unlike getEffectiveTime it does not ask whether the
        // snooze is still in the future.
        return snoozeTime > 0;
    }

    public void setLastDismissed(long lastDismissed) {
        this.lastDismissed = lastDismissed;
    }

    public long getLastDismissed(){ return lastDismissed; }

    public int getPuzzleCount() {
        return puzzleCount;
    }

    public void setPuzzleCount(int puzzleCount) {
        this.puzzleCount = puzzleCount;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setPuzzleType(String puzzleType){
        this.puzzleType = puzzleType;
    }

    public String getPuzzleType(){ return puzzleType; }


    public String getRingtoneType() {
        return ringtoneType;
    }

    /**
     * Falls back to defaultType only when no type is stored; an empty stored string is returned as
     * is.
     */
    public String getRingtoneTypeOr(String defaultType) {
        return ringtoneType != null ? ringtoneType : defaultType;
    }

    /**
     * The stored URI wins; the fallback string is parsed only when none is stored, without the
     * "wakey" lookup that resolveRingtoneUri does.
     */
    public Uri resolveRingtoneUriOr(Context context, String uri) {
        if (ringtoneUri == null) return Uri.parse(uri);
        return Uri.parse(ringtoneUri);
    }

    public void setRingtoneType(String ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    /**
     * defaultType must be non-null when no URI is stored, and ringtoneType must be non-null when
     * one is, or contentEquals throws.
     */
    public Uri resolveRingtoneUri(Context context, String defaultUri, String defaultType){
        // With no stored URI the default URI and default type are used; otherwise the stored URI
        // and stored type are.
        if (ringtoneUri == null) {
            if (defaultType.contentEquals("wakey")) return resolveWakeyUri(context, defaultUri);
            else return Uri.parse(defaultUri);
        }

        if (ringtoneType.contentEquals("wakey")) return resolveWakeyUri(context, ringtoneUri);
        return Uri.parse(ringtoneUri);
    }

    private Uri resolveWakeyUri(Context context, String uri){
        // Only the host part of the URI is passed to findWakeyRingtone, and RingtoneUtils turns
        // its result back into a URI.
        Uri attemptedNextUri = Uri.parse(uri);
        return RingtoneUtils.getRingtoneUri(context, RingtoneUtils.findWakeyRingtone(context, attemptedNextUri.getHost()));
    }

    /**
     * A view id matching none of the seven buttons changes nothing; unlike the day setters,
     * toggling does not clear lastDismissed or snoozeTime.
     */
    public void toggleDay(WeekDayToggleView2 toggleView) {
        //Flips the day that belongs to the pressed button
        switch (toggleView.getId()){
            case R.id.btn_monday:
                monday = !monday;
                break;
            case R.id.btn_tuesday:
                tuesday = !tuesday;
                break;
            case R.id.btn_wednesday:
                wednesday = !wednesday;
                break;
            case R.id.btn_thursday:
                thursday = !thursday;
                break;
            case R.id.btn_friday:
                friday = !friday;
                break;
            case R.id.btn_saturday:
                saturday = !saturday;
                break;
            case R.id.btn_sunday:
                sunday = !sunday;
                break;
        }
    }

    /**
     * Maps the stored difficulty index to its level
     * */
    public MathPuzzle.Difficulty getDifficultyLevel(){
        // For example difficulty 2 returns values()[2]; a value at or past the number of levels
        // throws ArrayIndexOutOfBoundsException.
        if (difficulty > 0) {
            return MathPuzzle.Difficulty.values()[difficulty];
        } else return MathPuzzle.Difficulty.EASIEST;
    }

    /**
     * Recomputes and stores nextTime, returning this so calls can be chained.
     */
    public Alarm updateNextTime(){
        LocalDateTime mNextOccurrence = nextOccurrence();
        try {
            // toDateTime throws when the local time falls in a daylight-saving gap in the default
            // zone; the fallback adds an hour, so in a zone jumping from 02:00 to 03:00, 02:30
            // becomes 03:30.
            nextTime = mNextOccurrence.toDateTime().getMillis();
        } catch (Exception e){
            nextTime = mNextOccurrence.plusHours(1).toDateTime().getMillis();
        }

        return this;
    }

    @Override public int getItemId(){
        return getId();
    }

    /**
     * Snoozed: clears the snooze and deactivates a one-time alarm. Not snoozed and repeating:
     * stores nextTime as lastDismissed so the next updateNextTime skips that occurrence. Not
     * snoozed and one-time: deactivates.
     */
    @Override
    public void enable() {
        if (snoozeTime > 0) {
            snoozeTime = 0;
            if (!isRepeating()) {
                active = false;
            }
        } else if (isRepeating()) {
            lastDismissed = nextTime;
        } else {
            active = false;
        }
    }

    @Override
    public void disable(){
        // Clears only the snooze; active, lastDismissed and nextTime stay as they are.
        snoozeTime = 0;
    }

    @Override
    public void dismiss() {
        // For a repeating alarm only the snooze is cleared and lastDismissed is left as is; a
        // one-time alarm goes through setActive, which also zeroes lastDismissed.
        disable();
        if (!isRepeating()) {
            setActive(false);
        }
    }

    @Override
    public void snooze(int minutes) {
        // Stores now plus minutes as epoch milliseconds; with 0 or negative minutes the time is at
        // or before now when read, so isSnoozed is true while getEffectiveTime ignores it.
        LocalDateTime ldt = LocalDateTime.now().plusMinutes(minutes);
        snoozeTime = ldt.toDateTime().getMillis();
    }
}
