/*
 * Looks up the six views of a timing list row by id and stores each, cast to its field's type, in
 * the holder passed in. These are the flag icon, the on/off label, the description, the time, the
 * delete button and the switch. bind fills the fields from a row view, and unbind nulls them
 * again.
 */
package com.lannedex.ble.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

public class AdapterLeTiming$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterLeTiming.ViewHolder>
  implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id fails with the quoted field name, and a view whose type
   * does not match its field also fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_light_flag, "field 'adapterLightFlag'");
    target.adapterLightFlag = finder.castView(view, R.id.adapter_light_flag, "field 'adapterLightFlag'");
    view = finder.findRequiredView(source, R.id.adapter_timing_tvw_timetype, "field 'adapterTimingTvwTimetype'");
    target.adapterTimingTvwTimetype = finder.castView(view, R.id.adapter_timing_tvw_timetype, "field 'adapterTimingTvwTimetype'");
    view = finder.findRequiredView(source, R.id.adapter_timing_tvw_timimgdes, "field 'timimgDes'");
    target.timimgDes = finder.castView(view, R.id.adapter_timing_tvw_timimgdes, "field 'timimgDes'");
    view = finder.findRequiredView(source, R.id.adapter_timing_tvw_time, "field 'adapterTimingTvwTime'");
    target.adapterTimingTvwTime = finder.castView(view, R.id.adapter_timing_tvw_time, "field 'adapterTimingTvwTime'");
    view = finder.findRequiredView(source, R.id.adapter_timing_ibt_del, "field 'adapterTimingIbtDel'");
    target.adapterTimingIbtDel = finder.castView(view, R.id.adapter_timing_ibt_del, "field 'adapterTimingIbtDel'");
    view = finder.findRequiredView(source, R.id.adapter_timing_cbk_select, "field 'adapterTimingCbkSelect'");
    target.adapterTimingCbkSelect = finder.castView(view, R.id.adapter_timing_cbk_select, "field 'adapterTimingCbkSelect'");
  }

  /**
   * Clears every field bind assigned, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.adapterLightFlag = null;
    target.adapterTimingTvwTimetype = null;
    target.timimgDes = null;
    target.adapterTimingTvwTime = null;
    target.adapterTimingIbtDel = null;
    target.adapterTimingCbkSelect = null;
  }
}
