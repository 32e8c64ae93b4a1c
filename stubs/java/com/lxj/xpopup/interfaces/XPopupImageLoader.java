// Stand-in for XPopup 2.x (not served): loads one picture (a drawable id, URL or other Glide model)
// into the viewer's ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
