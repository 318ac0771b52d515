/*
 * Generated ButterKnife binder for the image crop screen. bind() stores the crop layout on the
 * fragment and wires the cancel and crop buttons to its onClickView. unbind() only clears the
 * cropLayout field.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class ImageCropFragment$$ViewBinder<T extends ImageCropFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_image_crop_cropLayout, "field 'cropLayout'");
    target.cropLayout = finder.castView(view, R.id.fragment_image_crop_cropLayout, "field 'cropLayout'");
    // Both buttons share one handler, which tells them apart by view id; DebouncingOnClickListener
    // drops repeat clicks arriving before the previous one has been handled.
    view = finder.findRequiredView(source, R.id.fragment_image_crop_btn_cancel, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_image_crop_btn_crop, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cropLayout = null;
  }
}
