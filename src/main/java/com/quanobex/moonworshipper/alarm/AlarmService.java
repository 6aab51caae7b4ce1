/*
 * Runs a ringing alarm as a foreground service. onStartCommand reads the alarm id, the alarm's
 * JSON and a restart counter from the intent, then starts loading the per-alarm settings
 * asynchronously. startAlarmIfReady shows the notification, sends the local alarm_triggered
 * broadcast and starts the klaxon, but only once both the started flag and the settingsLoaded flag
 * are set. Dismiss and snooze arrive through onDismiss and onSnooze, either from the flip sensor
 * or from other callers; a client bound through LocalBinder can register an AnimationListener that
 * takes over those actions first. If the service is destroyed before any action is recorded,
 * onDestroy broadcasts a fresh alarm intent with the counter raised by one, and stops doing so
 * after ten.
 */
package com.quanobex.moonworshipper.alarm;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterService;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmActionListener;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmConfig;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIdReader;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmKlaxon;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmOrigin;
import com.quanobex.moonworshipper.alarm.wakeup.DismissSnoozeReceiver;
import com.quanobex.moonworshipper.alarm.wakeup.FlipSensorListener;
import com.quanobex.moonworshipper.alarm.wakeup.WakeLockManager;
import com.quanobex.moonworshipper.analytics.events.AlarmDismissEvent;
import com.quanobex.moonworshipper.analytics.events.AlarmRingtoneEvent;
import com.quanobex.moonworshipper.analytics.events.AlarmServiceActionEvent;
import com.quanobex.moonworshipper.analytics.events.AlarmServiceDestroyedEvent;
import com.quanobex.moonworshipper.analytics.events.AlarmServiceEvent;
import com.quanobex.moonworshipper.analytics.events.AlarmSnoozeEvent;
import com.quanobex.moonworshipper.analytics.events.PowernapAlarmServiceEvent;
import com.quanobex.moonworshipper.userproperties.DismissedOnceProperty;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmCallback;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmResultCallback;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.alarm.repository.action.impl.AbstractAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.DisableAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.DismissAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.SnoozeAlarmAction;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.AlarmOriginalStartPref;
import com.quanobex.moonworshipper.prefs.AlarmSnoozeCountPref;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.notification.AlarmNotificationFactory;
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.support.AppService;
import com.quanobex.moonworshipper.errors.AlarmException;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.settings.SettingsLoader;

import java.util.concurrent.TimeUnit;

public class AlarmService extends AppService implements AlarmActionListener {

    /**
     * Returned from onBind, so a bound client can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Set by a bound client. While it is non-null, flip gestures and dismiss or snooze actions
     * from the notification are handed to it to animate, instead of being carried out here.
     */
    public AnimationListener animationListener = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; it is built with a reference to this
     * service.
     */
    private DismissSnoozeReceiver receiver = new DismissSnoozeReceiver(AlarmService.this);
    // Stops the alarm sound once the auto-stop delay has passed
    private Runnable autoStopTask = new Runnable() {
        @Override
        public void run() {
            AlarmKlaxon.stop(getBaseContext());
        }
    };
    // Settings data
    private boolean gradualVolumeEnabled;
    private long volumeRampTime;
    /**
     * The snooze count read from settings. onSnooze stores this value plus one, and onDismiss
     * sends it with its analytics event.
     */
    private long snoozeCount;
    private boolean snoozeEnabled;
    private int snoozeMinutes;
    private String flipAction;
    private String timeFormat;
    /**
     * Parsed from a string setting; zero or less disables the auto-stop task.
     */
    private int autoStopMinutes;
    // Temporary alarm settings
    private boolean isTest;
    /**
     * Stays null until onDismiss or onSnooze runs. onDestroy reads null as an alarm that was never
     * answered and fires it again.
     */
    private String lastAction;
    /**
     * -12345 marks a power nap and -1 marks the stop intent, as the checks in this class treat
     * them.
     */
    private int alarmId;
    /**
     * The Alarm's JSON from createStartIntent. When it is null, startAlarmIfReady looks the alarm
     * up by id instead.
     */
    private String alarmData;
    /**
     * Set in onCreate. It is the base for getElapsedTime, and it is saved as the alarm's original
     * start on its first ring.
     */
    private long startTime;
    /**
     * started and settingsLoaded together gate startAlarmIfReady; dismissed is only passed on to
     * the klaxon.
     */
    private boolean settingsLoaded, started, dismissed;
    /**
     * Counts how many times the alarm was re-fired after the service died unanswered. It is read
     * from the isDestroyedAlarm extra, and onDestroy raises it by one.
     */
    private int destroyedAlarmCount;
    private AlarmConfig alarmSettings;
    // Sensor stuff
    private SensorManager sensorManager;
    private SensorEventListener flipListener;

