/*
 * Shows a list of lights, one row per LeBleLight, each with a connected flag, a name, an on/off
 * button and a brightness seek bar, and passes what the user does on a row to that row's item
 * through setLightState and setLightLevel. getRealView inflates a row only once, keeps its
 * ViewHolder in the row's tag, and rebinds the row for each position. On each rebind it replaces
 * both listeners so they act on the item now shown. While the bar is dragged, level calls are
 * throttled by a timestamp kept in the seek bar's own tag, and the start and end of a touch switch
 * the light on or off.
 */
package com.lannedex.ble.adapter;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;

public class AdapterLight extends XAdapter<LeBleLight> {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_light, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final LeBleLight temp = getItem(position);
        vh.adapterLightFlag.setSelected(temp.isContected());
        vh.adapterLightTextName.setText(temp.getName());
        vh.adapterLightCbkSelect.setSelected(temp.isSwitch());

        vh.adapterLightCbkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection before toggling it, so the light gets the new state: tapping
                // a selected (on) button passes false.
                temp.setLightState(!v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });

        // setProgress runs before the new listener is attached, so it reaches the listener left
        // from the previous item; that listener gets fromUser false and sends nothing.
        vh.adapterLightAcsbSeek.setProgress(temp.getLevel());
        vh.adapterLightAcsbSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: a touch at 1000 ms stores 1000. A change at 1100 is skipped, one at
                // 1260 sends and stores 1260, and one at 1400 is skipped. Before any touch the tag
                // is null, so no level is sent.
                if (fromUser){
                    // send the level at most every 250 ms while dragging
                    if (seekBar.getTag() instanceof Long
                            && System.currentTimeMillis() - (Long)seekBar.getTag() >= 250){
                        temp.setLightLevel(progress);
                        seekBar.setTag(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Opens the throttle window; a bar that is not at 0 also switches the light on.
                seekBar.setTag(System.currentTimeMillis());
                if (seekBar.getProgress() > 0){
                    temp.setLightState(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Storing 0L lets the next user change pass the 250 ms check at once. The final
                // position is always sent, so a value dropped by the throttle still arrives, and a
                // level of 0 switches the light off.
                seekBar.setTag(0L);
                temp.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() <= 0){
                    temp.setLightState(false);
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through AdapterLight$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.adapter_light_ibt_select)
        ImageButton adapterLightCbkSelect;
        @Bind(R.id.adapter_light_text_name)
        TextView adapterLightTextName;
        @Bind(R.id.adapter_light_flag)
        ImageView adapterLightFlag;
        @Bind(R.id.adapter_light_acsb_seek)
        AppCompatSeekBar adapterLightAcsbSeek;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
