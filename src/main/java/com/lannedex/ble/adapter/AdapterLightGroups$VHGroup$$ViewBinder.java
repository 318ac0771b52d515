/*
 * Connects the four views of a group header row to the fields of AdapterLightGroups.VHGroup, and
 * detaches them again. bind looks up each id in the source, casts the view to the field type and
 * assigns it; unbind nulls all four fields.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterLightGroups$VHGroup$$ViewBinder<T extends AdapterLightGroups.VHGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These ids come from the adapter_light_group layout that getGroupView inflates. A missing id
    // makes findRequiredView throw.
    view = finder.findRequiredView(source, R.id.adapter_light_group_flag, "field 'groupFlag'");
    target.groupFlag = finder.castView(view, R.id.adapter_light_group_flag, "field 'groupFlag'");
    view = finder.findRequiredView(source, R.id.adapter_light_group_text_name, "field 'groupTextName'");
    target.groupTextName = finder.castView(view, R.id.adapter_light_group_text_name, "field 'groupTextName'");
    view = finder.findRequiredView(source, R.id.adapter_light_group_acsb_seek, "field 'groupAcsbSeek'");
    target.groupAcsbSeek = finder.castView(view, R.id.adapter_light_group_acsb_seek, "field 'groupAcsbSeek'");
    view = finder.findRequiredView(source, R.id.adapter_light_group_ibt_select, "field 'groupIbtSelect'");
    target.groupIbtSelect = finder.castView(view, R.id.adapter_light_group_ibt_select, "field 'groupIbtSelect'");
  }

  @Override public void unbind(T target) {
    target.groupFlag = null;
    target.groupTextName = null;
    target.groupAcsbSeek = null;
    target.groupIbtSelect = null;
  }
}
