/*
 * Shows a list of light timings and sends changes to the lights through the manager passed to the
 * constructor. Each row shows an on/off icon and label, the time, a description of the target
 * lights and the repeat setting, plus a delete button in edit mode or a switch outside it.
 * Deleting or toggling sets the timing's command type and then calls deleteTiming or alterTiming
 * on the light for each MAC in the timing's list.
 */
package com.lannedex.ble.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.LEBleManager;
import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeTiming;

import java.util.Locale;

public class AdapterLeTiming extends XAdapter<LeTiming> {
    /**
     * Used only inside the click and switch handlers, to look up each target light by MAC.
     */
    private LEBleManager manager;

    public AdapterLeTiming(LEBleManager manager) {
        this.manager = manager;
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.adapter_timing, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        final LeTiming temp = getItem(position);
        // The icon and label both follow isBright: true shows the light-on icon and text, false
        // the light-off ones.
        vh.adapterLightFlag.setBackgroundResource(temp.isBright() ? R.drawable.icon_timing_on
                : R.drawable.icon_timing_off);
        vh.adapterTimingTvwTimetype.setText(temp.isBright() ? R.string.light_on : R.string.light_off);
        vh.adapterTimingTvwTime.setText(temp.getTime());

        // A repeat value of 1 selects the repeat string; any other value selects the no-repeat
        // string.
        String repeat = convertView.getContext().getResources().getString(temp.getRepeat() == 1 ? R.string.timing_repeat : R.string.timing_no_repeat);
        // The count is the number of MACs in the timing, so three lights with repeat give "3",
        // then the timing_count string, then ", " and the repeat string.
        vh.timimgDes.setText(String.format(Locale.getDefault(), "%d%s, %s", temp.getLightMacs().size(), convertView.getContext().getResources().getString(R.string.timing_count), repeat));


        // Edit mode shows the delete button and hides the switch (see the line below); outside
        // edit mode it is the other way round.
        vh.adapterTimingIbtDel.setVisibility(isEdit() ? View.VISIBLE : View.GONE);
        vh.adapterTimingIbtDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command type is set to DELETE's ordinal before the loop, so every light gets
                // the timing with the same command.
                temp.setCmdtype((byte) LeTiming.TimingOperator.DELETE.ordinal());
                for (String mac : temp.getLightMacs()) {
                    AdapterLeTiming.this.manager.getLight(mac).deleteTiming(temp);
                }
            }
        });

        vh.adapterTimingCbkSelect.setVisibility(isEdit() ? View.GONE : View.VISIBLE);
        // a recycled row still holds the previous item's listener
        vh.adapterTimingCbkSelect.setOnCheckedChangeListener(null);
        // State 1 means checked and any other value unchecked. No listener is attached at this
        // point, so this does not send anything to the lights.
        vh.adapterTimingCbkSelect.setChecked(temp.getState() == 1);
        vh.adapterTimingCbkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the new state and the MODIFY command on the timing first, so each
                // alterTiming call in the loop gets the updated values.
                temp.setState((byte) (isChecked ? 1 : 0));
                temp.setCmdtype((byte) LeTiming.TimingOperator.MODIFY.ordinal());
               for(String mac : temp.getLightMacs()){
                   AdapterLeTiming.this.manager.getLight(mac).alterTiming(temp);
               }

            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_light_flag)
        ImageView adapterLightFlag;
        @Bind(R.id.adapter_timing_tvw_timetype)
        TextView adapterTimingTvwTimetype;
        @Bind(R.id.adapter_timing_tvw_timimgdes)
        TextView timimgDes;
        @Bind(R.id.adapter_timing_tvw_time)
        TextView adapterTimingTvwTime;
        @Bind(R.id.adapter_timing_ibt_del)
        ImageButton adapterTimingIbtDel;
        @Bind(R.id.adapter_timing_cbk_select)
        SwitchCompat adapterTimingCbkSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
