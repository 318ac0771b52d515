/*
 * Help screen listing operation topics from the operator string array. Tapping a row picks an
 * illustration drawable for that row from one of three arrays, chosen by the language of the app's
 * locale, and opens the INTRODUCTIONS_DETAILS page through SingleBackActivity with that resource
 * id in the arguments.
 */
package com.lannedex.ble.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterAboutList;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;

import java.util.Arrays;
import java.util.Locale;

public class IntroductionsListFragment extends SingleBackFragment implements AdapterView.OnItemClickListener{

    @Bind(R.id.xlist)
    ListView xList;

    private AdapterAboutList mAdaper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_introductions_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mAdaper = new AdapterAboutList();
        // Row texts come from R.array.operator; their order must match the order of the drawable
        // arrays below.
        String[] updateInfos = getResources().getStringArray(R.array.operator);
        mAdaper.reLoad(Arrays.asList(updateInfos));
        xList.setAdapter(mAdaper);

        xList.setOnItemClickListener(this);

    }

    /**
     * Each array has four entries indexed by list position, so a row beyond the fourth has no
     * image.
     */
    private int OPERATOR_DE[] = {R.drawable.operator_add_light_de,R.drawable.operator_birght_control_de,
            R.drawable.operator_scene_de,R.drawable.operator_timing_de};
    private int OPERATOR_ZH[] = {R.drawable.operator_add_light_zh,R.drawable.operator_birght_control_zh,
            R.drawable.operator_scene_zh,R.drawable.operator_timing_zh};
    private int OPERATOR[] = {R.drawable.operator_add_light_en,R.drawable.operator_birght_control_en,
            R.drawable.operator_scene_en,R.drawable.operator_timing_en};
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // German is tested first, then Chinese, by substring match on the language code; any other
        // or null locale uses the English images.
        Locale appLoc = getResources().getConfiguration().locale;

        //当前设备的语言环境，
        int uriImageID= 0;
        if (appLoc != null
                && appLoc.getLanguage().toLowerCase(Locale.getDefault()).contains("de")) {
            uriImageID = OPERATOR_DE[position];


        }else if (appLoc != null
                && appLoc.getLanguage().toLowerCase(Locale.getDefault()).contains("zh")) {
            uriImageID = OPERATOR_ZH[position];
        }else {
            uriImageID = OPERATOR[position];
        }


        Bundle b = new Bundle();
        // The drawable resource id is passed under the ImageZoomFragment key for the details page
        // to read.
        b.putInt(ImageZoomFragment.IMAGE_ZOOM_URL, uriImageID);
        SingleBackActivity.showSimpleBack(getContext(), SingleBackPage.INTRODUCTIONS_DETAILS, b);

    }
}
