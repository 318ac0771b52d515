/*
 * Lists the merged light timings and lets the user open or add a timing, or switch the list into
 * edit mode. The adapter is filled in onCreateView and reloaded from getTimesAtMerge when the page
 * becomes visible or a search event arrives. Edit mode lives in the adapter. A long press turns it
 * on and invalidates the options menu, after which onCreateOptionsMenu shows the complete item,
 * hides the add button and swaps the title. The complete item or an empty list turns edit mode off
 * again.
 */
package com.lannedex.ble.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterLeTiming;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

/** 灯泡定时列表 */
public class TimeFragment extends XFragment
    implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {
    @Bind(R.id.fragment_time_listview) ListView fragmentTimeListview;
    @Bind(R.id.fragment_time_ibt_add) ImageButton ibtAdd;
    private AdapterLeTiming mAdapterLeTiming;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never called.
        setHasOptionsMenu(true);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);
        ButterKnife.bind(this, view);
        mAdapterLeTiming = new AdapterLeTiming(mLEBleManager);
        fragmentTimeListview.setAdapter(mAdapterLeTiming);
        fragmentTimeListview.setOnItemClickListener(this);
        fragmentTimeListview.setOnItemLongClickListener(this);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skips reloading while mLEBleManager has not been set yet.
        if (isVisibleToUser && mLEBleManager != null) {
            mAdapterLeTiming.reLoad(mLEBleManager.getTimesAtMerge());
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        // The selected timing is passed under NEW_TIMING; the add button passes null under the
        // same key instead.
        b.putSerializable(TimingDetailsFragment.NEW_TIMING, mAdapterLeTiming.getItem(position));
        SingleBackActivity.showSimpleBack(getContext(), SingleBackPage.TIMING_DETAILS, b);
    }

    /** 编辑模式下显示完成菜单并修改标题 */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Edit mode is shown only while there is something to delete; an empty adapter falls back
        // to the normal layout with the add button, even if the edit flag is set.
        if (mAdapterLeTiming.isEdit() && !mAdapterLeTiming.isEmpty()) {
            inflater.inflate(R.menu.complete, menu);
            ibtAdd.setVisibility(View.GONE);
            // The title changes only when the host is an XFragmentActivity, which owns tvTitle.
            if (getActivity() instanceof XFragmentActivity) {
                ((XFragmentActivity) getActivity()).tvTitle.setText(R.string.title_delete_timing);
            }
        } else {
            ibtAdd.setVisibility(View.VISIBLE);
            if (getActivity() instanceof XFragmentActivity) {
                ((XFragmentActivity) getActivity()).tvTitle.setText(R.string.app_name);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case R.id.menu_complete:
                ibtAdd.setVisibility(View.VISIBLE);
                mAdapterLeTiming.changeEidt(false);
                // Invalidating rebuilds the menu, so onCreateOptionsMenu runs again and restores
                // the normal title.
                getActivity().invalidateOptionsMenu();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
        long id) {
        mAdapterLeTiming.changeEidt(true);
        // Returning true consumes the long press, so no item click follows.
        mBaseActivity.supportInvalidateOptionsMenu();
        return true;
    }

    @OnClick(R.id.fragment_time_ibt_add) public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fragment_time_ibt_add:
                // Adding needs at least one light from getLights(true); with none, a toast is
                // shown and no page opens.
                if (mLEBleManager.getLights(true).size() <= 0) {
                    mBaseActivity.showShortToast(R.string.tips_no_light_online);
                    return;
                }
                Bundle b = new Bundle();
                b.putSerializable(TimingDetailsFragment.NEW_TIMING, null);
                SingleBackActivity.showSimpleBack(getContext(), SingleBackPage.TIMING_DETAILS, b);
                break;
        }
    }

    @Override public void EventSearch(EventSearch search) {
        super.EventSearch(search);
        if (mAdapterLeTiming != null && mLEBleManager != null) {
            mAdapterLeTiming.reLoad(mLEBleManager.getTimesAtMerge());
            // When the reload leaves no timings, edit mode is cleared and the menu rebuilt, so the
            // complete item disappears.
            if (mAdapterLeTiming.getCount() == 0) {
                mAdapterLeTiming.changeEidt(false);
                mBaseActivity.supportInvalidateOptionsMenu();
            }
        }
    }
}
