/*
 * Shared contract for ringtone choices: a type tag, a URI and a display title, ordered through one
 * URI-based comparison that each implementation hands off to.
 */
package com.quanobex.moonworshipper.ui.ringtones.source;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public interface RingtoneSource extends Comparable<RingtoneSource> {

    String getType();

    Uri getUri();

    String getTitle();

    final class UriComparison {

        public static int compareByUri(RingtoneSource thiz, RingtoneSource other) {
            Intrinsics.checkNotNullParameter(other, "other");

            // Android's Uri.compareTo compares the two string forms, so order is lexicographic by
            // URI text.
            return thiz.getUri().compareTo(other.getUri());
        }
    }
}
