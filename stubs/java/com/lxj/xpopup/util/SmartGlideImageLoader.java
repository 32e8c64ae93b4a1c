// Stand-in for XPopup 2.x (not served): the viewer's loader through Glide. bigImage decodes the
// picture at its own size rather than the view's; errImg shows when loading fails.
package com.lxj.xpopup.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private final boolean bigImage;
    private final int errImg;

    public SmartGlideImageLoader(int errImg) {
        this(false, errImg);
    }

    public SmartGlideImageLoader(boolean bigImage, int errImg) {
        this.bigImage = bigImage;
        this.errImg = errImg;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(uri).error(errImg);
        if (bigImage) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }
}
