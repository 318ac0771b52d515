/*
 * Shows stored lighting environments in a grid in one of two modes, chosen by the boolean argument
 * REQUEST_ENVIRONMENT_EDIT. In edit mode a tap sends the environment's color and level through the
 * BLE manager, and a long press puts the adapter into edit mode. The add, arrow and delete actions
 * then open other pages or change the database. In picker mode the fragment needs a LeSceneInfo
 * argument, hides the add button and returns the tapped environment inside that scene info as the
 * activity result. The list is read from dbManager and reloaded after an add or edit page reports
 * RESULT_OK.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterEnvironment;
import com.lannedex.ble.adapter.XAdapter;
import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;

public class LightEnvironmentFragment extends SingleBackFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, XAdapter.InnerListener {

    public static final String REQUEST_ENVIRONMENT_EDIT = "request_environment_edit";
    public static final String REQUEST_ENVIRONMENT_EDIT_SCENEINFO = "request_environment_sceneinfo";

    /**
     * Request codes for the edit and add pages; onActivityResult handles both the same way.
     */
    private static final int REQ_EDIT_ENVIRONMENT = 152;
    private static final int REQ_ADD_ENVIRONMENT = 153;

    public static final int TAB_RES_ID = R.string.tab_light_environment;

    @Bind(R.id.fragment_light_environment_gvw_content)
    GridView gvwContent;
    @Bind(R.id.fragment_light_environment_ibt_add)
    ImageButton btnAdd;

    private AdapterEnvironment mAdapter;
    private boolean canEdit;

    /**
     * Scene info received in picker mode, filled in and returned by onItemClick; it stays null in
     * edit mode.
     */
    private LeSceneInfo leSceneInfo = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and can show the complete item while editing.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_environment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // getArguments() is used directly, so this fragment must be created with an arguments
        // bundle.
        canEdit = getArguments().getBoolean(REQUEST_ENVIRONMENT_EDIT);
        if(!canEdit) {
            leSceneInfo = (LeSceneInfo) getArguments().getSerializable(REQUEST_ENVIRONMENT_EDIT_SCENEINFO);
            if (leSceneInfo == null) {
                // Without a scene info there is nothing to return, so the hosting activity is
                // closed.
                mBaseActivity.finish();
            }
            btnAdd.setVisibility(View.GONE);
        }
        // The adapter receives the mode flag, and clicks on buttons inside its items come back
        // through innerOnClick.
        mAdapter = new AdapterEnvironment(getContext(),canEdit);
        mAdapter.setInnerListener(this);
        gvwContent.setAdapter(mAdapter);

        gvwContent.setOnItemClickListener(this);
        gvwContent.setOnItemLongClickListener(this);
        mAdapter.append2Bottom(dbManager.getLEEnvironments());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tip is shown only when this page becomes visible and isTip(2) returns true; the null
        // check covers calls made before the app context is set.
        if (isVisibleToUser && mAppContext != null && mAppContext.isTip(2)) {
            TipsFragment fragment = TipsFragment.getInstance(2);
            fragment.show(getChildFragmentManager(), String.valueOf(2));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectId(position);
        mAdapter.notifyDataSetChanged();
        LeEnvironment temp = mAdapter.getItem(position);
        if (!canEdit) {
            if(leSceneInfo != null) {
                Intent intent = new Intent();
                // The scene info is cleared first so that only the new environment id and object
                // are carried back; the activity finishes even when no result was set.
                leSceneInfo.clear();
                leSceneInfo.setEnvironmentId(temp.getId());
                leSceneInfo.setLeEnvironment(temp);
                intent.putExtra(LightEnvironmentFragment.REQUEST_ENVIRONMENT_EDIT_SCENEINFO, leSceneInfo);
                mBaseActivity.setResult(Activity.RESULT_OK, intent);
            }
            mBaseActivity.finish();
        } else {
            // In edit mode a tap applies the environment to the lights: color first, then level.
            mLEBleManager.setLightColor(temp.getColor());
            mLEBleManager.setLightLevel(temp.getLevel());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs again after each supportInvalidateOptionsMenu call, so the complete item and
        // the add button follow the adapter's edit state: editing hides add and shows complete.
        if (mAdapter.isEdit() && canEdit) {
            inflater.inflate(R.menu.complete, menu);
        }
        if (!canEdit) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(mAdapter.isEdit() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.menu_complete:
                // Leaves edit mode and rebuilds the menu, so complete disappears and the add
                // button returns.
                mAdapter.changeEidt(false);
                mBaseActivity.supportInvalidateOptionsMenu();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean b = true;
        // In picker mode, returning false leaves the long press unconsumed and edit mode is never
        // entered.
        if (!canEdit) {
            b = false;
        } else {
            mAdapter.changeEidt(true);
            mBaseActivity.supportInvalidateOptionsMenu();
        }
        return b;
    }

    @OnClick(R.id.fragment_light_environment_ibt_add)
    void addEvironment() {
        SingleBackActivity.showSimpleBackForResult(this, REQ_ADD_ENVIRONMENT, SingleBackPage.SELECT_ENVIRONMENT,
                null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_EDIT_ENVIRONMENT:
            case REQ_ADD_ENVIRONMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the whole list from the database rather than patching the adapter,
                    // so changes saved by the other page appear.
                    mAdapter.reLoad(dbManager.getLEEnvironments());
                }
                break;
        }
    }

    @Override
    public void innerOnClick(View v, int position) {
        switch (v.getId()) {
            case R.id.adapter_environment_btn_arrow:
                Bundle b = new Bundle();
                // The arrow passes the tapped environment to the edit page under
                // EditEnvironmentFragment's key.
                b.putSerializable(EditEnvironmentFragment.ARGU_TAG_ENVIRONMENT, mAdapter.getItem(position));
                SingleBackActivity.showSimpleBackForResult(this, REQ_EDIT_ENVIRONMENT, SingleBackPage
                        .EDIT_ENVIRONMENT, b);
                break;
            case R.id.adapter_environment_btn_delete:
                // The row is deleted from the database before it is removed from the adapter,
                // because the item is read from the adapter by position.
                dbManager.deleteEnvironment(mAdapter.getItem(position));
                mAdapter.remove(position);
                // Once the last item is gone there is nothing left to edit, so edit mode is turned
                // off and the menu is rebuilt.
                if (mAdapter.getCount() < 1) {
                    mAdapter.changeEidt(false);
                    mBaseActivity.supportInvalidateOptionsMenu();
                }
                break;
        }
    }

}
