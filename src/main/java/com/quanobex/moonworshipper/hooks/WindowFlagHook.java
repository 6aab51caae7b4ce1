/*
 * Marks activities whose window may extend past the screen edges. The helper sets that window flag
 * only on activities that implement the interface.
 */
package com.quanobex.moonworshipper.hooks;

import android.view.WindowManager;

import com.quanobex.moonworshipper.activity.LocationActivity;

public interface WindowFlagHook {

   public static final WindowFlagHook.WindowFlagHelper windowFlagHelper = WindowFlagHook.WindowFlagHelper.INSTANCE;

   public static final class WindowFlagHelper {
      static final WindowFlagHook.WindowFlagHelper INSTANCE = new WindowFlagHook.WindowFlagHelper();

      private WindowFlagHelper() {
      }

      public final void applyWindowFlags(LocationActivity activity) {
         if (activity instanceof WindowFlagHook) {
            // The mask equals the flag, so only FLAG_LAYOUT_NO_LIMITS is turned on and all other
            // window flags are left as they were.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
         }

      }
   }
}
