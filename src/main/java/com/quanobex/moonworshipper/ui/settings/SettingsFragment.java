/*
 * Builds the app's settings screen from a preference XML resource stored in device-protected
 * storage, then wires summaries, visibility and change listeners to each preference. All wiring
 * happens in bindPreferences, run from onResume, so listeners and summaries are set again every
 * time the screen returns to the foreground. Several preferences are hidden unless
 * PremiumKt.isWakey() holds, and the theme choice is hidden when it does. The snooze checkbox and
 * the snooze length list share state through two fields, so bindSnoozeEnabled must run before
 * bindSnoozeLength. Other entries open the licence dialog, a purchase screen, the about screen, a
 * website or the store page.
 */
package com.quanobex.moonworshipper.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.contextutil.ThemeKt;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.ui.dialogs.AboutDialogActivity;
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity;
import com.quanobex.moonworshipper.ui.settings.views.DefaultRingtonePreferenceView;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.LicenserDialog;

import java.util.Objects;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    /**
     * Both fields are filled during bindPreferences; the checkbox listener shows or hides the
     * length list through this field.
     */
    private ListPreference snoozeLengthPreference;
    private CheckBoxPreference snoozeEnabledPreference;

    /**
     * Shows the current choice as the summary and refreshes it whenever the user picks a new
     * value.
     */
    private void bindTimeFormat() {
        ListPreference listPreference = (ListPreference) findPreference(getString(R.string.key_time_format_override));
        summarizeTimeFormat(listPreference, listPreference.getValue());
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String s = (String) newValue;
                summarizeTimeFormat((ListPreference) preference, s);
                return true;
            }
        });
    }

    /**
     * Used for the volume fade-in list: "20", "40" and "60" map to summaries; any other value
     * keeps whatever summary is already set.
     */
    private void summarizeSnoozeSeconds(ListPreference listPreference, String s) {
        if ("20".contentEquals(s)) {
            listPreference.setSummary(R.string.seconds_20);
        } else if ("40".contentEquals(s)) {
            listPreference.setSummary(R.string.seconds_40);
        } else if ("60".contentEquals(s)) {
            listPreference.setSummary(R.string.seconds_60);
        }
    }

    /**
     * Maps "sunday", "monday" and "default" to summaries; unknown values leave the summary as it
     * is.
     */
    private void summarizeFirstDay(ListPreference listPreference, String s) {
        switch (s) {
            case "sunday":
                listPreference.setSummary(R.string.sunday);
                break;
            case "monday":
                listPreference.setSummary(R.string.monday);
                break;
            case "default":
                listPreference.setSummary(R.string.setting_use_device_default);
                break;
        }
    }

    /**
     * The stored value is a number held as text, for example "2" gives the snooze label; numbers
     * other than 0, 1 and 2 change nothing.
     */
    private void summarizeFlipToDismiss(ListPreference listPreference, String s) {
        switch (Integer.parseInt(s)) {
            case 0:
                listPreference.setSummary(R.string.nothing);
                break;
            case 1:
                listPreference.setSummary(R.string.alarmAction_dismiss);
                break;
            case 2:
                listPreference.setSummary(R.string.alarmAction_snooze);
        }
    }

    /**
     * "1" means 24-hour, "2" means 12-hour and "0" means the device default; other values leave
     * the summary untouched.
     */
    private void summarizeTimeFormat(ListPreference listPreference, String s) {
        switch (s) {
            case "1":
                listPreference.setSummary(R.string.time_format_24h);
                break;
            case "2":
                listPreference.setSummary(R.string.time_format_12h);
                break;
            case "0":
                listPreference.setSummary(R.string.setting_use_device_default);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device-protected storage lets these values be read before the user first unlocks the
        // device after boot, which alarm code may need.
        getPreferenceManager().setStorageDeviceProtected();
        getPreferenceManager().isStorageDeviceProtected();

        // The vibrate-on-touch option is shown only in the Wakey build.
        if (!PremiumKt.isWakey()) {
            findPreference("moonVibrateOnTouch").setVisible(false);
        }
    }

    private void bindAnalytics() {
        CheckBoxPreference cb = (CheckBoxPreference) findPreference(getString(R.string.key_analytics_opt_in));
        cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                App app = ((App) getActivity().getApplication());
                // Applies the new opt-in state to the analytics settings at once, before the value
                // is saved.
                app.getAnalytics().getSettings().setEnabled((boolean) newValue);
                return true;
            }
        });
    }

    private void bindSilenceAfter() {
        final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.key_silence_after));
        listPreference.getValue();
        // The entry is the label matching the stored value, so the summary shows readable text
        // rather than the raw value.
        listPreference.setSummary(listPreference.getEntry());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String key = (String) newValue;
                // Value to text.
                int index = listPreference.findIndexOfValue(key);
                // Entries and values are parallel arrays, so the index of the new value picks its
                // label.
                CharSequence text = listPreference.getEntries()[index];
                // Apply new text.
                listPreference.setSummary(text);
                return true;
            }
        });
    }

    private void bindFirstDayOfWeek() {
        final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.key_first_day_of_week));

        summarizeFirstDay(listPreference, listPreference.getValue());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                summarizeFirstDay(listPreference, value);
                return true;
            }
        });
    }

    private void bindFlipToDismiss() {
        final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.key_flip_to_dismiss));

        summarizeFlipToDismiss(listPreference, listPreference.getValue());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                summarizeFlipToDismiss((ListPreference) preference, value);
                return true;
            }
        });

        if (!PremiumKt.isWakey()) {
            listPreference.setVisible(false);
        }
    }

    /**
     * The counter is hidden outside Wakey, but its listener is still attached.
     */
    private void bindSnoozeCounter() {
        if (!PremiumKt.isWakey()) {
            findPreference("snoozeCounter").setVisible(false);
        }

        // Unlock state is read once per bind; since binding repeats in onResume, a purchase made
        // elsewhere is seen when the user comes back to this screen.
        boolean snoozeCounterUnlocked = App.from(Objects.requireNonNull(getActivity())).featureHolder.hasFeature(ProFeature.SnoozeCounter);
        findPreference("snoozeCounter").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false keeps the old value and sends the user to the purchase screen
                // instead.
                if (!snoozeCounterUnlocked) {
                    startActivity(PurchaseRingtonesActivity.createIntent(getContext(), PurchaseEvent.PurchaseRoute.SnoozeCounter));
                    return false;
                }

                return true;
            }
        });
    }

    private void bindSnoozeEnabled() {
        snoozeEnabledPreference = (CheckBoxPreference) findPreference("snooze_enabled");
        snoozeEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = (Boolean) newValue;
                // Length list visibility follows the checkbox as it changes; its starting
                // visibility is set in bindSnoozeLength.
                snoozeLengthPreference.setVisible(enabled);
                return true;
            }
        });
    }

    /**
     * Reads snoozeEnabledPreference for the starting visibility, so it must run after
     * bindSnoozeEnabled.
     */
    private void bindSnoozeLength() {
        snoozeLengthPreference = (ListPreference) findPreference(getString(R.string.key_snooze_length));
        snoozeLengthPreference.getValue();
        snoozeLengthPreference.setSummary(snoozeLengthPreference.getEntry());

        snoozeLengthPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String key = (String) newValue;
                // Value to text.
                int index = snoozeLengthPreference.findIndexOfValue(key);
                CharSequence text = snoozeLengthPreference.getEntries()[index];
                // Apply new text.
                snoozeLengthPreference.setSummary(text);
                return true;
            }
        });

        // Follow the snooze checkbox state.
        snoozeLengthPreference.setVisible(snoozeEnabledPreference.isChecked());
    }

    /**
     * Outside Wakey the user picks a day/night theme that is applied straight away; in Wakey the
     * whole category is hidden and no listener is set.
     */
    private void bindTheme() {
        final PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("themeCat");
        final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.key_dayNightTheme));
        listPreference.setSummary(listPreference.getEntry());

        if (PremiumKt.isWakey()) {
            preferenceCategory.setVisible(false);
            listPreference.setVisible(false);
            return;
        } else {
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String key = (String) newValue;
                    // The third argument is passed as false; applyTheme receives the new value
                    // before it is saved.
                    ThemeKt.applyTheme(getActivity(), key, false);
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Set before loading the XML so the preferences read their defaults and values from
        // device-protected storage.
        getPreferenceManager().setStorageDeviceProtected();
        addPreferencesFromResource(R.xml.settings_preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here means every summary reflects the values stored when the screen becomes
        // visible again.
        bindPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void bindPreferences() {
        App.from(Objects.requireNonNull(getContext()));
        bindTheme();

        // Reloads the default ringtone title on each resume so a ringtone picked on another screen
        // shows up here.
        final DefaultRingtonePreferenceView defaultRingtonePreferenceView = (DefaultRingtonePreferenceView) findPreference("default_ringtone");
        defaultRingtonePreferenceView.loadTitle();

        // The survey entry is always hidden.
        findPreference("survey").setVisible(false);

        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("increaseVolume");
        final ListPreference listPreference2 = (ListPreference) findPreference("volume_fadein_duration");
        // The fade-in duration list is visible only while the increase-volume checkbox is ticked,
        // both at bind time and after each change.
        listPreference2.setVisible(checkBoxPreference.isChecked());
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (Boolean) newValue;
                listPreference2.setVisible(value);
                return true;
            }
        });

        // Despite its name, this helper labels the fade-in duration list, whose values are 20, 40
        // or 60.
        summarizeSnoozeSeconds(listPreference2, listPreference2.getValue());

        listPreference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                summarizeSnoozeSeconds((ListPreference) preference, value);
                return true;
            }
        });

        bindSnoozeCounter();

        bindFirstDayOfWeek();

        bindTimeFormat();

        bindSilenceAfter();

        // Order matters: bindSnoozeEnabled sets the checkbox field that bindSnoozeLength reads.
        bindSnoozeEnabled();
        bindSnoozeLength();

        bindAnalytics();

        bindFlipToDismiss();

        // Vacation mode is hidden outside Wakey, yet its listener is always attached below.
        if (!PremiumKt.isWakey()) {
            findPreference("vacationMode").setVisible(false);
        }

        ((CheckBoxPreference) findPreference("vacationMode")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Any change to vacation mode reschedules alarm registration; the tag names the
                // caller.
                AlarmRegisterScheduler.scheduleRegistration(getContext(), "SettingsFragment:vacationMode");
                return true;
            }
        });

        findPreference("licenses").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Lists the open-source libraries and their licences; the OK button only closes
                // the dialog.
                LicenserDialog dialog = new LicenserDialog(getActivity());
                dialog.setTitle(R.string.setting_licenses);
                dialog.setCustomNoticeTitle("Notices for files:");

                dialog.setLibrary(new Library("The Android Open Source Project", "https://source.android.com/setup/start/licenses", License.APACHE2));
                dialog.setLibrary(new Library("Licenser", "https://github.com/marcoscgdev/Licenser", License.MIT));

                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                dialog.show();
                return true;
            }
        });

        // Hide website setting except for Wakey.
        if (!PremiumKt.isWakey()) {
            // Only hidden here; the click listener below is still set.
            findPreference("website").setVisible(false);
        }

        findPreference("website").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // With no app to open the link, the ActivityNotFoundException is logged and
                    // the click still counts as handled.
                    Intent intentEmail = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/?ref=wakey-app"));
                    startActivity(intentEmail);
                } catch (ActivityNotFoundException e) {
                    ErrorLogger.logException(e);
                }
                return true;
            }
        });

        Preference about = findPreference("about");

        // The "[X]" placeholder in the localized string is replaced by the fixed version text, for
        // example "Version [X]" turns into "Version 1.5.29".
        String version = getString(R.string.aboutScreen_versionX).replace("[X]", "1.5.29");
        about.setSummary(version);

        // The about entry opens a dialog only in Wakey; elsewhere it just shows the version.
        if (PremiumKt.isWakey()) {
            about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(AboutDialogActivity.createIntent(getActivity()));
                    return true;
                }
            });
        }

        findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the store listing for this app's own package name through a plain view
                // intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(intent);
                return true;
            }
        });
    }
}
