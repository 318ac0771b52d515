/*
 * Binds AdapterSearchLight.ViewHolder's icon, name, MAC text, checkbox and link-view fields to
 * their ids in a search row, and nulls them on unbind. Each id must exist in the layout, and each
 * found view is cast to its field's type.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterSearchLight$ViewHolder$$ViewBinder<T extends AdapterSearchLight.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, which identifies the holder field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.adapter_search_light_flag, "field 'lightIcon'");
    target.lightIcon = finder.castView(view, R.id.adapter_search_light_flag, "field 'lightIcon'");
    view = finder.findRequiredView(source, R.id.adapter_search_light_text_name, "field 'lightName'");
    target.lightName = finder.castView(view, R.id.adapter_search_light_text_name, "field 'lightName'");
    view = finder.findRequiredView(source, R.id.adapter_search_light_text_mac, "field 'lightMac'");
    target.lightMac = finder.castView(view, R.id.adapter_search_light_text_mac, "field 'lightMac'");
    view = finder.findRequiredView(source, R.id.adapter_search_light_cbk_select, "field 'lightCheck'");
    target.lightCheck = finder.castView(view, R.id.adapter_search_light_cbk_select, "field 'lightCheck'");
    view = finder.findRequiredView(source, R.id.adapter_search_light_link_view, "field 'linkView'");
    target.linkView = finder.castView(view, R.id.adapter_search_light_link_view, "field 'linkView'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bind set, so the holder no longer references the row's views.
    target.lightIcon = null;
    target.lightName = null;
    target.lightMac = null;
    target.lightCheck = null;
    target.linkView = null;
  }
}
