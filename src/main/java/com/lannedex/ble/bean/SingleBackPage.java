package com.lannedex.ble.bean;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.fragment.EditEnvironmentFragment;
import com.lannedex.ble.ui.fragment.ImageCropFragment;
import com.lannedex.ble.ui.fragment.ImageZoomFragment;
import com.lannedex.ble.ui.fragment.IntroductionsListFragment;
import com.lannedex.ble.ui.fragment.LightColorFragment;
import com.lannedex.ble.ui.fragment.LightDetailsFragment;
import com.lannedex.ble.ui.fragment.LightDynamicFragment;
import com.lannedex.ble.ui.fragment.LightEnvironmentFragment;
import com.lannedex.ble.ui.fragment.LightFirmwareUpdateFragment;
import com.lannedex.ble.ui.fragment.SceneEditFragment;
import com.lannedex.ble.ui.fragment.SceneSelectLightFragment;
import com.lannedex.ble.ui.fragment.SearchFragment;
import com.lannedex.ble.ui.fragment.SelectEnvironmentFragment;
import com.lannedex.ble.ui.fragment.SingleBackFragment;
import com.lannedex.ble.ui.fragment.TimingDetailsFragment;

/**
 * SingleBackActivity 显示的页面：标题和对应的Fragment
 */
public enum SingleBackPage {
    LIGHT_DETAILS(R.string.title_light_details, LightDetailsFragment.class),
    SEARCH(R.string.title_search, SearchFragment.class),
    SELECT_ENVIRONMENT(R.string.title_select_environment, SelectEnvironmentFragment.class),
    EDIT_ENVIRONMENT(R.string.title_edit_environment, EditEnvironmentFragment.class),
    LIGHT_ENVIRONMENT(R.string.title_light_environment, LightEnvironmentFragment.class),
    LIGHT_COLOR(R.string.title_light_color, LightColorFragment.class),
    LIGHT_DYNAMIC(R.string.title_light_dynamic, LightDynamicFragment.class),
    SCENE_SELECT_LIGHT(R.string.title_scene_select_light, SceneSelectLightFragment.class),
    SCENC_EDIT(R.string.title_scene_edit, SceneEditFragment.class),
    TIMING_DETAILS(R.string.title_timing_details, TimingDetailsFragment.class),
    INTRODUCTIONS(R.string.title_introductions, IntroductionsListFragment.class),
    INTRODUCTIONS_DETAILS(R.string.title_introductions_details, ImageZoomFragment.class),
    IMAGE_CROP(R.string.title_image_crop, ImageCropFragment.class),
    FIRMWARE_UPDATE(R.string.title_firmware_update, LightFirmwareUpdateFragment.class);

    private final int title;
    private final Class<? extends SingleBackFragment> clz;

    SingleBackPage(int title, Class<? extends SingleBackFragment> clz) {
        this.title = title;
        this.clz = clz;
    }

    public int getTitle() {
        return title;
    }

    public Class<? extends SingleBackFragment> getClz() {
        return clz;
    }
}
