/*
 * Lists the lights of a scene being edited, one row per light, and lets the user pick each light's
 * setting. getRealView rebinds a recycled row from its LeSceneInfo: the lamp icon and the offered
 * buttons depend on whether the light is RGB, and the description lines show the one setting the
 * item holds. Off and level changes are written straight into the item, after which the list and
 * the host fragment's options menu are refreshed. Color, environment and dynamic choices open
 * another page through SingleBackActivity for a result tied to the fragment set with
 * setTagFragment.
 */
package com.lannedex.ble.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.EventColorInfo;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.fragment.LightColorFragment;
import com.lannedex.ble.ui.fragment.LightDynamicFragment;
import com.lannedex.ble.ui.fragment.LightEnvironmentFragment;
import com.lannedex.ble.ui.fragment.SceneEditFragment;
import com.lannedex.ble.utils.LogUtils;

import java.util.Locale;

public class AdapterAddScene extends XAdapter<LeSceneInfo> {

    /**
     * Host fragment used to start the selection pages and refresh the options menu. The null
     * checks below skip that work when no fragment has been set.
     */
    private SceneEditFragment tagFragment;

    public void setTagFragment(SceneEditFragment tagFragment) {
        this.tagFragment = tagFragment;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        // Declared final because the click listeners below capture the holder.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_edit_scene, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured by the listeners, which change this item through clear and the setters.
        final LeSceneInfo temp = getItem(position);
        holder.adapterEditSceneLightFlag.setBackgroundResource(temp.isRgb() ? R.drawable.icon_lamp_color : R.drawable.icon_lamp_green);
        holder.adapterEditSceneLightName.setText(temp.getName());
        // Visibility, selection and text are reset on every bind, so a recycled row keeps nothing
        // from the light it showed before.
        holder.layoutOperateRoot.setVisibility(View.GONE);
        // A white button is offered only for non-RGB lights; environment and color are offered
        // only for RGB lights.
        holder.btnSetTypeWhite.setVisibility(temp.isRgb() ? View.GONE : View.VISIBLE);
        holder.btnSetEnvironment.setVisibility(temp.isRgb() ? View.VISIBLE : View.GONE);
        holder.btnSetColor.setVisibility(temp.isRgb() ? View.VISIBLE : View.GONE);

        holder.layoutSetLevel.setVisibility(View.GONE);
        holder.layoutSetGroup.setVisibility(View.VISIBLE);
        holder.tvLightDescribe.setVisibility(View.VISIBLE);
        holder.tvLightDescribeDetail.setVisibility(View.VISIBLE);

        holder.btnSetColor.setSelected(false);
        holder.btnSetDynamic.setSelected(false);
        holder.btnSetEnvironment.setSelected(false);
        holder.btnSetClose.setSelected(false);
        holder.btnSetTypeWhite.setSelected(false);

        // The settings are checked in this order, and only the first match is described and
        // selected: level without a color, then state, environment, dynamic and color. If none
        // matches, both description lines are hidden.
        if (temp.getLevel() >= 0 && TextUtils.isEmpty(temp.getColor())) {
            holder.tvLightDescribe.setText(String.format(Locale.getDefault(), "%s, ", holder.btnSetTypeWhite.getText().toString()));
            // Level is shown as a percentage of 255 using integer division: level 128 gives 12800
            // / 255 = 50%, and level 255 gives 100%.
            holder.tvLightDescribeDetail.setText(String.format(Locale.getDefault(),"%d%%", temp.getLevel()*100/255));
            holder.btnSetTypeWhite.setSelected(temp.getLevel() >= 0);
        }else if (temp.getState() >= 0){
            // The off setting has no value, so only the kind is shown and the detail line is
            // hidden.
            holder.tvLightDescribe.setText(holder.btnSetClose.getText().toString());
            holder.tvLightDescribeDetail.setVisibility(View.GONE);
            holder.btnSetClose.setSelected(temp.getState() >= 0);
        }else if (temp.getLeEnvironment() != null){
            holder.tvLightDescribe.setText(String.format(Locale.getDefault(), "%s, ", holder.btnSetEnvironment.getText().toString()));
            // Environments that can be deleted carry their own name; the others use a string
            // resource.
            holder.tvLightDescribeDetail.setText(temp.getLeEnvironment().isCanDelete() ? temp.getLeEnvironment().getName()
                    : convertView.getContext().getResources().getString(temp.getLeEnvironment().getNameResId()));
            holder.btnSetEnvironment.setSelected(temp.getEnvironmentId() != -1);
        }else if (temp.getDynamicId() != -1){
            holder.tvLightDescribe.setText(String.format(Locale.getDefault(), "%s, ", holder.btnSetDynamic.getText().toString()));
            holder.tvLightDescribeDetail.setText(convertView.getContext().getResources().getString(temp.getLeDynamic().getNameId()));
            holder.btnSetDynamic.setSelected(temp.getDynamicId() != -1);
        }else if (temp.getColor() != null){
            // The detail line shows the app name in the light's color on a background of the same
            // color, so it reads as a color swatch. Color.parseColor throws
            // IllegalArgumentException when the string is not a color it understands.
            holder.tvLightDescribe.setText(String.format(Locale.getDefault(), "%s,", holder.btnSetColor.getText().toString()));
            holder.tvLightDescribeDetail.setText(R.string.app_name);
            LogUtils.i(temp.getColor());
            holder.tvLightDescribeDetail.setTextColor(Color.parseColor(temp.getColor()));
            holder.tvLightDescribeDetail.setBackgroundColor(Color.parseColor(temp.getColor()));
            holder.btnSetColor.setSelected(temp.getColor()!=null);
        }else {
            holder.tvLightDescribe.setVisibility(View.GONE);
            holder.tvLightDescribeDetail.setVisibility(View.GONE);
        }

        // The open state is kept on the row's open button, so the operation area follows that
        // button's selection.
        holder.layoutOperateRoot.setVisibility(holder.ibtOperateRootOpen.isSelected() ? View.VISIBLE : View.GONE);

        // Tapping anywhere on the row toggles the operation area exactly like the open button.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ibtOperateRootOpen.setSelected(!holder.ibtOperateRootOpen.isSelected());
                holder.layoutOperateRoot.setVisibility(holder.ibtOperateRootOpen.isSelected() ? View.VISIBLE : View.GONE);
            }
        });

        holder.ibtOperateRootOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ibtOperateRootOpen.setSelected(!holder.ibtOperateRootOpen.isSelected());
                holder.layoutOperateRoot.setVisibility(holder.ibtOperateRootOpen.isSelected() ? View.VISIBLE : View.GONE);
            }
        });

        // White swaps the setting group for the level panel; nothing is saved until the panel is
        // closed.
        holder.btnSetTypeWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.layoutSetGroup.setVisibility(View.GONE);
                holder.layoutSetLevel.setVisibility(View.VISIBLE);
            }
        });

        holder.btnSetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the selection. The item is then cleared and given state 1 if the
                // button is now selected, or 0 if not; for example, tapping an unselected off
                // button stores state 1.
                view.setSelected(!view.isSelected());
                temp.clear();
                temp.setState(view.isSelected() ? 1 : 0);
                // Rebinding the list updates this row's description. Invalidating the options menu
                // lets the fragment rebuild it for the new scene state.
                notifyDataSetChanged();
                if (tagFragment != null){
                    tagFragment.getActivity().supportInvalidateOptionsMenu();
                }
            }
        });

        holder.btnSetColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the color page for a result, passing an EventColorInfo built from the
                // light's MAC.
                if (tagFragment != null){
                    EventColorInfo eventColorInfo = new EventColorInfo(temp.getMac());
                    Bundle b = new Bundle();
                    b.putSerializable(LightColorFragment.REQ_RECALL_COLOR_INFO, eventColorInfo);
                    SingleBackActivity.showSimpleBackForResult(tagFragment, SceneEditFragment.RESULTCODE_SELECT_COLOR, SingleBackPage.LIGHT_COLOR, b);
                }
            }
        });
        holder.btnSetEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagFragment != null){
                    // Opens the environment page with its edit flag false and this item attached,
                    // for a result.
                    Bundle b = new Bundle();
                    b.putBoolean(LightEnvironmentFragment.REQUEST_ENVIRONMENT_EDIT, false);
                    b.putSerializable(LightEnvironmentFragment.REQUEST_ENVIRONMENT_EDIT_SCENEINFO, temp);
                    SingleBackActivity.showSimpleBackForResult(tagFragment, SceneEditFragment.RESULTCODE_SELECT_ENVIRONMENT,SingleBackPage.LIGHT_ENVIRONMENT, b);
                }
            }
        });

        holder.btnSetDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dynamic page with its select flag set and this item attached, for a
                // result.
                Bundle b = new Bundle();
                b.putBoolean(LightDynamicFragment.REQUEST_DYNAMEIC_SELECT, true);
                b.putSerializable(LightDynamicFragment.REQUEST_DYNAMEIC_SELECT_EDIT_SCENEINFO, temp);
                SingleBackActivity.showSimpleBackForResult(tagFragment, SceneEditFragment.RESULTCODE_SELECT_DYNAMIC, SingleBackPage.LIGHT_DYNAMIC, b);
            }
        });

        holder.txSetLevelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the level panel brings the setting group back. The level is stored only
                // if the item's change flag is set, which the seek bar listener does; the item is
                // then cleared and given the bar's progress as its level.
                holder.layoutSetGroup.setVisibility(View.VISIBLE);
                holder.layoutSetLevel.setVisibility(View.GONE);
                if (temp.isChange()){
                    temp.clear();
                    temp.setLevel(holder.acsBarSetLevel.getProgress());
                    notifyDataSetChanged();
                    if (tagFragment != null){
                        tagFragment.getActivity().invalidateOptionsMenu();
                    }
                }
            }
        });

        // Any progress change marks the item changed, whether or not it came from the user.
        holder.acsBarSetLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                temp.setChange(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return convertView;
    }

    /**
     * Views of one row, bound by ButterKnife when the holder is created and kept in the row's tag.
     */
    static class ViewHolder {
        @Bind(R.id.adapter_edit_scene_light_flag)
        ImageView adapterEditSceneLightFlag;
        @Bind(R.id.adapter_edit_scene_light_name)
        TextView adapterEditSceneLightName;
        @Bind(R.id.adapter_edit_scene_light_wiget_open)
        ImageButton ibtOperateRootOpen;

        @Bind(R.id.adapter_edit_scene_light_set_btn_recall_group_tv)
        TextView txSetLevelClose;
        @Bind(R.id.adapter_edit_scene_light_set_btn_recall_group_acsb_seek)
        AppCompatSeekBar acsBarSetLevel;
        @Bind(R.id.adapter_edit_scene_light_set_btn_recall_group)
        LinearLayout layoutSetLevel;
        @Bind(R.id.adapter_edit_scene_light_set)
        LinearLayout layoutSetGroup;
        @Bind(R.id.adapter_edit_scene_operate_root)
        LinearLayout layoutOperateRoot;
        @Bind(R.id.adapter_edit_scene_light_set_close)
        TextView btnSetClose;
        @Bind(R.id.adapter_edit_scene_light_set_type_white)
        TextView btnSetTypeWhite;
        @Bind(R.id.adapter_edit_scene_light_set_environment)
        TextView btnSetEnvironment;
        @Bind(R.id.adapter_edit_scene_light_set_color)
        TextView btnSetColor;
        @Bind(R.id.adapter_edit_scene_light_set_dynamic)
        TextView btnSetDynamic;
        @Bind(R.id.adapter_edit_scene_light_describe)
        TextView tvLightDescribe;
        @Bind(R.id.adapter_edit_scene_light_describe_detail)
        TextView tvLightDescribeDetail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
