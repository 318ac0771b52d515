/*
 * Binds AdapterTimingLight.ViewHolder's single TextView to its row id and nulls it on unbind.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterTimingLight$ViewHolder$$ViewBinder<T extends AdapterTimingLight.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_timing_light_tv, "field 'adapterTimingLightTv'");
    target.adapterTimingLightTv = finder.castView(view, R.id.adapter_timing_light_tv, "field 'adapterTimingLightTv'");
  }

  @Override
  public void unbind(T target) {
    target.adapterTimingLightTv = null;
  }
}
