/*
 * Per-light settings inside a scene, stored in table LeSceneInfo and tied to a scene through
 * sceneId. A light is identified by mac, name and lightType. The settings are level,
 * environmentId, dynamicId, state, dynamicLevel and a color string; each uses -1, or null for
 * color, to mean not set. clear resets all of them to that unset state, and isvalid reports
 * whether any is set. The environment and dynamic objects and the isChange flag are @Transient, so
 * they exist only in memory.
 */
package com.lannedex.ble.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "LeSceneInfo")
public class LeSceneInfo implements Serializable {

    public static final String COLUMN_SCENE_INFO_SCENE_ID = "scene_info_scene_id";
    public static final String COLUMN_SCENE_INFO_MAC = "scene_info_ble_max";
    public static final String COLUMN_SCENE_INFO_LIGHT_NAME = "scene_info_light_name";
    public static final String COLUMN_SCENE_INFO_LIGHT_TYPE = "scene_info_light_type";
    public static final String COLUMN_SCENE_INFO_LIGHT_LEVEL = "scene_info_light_level";
    public static final String COLUMN_SCENE_INFO_ENVIRONMENT_ID =
            "scene_info_environment_id";
    public static final String COLUMN_SCENE_INFO_DYNAMIC_ID = "scene_info_dynamic_id";
    public static final String COLUMN_SCENE_INFO_LIGHT_STATE = "scene_info_light_state";
    public static final String COLUMN_SCENE_INFO_DYNAMIC_LEVEL =
            "scene_info_dynamic_level";
    public static final String COLUMN_SCENE_INFO_LIGHT_COLOR = "scene_info_light_color";


    @Id
    private int id;
    @Column(column = COLUMN_SCENE_INFO_SCENE_ID)
    private int sceneId;
    @Column(column = COLUMN_SCENE_INFO_MAC)
    private String mac;
    @Column(column = COLUMN_SCENE_INFO_LIGHT_NAME)
    private String name;
    @Column(column = COLUMN_SCENE_INFO_LIGHT_TYPE)
    private int lightType;
    @Column(column = COLUMN_SCENE_INFO_LIGHT_LEVEL)
    private int level;
    @Column(column = COLUMN_SCENE_INFO_ENVIRONMENT_ID)
    private int environmentId;
    @Column(column = COLUMN_SCENE_INFO_DYNAMIC_ID)
    private int dynamicId;
    @Column(column = COLUMN_SCENE_INFO_LIGHT_STATE)
    private int state;
    @Column(column = COLUMN_SCENE_INFO_DYNAMIC_LEVEL)
    private int dynamicLevel;
    @Column(column = COLUMN_SCENE_INFO_LIGHT_COLOR)
    private String color;
    /**
     * Not persisted; only environmentId and dynamicId are stored. These objects are therefore null
     * after an entry is loaded, until the caller sets them.
     */
    @Transient
    private LeEnvironment leEnvironment;
    @Transient
    private LeBleDynamic leDynamic;
    @Transient
    private boolean isChange;

    public LeSceneInfo() {
        this(null, null, 0);
    }

    /**
     * Calls clear first so every setting starts unset, then sets the identity fields. The
     * no-argument constructor passes a null mac and name and type 0.
     */
    public LeSceneInfo(String mac, String name, int type) {
        clear();
        this.mac = mac;
        this.name = name;
        this.lightType = type;
        isChange = false;
        level = -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLightType() {
        return lightType;
    }

    public void setLightType(int lightType) {
        this.lightType = lightType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True for lightType 1, 2 or 6; any other value, including the default 0, counts as not RGB.
     */
    public boolean isRgb() {
        return lightType == 1 || lightType == 2 || lightType == 6;
    }

    /**
     * Resets every scene setting to its unset value. It keeps id, sceneId, mac, name and
     * lightType, so the entry stays tied to its light and its scene.
     */
    public void clear() {
        this.color = null;
        this.level = -1;
        this.environmentId = -1;
        this.dynamicId = -1;
        this.state = -1;
        this.isChange = false;
        this.leDynamic = null;
        this.leEnvironment = null;
        this.dynamicLevel = -1;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public LeBleDynamic getLeDynamic() {

        return leDynamic;
    }

    public void setLeDynamic(LeBleDynamic leDynamic) {
        this.leDynamic = leDynamic;
    }

    public LeEnvironment getLeEnvironment() {

        return leEnvironment;
    }

    public void setLeEnvironment(LeEnvironment leEnvironment) {
        this.leEnvironment = leEnvironment;
    }

    public int getDynamicLevel() {
        return dynamicLevel;
    }

    public void setDynamicLevel(int dynamicLevel) {
        this.dynamicLevel = dynamicLevel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * True once any of five things is set: leEnvironment, leDynamic, color, state or level. It
     * checks the transient objects rather than environmentId or dynamicId, and it ignores
     * dynamicLevel. So an entry whose only setting is dynamicId = 3 returns false, while an entry
     * whose only setting is level = 50 returns true.
     */
    public boolean isvalid() {
        return leEnvironment != null || leDynamic != null || color != null
                || state != -1
                || level != -1;
    }
}
