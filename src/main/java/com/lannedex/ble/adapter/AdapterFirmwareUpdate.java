/*
 * Builds rows for a list of lights on a firmware update screen, showing an icon, the light's name,
 * and either a version label or a status message. Rows are recycled through a ViewHolder kept in
 * the view tag, so each bind sets the visibility of both the version and the message views.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;

import java.util.Locale;

public class AdapterFirmwareUpdate extends XAdapter<LeBleLight> {
    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.adapter_firmware_update, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LeBleLight temp = getItem(position);

        // RGB lights get the colour lamp icon and all others the green one.
        vh.lightIcon.setBackgroundResource(temp.isRGBLight() ? R.drawable.icon_lamp_color : R.drawable.icon_lamp_green);

        vh.lightName.setText(temp.getName());


        // A version of 0 shows the not-supported message. Otherwise isUpdate(4) decides between
        // showing the version number and showing the newest-version message.
        if (temp.getVersion() == 0) {
            vh.lightUpdateDescribe.setVisibility(View.VISIBLE);
            vh.lightUpdateDescribe.setText(R.string.firmware_nonsupport);
            // Selected is true here and false in the newest-version case, so a recycled row never
            // keeps the other state.
            vh.lightUpdateDescribe.setSelected(true);
            vh.lightVersion.setVisibility(View.GONE);
        } else {
            if (temp.isUpdate(4)) {
                vh.lightVersion.setVisibility(View.VISIBLE);
                vh.lightUpdateDescribe.setVisibility(View.GONE);
                // Formats with the default locale, so a version of 12 becomes "V12".
                vh.lightVersion.setText(String.format(Locale.getDefault(), "V%s", temp.getVersion()));
            } else {
                vh.lightUpdateDescribe.setVisibility(View.VISIBLE);
                vh.lightUpdateDescribe.setText(R.string.firmware_newest_version);
                vh.lightUpdateDescribe.setSelected(false);
                vh.lightVersion.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_firmware_update_light_icon)
        ImageView lightIcon;
        @Bind(R.id.adapter_firmware_update_light_name)
        TextView lightName;
        @Bind(R.id.adapter_firmware_update_light_version)
        TextView lightVersion;
        @Bind(R.id.update_item_widget_light_update_describe)
        TextView lightUpdateDescribe;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
