/*
 * Shows one alarm row in the main list and turns taps on its controls into saves of the Alarm
 * entity through the app's alarmRepositoryWrapper, usually followed by alarm re-registration.
 * setListeners must run first: it stores the three listener objects, inflates the weekday buttons
 * in first-day-of-week order and wires the controls. bind then fills the views from an Alarm, and
 * must run before any control is tapped, because the handlers read the lateinit alarm. The
 * isBinding flag keeps bind's own switch and checkbox updates from being saved as user changes.
 * applyActiveState moves between the collapsed and expanded looks, instantly during bind and
 * animated on a click.
 */
package com.quanobex.moonworshipper.ui.main.list

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.alarm.repository.action.impl.AbstractAlarmAction
import com.quanobex.moonworshipper.alarm.repository.action.impl.EnableAlarmAction
import com.quanobex.moonworshipper.contextutil.ColorResolver
import com.quanobex.moonworshipper.contextutil.DelayedClickListener
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting
import com.quanobex.moonworshipper.ui.main.item.AlarmListItem
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners
import com.quanobex.moonworshipper.ui.main.list.ringtone.RingtoneTitle
import com.quanobex.moonworshipper.ui.main.list.ringtone.ViewHeightAnimator
import com.quanobex.moonworshipper.ui.main.timepicker.TimePickerLauncher
import com.quanobex.moonworshipper.ui.main.views.WeekDayToggleView2
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_alarm_item.view.*
import net.danlew.android.joda.DateUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * The row is its own layout; view_alarm_item is inflated into this FrameLayout, and the synthetic
 * view ids used below resolve against that layout.
 */
class AlarmListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The three listeners are lateinit, so any handler or bind call made before setListeners
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var alarmListeners: AlarmListListeners
    private lateinit var adapterListener: AlarmListViewHolder.AdapterListener
    private lateinit var listener: AlarmListViewHolder.ViewHolderListener

    /**
     * Stays -1 until the first bind; the delete button passes it to removeAlarm.
     */
    private var position: Int = -1
    /**
     * Set only around the programmatic setChecked calls in bind, so the change listeners return
     * early instead of writing the same values back.
     */
    private var isBinding: Boolean = false
    private lateinit var alarm: Alarm
    private var hasRingtone: Boolean = false

    /**
     * A new Runnable is built on each call; it reads listener.activity only when it runs, not when
     * it is created.
     */
    private fun getRegisterAlarmsRunnable(): Runnable {
        return Runnable {
            val activity = listener.activity
            AlarmRegisterScheduler.scheduleRegistration(activity, "AlarmViewHolder:getRegisterAlarmsRunnable")
        }
    }

    init {
        inflate(context, R.layout.view_alarm_item, this)
    }

    /**
     * Call once per view before bind. Handlers set here read the alarm field at click time, so one
     * recycled view always acts on the alarm it was last bound to.
     */
    fun setListeners(listener: AlarmListViewHolder.ViewHolderListener,
                     alarmListeners: AlarmListListeners,
                     adapterListener: AlarmListViewHolder.AdapterListener
    ) {
        this.alarmListeners = alarmListeners
        this.listener = listener
        this.adapterListener = adapterListener

        // The weekday buttons exist only after one of the inflates below adds them to this
        // container, so getWeekDayToggle finds them only after this call.
        val weekdays = findViewById<FrameLayout>(R.id.weekdays)

        alarmListeners.alarmPreferencesListener.firstDayOfWeek.dispatchDayOfWeek(object : FirstDayOfWeekSetting.DayOfWeekCallback {
            override fun onSunday() {
                LayoutInflater.from(context).inflate(R.layout.recycler_item_alarm_weekdays_sun_sat, weekdays)
            }

            override fun onMonday() {
                LayoutInflater.from(context).inflate(R.layout.recycler_item_alarm_weekdays_mon_sun, weekdays)
            }

            override fun onOtherDay() {
                // Follow the system calendar's first day of week, Sunday otherwise
                val calendar = Calendar.getInstance()
                when (calendar.firstDayOfWeek) {
                    Calendar.SUNDAY -> onSunday()
                    Calendar.MONDAY -> onMonday()
                    else -> onSunday()
                }
            }

        })



        // Tapping the row first asks the expanded listener to expand this alarm, then redraws with
        // an animation according to the state that listener now reports.
        setOnClickListener {
            alarmListeners.expandedAlarmListener.expand(alarm.id)
            applyActiveState(alarm, ActionMode.Click)
        }

        // A user toggle of the switch changes isActive in memory, then saves; re-registration is
        // scheduled only after the save succeeds.
        switch_active.setOnCheckedChangeListener { _, isChecked ->
            try {

                if (isBinding) {
                    return@setOnCheckedChangeListener
                }

                alarm.isActive = isChecked

                App.from(context).alarmRepositoryWrapper.saveAlarm(alarm, object : AlarmStore.ErrorListener {
                    override fun onError(e: Exception) {
                        createErrorRunnable(e).run()
                    }

                    override fun onSuccess() {
                        getRegisterAlarmsRunnable().run()
                    }
                })
            } catch (e: Exception) {
                createErrorRunnable(e).run()
            }
        }

        // The work runs in onDelayedClick of DelayedClickListener, which is given 200.
        layout_enableAlarm.setOnClickListener(object : DelayedClickListener(200) {

            override fun onDelayedClick(v: View) {
                val ctx = v.context
                val app = App.from(ctx)

                val alarmRepository = app.alarmRepository

                val callback = object : AbstractAlarmAction.AlarmActionCallback {
                    override fun onSuccess(model: com.quanobex.moonworshipper.core.alarm.generic.model.Alarm?) {
                        // On success the upcoming-alarm notification for this alarm id is
                        // cancelled and registration is rescheduled; on failure only the exception
                        // is logged.
                        UpcomingAlarmNotifier.cancel(ctx, this@AlarmListItemView.alarm.id)
                        AlarmRegisterScheduler.scheduleRegistration(ctx, "AlarmViewHolder:DismissAlarm")
                    }

                    override fun onError(e: Exception) {
                        ErrorLogger.logException(e)
                    }
                }

                // Both this action and the callback use the alarm field as it stands when the
                // click is handled.
                EnableAlarmAction(this@AlarmListItemView.alarm, alarmRepository, callback).execute()
            }
        })

        // Tapping the whole vibrate row flips the checkbox, which in turn runs the checkbox
        // listener below and saves the change.
        layout_vibrate.setOnClickListener {
            checkbox_vibrate.isChecked = !checkbox_vibrate.isChecked
        }

        // The row is posted on the default EventBus with the alarm and hasRingtone; whoever
        // receives it handles the ringtone choice.
        layout_ringtone.setOnClickListener {
            EventBus.getDefault().post(AlarmListItem(alarm, hasRingtone))
        }

        layout_challenge.setOnClickListener {
            listener.onAlarmClicked(alarm)
        }

        checkbox_vibrate.setOnCheckedChangeListener { _, isChecked ->
            if (isBinding) {
                return@setOnCheckedChangeListener
            }

            try {
                alarm.isVibrate = isChecked

                val app = App.from(context)
                // A failed save is logged; success needs nothing more
                app.alarmRepositoryWrapper.saveAlarm(alarm, object : AlarmStore.ErrorListener {
                    override fun onError(e: Exception) {
                        createErrorRunnable(e).run()
                    }

                    override fun onSuccess() {

                    }
                })
            } catch (e: Exception) {
                createErrorRunnable(e).run()
            }
        }

        // The row is removed from the adapter before the save, so the list updates at once even if
        // the save later fails.
        btn_delete.setOnClickListener {
            val alarmId = alarm.id
            adapterListener.removeAlarm(position, alarmId)

            try {
                val app = App.from(context)
                alarm.isDeleted = true
                app.alarmRepositoryWrapper.saveAlarm(alarm, object : AlarmStore.ErrorListener {
                    override fun onError(e: Exception) {
                        createErrorRunnable(e).run()
                    }

                    override fun onSuccess() {

                        // An active alarm needs re-registration. An inactive one has nothing to
                        // register, so only the completion broadcast is sent.
                        if (alarm.isActive) {
                            getRegisterAlarmsRunnable().run()
                        } else {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action.alarms_registration_complete"))
                        }

                        // The deleted listener hears about it only after a successful save, using
                        // the id captured before the save began.
                        alarmListeners.deletedAlarmListener.onAlarmDeleted(alarmId)

                    }
                })
            } catch (e: Exception) {
                createErrorRunnable(e).run()
            }
        }

        // One listener serves all seven day buttons. It toggles the tapped day on the alarm,
        // redraws that button from the alarm, then saves.
        val onCheckedUpdate = OnClickListener {
            val view = it as WeekDayToggleView2
            val app = App.from(view.context)
            val databaseWrapper = app.database

            alarm.toggleDay(view)
            view.bindAlarm(alarm)

            persistAlarm(databaseWrapper)
        }

        // Safe calls, because a layout without one of these ids yields null and that button is
        // skipped.
        getWeekDayToggle(R.id.btn_sunday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_monday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_tuesday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_wednesday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_thursday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_friday)?.setOnClickListener(onCheckedUpdate)
        getWeekDayToggle(R.id.btn_saturday)?.setOnClickListener(onCheckedUpdate)

        // Smallest width 320dp or less hides the repeat label; for example, 320 hides it and 360
        // shows it.
        val isSmallDevice = resources.configuration.smallestScreenWidthDp <= 320

        textView_repeat.visibility = if (isSmallDevice) View.GONE else View.VISIBLE
    }

    /**
     * adapterListener and alarmListeners must already be set, so setListeners has to run before
     * the first bind.
     */
    fun bind(alarm: Alarm, ringtone: RingtoneTitle, position: Int) {
        this.alarm = alarm
        this.position = position

        textView_time.text = alarm.formatNextTime(adapterListener.getTimeFormat())
        textView_time.setTextColor(ColorResolver.resolveColor(context, if (alarm.isActive) R.color.time_text_active else R.color.time_text_inactive))
        textView_days.text = alarm.describeDays(context, alarmListeners.alarmPreferencesListener.firstDayOfWeek)

        // A fresh layout pass is requested because the days text can change length when a recycled
        // view is bound again.
        textView_days.requestLayout()

        // Alarm date format
        val effectiveDateTime = DateTime(alarm.effectiveTime)
        val text = DateUtils.getRelativeTimeSpanString(context, effectiveDateTime, DateUtils.FORMAT_ABBREV_RELATIVE).toString()
        textview_date.text = text

        hasRingtone = ringtone.isPermissionDenied
        textview_ringtone.text = ringtone.title


        // The flag wraps only these two setChecked calls, which would otherwise fire the change
        // listeners and save again.
        isBinding = true

        switch_active.isChecked = alarm.isActive
        checkbox_vibrate.isChecked = alarm.isVibrate

        isBinding = false

        getWeekDayToggle(R.id.btn_sunday)?.setDayActive(alarm.isSunday)
        getWeekDayToggle(R.id.btn_monday)?.setDayActive(alarm.isMonday)
        getWeekDayToggle(R.id.btn_tuesday)?.setDayActive(alarm.isTuesday)
        getWeekDayToggle(R.id.btn_wednesday)?.setDayActive(alarm.isWednesday)
        getWeekDayToggle(R.id.btn_thursday)?.setDayActive(alarm.isThursday)
        getWeekDayToggle(R.id.btn_friday)?.setDayActive(alarm.isFriday)
        getWeekDayToggle(R.id.btn_saturday)?.setDayActive(alarm.isSaturday)

        // Bind mode sets visibility and alpha directly with zero duration, so a recycled view
        // shows the right state without animating.
        applyActiveState(alarm, ActionMode.Bind)

        val label = alarm.label
        // An empty label shows the alarmListView_noLabel string instead of a blank line.
        textView_label_expanded.text = if (label.isEmpty()) context.getString(R.string.alarmListView_noLabel) else label
        textView_label_expanded.isAllCaps = !isWakey()

        val time = alarm.effectiveTime
        val now = System.currentTimeMillis()
        val futureTime = time > now
        // Example: an effective time 3 hours ahead gives true here; 25 hours ahead gives false; a
        // past time passes this test but fails futureTime.
        val withinSnoozeTime = time - now <= TimeUnit.HOURS.toMillis(24)

        // The enable button is shown only for an active alarm that is due within the next 24
        // hours.
        if (alarm.isActive && futureTime && withinSnoozeTime) {
            layout_enableAlarm.visibility = View.VISIBLE
        } else {
            layout_enableAlarm.visibility = View.GONE
        }



        btn_test.visibility = View.GONE

        // A new listener is set on each bind. Inside bind, alarm is the parameter, so the lambda
        // keeps the alarm from this bind call.
        textView_time.setOnClickListener {
            val alarmId = alarm.id

            // Records whether this click did the expanding, so the picker waits for the expand
            // animation only in that case.
            var expandAlarm = false

            if (!alarmListeners.expandedAlarmListener.isExpanded(alarmId)) {
                alarmListeners.expandedAlarmListener.expand(alarmId)
                expandAlarm = true
                applyActiveState(alarm, ActionMode.Click)
            }

            // Delay is 200 ms when this click just expanded the row, 0 when it was already
            // expanded.
            it.postDelayed(Runnable {
                val repeatingDays = HashMap<String, Boolean>()
                // When isWakey() is true the map stays empty and the picker receives no repeating
                // days.
                if (!isWakey()) {
                    repeatingDays["sun"] = alarm.isSunday
                    repeatingDays["mon"] = alarm.isMonday
                    repeatingDays["tue"] = alarm.isTuesday
                    repeatingDays["wed"] = alarm.isWednesday
                    repeatingDays["thu"] = alarm.isThursday
                    repeatingDays["fri"] = alarm.isFriday
                    repeatingDays["sat"] = alarm.isSaturday
                }

                val activity = listener.activity

                TimePickerLauncher.instance.showPicker(activity,
                        alarmListeners.alarmPreferencesListener.timeFormat,
                        alarmId,
                        alarm.hour,
                        alarm.minute,
                        repeatingDays)
            }, (if (expandAlarm) 200 else 0).toLong())
        }

        val app = App.from(context)

        // Without the Puzzles feature, the puzzle text is always the nothing string, whatever
        // puzzleType holds.
        if (app.featureHolder.hasFeature(ProFeature.Puzzles)) {
            when (alarm.puzzleType) {
                "math_to_dismiss" -> {
                    // A math challenge shows its difficulty only when puzzleCount is above
                    // zero.
                    if (alarm.puzzleCount > 0)
                        textView_puzzle.text = context.getString(alarm.difficultyLevel.labelRes)
                    else
                        textView_puzzle.text = context.getString(R.string.nothing)
                }
                "tap_to_dismiss" -> {
                    // Tap challenges show a fixed tap-count string rather than the count itself; a
                    // count of zero shows nothing.
                    if (alarm.puzzleCount > 0)
                        textView_puzzle.text = context.getString(R.string.challenge_tap_count)
                    else
                        textView_puzzle.text = context.getString(R.string.nothing)
                }
                else -> {
                    textView_puzzle.text = context.getString(R.string.nothing)
                }
            }
        } else {
            textView_puzzle.text = context.getString(R.string.nothing)
        }
        // Passes the current puzzle settings with the alarm id, so the listener can start from the
        // existing values.
        btn_puzzle.setOnClickListener {
            val alarmId = alarm.id

            listener.onAlarmChanged(alarmId, alarm.puzzleType, alarm.difficultyLevel, alarm.puzzleCount)
        }
        // The puzzle button is hidden whenever isWakey() is false.
        if (!isWakey()){
            btn_puzzle.visibility = View.GONE
        }
    }

    /**
     * Returns null when the inflated weekday layout has no view with this id.
     */
    private fun getWeekDayToggle(id: Int): WeekDayToggleView2? {
        return findViewById(id)
    }

    /**
     * Saves the current alarm field; on success, registration is rescheduled only for an active
     * alarm.
     */
    fun persistAlarm(appDatabase: AppDatabase) {
        val app = App.from(context)

        app.alarmRepositoryWrapper.saveAlarm(alarm, object : AlarmStore.ErrorListener {
            override fun onError(e: Exception) {
                createErrorRunnable(e).run()
            }

            override fun onSuccess() {
                if (alarm.isActive) {
                    getRegisterAlarmsRunnable().run()
                }
            }
        })
    }

    /**
     * Every save and action failure in this view goes through here and is only logged; the
     * on-screen state is not rolled back.
     */
    private fun createErrorRunnable(e: Exception): Runnable {
        return Runnable { ErrorLogger.logException(e) }
    }

    /**
     * Reads the expanded state for model.id from the expanded listener and picks the visuals from
     * that state and from the mode.
     */
    private fun applyActiveState(model: Alarm, mode: ActionMode) {

        val active = alarmListeners.expandedAlarmListener.isExpanded(model.id)

        val duration: Long

        // In Click mode the height animator's return value is reused as the duration for every
        // fade and for the delayed icon swap, so they stay in step.
        if (active) {
            if (mode == ActionMode.Click) {
                duration = ViewHeightAnimator.collapse(settings_container)
                norm_content.animate().alpha(0f).setDuration(duration).start()
            } else {
                // A zero duration makes the fade below and the icon swap happen at once.
                duration = 0
                settings_container.visibility = View.VISIBLE
                norm_content.alpha = 0f
            }
            expanded_content.animate().alpha(1f).setDuration(duration).start()
        } else {
            if (mode == ActionMode.Click) {
                duration = ViewHeightAnimator.expand(settings_container)
                norm_content.animate().alpha(1f).setDuration(duration).start()
            } else {
                duration = 0
                settings_container.visibility = View.GONE
                norm_content.alpha = 1f
            }
            expanded_content.animate().alpha(0f).setDuration(duration).start()
        }

        // Multiplying by -1 turns the checked attribute into its negative, which in an Android
        // drawable state set marks the checked state as absent.
        val drawableState = intArrayOf((if (active) 1 else -1) * android.R.attr.state_checked)
        val alpha = if (active) 1f else 0.66f
        expand_icon.animate().alpha(alpha).setDuration(100).start()
        // The icon image state changes only after the same duration as the container animation,
        // and right away in Bind mode.
        expand_icon.postDelayed(Runnable {
            expand_icon.setImageState(drawableState, true)
        }, duration)
    }

    /**
     * Bind is the instant, unanimated path used while binding; Click animates.
     */
    private enum class ActionMode {
        Bind, Click
    }


}
