/*
 * First step of creating a scene: lists the lights known to mLEBleManager, lets the user check
 * some, and builds a new LeScene from the checked ones. Next opens SceneEditFragment with that
 * scene. When it returns RESULT_OK, this screen also returns RESULT_OK and finishes, so the scene
 * list reloads.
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
import android.widget.TextView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterScecnSelectLight;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeScene;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SceneSelectLightFragment extends SingleBackFragment {
	@Bind(R.id.xlist)
	ListView listView;
	@Bind(R.id.fragemnt_scene_select_light_tip)
	TextView tips;
	private AdapterScecnSelectLight mAdapter;
	private LeScene mLeScene;
	private static final int REQUEST_ADD_SCENE = 0x26;
	/**
	 * Argument key under which SceneFragment passes the proposed scene id.
	 */
	public static final String REQUEST_ADD_SCENE_ID = "request_add_scene_id";
	/**
	 * Candidate scene images; onCreate picks one at random, index 0 to 3.
	 */
	private int[] IMG_RES = {R.drawable.scene1,R.drawable.scene2,R.drawable.scene3,R.drawable.scene4};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_scene_select_light;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getArguments().getInt(REQUEST_ADD_SCENE_ID);
		mLeScene = new LeScene();
		// Id -1 tells SceneEditFragment to insert rather than update the scene when it is saved.
		mLeScene.setId(-1);
		mLeScene.setSceneImgResId(IMG_RES[new Random().nextInt(IMG_RES.length)]);
		mLeScene.setSceneName(getString(R.string.title_add_scene));
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mAdapter = new AdapterScecnSelectLight();
		listView.setAdapter(mAdapter);
		mAdapter.reLoad(mLEBleManager.getLights());
		// A positive dialog button stores the new name on mLeScene, which is carried to the edit
		// screen.
		modifyTitle(R.string.title_add_scene, R.drawable.icon_edit, true, new ModifyListener() {
			
			@Override
			public void onModify(String newText, int which) {
				switch (which) {
					case Dialog.BUTTON_POSITIVE:
						mLeScene.setSceneName(newText);
						break;
					default:
						break;
				}
			}
		});
		// With no lights the tip text is shown and onCreateOptionsMenu omits the next item, so
		// nothing can be chosen.
		if(mAdapter.isEmpty())
			tips.setText(R.string.scene_select_no_lights);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!mAdapter.isEmpty())
			inflater.inflate(R.menu.next, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.menu_next:
			// An empty selection only shows a toast; otherwise each checked light becomes one
			// LeSceneInfo built from its MAC, name and type, replacing any earlier list on
			// mLeScene.
			Map<String, LeBleLight> selectLights = mAdapter.getCheckLight();
			if(selectLights.isEmpty()){
				mBaseActivity.showShortToast(R.string.scene_select_light_is_empty);
			}else{
				List<LeSceneInfo> leSceneInfos = new ArrayList<LeSceneInfo>();
				for (LeBleLight leBleLight : selectLights.values()) {
					LeSceneInfo temp = new LeSceneInfo(leBleLight.getMac(),leBleLight.getName(),leBleLight.getType());
					leSceneInfos.add(temp);
				}
				mLeScene.setSceneInfos(leSceneInfos);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable(SceneEditFragment.DATAS_SCENE_EDIT, mLeScene);
				SingleBackActivity.showSimpleBackForResult(this, REQUEST_ADD_SCENE, SingleBackPage.SCENC_EDIT, bundle);
			}
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_ADD_SCENE:
			// Forwarding RESULT_OK lets SceneFragment reload; if editing was cancelled, this
			// screen stays open with its selection.
			if(resultCode == Activity.RESULT_OK){
				mBaseActivity.setResult(Activity.RESULT_OK);
				mBaseActivity.finish();
			}
			break;
		default:
			break;
		}
	}
}
