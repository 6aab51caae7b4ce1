/*
 * Holds one shared instance that starts analytics once direct boot is over. It acts only when the
 * app recorded that analytics began in DirectBoot mode and the user has since unlocked the device.
 */
package com.quanobex.moonworshipper.activity;

import android.content.Context;

import com.quanobex.moonworshipper.analytics3.StarterFactory;
import com.quanobex.moonworshipper.analytics3.StarterMode;
import com.quanobex.moonworshipper.contextutil.ContextExtensionsKt;

import androidx.core.os.UserManagerCompat;

public final class DirectBootStarter {
   public static final DirectBootStarter INSTANCE = new DirectBootStarter();

   private DirectBootStarter()
   {
   }

   public final void start(Context context) {
      // Analytics that were deferred during direct boot start once the user has unlocked the device
      if (ContextExtensionsKt.getApp(context).getInitiatedAnalytics() == StarterMode.DirectBoot && UserManagerCompat.isUserUnlocked(context)) {
         // If analytics began in another mode, or the device is still locked, start does nothing,
         // so it can be called again later.
         StarterFactory.create(context, false).start();
      }
   }
}
