/*
 * Shows up to RECORD_COUNT event records of the current home. It sends a request through the
 * native home handle and waits for one of two broadcasts. On success it copies
 * GlobalData.homeRecordInfos into its own list. Pull-to-refresh repeats the same request; the
 * spinner is turned on at the first load and cleared on either reply.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gl.RecordInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The current home's event records; the Home tab shows only the newest three of them.
 */
public class RecordActivity extends BaseActivity {

    /**
     * Upper bound on records asked for per load.
     */
    private static final int RECORD_COUNT = 50;
    /**
     * The activity keeps its own copy, so later changes to GlobalData.homeRecordInfos do not reach
     * the rows until the next success broadcast.
     */
    private List<RecordInfo> records = new ArrayList<RecordInfo>();
    private CommonAdapter<RecordInfo> adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeRecordGetOk");
        filter.addAction("homeRecordGetFail");
        // Registered before initView, which sends the first request, so an early reply is not
        // missed.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.security_title)).setMainTitle(R.string.text_histroy_record);
        RecyclerView list = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        adapter = new CommonAdapter<RecordInfo>(context, R.layout.item_history_msg, records) {
            @Override
            public void convert(ViewHolder holder, RecordInfo item, int position) {
                // mTime is in seconds and is turned into a string because that is what TimeUtils
                // takes.
                holder.setText(R.id.text_msg_time, TimeUtils.formatTimeFromSeconds(String.valueOf(item.mTime), false));
                holder.setText(R.id.text_msg_content, item.mMessage);
            }
        };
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
        // Asynchronous; the answer arrives as a "homeRecordGetOk" or "homeRecordGetFail" broadcast
        // in onMyReceive.
        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, RECORD_COUNT);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Either reply ends the spinner, including one to a pull-to-refresh.
        refreshLayout.setRefreshing(false);
        if ("homeRecordGetOk".equals(intent.getAction())) {
            // Cleared before the null check, so a success with no global data shows an empty list.
            records.clear();
            if (GlobalData.homeRecordInfos != null) {
                records.addAll(GlobalData.homeRecordInfos);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Only "homeRecordGetFail" reaches here, because the filter holds just two actions;
            // the rows from the last success stay.
            ToastUtils.show(context, R.string.text_load_data_failed);
        }
    }
}
