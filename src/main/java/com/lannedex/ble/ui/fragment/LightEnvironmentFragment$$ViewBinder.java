/*
 * Attaches the environment fragment's grid and add button to views found in the given source, and
 * sends debounced clicks on the add button to addEvironment. bind must run before the fragment
 * touches either field; unbind nulls both fields, while the click listener stays on the button
 * view itself.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;

public class LightEnvironmentFragment$$ViewBinder<T extends LightEnvironmentFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_light_environment_gvw_content, "field 'gvwContent'");
        target.gvwContent = finder.castView(view, R.id.fragment_light_environment_gvw_content, "field 'gvwContent'");
        // findRequiredView fails with this description if the layout lacks the view; the same view
        // then receives the click listener below.
        view = finder.findRequiredView(source, R.id.fragment_light_environment_ibt_add, "field 'btnAdd' and " +
                "method 'addEvironment'");
        target.btnAdd = finder.castView(view, R.id.fragment_light_environment_ibt_add, "field 'btnAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addEvironment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.gvwContent = null;
        target.btnAdd = null;
    }

}
