/*
 * Binds TimeFragment's timing list and add button by id through ButterKnife, failing with the
 * quoted field name if either is missing. It also routes taps on the add button to onClickView;
 * unbind nulls both fields.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class TimeFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.TimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_time_listview, "field 'fragmentTimeListview'");
    target.fragmentTimeListview = finder.castView(view, R.id.fragment_time_listview, "field 'fragmentTimeListview'");
    view = finder.findRequiredView(source, R.id.fragment_time_ibt_add, "field 'ibtAdd' and method 'onClickView'");
    target.ibtAdd = finder.castView(view, R.id.fragment_time_ibt_add, "field 'ibtAdd'");
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // opens the details page only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.fragmentTimeListview = null;
    target.ibtAdd = null;
  }
}
