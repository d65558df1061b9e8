/*
 * Lists the edited host's keys in a three-column grid and saves the tapped key as a quick key at
 * position order. The same keyInfos list feeds the adapter and is indexed by the click position,
 * so positions map straight to entries. That entry's mKeyId, cast to byte, is inserted, and then
 * the activity finishes.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomQuickFrg extends BaseFragment {

    private List<KeyInfo> keyInfos;
    private CustomKeyAadapter adapter;
    private RecyclerView btnList;
    private int order;

    public AddCustomQuickFrg(int order) {
        this.order = order;
    }


    public AddCustomQuickFrg() {
    }

    @Override
    public View initView(LayoutInflater paramLayoutInflater) {

        return paramLayoutInflater.inflate(R.layout.custom_remote_btn_layout, null);
    }

    @Override
    protected void initFindViewById(View parent) {

        btnList = (RecyclerView) parent.findViewById(R.id.btn_list);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        adapter = new CustomKeyAadapter(mActivity, R.layout.remote_key_item, keyInfos, false);
        // The first argument, 3, matches the span count of the GridLayoutManager below.
        btnList.addItemDecoration(new SpacesItemDecoration(3, 30, true));
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        btnList.setLayoutManager(manager);
        btnList.setAdapter(adapter);
        btnList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, btnList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // mKeyId is cast to byte, so ids above 127 wrap to negative values.
                DeviceQuickInfo qinfo = new DeviceQuickInfo(0, (byte) order, (byte) keyInfos.get(position).mKeyId);
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.INSERT, qinfo);

                mActivity.finish();
            }
        }));

    }

    @Override
    public void initData() {
    }

    /**
     * Left empty because taps are handled by the item touch listener on the grid, not by view
     * click listeners.
     */
    @Override
    public void onClick(View v) {


    }
}
