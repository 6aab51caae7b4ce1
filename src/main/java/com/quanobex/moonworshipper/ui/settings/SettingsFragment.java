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

import d.d.a.b_2;

import java.util.Objects;

public class SettingsFragment extends com.takisoft.fix.support.v7.preference.c_2 {

    /**
     * Assigned in bindSnoozeLength and read by the snooze checkbox listener. The two fields depend
     * on each other's bind order.
     */
    private ListPreference snoozeLengthPreference;
    private CheckBoxPreference snoozeEnabledPreference;

    private void bindTimeFormat() {
        ListPreference listPreference = (ListPreference) b(X(R.string.key_time_format_override));
        summarizeTimeFormat(listPreference, listPreference.d1());
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o1) {
                String s = (String) o1;
                summarizeTimeFormat((ListPreference) preference, s);
                return true;
            }
        });
    }

    /**
     * Only "20", "40" and "60" set a summary; any other value leaves the current one. Also used
     * for the volume fade-in list.
     */
    private void summarizeSnoozeSeconds(ListPreference listPreference, String s) {
        if ("20".contentEquals(s)) {
            listPreference.J0(R.string.seconds_20);
        } else if ("40".contentEquals(s)) {
            listPreference.J0(R.string.seconds_40);
        } else if ("60".contentEquals(s)) {
            listPreference.J0(R.string.seconds_60);
        }
    }

    /**
     * Values other than "sunday", "monday" and "default" leave the summary unchanged.
     */
    private void summarizeFirstDay(ListPreference listPreference, String s) {
        switch (s) {
            case "sunday":
                listPreference.J0(R.string.sunday);
                break;
            case "monday":
                listPreference.J0(R.string.monday);
                break;
            case "default":
                listPreference.J0(R.string.setting_use_device_default);
                break;
        }
    }

    /**
     * A non-numeric value throws NumberFormatException. Numbers other than 0, 1 and 2 leave the
     * summary unchanged.
     */
    private void summarizeFlipToDismiss(ListPreference listPreference, String s) {
        switch (Integer.parseInt(s)) {
            case 0:
                listPreference.J0(R.string.nothing);
                break;
            case 1:
                listPreference.J0(R.string.alarmAction_dismiss);
                break;
            case 2:
                listPreference.J0(R.string.alarmAction_snooze);
        }
    }

    /**
     * "0" follows the device setting; unknown values leave the summary unchanged.
     */
    private void summarizeTimeFormat(ListPreference listPreference, String s) {
        switch (s) {
            case "1":
                listPreference.J0(R.string.time_format_24h);
                break;
            case "2":
                listPreference.J0(R.string.time_format_12h);
                break;
            case "0":
                listPreference.J0(R.string.setting_use_device_default);
                break;
        }
    }

    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        V1().t();
        V1().l();

        // The touch-vibration option is shown only when isWakey() is true.
        if (!PremiumKt.isWakey()) {
            b("moonVibrateOnTouch").N0(false);
        }
    }

    private void bindAnalytics() {
        CheckBoxPreference cb = (CheckBoxPreference) b(X(R.string.key_analytics_opt_in));
        cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The tracker is told before the value is stored; returning true lets it persist.
                App from = ((App) q().getApplication());
                from.getAnalytics().getTracker().setOptIn((boolean) newValue);
                return true;
            }
        });
    }

    private void bindSilenceAfter() {
        final ListPreference listPreference = (ListPreference) b(X(R.string.key_silence_after));
        listPreference.d1();
        listPreference.K0(listPreference.b1());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String key = (String) newValue;
                // Value to text.
                int index = listPreference.findIndexOfValue(key);
                String text = listPreference.a1()[index];
                // Apply new text.
                listPreference.K0(text);
                return true;
            }
        });
    }

    private void bindFirstDayOfWeek() {
        final ListPreference listPreference = (ListPreference) b(X(R.string.key_first_day_of_week));

        summarizeFirstDay(listPreference, listPreference.d1());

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
        final ListPreference listPreference = (ListPreference) b(X(R.string.key_flip_to_dismiss));

        summarizeFlipToDismiss(listPreference, listPreference.d1());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                summarizeFlipToDismiss((ListPreference) preference, value);
                return true;
            }
        });

        if (!PremiumKt.isWakey()) {
            listPreference.N0(false);
        }
    }

    private void bindSnoozeCounter() {
        if (!PremiumKt.isWakey()) {
            b("snoozeCounter").N0(false);
        }

        // Read once per bind. A purchase made in the launched screen counts only after
        // bindPreferences runs again.
        boolean snoozeCounterUnlocked = App.from(Objects.requireNonNull(q())).featureHolder.isUnlocked(ProFeature.SnoozeCounter);
        b("snoozeCounter").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false rejects the change, so the stored value stays as it was.
                if (!snoozeCounterUnlocked) {
                    startActivity(PurchaseRingtonesActivity.createIntent(x(), PurchaseEvent.PurchaseRoute.SnoozeCounter));
                    return false;
                }

                return true;
            }
        });
    }

    private void bindSnoozeEnabled() {
        snoozeEnabledPreference = (CheckBoxPreference) b("snooze_enabled");
        snoozeEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = (Boolean) newValue;
                snoozeLengthPreference.N0(enabled);
                return true;
            }
        });
    }

    private void bindSnoozeLength() {
        snoozeLengthPreference = (ListPreference) b(X(R.string.key_snooze_length));
        snoozeLengthPreference.d1();
        snoozeLengthPreference.K0(snoozeLengthPreference.b1());

        snoozeLengthPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String key = (String) newValue;
                // Value to text.
                int index = snoozeLengthPreference.findIndexOfValue(key);
                String text = snoozeLengthPreference.a1()[index];
                // Apply new text.
                snoozeLengthPreference.K0(text);
                return true;
            }
        });

        // Follow the snooze checkbox state.
        snoozeLengthPreference.N0(snoozeEnabledPreference.T0());
    }

    private void bindTheme() {
        final PreferenceCategory preferenceCategory = (PreferenceCategory) b("themeCat");
        final ListPreference listPreference = (ListPreference) b(X(R.string.key_dayNightTheme));
        listPreference.K0(listPreference.b1());

        // When isWakey() is true the theme controls are hidden and no listener is attached.
        if (PremiumKt.isWakey()) {
            preferenceCategory.N0(false);
            listPreference.N0(false);
            return;
        } else {
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String key = (String) newValue;
                    ThemeKt.applyTheme(q(), key, false);
                    return true;
                }
            });
        }
    }

    @Override
    public void m2(Bundle savedInstanceState, String rootKey) {
        V1().t();
        R1(R.xml.settings_preferences);
    }

    /**
     * Rebinds on every call. Each setter replaces the earlier listener, so listeners do not pile
     * up.
     */
    @Override
    public void P0() {
        super.P0();
        bindPreferences();
    }

    @Override
    public void R0() {
        super.R0();
    }

    @Override
    public void S0() {
        super.S0();
    }

    public void bindPreferences() {
        App.from(Objects.requireNonNull(x()));
        bindTheme();

        final DefaultRingtonePreferenceView defaultRingtonePreferenceView = (DefaultRingtonePreferenceView) b("default_ringtone");
        defaultRingtonePreferenceView.loadTitle();

        b("survey").N0(false);

        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) b("increaseVolume");
        final ListPreference listPreference2 = (ListPreference) b("volume_fadein_duration");
        // Fade-in duration is editable only while increasing volume is checked; the listener keeps
        // this in step.
        listPreference2.N0(checkBoxPreference.T0());
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (Boolean) newValue;
                listPreference2.N0(value);
                return true;
            }
        });

        summarizeSnoozeSeconds(listPreference2, listPreference2.d1());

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

        // Order matters: bindSnoozeLength reads snoozeEnabledPreference, and the checkbox listener
        // reads snoozeLengthPreference.
        bindSnoozeEnabled();
        bindSnoozeLength();

        bindAnalytics();

        bindFlipToDismiss();

        // Hidden, but its listener is still attached below.
        if (!PremiumKt.isWakey()) {
            b("vacationMode").N0(false);
        }

        ((CheckBoxPreference) b("vacationMode")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Every toggle schedules alarm registration again, with this string naming where
                // the request came from.
                AlarmRegisterScheduler.scheduleRegistration(x(), "SettingsFragment:vacationMode");
                return true;
            }
        });

        b("licenses").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                d.d.a.d_2 dialog = new d.d.a.d_2(q());
                dialog.j(R.string.setting_licenses);
                dialog.f("Notices for files:");

                dialog.g(new d.d.a.a("The Android Open Source Project", "https://source.android.com/setup/start/licenses", b_2.a));
                dialog.g(new d.d.a.a("Licenser", "https://github.com/marcoscgdev/Licenser", b_2.b));

                // OK only closes the dialog.
                dialog.h(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                dialog.l();
                return true;
            }
        });

        // Hide website setting except for Wakey.
        if (!PremiumKt.isWakey()) {
            b("website").N0(false);
        }

        b("website").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // With no app to open the link, the error is logged and the click still counts as
                // handled.
                try {
                    Intent intentEmail = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/?ref=wakey-app"));
                    startActivity(intentEmail);
                } catch (ActivityNotFoundException e) {
                    ErrorLogger.logException(e);
                }
                return true;
            }
        });

        Preference about = b("about");

        // The version shown is a fixed string put in place of "[X]" and does not follow the
        // installed build.
        String version = X(R.string.aboutScreen_versionX).replace("[X]", "1.5.29");
        about.K0(version);

        // Tapping opens the about screen only when isWakey() is true; otherwise the row just shows
        // the version.
        if (PremiumKt.isWakey()) {
            about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(AboutDialogActivity.createIntent(q()));
                    return true;
                }
            });
        }

        b("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the running package name, so each build opens its own store listing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + q().getPackageName()));
                startActivity(intent);
                return true;
            }
        });
    }
}
