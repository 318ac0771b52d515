package com.lannedex.ble.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.lannedex.ble.R;

/**
 * 操作指南的图片
 */
public class ImageZoomFragment extends SingleBackFragment {
    public static final String IMAGE_ZOOM_URL = "image_zoom_url";

    @Bind(R.id.fragment_image_zoom_img)
    ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_zoom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        imageView.setImageResource(getArguments().getInt(IMAGE_ZOOM_URL));
    }
}
