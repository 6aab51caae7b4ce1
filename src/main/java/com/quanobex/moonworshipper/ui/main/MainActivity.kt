/*
 * Runs the main alarm-list screen. onCreate injects the models, handles the launch intent, wires
 * the views, and then observes viewModel's presenter and alarms LiveData, pushing each state into
 * the toolbar title, empty state, recycler view, new-alarm button and floating actions menu. While
 * the activity is started it is registered on the greenrobot EventBus, and its @Subscribe methods
 * react to list, vacation, ringtone and snackbar events. Results of launched activities come back
 * through @OnActivityResult methods keyed by request code (50, 51, 52, 64, 256, 513).
 * instanceModel carries flags and pending data between callbacks, such as ready from handleIntent
 * to onResume, and the ringtone uri and title held until storage permission is granted.
 */
package com.quanobex.moonworshipper.ui.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cookiebits.wakey.premium.R
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.quanobex.moonworshipper.alarm.MathPuzzle
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler
import com.quanobex.moonworshipper.alarm.register.registrar.RegisterHelper
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent
import com.quanobex.moonworshipper.screens.MainScreenKit
import com.quanobex.moonworshipper.userproperties.DeveloperProperty
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.premium.PurchaseManager
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.hooks.BatteryReceiverHook
import com.quanobex.moonworshipper.hooks.MusicVolumeControl
import com.quanobex.moonworshipper.notification.PurchaseReminder
import com.quanobex.moonworshipper.contextutil.CounterUtils
import com.quanobex.moonworshipper.contextutil.TestLabUtils
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.contextutil.PermissionsKt.requestStoragePermission
import com.quanobex.moonworshipper.settings.SettingsLoader
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.prefs.LastEditedAlarmIdPref
import com.quanobex.moonworshipper.ui.dialogs.challenges.MathChallengeDialogActivity
import com.quanobex.moonworshipper.ui.dialogs.challenges.TapChallengeDialogActivity
import com.quanobex.moonworshipper.ui.dialogs.prompt.BackupAlarmPrompt
import com.quanobex.moonworshipper.ui.dialogs.prompt.PromptManager
import com.quanobex.moonworshipper.ui.dialogs.prompt.RatePrompt
import com.quanobex.moonworshipper.ui.dialogs.prompt.SharePrompt
import com.quanobex.moonworshipper.ui.main.actions.AlarmIntentHandler
import com.quanobex.moonworshipper.ui.main.actions.AppSettingsOpener
import com.quanobex.moonworshipper.ui.main.actions.RingtoneResultHandler
import com.quanobex.moonworshipper.ui.main.actions.AlarmRingtoneSetter
import com.quanobex.moonworshipper.ui.main.actions.TutorialGate
import com.quanobex.moonworshipper.ui.main.actions.VacationModeExiter
import com.quanobex.moonworshipper.ui.main.timepicker.TimePickerLauncher
import com.quanobex.moonworshipper.ui.main.timepicker.TimePickerResultHandler
import com.quanobex.moonworshipper.ui.main.di.MainActivityModule
import com.quanobex.moonworshipper.ui.main.item.AlarmListItem
import com.quanobex.moonworshipper.ui.main.item.MainScreenEvent
import com.quanobex.moonworshipper.ui.main.item.MainScreenState
import com.quanobex.moonworshipper.ui.main.list.AlarmListRecyclerView
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners
import com.quanobex.moonworshipper.ui.main.refresh.RefreshScheduler
import com.quanobex.moonworshipper.ui.main.snackbar.AlarmSnackbars
import com.quanobex.moonworshipper.ui.main.snackbar.AlarmTime
import com.quanobex.moonworshipper.ui.main.viewmodel.AlarmListViewModel
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState
import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel
import com.quanobex.moonworshipper.ui.main.views.EmptyStateStarsContainer
import com.quanobex.moonworshipper.ui.main.views.EmptyStateView
import com.quanobex.moonworshipper.ui.main.views.NewAlarmButton
import com.quanobex.moonworshipper.ui.main.views.ToolbarTitleSwitcher
import com.quanobex.moonworshipper.ui.main.views.UpdateAvailableButton
import com.quanobex.moonworshipper.ui.powernap.PowernapSelectorActivity
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.michaelevans.aftermath.OnActivityResult

class MainActivity : LocationActivity(), MusicVolumeControl, BatteryReceiverHook {

