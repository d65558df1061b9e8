/*
 * Lists the device's stored remote keys in a three-column grid and saves a tapped key as a scene
 * action. The tapped key's id is converted to an action string and passed to the host activity's
 * saveAction, then the activity finishes with result 12. When the stored list is empty, the
 * fragment asks the device for its keys, and refreshKey reloads the list into the adapter once
 * called.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.KeyInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomRemoteFrg extends BaseFragment {

	private RecyclerView btnList;
	private CustomKeyAadapter adapter;
	private List<KeyInfo> keyInfos;
	private AddRemotekeyActionAty context;

	@Override
	public View initView(LayoutInflater inflater) {
		context = (AddRemotekeyActionAty) mActivity;
		return inflater.inflate(R.layout.custom_remote_btn_layout, null);
	}

	@Override
	protected void initFindViewById(View view) {
		btnList = view.findViewById(R.id.btn_list);
		keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
		adapter = new CustomKeyAadapter(mActivity, R.layout.remote_key_item, keyInfos, false);
		btnList.addItemDecoration(new SpacesItemDecoration(3, 30, true));
		GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
		btnList.setLayoutManager(manager);
		btnList.setAdapter(adapter);
		btnList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, btnList, new OnItemClickListenerImp() {
			@Override
			public void onItemClick(View view, int position) {
				// The key id is narrowed to a byte, so only its low 8 bits are passed.
				String rcCode = GlobalData.soLib.actionHandle.getRCValueString((byte) keyInfos.get(position).mKeyId);
				context.saveAction(rcCode);
				mActivity.setResult(12);
				mActivity.finish();
			}
		}));

		// This request is the only fetch made here; the grid stays empty until refreshKey is
		// called.
		if (keyInfos.size() == 0) {
			GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
		}
	}

	/**
	 * The list is reloaded from the same source and handed to the adapter, so positions used by
	 * the click handler match the new list.
	 */
	public void refreshKey() {
		keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
		adapter.setDatas(keyInfos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {


	}

	@Override
	public void onClick(View v) {

	}
}
