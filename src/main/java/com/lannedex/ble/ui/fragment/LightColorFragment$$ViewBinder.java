/*
 * Binds the two views of the color fragment's layout into its fields: bind looks up each id in
 * source, casts it to the field's type and stores it on target, and unbind clears both fields so
 * the fragment keeps no view references after release.
 */
package com.lannedex.ble.ui.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.widgets.ColorPickGroup;

public class LightColorFragment$$ViewBinder<T extends LightColorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_light_color_colorpickgroup, "field 'colorPickGroup'");
    target.colorPickGroup = (ColorPickGroup) finder.castView(view, R.id.fragment_light_color_colorpickgroup, "field 'colorPickGroup'");
    view = finder.findRequiredView(source, R.id.fragment_light_color_acsb_seek, "field 'fragmentLightColorAcsbSeek'");
    target.fragmentLightColorAcsbSeek = (AppCompatSeekBar) finder.castView(view, R.id.fragment_light_color_acsb_seek, "field 'fragmentLightColorAcsbSeek'");
  }

  @Override public void unbind(T target) {
    target.colorPickGroup = null;
    target.fragmentLightColorAcsbSeek = null;
  }
}
