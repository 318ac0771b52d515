/*
 * Builds rows for a list of drawable resource ids, loading each id into the row's image view with
 * Picasso. The row's holder is kept in the view tag so recycled rows skip the view lookup.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.squareup.picasso.Picasso;

public class AdapterImage extends XAdapter<Integer> {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.adapter_image, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each item is a resource id, so it is unboxed here and handed straight to Picasso's load.
        int resId = getItem(position);
        Picasso.with(parent.getContext()).load(resId).into(vh.adapterImageContent);
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.adapter_image_content)
        ImageView adapterImageContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
