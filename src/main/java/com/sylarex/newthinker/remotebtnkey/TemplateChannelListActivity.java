/*
 * Loads the channel list of one template through TVATBChannelUtil and shows it in a RecyclerView
 * with a footer row for adding a channel. The template index comes from the intent extra "index",
 * default 0. The user can delete rows or add them locally, and the toolbar's save button writes
 * the list with rcHandle.setChannelList and finishes with result code 2. Every load posts a
 * five-second timeout on handler, which getChannelCallback removes. getChannelCallback also
 * assigns the loaded list to channels and hands it to the adapter, and that is the list the add,
 * delete and save actions work on.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TVATBChannelUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板频道编辑界面
 */

public class TemplateChannelListActivity extends BaseActivity implements TVATBChannelUtil.ChannelHttpResult, CommonToolbar.RightListener {

    private SwipeRefreshLayout refreshView;
    private RecyclerView listView;
    private CommonAdapter<ChannelInfo> adapter;
    private CommonToolbar title;
    /**
     * This list is replaced by each successful load, so edits made before a pull-to-refresh are
     * lost.
     */
    private ArrayList<ChannelInfo> channels;
    /**
     * The builder is kept in a field so the confirm listener can read both inputs after the dialog
     * is shown.
     */
    private CustomAlertDialog.Builder builder;
    private HeaderAndFooterWrapper wrapper;
    private int templateIndex;
    private TVATBChannelUtil channelUtil;
    /**
     * The timeout clears both the HUD and the pull spinner, because either one may be showing
     * depending on how the load started.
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
        templateIndex = getIntent().getIntExtra("index", 0);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        listView = (RecyclerView) findViewById(R.id.directory_list);
        title = (CommonToolbar) findViewById(R.id.title);
        title.setRightText(getString(R.string.text_save));

        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, R.layout.channel_list_item, channels) {
            @Override
            public void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
                holder.setText(R.id.ch_name, channelInfo.mName);
                holder.setText(R.id.text_channel, channelInfo.mChannel);
                holder.getView(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time. notifyDataSetChanged
                        // after an add or delete rebinds the rows, so each button gets its current
                        // index.
                        showDelDialog(channelInfo, position);
                    }
                });
                // The last row is checked before the first. A single row (position 0 of count 1)
                // therefore gets the bottom-rounded shape. With three rows, position 0 is top, 1
                // is middle and 2 is bottom.
                if (position == getItemCount() - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
                } else if(position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_top_round_shape_selector);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
                }
            }
        };

        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new VerticalSpaceItemDecoration(2));
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        listView.setAdapter(wrapper);
        // The footer offers only the "add self" row, and its template row is hidden.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, listView, false);
        wrapper.addFootView(view);
        view.findViewById(R.id.ll_add_self).setOnClickListener(this);
        view.findViewById(R.id.ll_add_template).setVisibility(View.GONE);

        // The first load shows a HUD. A pull-to-refresh load passes true and relies on the spinner
        // instead.
        getChannelList(false);
        title.setRightClick(this);

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChannelList(true);
            }
        });
    }

    private void getChannelList(boolean refresh) {
        if (!refresh) {
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        }
        // A new helper is created for each request, using the constant 2 and the template index.
        channelUtil = new TVATBChannelUtil(context, 2, templateIndex, this);
        channelUtil.execute("");
        handler.postDelayed(timeOut, 5 * 1000);
    }

    private void showDelDialog(ChannelInfo channelInfo, final int position) {
        String msg = getString(R.string.text_sure_del_channel) + channelInfo.mName;
        DialogUtils.showDialog(context, msg, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                super.onClick(dialogInterface, which);
                // The row is removed by its bound position from the list that will later be saved.
                channels.remove(position);
                wrapper.notifyDataSetChanged();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_self:
                builder = DialogUtils.showDialog(context, R.string.text_input_channel_info, DialogType.TowInputDialog,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                super.onClick(dialogInterface, which);
                                String channel = builder.getEditString();
                                String name = builder.getEdit1String();
                                // If either field is empty, nothing is added.
                                if (TextUtils.isEmpty(channel)) {
                                    return;
                                }
                                if (TextUtils.isEmpty(name)) {
                                    return;
                                }
                                // The constructor takes the channel before the name.
                                ChannelInfo channelInfo = new ChannelInfo(channel, name, false);
                                channels.add(channelInfo);
                                wrapper.notifyDataSetChanged();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void getChannelCallback(List<ChannelInfo> list, int state, int errCode) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeOut);
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // A non-zero errCode leaves the list unchanged. The timeout has already been removed, so
        // no message appears either.
        if (errCode == 0) {
            // State 5 ends the screen with result 2, the same way save does, but without writing
            // the list.
            if (state == 5) {
                setResult(2);
                finish();
            } else {
                // The cast requires the callback to pass an ArrayList; any other List type throws
                // ClassCastException.
                channels = (ArrayList<ChannelInfo>) list;
                adapter.setDatas(list);
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void rightClick() {
        // The list is saved as it stands. If no load has succeeded, this is the empty list created
        // in initView plus any rows added by hand.
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channels);
        setResult(2);
        finish();
    }
}
