package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannedex.ble.R;

public class ImageZoomFragment$$ViewBinder<T extends ImageZoomFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_image_zoom_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.fragment_image_zoom_img, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
