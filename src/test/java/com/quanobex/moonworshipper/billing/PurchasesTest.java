/*
 * Drives in-app purchases under Robolectric against the test billing client. While nothing is
 * owned, each gated screen must open the purchase screen. A granted test purchase must close that
 * screen with RESULT_OK and unlock the core features but not weather. The tests also check which
 * features each product grants and when the purchase reminder notification is posted. Each test
 * starts with a new event bus and no test purchases, and ownNothing swaps in empty holders so that
 * purchases go from the catalog to the feature holder.
 */
package com.quanobex.moonworshipper.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.billing2.FeatureGroupsKt;
import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.billing2.ProductCatalog;
import com.quanobex.moonworshipper.notification.PurchaseReminder;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.premium.PurchaseManager;
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref;
import com.quanobex.moonworshipper.prefs.LastPurchaseNotificationTimestampPref;
import com.quanobex.moonworshipper.prefs.TutorialDonePref;
import com.quanobex.moonworshipper.ui.main.MainActivity;
import com.quanobex.moonworshipper.ui.powernap.PowernapSelectorActivity;
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity;
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity;
import com.quanobex.moonworshipper.ui.settings.SettingsActivity;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The paywall on the billing stand-in, the product-to-feature rules and the purchase reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() throws ReflectiveOperationException {
        // Runs before every test, so a purchase granted in an earlier test cannot leave features
        // owned in a later one.
        Idle.newEventBus();
        BillingClient.clearTestPurchases();
    }

    /**
     * This build owns its core product from the start (App adds it), so every gate but the weather
     * one is open; the gates are tried here as in a build that owns nothing yet.
     */
    private void ownNothing() {
        app.featureHolder = new PurchaseManager();
        app.productHolder = new ProductCatalog();
        // The lambda reads app.featureHolder each time the products change, so purchases reach
        // whichever feature holder the app holds at that moment.
        app.productHolder.setListener(products -> app.featureHolder.refreshProducts(products));
    }

    /**
     * Each gate is checked the same way: an activity was started, and its component is the
     * purchase screen's class.
     */
    private static void assertPaywall(android.content.Intent started) {
        assertNotNull(started);
        assertEquals(PurchaseRingtonesActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachGatedRouteOpensThePaywallWhileNothingIsOwned() throws Exception {
        ownNothing();
        PowernapSelectorActivity nap = Robolectric.buildActivity(PowernapSelectorActivity.class).setup().get();
        nap.findViewById(R.id.btn_set_time).performClick();
        assertPaywall(shadowOf(nap).getNextStartedActivity());
        // While gated, the nap screen stays open; after a purchase, the same click finishes it.
        assertFalse(nap.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // callChangeListener returns false because the gate vetoes switching the snooze counter
        // on, so the preference keeps its old value.
        assertFalse(screen.findPreference("snoozeCounter").callChangeListener(true));
        assertPaywall(shadowOf(settings).getNextStartedActivity());

        RingtonePickerActivity picker = Robolectric.buildActivity(RingtonePickerActivity.class).setup().get();
        picker.findViewById(R.id.button_purchase).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ringtones = shadowOf(picker).getNextStartedActivityForResult();
        assertPaywall(ringtones.intent);
        // The ringtone picker starts the paywall for a result, using request code 42.
        assertEquals(42, ringtones.requestCode);

        app.preferences.save(new TutorialDonePref(true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picking a math challenge for alarm 1 with RESULT_OK uses a gated feature, so
        // MainActivity starts the paywall.
        main.onChallengeSelected(Activity.RESULT_OK, new android.content.Intent().putExtra("type", "math").putExtra("id", 1));
        assertPaywall(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void paywallBuyUnpaidStaysOpenAndAPurchaseClosesItWithOk() throws Exception {
        ownNothing();
        // The purchase event is logged under the FirebaseAnalytics tag only because analytics is
        // enabled here; the log check below depends on it.
        app.getAnalytics().getSettings().setEnabled(true); // opted in, as the settings switch does
        PurchaseRingtonesActivity paywall = Robolectric.buildActivity(PurchaseRingtonesActivity.class,
                PurchaseRingtonesActivity.createIntent(app, PurchaseEvent.PurchaseRoute.Menu)).setup().get();
        // Idling the looper for a second lets billing finish its setup before the product listener
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("billing is set up by the first screen", app.getProductListener());

        // Pressing buy while no purchase exists must leave the screen open and every feature
        // locked.
        paywall.findViewById(R.id.button_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(paywall.isFinishing());
        for (ProFeature feature : ProFeature.values()) {
            assertFalse(feature.name(), app.getFeatureHolder().hasFeature(feature));
        }

        // Granting the all-but-weather product acts as a completed purchase. It travels through
        // the catalog listener into the feature holder, and the paywall then finishes itself.
        BillingClient.grantTestPurchase(Product.AllButWeather.getSku(), BillingClient.SkuType.INAPP);
        // The purchase arrives asynchronously, so the test polls until the paywall finishes
        // instead of checking once.
        Idle.until(paywall::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        // The logged event carries the route the paywall was opened with, which is Menu here.
        Idle.until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event wakey_purchase") && log.msg.contains("purchaseRoute=Menu")));
        for (ProFeature feature : FeatureGroupsKt.getCoreFeatures()) {
            assertTrue(app.getFeatureHolder().hasFeature(feature));
        }
        assertFalse(app.getFeatureHolder().hasFeature(ProFeature.WeatherFeature));

        // With the core features owned, the nap click that opened the paywall earlier now finishes
        // the nap screen and starts nothing.
        PowernapSelectorActivity nap = Robolectric.buildActivity(PowernapSelectorActivity.class).setup().get();
        nap.findViewById(R.id.btn_set_time).performClick();
        Idle.until(nap::isFinishing);
        assertNull(shadowOf(nap).getNextStartedActivity());
    }

    @Test
    public void productsGrantExactlyTheirFeaturesAndNothingWithoutOne() {
        // A PurchaseManager that is not wired to any catalog starts with no features.
        PurchaseManager features = new PurchaseManager();
        for (ProFeature feature : ProFeature.values()) {
            assertFalse(feature.name(), features.hasFeature(feature));
        }
        // Ownership follows the refreshed product list exactly: every core feature is on and every
        // other feature, weather included, is off.
        features.refreshProducts(Collections.singletonList(Product.CATALOG.fromSku(Product.AllButWeather.getSku())));
        for (ProFeature feature : ProFeature.values()) {
            assertEquals(feature.name(), Arrays.asList(FeatureGroupsKt.getCoreFeatures()).contains(feature), features.hasFeature(feature));
        }
        // An empty list takes back features granted earlier, so refreshProducts replaces the owned
        // set rather than adding to it.
        features.refreshProducts(Collections.emptyList());
        assertFalse(features.hasFeature(ProFeature.Puzzles));

        ProductCatalog catalog = new ProductCatalog();
        // A new catalog has something to sell; once the minimal basic product is marked purchased,
        // canPurchase turns false.
        assertTrue(catalog.canPurchase());
        catalog.markPurchased(Product.MinimalAlarmBasicFeatures.getSku());
        assertFalse(catalog.canPurchase());
        // fromSku throws IllegalArgumentException for a sku outside the catalog; it does not
        // return a result.
        try {
            Product.CATALOG.fromSku("unknown");
            throw new AssertionError("an unknown sku is no product");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void reminderPostsOnlyWithinItsWindowAndWhileSomethingCanBeBought() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        // Both timestamps start one second in the past. After posting, the reminder moves the
        // last-notification time to the posting time, which the final check reads.
        app.preferences.save(new FirstLaunchTimestampPref(now - 1000));
        app.preferences.save(new LastPurchaseNotificationTimestampPref(now - 1000));

        // This build owns its core product from the start, so nothing is offered.
        PurchaseReminder.postReminder(app);
        // The notification is looked up by the id -400 in each check.
        assertNull(shadowOf(notifications).getNotification(-400));

        // A new catalog makes a product purchasable again, so from here on only the time window
        // can stop the reminder.
        app.productHolder = new ProductCatalog();
        // First launch 31 days ago lies outside the window, so nothing is posted even though a
        // product is on offer.
        app.preferences.save(new FirstLaunchTimestampPref(now - java.util.concurrent.TimeUnit.DAYS.toMillis(31)));
        PurchaseReminder.postReminder(app);
        assertNull(shadowOf(notifications).getNotification(-400));

        // Back inside the window with a product on offer, the reminder posts, tapping it opens the
        // paywall, and the last-notification time becomes at least now.
        app.preferences.save(new FirstLaunchTimestampPref(now - 1000));
        PurchaseReminder.postReminder(app);
        assertNotNull(shadowOf(notifications).getNotification(-400));
        assertPaywall(shadowOf(shadowOf(notifications).getNotification(-400).contentIntent).getSavedIntent());
        assertTrue(app.preferences.readLong(new LastPurchaseNotificationTimestampPref()) >= now);
    }
}
