// Replacement for the feedback mail library the app used (not identified, not served): writes a
// mailto intent with the address and subject and starts it through a chooser.
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class EmailComposer {
    private String to = "";
    private String subject = "";

    public static EmailComposer create() {
        return new EmailComposer();
    }

    public EmailComposer to(String to) {
        this.to = to;
        return this;
    }

    public EmailComposer subject(String subject) {
        this.subject = subject;
        return this;
    }

    public void startWithChooser(Activity activity, String chooserTitle) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(mail, chooserTitle));
    }
}
