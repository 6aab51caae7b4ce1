// Stand-in for android-gif-drawable, whose GIF decoder is native Android code that does not load
// on the JVM: it shows the GIF's first frame as a still bitmap. A still frame has no length, so a
// started animation that plays a set number of loops ends at once, and its listeners hear of it.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends BitmapDrawable {
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loopCount;
    private boolean running;

    public GifDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    /** How often the animation plays, 0 for ever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        running = true;
        if (loopCount > 0) {
            handler.post(() -> {
                running = false;
                for (AnimationListener listener : listeners) {
                    listener.onAnimationCompleted(loopCount - 1);
                }
            });
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** The first frame is the only one, so every position shows it. */
    public void seekTo(int position) {
    }

    public void seekToFrame(int frameIndex) {
    }
}
