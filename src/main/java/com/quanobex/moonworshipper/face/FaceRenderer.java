/*
 * Separates how moon-face art reaches a view: animated faces go to a GIF view and static assets to
 * a plain ImageView.
 */
package com.quanobex.moonworshipper.face;

import android.widget.ImageView;

import com.quanobex.moonworshipper.assets.FaceAnimation;
import com.quanobex.moonworshipper.assets.MoonAsset;

import pl.droidsonroids.gif.GifImageView;

public interface FaceRenderer {

   void renderAnimated(FaceAnimation asset, GifImageView gif);

   void renderStatic(MoonAsset asset, ImageView imageView);
}
