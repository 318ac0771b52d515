/*
 * Finds seven views of the light fragment in the given source and stores them in its fields. It
 * also attaches debounced click listeners to two views: the search button calls onClickView and
 * the group select button calls clickGroupSwitch. Each lookup fails with its description when the
 * view is missing, so the layout must contain all eight ids. unbind nulls the seven fields but
 * leaves the listeners on the views.
 */
package com.lannedex.ble.ui.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.widgets.XExpandableListView;

public class LightFragment$$ViewBinder<T extends LightFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.snack_bar, "field 'tvSnackBar'");
        target.tvSnackBar = finder.castView(view, R.id.snack_bar, "field 'tvSnackBar'");
        view = finder.findRequiredView(source, R.id.fragment_light_ibt_search, "field 'ibtSearch' and method " +
                "'onClickView'");
        target.ibtSearch = finder.castView(view, R.id.fragment_light_ibt_search, "field 'ibtSearch'");
        // The listener passes the clicked view on, so onClickView can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.expandlist, "field 'expandableListView'");
        target.expandableListView = finder.castView(view, R.id.expandlist, "field 'expandableListView'");
        view = finder.findRequiredView(source, R.id.fragment_light_category, "field 'layoutCategory'");
        target.layoutCategory = finder.castView(view, R.id.fragment_light_category, "field 'layoutCategory'");
        view = finder.findRequiredView(source, R.id.fragment_light_search_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.fragment_light_search_empty, "field 'tvEmpty'");
        view = finder.findRequiredView(source, R.id.fragment_light_scrollview_root, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.fragment_light_scrollview_root, "field 'scrollView'");
        // The all-lights seek bar is looked up in the same source as the fragment's other views.
        view = finder.findRequiredView(source, R.id.adapter_light_group_acsb_seek, "field 'ibtAllSeekBar'");
        target.ibtAllSeekBar = finder.castView(view, R.id.adapter_light_group_acsb_seek, "field 'ibtAllSeekBar'");
        // This view is bound only for its click and no field keeps it; clickGroupSwitch receives
        // it as the argument whose selected state it reads and toggles.
        view = finder.findRequiredView(source, R.id.adapter_light_group_ibt_select, "method 'clickGroupSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGroupSwitch(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvSnackBar = null;
        target.ibtSearch = null;
        target.expandableListView = null;
        target.layoutCategory = null;
        target.tvEmpty = null;
        target.scrollView = null;
        target.ibtAllSeekBar = null;
    }

}
