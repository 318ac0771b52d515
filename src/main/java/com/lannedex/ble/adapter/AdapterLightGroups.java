/*
 * Shows lights grouped by type in an expandable list: one header row per LeBleLightGroup, and one
 * child row per light in that group's light list. Header rows act on a whole group through the
 * shared LEBleManager. Each header action first picks the group's target with setCurMac and then
 * sends the state or level. When the header seek bar is released, the target is cleared again.
 * Child rows instead call setLightState and setLightLevel on their own LeBleLight. Both kinds of
 * row throttle drag updates to one per 250 ms through a timestamp in the seek bar's tag, and
 * redraw after switching so the seek bars are shown or hidden again.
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

import com.lannedex.ble.LEBleManager;
import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeBleLightGroup;

import java.util.List;

public class AdapterLightGroups extends XExpandAdapter<LeBleLightGroup>{
    /**
     * Receives the group-wide calls from every header row's listeners; it is set once by the
     * constructor.
     */
    private LEBleManager leBleManager;
    public AdapterLightGroups(LEBleManager leBleManager){
        this.leBleManager = leBleManager;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose light list is null counts as having no children, instead of throwing.
        List<LeBleLight> items = datas.get(groupPosition).getLightList();
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public LeBleLightGroup getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public LeBleLight getChild(int groupPosition, int childPosition) {
        List<LeBleLight> items = datas.get(groupPosition).getLightList();
        // Yields null when the list is null; getChildView checks for that before binding.
        return items == null ? null : items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are the positions themselves: group 2 has id 2, and the third child of any group
        // also has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        VHGroup vhGroup;
        if (convertView == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_light_group, parent, false);
            vhGroup = new VHGroup(convertView);
            convertView.setTag(vhGroup);
        }else{
            vhGroup = (VHGroup) convertView.getTag();
        }

        final LeBleLightGroup group = getGroup(groupPosition);
        // Both stay 0 for any group type other than the two cases below. The checks after the
        // switch then leave the row's icon and title untouched.
        int titleNameId = 0, iconFlag = 0;
        switch (group.getGroupType()){
            case COLOR_LIGHT:{
                titleNameId = R.string.light_group_all_colorfull;
                iconFlag = R.drawable.icon_all_lamp_color;
            }
            break;
            case WHITE_LIGHT:{
                titleNameId = R.string.light_group_all_single;
                iconFlag = R.drawable.icon_all_lamp_green;
            }
            break;
        }

        // Generated resource ids are positive, so a value above 0 means one of the cases matched.
        if (iconFlag > 0){
            vhGroup.groupFlag.setBackgroundResource(iconFlag);
        }

        if (titleNameId > 0){
            vhGroup.groupTextName.setText(titleNameId);
        }

        vhGroup.groupAcsbSeek.setProgress(group.getLevel());
        // A closed group hides its seek bar and shows its button unselected; a selected button
        // means on.
        vhGroup.groupAcsbSeek.setVisibility(group.isClose() ? View.GONE : View.VISIBLE);
        vhGroup.groupIbtSelect.setSelected(!group.isClose());
        vhGroup.groupIbtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the view first, then derives the closed flag from the new selection.
                // setCurMac must come before setLightState so the state reaches the full-color or
                // the white target. notifyDataSetChanged then shows or hides the seek bar.
                v.setSelected(!v.isSelected());
                group.setClose(!v.isSelected());
                leBleManager.setCurMac(group.getGroupType() == LeBleLightGroup.GroupType.COLOR_LIGHT ? LEBleManager.LIGHT_COLOR_FULL : LEBleManager.LIGHT_COLOR_WHITE);
                leBleManager.setLightState(!group.isClose());
                notifyDataSetChanged();
            }
        });

        vhGroup.groupAcsbSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The send is throttled, but group.setLevel runs on every user change, so a redraw
                // shows the latest position even when the send was skipped.
                if (fromUser){
                    // send the level at most every 250 ms while dragging
                    if (seekBar.getTag() instanceof Long
                            && System.currentTimeMillis() - (Long)seekBar.getTag() >= 250){
                        leBleManager.setLightLevel(progress);
                        seekBar.setTag(System.currentTimeMillis());
                    }
                    group.setLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Opens the throttle window, points the manager at this group's target, and sends
                // the current level at once, so a press without any drag still sends a level. A
                // level above 0 also switches the group on.
                seekBar.setTag(System.currentTimeMillis());
                leBleManager.setCurMac(group.getGroupType() == LeBleLightGroup.GroupType.COLOR_LIGHT ? LEBleManager.LIGHT_COLOR_FULL : LEBleManager.LIGHT_COLOR_WHITE);
                leBleManager.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() > 0){
                    leBleManager.setLightState(true);
                }
                group.setLevel(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the final position, switches the group off at 0, and saves the level on
                // the group. It then clears the manager's target with setCurMac(null) and redraws.
                seekBar.setTag(0L);
                leBleManager.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() <= 0){
                    leBleManager.setLightState(false);
                }

                group.setLevel(seekBar.getProgress());
                leBleManager.setCurMac(null);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VHChild vhChild;
        if (convertView == null){
            // Child rows reuse the single-light layout adapter_light, with VHChild binding its
            // four ids.
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_light, parent, false);
            vhChild = new VHChild(convertView);
            convertView.setTag(vhChild);
        }else{
            vhChild = (VHChild) convertView.getTag();
        }

        final LeBleLight light= getChild(groupPosition, childPosition);
        // light is null only when the group's list is null; the row is then returned without
        // binding.
        if (light != null){
            String name = light.getName();
            vhChild.lightTextName.setText(name);
            // The icon depends on isRGBLight, the button on isSwitch, and the seek bar's
            // visibility on isOpen.
            vhChild.lightFlag.setBackgroundResource(light.isRGBLight() ? R.drawable.icon_lamp_color : R.drawable.icon_lamp_green);
            vhChild.lightIbtSelect.setSelected(light.isSwitch());
            vhChild.lightIbtSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the new state before toggling the view, then redraws so the seek
                    // bar's visibility is taken again from isOpen.
                    light.setLightState(!v.isSelected());
                    v.setSelected(!v.isSelected());
                    notifyDataSetChanged();
                }
            });
            vhChild.lightAcsbSeek.setVisibility(light.isOpen() ? View.VISIBLE : View.GONE);
            vhChild.lightAcsbSeek.setProgress(light.getLevel());
            vhChild.lightAcsbSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // send the level at most every 250 ms while dragging
                    if (fromUser && seekBar.getTag() instanceof Long
                            && System.currentTimeMillis() - (Long)seekBar.getTag() >= 250){
                        light.setLightLevel(progress);
                        seekBar.setTag(System.currentTimeMillis());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekBar.setTag(System.currentTimeMillis());
                    if (seekBar.getProgress() > 0){
                        light.setLightState(true);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Storing 0L lets the next user change pass the check at once. The final level
                    // is always sent, and 0 switches the light off.
                    seekBar.setTag(0L);
                    light.setLightLevel(seekBar.getProgress());
                    if (seekBar.getProgress() <= 0){
                        light.setLightState(false);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * ButterKnife.bind fills these header views through AdapterLightGroups$VHGroup$$ViewBinder.
     */
    static class VHGroup{
        @Bind(R.id.adapter_light_group_flag)
        ImageView groupFlag;
        @Bind(R.id.adapter_light_group_text_name)
        TextView groupTextName;
        @Bind(R.id.adapter_light_group_acsb_seek)
        AppCompatSeekBar groupAcsbSeek;
        @Bind(R.id.adapter_light_group_ibt_select)
        ImageButton groupIbtSelect;

        VHGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ButterKnife.bind fills these child views through AdapterLightGroups$VHChild$$ViewBinder.
     */
    static class VHChild{
        @Bind(R.id.adapter_light_flag)
        ImageView lightFlag;
        @Bind(R.id.adapter_light_text_name)
        TextView lightTextName;
        @Bind(R.id.adapter_light_acsb_seek)
        AppCompatSeekBar lightAcsbSeek;
        @Bind(R.id.adapter_light_ibt_select)
        ImageButton lightIbtSelect;

        VHChild(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
