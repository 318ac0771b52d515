/*
 * Lists stored dynamic modes in a grid and sends the chosen one, with the seek bar's level, to the
 * current light through mLEBleManager. REQUEST_DYNAMEIC_SELECT sets one of two modes: a plain
 * control page, or a picker that edits a passed-in LeSceneInfo and returns it to the calling
 * activity from the completion menu. Clicking a grid item records the selection and sends it at
 * once. Seek bar drags resend it, throttled through the bar's tag to one send per 250 ms, with a
 * final send on release.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterDynamic;
import com.lannedex.ble.bean.LeBleDynamic;
import com.lannedex.ble.bean.LeSceneInfo;

import java.util.List;

public class LightDynamicFragment extends SingleBackFragment
        implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener{
    private AdapterDynamic mAdapter;
    /**
     * Last clicked mode; null until a click, so setMode sends nothing before then.
     */
    private LeBleDynamic dynamic = null;
    /**
     * Scene being edited in picker mode; stays null otherwise.
     */
    private LeSceneInfo leSceneInfo = null;

    public static final String REQUEST_DYNAMEIC_SELECT = "request_dynameic_select";
    public static final String REQUEST_DYNAMEIC_SELECT_EDIT_SCENEINFO = "request_dynameic_select_edit_sceneinfo";
    public static final int TAB_RES_ID = R.string.tab_light_dynamic;
    @Bind(R.id.adapter_light_acsb_seek)
    AppCompatSeekBar adapterLightAcsbSeek;
    @Bind(R.id.fragment_select_dynamic_gv_gridview)
    GridView gridView;
    /**
     * True in picker mode; it controls the completion item and requires leSceneInfo.
     */
    private boolean canSelect;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_dynamic;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        canSelect = getArguments().getBoolean(REQUEST_DYNAMEIC_SELECT);
        if (canSelect) {
            leSceneInfo = (LeSceneInfo) getArguments().getSerializable(REQUEST_DYNAMEIC_SELECT_EDIT_SCENEINFO);
            // Picker mode without a scene has nothing to edit, so the activity is closed and the
            // rest of the view setup is skipped.
            if (leSceneInfo == null) {
                mBaseActivity.finish();
                return;
            }
        }
        // Starts at 255 and is set before the listener is attached, so it causes no send.
        adapterLightAcsbSeek.setProgress(0xff);
        mAdapter = new AdapterDynamic(getContext());
        // Color lights get all dynamics, other lights only the single-color ones, judged by the
        // current light.
        List<LeBleDynamic> leBleDynamics = mLEBleManager.isColorLight() ? dbManager.findDynamics() : dbManager.findSingleColorDynamics();
        mAdapter.reLoad(leBleDynamics);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        adapterLightAcsbSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectId(position);
        mAdapter.notifyDataSetChanged();
        dynamic = mAdapter.getItem(position);
        // Sends the new mode right away with the bar's current level.
        setMode(adapterLightAcsbSeek.getProgress());
    }

    private void setMode(int progress) {
        if (dynamic != null) {
            mLEBleManager.setLightMode(dynamic, progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, and only after onStartTrackingTouch has stored a Long in the tag.
        if (fromUser && seekBar.getTag() instanceof Long) {
            // For example, with a touch at 2000 ms, a change at 2200 is dropped and one at 2300 is
            // sent and restarts the window.
            if (System.currentTimeMillis() - ((Long)seekBar.getTag()) < 250) {
                return;
            }
            setMode(progress);
            seekBar.setTag(System.currentTimeMillis());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.setTag(System.currentTimeMillis());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 0L keeps the tag a Long but outside the window, and the final position is always sent
        // even if the last change was dropped.
        seekBar.setTag(0L);
        setMode(seekBar.getProgress());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (canSelect)
            inflater.inflate(R.menu.complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()){
            case R.id.menu_complete:
                consumed = true;
                // Uses the adapter's selection rather than the dynamic field; when getItem gives
                // null, the item is still consumed but the activity stays open.
                LeBleDynamic dynamic = mAdapter.getItem(mAdapter.getSelectId());
                if (dynamic == null)
                    break;
                Intent i = new Intent();
                // leSceneInfo is non-null here because the item only exists in picker mode, where
                // initView required it; it receives the mode's id, the bar level and the mode
                // itself.
                leSceneInfo.setDynamicId(dynamic.getId());
                leSceneInfo.setDynamicLevel(adapterLightAcsbSeek.getProgress());
                leSceneInfo.setLeDynamic(dynamic);
                i.putExtra(REQUEST_DYNAMEIC_SELECT_EDIT_SCENEINFO, leSceneInfo);
                mBaseActivity.setResult(Activity.RESULT_OK, i);
                mBaseActivity.finish();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
}
