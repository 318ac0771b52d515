/*
 * Builds rows for a list of environments, each showing a rounded picture, a name, an arrow button
 * and a delete button. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * call to getRealView resets the image, visibility, click listeners and background for the current
 * item. Button clicks go to the inner listener with the row position. The caller picks one
 * highlighted row with setSelectId, which takes effect the next time rows are drawn.
 */
package com.lannedex.ble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeEnvironment;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class AdapterEnvironment extends XAdapter<LeEnvironment> {
    /**
     * When false, both buttons stay hidden on every row, whatever the item or edit mode.
     */
    private boolean canDelete;
    private Transformation transformation = null;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelectId is called.
     */
    private int selectId = -1;
    private Transformation selectTf = null;

    public AdapterEnvironment(Context context, boolean canDelete) {
        this.canDelete = canDelete;
        // Rounds the corners by the space40 dimension with a transparent border; every row picture
        // is drawn with this transformation.
        transformation = new RoundedTransformationBuilder()
                .borderWidthDp(0)
                .cornerRadiusDp(0)
                .oval(false)
                .cornerRadius(context.getResources().getDimension(R.dimen.space40))
                .borderColor(Color.TRANSPARENT)
                .build();

        // Same corner radius as transformation, plus a border in the primary colour whose width
        // comes from the space2 dimension.
        selectTf = new RoundedTransformationBuilder()
                .borderWidthDp(context.getResources().getDimension(R.dimen.space2))
                .cornerRadiusDp(0)
                .oval(false)
                .cornerRadius(context.getResources().getDimension(R.dimen.space40))
                .borderColor(context.getResources().getColor(R.color.colorPrimary))
                .build();
    }

    @Override
    protected View getRealView(final int position, View convertView,
                               ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when there is no view to recycle; otherwise its holder is
        // taken back from the tag set here.
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.adapter_environment, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        LeEnvironment temp = getItem(position);
        String photoPath = temp.getPhothPath();
        // Picture source: a non-empty path to an existing file loads that file, a non-empty path
        // to a missing file falls back to environment1, and an empty path loads the item's
        // resource id.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                Picasso.with(parent.getContext()).load(new File(photoPath)).fit().transform(transformation).into(vh.adapterEnvironmentIvwContent);
            } else {
                Picasso.with(parent.getContext()).load(R.drawable.environment1).fit().transform(transformation).into(vh.adapterEnvironmentIvwContent);
            }
        } else {
            Picasso.with(parent.getContext()).load(temp.getResId()).fit().transform(transformation).into(vh.adapterEnvironmentIvwContent);
        }

        // Deletable items show their stored name; the others show the string resource from
        // getNameResId.
        vh.adapterEnvironmentTvwName.setText(temp.isCanDelete() ? temp.getName() : convertView.getContext().getResources().getString(temp.getNameResId()));
        // Visibility: when the adapter allows deletion, the arrow shows outside edit mode, and the
        // delete button shows in edit mode only for deletable items. Without deletion both are
        // hidden.
        if (canDelete) {
            if (temp.isCanDelete()) {
                vh.adapterEnvironmentBtnArrow.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                vh.adapterEnvironmentBtnDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            } else {
                vh.adapterEnvironmentBtnArrow.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                vh.adapterEnvironmentBtnDelete.setVisibility(View.GONE);
            }
        } else {
            vh.adapterEnvironmentBtnArrow.setVisibility(View.GONE);
            vh.adapterEnvironmentBtnDelete.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so a recycled row reports its current position, not
        // the one it was first created for.
        vh.adapterEnvironmentBtnArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.innerOnClick(v, position);
                }
            }
        });
        vh.adapterEnvironmentBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.innerOnClick(v, position);
                }
            }
        });
        // Cleared first because a recycled row may still carry the pressed background of an
        // earlier highlighted position.
        vh.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        if (selectId == position) {
            vh.rootLayout.setBackgroundResource(R.drawable.card_background_press);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.adapter_environment_root)
        FrameLayout rootLayout;
        @Bind(R.id.adapter_environment_tvw_name)
        TextView adapterEnvironmentTvwName;
        @Bind(R.id.adapter_environment_ivw_content)
        ImageView adapterEnvironmentIvwContent;
        @Bind(R.id.adapter_environment_btn_arrow)
        ImageButton adapterEnvironmentBtnArrow;
        @Bind(R.id.adapter_environment_btn_delete)
        ImageButton adapterEnvironmentBtnDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

}
