/*
 * Binds every view of the scene-editing row holder. bind looks up each required id in the row and
 * casts the view into the matching holder field. The order follows the layout's sections: the
 * light header, the level panel, the setting group, the operation area, the setting buttons and
 * the description lines. unbind sets the same fields back to null, so a holder must be bound again
 * before its views are used.
 */
package com.lannedex.ble.adapter;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterAddScene$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterAddScene.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field's name, so a missing id or a view of the wrong type is reported
   * against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Header: the lamp icon and the light's name.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_flag, "field 'adapterEditSceneLightFlag'");
    target.adapterEditSceneLightFlag = finder.castView(view, R.id.adapter_edit_scene_light_flag, "field 'adapterEditSceneLightFlag'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_name, "field 'adapterEditSceneLightName'");
    target.adapterEditSceneLightName = finder.castView(view, R.id.adapter_edit_scene_light_name, "field 'adapterEditSceneLightName'");
    // Button that opens and closes the operation area of the row.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_wiget_open, "field 'ibtOperateRootOpen'");
    target.ibtOperateRootOpen = finder.castView(view, R.id.adapter_edit_scene_light_wiget_open, "field 'ibtOperateRootOpen'");
    // Level panel: its close text, its seek bar and the layout holding both. The adapter shows
    // this panel in place of the setting group.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_btn_recall_group_tv, "field 'txSetLevelClose'");
    target.txSetLevelClose = finder.castView(view, R.id.adapter_edit_scene_light_set_btn_recall_group_tv, "field 'txSetLevelClose'");
    // The seek bar's progress becomes the light level when the panel is closed after a change.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_btn_recall_group_acsb_seek, "field 'acsBarSetLevel'");
    target.acsBarSetLevel = finder.castView(view, R.id.adapter_edit_scene_light_set_btn_recall_group_acsb_seek, "field 'acsBarSetLevel'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_btn_recall_group, "field 'layoutSetLevel'");
    target.layoutSetLevel = finder.castView(view, R.id.adapter_edit_scene_light_set_btn_recall_group, "field 'layoutSetLevel'");
    // The setting group, and the operation area that the open button toggles.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set, "field 'layoutSetGroup'");
    target.layoutSetGroup = finder.castView(view, R.id.adapter_edit_scene_light_set, "field 'layoutSetGroup'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_operate_root, "field 'layoutOperateRoot'");
    target.layoutOperateRoot = finder.castView(view, R.id.adapter_edit_scene_operate_root, "field 'layoutOperateRoot'");
    // Setting buttons for off, white level, environment, color and dynamic. The adapter selects
    // one of them to mark the row's current setting.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_close, "field 'btnSetClose'");
    target.btnSetClose = finder.castView(view, R.id.adapter_edit_scene_light_set_close, "field 'btnSetClose'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_type_white, "field 'btnSetTypeWhite'");
    target.btnSetTypeWhite = finder.castView(view, R.id.adapter_edit_scene_light_set_type_white, "field 'btnSetTypeWhite'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_environment, "field 'btnSetEnvironment'");
    target.btnSetEnvironment = finder.castView(view, R.id.adapter_edit_scene_light_set_environment, "field 'btnSetEnvironment'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_color, "field 'btnSetColor'");
    target.btnSetColor = finder.castView(view, R.id.adapter_edit_scene_light_set_color, "field 'btnSetColor'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_set_dynamic, "field 'btnSetDynamic'");
    target.btnSetDynamic = finder.castView(view, R.id.adapter_edit_scene_light_set_dynamic, "field 'btnSetDynamic'");
    // Two text lines that describe the current setting: its kind and its value.
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_describe, "field 'tvLightDescribe'");
    target.tvLightDescribe = finder.castView(view, R.id.adapter_edit_scene_light_describe, "field 'tvLightDescribe'");
    view = finder.findRequiredView(source, R.id.adapter_edit_scene_light_describe_detail, "field 'tvLightDescribeDetail'");
    target.tvLightDescribeDetail = finder.castView(view, R.id.adapter_edit_scene_light_describe_detail, "field 'tvLightDescribeDetail'");
  }

  /**
   * Clears all fifteen fields set in bind.
   */
  @Override public void unbind(T target) {
    target.adapterEditSceneLightFlag = null;
    target.adapterEditSceneLightName = null;
    target.ibtOperateRootOpen = null;
    target.txSetLevelClose = null;
    target.acsBarSetLevel = null;
    target.layoutSetLevel = null;
    target.layoutSetGroup = null;
    target.layoutOperateRoot = null;
    target.btnSetClose = null;
    target.btnSetTypeWhite = null;
    target.btnSetEnvironment = null;
    target.btnSetColor = null;
    target.btnSetDynamic = null;
    target.tvLightDescribe = null;
    target.tvLightDescribeDetail = null;
  }
}
