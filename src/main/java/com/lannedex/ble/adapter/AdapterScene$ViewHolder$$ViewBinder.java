/*
 * Binds the five view fields of AdapterScene.ViewHolder to the views with matching ids inside one
 * inflated scene row, and clears them again. ButterKnife.bind in the holder's constructor reaches
 * this binder: bind looks up each id under the source view and casts it to the field's declared
 * type, while unbind nulls the same five fields so the holder stops referencing the row.
 */
package com.lannedex.ble.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterScene$ViewHolder$$ViewBinder<T extends AdapterScene.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row layout lacks the id,
    // so a renamed layout id shows up as soon as the first row is inflated.
    view = finder.findRequiredView(source, R.id.adapter_scene_ivw_content, "field 'adapterSceneIvwContent'");
    target.adapterSceneIvwContent = finder.castView(view, R.id.adapter_scene_ivw_content, "field 'adapterSceneIvwContent'");
    view = finder.findRequiredView(source, R.id.adapter_scene_tvw_name, "field 'adapterSceneTvwName'");
    target.adapterSceneTvwName = finder.castView(view, R.id.adapter_scene_tvw_name, "field 'adapterSceneTvwName'");
    view = finder.findRequiredView(source, R.id.adapter_scene_btn_arrow, "field 'adapterSceneBtnArrow'");
    target.adapterSceneBtnArrow = finder.castView(view, R.id.adapter_scene_btn_arrow, "field 'adapterSceneBtnArrow'");
    view = finder.findRequiredView(source, R.id.adapter_scene_btn_delete, "field 'adapterSceneBtnDelete'");
    target.adapterSceneBtnDelete = finder.castView(view, R.id.adapter_scene_btn_delete, "field 'adapterSceneBtnDelete'");
    view = finder.findRequiredView(source, R.id.adapter_scene_root_content, "field 'adapterSceneRootContent'");
    target.adapterSceneRootContent = finder.castView(view, R.id.adapter_scene_root_content, "field 'adapterSceneRootContent'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order bind set them; after this the holder must be bound again
    // before getRealView can touch it.
    target.adapterSceneIvwContent = null;
    target.adapterSceneTvwName = null;
    target.adapterSceneBtnArrow = null;
    target.adapterSceneBtnDelete = null;
    target.adapterSceneRootContent = null;
  }
}
