/*
 * Looks up the five row views of the environment list item by id and stores each, cast to its
 * field's type, in the holder passed in. bind fills the fields from a row view and unbind clears
 * them, so bind must run before any field is read.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterEnvironment$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterEnvironment.ViewHolder>
  implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: ButterKnife fails with the quoted field name if the id is missing from
   * the row, and castView fails if the view does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_environment_tvw_name, "field 'adapterEnvironmentTvwName'");
    target.adapterEnvironmentTvwName = finder.castView(view, R.id.adapter_environment_tvw_name, "field 'adapterEnvironmentTvwName'");
    view = finder.findRequiredView(source, R.id.adapter_environment_ivw_content, "field 'adapterEnvironmentIvwContent'");
    target.adapterEnvironmentIvwContent = finder.castView(view, R.id.adapter_environment_ivw_content, "field 'adapterEnvironmentIvwContent'");
    view = finder.findRequiredView(source, R.id.adapter_environment_btn_arrow, "field 'adapterEnvironmentBtnArrow'");
    target.adapterEnvironmentBtnArrow = finder.castView(view, R.id.adapter_environment_btn_arrow, "field 'adapterEnvironmentBtnArrow'");
    view = finder.findRequiredView(source, R.id.adapter_environment_btn_delete, "field 'adapterEnvironmentBtnDelete'");
    target.adapterEnvironmentBtnDelete = finder.castView(view, R.id.adapter_environment_btn_delete, "field 'adapterEnvironmentBtnDelete'");
    view = finder.findRequiredView(source, R.id.adapter_environment_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.adapter_environment_root, "field 'rootLayout'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no references to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.adapterEnvironmentTvwName = null;
    target.adapterEnvironmentIvwContent = null;
    target.adapterEnvironmentBtnArrow = null;
    target.adapterEnvironmentBtnDelete = null;
    target.rootLayout = null;
  }
}
