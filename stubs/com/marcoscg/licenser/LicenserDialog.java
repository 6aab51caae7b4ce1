// Replacement for the Licenser library (not served here): a dialog that lists the libraries it is
// given, each with its page and licence.
package com.marcoscg.licenser;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class LicenserDialog {
    private final Activity activity;
    private final List<Library> libraries = new ArrayList<>();
    private CharSequence title;
    private String noticeTitle = "";
    private int positiveText;
    private DialogInterface.OnClickListener positiveListener;

    public LicenserDialog(Activity activity) {
        this.activity = activity;
    }

    public LicenserDialog setTitle(int titleRes) {
        this.title = activity.getString(titleRes);
        return this;
    }

    public LicenserDialog setCustomNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
        return this;
    }

    public LicenserDialog setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    public LicenserDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        this.positiveText = textRes;
        this.positiveListener = listener;
        return this;
    }

    public List<Library> getLibraries() {
        return libraries;
    }

    public AlertDialog show() {
        StringBuilder text = new StringBuilder(noticeTitle);
        for (Library library : libraries) {
            text.append("\n\n").append(library.getTitle()).append('\n').append(library.getUrl())
                    .append('\n').append(library.getLicense().getTitle());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(text);
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        return builder.show();
    }
}
