/*
 * Works out a display title for an alarm's ringtone when the object is built. It uses the alarm's
 * URI and type, falling back to the given defaults, and the type picks how the title is looked up.
 * Results go into a map shared by all instances and keyed by URI, so later instances for the same
 * URI skip the lookup. For device ringtones, a SecurityException sets isPermissionDenied and a
 * permission message becomes the title instead of an error.
 */
package com.quanobex.moonworshipper.ui.main.list.ringtone

import timber.log.Timber

import android.content.Context
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.ui.ringtones.RingtoneTitles
import com.quanobex.moonworshipper.ui.ringtones.source.UriRingtoneSource

class RingtoneTitle(
  context: Context,
  alarm: Alarm,
  defaultRingtoneUri: String,
  defaultRingtoneType: String
) {
  var title: String
    private set
  var isPermissionDenied = false
    private set

  init {
    // Starts as the no-ringtone text, which the else branch of the when keeps for any unrecognised
    // type.
    title = context.getString(R.string.alarmListView_noRingtone)
    val ringtoneUri: Uri = alarm.resolveRingtoneUriOr(context, defaultRingtoneUri)
    val ringtoneType: String = alarm.getRingtoneTypeOr(defaultRingtoneType)!!
    val start = System.nanoTime()
    // The lookup is by URI alone, so two alarms with the same URI but different types get
    // whichever title was stored first.
    if (titleCache.containsKey(ringtoneUri)) {
      title = titleCache.get(ringtoneUri)!!
    } else {
      title = when {
        ringtoneType.contentEquals("device") -> resolveTitle(context, ringtoneUri)
        ringtoneType.contentEquals("uri") -> UriRingtoneSource(context, ringtoneUri).title
        ringtoneType.contentEquals("wakey") -> RingtoneTitles.findTitle(context, ringtoneUri)
        else -> title
      }
      // Every computed title is stored, including the no-ringtone and permission texts, and
      // nothing in this class ever removes an entry.
      titleCache[ringtoneUri] = title
      Timber.v("loading " + ringtoneType + " ringtone name took " + (System.nanoTime() - start) + " nanoseconds")
    }
  }

  /**
   * Takes the title from RingtoneManager, then queries the URI through the content resolver. If
   * that query returns null, the title becomes the no-ringtone text, so unreachable content shows
   * as missing. The cursor is only a reachability check and is closed at once.
   */
  private fun resolveTitle(context: Context, ringtoneUri: Uri?): String {
    val ringtone = RingtoneManager.getRingtone(context, ringtoneUri)
    var ringtoneTitle = ""
    if (ringtone != null) {
      try {
        ringtoneTitle = ringtone.getTitle(context)
        val cursor: Cursor? = if (ringtoneUri != null) context.contentResolver.query(
            ringtoneUri,
            null,
            null,
            null,
            null
        ) else null
        if (cursor == null) {
          ringtoneTitle = context.getString(R.string.alarmListView_noRingtone)
        } else {
          cursor.close()
        }
      } catch (e: SecurityException) {
        ringtoneTitle = context.getString(R.string.alarmListView_noRingtonePermission)
        isPermissionDenied = true
      }
    } else {
      ringtoneTitle = context.getString(R.string.alarmListView_noRingtone)
    }
    return ringtoneTitle
  }

  companion object {
    // Resolved titles, shared by all instances and keyed by ringtone URI
    private val titleCache = HashMap<Uri, String>()
  }
}
