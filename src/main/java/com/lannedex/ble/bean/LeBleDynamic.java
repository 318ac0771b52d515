/*
 * Persistable light-effect entry, kept by the xUtils database in table LeDynamic with one column
 * per field plus the @Id key. Each entry pairs a drawable and a string resource with a speed
 * value, a mode value and a color type of TYPE_COLOR_SINGLE or TYPE_COLOR_MULT. getDefauls builds
 * the fixed list of eight built-in entries. Speed and mode arrive as bytes and are widened into
 * int fields, so the stored values are sign-extended.
 */
package com.lannedex.ble.bean;

import com.lannedex.ble.R;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "LeDynamic")
public class LeBleDynamic implements Serializable {
    public static final String COLUMN_DYNAMIC_IMG_ID = "dynamic_img_id";
    public static final String COLUMN_DYNAMIC_NAME_ID = "dynamic_name_id";
    public static final String COLUMN_DYNAMIC_SPEED = "dynamic_speed";
    public static final String COLUMN_DYNAMIC_MODE = "dynamic_mode";
    public static final String COLUMN_DYNAMIC_TYPE = "dynamic_type";
    public static final int TYPE_COLOR_SINGLE = 0;
    public static final int TYPE_COLOR_MULT = 1;

    /**
     * Both constructors leave this at 0; only setId or the database layer changes it.
     */
    @Id
    private int id;
    @Column(column = COLUMN_DYNAMIC_IMG_ID)
    private int imgResId;
    @Column(column = COLUMN_DYNAMIC_NAME_ID)
    private int nameId;
    @Column(column = COLUMN_DYNAMIC_SPEED)
    private int speed;
    @Column(column = COLUMN_DYNAMIC_MODE)
    private int mode;
    @Column(column = COLUMN_DYNAMIC_TYPE)
    private int type;

    /**
     * The byte parameters are widened with sign extension, so (byte) 0xFF is stored as -1 and
     * (byte) 0x83 as -125. getSpeed and getMode return these signed values, not 255 or 131.
     */
    public LeBleDynamic(int imgResId, int nameId, byte speed, byte mode, int type) {
        this.imgResId = imgResId;
        this.nameId = nameId;
        this.speed = speed;
        this.mode = mode;
        this.type = type;
    }

    /**
     * Leaves every field at 0 for the setters to fill.
     */
    public LeBleDynamic() {
        this(0, 0, (byte) 0, (byte) 0, 0);
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns a new list on each call with eight entries, dynamic_1 to dynamic_8, in order. The
     * entries come in pairs that share a mode byte: 0x83, then 0x82, then 0x81, then 0x84. In each
     * pair one entry has speed 0xFF, stored as -1, and the other has speed 0x00. The first pair is
     * TYPE_COLOR_SINGLE and the other six are TYPE_COLOR_MULT. None of them has an id set.
     */
    public static List<LeBleDynamic> getDefauls() {
        List<LeBleDynamic> dynamics = new ArrayList<>();
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_1,
                R.string.dynamic_1,
                (byte) 0xFF,
                (byte) 0x83,
                TYPE_COLOR_SINGLE)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_2,
                R.string.dynamic_2,
                (byte) 0x00,
                (byte) 0x83,
                TYPE_COLOR_SINGLE)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_3,
                R.string.dynamic_3,
                (byte) 0xFF,
                (byte) 0x82,
                TYPE_COLOR_MULT)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_4,
                R.string.dynamic_4,
                (byte) 0x00,
                (byte) 0x82,
                TYPE_COLOR_MULT)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_5,
                R.string.dynamic_5,
                (byte) 0xFF,
                (byte) 0x81,
                TYPE_COLOR_MULT)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_6,
                R.string.dynamic_6,
                (byte) 0x00,
                (byte) 0x81,
                TYPE_COLOR_MULT)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_7,
                R.string.dynamic_7,
                (byte) 0xFF,
                (byte) 0x84,
                TYPE_COLOR_MULT)
        );
        dynamics.add(new LeBleDynamic(
                R.drawable.dynamic_8,
                R.string.dynamic_8,
                (byte) 0x00,
                (byte) 0x84,
                TYPE_COLOR_MULT)
        );
        return dynamics;
    }

}
