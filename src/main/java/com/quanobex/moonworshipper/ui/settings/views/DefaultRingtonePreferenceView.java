/*
 * Settings row that holds the current default ringtone source and shows its title. loadTitle reads
 * the stored URI and type on the disk I/O executor, builds a source through RingtoneFactory, and
 * then hands the source and title back on the main handler. A click walks the context chain to an
 * Activity and opens the picker with that source. Until loadTitle has finished, the field is null
 * and the picker opens with null.
 */
package com.quanobex.moonworshipper.ui.settings.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.settings2.RingtoneTypeSetting;
import com.quanobex.moonworshipper.settings2.RingtoneUriSetting;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.ui.ringtones.RingtoneFactory;
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerLauncher;
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource;

/**
 * The settings row of the default ringtone: it shows the ringtone's title and opens the ringtone
 * picker (request 64) with it selected.
 */
public class DefaultRingtonePreferenceView extends Preference {

    /**
     * Written only on the main thread by loadTitle's posted block and read by onClick.
     */
    private RingtoneSource ringtone;

    public DefaultRingtonePreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the stored default off the main thread, then shows its title as the summary.
     */
    public void loadTitle() {
        final App app = App.from(getContext());
        final Preferences preferences = app.preferences;
        app.getCache().getDiskIo().execute(() -> {
            String uri = preferences.readString(new RingtoneUriSetting());
            String type = preferences.readString(new RingtoneTypeSetting());
            // A null source gives a null title, which clears the summary.
            final RingtoneSource source = RingtoneFactory.createForType(app, Uri.parse(uri), type);
            final String title = source == null ? null : source.getTitle();
            // The field and the summary change together on the main thread, where views may be
            // touched.
            app.getMainHandler().post(() -> {
                ringtone = source;
                setSummary(title);
            });
        });
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper around the activity, until an
        // Activity is found. If none is found, the last base context is passed on.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        RingtonePickerLauncher.launch(context, ringtone);
    }
}
