/*
 * Lists lights as text rows with a coloured or white circle icon, depending on whether the light
 * is RGB. A MAC-keyed map of checked lights sets each row's selected state. refreshCheck toggles a
 * position's light in that map and redraws. The map can be read out or replaced, so a caller can
 * share its own set of checked lights with the adapter.
 */
package com.lannedex.ble.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;

import java.util.concurrent.ConcurrentHashMap;

public class AdapterTimingLight extends XAdapter<LeBleLight> {

    /**
     * Checked lights keyed by MAC. Each row's selected state is true only while its MAC is a key
     * here.
     */
    private ConcurrentHashMap<String, LeBleLight> checkLight = null;

    public AdapterTimingLight() {
        checkLight = new ConcurrentHashMap<>();
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_timing_light, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LeBleLight temp = getItem(position);
        vh.adapterTimingLightTv.setText(temp.getName());

        // Both drawables are fetched again for every row bound, and only one of them is shown.
        Drawable iconColor = convertView.getContext().getResources().getDrawable(R.drawable.icon_circle_color);
        Drawable iconGreen = convertView.getContext().getResources().getDrawable(R.drawable.icon_circle_white);

        // setCompoundDrawables uses each drawable's bounds as given, so without these bounds the
        // icon would not appear.
        iconColor.setBounds(0, 0, iconColor.getIntrinsicWidth(), iconColor.getIntrinsicHeight());
        iconGreen.setBounds(0, 0, iconGreen.getIntrinsicWidth(), iconGreen.getIntrinsicHeight());

        vh.adapterTimingLightTv.setCompoundDrawables(temp.isRGBLight() ? iconColor : iconGreen, null, null, null);

        // Selection is how a checked row is shown, so the row's look depends on the layout's
        // state-aware resources.
        vh.adapterTimingLightTv.setSelected(checkLight.containsKey(temp.getMac()));
        return convertView;
    }

    /**
     * Toggles the light at this position: it is removed if its MAC is present and added otherwise.
     * An out-of-range position makes getItem return null, and nothing changes.
     */
    public void refreshCheck(int position) {
        LeBleLight leBleLight = getItem(position);
        if (leBleLight != null) {
            if (checkLight.containsKey(leBleLight.getMac())) {
                checkLight.remove(leBleLight.getMac());
            } else {
                checkLight.put(leBleLight.getMac(), leBleLight);
            }
            notifyDataSetChanged();
        }
    }

    public ConcurrentHashMap<String, LeBleLight> getCheckLight() {
        return checkLight;
    }

    /**
     * The adapter uses the given map directly, so later toggles change the caller's map too. A
     * null map would make the next row bind fail at containsKey.
     */
    public void setCheckLight(ConcurrentHashMap<String, LeBleLight> checkLight) {
        this.checkLight = checkLight;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_timing_light_tv)
        TextView adapterTimingLightTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
