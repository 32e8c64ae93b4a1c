/*
 * Feeds ad materials into a banner, one rounded image per page. A tap on the image reads the
 * material's duration field as a code. "2" opens the feedback detail screen, "3" opens a
 * full-screen image viewer, and any other value does nothing.
 */
package com.evdatix.TK.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.FeedBackDetailActivity;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

public class ImageAdapter extends BannerAdapter<AdMaterialBean, ImageAdapter.ImageHolder> {
    /**
     * Used for Glide loads and the popup viewer, while mActivity starts screens. The caller
     * supplies both.
     */
    private Context context;
    private Activity mActivity;

    public ImageAdapter(Activity activity, Context context, List<AdMaterialBean> datas) {
        super(datas);
        this.context = context;
        this.mActivity = activity;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageHolder holder = new ImageHolder(BannerUtils.getView(parent, R.layout.item_famous_painting_banner));
        return holder;
    }

    @Override
    public void onBindView(final ImageHolder holder, final AdMaterialBean data, int position, int size) {
        // SIZE_ORIGINAL asks Glide for the source dimensions instead of the view's. dontAnimate
        // drops the fade, so pages swap without a transition.
        Glide.with(context).load(data.getCoverImage()).centerCrop().dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so it always refers to the material
                // currently shown on this page.
                switch (data.getDuration()) {
                    case "2":
                        mActivity.startActivity(new Intent(mActivity, FeedBackDetailActivity.class));
                        break;
                    case "3":
                        // The viewer shows the material's link, or the bundled xcy image when the
                        // link is empty. It uses a Glide loader with xcy as a fallback and is
                        // destroyed on dismiss.
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .asImageViewer(holder.imageView, StringUtils.isEmpty(data.getLink()) ? R.mipmap.xcy : data.getLink(), false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true, R.mipmap.xcy), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                }).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Holds the banner_img view, found once for each inflated page.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.banner_img);
        }
    }
}
