/*
 * Binds the grid and seek bar of the dynamic-mode layout into the fragment's fields by id, casting
 * each to its field's type, and unbind clears both; the fragment calls ButterKnife.unbind from
 * onDestroyView.
 */
package com.lannedex.ble.ui.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class LightDynamicFragment$$ViewBinder<T extends LightDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_select_dynamic_gv_gridview, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.fragment_select_dynamic_gv_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.adapter_light_acsb_seek, "field 'adapterLightAcsbSeek'");
    target.adapterLightAcsbSeek = (AppCompatSeekBar) finder.castView(view, R.id.adapter_light_acsb_seek, "field 'adapterLightAcsbSeek'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.adapterLightAcsbSeek = null;
  }
}
