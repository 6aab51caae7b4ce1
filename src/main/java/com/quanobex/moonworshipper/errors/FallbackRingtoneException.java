package com.quanobex.moonworshipper.errors;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown when even the fallback ringtone could not be played.
 */
public final class FallbackRingtoneException extends Exception {

    /**
     * The cause is kept so that the original playback failure reaches the log.
     */
    public FallbackRingtoneException(@NotNull Throwable cause) {
        super("Failed to play fallback ringtone. Not playing anything", cause);
    }
}
