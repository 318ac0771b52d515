/*
 * Binds the about-list row holder: its one text view is found by id in the row and cast into the
 * holder's field, and that field is set back to null on unbind.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterAboutList$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterAboutList.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_introductions_list_conext, "field 'tvAboutListConext'");
    target.tvAboutListConext = finder.castView(view, R.id.adapter_introductions_list_conext, "field 'tvAboutListConext'");
  }

  @Override public void unbind(T target) {
    target.tvAboutListConext = null;
  }
}
