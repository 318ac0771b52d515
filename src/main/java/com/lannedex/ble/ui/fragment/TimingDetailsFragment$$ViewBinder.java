/*
 * Puts the views of the timing-details layout into the fragment's fields and clears them again.
 * bind looks up each view by id through the finder, casts it to the field's type and assigns it.
 * Three of the views, the recall-group text and the brightness and color buttons, also get a click
 * listener that forwards to the fragment's clickView. unbind nulls the same fourteen fields, so it
 * should run only after bind.
 */
package com.lannedex.ble.ui.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannedex.ble.R;
import com.lannedex.ble.ui.widgets.CGridView;

import kankan.wheel.widget.WheelView;

public class TimingDetailsFragment$$ViewBinder<T extends com.lannedex.ble.ui.fragment.TimingDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails when the layout lacks the id. castView
    // then converts the view to the field's declared type. The quoted string names the field so
    // that a failure message can point to it.
    view = finder.findRequiredView(source, R.id.fragment_timing_details_wvw_hour, "field 'wvwHour'");
    target.wvwHour = finder.castView(view, R.id.fragment_timing_details_wvw_hour, "field 'wvwHour'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_wvw_minute, "field 'wvwMinute'");
    target.wvwMinute = finder.castView(view, R.id.fragment_timing_details_wvw_minute, "field 'wvwMinute'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_rgp_take, "field 'timingRgpTake'");
    target.timingRgpTake = finder.castView(view, R.id.fragment_timing_details_rgp_take, "field 'timingRgpTake'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_rgroup_repeat, "field 'timingRgpRepeat'");
    target.timingRgpRepeat = finder.castView(view, R.id.fragment_timing_details_rgroup_repeat, "field 'timingRgpRepeat'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_repeat_once, "field 'rbtnRepeatOnce'");
    target.rbtnRepeatOnce = finder.castView(view, R.id.fragment_timing_details_repeat_once, "field 'rbtnRepeatOnce'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_tv_timing_flag, "field 'timingFlag'");
    target.timingFlag = finder.castView(view, R.id.fragment_timing_details_tv_timing_flag, "field 'timingFlag'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_llayout_change_root, "field 'layoutChangeRoot'");
    target.layoutChangeRoot = finder.castView(view, R.id.fragment_timing_details_llayout_change_root, "field 'layoutChangeRoot'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_gvw, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.fragment_timing_details_gvw, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_set_btn_recall_group, "field 'setBtnRecallGroup'");
    target.setBtnRecallGroup = finder.castView(view, R.id.fragment_timing_details_set_btn_recall_group, "field 'setBtnRecallGroup'");
    view = finder.findRequiredView(source, R.id.fragment_timing_details_set_btn_call_group, "field 'setBtnCallGroup'");
    target.setBtnCallGroup = finder.castView(view, R.id.fragment_timing_details_set_btn_call_group, "field 'setBtnCallGroup'");
    // This view is both stored in a field and wired to clickView, which is why the description
    // string names the field and the method.
    view = finder.findRequiredView(source, R.id.fragment_timing_details_btn_recall_group_tv, "field 'reCallGroupTv' and method 'clickView'");
    target.reCallGroupTv = finder.castView(view, R.id.fragment_timing_details_btn_recall_group_tv, "field 'reCallGroupTv'");
    // ButterKnife's debouncing listener drops a click that arrives right after another one. A
    // quick double tap therefore reaches clickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_timing_details_btn_recall_group_acsb_seek, "field 'seekBarBright'");
    target.seekBarBright = finder.castView(view, R.id.fragment_timing_details_btn_recall_group_acsb_seek, "field 'seekBarBright'");
    // The brightness and color buttons are wired the same way as the recall text, so a single
    // clickView switches on the view id to tell the three apart.
    view = finder.findRequiredView(source, R.id.fragment_timing_details_set_btn_bright, "field 'btnBright' and method 'clickView'");
    target.btnBright = finder.castView(view, R.id.fragment_timing_details_set_btn_bright, "field 'btnBright'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_timing_details_set_btn_color, "field 'btnColor' and method 'clickView'");
    target.btnColor = finder.castView(view, R.id.fragment_timing_details_set_btn_color, "field 'btnColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.wvwHour = null;
    target.wvwMinute = null;
    target.timingRgpTake = null;
    target.timingRgpRepeat = null;
    target.rbtnRepeatOnce = null;
    target.timingFlag = null;
    target.layoutChangeRoot = null;
    target.gridView = null;
    target.setBtnRecallGroup = null;
    target.setBtnCallGroup = null;
    target.reCallGroupTv = null;
    target.seekBarBright = null;
    target.btnBright = null;
    target.btnColor = null;
  }
}
