/*
 * Binds the three views of the light details layout into the fragment's fields: the snack bar
 * text, the tab strip and the pager. bind finds each id in source, casts it to the field's type
 * and assigns it to target, and unbind sets all three back to null. The quoted field names show
 * which binding failed when a view is absent or of another type.
 */
package com.lannedex.ble.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.widgets.NoScrollViewPager;
import com.lannedex.ble.ui.widgets.PagerSlidingTabStrip;

public class LightDetailsFragment$$ViewBinder<T extends LightDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'tvSnackBar'");
    target.tvSnackBar = (TextView) finder.castView(view, R.id.snack_bar, "field 'tvSnackBar'");
    view = finder.findRequiredView(source, R.id.fragment_light_details_psts_tab, "field 'fragmentLightDetailsPstsTab'");
    target.fragmentLightDetailsPstsTab = (PagerSlidingTabStrip) finder.castView(view, R.id.fragment_light_details_psts_tab, "field 'fragmentLightDetailsPstsTab'");
    view = finder.findRequiredView(source, R.id.fragment_light_details_pager, "field 'fragmentLightDetailsPager'");
    target.fragmentLightDetailsPager = (NoScrollViewPager) finder.castView(view, R.id.fragment_light_details_pager, "field 'fragmentLightDetailsPager'");
  }

  @Override public void unbind(T target) {
    target.tvSnackBar = null;
    target.fragmentLightDetailsPstsTab = null;
    target.fragmentLightDetailsPager = null;
  }
}
