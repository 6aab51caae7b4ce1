/*
 * Debounces requests to register the enabled alarms. Each scheduleRegistration call takes the lock
 * on INSTANCE, removes the task still queued on the app's main handler and posts a new
 * RegistrationTask 100 ms later, so only the last call of a quick burst runs. The task then either
 * loads the enabled alarms, registers them and sends a local "action.alarms_registration_complete"
 * broadcast, or, when DebugSettings.enabled is false, hands the work to AlarmRegisterService.
 */
package com.quanobex.moonworshipper.alarm.register;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.register.registrar.DefaultAlarmRegistrar;
import com.quanobex.moonworshipper.alarm.register.registrar.RegistrationCallback;
import com.quanobex.moonworshipper.contextutil.ContextExtensionsKt;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmListCallback;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.support.DebugSettings;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmRegisterScheduler {
    /**
     * Holds the task most recently posted. It is not cleared after it runs, and removing a task
     * that has already run from the handler has no effect.
     */
    private static RegistrationTask pendingTask;
    public static final AlarmRegisterScheduler INSTANCE = new AlarmRegisterScheduler();

    private AlarmRegisterScheduler() {
    }

    public static final void scheduleRegistration(Context context, String fromWhere) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fromWhere, "fromWhere");
        // The lock keeps removing the old task and posting the new one together, so two threads
        // cannot both leave a task queued.
        synchronized (INSTANCE) {

            Handler handler = App.from(context).getMainHandler();

            // cancel the pending registration task
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }

            // create a new registration task and store as pendingTask
            pendingTask = new RegistrationTask(context, fromWhere);

            // Example: calls at 0, 50 and 120 ms each cancel the task before theirs, so only the
            // task posted at 120 ms runs, at 220 ms.
            handler.postDelayed(pendingTask, 100L);
        }
    }

    public static final class RegistrationTask implements Runnable {
        /**
         * The context is held weakly so a queued task does not keep it alive. If the context was
         * collected, run ends with no registration and no broadcast.
         */
        private final WeakReference<Context> contextRef;

        public RegistrationTask(Context context, String fromWhere) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fromWhere, "fromWhere");
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if (context != null) {
                if (DebugSettings.enabled) {
                    ContextExtensionsKt.getApp(context).getAlarmRepositoryWrapper().loadEnabledAlarms(new AlarmListCallback() {
                        @Override
                        public void onAlarmsLoaded(List<Alarm> alarmList) {
                            Intrinsics.checkNotNullParameter(alarmList, "alarmList");
                                    RegistrationCallback.CompletionListener completionListener = new RegistrationCallback.CompletionListener() {
                                @Override
                                public void onComplete() {
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.alarms_registration_complete"));
                                }
                            };
                            new DefaultAlarmRegistrar(context, alarmList, completionListener).register(true);
                        }
                    });
                } else {
                    AlarmRegisterService.startRegistration(context);
                }
            }
        }
    }
}
