/*
 * Requests the state records of the sub-device in GlobalData.editHost and shows them when
 * "thinkerSubRecordOk" arrives, reading them from GlobalData.subRecordInfos. The device, its name
 * and the home all come from GlobalData, so they must be set before this screen starts.
 * Pull-to-refresh sends the same request again, and either reply stops the spinner.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SlaveHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;

/**
 * State history of the sub-device GlobalData.editHost in GlobalData.currentHome.
 */
public class SlaveHistoryActivity extends BaseActivity {

    private SlaveHistoryListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubRecordOk");
        filter.addAction("thinkerSubRecordFail");
        // Registered before initView sends the first request, so an early reply is not missed.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.security_title)).setMainTitle(GlobalData.editHost.mName);
        // Another device's records may still be held; the list opens empty until the reply.
        GlobalData.subRecordInfos = new ArrayList<>();
        RecyclerView list = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        // The adapter starts with the empty list just created.
        adapter = new SlaveHistoryListAdapter(context, GlobalData.subRecordInfos);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        refreshLayout.setRefreshing(true);
        loadRecords();
    }

    private void loadRecords() {
        // Asynchronous; the answer arrives as a broadcast handled in onMyReceive.
        GlobalData.soLib.slaveHandle.thinkerSubRecordReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        refreshLayout.setRefreshing(false);
        if ("thinkerSubRecordOk".equals(intent.getAction())) {
            // refreshData gets whatever GlobalData.subRecordInfos holds when the success broadcast
            // is handled.
            adapter.refreshData(GlobalData.subRecordInfos);
        } else {
            // On failure the rows already shown stay as they are.
            ToastUtils.show(context, R.string.text_load_data_failed);
        }
    }
}
