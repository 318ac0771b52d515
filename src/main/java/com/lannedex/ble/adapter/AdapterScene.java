/*
 * Lists scenes as image cards with a name and two buttons, on top of XAdapter's list storage. Rows
 * are recycled through a tagged ViewHolder. isEdit, inherited from XAdapter, decides whether the
 * arrow or the delete button shows. selectId marks one position for a pressed-card background.
 * Both buttons report clicks through XAdapter's innerListener, with the row position attached.
 */
package com.lannedex.ble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeScene;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class AdapterScene extends XAdapter<LeScene> {

    /**
     * Rounds the image corners by the space40 dimension, with no visible border.
     */
    private Transformation transformation = null;
    /**
     * Has the same corner radius as transformation, plus a border that is space2 wide in
     * colorPrimary.
     */
    private Transformation selectTf = null;
    /**
     * Position of the highlighted row; -1 highlights nothing because list positions start at 0.
     */
    private int selectId = -1;

    /**
     * The context is used only to read dimensions and colours for the two transformations and is
     * not kept.
     */
    public AdapterScene(Context context) {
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
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            // Inflating with attachToRoot false gives the row the parent's layout params without
            // adding it to the list; the AdapterView adds it itself.
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_scene, parent, false);
            vh = new ViewHolder(convertView);
            // The tag lets a recycled convertView reuse its holder instead of finding the views
            // again.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LeScene temp = getItem(position);

        vh.adapterSceneTvwName.setText(temp.getSceneName());
        // Edit mode swaps the arrow for the delete button, so exactly one of the two is visible in
        // each row.
        vh.adapterSceneBtnArrow.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        vh.adapterSceneBtnDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // Loads the scene's drawable resource and scales it to the ImageView's measured size with
        // fit before rounding it.
        Picasso.with(parent.getContext())
                .load(temp.getSceneImgResId())
                .fit()
                .transform(transformation)
                .into(vh.adapterSceneIvwContent);

        // The arrow and delete buttons share one callback, so the listener tells them apart by the
        // clicked view v; the final position ties each click to the row it was bound for.
        vh.adapterSceneBtnArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.innerOnClick(v, position);
                }
            }
        });

        vh.adapterSceneBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.innerOnClick(v, position);
                }
            }
        });

        // A recycled row may still carry the highlight from its previous position, so the
        // background is reset before the check below. For example, if selectId is 2 and row 2's
        // view is reused for row 7, row 7 comes back transparent.
        vh.adapterSceneRootContent.setBackgroundColor(Color.TRANSPARENT);

        if (selectId == position) {
            vh.adapterSceneRootContent.setBackgroundResource(R.drawable.card_background_press);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_scene_ivw_content)
        ImageView adapterSceneIvwContent;
        @Bind(R.id.adapter_scene_tvw_name)
        TextView adapterSceneTvwName;
        @Bind(R.id.adapter_scene_btn_arrow)
        ImageButton adapterSceneBtnArrow;
        @Bind(R.id.adapter_scene_btn_delete)
        ImageButton adapterSceneBtnDelete;
        @Bind(R.id.adapter_scene_root_content)
        FrameLayout adapterSceneRootContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
