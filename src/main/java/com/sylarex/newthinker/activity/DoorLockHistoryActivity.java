/*
 * Lists a door lock's history records and refreshes them on demand. initView empties the shared
 * GlobalData.doorlockRecordInfos, binds the adapter to it and asks the library for the records of
 * the editHost device in the current home. The reply arrives as a "DoorLockRecordGetOk" broadcast,
 * which onMyReceive uses to rebind and redraw. Pull-to-refresh sends the same request again.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.DoorLockHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

public class DoorLockHistoryActivity extends BaseActivity {

    private RecyclerView historyList;
    private DoorLockHistoryListAdapter historyListAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slave_history_layout);
        // Registered before initView sends the first request, so the receiver is in place before
        // any reply can be broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(filter);

        initView();

    }

    @Override
    public void initView() {
        // Each visit starts with an empty list, so records from an earlier device are not shown
        // while the reply is pending.
        GlobalData.doorlockRecordInfos = new ArrayList<>();

        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);

        historyListAdapter = new DoorLockHistoryListAdapter(context, GlobalData.doorlockRecordInfos);
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyListAdapter);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner is hidden after a fixed 3000 ms whether or not a reply has arrived;
                // the reply itself does not stop it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("DoorLockRecordGetOk")) {
            // Passes the global list again instead of relying on the one given to the constructor,
            // so a list replaced while the records were filled in is still picked up.
            historyListAdapter.setDatas(GlobalData.doorlockRecordInfos);
            historyListAdapter.notifyDataSetChanged();
        }
    }
}
