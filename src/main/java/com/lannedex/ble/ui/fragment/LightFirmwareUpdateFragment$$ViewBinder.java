/*
 * Looks up the list view with id xlist in the given source, fails with the field description if it
 * is absent, and stores it in xList; unbind clears that field.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class LightFirmwareUpdateFragment$$ViewBinder<T extends LightFirmwareUpdateFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.xlist, "field 'xList'");
        target.xList = finder.castView(view, R.id.xlist, "field 'xList'");
    }

    @Override
    public void unbind(T target) {
        target.xList = null;
    }

}