    /**
     * A null alarm is sent as id -1; the display flags come from the loaded settings.
     */
    private void sendAlarmTriggeredBroadcast(Context context, Alarm alarm) {
        Intent broadcastIntent = new Intent("alarm_triggered");
        broadcastIntent.putExtra("alarmId", alarm != null ? alarm.getId() : -1);
        broadcastIntent.putExtra("timeFormat", timeFormat);
        broadcastIntent.putExtra("isTest", isTest);
        broadcastIntent.putExtra("snoozeEnabled", snoozeEnabled);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * The action is set to the alarm id, so start intents for different alarms differ under
     * Intent.filterEquals. The Alarm is serialized with the app's Gson, so the service can show it
     * without a storage lookup.
     */
    public static Intent createStartIntent(Context context, Alarm alarm, boolean isTest, int destroyedAlarmCount) {

        int id = alarm.getId();
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(String.valueOf(id));
        intent.putExtra("id", id);
        intent.putExtra("data", App.from(context).getGson().toJson(alarm));
        intent.putExtra("isDestroyedAlarm", destroyedAlarmCount);
        intent.putExtra("isTest", isTest);

        return intent;
    }

    /**
     * The id -1 makes onStartCommand skip the original-start bookkeeping, and makes onSnooze only
     * re-run registration.
     */
    public static Intent createStopIntent(Context context, int destroyedAlarmCount) {

        Intent stopIntent = new Intent(context, AlarmService.class);
        stopIntent.setAction(String.valueOf(-1L));
        stopIntent.putExtra("id", -1L);
        stopIntent.putExtra("isDestroyedAlarm", destroyedAlarmCount);

        return stopIntent;
    }

    /**
     * Carries no alarm data; the id -12345 sends startAlarmIfReady to showPowerNapAlarm.
     */
    public static Intent createPowerNapIntent(Context context, boolean isTest, int destroyedAlarmCount) {

        Intent powerNapIntent = new Intent(context, AlarmService.class);
        powerNapIntent.setAction(String.valueOf(-12345));
        powerNapIntent.putExtra("id", -12345);
        powerNapIntent.putExtra("isDestroyedAlarm", destroyedAlarmCount);
        powerNapIntent.putExtra("isTest", isTest);

        return powerNapIntent;

    }

    /**
     * Milliseconds since onCreate. For example, a service created at 1000 and dismissed at 61000
     * gives 60000.
     */
    private long getElapsedTime() {
        return (System.currentTimeMillis() - startTime);
    }

    /**
     * Must run after alarmId is set, because AlarmConfig is built for it. The callback copies the
     * values into the fields, sets settingsLoaded and calls startAlarmIfReady. So whether the load
     * finishes before or after onStartCommand sets started, the alarm is shown once both are true.
     */
    private void loadAlarmSettings() {
        alarmSettings = new AlarmConfig(alarmId);
        alarmSettings.load(getApp(), new SettingsLoader.LoadListener() {
            @Override
            public void onLoaded() {
                gradualVolumeEnabled = alarmSettings.getIncreaseVolume().getValue();
                volumeRampTime = alarmSettings.getVolumeFadeIn().get();
                snoozeEnabled = alarmSettings.getSnoozeEnabled().getValue();
                snoozeMinutes = alarmSettings.getSnoozeLength().get();
                flipAction = alarmSettings.getFlipPhone().getValue();
                timeFormat = alarmSettings.getTimeFormat().getValue();
                // A value that is not numeric throws NumberFormatException inside this callback,
                // and settingsLoaded then stays false.
                autoStopMinutes = Integer.parseInt(alarmSettings.getSilenceAfter().getValue());
                snoozeCount = alarmSettings.getSnoozeCount().getValue();
                settingsLoaded = true;

                startAlarmIfReady();
            }
        });

    }

    /**
     * flipAction is read from the field whenever the listener asks for it, so a value loaded after
     * setup is still seen. Gestures go to the animation listener if one is bound; otherwise they
     * are handled directly with origin External.
     */
    private void setupFlipDetection() {

        flipListener = new FlipSensorListener(getBaseContext(), new FlipSensorListener.FlipCallback() {
            @Override
            public void onDismiss() {
                if (animationListener != null) {
                    animationListener.animateDismiss();
                } else {
                    AlarmService.this.onDismiss(AlarmOrigin.External, isTest);
                }
            }

            @Override
            public void onSnooze() {
                if (animationListener != null) {
                    animationListener.animateSnooze();
                } else {
                    AlarmService.this.onSnooze(AlarmOrigin.External, isTest);
                }
            }

            @Override
            public String getFlipAction() {
                return flipAction;
            }
        });
    }

    /**
     * Created with no explicit Looper, so it uses the Looper of the thread that constructs the
     * service; it runs autoStopTask.
     */
    private final Handler handler = new Handler();

    private boolean isPowerNap() {
        return alarmId == -12345;
    }

    /**
     * Skipped for a power nap, which has no stored alarm. Otherwise it loads the alarm, runs
     * DisableAlarmAction and, on success, schedules alarm registration; errors are only logged.
     */
    private void cancelSnooze() {
        if (isPowerNap()) return;

        App.from(AlarmService.this).alarmRepositoryWrapper.loadAlarm(alarmId, new AlarmCallback() {
            @Override
            public void onAlarmLoaded(final Alarm alarm) {
                new DisableAlarmAction(alarm, App.from(getBaseContext()).alarmRepository, new AbstractAlarmAction.AlarmActionCallback() {
                    @Override
                    public void onError(Exception e) {
                        ErrorLogger.logException(e);
                    }

                    @Override
                    public void onSuccess(com.quanobex.moonworshipper.core.alarm.generic.model.Alarm result) {
                        AlarmRegisterScheduler.scheduleRegistration(AlarmService.this, "AlarmDatabaseActions:onCancelSnooze");
                    }
                }).execute();
            }
        });
    }

    /**
     * Used by both onDismiss and onSnooze: it stops the sound first, then asks the service to
     * stop.
     */
    private void stopAlarmSound() {
        AlarmKlaxon.stop(getBaseContext());
        stopThisService();
    }

    /**
     * Reached only through startAlarmIfReady, so alarmSettings and the volume fields are already
     * loaded. The dismissed flag is passed through as it stands.
     */
    public void scheduleAlarmState(Alarm alarm) {
        AlarmKlaxon.start(getBaseContext(), alarm, isPowerNap(), gradualVolumeEnabled, volumeRampTime, alarmSettings, dismissed);
    }

    /**
     * Clears the upcoming-alarm notice and the snooze state, moves the foreground notification to
     * id -100, and informs listeners. The klaxon starts last. A null alarm, as findAlarm may
     * return, gets the default notification.
     */
    private void showAlarm(Context context, Alarm alarm) {
        UpcomingAlarmNotifier.cancel(getApplicationContext(), alarmId);
        cancelSnooze();

        startForeground(-100,
                alarm == null ? AlarmNotificationFactory.buildDefaultAlarm(context, timeFormat, isTest, snoozeEnabled) : AlarmNotificationFactory.buildAlarm(alarm, context, timeFormat, isTest, snoozeEnabled));

        sendAlarmTriggeredBroadcast(context, alarm);

        getApp().getAnalytics().track(new AlarmRingtoneEvent(alarm, alarmSettings.getRingtoneType().getValue(), alarmSettings.getRingtoneUri().getValue()));

        scheduleAlarmState(alarm);
    }

    /**
     * The power-nap variant: it uses the fixed id -12345 and gives the klaxon a null alarm.
     */
    private void showPowerNapAlarm(Context context) {
        UpcomingAlarmNotifier.cancel(getApplicationContext(), -12345);
        cancelSnooze();

        startForeground(-100,
                AlarmNotificationFactory.buildPowernapAlarm(context, timeFormat, isTest, snoozeEnabled));

        Intent broadcastIntent = new Intent("alarm_triggered");
        broadcastIntent.putExtra("alarmId", -12345);
        broadcastIntent.putExtra("timeFormat", timeFormat);
        broadcastIntent.putExtra("isTest", isTest);
        broadcastIntent.putExtra("snoozeEnabled", snoozeEnabled);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

        getApp().getAnalytics().track(new PowernapAlarmServiceEvent());

        scheduleAlarmState(null);
    }

    /**
     * Called from onStartCommand, from the settings callback and from markDismissed. Once both
     * flags are true, every call runs the whole path again. For example, markDismissed re-shows
     * the alarm, restarts the klaxon with dismissed set to true and posts another auto-stop task.
     */
    private void startAlarmIfReady() {

        if (!started || !settingsLoaded) {
            return;
        }

        final Context context = getApplicationContext();
        final App app = App.from(context);

        // There are three cases: a power nap, an alarm carried as JSON in the intent, or a lookup
        // by id.
        if (alarmId == -12345) {
            showPowerNapAlarm(context);
        } else if (alarmData != null) {
            showAlarm(context, app.getGson().fromJson(alarmData, Alarm.class));
        } else {

            app.alarmRepositoryWrapper.findAlarm(alarmId, new AlarmResultCallback() {
                @Override
                public void onAlarmFound(Alarm alarm) {
                    showAlarm(AlarmService.this, alarm);
                }
            });
        }

        // For example, 5 minutes posts autoStopTask 300000 ms from now.
        if (autoStopMinutes > 0) {
            handler.postDelayed(autoStopTask, TimeUnit.MINUTES.toMillis(autoStopMinutes));
        }
    }

    /**
     * Sends the AlarmIntents dismiss broadcast before starting. On API 26 and above,
     * startForegroundService requires startForeground to be called soon after, which onCreate
     * does.
     */
    public static void startAlarmService(Context context, Intent intent) {
        context.sendBroadcast(AlarmIntents.instance.createDismissIntent(false));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void stopThisService() {
        stopSelf();
    }

    public class LocalBinder extends Binder {
        public AlarmService getService() {
            return AlarmService.this;
        }
    }

    /**
     * Null until onStartCommand calls loadAlarmSettings; isSettingsLoaded tells whether its values
     * have been read.
     */
    public AlarmConfig getAlarmSettings() {
        return alarmSettings;
    }

    public boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    /**
     * Sets the flag before re-running startAlarmIfReady, so the klaxon receives dismissed set to
     * true.
     */
    public void markDismissed() {
        this.dismissed = true;
        startAlarmIfReady();
    }

    /**
     * lastAction is set first, so onDestroy will not re-fire the alarm. A notification dismiss
     * with a bound listener only starts the animation. Otherwise it runs the analytics and
     * preference work on the preferences executor, stops sound, foreground and service, and, for
     * non-test alarms, runs DismissAlarmAction and restarts registration.
     */
    @Override
    public void onDismiss(AlarmOrigin alarmOrigin, boolean isTest) {

        this.lastAction = "action.dismiss";

        // Closes system dialogs such as the notification shade.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Timber.d("onDismiss called from service");

        if (alarmOrigin == AlarmOrigin.Notification && animationListener != null) {
            Timber.d("dispatcher requested wakeup animation");
            animationListener.animateDismiss();
        } else {

            getApp().preferences.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    getApp().preferences.save(new AlarmSnoozeCountPref(alarmId));

                    AlarmOriginalStartPref originalStartPref = new AlarmOriginalStartPref(alarmId);
                    getApp().preferences.refresh(originalStartPref);

                    // The time since the first ring, not since this service started. For example,
                    // a first ring at 8:00 that is dismissed at 8:20 after snoozes gives 1200000
                    // ms, while getElapsedTime counts only from this service's onCreate.
                    Long elapsedTimeSinceAlarm = System.currentTimeMillis() - originalStartPref.getValue();

                    getApp().getAnalytics().track(
                            new DismissedOnceProperty(),
                            new AlarmServiceActionEvent(getElapsedTime()),
                            new AlarmDismissEvent(getElapsedTime(), elapsedTimeSinceAlarm, snoozeCount));
                }
            });
            Timber.d("decrease volume");
            stopAlarmSound();
            // stopForeground(true) also removes the foreground notification.
            stopForeground(true);
            stopSelf();

            // Dont dismiss alarm in database
            if (isTest) {
                return;
            }

            Timber.d("Dismiss alarm (via database)");

            final App app = App.from(AlarmService.this);
            // Runs after stopSelf; its callbacks still use this service's context.
            app.alarmRepositoryWrapper.loadAlarm(alarmId, new AlarmCallback() {
                @Override
                public void onAlarmLoaded(final Alarm alarm) {
                    final DismissAlarmAction action = new DismissAlarmAction(alarm, app.alarmRepository, new AbstractAlarmAction.AlarmActionCallback() {
                        @Override
                        public void onError(Exception e) {
                            ErrorLogger.logException(e);
                        }

                        @Override
                        public void onSuccess(com.quanobex.moonworshipper.core.alarm.generic.model.Alarm result) {
                            Timber.d("Alarm dismissed");

                            AlarmRegisterService.startRegistration(getBaseContext());
                        }
                    });

                    action.execute();
                }
            });

        }
    }

    @Override
    public void onSnooze(AlarmOrigin alarmOrigin, boolean isTest) {

        // Recorded first for the same reason as in onDismiss: it stops onDestroy from re-firing
        // the alarm.
        this.lastAction = "action.snooze";

        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Timber.d("onSnooze called from service");

        // A notification snooze with a bound listener only animates; the listener decides what
        // happens next.
        if (alarmOrigin == AlarmOrigin.Notification && animationListener != null) {

            Timber.d("dispatcher requested snooze animation");
            animationListener.animateSnooze();

        } else {
            stopAlarmSound();

            // Only for test alarms from the notification: [X] is replaced with the snooze length,
            // e.g. 10 gives a message naming 10 minutes.
            if (alarmOrigin == AlarmOrigin.Notification && isTest) {
                Toast.makeText(getApp(), getApp().getString(R.string.alarmScreen_snoozeMessage).replace("[X]", String.valueOf(snoozeMinutes)), Toast.LENGTH_LONG).show();
            }
            getApp().getAnalytics().track(new AlarmServiceActionEvent(getElapsedTime()), new AlarmSnoozeEvent(getElapsedTime()));

            // The stored snooze count becomes one more than the loaded one, e.g. 2 becomes 3.
            // onDismiss resets it.
            getApp().preferences.saveAll(new AlarmSnoozeCountPref(alarmId, snoozeCount + 1));

            // Dont snooze alarm on database
            if (isTest) {
                return;
            }

            final App app = App.from(getBaseContext());

            // The stop intent's id has no stored alarm to snooze, so only registration is re-run.
            if (alarmId == -1) {
                AlarmRegisterService.startRegistration(getApplicationContext());

            } else if (alarmId == -12345) {
                // - Power nap!

                PowerNapTimestampPref preference = new PowerNapTimestampPref(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(snoozeMinutes));
                // The power-nap time is stored as now plus the snooze length, e.g. 9 minutes adds
                // 540000 ms. Registration starts only after the save completes, so it reads the
                // new time.
                app.preferences.saveAsync(preference, new Preferences.SaveCallback() {
                    @Override
                    public void onSaved() {
                        AlarmRegisterService.startRegistration(getApplicationContext());
                    }
                });
            } else {

                // A regular alarm is loaded, then SnoozeAlarmAction runs with snoozeMinutes;
                // registration restarts only on success.
                final GenericRepository repository = app.alarmRepository;
                app.alarmRepositoryWrapper.loadAlarm(alarmId, new AlarmCallback() {
                    @Override
                    public void onAlarmLoaded(final Alarm alarm) {
                        final SnoozeAlarmAction action = new SnoozeAlarmAction(alarm, snoozeMinutes, repository, new AbstractAlarmAction.AlarmActionCallback() {
                            @Override
                            public void onError(Exception e) {
                                ErrorLogger.logException(e);
                            }

                            @Override
                            public void onSuccess(com.quanobex.moonworshipper.core.alarm.generic.model.Alarm result) {
                                AlarmRegisterService.startRegistration(getApplicationContext());
                            }
                        });

                        action.execute();
                    }
                });
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * startForeground is called at once with a channel notification under id -101, which meets the
     * startForegroundService requirement before any settings load. Sensor setup sits inside try,
     * so a failure there is logged and the service keeps running without flip detection.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Timber.d("Alarm Service Created");
        startForeground(-101, AlarmNotificationFactory.buildChannelNotification(this));

        startTime = System.currentTimeMillis();

        try {
            setupFlipDetection();
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(flipListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        // Register the broadcast receiver
        registerReceiver(receiver, receiver.createIntentFilter());
    }

    /**
     * Cleanup runs before the re-fire check: the receiver, the sensor, the pending auto-stop task,
     * the sound and the wake lock. For example, a count of 3 sends an alarm intent with 4; at 10
     * it logs an AlarmException carrying alarmData instead.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);

        if (sensorManager != null) {
            sensorManager.unregisterListener(flipListener);
        }

        handler.removeCallbacks(autoStopTask);
        AlarmKlaxon.stop(getBaseContext());
        getApp().getAnalytics().track(new AlarmServiceDestroyedEvent());
        WakeLockManager.releaseWakeLock();

        super.onDestroy();

        // Destroyed without dismiss or snooze: ring again, up to ten times
        if (lastAction == null) {
            if (destroyedAlarmCount >= 10) {
                ErrorLogger.logException(new AlarmException(alarmData));
            } else {
                sendBroadcast(AlarmIntents.instance.createAlarmIntent(getBaseContext(), alarmId, destroyedAlarmCount + 1));
            }
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * The original-start preference is written only while it still holds its default, which marks
     * this as the first ring of a sequence. In that case it saves startTime and resets the snooze
     * count. START_REDELIVER_INTENT has the system restart the service with the same intent if the
     * process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Timber.d("Alarm Service Started");

        getApp().getAnalytics().track(new AlarmServiceEvent());


        this.alarmId = AlarmIdReader.getAlarmId(intent);

        if(intent.getExtras() != null) {
            this.alarmData = intent.getExtras().getString("data", null);
            destroyedAlarmCount = intent.getExtras().getInt("isDestroyedAlarm", 0);
        }

        loadAlarmSettings();

        if (intent != null) {
            isTest = intent.getBooleanExtra("isTest", false);
        } else {
            isTest = false;
        }

        if (alarmId != -1) {
            getApp().preferences.refreshAsync(new AlarmOriginalStartPref(alarmId), new Preferences.RefreshCallback<AlarmOriginalStartPref>() {
                @Override
                public void onRefreshed(AlarmOriginalStartPref originalStartPref) {
                    try {
                        if (originalStartPref.getValue().longValue() == originalStartPref.getDefaultValue().longValue()) {
                            getApp().preferences.saveAll(new AlarmOriginalStartPref(alarmId, startTime));
                            getApp().preferences.saveAll(new AlarmSnoozeCountPref(alarmId));
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            });
        }

        started = true;
        startAlarmIfReady();

        return START_REDELIVER_INTENT;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Implemented by a bound client that plays the dismiss or snooze animation on the alarm
     * screen.
     */
    public interface AnimationListener {

        void animateSnooze();

        void animateDismiss();
    }
}
