package com.quanobex.moonworshipper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanobex.moonworshipper.alarm2.AlarmStore;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Runs the main looper while background work finishes. */
public final class Idle {

    private Idle() {
    }

    /**
     * Starts each test with a new EventBus: the default one is static, so screens of earlier tests
     * would still be subscribed, and a main-thread delivery cut off by the end of a test would
     * block later ones.
     */
    public static void newEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Bounded by real time: background threads (database, executors) run on the wall clock.
        long deadline = System.currentTimeMillis() + 30_000L;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Stores an alarm as the app does and returns it as the repository then loads it (the newest). */
    public static Alarm addAlarm(App app, Alarm alarm) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        app.alarmRepositoryWrapper.addAlarm(alarm, new AlarmStore.ErrorListener() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        until(() -> done.get() != null);
        AtomicReference<List<Alarm>> all = new AtomicReference<>();
        app.alarmRepositoryWrapper.loadAllAlarms(all::set);
        until(() -> all.get() != null);
        return all.get().get(all.get().size() - 1);
    }
}
