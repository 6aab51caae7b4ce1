package com.quanobex.moonworshipper.ui.ringtones.source;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.quanobex.moonworshipper.contextutil.RingtoneUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ringtone from a URI the user picked. The title comes from the media's metadata, not from the
 * ringtone provider.
 */
public final class UriRingtoneSource implements RingtoneSource {

    private final Uri uri;
    private final Context context;

    public UriRingtoneSource(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");

        this.context = context;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public String getTitle() {
        String title;
        // Every failure gives "No Title Found", so this never returns null. That includes an
        // unreadable source, or a missing title tag with a null real path (the null check throws).
        // The retriever is released whatever the outcome.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.context, getUri());

            String realPathFromUri = RingtoneUtils.getRealPathFromUri(this.context, getUri());

            // Fall back to the file path when the media has no title tag.
            String path = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (path == null) {
                path = realPathFromUri;
                Intrinsics.checkNotNullExpressionValue(path, "realPathFromUri");
            }

            title = path;
        } catch (Exception ignore) {
            title = "No Title Found";
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignore) {
            }
        }

        return title;
    }

    @Override
    public int compareTo(RingtoneSource other) {
        Intrinsics.checkNotNullParameter(other, "other");

        return UriComparison.compareByUri(this, other);
    }

    @Override
    public String getType() {
        return "uri";
    }
}
