/*
 * Shows stored scenes in a grid and plays one on tap by sending each of its lights' settings
 * through mLEBleManager. The grid is loaded from dbManager.getLeScenes() and reloaded when the add
 * or edit screen returns RESULT_OK. A long press enters edit mode, which changes the title and
 * shows a complete item. The per-item arrow and delete buttons open the editor or remove the
 * scene.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterScene;
import com.lannedex.ble.adapter.XAdapter;
import com.lannedex.ble.bean.LeScene;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

/**
 * 场景
 *
 */
public class SceneFragment extends XFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XAdapter.InnerListener {

	@Bind(R.id.fragment_scene_gvw_content)
	GridView xGridView;
	private AdapterScene mSceneAdapter;
	
	/**
	 * Request codes for the add and edit screens; both lead to the same reload in
	 * onActivityResult.
	 */
	private static final int REQUEST_ADD_SCENE_LIGHT = 0x26;
	private static final int REQ_EDIT_SCENE = 0x27;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rView = inflater.inflate(R.layout.fragment_scene, container, false);
        ButterKnife.bind(this, rView);
        mSceneAdapter = new AdapterScene(getContext());
        mSceneAdapter.setInnerListener(this);
        xGridView.setAdapter(mSceneAdapter);
        xGridView.setOnItemClickListener(this);
        xGridView.setOnItemLongClickListener(this);
        mSceneAdapter.reLoad(dbManager.getLeScenes());
		return rView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSceneAdapter.setSelectId(position);
		mSceneAdapter.notifyDataSetChanged();
		LeScene temp= mSceneAdapter.getItem(position);
		// setCurMac picks the target light before every command, so each LeSceneInfo goes to its
		// own light.
		for (LeSceneInfo sceneInfo : temp.getSceneInfos()) {
			mLEBleManager.setCurMac(sceneInfo.getMac());
			// The first matching branch wins: a level with no colour sets brightness; else a
			// state; else an environment's colour and level; else a dynamic mode when dynamicId is
			// not -1; else a colour string parsed by Color.parseColor.
			if(sceneInfo.getLevel() >= 0 && TextUtils.isEmpty(sceneInfo.getColor())){//照明模式 亮度
				mLEBleManager.setLightLevel(sceneInfo.getLevel());
			}else if(sceneInfo.getState() >= 0){//照明模式 开关状态
				mLEBleManager.setLightState(false);
			}else if(sceneInfo.getLeEnvironment() != null){//环境模式
				mLEBleManager.setLightColor(sceneInfo.getLeEnvironment().getColor());
				mLEBleManager.setLightLevel(sceneInfo.getLeEnvironment().getLevel());
			}else if(sceneInfo.getDynamicId() != -1){//动态模式
				mLEBleManager.setLightMode(sceneInfo.getLeDynamic(), (byte)sceneInfo.getDynamicLevel());
			}else if(sceneInfo.getColor() != null){
				mLEBleManager.setLightColor(Color.parseColor(sceneInfo.getColor()));
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Shows tip 4 as a child dialog whenever the page becomes visible while
			// mAppContext.isTip(4) holds.
			if (mAppContext.isTip(4)) {
		        TipsFragment dialog = TipsFragment.getInstance(4);
		        dialog.show(getChildFragmentManager(), String.valueOf(4));
			}
		}
	}
	
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	// Returning true consumes the long press so onItemClick does not also fire; invalidating
    	// the menu rebuilds it with the complete item.
    	mSceneAdapter.changeEidt(true);
    	mBaseActivity.supportInvalidateOptionsMenu();
        return true;
    }
	
	@OnClick(R.id.fragment_scene_ibt_add)
	void addScene() {
		// The new id is one more than the last scene's id, e.g. a last id of 7 gives 8; an empty
		// grid starts at 0.
		int id = 0;
		if(!mSceneAdapter.isEmpty()){
			id = mSceneAdapter.getItem(mSceneAdapter.getCount() - 1).getId() + 1;
		}
		Bundle b = new Bundle();
		b.putInt(SceneSelectLightFragment.REQUEST_ADD_SCENE_ID, id);
		SingleBackActivity.showSimpleBackForResult(this, REQUEST_ADD_SCENE_LIGHT, SingleBackPage.SCENE_SELECT_LIGHT, b);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(mSceneAdapter.isEdit()){
			inflater.inflate(R.menu.complete, menu);
			// The title changes only when the host is an XFragmentActivity.
			if(getActivity() instanceof XFragmentActivity){
				((XFragmentActivity) getActivity()).tvTitle.setText(R.string.title_delete_scene);
			}
		}else{
			if(getActivity() instanceof XFragmentActivity){
				((XFragmentActivity) getActivity()).tvTitle.setText(R.string.app_name);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled;
		switch (item.getItemId()) {
		case R.id.menu_complete:
			mSceneAdapter.changeEidt(false);
			getActivity().invalidateOptionsMenu();
			isHandled = true;
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both requests reload every scene from the database instead of patching the grid.
		switch (requestCode) {
		case REQUEST_ADD_SCENE_LIGHT:
			if(resultCode == Activity.RESULT_OK){
				mSceneAdapter.reLoad(dbManager.getLeScenes());
				mBaseActivity.supportInvalidateOptionsMenu();
			}
			break;
		case REQ_EDIT_SCENE:
			if(resultCode == Activity.RESULT_OK){
				mSceneAdapter.reLoad(dbManager.getLeScenes());
				mBaseActivity.supportInvalidateOptionsMenu();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void innerOnClick(View v, int position) {
		
		switch (v.getId()) {
		case R.id.adapter_scene_btn_arrow://编辑
			Bundle b = new Bundle();
			// The edit screen saves by id and returns RESULT_OK, which triggers the REQ_EDIT_SCENE
			// reload.
			b.putSerializable(SceneEditFragment.DATAS_SCENE_EDIT, mSceneAdapter.getItem(position));
			SingleBackActivity.showSimpleBackForResult(this, REQ_EDIT_SCENE, SingleBackPage.SCENC_EDIT, b);
			break;
		case R.id.adapter_scene_btn_delete://删除
			// The selection is cleared if it points at the deleted position, and the database row
			// is deleted before the adapter item because getItem(position) is still needed.
			if(mSceneAdapter.getSelectId() == position)
				mSceneAdapter.setSelectId(-1);
			dbManager.deleteScene(mSceneAdapter.getItem(position));
			mSceneAdapter.remove(position);
			// Deleting the last scene leaves edit mode so the complete item disappears.
			if(mSceneAdapter.getCount() < 1){
				mSceneAdapter.changeEidt(false);
				mBaseActivity.supportInvalidateOptionsMenu();
			}
			break;

		default:
			break;
		}
	}
}
