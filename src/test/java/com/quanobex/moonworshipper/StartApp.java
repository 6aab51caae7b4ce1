/*
 * Launches one activity of the app inside Robolectric and reports what it shows. start() marks the
 * tutorial done, points the sunrise API property at a local server, and turns the start property
 * into an intent. It resolves that intent to an activity class, then builds and idles the
 * activity. The window's decor view goes to print(), which writes the view tree indented by depth,
 * and then to screenshot(), which draws it into a PNG under target. An unresolvable intent or a
 * missing class ends the run with a message rather than a failure.
 */
package com.quanobex.moonworshipper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android is the host and Robolectric stands in for it. Run by name (see the README):
 * it creates the App of the manifest, launches the launcher activity, or the activity or intent
 * action given as -Dstart=..., prints the window's views one a line and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " (" + app.getPackageName() + ")");

        // The first-run tutorial is taken as done, so the launcher shows the main screen; the
        // tutorial starts as -Dstart=com.quanobex.moonworshipper.ui.tutorial.AlarmTutorialActivity.
        app.getPreferences().save(new com.quanobex.moonworshipper.prefs.TutorialDonePref(true));
        // Screens that ask the sunrise-sunset API reach its replacement on this machine.
        System.setProperty("sunrise.api", sunrisesunset.SunriseSunsetServer.start().baseUrl());
        // There are three forms. An empty value means the launcher intent. A dotted name without
        // "action" is a class name, and a leading dot makes it relative to the package, so ".ui.X"
        // becomes the package name plus ".ui.X". Anything else is an intent action limited to this
        // package.
        String target = System.getProperty("start", "");
        Intent intent;
        if (target.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else if (target.contains(".") && !target.contains("action")) {
            intent = new Intent().setClassName(app, target.startsWith(".") ? app.getPackageName() + target : target);
        } else {
            intent = new Intent(target).setPackage(app.getPackageName());
        }
        // Only the launcher and action intents lack a component here. resolveActivity picks the
        // matching activity from the manifest, and finding none ends the run with a message.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity takes " + intent);
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException when the class is not an Activity; only a
            // missing class is caught.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet; App.onCreate finished, nothing more to start");
            return;
        }
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // 500 ms idle then runs delayed main-thread work before the tree is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("launched " + name);
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        screenshot(root, name.substring(name.lastIndexOf('.') + 1));
    }

    private static void print(View view, int depth) {
        String id = "";
        // A view without an id prints an empty name. An id with no resource entry falls back to
        // "#" and the number.
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        // Subclasses of TextView also print their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Both INVISIBLE and GONE print as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + " " + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void screenshot(View root, String name) {
        try {
            // A root that has not been laid out reports 0 for width or height, so a 1080 by 1920
            // bitmap is used instead.
            int width = root.getWidth() > 0 ? root.getWidth() : 1080;
            int height = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named after the activity's simple class name, in target under the working directory;
            // an existing file of that name is overwritten.
            File file = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screenshot: native graphics could not draw it (" + e + ")");
        }
    }
}
