/*
 * Shows and controls the countdown delay of the plug held in GlobalData.editHost. The list holds a
 * single PlugDelayInfo: it starts as an inactive placeholder and is replaced from
 * GlobalData.plugDelayBack whenever a check or set response is broadcast. While a delay is active,
 * the adapter runs a local CountDownTimer to tick the display down. Starting a delay goes through
 * PlugDelayTimeChooseDialog, whose onStart callback sends a set request. The cancel button sends a
 * set request with the delay turned off. onDestroy cancels any running countdowns.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.PlugDelayTimeChooseDialog;
import com.gl.GlDevType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

import java.util.ArrayList;
import java.util.List;

public class PlugTimeDelayActivity extends BaseActivity implements PlugDelayTimeChooseDialog.OnStartListener {

    private RecyclerView delayList;
    /**
     * Shared by reference with the adapter. onMyReceive replaces its content and then notifies the
     * adapter.
     */
    private List<PlugDelayInfo> delayInfos;
    private TimeDelayAdapter adapter;
    private SwipeRefreshLayout refreshView;

    /**
     * Gates only the start_delay button. The add-delay button checks admin rights again on each
     * click.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_time_delay_layout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugDelayResponse");

        setBroadcastRegister(intentFilter);

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        initView();
    }

    @Override
    public void initView() {
        refreshView = (SwipeRefreshLayout) this.findViewById(R.id.refreshable_view);
        delayList = (RecyclerView) findViewById(R.id.delay_list);

        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);

        delayInfos = new ArrayList<>();

        // The loop body runs once (i is 1), seeding one inactive placeholder for channel 1 with a
        // zero delay.
        for (int i = 1; i < 2; i++) {
            PlugDelayInfo info = new PlugDelayInfo((byte) i, false, 0, false);
            delayInfos.add(info);
        }

        adapter = new TimeDelayAdapter(context, delayInfos);
        delayList.setLayoutManager(new LinearLayoutManager(context));
        delayList.setAdapter(adapter);

        // Pull-to-refresh sends the same check request and shows the spinner.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDelayAct(true);
            }
        });

        // mSubType is used as an index into GlDevType.values(). The extra start_delay button is
        // shown only for the PLUG_POWER type.
        if (GlDevType.values()[GlobalData.editHost.mSubType] == GlDevType.PLUG_POWER) {
            View startDelay = findViewById(R.id.start_delay);
            startDelay.setVisibility(View.VISIBLE);
            // The activity itself is the click listener, so the click is handled by onClick below.
            startDelay.setOnClickListener(this);
        }

        // The initial check runs without a spinner because no pull gesture started one.
        getDelayAct(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_delay) {
            if (isAdmin) {
                Intent intent = new Intent(context, DoubleClickStartDelayAty.class);
                startActivity(intent);
            } else {
                ToastUtils.show(context, getString(R.string.text_no_authority));
            }
        }
    }

    /**
     * 获取延时状态
     */
    private void getDelayAct(boolean showRefresh) {
        // A check request for channel 1 with an inactive placeholder. The reply comes back through
        // onMyReceive.
        PlugDelayInfo delayAct = new PlugDelayInfo((byte) 0x01, false, 0, false);
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_CHECK, delayAct);

        if (showRefresh) {
            // onMyReceive never stops the spinner, so only this 2000 ms delay turns it off.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.setRefreshing(false);
                }
            }, 2000);
        }

    }

    /**
     * 开启一个延时
     *
     * @param onOff 1 开启，0 关闭
     */
    @Override
    public void onStart(int hour, int min, int second, int onOff) {
        // The chosen time is converted to seconds. For example, 1 hour, 2 minutes and 5 seconds
        // gives 3725. Any nonzero onOff makes the plug turn on when the delay ends.
        int delayTime = hour * 3600 + min * 60 + second;
        PlugDelayInfo delayAct = new PlugDelayInfo((byte) 0x01, true, delayTime, onOff != 0 ? true : false);
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET, delayAct);
    }


    class TimeDelayAdapter extends CommonAdapter<PlugDelayInfo> {

        /**
         * One CountDownTimer per row position. The list is created lazily on the first active
         * bind.
         */
        private List<CountDownTimer> timers;

        public TimeDelayAdapter(Context context, List<PlugDelayInfo> data) {
            super(context, R.layout.plug_time_delay_item, data);
        }

        @Override
        public void convert(final ViewHolder holder, PlugDelayInfo item, final int position) {
            holder.setText(R.id.plug_name, GlobalData.editHost.mName);
            if (item.mPlugDelayOnOff) {
                // The earlier countdown for this position is cancelled and removed before a new
                // one is started. Without this, a rebind would leave two timers writing to the
                // same holder.
                if (timers == null) {
                    timers = new ArrayList<>();
                } else if (position < timers.size()) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }

                holder.getView(R.id.add_delay_btn).setVisibility(View.GONE);
                holder.getView(R.id.btn_cancel).setVisibility(View.VISIBLE);

                // Splits the remaining seconds for the first frame. For example, 3725 gives 1, 2
                // and 5, shown as "01:02:05".
                int hours = item.mPlugDelay / 3600;
                int minus = (item.mPlugDelay - hours * 3600) / 60;
                int seconds = item.mPlugDelay - hours * 3600 - minus * 60;

                String formatHour = String.format("%02d", hours);
                String formatMin = String.format("%02d", minus);
                String formatSec = String.format("%02d", seconds);

                TextView textDelayTime = (TextView) holder.getView(R.id.delay_time);
                textDelayTime.setText(formatHour + ":" + formatMin + ":" + formatSec);
                textDelayTime.setTextColor(getResources().getColor(R.color.plug_add_delay_noraml_color));

                TextView exeState = (TextView) holder.getView(R.id.exe_state);
                if (item.mPlugStateAfterDelay) {
                    exeState.setText(R.string.action_on);
                } else {
                    exeState.setText(R.string.action_off);
                }

                // Runs for mPlugDelay seconds and ticks every second. Each tick shows the
                // remaining milliseconds as hh:mm:ss, so 3725000 ms shows "01:02:05". When it
                // finishes, the row returns to the no-delay look without querying the device.
                CountDownTimer timer = new CountDownTimer(item.mPlugDelay * 1000, 1000) {
                    @Override
                    public void onTick(long timeLong) {
                        long hours = timeLong / 3600000;
                        long mins = (timeLong - hours * 3600000) / 60000;
                        long seconds = (timeLong - hours * 3600000 - mins * 60000) / 1000;

                        String formatHour = String.format("%02d", hours);
                        String formatMin = String.format("%02d", mins);
                        String formatSec = String.format("%02d", seconds);

                        holder.setText(R.id.delay_time, formatHour + ":" + formatMin + ":" + formatSec);
                    }

                    @Override
                    public void onFinish() {
                        holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_cancel).setVisibility(View.GONE);
                        TextView textDelayTime = (TextView) holder.getView(R.id.delay_time);
                        textDelayTime.setText(R.string.text_no_delay);
                        textDelayTime.setTextColor(getResources().getColor(R.color.item_line_color));
                        holder.setText(R.id.exe_state, "");
                    }
                };
                timer.start();

                // The timer is stored at the row position so a later rebind or onDestroy can
                // cancel it.
                timers.add(position, timer);

            } else {
                // An inactive delay cancels any countdown still running for this row, then shows
                // the no-delay state.
                if (timers != null && position < timers.size()) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }

                holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_cancel).setVisibility(View.GONE);

                TextView textDelayTime = (TextView) holder.getView(R.id.delay_time);
                textDelayTime.setText(R.string.text_no_delay);
                textDelayTime.setTextColor(getResources().getColor(R.color.item_line_color));
                holder.setText(R.id.exe_state, "");
            }

            holder.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Admin rights are read again at click time rather than taken from the cached
                    // isAdmin.
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                        PlugDelayTimeChooseDialog dialog =
                                new PlugDelayTimeChooseDialog(context, PlugTimeDelayActivity.this);
                        dialog.showDialog();
                    } else {
                        ToastUtils.show(context, getString(R.string.text_no_authority));
                    }
                }
            });

            holder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling is a SET request with the delay flag false and a zero time. The
                    // response replaces the entry and redraws the row as inactive.
                    PlugDelayInfo delayAct = new PlugDelayInfo((byte) 0x01, false, 0, false);
                    GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            PlugDelayAction.PLUG_DELAY_SET, delayAct);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops all countdowns so none keeps updating row views after the activity is destroyed.
        if (adapter != null && adapter.timers != null) {
            for (CountDownTimer timer : adapter.timers) {
                timer.cancel();
            }
            adapter.timers.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugDelayResponse":
                // Only CHECK and SET responses are handled. The first element of mPlugAllState
                // replaces the single entry, and an empty state list leaves the display unchanged.
                switch (GlobalData.plugDelayBack.mPlugAction) {
                    case PLUG_DELAY_CHECK:
                    case PLUG_DELAY_SET:
                        if (GlobalData.plugDelayBack.mPlugAllState.size() > 0) {
                            delayInfos.clear();
                            delayInfos.add(GlobalData.plugDelayBack.mPlugAllState.get(0));
                            adapter.notifyDataSetChanged();
                        }

                        break;
                }
                break;
        }
    }

}
