/*
 * Lists one kind of door lock password and hands nearly all the work to an AuthorizenHelper chosen
 * from the "passType" byte extra. A value of 0 selects the app-password helper, 1 the
 * authorization helper, and any other value the physical-password helper. The activity passes the
 * toolbar, list decoration, adapter, row clicks and broadcasts to that helper. It asks the helper
 * to load data at start and on pull-to-refresh, and calls its cleanup in finish.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.doorlock.helper.AppPasswordHelper;
import com.sylarex.newthinker.slave.doorlock.helper.AuthorizePasswordHelper;
import com.sylarex.newthinker.slave.doorlock.helper.PhysicsPasswordHelper;
import com.sylarex.newthinker.slave.doorlock.interfaces.AuthorizenHelper;
import com.sylarex.newthinker.view.CommonToolbar;

public class DoorLockMemeberListAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AuthorizenHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        CommonToolbar tool = (CommonToolbar) findViewById(R.id.title);
        ViewStub stub = (ViewStub) findViewById(R.id.ws_ll_pass_tip);
        // The tip stub is inflated for every password kind, before the helper is chosen.
        stub.inflate();
        // A missing extra defaults to 0, so the app-password helper is used.
        switch (this.getIntent().getByteExtra("passType", (byte) 0)) {
            case 0:
                helper = new AppPasswordHelper(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case 1:
                helper = new AuthorizePasswordHelper(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                helper = new PhysicsPasswordHelper(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
        }
        // The helper must exist before these calls, because the title, decoration, adapter and
        // click handling all come from it.
        helper.setTitle(tool);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        helper.setDecoration(recyclerView);
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        helper.OnItemClick(position);
                    }

                }));
        refreshLayout.setOnRefreshListener(this);
        helper.freshData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every delivered broadcast is forwarded unfiltered, and the helper decides which actions
        // it handles.
        helper.onMyReceiver(intent);
    }

    @Override
    public void finish() {
        // The helper's cleanup runs before super.finish, while the activity is still alive.
        helper.onDestory();
        super.finish();
    }

    @Override
    public void onRefresh() {
        helper.freshData();
        // The spinner is hidden after a fixed 3 seconds, independent of when the helper's data
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);

    }

}
