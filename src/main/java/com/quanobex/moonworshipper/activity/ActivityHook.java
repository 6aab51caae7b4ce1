/*
 * Defines a hook tied to an activity type: it gives a layout resource, runs setup, and attaches to
 * or detaches from an activity. attachNull passes null to attachTo.
 */
package com.quanobex.moonworshipper.activity;

public interface ActivityHook<Activity> {

    final class Helpers {
       public static <Activity> void attachNull(ActivityHook<Activity> hook) {
          hook.attachTo(null);
       }
    }
    int getLayoutRes();

    void onSetup();

    void attachTo(Activity activity);

    void onDetach();
}
