/*
 * ButterKnife-style binder that finds the required TextView adapter_set_timing_tvw_context in the
 * source view and stores it in the holder's name field; unbind sets that field back to null so the
 * holder no longer references the view.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class TimingDetailsFragment$MinuteAdapter$ViewHolder$$ViewBinder<T extends TimingDetailsFragment.MinuteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_set_timing_tvw_context, "field 'name'");
    target.name = finder.castView(view, R.id.adapter_set_timing_tvw_context, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}
