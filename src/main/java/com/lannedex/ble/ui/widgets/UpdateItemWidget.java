/*
 * A row view that inflates its own layout with an icon, a name, a version and an update
 * description, and keeps references to those views. All constructors chain into the four-argument
 * one, which reads no attribute values before calling initView. The class offers no setters, so
 * the row shows whatever the layout defines.
 */
package com.lannedex.ble.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedex.ble.R;

@SuppressWarnings("unused")
public class UpdateItemWidget extends LinearLayout {

    private ImageView lightIcon;
    private TextView lightDescribe, lightName, lightVersion;

    public UpdateItemWidget(Context context) {
        this(context, null);
    }

    public UpdateItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument super constructor needs API 21, and the shorter constructors reach it
     * through this chain.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UpdateItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchWidget, defStyleAttr, defStyleRes);
        // The TypedArray is recycled straight after being obtained, so no attribute value is taken
        // from XML.
        attributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this widget as root, the inflated views become its children.
        View rootview = inflater.inflate(R.layout.update_item_widget, this);

        lightIcon = (ImageView) rootview.findViewById(R.id.update_item_widget_light_icon);
        lightDescribe = (TextView) rootview.findViewById(R.id.update_item_widget_light_update_describe);

        lightName = (TextView) rootview.findViewById(R.id.update_item_widget_light_name);
        lightVersion = (TextView) rootview.findViewById(R.id.update_item_widget_light_version);
    }
}
