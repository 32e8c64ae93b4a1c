/*
 * Shows one image from a URL and opens it in a full-screen viewer when tapped. getUrl stores the
 * URL, onCreateView restores it from the arguments, initView loads a resized copy into the rounded
 * image view, and onClick passes the plain URL to an XPopup image viewer.
 */
package com.evdatix.TK.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.TK.App;
import com.evdatix.TK.R;

/**
 * 功能：大图界面
 */

public class DetailFragment extends Fragment implements View.OnClickListener {
    private RoundedImageView mDetailImgService;
    private String img_url = "";

    /**
     * The URL is kept in a field and in the arguments bundle, from which a fragment that the
     * system makes again reads it. If it is never set, it stays "".
     */
    public static DetailFragment getUrl(String url) {
        DetailFragment fragment = new DetailFragment();
        fragment.img_url = url;
        Bundle args = new Bundle();
        args.putString("img_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key or a null value yields "", so the load and the viewer never get null.
            img_url = getArguments().getString("img_url", "");
        }

        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDetailImgService = view.findViewById(R.id.service_detail_img);
        mDetailImgService.setOnClickListener(this);

        // The application context ties this request to the app rather than to the fragment's
        // lifecycle. The URL gets a query string of resize and quality parameters, so the
        // thumbnail is a smaller copy of the image.
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(App.getContext())
                .asBitmap()
                .load(img_url + "?x-oss-process=image/resize,m_fill,w_540,h_8740/quality,q_70").dontAnimate();
        // SIZE_ORIGINAL keeps Glide from scaling the bitmap down to the view's size, so the full
        // height returned by the server is kept.
        bitmapRequestBuilder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(mDetailImgService);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_detail_img:
                // The viewer animates from mDetailImgService and loads the URL without the resize
                // suffix; the long-press handler is empty, so long presses do nothing.
                new XPopup.Builder(getContext())
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asImageViewer(mDetailImgService, img_url, false,
                                Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK,
                                new SmartGlideImageLoader(true, R.drawable.start_page), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                }).show();
                break;
            default:
                break;
        }
    }
}
