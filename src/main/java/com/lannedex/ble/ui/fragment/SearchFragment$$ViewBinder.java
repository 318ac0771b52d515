/*
 * Connects SearchFragment to its layout through ButterKnife. bind finds the tip text view and the
 * refreshable list by id, casts each one to its field's type and stores it, and fails with the
 * quoted field name if a view is missing. unbind nulls both fields.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class SearchFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_search_tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.fragment_search_tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.fragment_search_refreshlayout, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.fragment_search_refreshlayout, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.tvTip = null;
    target.mListView = null;
  }
}
