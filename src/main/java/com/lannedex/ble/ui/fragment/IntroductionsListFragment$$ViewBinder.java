/*
 * Generated ButterKnife binder that stores the xlist ListView on the fragment in bind() and clears
 * it in unbind().
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannedex.ble.R;

public class IntroductionsListFragment$$ViewBinder<T extends IntroductionsListFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'xList'");
    target.xList = finder.castView(view, R.id.xlist, "field 'xList'");
  }

  @Override
  public void unbind(T target) {
    target.xList = null;
  }
}
