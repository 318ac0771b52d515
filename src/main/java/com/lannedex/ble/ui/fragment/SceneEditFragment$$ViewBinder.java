/*
 * Wires SceneEditFragment's listView field to the view with id xlist when its views are bound.
 * Unbind clears that field so the fragment no longer holds the list.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class SceneEditFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.SceneEditFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.xlist, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
