/*
 * A list row view that inflates its own layout holding a name, an optional description and an
 * optional version. Visibility flags and the name come from XML attributes read in the
 * three-argument constructor, which the shorter constructors delegate to. initView applies those
 * values once. After that, setVersion and setDescribe change the shown text at run time.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedex.ble.R;

import java.util.Locale;

public class MoreItemWidget extends LinearLayout {

    private TextView tvItemDescribe, tvItemName, tvItemVersion;
    private boolean isShowVersion, isShowDescribe;
    private String updateVersion;
    private String itemName;

    public MoreItemWidget(Context context) {
        this(context, null);
    }

    public MoreItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute and 0 as the default style resource.
        // Unset boolean attributes fall back to false and unset strings to null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreItemWidget, defStyle, 0);
        isShowVersion = typedArray.getBoolean(R.styleable.MoreItemWidget_mi_showVersion, false);
        isShowDescribe = typedArray.getBoolean(R.styleable.MoreItemWidget_mi_showDescribe, false);
        updateVersion = typedArray.getString(R.styleable.MoreItemWidget_mi_showVersion);
        itemName = typedArray.getString(R.styleable.MoreItemWidget_mi_itemName);
        // The TypedArray is handed back here after all reads and must not be used afterwards.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this widget is passed as root, the layout's views become its children and
        // rootview is this LinearLayout itself.
        View rootview = inflater.inflate(R.layout.more_item_widget, this);
        tvItemDescribe = (TextView) rootview.findViewById(R.id.more_item_widget_light_update_describe);
        tvItemDescribe.setVisibility(isShowDescribe ? VISIBLE : GONE);
        tvItemName = (TextView) rootview.findViewById(R.id.more_item_widget_light_name);
        // When mi_itemName is unset, itemName is null and TextView shows empty text.
        tvItemName.setText(itemName);
        tvItemVersion = (TextView) rootview.findViewById(R.id.more_item_widget_light_version);
        // setVersion never changes visibility, so a version set on a row without mi_showVersion
        // stays hidden.
        tvItemVersion.setVisibility(isShowVersion ? VISIBLE : GONE);
    }

    public void setVersion(String version) {
        // Prefixes a V to the value, so "1.2" becomes "V1.2" and null becomes "Vnull".
        tvItemVersion.setText(String.format(Locale.getDefault(), "V%s", version));
    }

    public void setDescribe(String describe) {
        // Null or empty text hides the description. Any other text shows it, whatever
        // mi_showDescribe was set to.
        if (TextUtils.isEmpty(describe)) tvItemDescribe.setVisibility(GONE);
        else {
            tvItemDescribe.setVisibility(VISIBLE);
            tvItemDescribe.setText(describe);
        }
    }
}