    companion object {
        /**
         * Builds a plain explicit intent with no action, so handleIntent leaves ready unset for
         * it.
         */
        fun createIntent(context: Context) : Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * onCreate calls MainActivityModule.inject(this) before handleIntent, which already reads
     * instanceModel and viewModel. Reading any of these lateinit fields before they are set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instanceModel: MainViewModel

    lateinit var prefsModel: MainPreferenceState

    lateinit var viewModel: AlarmListViewModel

    lateinit var alarmListeners: AlarmListListeners

    /**
     * Created anew in each onStart for the recycler view and stopped in onStop, so onStop depends
     * on onStart having run first.
     */
    private lateinit var timer: RefreshScheduler

    /**
     * A single instance is kept so that removeListener in onCreateOptionsMenu and onStop matches
     * the object that was added. invalidateOptionsMenu leads to onPrepareOptionsMenu, which sets
     * the premium items' visibility again.
     */
    private val purchaseListener = object : PurchaseManager.PurchaseListener {
        override fun onPurchasesChanged() {
            invalidateOptionsMenu()
        }
    }

    /**
     * Called once from onCreate, after setupViews. Because the observers are bound to this
     * activity's lifecycle, they deliver only while it is started and are dropped when it is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.presenter.observe(this@MainActivity, Observer {
            // A null presenter value is ignored, and the views keep whatever they last showed.
            if (it != null) {
                findViewById<ToolbarTitleSwitcher>(R.id.toolbar_title).setTitleForState(it)
                findViewById<EmptyStateView>(R.id.empty_state_view).setEmptyState(it)
                // The stars container is touched only in the isWakey variant, which matches how
                // onStart and onStop start and stop the stars.
                if (isWakey()) {
                    findViewById<EmptyStateStarsContainer>(R.id.empty_state_stars_container).setModel(it)
                }
                findViewById<AlarmListRecyclerView>(R.id.recyclerView).setState(it)
                findViewById<NewAlarmButton>(R.id.new_alarm).setState(it)
                // In the Vacation state the whole FAB menu is hidden, so neither the alarm action
                // nor the powernap action can be reached.
                findViewById<FloatingActionsMenu>(R.id.fab_menu).setVisibility(if (it == MainListState.Vacation) View.GONE else View.VISIBLE)
            }
        })

        viewModel.alarms.observe(this@MainActivity, Observer { values ->
            findViewById<AlarmListRecyclerView>(R.id.recyclerView)?.apply {
                bindAlarms(values, alarmListeners.viewHolderListener, alarmListeners, prefsModel)
            }
        })

        // prefsModel.load is started by refreshPrefs. When loading finishes, this listener
        // forwards the results through postValue, so the LiveData update is applied on the main
        // thread even if onLoaded runs elsewhere.
        prefsModel.setLoadListener(object : SettingsLoader.LoadListener {
            override fun onLoaded() {
                viewModel.loading.postValue(prefsModel.vacationMode.value)
                viewModel.state.postValue(prefsModel.powerNapTimestamp)

                findViewById<AlarmListRecyclerView>(R.id.recyclerView)?.setPrefs(prefsModel)
            }
        })
        // Records the night mode the screen was set up with. onResume compares the current mode
        // against it and calls recreate() when they differ, and the new instance records the new
        // mode here again.
        viewModel.selection.value = AppCompatDelegate.getDefaultNightMode()
    }

    private fun setupViews() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The update button starts hidden, and updateState shows it again through
        // showIfUpdateAvailable.
        findViewById<UpdateAvailableButton>(R.id.settings_update_menu_item).hideButton()
        this.findViewById<EmptyStateView>(R.id.empty_state_view).setOnEmptyStateClickListener(object: EmptyStateView.OnEmptyStateClickListener {
            override fun onClick() {
                // Taps on the empty state are ignored while viewModel.loading holds true.
                if (viewModel.loading.value as Boolean) return
                // Forwards to the new-alarm button's own listener, so tapping the empty state
                // starts the same flow as tapping the button.
                this@MainActivity.findViewById<NewAlarmButton>(R.id.new_alarm).onNewAlarmClickListener.onNewAlarmClick()
            }
        })

        // The overlay starts hidden. onMenuExpanded() shows it and shrinks R.id.stuff away;
        // onMenuCollapsed() hides it and restores R.id.stuff.
        val grayOutView = this.findViewById<FrameLayout>(R.id.fabMenu_overlay)
        grayOutView.setVisibility(View.INVISIBLE)

        findViewById<FloatingActionsMenu>(R.id.fab_menu).setOnFloatingActionsMenuUpdateListener(object: FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
                findViewById<FrameLayout>(R.id.fabMenu_overlay).setVisibility(View.INVISIBLE)
                // Layouts without R.id.stuff skip the animation entirely.
                if (findViewById<LinearLayout>(R.id.stuff) != null) {
                    val textView = findViewById<LinearLayout>(R.id.stuff)
                    val animation = textView.animation
                    // An older view Animation still attached would keep transforming the view, so
                    // it is cancelled before the property animation starts.
                    animation?.cancel()

                    // These are the resting values that onMenuExpanded() animates away from: scale 1, no
                    // offset, fully opaque, over 200 ms.
                    findViewById<LinearLayout>(R.id.stuff).animate().scaleX(1f).scaleY(1f).translationY(0f).alpha(1f).setDuration(200).setInterpolator(OvershootInterpolator()).start()
                }
            }

            override fun onMenuExpanded() {
                this@MainActivity.findViewById<FrameLayout>(R.id.fabMenu_overlay).setVisibility(View.VISIBLE)


                if (findViewById<LinearLayout>(R.id.stuff) != null) {

                    val textView = findViewById<LinearLayout>(R.id.stuff)
                    val animation = textView.animation
                    animation?.cancel()

                    // Shrinks the view to 70%, fades it out and lifts it by a third of the FAB
                    // menu's height. For example, a menu 300 px tall gives translationY of -300 /
                    // 3 = -100 px, reached over 200 ms.
                    findViewById<LinearLayout>(R.id.stuff).animate().scaleX(0.7f).scaleY(0.7f).translationY((-1 * findViewById<FloatingActionsMenu>(R.id.fab_menu).height).toFloat() / 3).alpha(0.0f).setDuration(200).setInterpolator(AccelerateInterpolator()).start()
                }
            }
        })

        // Tapping the gray overlay collapses the menu, and the collapse listener above then hides
        // the overlay.
        findViewById<FrameLayout>(R.id.fabMenu_overlay).setOnClickListener {
            findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
        }
        // Collapses the menu first, then waits 350 ms before posting MainScreenEvent, so the
        // collapse can play out before onNewAlarm opens the time picker.
        this@MainActivity.findViewById<FloatingActionButton>(R.id.action_alarm).setOnClickListener {
            findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    EventBus.getDefault().post(MainScreenEvent())
                }
            }, 350)
        }

        // Uses the same 350 ms delay after collapsing, and then opens the powernap selector.
        this@MainActivity.findViewById<FloatingActionButton>(R.id.action_powernap).setOnClickListener {
            findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(this@MainActivity, PowernapSelectorActivity::class.java))
                }
            }, 350)
        }
    }

    /**
     * Only the exact action string counts. For a null intent or action the chain yields null, and
     * null == true is false. When the action matches and loading is false, ready is set, and
     * onResume later opens the new-alarm flow.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent?.action?.contentEquals("com.quanobex.moonworshipper.new_alarm") == true) {
            if (! (this@MainActivity.viewModel.loading.value as Boolean)) {
                instanceModel.ready = true
            }
        }
    }

    /**
     * super must run first. Injection precedes handleIntent because handleIntent reads both
     * models, and setupViews runs before observeViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TutorialGate.showTutorial(this)
        MainActivityModule.inject(this)
        CounterUtils.incrementCounter(this, savedInstanceState)

        handleIntent(intent)

        setupViews()
        observeViewModel()
    }

    /**
     * After the base class's work, the update button is revealed if an update is available.
     */
    override fun updateState() {
        super.updateState()

        findViewById<UpdateAvailableButton>(R.id.settings_update_menu_item).showIfUpdateAvailable()
    }

    fun refreshPrefs() {
        // Passes null as the second argument; the outcome is handled by the load listener set in
        // observeViewModel.
        prefsModel.load(this, null)
    }

    /**
     * Any RegisterHelper posted on the bus reloads prefs. MAIN_ORDERED queues delivery on the main
     * thread even when the post comes from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAlarmsChangedEvent(event: RegisterHelper) {
        refreshPrefs()
    }

    /**
     * The first back press only collapses an expanded FAB menu; a later press goes to the default
     * handling.
     */
    override fun onBackPressed() {
        if (this.findViewById<FloatingActionsMenu>(R.id.fab_menu).isExpanded()) {
            this@MainActivity.findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            return;
        }
        super.onBackPressed()
    }

    /**
     * Request 52. The Puzzles feature is checked before the result is examined, so users without
     * it are sent to the purchase screen whatever resultCode is.
     */
    @OnActivityResult(52)
    fun onChallengeSelected(resultCode: Int, data: Intent?) {
        if (!app.featureHolder.hasFeature(ProFeature.Puzzles)) {
            startActivity(PurchaseRingtonesActivity.createIntent(this@MainActivity, PurchaseEvent.PurchaseRoute.Puzzle))
            return
        }
        if (resultCode == RESULT_OK && data != null) {
            val type = data.getStringExtra("type")
            // The id extra defaults to -1 when it is missing.
            val alarmId = data.getIntExtra("id", -1)

            // "math_to_dismiss" opens the math dialog at EASIEST for request 50, and
            // "tap_to_dismiss" opens the tap dialog for request 51. Any other type, or a missing
            // one, starts nothing.
            when (type) {
                "math_to_dismiss" -> startActivityForResult(MathChallengeDialogActivity.createIntent(this, alarmId, MathPuzzle.Difficulty.EASIEST, 0), 50)
                "tap_to_dismiss" -> startActivityForResult(TapChallengeDialogActivity.createIntent(this, alarmId, 0), 51)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Drops pooled item views that were inflated under the previous configuration, so new
            // items are inflated with the new resources.
            recycledViewPool.clear()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        // Sets the visibility of the share, premium, tutorial and nightstand items. The premium
        // pair is visible only while RingtonesFeature is absent, and the tutorial and nightstand
        // items only in the isWakey variant.
        menu.findItem(R.id.menu_share).setVisible(!TestLabUtils.isTestLab(this))
        menu.findItem(R.id.menu_premium).apply {
            isVisible = !app.featureHolder.hasFeature(ProFeature.RingtonesFeature)
        }
        menu.findItem(R.id.menu_premium_hidden).apply {
            isVisible = !app.featureHolder.hasFeature(ProFeature.RingtonesFeature)
        }
        menu.findItem(R.id.menu_tutorial).apply {
            isVisible = isWakey()
        }
        menu.findItem(R.id.menu_nightstand).apply {
            isVisible = isWakey()
        }
        menu.findItem(R.id.menu_share).apply {
           isVisible = false
        }

        // Purchase changes invalidate the menu so the premium items are shown or hidden again.
        // The one listener is held once however often the menu is made, and onStop lets it go.
        app.featureHolder.removeListener(purchaseListener)
        app.featureHolder.addListener(purchaseListener)

        return true
    }

    /**
     * A MainScreenState event ends vacation mode. Once the exit is done, prefs are reloaded and
     * alarm registration is scheduled with a tag naming this caller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitVacationMode(event: MainScreenState) {
        VacationModeExiter.exitVacation(app, object : VacationModeExiter.ExitCallback {
            override fun onDone() {
                refreshPrefs()
                AlarmRegisterScheduler.scheduleRegistration(applicationContext, "MainActivity:onExitVacationMode")
            }
        })
    }

    /**
     * Request 50. A cancelled math challenge result is ignored, and an OK result is passed with
     * its data to AlarmIntentHandler.
     */
    @OnActivityResult(50)
    fun onMathChallengeSet(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return

        AlarmIntentHandler.handle(this, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAlarm(event: MainScreenEvent) {
        TimePickerLauncher.instance.showPickerNow(this, prefsModel.timeFormat)
    }

    /**
     * The new intent is handled directly from the parameter; getIntent() is not replaced here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return MainMenuHandler.instance.handleMenuItem(this, item)
    }

    /**
     * Runs each time the menu is prepared, including after invalidateOptionsMenu from onResume or
     * purchaseListener. This keeps the premium items in step with the current features.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu!!.findItem(R.id.menu_premium).apply {
            isVisible = !app.featureHolder.hasFeature(ProFeature.RingtonesFeature)
        }
        menu.findItem(R.id.menu_premium_hidden).apply {
            isVisible = !app.featureHolder.hasFeature(ProFeature.RingtonesFeature)
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 512 is handled here. Only the first grant result is checked.
        when(requestCode) {
            512 -> {
                // An interrupted request delivers no results
                if (grantResults.isEmpty()) return
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    findViewById<AlarmListRecyclerView>(R.id.recyclerView).refresh()
                    // A ringtone is applied only when both a uri and a title are pending. Both are
                    // then cleared, so the same change is not applied on a later grant.
                    val ringtoneUri = instanceModel.ringtoneUri
                    if (ringtoneUri != null) {
                        val ringtoneTitle = instanceModel.ringtoneTitle
                        if (ringtoneTitle != null) {
                            AlarmRingtoneSetter.apply(this, instanceModel.alarmId, ringtoneUri, ringtoneTitle)
                            instanceModel.ringtoneUri = null
                            instanceModel.ringtoneTitle = null
                        }
                    }
                } else {
                    // When the system will no longer show a rationale, the request is treated as
                    // permanently denied.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
                        // Open Application Settings if STORAGE PERMISSION has been permanently denied
                        AppSettingsOpener.instance.open(this)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRequestRingtoneChange(event: AlarmListItem) {
        // The chosen alarm's id is stored in instanceModel and saved as LastEditedAlarmIdPref. The
        // ringtone picker opens only in onSaved, so it starts after the save completes.
        instanceModel.alarmId = event.alarm.id
        app.preferences.saveAsync(LastEditedAlarmIdPref(instanceModel.alarmId), object : Preferences.SaveCallback {
            override fun onSaved() {
                RingtonePickerLauncher.launchForAlarm(this@MainActivity, event.alarm,
                        prefsModel.ringtoneUri.value, prefsModel.ringtoneType.value)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Recreate when the night mode differs from the one the view model was set up with
        if (viewModel.selection.value as Int? != AppCompatDelegate.getDefaultNightMode()) {
            // recreate() does not stop this method, so the remaining steps still run for this
            // instance.
            recreate()
        }

        refreshPrefs()
        AlarmRegisterScheduler.scheduleRegistration(applicationContext, "MainActivity:onResume")

        // Consumes the ready flag set by handleIntent. The intent is cleared and ready reset
        // before the click, so the new-alarm flow opens once per matching intent.
        if (instanceModel.ready) {
            intent = null
            instanceModel.ready = false
            findViewById<NewAlarmButton>(R.id.new_alarm).onNewAlarmClickListener.onNewAlarmClick()
        }

        invalidateOptionsMenu()

        PurchaseReminder.postReminder(this)
    }

    /**
     * Request 64. Cancelled picks are ignored, and an OK result is handed over together with
     * instanceModel.
     */
    @OnActivityResult(64)
    fun onRingtoneSelected(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return

        RingtoneResultHandler.handleRingtoneResult(this, instanceModel , data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onShowUpcomingAlarmSnackbar(event: AlarmTime) {
        // The !! throws if the time format has not been loaded yet.
        val timeFormat = prefsModel.timeFormat.value!!
        // The snackbar's filter accepts only alarm ids that instanceModel.list reports as
        // selected. The list is refreshed after the snackbar is shown.
        AlarmSnackbars().showAlarmSetSnackbar(this, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), event, timeFormat, object : AlarmSnackbars.AlarmFilter {
            override fun accept(alarmId: Int): Boolean {
                return instanceModel.list.isSelected(alarmId)
            }
        })

        findViewById<AlarmListRecyclerView>(R.id.recyclerView)?.refresh()
    }

    override fun onStart() {
        super.onStart()

        app.analytics.track(MainScreenKit(), DeveloperProperty(this))

        // Registering in onStart and unregistering in onStop limits every @Subscribe method here
        // to the started period.
        EventBus.getDefault().register(this)
        if (isWakey()) {
            findViewById<EmptyStateStarsContainer>(R.id.empty_state_stars_container).startStars()
        }
        timer = RefreshScheduler.factory.create(findViewById<AlarmListRecyclerView>(R.id.recyclerView))
    }

    override fun onStop() {
        // Undoes onStart's work and also removes the purchase listener added by
        // onCreateOptionsMenu, unregistering from the bus before super.onStop.
        timer.stop()
        app.featureHolder.removeListener(purchaseListener)
        if (isWakey()) {
            findViewById<EmptyStateStarsContainer>(R.id.empty_state_stars_container).stopStars()
        }
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Request 513. Storage permission is requested again only when the result is OK.
     */
    @OnActivityResult(513)
    fun onStoragePermissionResult(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return

        requestStoragePermission(this)
    }

    /**
     * Request 51. Handled the same way as the math challenge result.
     */
    @OnActivityResult(51)
    fun onTapChallengeSet(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return

        AlarmIntentHandler.handle(this, data)
    }

    /**
     * Request 256. In the isWakey variant, the backup, rate and share prompts are offered before
     * the picked time is handled.
     */
    @OnActivityResult(256)
    fun onTimePicked(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return

        if (isWakey()) {
            PromptManager(this).show(
                    BackupAlarmPrompt(this.app, 0),
                    RatePrompt(this.app.configHolder.minLaunchCount),
                    SharePrompt()
            )
        }
        TimePickerResultHandler.handleTimePick(this, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Starts the moon animation the first time the window gains focus. loaded is set only when
        // the empty-state view exists, so otherwise the check is repeated on later focus gains.
        if (hasFocus && ! instanceModel.loaded) {
            if (this.findViewById<EmptyStateView>(R.id.empty_state_view) != null) {
                instanceModel.loaded = true
                this.findViewById<EmptyStateView>(R.id.empty_state_view).startMoonAnimation()
            }
        }
    }
}
