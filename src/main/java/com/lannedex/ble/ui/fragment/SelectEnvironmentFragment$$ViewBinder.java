package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class SelectEnvironmentFragment$$ViewBinder<T extends SelectEnvironmentFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_select_environment_gvw, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.fragment_select_environment_gvw, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.fragment_select_environment_btn_camera, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_select_environment_btn_album, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
  }
}
