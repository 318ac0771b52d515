/*
 * Looks up the four row views of the firmware update list item by id and stores each, cast to its
 * field's type, in the holder passed in. unbind nulls the same fields.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterFirmwareUpdate$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterFirmwareUpdate.ViewHolder>
  implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes ButterKnife fail with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_firmware_update_light_icon, "field 'lightIcon'");
    target.lightIcon = finder.castView(view, R.id.adapter_firmware_update_light_icon, "field 'lightIcon'");
    view = finder.findRequiredView(source, R.id.adapter_firmware_update_light_name, "field 'lightName'");
    target.lightName = finder.castView(view, R.id.adapter_firmware_update_light_name, "field 'lightName'");
    view = finder.findRequiredView(source, R.id.adapter_firmware_update_light_version, "field 'lightVersion'");
    target.lightVersion = finder.castView(view, R.id.adapter_firmware_update_light_version, "field 'lightVersion'");
    view = finder.findRequiredView(source, R.id.update_item_widget_light_update_describe, "field 'lightUpdateDescribe'");
    target.lightUpdateDescribe = finder.castView(view, R.id.update_item_widget_light_update_describe, "field 'lightUpdateDescribe'");
  }

  /**
   * Clears every field set by bind so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.lightIcon = null;
    target.lightName = null;
    target.lightVersion = null;
    target.lightUpdateDescribe = null;
  }
}
