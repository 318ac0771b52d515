/*
 * Persistable lighting preset, kept by xUtils in table LeEnvironment. It holds a name given as
 * text or as a string resource, a level, an ARGB color, an image given as a drawable resource or a
 * photo path, and a deletable flag. getDefauls builds four built-in presets marked not deletable.
 * Other presets come from the remaining constructors and the setters.
 */
package com.lannedex.ble.bean;

import android.content.Context;
import android.graphics.Color;

import com.lannedex.ble.R;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "LeEnvironment")
public class LeEnvironment implements Serializable {

    public static final String COLUMN_BLE_ENVIRONMENT_NAME_ID = "environment_name_id";
    public static final String COLUMN_BLE_ENVIRONMENT_NAME = "environment_name";
    public static final String COLUMN_BLE_ENVIRONMENT_LEVEL = "environment_level";
    public static final String COLUMN_BLE_ENVIRONMENT_COLOR = "environment_color";
    public static final String COLUMN_BLE_ENVIRONMENT_RES_ID = "environment_res_id";
    public static final String COLUMN_BLE_ENVIRONMENT_PHOTO_PATH = "environment_photo_path";
    public static final String COLUMN_BLE_ENVIRONMENT_CAN_DELETE = "environment_can_delete";

    @Id
    private int id;
    @Column(column = COLUMN_BLE_ENVIRONMENT_NAME)
    private String name;
    @Column(column = COLUMN_BLE_ENVIRONMENT_NAME_ID)
    private int nameResId;
    @Column(column = COLUMN_BLE_ENVIRONMENT_LEVEL)
    private int level;
    @Column(column = COLUMN_BLE_ENVIRONMENT_COLOR)
    private int color;
    @Column(column = COLUMN_BLE_ENVIRONMENT_RES_ID)
    private int resId;
    @Column(column = COLUMN_BLE_ENVIRONMENT_PHOTO_PATH)
    private String phothPath;
    /**
     * Stored inverted: 0 means deletable and any other value means not deletable. isCanDelete
     * tests for 0, while getCanDelete returns the raw int.
     */
    @Column(column = COLUMN_BLE_ENVIRONMENT_CAN_DELETE)
    private int canDelete;

    /**
     * Starts deletable (0).
     */
    public LeEnvironment() {
        this.canDelete = 0;
    }

    /**
     * Turns the boolean into the stored flag: true becomes 0 and false becomes 1. So new
     * LeEnvironment(false).isCanDelete() returns false.
     */
    public LeEnvironment(boolean canDelete) {
        this.canDelete = canDelete ? 0 : 1;
    }

    /**
     * canDelete keeps its int default of 0, so a preset made from a name is deletable.
     */
    public LeEnvironment(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getPhothPath() {
        return phothPath;
    }

    public void setPhothPath(String phothPath) {
        this.phothPath = phothPath;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * True only when the stored flag is exactly 0.
     */
    public boolean isCanDelete() {
        return canDelete == 0;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Builds a new list of four presets in fixed order. Each is not deletable, has level 127, a
     * color parsed from a hex string, and name and image resource ids; name and photo path stay
     * null. Color.parseColor turns a six-digit hex string into an int with full alpha, so
     * "#01A0FA" becomes 0xFF01A0FA.
     */
    public static List<LeEnvironment> getDefauls(Context mContext) {
        List<LeEnvironment> leEnvironments = new ArrayList<>();
        LeEnvironment leEnvironment;
        leEnvironment = new LeEnvironment(false);
        leEnvironment.setLevel(127);
        leEnvironment.setColor(Color.parseColor("#01A0FA"));
        leEnvironment.setNameResId(R.string.environment_hdzl);
        leEnvironment.setResId(R.drawable.environment5);
        leEnvironments.add(leEnvironment);
        leEnvironment = new LeEnvironment(false);
        leEnvironment.setLevel(127);
        leEnvironment.setColor(Color.parseColor("#FFA314"));
        leEnvironment.setNameResId(R.string.environment_cylr);
        leEnvironment.setResId(R.drawable.environment4);
        leEnvironments.add(leEnvironment);
        leEnvironment = new LeEnvironment(false);
        leEnvironment.setLevel(127);
        leEnvironment.setColor(Color.parseColor("#B0CF2B"));
        leEnvironment.setNameResId(R.string.environment_lssl);
        leEnvironment.setResId(R.drawable.environment2);
        leEnvironments.add(leEnvironment);
        leEnvironment = new LeEnvironment(false);
        leEnvironment.setLevel(127);
        leEnvironment.setColor(Color.parseColor("#FAB3B7"));
        leEnvironment.setNameResId(R.string.environment_cnhk);
        leEnvironment.setResId(R.drawable.environment1);
        leEnvironments.add(leEnvironment);
        return leEnvironments;
    }
}
