/*
 * Shows the dynamic effects as image cards with their names, and highlights the card whose
 * position matches the selected id. The constructor builds the image transformations and the card
 * width from resources once. getRealView then loads each item's image through Picasso with the
 * rounded transformation and sizes the label to that width.
 */
package com.lannedex.ble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleDynamic;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 动态adapter
 */

public class AdapterDynamic extends XAdapter<LeBleDynamic> {
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted.
     */
    private int selectId = -1;
    /**
     * Rounded corners of the space40 dimension, with no border.
     */
    private Transformation transformation = null;
    /**
     * The same corners, with a border of space2 width in the primary color.
     */
    private Transformation selectTf = null;
    private int width = 0;

    public AdapterDynamic(Context context){
        transformation = new RoundedTransformationBuilder()
                .borderWidthDp(0)
                .cornerRadiusDp(0)
                .oval(false)
                .cornerRadius(context.getResources().getDimension(R.dimen.space40))
                .borderColor(Color.TRANSPARENT)
                .build();
        selectTf = new RoundedTransformationBuilder()
                .borderWidthDp(context.getResources().getDimension(R.dimen.space2))
                .cornerRadiusDp(0)
                .oval(false)
                .cornerRadius(context.getResources().getDimension(R.dimen.space40))
                .borderColor(context.getResources().getColor(R.color.colorPrimary))
                .build();
        // Width in pixels of the first dynamic image, used so every label is as wide as the card
        // image.
        width = context.getResources().getDrawable(R.drawable.dynamic_1).getIntrinsicWidth();
    }
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_dynamic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        LeBleDynamic temp = getItem(position);
        holder.adapterDynamicTvwName.setText(temp.getNameId());
        holder.adapterDynamicTvwName.setWidth(width);
        Picasso.with(parent.getContext()).load(temp.getImgResId()).transform(transformation).into(holder.adapterDynamicIvwContent);
        // Compared with the row position, so setSelectId expects a position rather than an item
        // id. A new value shows on the next rebind.
        if (selectId == position){
            holder.layout.setBackgroundResource(R.drawable.card_background_press);
        }else {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_dynamic_ivw_content)
        ImageView adapterDynamicIvwContent;
        @Bind(R.id.adapter_dynamic_tvw_name)
        TextView adapterDynamicTvwName;
        @Bind(R.id.adapter_dynamic_layout_root)
        FrameLayout layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
