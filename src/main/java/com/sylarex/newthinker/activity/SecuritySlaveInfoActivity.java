/*
 * Shows a slave-info screen whose record row opens SlaveHistoryActivity and whose pull-to-refresh
 * gesture only runs a spinner.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class SecuritySlaveInfoActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_slave_info_aty);
        initView();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        findViewById(R.id.rl_record).setOnClickListener(this);
        // The refresh loads nothing. It only hides the spinner again 3000 ms later through the
        // base handler.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * The screen takes no action on any broadcast.
     */
    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_record:
                startActivity(new Intent(SecuritySlaveInfoActivity.this, SlaveHistoryActivity.class));
                break;
        }
    }
}
