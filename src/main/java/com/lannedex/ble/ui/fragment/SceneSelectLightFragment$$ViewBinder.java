/*
 * Binds SceneSelectLightFragment's listView to the xlist view and its tips field to the
 * fragemnt_scene_select_light_tip text view, failing with the quoted field name if either is
 * missing. Unbind nulls both fields so the fragment releases the views.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class SceneSelectLightFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.SceneSelectLightFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.xlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fragemnt_scene_select_light_tip, "field 'tips'");
    target.tips = finder.castView(view, R.id.fragemnt_scene_select_light_tip, "field 'tips'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.tips = null;
  }
}
