/*
 * Shows a list of scenes to pick as an action: the adapter is attached, a scene fetch for the
 * current home is requested, and the list is refreshed once. onMyReceive handles no broadcast, so
 * the screen never refreshes itself after that.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SceneChooseListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

public class AddSceneActionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SceneChooseListAdapter adapter;
    private CommonToolbar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        titleBar = (CommonToolbar) findViewById(R.id.security_title);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMainTitle(getResources().getString(R.string.text_add_sction_scene));
        // Built with no arguments, so this screen passes it no data; it supplies its own rows.
        adapter = new SceneChooseListAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The fetch is scoped to the current home id, and the refresh on the next line runs right
        // after the request is sent.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
