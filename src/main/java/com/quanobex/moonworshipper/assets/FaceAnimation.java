/*
 * Lists the animated moon-face drawables. Each one carries an int that DefaultFaceRenderer passes
 * to the GIF as its loop count: 0 for the idle faces and 1 for the snooze touch animations.
 */
package com.quanobex.moonworshipper.assets;

import com.cookiebits.wakey.premium.R;

public enum FaceAnimation {

   MoonFaceEmptyState(R.drawable.asset_anim_empty_state, 0),
   MoonFaceDefault(R.drawable.asset_anim_moon_default, 0),
   MoonFaceSnooze(R.drawable.asset_anim_touch_down, 1),
   MoonFaceSnoozeRelease(R.drawable.asset_anim_touch_up, 1);

   /**
    * variant is not checked, so any int given here goes straight to setLoopCount.
    */
   FaceAnimation(int resId, int variant) {
      this.resId = resId;
      this.variant = variant;
   }

   private final int variant;
   private
   final int resId;

   public final int getVariant() {
      return variant;
   }

   public final int getIconRes() {
      return resId;
   }

}
