/*
 * Marks activities whose views are bound with ButterKnife. bindViews binds the activity and keeps
 * the Unbinder on it. unbindViews releases the bindings through that stored Unbinder. Both act
 * only on activities that implement this interface.
 */
package com.quanobex.moonworshipper.hooks;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanobex.moonworshipper.activity.LocationActivity;

public interface ButterKnifeHook {

   public static final ButterKnifeHook.ButterKnifeHelper helper = ButterKnifeHook.ButterKnifeHelper.INSTANCE;

   public static final class ButterKnifeHelper {
      static final ButterKnifeHook.ButterKnifeHelper INSTANCE = new ButterKnifeHook.ButterKnifeHelper();

      private ButterKnifeHelper() {
      }

      /**
       * Requires an earlier bindViews on the same activity; otherwise getUnbinder has nothing to
       * unbind.
       */
      public final void unbindViews(LocationActivity activity) {
         if (activity instanceof ButterKnifeHook) {
            activity.getUnbinder().unbind();
         }

      }

      public final void bindViews(LocationActivity activity) {
         if (activity instanceof ButterKnifeHook) {
            // The Unbinder is stored so unbindViews can release the bindings later.
            Unbinder unbinder = ButterKnife.bind(activity);
            activity.setUnbinder(unbinder);
         }

      }
   }
}
