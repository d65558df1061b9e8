/*
 * Shows a pull-to-refresh list of channel entries fetched through TVATBChannelUtil, and opens
 * TemplateChannelListActivity for a tapped row. Each fetch shows a loading HUD and posts a
 * five-second timeOut runnable on handler. getChannelCallback, called by the util, cancels that
 * runnable, clears both spinners and replaces the adapter's data only when status is 0. A result
 * code of 2 from the child screen is passed back up and closes this screen too.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TVATBChannelUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateDirectoryListAty extends BaseActivity implements TVATBChannelUtil.ChannelHttpResult {

    private SwipeRefreshLayout refreshView;
    private RecyclerView listView;
    private TVATBChannelUtil channelUtil;
    private CommonAdapter<ChannelInfo> adapter;
    private List<ChannelInfo> channels;

    /**
     * Runs only if no callback removes it within 5000 ms; it clears the HUD and any pull spinner
     * so the screen is not left loading, then shows the timeout toast.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            if (refreshView.isRefreshing()) {
                refreshView.setRefreshing(false);
            }
            ToastUtils.show(context, R.string.text_request_time_out);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

    @Override
    public void initView() {
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        listView = (RecyclerView) findViewById(R.id.directory_list);
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);

        listView.setLayoutManager(new LinearLayoutManager(context));
        // channels starts empty so the adapter can be built before any data arrives; convert binds
        // each ChannelInfo's mName to the row's name view.
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, R.layout.directory_list_item, channels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo item, int position) {
                holder.setText(R.id.name, item.mName);
            }
        };
        listView.addItemDecoration(new VerticalSpaceItemDecoration(2));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, TemplateChannelListActivity.class);
                // Only the row position is passed to the child screen, not the ChannelInfo object
                // itself.
                intent.putExtra("index", position);
                startActivityForResult(intent, 1);
            }
        }));
        // The first fetch starts straight from initView, once per onCreate; the HUD goes up and
        // the timeout is armed before the request is started.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        handler.postDelayed(timeOut, 5000);
        channelUtil = new TVATBChannelUtil(context, 1, 0, this);
        channelUtil.execute("");

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Builds a fresh util with the same arguments as the first load and re-arms the
                // timeout for this pull.
                channelUtil = new TVATBChannelUtil(context, 1, 0, TemplateDirectoryListAty.this);
                channelUtil.execute("");
                handler.postDelayed(timeOut, 5000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 from the channel list is copied into this screen's own result before finishing,
        // so the caller of this screen sees the same code; any other code leaves this screen open.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getChannelCallback(List<ChannelInfo> list, int what, int status) {
        SimpleHUD.dismiss();
        // Removing timeOut here keeps the timeout toast from appearing after a reply has already
        // arrived.
        handler.removeCallbacks(timeOut);
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // A non-zero status keeps the previous rows; the spinners are still cleared above, so the
        // user can pull again to retry.
        if (status == 0) {
            // The returned list becomes both the field and the adapter's data.
            channels = list;
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
    }
}
