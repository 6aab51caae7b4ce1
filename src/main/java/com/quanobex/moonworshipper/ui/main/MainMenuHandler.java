/*
 * Maps MainActivity menu item ids to actions through one shared instance. handleMenuItem returns
 * true for each id it handles and false for any other, so the caller can pass unknown items on to
 * its default handling. Most branches only start another screen, but rate also records a popup
 * state and nightstand closes the main screen first.
 */
package com.quanobex.moonworshipper.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.contextutil.PopupState;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.common.share.ShareHelper;

import feedback.EmailComposer;
import com.quanobex.moonworshipper.common.share.ShareSource;
import com.quanobex.moonworshipper.common.share.TextShareAction;
import com.quanobex.moonworshipper.ui.dialogs.AboutDialogActivity;
import com.quanobex.moonworshipper.ui.nightstand.NightstandActivity;
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity;
import com.quanobex.moonworshipper.ui.settings.SettingsActivity;
import com.quanobex.moonworshipper.ui.tutorial.AlarmTutorialActivity;

public final class MainMenuHandler {

    /**
     * The instance is created eagerly, and the private constructor keeps it the only one.
     */
    public static final MainMenuHandler instance = new MainMenuHandler();

    private MainMenuHandler() {
    }

    public final boolean handleMenuItem(MainActivity activity, MenuItem item) {
        int itemId;
        itemId = item.getItemId();

        switch (itemId) {

            case R.id.menu_settings:
                SettingsActivity.Companion.start(activity);

                return true;

            case R.id.menu_rate:
                // Stores 1 for the "rate" key before opening the store page; the check in
                // showIfEligible skips any key whose stored state is not the default 0.
                PopupState.savePopupState(activity, "rate", 1);
                // The store address is built from the running package name, so each build variant
                // opens its own listing.
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + activity.getPackageName())));
                return true;

            case R.id.menu_about:
                activity.startActivity(AboutDialogActivity.createIntent(activity));

                return true;

            case R.id.menu_feedback:
                EmailComposer mailer;


                // Both branches send to the same recipient and differ only in the subject line,
                // which PremiumKt.isWakey() selects.
                if (PremiumKt.isWakey()) {
                    mailer = EmailComposer.create();
                    mailer.to("feedback@mail.example");
                    mailer.subject("Wakey Alarm Clock - Feedback");
                    mailer.startWithChooser(activity, activity.getString(R.string.emailSelection_title));
                } else  {
                    mailer = EmailComposer.create();
                    mailer.to("feedback@mail.example");
                    mailer.subject("Minimal Alarm Clock - Feedback");
                    mailer.startWithChooser(activity, activity.getString(R.string.emailSelection_title));
                }

                return true;
            case R.id.menu_premium_hidden:
            case R.id.menu_premium:
                // Two ids share this branch and differ only in the route passed to the purchase
                // screen: menu_premium maps to Toolbar and menu_premium_hidden maps to Menu.
                PurchaseEvent.PurchaseRoute route = itemId == R.id.menu_premium
                        ?
                        PurchaseEvent.PurchaseRoute.Toolbar
                        :
                        PurchaseEvent.PurchaseRoute.Menu;

                activity.startActivity(PurchaseRingtonesActivity.createIntent(activity, route));

                return true;

            case R.id.menu_share:
                App app = activity.getApp();
                ShareSource source = ShareSource.MenuItem;
                ShareHelper.share(activity, source, new TextShareAction(app));

                return true;

            case R.id.menu_nightstand:
                // finish() only marks the activity to close, so the startActivity call that
                // follows still runs from it and the main screen is not left in the back stack.
                activity.finish();
                activity.startActivity(new Intent(activity, NightstandActivity.class));
                return true;
            case R.id.menu_tutorial:
                AlarmTutorialActivity.Launcher.start(activity, false);
                return true;
        }

        return false;
    }

}
