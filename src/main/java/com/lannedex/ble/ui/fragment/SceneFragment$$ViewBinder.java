/*
 * Binds SceneFragment's xGridView to the grid with id fragment_scene_gvw_content and makes clicks
 * on the fragment_scene_ibt_add button call addScene. Unbind only clears xGridView; the click
 * listener stays on the button.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class SceneFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.SceneFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_scene_gvw_content, "field 'xGridView'");
    target.xGridView = finder.castView(view, R.id.fragment_scene_gvw_content, "field 'xGridView'");
    view = finder.findRequiredView(source, R.id.fragment_scene_ibt_add, "method 'addScene'");
    // The debouncing listener ignores further clicks until it is reset on the main thread, so a
    // quick double tap calls addScene once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.addScene();
      }
    });
  }

  @Override public void unbind(T target) {
    target.xGridView = null;
  }
}
