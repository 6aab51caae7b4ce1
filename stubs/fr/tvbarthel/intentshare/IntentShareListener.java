// Replacement for the IntentShare library (not served here): told which app a share went to.
package fr.tvbarthel.intentshare;

public abstract class IntentShareListener {
    public abstract void onCompleted(String packageName);

    public abstract void onCanceled();
}
