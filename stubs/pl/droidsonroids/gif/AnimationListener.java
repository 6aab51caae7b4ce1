// Stand-in for android-gif-drawable (see GifDrawable): told when an animation loop ends.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
