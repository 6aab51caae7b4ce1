/*
 * Runs alarm reads and writes against an AlarmRepository on a background executor and delivers
 * each result on the main thread through a Handler bound to the main Looper. Every public method
 * follows one path: check its arguments on the caller's thread, submit a Runnable that makes one
 * repository call, then post a second Runnable that invokes the callback. The load methods skip
 * the callback when the repository returns null, while findAlarm forwards null. The write methods
 * report success only after the repository call returns and turn a thrown Exception into onError.
 * The handler and executor belong to this instance, separate from RepositoryAction's shared
 * helpers.
 */
package com.quanobex.moonworshipper.alarm2;

import android.os.Handler;
import android.os.Looper;

import com.quanobex.moonworshipper.contextutil.ThreadPoolsKt;
import com.quanobex.moonworshipper.persistence.database.room.alarm.AlarmRepository;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmStore {

    private final AlarmRepository alarmRepository;
    /**
     * Bound to the main Looper, so every callback posted through it runs on the UI thread
     * whichever thread called the store.
     */
    private final Handler mainHandler;
    private final ExecutorService executor;

    public interface AlarmCallback {
        void onAlarmLoaded(Alarm alarm);
    }

    public interface AlarmResultCallback {
        void onAlarmFound(Alarm alarm);
    }

    public interface AlarmListCallback {
        void onAlarmsLoaded(List<Alarm> alarm);
    }

    public interface ErrorListener {
        void onSuccess();
        void onError(Exception e);
    }

    public AlarmStore(AlarmRepository alarmRepository) {
        Intrinsics.checkParameterIsNotNull(alarmRepository, "alarmRepository");
        this.alarmRepository = alarmRepository;
        mainHandler = new Handler(Looper.getMainLooper());
        // Every repository call in this class is submitted to this executor instead of running on
        // the caller's thread.
        executor = ThreadPoolsKt.getSingleThreadExecutor();

    }

    public final void loadAlarm(int alarmId, final AlarmCallback callback){
        // The check runs on the caller's thread, so a null callback fails at the call site rather
        // than inside the executor; alarmId is passed through unchecked.
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                final Alarm alarm = getAlarmRepository().getAlarm(alarmId);
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // A null lookup result is dropped and the callback is not invoked;
                        // findAlarm is the variant that delivers null.
                        if(alarm != null) {
                            callback.onAlarmLoaded(alarm);
                        }
                    }
                });
            }
        });
    }

    public final void loadEnabledAlarms(final AlarmListCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Reads through getAllAlarms, while loadAllAlarms uses getAlarms; a null list
                // suppresses the callback, but an empty list is still delivered.
                final List<Alarm> list = getAlarmRepository().getAllAlarms();
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if(list != null) {
                            callback.onAlarmsLoaded(list);
                        }
                    }
                });
            }
        });
    }

    public final void loadAllAlarms(final AlarmListCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Same flow as loadEnabledAlarms, differing only in the repository method called.
                final List<Alarm> list = getAlarmRepository().getAlarms();
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if(list != null) {
                            callback.onAlarmsLoaded(list);
                        }
                    }
                });
            }
        });
    }

    public final void deleteAlarm(final Alarm alarm, final ErrorListener listener) {
        Intrinsics.checkParameterIsNotNull(alarm, "alarm");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // onSuccess is posted only after deleteAlarm returns; an Exception it throws skips
                // that post and is captured as e for the onError post, so each call posts at most
                // one of the two.
                try {
                    getAlarmRepository().deleteAlarm(alarm);
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Inserts a new alarm; the outcome is reported as in deleteAlarm.
     */
    public final void addAlarm(final Alarm alarm, final ErrorListener listener) {
        Intrinsics.checkParameterIsNotNull(alarm, "alarm");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    getAlarmRepository().insert(alarm);
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes through the repository's save(); the outcome is reported as in deleteAlarm.
     */
    public final void saveAlarm(final Alarm alarm, final ErrorListener listener) {
        Intrinsics.checkParameterIsNotNull(alarm, "alarm");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    getAlarmRepository().save(alarm);
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    public final void findAlarm(int alarmId, final AlarmResultCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                final Alarm alarm =  getAlarmRepository().getAlarm(alarmId);
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Unlike loadAlarm, this posts the result even when it is null, so the
                        // callback must handle a missing alarm.
                        callback.onAlarmFound(alarm);
                    }
                });
            }
        });
    }

    /**
     * Read by each background Runnable; the repository is fixed at construction.
     */
    public final AlarmRepository getAlarmRepository() {
        return this.alarmRepository;
    }
}
