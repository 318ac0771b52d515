/*
 * Shows lights as a checkable list and keeps the selected ones in a map keyed by MAC address.
 * getRealView binds each row through AdapterSearchLight.ViewHolder on the adapter_search_light
 * layout. Tapping the row or its checkbox adds the light to the map or removes it, and the
 * checkbox is then set from the map. Lights added through append2Bottom or reLoad start out
 * selected. getCheckLight hands the map itself to callers.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.ui.widgets.LinkView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterScecnSelectLight extends XAdapter<LeBleLight> {
    /**
     * Selected lights by MAC. ConcurrentHashMap rejects null keys, so a light with a null MAC
     * throws NullPointerException on any lookup or put here.
     */
    private ConcurrentHashMap<String, LeBleLight> checkLight = null;
    public AdapterScecnSelectLight(){
        super();
        checkLight = new ConcurrentHashMap<>();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        final AdapterSearchLight.ViewHolder vh;
        if (convertView == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_search_light, parent, false);
            vh = new AdapterSearchLight.ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (AdapterSearchLight.ViewHolder) convertView.getTag();
        }

        final LeBleLight temp = getItem(position);
        vh.lightName.setText(temp.getName());
        vh.lightIcon.setBackgroundResource(temp.isRGBLight() ? R.drawable.icon_lamp_color : R.drawable.icon_lamp_green);
        vh.lightMac.setText(temp.getMac());
        // The MAC text is filled in but hidden; rows show only the icon and name.
        vh.lightMac.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips membership, then redraws so each checkbox matches the map again.
                if (!checkLight.containsKey(temp.getMac())){
                    checkLight.put(temp.getMac(), temp);
                }else{
                    checkLight.remove(temp.getMac());
                }
                 notifyDataSetChanged();
            }
        });
        // The new listener is attached before setChecked below. On a recycled row, setChecked then
        // fires it for the current light with the map's own value, so it changes nothing. In the
        // other order, the previous item's listener would add or remove the previous light.
        vh.lightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    if (!checkLight.containsKey(temp.getMac())){
                        checkLight.put(temp.getMac(), temp);
                    }
                }else{
                    if (checkLight.containsKey(temp.getMac())){
                        checkLight.remove(temp.getMac());
                    }
                }
            }
        });
        vh.lightCheck.setChecked(checkLight.containsKey(temp.getMac()));
        return convertView;
    }

    @Override
    public void append2Bottom(LeBleLight object) {
        // Marks the light selected before adding it; a light with a MAC already in the map
        // replaces the stored entry.
        checkLight.put(object.getMac(), object);
        super.append2Bottom(object);
    }

    @Override
    public void reLoad(List<LeBleLight> newDatas) {
            // Resets the selection to exactly the new items. A null list leaves it empty, and for
            // lights that share a MAC only the last one is kept.
            checkLight.clear();
            if (newDatas != null){
                for (LeBleLight leBleLight : newDatas){
                    checkLight.put(leBleLight.getMac(), leBleLight);
                }
            }

        super.reLoad(newDatas);
    }

    /**
     * Returns the map itself, not a copy: callers see later taps, and their own changes alter
     * which checkboxes show as checked.
     */
    public Map<String, LeBleLight> getCheckLight() {
        return checkLight;
    }

    /**
     * ButterKnife.bind fills these fields through AdapterScecnSelectLight$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.adapter_search_light_text_name)
        TextView lightName;
        @Bind(R.id.adapter_search_light_flag)
        ImageView lightIcon;
        @Bind(R.id.adapter_search_light_text_mac)
        TextView lightMac;
        @Bind(R.id.adapter_search_light_cbk_select)
        CheckBox lightCheck;
        @Bind(R.id.adapter_search_light_link_view)
        LinkView linkView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
