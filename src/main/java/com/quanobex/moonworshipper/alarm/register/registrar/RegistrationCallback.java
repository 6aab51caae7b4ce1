package com.quanobex.moonworshipper.alarm.register.registrar;

/**
 * Result callbacks for a registration: registered, failed or cancelled.
 */
public interface RegistrationCallback {
    void onRegistered();

    void onFailed();

    void onCancelled();

    public interface CompletionListener {
        void onComplete();
    }
}
