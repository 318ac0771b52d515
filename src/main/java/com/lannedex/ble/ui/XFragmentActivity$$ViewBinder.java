package com.lannedex.ble.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannedex.ble.R;

public class XFragmentActivity$$ViewBinder<T extends XFragmentActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_main_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.activity_main_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.activity_main_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.activity_main_pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tabs = null;
    target.pager = null;
  }
}
