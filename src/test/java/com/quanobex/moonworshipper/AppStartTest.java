/*
 * Checks that the App built by Robolectric from the manifest has finished its setup. An alarm
 * added through the repository wrapper loads back with its hour and minute, and an integer
 * preference round-trips. The bundled ringtone list holds 12 entries whose first one is backed by
 * a raw resource. Billing setup delivers a product listener without unlocking the weather feature.
 * Each asynchronous step is awaited with Idle.until before its result is read.
 */
package com.quanobex.moonworshipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quanobex.moonworshipper.alarm2.AlarmStore;
import com.quanobex.moonworshipper.billing.PurchaseTracker;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.prefs.LaunchCountPref;
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The App of the manifest boots whole: its stores, preferences, ringtone list and billing work.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateFinishesWhole() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        AtomicReference<Boolean> saved = new AtomicReference<>();
        app.alarmRepositoryWrapper.addAlarm(new Alarm(6, 45, new HashMap<>()), new AlarmStore.ErrorListener() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        Idle.until(() -> saved.get() != null);
        AtomicReference<java.util.List<Alarm>> loaded = new AtomicReference<>();
        app.alarmRepositoryWrapper.loadAllAlarms(loaded::set);
        Idle.until(() -> loaded.get() != null);
        // The single row expected here shows that this test's store held nothing before the add.
        assertEquals(1, loaded.get().size());
        assertEquals(6, loaded.get().get(0).getHour());
        assertEquals(45, loaded.get().get(0).getMinute());

        app.preferences.save(new LaunchCountPref(7));
        assertEquals(7, app.preferences.readInt(new LaunchCountPref()));

        assertEquals(12, app.wakeyRingtones.size());
        WakeyRingtoneSource first = app.wakeyRingtones.get(0);
        assertEquals("ringtone_alarma_clocka", first.getResourceName());
        // getIdentifier turns the resource name back into an id, and openRawResource throws when
        // no such raw resource exists, so a non-null stream shows the first ringtone is packaged.
        assertNotNull(app.getResources().openRawResource(
                app.getResources().getIdentifier(first.getResourceName(), "raw", app.getPackageName())));

        PurchaseTracker.setupBilling(app);
        // Billing setup completes asynchronously. Once the listener is set, the main looper is
        // drained again so callbacks posted to it run before the feature check.
        Idle.until(() -> app.getProductListener() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.featureHolder.hasFeature(ProFeature.WeatherFeature));
    }
}
