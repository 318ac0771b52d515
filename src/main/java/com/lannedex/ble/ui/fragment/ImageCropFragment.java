/*
 * Screen that crops an image file to a fixed output size and writes the result as a JPEG. initView
 * reads a CropOption from the arguments, closes the activity if it or its source file is missing,
 * shows the decoded source in the CropLayout and sets the output width and height. Cropping starts
 * after a delay, once the toolbar height can be measured. The crop button saves to the option's
 * output path and returns that path to the caller with RESULT_OK; cancel just finishes.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.widgets.crop.CropLayout;
import com.lannedex.ble.ui.widgets.crop.CropOption;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCropFragment extends SingleBackFragment {

    public static final String CROP_OPTION = "crop_option";
    public static final String CROP_OUT_PATH = "crop_out_path";

    private CropOption cropOption;

    @Bind(R.id.fragment_image_crop_cropLayout)
    CropLayout cropLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_crop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cropOption = (CropOption) getArguments().getSerializable(CROP_OPTION);
        if (cropOption == null || TextUtils.isEmpty(cropOption.getSrcPath()) || !new File(cropOption.getSrcPath()).exists()) {
            mBaseActivity.finish();
            return;
        }
        // The source is decoded at full resolution, with no sampling.
        cropLayout.getImageView().setImageBitmap(BitmapFactory.decodeFile(cropOption.getSrcPath()));
        cropLayout.setCropWidth(cropOption.getOutWidth());
        cropLayout.setCropHeight(cropOption.getOutHeight());

        // Waits 100 ms so the toolbar has been measured; its height is handed to CropLayout.start,
        // and a detached fragment skips the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cropLayout.start(tagActivity.toolbar.getMeasuredHeight());
                    }
                });
            }
        }, 100);
    }


    @OnClick({R.id.fragment_image_crop_btn_crop, R.id.fragment_image_crop_btn_cancel})
    public void onClickView(final View v) {
        switch (v.getId()) {
            case R.id.fragment_image_crop_btn_crop:
                Bitmap bitmap = null;
                FileOutputStream outputStream = null;
                try {
                    // Crops, writes at JPEG quality 100 to the output path, and puts that path in
                    // the result under CROP_OUT_PATH before finishing.
                    bitmap = cropLayout.cropBitmap();
                    outputStream = new FileOutputStream(cropOption.getOutPath());
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    Intent result = new Intent();
                    result.putExtra(CROP_OUT_PATH, cropOption.getOutPath());
                    mBaseActivity.setResult(Activity.RESULT_OK, result);
                    mBaseActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null)
                        bitmap.recycle();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.fragment_image_crop_btn_cancel:
                mBaseActivity.finish();
                break;
        }
    }
}
