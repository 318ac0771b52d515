/*
 * Connects the four views of a child row to the fields of AdapterLightGroups.VHChild, and detaches
 * them again. bind looks up each id in the source, casts the view to the field type and stores it;
 * unbind nulls all four fields.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterLightGroups$VHChild$$ViewBinder<T extends AdapterLightGroups.VHChild> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_light_flag, "field 'lightFlag'");
    target.lightFlag = finder.castView(view, R.id.adapter_light_flag, "field 'lightFlag'");
    view = finder.findRequiredView(source, R.id.adapter_light_text_name, "field 'lightTextName'");
    target.lightTextName = finder.castView(view, R.id.adapter_light_text_name, "field 'lightTextName'");
    view = finder.findRequiredView(source, R.id.adapter_light_acsb_seek, "field 'lightAcsbSeek'");
    target.lightAcsbSeek = finder.castView(view, R.id.adapter_light_acsb_seek, "field 'lightAcsbSeek'");
    // These ids belong to the adapter_light layout, which getChildView inflates for child rows.
    // findRequiredView throws if any of them is absent.
    view = finder.findRequiredView(source, R.id.adapter_light_ibt_select, "field 'lightIbtSelect'");
    target.lightIbtSelect = finder.castView(view, R.id.adapter_light_ibt_select, "field 'lightIbtSelect'");
  }

  @Override public void unbind(T target) {
    target.lightFlag = null;
    target.lightTextName = null;
    target.lightAcsbSeek = null;
    target.lightIbtSelect = null;
  }
}
