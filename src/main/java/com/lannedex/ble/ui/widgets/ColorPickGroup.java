/*
 * Compound control that lets the user choose a color by dragging on a ColorPicker bitmap or by
 * tapping a ColorLump ring, showing only one of the two at a time. The left and right buttons hide
 * the current entry of groups and show the previous or next one, wrapping around. A color change
 * from either source is stored in color and forwarded to the OnColorPickGroupListener, while
 * setColor only stores a value.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannedex.ble.R;
import com.lannedex.ble.utils.LogUtils;

import java.util.Locale;

public class ColorPickGroup extends LinearLayout implements View.OnClickListener, ColorPicker.ColorPickerListener, ColorLump.OnColorLumpListener{
    private ImageButton btnLeft;
    private ImageButton btnRight;
    private RelativeLayout colorPicker; // 取色器
    private ColorLump colorLump; // 色环

    // 数据
    private int[] groups = null;
    private int which = 0;
    private int space = 0; // 颜色选择框长和触控点长度
    private int color = 0;

    // 事件监听
    private OnColorPickGroupListener listener;

    public interface OnColorPickGroupListener {
        public void onColorListener(int color);
    }

    public ColorPickGroup(@NonNull Context context) {
        super(context);
        initView();
    }

    public ColorPickGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPickGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview = inflater.inflate(R.layout.color_pick_group, this);

        btnLeft = (ImageButton) rootview.findViewById(R.id.color_pick_group_ibt_left);
        btnLeft.setOnClickListener(this);
        btnRight = (ImageButton ) rootview.findViewById(R.id.color_pick_group_ibt_right);
        btnRight.setOnClickListener(this);

        Drawable pick = getResources().getDrawable(R.drawable.icon_pick);
        // The larger side of the pick icon is added as a margin on every side of the picker bitmap
        // in onFinishInflate.
        space = Math.max(pick.getIntrinsicWidth(), pick.getIntrinsicHeight());
        colorPicker = (RelativeLayout) rootview.findViewById(R.id.color_pick_group_color);
        colorLump = (ColorLump) rootview.findViewById(R.id.color_pick_group_lump);
        colorLump.setListener(this);
        // The ring starts hidden so that groups[0], the picker container, is the visible entry,
        // matching which = 0.
        colorLump.setVisibility(View.GONE);
        // which indexes this array, so the order must stay picker container first and ring second.
        groups = new int[]{R.id.color_pick_group_color, R.id.color_pick_group_lump};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_pick_group_ibt_left:
                // Hide the current view, step back with wrap-around, then show the new one; with
                // two entries, both buttons simply toggle between them.
                findViewById(groups[which]).setVisibility(View.GONE);
                which --;
                if (which < 0) which = groups.length - 1;
                findViewById(groups[which]).setVisibility(View.VISIBLE);
                break;
            case R.id.color_pick_group_ibt_right:
                findViewById(groups[which]).setVisibility(View.GONE);
                which ++;
                if (which >= groups.length) which = 0;
                findViewById(groups[which]).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Android calls this only after the group is inflated from XML; the children inflated in
     * initView already exist, so the picker container can be filled here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 加载选色器
        ColorPicker picker = new ColorPicker(getContext());
        picker.setListener(this);
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon_color_picker)).getBitmap();
        // The picker is the bitmap size plus space on each side: a 200px-wide bitmap with space 40
        // gives a 280px-wide view, centered in its container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth() + (space*2), bitmap.getHeight() + (space*2));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        picker.setLayoutParams(params);
        picker.setBitmap(bitmap, true);
        // Clears whatever the container held from the layout, so it holds only the new picker.
        colorPicker.removeAllViews();
        colorPicker.addView(picker);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * The start of a drag does not change color; only move and stop events do.
     */
    @Override
    public void pickerStart(int color) {
    }

    @Override
    public void pickerMove(int color) {
        this.color = color;
        if (listener != null) {
            listener.onColorListener(color);
        }
    }

    @Override
    public void pickerStop(int color) {
        this.color = color;
        if (listener != null) {
            listener.onColorListener(color);
        }
    }

    @Override
    public void onColorLumpClick(int color) {
        this.color = color;
        if (listener != null) {
            LogUtils.i(String.format(Locale.getDefault(), "change color[%d]", color));
            listener.onColorListener(color);
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * This only stores the value: neither child view is updated and the listener is not called, so
     * getColor returns it until the next pick.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setListener(OnColorPickGroupListener listener) {
        this.listener = listener;
    }
}
