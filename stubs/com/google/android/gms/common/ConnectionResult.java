// Replacement for Google Play services' connection result (see common.api.GoogleApiClient).
package com.google.android.gms.common;

/**
 * Holds no resolution intent, unlike Play services' result, which can offer one to fix a failed
 * connection.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
