// Replacement for the IntentShare library (not served here): shares a text through Android's
// chooser and tells the listener the package of the app the user picked.
package fr.tvbarthel.intentshare;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class IntentShare {
    /** The broadcast the chooser sends back with the component the user picked. */
    public static final String ACTION_CHOSEN = "fr.tvbarthel.intentshare.CHOSEN";

    private final Context context;
    private String chooserTitle;
    private String text;
    private IntentShareListener listener;

    private IntentShare(Context context) {
        this.context = context;
    }

    public static IntentShare with(Context context) {
        return new IntentShare(context);
    }

    public IntentShare chooserTitle(String chooserTitle) {
        this.chooserTitle = chooserTitle;
        return this;
    }

    public IntentShare text(String text) {
        this.text = text;
        return this;
    }

    public IntentShare listener(IntentShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void deliver() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Context app = context.getApplicationContext();
        if (listener != null) {
            final IntentShareListener target = listener;
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    receiverContext.unregisterReceiver(this);
                    ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                    if (chosen != null) {
                        target.onCompleted(chosen.getPackageName());
                    } else {
                        target.onCanceled();
                    }
                }
            }, new IntentFilter(ACTION_CHOSEN));
        }
        PendingIntent chosen = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_CHOSEN).setPackage(app.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Android's own chooser is used here, and the picked app comes back through a broadcast;
        // the IntentShare library shows its own list of targets instead.
        Intent chooser = Intent.createChooser(send, chooserTitle, chosen.getIntentSender());
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
