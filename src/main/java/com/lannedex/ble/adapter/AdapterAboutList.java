/*
 * Shows a list of strings, one per row. Recycled row views are reused together with the holder
 * kept in each view's tag, so the text view lookup runs only when a row is first inflated.
 */
package com.lannedex.ble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterAboutList extends XAdapter<String>{
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // A null convertView has no holder yet, so the row is inflated and given one. A recycled
        // view already carries the holder set as its tag.
        if (convertView==null){
            convertView=getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_introductions_list,parent,false);
             vh=new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh=(ViewHolder) convertView.getTag();
        }
        String temp=getItem(position);
        vh.tvAboutListConext.setText(temp);
        return convertView;
    }
    static class ViewHolder{
        @Bind(R.id.adapter_introductions_list_conext)
        TextView tvAboutListConext;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
