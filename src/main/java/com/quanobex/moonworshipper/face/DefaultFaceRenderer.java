/*
 * Sets the moon-face drawables on views. Animated faces also get the GIF loop count from their
 * variant.
 */
package com.quanobex.moonworshipper.face;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quanobex.moonworshipper.assets.FaceAnimation;
import com.quanobex.moonworshipper.assets.MoonAsset;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The default face-renderer, which sets the asset drawables on the given image views.
 */
public final class DefaultFaceRenderer implements FaceRenderer {

   @Override
   public void renderAnimated(FaceAnimation asset, GifImageView imageView) {
      imageView.setImageResource(asset.getIconRes());

      // The loop count can only be set if the view decoded the resource into a GifDrawable; any
      // other drawable is shown as it is. In android-gif-drawable, 0 loops forever and 1 plays the
      // animation once.
      Drawable drawable = imageView.getDrawable();
      if (drawable != null && drawable instanceof GifDrawable) {
         GifDrawable gif = (GifDrawable) drawable;
         gif.setLoopCount(asset.getVariant());
      }
   }

   @Override
   public void renderStatic(MoonAsset asset, ImageView imageView) {
      imageView.setImageResource(asset.getIconRes());
   }
}
