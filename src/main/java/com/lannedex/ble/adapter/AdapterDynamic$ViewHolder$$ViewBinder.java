/*
 * Binds the dynamic-list row holder: the image view, the name text and the root frame are each
 * found by id in the row and cast into the holder's fields. unbind sets all three back to null.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterDynamic$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterDynamic.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_dynamic_ivw_content, "field 'adapterDynamicIvwContent'");
    target.adapterDynamicIvwContent = finder.castView(view, R.id.adapter_dynamic_ivw_content, "field 'adapterDynamicIvwContent'");
    view = finder.findRequiredView(source, R.id.adapter_dynamic_tvw_name, "field 'adapterDynamicTvwName'");
    target.adapterDynamicTvwName = finder.castView(view, R.id.adapter_dynamic_tvw_name, "field 'adapterDynamicTvwName'");
    // The root frame's background is what the adapter changes to mark the selected row.
    view = finder.findRequiredView(source, R.id.adapter_dynamic_layout_root, "field 'layout'");
    target.layout = finder.castView(view, R.id.adapter_dynamic_layout_root, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.adapterDynamicIvwContent = null;
    target.adapterDynamicTvwName = null;
    target.layout = null;
  }
}
