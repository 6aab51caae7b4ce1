/*
 * Lists the static moon, sun, power-nap and misc artwork as drawable resource ids.
 * DefaultFaceRenderer.renderStatic sets the id from getIconRes on an ImageView.
 */
package com.quanobex.moonworshipper.assets;

import com.cookiebits.wakey.premium.R;

public enum MoonAsset {

   MoonBase(R.drawable.asset_alarm_moon_base),
   MoonBaseDark(R.drawable.asset_alarm_moon_base_dark),
   MoonShine(R.drawable.asset_alarm_moon_shine),
   SunSmiling(R.drawable.asset_alarm_sun_smiling),
   Powernap(R.drawable.asset_powernap_10m),
   MusicalNote(R.drawable.asset_note),
   SdCard(R.drawable.asset_sd_card),
   MoonEmptyState(R.drawable.moon_empty_state);

   /**
    * Each constant wraps exactly one drawable id and nothing else.
    */
   MoonAsset(int resId) {
      this.resId = resId;
   }

   private
   final int resId;

   public final int getIconRes() {
      return resId;
   }

}
