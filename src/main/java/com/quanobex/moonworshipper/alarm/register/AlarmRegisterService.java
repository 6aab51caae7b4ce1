/*
 * Runs alarm registration in a foreground service. startRegistration ignores a call while an
 * earlier request is still undelivered. Otherwise it starts a thread that polls every 100 ms until
 * no instance is running or starting, marks a start pending and issues the start on the cache's
 * disk IO executor. onStartCommand loads and registers the enabled alarms, then stops itself and
 * broadcasts "action.alarms_registration_complete" locally. onDestroy posts a purchase reminder
 * and clears the running flag.
 */
package com.quanobex.moonworshipper.alarm.register;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.register.registrar.DefaultAlarmRegistrar;
import com.quanobex.moonworshipper.alarm.register.registrar.RegistrationCallback;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmListCallback;
import com.quanobex.moonworshipper.notification.PurchaseReminder;
import com.quanobex.moonworshipper.notification.RegistrationNotification;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

public class AlarmRegisterService extends Service {

    /**
     * The flags are read and written on several threads. startRequested lasts from the call until
     * onStartCommand, startPending from issuing the start until onStartCommand, and serviceRunning
     * from onStartCommand until onDestroy.
     */
    private static volatile boolean serviceRunning = false;
    private static volatile boolean startPending = false;
    private static volatile boolean startRequested = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, AlarmRegisterService.class);
    }

    public static void startRegistration(Context context) {
        App app = App.from(context);

        if (startRequested)
            return;

        startRequested = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until no registration service is running or about to start
                while (serviceRunning || startPending) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Covers the gap between issuing the start and onStartCommand, while
                // serviceRunning is still false.
                AlarmRegisterService.startPending = true;

                app.getCache().getDiskIo().execute(new Runnable() {
                    @Override
                    public void run() {
                        // From Android O a background start must use startForegroundService, and
                        // the service must then call startForeground, as onCreate and
                        // onStartCommand do.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(AlarmRegisterService.createIntent(context));
                        } else {
                            context.startService(AlarmRegisterService.createIntent(context));
                        }
                    }
                });
            }

        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(-200, RegistrationNotification.buildNotification(getApplicationContext()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PurchaseReminder.postReminder(this);
        serviceRunning = false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRequested = false;
        startPending = false;
        serviceRunning = true;

        // onCreate runs once per instance, so this call covers a start delivered to an instance
        // that is already running.
        startForeground(-200, RegistrationNotification.buildNotification(getApplicationContext()));

        App.from(getBaseContext()).alarmRepositoryWrapper.loadEnabledAlarms(new AlarmListCallback() {
            @Override
            public void onAlarmsLoaded(List<Alarm> alarmList) {
                new DefaultAlarmRegistrar(getBaseContext(), alarmList, new RegistrationCallback.CompletionListener() {
                    @Override
                    public void onComplete() {
                        stopSelf();
                        LocalBroadcastManager.getInstance(AlarmRegisterService.this).sendBroadcast(new Intent("action.alarms_registration_complete"));
                    }
                }).register(true);
            }
        });

        // If the process dies before stopSelf, the system restarts the service and redelivers the
        // intent, so registration runs again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
