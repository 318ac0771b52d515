/*
 * Connects the four views of one light row to the fields of AdapterLight.ViewHolder, and detaches
 * them again. bind looks up each view by its id in the source, casts it to the field's declared
 * type and stores it; unbind clears the same four fields.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterLight$ViewHolder$$ViewBinder<T extends AdapterLight.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the row, so the inflated layout must
    // contain all four ids. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.adapter_light_flag, "field 'adapterLightFlag'");
    target.adapterLightFlag = finder.castView(view, R.id.adapter_light_flag, "field 'adapterLightFlag'");
    view = finder.findRequiredView(source, R.id.adapter_light_text_name, "field 'adapterLightTextName'");
    target.adapterLightTextName = finder.castView(view, R.id.adapter_light_text_name, "field 'adapterLightTextName'");
    view = finder.findRequiredView(source, R.id.adapter_light_ibt_select, "field 'adapterLightCbkSelect'");
    target.adapterLightCbkSelect = finder.castView(view, R.id.adapter_light_ibt_select, "field 'adapterLightCbkSelect'");
    view = finder.findRequiredView(source, R.id.adapter_light_acsb_seek, "field 'adapterLightAcsbSeek'");
    target.adapterLightAcsbSeek = finder.castView(view, R.id.adapter_light_acsb_seek, "field 'adapterLightAcsbSeek'");
  }

  @Override public void unbind(T target) {
    target.adapterLightFlag = null;
    target.adapterLightTextName = null;
    target.adapterLightCbkSelect = null;
    target.adapterLightAcsbSeek = null;
  }
}
