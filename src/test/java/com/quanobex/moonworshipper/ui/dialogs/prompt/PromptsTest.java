/*
 * Drives the prompt rules and the small dialog screens on Robolectric, checking what each dialog
 * stores and which screen or intent it starts. offer saves a launch count, opens a host screen,
 * lets a PromptManager choose among the given prompts and returns the first activity that choice
 * started. Each prompt's state is read back through popupState, which joins the popup-state key,
 * an underscore and the prompt's name. A new event bus is set up before each test, and every click
 * idles the main looper so its effects can be checked at once.
 */
package com.quanobex.moonworshipper.ui.dialogs.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cookiebits.wakey.premium.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.prefs.LaunchCountPref;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.settings2.AnalyticsOptInSetting;
import com.quanobex.moonworshipper.ui.dialogs.AboutDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.AnalyticsDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.BackupAlarmDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.GenericDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.RateDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.ShareDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.SurveyDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.WeatherDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The prompts' rules (launch count, stored state, shared cooldown) and what the prompt dialogs and
 * the other small dialogs store or start.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Runs before every test; a ReflectiveOperationException from Idle.newEventBus fails the test
     * before its body starts.
     */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        Idle.newEventBus();
    }

    /**
     * The explicit intent names the activity itself, and setup creates, starts and resumes it, so
     * its views can be found and clicked right away.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so stored values,
     * started intents and finishing can be asserted on the next line.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The key is the popup-state string, an underscore and the prompt name, so "rate" reads the
     * key ending "_rate"; a key never written reads 0, the same as a prompt that was only put off.
     */
    private int popupState(String name) {
        return Prefs.getInt(app.getString(R.string.key_popup_state) + "_" + name, 0);
    }

    /** Offers the prompts from a screen after the given number of launches and returns what it started. */
    private Intent offer(int launches, DialogPrompt... prompts) {
        // The saved launch count is what each prompt checks against its own threshold when
        // PromptManager decides whether it may show.
        app.preferences.save(new LaunchCountPref(launches));
        AboutDialogActivity host = open(AboutDialogActivity.class);
        // Clearing first drops anything the host screen started by itself, so the intent returned
        // below comes only from the prompts.
        shadowOf(host).clearNextStartedActivities();
        new PromptManager(host).show(prompts);
        // A simulated second lets any delayed start of a prompt screen run before the host is
        // asked what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Maps "nothing started" to null, so assertNull and class-name comparisons work on the same
     * value.
     */
    private static String screen(Intent started) {
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void promptNeedsItsLaunchesNoStoredStateAndNoPromptInTheCooldown() {
        // RatePrompt(12) needs twelve launches, so eleven shows nothing; nineteen is still too few
        // for SharePrompt, which does show at thirty below.
        assertNull(offer(11, new RatePrompt(12)));
        assertNull(offer(19, new SharePrompt()));

        // At twelve launches both prompts are offered but only rate starts, and showing it stores
        // the last-seen time as now, within a minute.
        Intent rate = offer(12, new RatePrompt(12), new SharePrompt());
        assertEquals(RateDialogActivity.class.getName(), screen(rate));
        long seen = Prefs.getLong(PromptConstants.getLastSeenKey(), 0L);
        assertTrue(System.currentTimeMillis() - seen < 60_000);

        // Within the three-day cooldown shared by every once-a-day prompt nothing shows.
        assertNull(offer(30, new SharePrompt()));
        // Moving last seen four days back clears the three-day cooldown, so the same offer that
        // was refused just above now starts the share screen.
        Prefs.putLong(PromptConstants.getLastSeenKey(), System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        assertEquals(ShareDialogActivity.class.getName(), screen(offer(30, new SharePrompt())));

        // A stored answer ends the prompt for good.
        Prefs.putLong(PromptConstants.getLastSeenKey(), 0L);
        // With last seen set to 0 the cooldown no longer applies, so the null that follows comes
        // from the stored -1 alone.
        Prefs.putInt(app.getString(R.string.key_popup_state) + "_share", -1);
        assertNull(offer(30, new SharePrompt()));
    }

    @Test
    public void rateOpensTheStoreAndStoresRateDismissStoresMinusOne() {
        // Later finishes the dialog and writes no state, so the rate state stays at the default 0
        // and the prompt can come back.
        RateDialogActivity later = open(RateDialogActivity.class);
        click(later, R.id.btn_later);
        assertTrue(later.isFinishing());
        assertEquals(0, popupState("rate"));

        // Rate starts a view intent whose data ends in id= followed by the package name, and
        // stores 1.
        RateDialogActivity rate = open(RateDialogActivity.class);
        click(rate, R.id.btn_rate);
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
        assertEquals(1, popupState("rate"));

        // Dismiss stores -1, the stored answer that the first test shows ends a prompt for good.
        click(open(RateDialogActivity.class), R.id.btn_dismiss);
        assertEquals(-1, popupState("rate"));
    }

    @Test
    public void shareSendsTheTextThroughAChooserAndStoresShareWhenAnAppTakesIt() {
        // Invite starts a chooser that wraps a send intent whose text includes the package name;
        // the dialog stays open while no app has been picked.
        ShareDialogActivity share = open(ShareDialogActivity.class);
        click(share, R.id.btn_invite);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        assertFalse(share.isFinishing());

        // Only this broadcast, sent to the app's own package with a chosen component, makes the
        // dialog store 1 for share and finish.
        app.sendBroadcast(new Intent("fr.tvbarthel.intentshare.CHOSEN").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.example.mail", "Compose")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popupState("share"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void backupAnalyticsSurveyGenericAndWeatherButtons() throws Exception {
        // OK on the backup dialog stores 1 under "backup" and finishes.
        BackupAlarmDialogActivity backup = open(BackupAlarmDialogActivity.class);
        click(backup, R.id.btn_ok);
        assertEquals(1, popupState("backup"));
        assertTrue(backup.isFinishing());

        // One click on the checkbox flips the analytics opt-in away from its default, so the
        // stored value must equal the negated default whatever that default is.
        AnalyticsDialogActivity analytics = open(AnalyticsDialogActivity.class);
        click(analytics, R.id.checkbox_analytics);
        assertEquals(!new AnalyticsOptInSetting().getDefaultValue(), app.preferences.readBoolean(new AnalyticsOptInSetting()));
        click(analytics, R.id.btn_analytics_ok);
        // The OK button does not finish within the click's looper idle, so the test polls with
        // Idle.until instead of asserting.
        Idle.until(analytics::isFinishing);

        SurveyDialogActivity survey = open(SurveyDialogActivity.class);
        // Yes starts a view intent and finishes the survey.
        click(survey, R.id.btn_yes);
        assertEquals(Intent.ACTION_VIEW, shadowOf(survey).getNextStartedActivity().getAction());
        assertTrue(survey.isFinishing());

        GenericDialogActivity generic = open(GenericDialogActivity.class);
        click(generic, R.id.btn_later);
        assertTrue(generic.isFinishing());

        // Unpaid, the purchase flow on the billing stand-in ends and the weather stays locked.
        WeatherDialogActivity weather = open(WeatherDialogActivity.class);
        // After a simulated second of the buy-now flow the weather feature is still absent and the
        // dialog has not finished.
        click(weather, R.id.btn_buyNow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.getFeatureHolder().hasFeature(ProFeature.WeatherFeature));
        assertFalse(weather.isFinishing());
    }
}
