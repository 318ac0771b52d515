/*
 * Generated ButterKnife binder for the edit-environment screen. bind() looks up the color picker
 * container, the color preview view and the brightness seek bar in the source and stores them on
 * the fragment, failing if any is absent; unbind() clears the same three fields.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannedex.ble.R;

public class EditEnvironmentFragment$$ViewBinder<T extends EditEnvironmentFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_edit_enviroment_cpicker, "field 'colorPickerRoot'");
    target.colorPickerRoot = finder.castView(view, R.id.fragment_edit_enviroment_cpicker, "field 'colorPickerRoot'");
    view = finder.findRequiredView(source, R.id.fragment_edit_enviroment_cpicker_pre, "field 'colorPre'");
    // The preview field is declared as a plain View, so it is assigned without castView.
    target.colorPre = view;
    view = finder.findRequiredView(source, R.id.fragment_edit_enviroment_acsbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.fragment_edit_enviroment_acsbar, "field 'seekBar'");
  }

  @Override
  public void unbind(T target) {
    target.colorPickerRoot = null;
    target.colorPre = null;
    target.seekBar = null;
  }
}
