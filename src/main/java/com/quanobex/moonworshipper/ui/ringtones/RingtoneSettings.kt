package com.quanobex.moonworshipper.ui.ringtones

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.contextutil.PermissionsKt

/**
 * Preview of a ringtone row, and the storage permission that a plain file path needs before it can
 * be read (document and media URIs carry their own grant).
 */
object RingtoneSettings {

    /**
     * True when the app may read the URI: a plain file path needs the storage permission.
     */
    @JvmStatic
    fun hasWritePermission(context: Context, uri: Uri): Boolean =
            uri.scheme != "file" || PermissionsKt.hasStoragePermission(context)

    @JvmStatic
    fun requestWritePermission(context: Context) {
        var base = context
        while (base !is LocationActivity && base is ContextWrapper) {
            base = base.baseContext
        }
        if (base is LocationActivity && !PermissionsKt.hasStoragePermission(base)) {
            PermissionsKt.requestStoragePermission(base)
        }
    }

    /**
     * Plays the ringtone as a preview.
     */
    @JvmStatic
    fun setRingtone(context: Context, uri: Uri) {
        RingtonePlayer.play(context, uri)
    }
}
