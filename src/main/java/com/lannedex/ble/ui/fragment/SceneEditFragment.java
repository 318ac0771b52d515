/*
 * Edits one scene's name and per-light settings and saves it. initView takes the LeScene from the
 * arguments and shows its scene infos through AdapterAddScene. Results for the three request codes
 * below arrive in onActivityResult, which finds the row with the same MAC, replaces its settings
 * and rebuilds the menu. Saving inserts or updates the scene, then finishes the activity with
 * RESULT_OK.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterAddScene;
import com.lannedex.ble.bean.EventColorInfo;
import com.lannedex.ble.bean.LeScene;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.utils.ColorUtils;
import com.lannedex.ble.utils.LogUtils;

import java.util.Iterator;

public class SceneEditFragment extends SingleBackFragment {

	public static final String DATAS_SCENE_EDIT = "datas_scene_edit";
	/**
	 * Request codes matched in onActivityResult; each one picks which extra is read and which
	 * settings of the matching row are replaced.
	 */
	public static final int RESULTCODE_SELECT_COLOR = 0x56;//照明 选择颜色返回的resultcode
	public static final int RESULTCODE_SELECT_DYNAMIC = 0x57;//动态 选择返回的resultcode
	public static final int RESULTCODE_SELECT_ENVIRONMENT = 0x58;//环境 选择返回的resultcode

	@Bind(R.id.xlist)
	ListView listView;
	
	private boolean isCreate = false;

	private LeScene mLEScene;
	private AdapterAddScene mAdapter;

	@Override
	public int getLayoutId() {

		return R.layout.fragment_scene_edit;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mLEScene = (LeScene) getArguments().getSerializable(DATAS_SCENE_EDIT);
		// A missing scene finishes the hosting activity and skips all setup, so mAdapter stays
		// null and no save item appears.
		if (mLEScene == null) {
			mBaseActivity.finish();
		}else {
			// Only the positive button renames; the new name reaches the database only when save
			// is pressed.
			modifyTitle(mLEScene.getSceneName(), R.drawable.icon_edit, true, new ModifyListener() {
				@Override
				public void onModify(String newText, int which) {
					switch (which) {
					case Dialog.BUTTON_POSITIVE:
						mLEScene.setSceneName(newText);
						break;
					default:
						break;
					}
				}
			});
			mAdapter = new AdapterAddScene();
			mAdapter.setTagFragment(this);
			listView.setAdapter(mAdapter);
			mAdapter.append2Bottom(mLEScene.getSceneInfos());
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Each onActivityResult branch invalidates the menu, so this check runs again after a row
		// changes.
		if(checkMenuShow())
			inflater.inflate(R.menu.save, menu);
	}
	
	/**
	 * Returns true as soon as any row reports isvalid(); a null or empty adapter gives false.
	 */
	private boolean checkMenuShow() {
		boolean check = false;
		if(mAdapter != null && !mAdapter.isEmpty()){
			for(LeSceneInfo temp : mAdapter.getDatas()){
				if(temp.isvalid()){
					check = true;
					break;
				}
			}
		}
		
		return check; 
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled;
		switch (item.getItemId()) {
		case R.id.menu_save:
			if(mLEScene != null){
				// Id -1 marks a scene not yet stored, as SceneSelectLightFragment creates it, so
				// it is inserted; any other id updates the stored scene.
				if(mLEScene.getId() == -1){
					dbManager.saveScene(mLEScene);
				}else{
					dbManager.alterScene(mLEScene);
				}
			}
			mBaseActivity.setResult(Activity.RESULT_OK);
			mBaseActivity.finish();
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
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULTCODE_SELECT_COLOR://照明模式
			if (resultCode == Activity.RESULT_OK) {
				
				EventColorInfo recallInfo = (EventColorInfo) data.getSerializableExtra(LightColorFragment.REQ_RECALL_COLOR_INFO);
				
				// Only the first MAC of the returned EventColorInfo is used; a null info or an
				// empty MAC array changes nothing.
				if(recallInfo == null || recallInfo.getMacs().length == 0)
					break;
				String rmac = recallInfo.getMacs()[0];
				// Only the first row with that MAC is updated; clear() drops its earlier settings
				// before the colour string and level are set.
				for(LeSceneInfo temp : mAdapter.getDatas()){
					if(temp.getMac().equals(rmac)){
						temp.clear();
						LogUtils.i(ColorUtils.Color2String(recallInfo.getColor()));
						temp.setColor(ColorUtils.Color2String(recallInfo.getColor()));
						temp.setLevel(recallInfo.getLevel());
						mAdapter.notifyDataSetChanged();
						getActivity().invalidateOptionsMenu();
						break;
					}
				}
			}
			break;
		case RESULTCODE_SELECT_DYNAMIC:
			if (resultCode == Activity.RESULT_OK) {
				LeSceneInfo aSceneInfo = (LeSceneInfo) data.getSerializableExtra(LightDynamicFragment.REQUEST_DYNAMEIC_SELECT_EDIT_SCENEINFO);
				if(aSceneInfo == null)
					break;
				String rmac = aSceneInfo.getMac();
				// The dynamic mode, its id and its level are copied onto the row with the same MAC
				// after that row is cleared.
				for(LeSceneInfo temp : mAdapter.getDatas()){
					if(temp.getMac().equals(rmac)){
						temp.clear();
						temp.setLeDynamic(aSceneInfo.getLeDynamic());
						temp.setDynamicId(aSceneInfo.getDynamicId());
						temp.setDynamicLevel(aSceneInfo.getDynamicLevel());
						mAdapter.notifyDataSetChanged();
						getActivity().invalidateOptionsMenu();
						break;
					}
				}
			}
			break;
		case RESULTCODE_SELECT_ENVIRONMENT:
			if (resultCode == Activity.RESULT_OK) {
				LeSceneInfo aSceneInfo = (LeSceneInfo) data.getSerializableExtra(LightEnvironmentFragment.REQUEST_ENVIRONMENT_EDIT_SCENEINFO);
				if(aSceneInfo == null)
					break;
				String rmac = aSceneInfo.getMac();
				// Environment results copy only the LeEnvironment and its id onto the cleared
				// matching row.
				for(LeSceneInfo temp : mAdapter.getDatas()){
					if(temp.getMac().equals(rmac)){
						temp.clear();
						temp.setLeEnvironment(aSceneInfo.getLeEnvironment());
						temp.setEnvironmentId(aSceneInfo.getEnvironmentId());
						mAdapter.notifyDataSetChanged();
						getActivity().invalidateOptionsMenu();
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
