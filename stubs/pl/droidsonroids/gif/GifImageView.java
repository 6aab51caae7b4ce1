// Stand-in for android-gif-drawable's image view: a GIF resource is shown through GifDrawable (its
// first frame); any other image as ImageView shows it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only android:src is read here; the library's GifImageView also loads a GIF given as
            // android:background.
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (src != 0) {
                setImageResource(src);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (isGif(resId)) {
            Bitmap firstFrame = BitmapFactory.decodeResource(getResources(), resId);
            if (firstFrame != null) {
                setImageDrawable(new GifDrawable(getResources(), firstFrame));
                return;
            }
        }
        super.setImageResource(resId);
    }

    private boolean isGif(int resId) {
        byte[] header = new byte[3];
        try (InputStream in = getResources().openRawResource(resId)) {
            return in.read(header) == 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
