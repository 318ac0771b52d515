package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class TipsFragment$$ViewBinder<T extends TipsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_tips_text, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.fragment_tips_text, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.fragment_tips_root, "method 'onClickTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTips();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTips = null;
  }
}
