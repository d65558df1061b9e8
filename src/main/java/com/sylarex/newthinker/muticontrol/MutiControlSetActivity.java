/*
 * Lists the multi-control groups of the current home and edited host, and opens
 * AddMutiControlActivity to add or edit one. The list is requested from the host at start, and the
 * LightMultCtrlGetOk broadcast copies GlobalData.lightMutiCtrlInfos into the adapter. A footer row
 * after the groups opens the screen in add mode. A group row first stores its entry in
 * GlobalData.editLightMultCtrlInfo, then opens the screen with IS_EDIT set. When
 * LightMultCtrlSetOk arrives, the list is fetched again so changes appear.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.LightMultCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiControlSetActivity extends BaseActivity {

    private final static String TAG = "MutiControlSetActivity";
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<LightMultCtrlInfo> adapter;
    /**
     * Local copy of the shared list, refilled on each LightMultCtrlGetOk.
     */
    private List<LightMultCtrlInfo> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_control_set_layout);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LightMultCtrlGetOk");
        filter.addAction("LightMultCtrlSetOk");
        setBroadcastRegister(filter);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new CommonAdapter<LightMultCtrlInfo>(context, R.layout.item_muti_control_layout, datas) {
            @Override
            public void convert(ViewHolder holder, LightMultCtrlInfo info, int position) {
                holder.setText(R.id.name, info.mName);
            }
        };
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置item之间的竖直间距
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(wrapper);
        LayoutInflater inflater = LayoutInflater.from(context);
        View footView = inflater.inflate(R.layout.footer_add_muti_control_layout, recyclerView, false);
        wrapper.addFootView(footView);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int postion) {
                // Position datas.size() is the add footer, since the wrapper places it after every
                // data row.
                if (postion == datas.size()) {
                    startActivity(new Intent(MutiControlSetActivity.this, AddMutiControlActivity.class));
                } else {
                    Intent intent = new Intent(context, AddMutiControlActivity.class);
                    intent.putExtra("IS_EDIT", true);
                    // The chosen group is passed through this shared field rather than the intent;
                    // the edit screen reads it back in initView.
                    GlobalData.editLightMultCtrlInfo = datas.get(postion);
                    startActivity(intent);
                }
            }
        }));
        // The request is sent after the adapter and footer are in place; the rows appear only when
        // the LightMultCtrlGetOk broadcast arrives.
        GlobalData.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "LightMultCtrlGetOk":
                datas.clear();
                datas.addAll(GlobalData.lightMutiCtrlInfos);
                wrapper.notifyDataSetChanged();
                break;
            case "LightMultCtrlSetOk":
                // A save or delete on the child screen only reports success, so the whole list is
                // requested again rather than patched locally.
                GlobalData.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        GlobalData.lightMutiCtrlInfos.clear();
        super.finish();
    }
}
