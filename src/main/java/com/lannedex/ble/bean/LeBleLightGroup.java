/*
 * Groups lights of one GroupType, color or white, with an on/off flag and a level for the whole
 * group. A new group starts empty and closed, and addLight appends lights to it.
 */
package com.lannedex.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class LeBleLightGroup {

    public enum GroupType {

        /**
         * 彩色灯泡
         */
        COLOR_LIGHT,

        /**
         * 调光灯泡
         */
        WHITE_LIGHT
    }

    private GroupType groupType;

    private List<LeBleLight> lightList;

    private boolean isClose;

    private int level;

    /**
     * isClose starts true, and level stays 0 until it is set.
     */
    public LeBleLightGroup(GroupType groupType) {
        this.groupType = groupType;
        this.lightList = new ArrayList<>();
        this.isClose = true;
    }

    /**
     * Rebuilds the list if setLightList(null) cleared it. Nothing checks for duplicates, so one
     * light can be added twice.
     */
    public void addLight(LeBleLight light) {
        if (this.lightList == null) {
            this.lightList = new ArrayList<>();
        }
        this.lightList.add(light);
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns the group's own list, so changes made by the caller change the group.
     */
    public List<LeBleLight> getLightList() {
        return lightList;
    }

    public void setLightList(List<LeBleLight> lightList) {
        this.lightList = lightList;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
