/*
 * Shows the timer list of the plug held in GlobalData.editHost and lets an admin add, edit or
 * switch timers on and off. onCreate registers for two broadcast actions. initView then builds a
 * RecyclerView whose adapter is wrapped to add a footer row, and it requests the list from
 * GlobalData.soLib.plugHandle. Replies arrive in onMyReceive, which either copies
 * GlobalData.timerList into the local list or reacts to an action acknowledgement by re-requesting
 * the list or dropping a deleted timer. Taps are routed by row position and x coordinate to the
 * editor activity or to a change request. finish clears the shared list and acknowledgement.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;

public class PlugSettingTimeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private final static String TAG = "PlugSettingTimeActivity";
    private CommonToolbar toolbar;
    private RecyclerView timerList;
    /**
     * Backing list shared by reference with the adapter. Because the wrapper adds only one footer,
     * its size is also the adapter position of the footer row.
     */
    private List<PlugTimerInfo> settingtimelist = new ArrayList<>();
    private SwipeRefreshLayout refreshView;
    private PlugTimeAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Read once in onCreate. It gates adding and toggling timers, but opening an existing timer
     * for editing does not check it.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);

        // onMyReceive switches on these same two action strings.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onGetPlugTimerListResponse");
        intentFilter.addAction("onPlugTimerActionResponseOk");

        setBroadcastRegister(intentFilter);

        // Computed before initView so the tap listener sees the final value.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshView = (SwipeRefreshLayout) this.findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);

        toolbar.setRightImgVisible(false);

        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);

        // The adapter and wrapper both read settingtimelist, so clearing and refilling it and then
        // calling wrapper.notifyDataSetChanged redraws the rows.
        adapter = new PlugTimeAdapter(context, settingtimelist);
        wrapper = new HeaderAndFooterWrapper(adapter);

        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.setAdapter(wrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.plug_timer_add_footer, timerList, false);
        // With 3 timers, positions 0 to 2 are timer rows and position 3 is this footer, which
        // matches the size check in the tap handler.
        wrapper.addFootView(footView);

        refreshView.setOnRefreshListener(this);

        // Single taps are resolved here from the touch point instead of through per-view click
        // listeners.
        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(
                        context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = timerList.findChildViewUnder(e.getX(), e.getY());

                        if (child != null) {
                            int viewHolderPosition = timerList.getChildAdapterPosition(child);
                            // A tap on the footer opens the editor in add mode, but only for
                            // admins.
                            if (viewHolderPosition == settingtimelist.size()) {
                                if (isAdmin) {
                                    startEditTimeerAty(viewHolderPosition, false);
                                } else {
                                    ToastUtils.show(context, getString(R.string.text_no_authority));
                                }
                            } else {
                                View view = child.findViewById(R.id.timer_switch);
                                // A tap left of the row's switch view opens that timer for
                                // editing. A tap on or to the right of the switch toggles the
                                // timer.
                                if ((int) e.getX() < view.getX()) {
                                    startEditTimeerAty(viewHolderPosition, true);
                                } else {
                                    if (isAdmin) {
                                        // 单击on/off
                                        PlugTimerInfo clickInfo = settingtimelist.get(viewHolderPosition);
                                        // Copies the tapped timer and changes only the enable
                                        // flag: 1 becomes 0 and any other value becomes 1. The
                                        // local list is not touched here; the CHANGE
                                        // acknowledgement triggers a fresh list request.
                                        PlugTimerInfo timer =
                                                new PlugTimerInfo(
                                                        clickInfo.getTimerId(),
                                                        clickInfo.getTimerOrder(),
                                                        (clickInfo.getTimerOnoff() == 1) ? (byte) 0 : (byte) 1,
                                                        clickInfo.getTimerState(),
                                                        clickInfo.getTimerWeek(),
                                                        clickInfo.getTimerDelayOnoff(),
                                                        clickInfo.getTimerName(),
                                                        clickInfo.getTimerTime(),
                                                        clickInfo.getTimerDelayTime());
                                        PlugTimerActionInfo action =
                                                new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, timer);
                                        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, action);
                                    } else {
                                        ToastUtils.show(context, R.string.text_no_authority);
                                    }
                                }

                            }
                        }
                        // Every single tap is consumed, including taps that hit no row.
                        return true;
                    }
                }))
        );


        // The right toolbar button also opens add mode, although its image is hidden above.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startEditTimeerAty(0, false);
            }
        });

        // Initial fetch. The reply arrives as the "onGetPlugTimerListResponse" broadcast.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * Binds one PlugTimerInfo to each row: repeat days, name, time with the target state, optional
     * hold duration and the enable switch.
     */
    class PlugTimeAdapter extends CommonAdapter<PlugTimerInfo> {

        public PlugTimeAdapter(Context context, List<PlugTimerInfo> data) {
            super(context, R.layout.plug_timer_list_item, data);
        }

        @Override
        public void convert(ViewHolder holder, PlugTimerInfo item, int position) {

            String week = TimeUtils.formatWeek(item.getTimerWeek(), context);
            // An empty week string means no repeat days are set, so the row shows a one-shot label
            // instead.
            if (!week.equals("")) {
                holder.setText(R.id.text_repeat, week);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }

            // Controlled channels are checked in order one to four, and the state of the first one
            // found is shown. If none is flagged, the row shows off.
            Boolean boolState = false;
            if (item.getTimerState().getPlugCtrlOne()) {
                boolState = item.getTimerState().getPlugOneState();
            } else if (item.getTimerState().getPlugCtrlTwo()) {
                boolState = item.getTimerState().getPlugTwoState();
            } else if (item.getTimerState().getPlugCtrlThree()) {
                boolState = item.getTimerState().getPlugThreeState();
            } else if (item.getTimerState().getPlugCtrlFour()) {
                boolState = item.getTimerState().getPlugFourState();
            }
            String onoffStr = formatTimerState(boolState);  // 开关

            // The timer time is split into hours and minutes with integer division. For example,
            // 605 gives hour 10 and min 5 and is shown as "10:05" followed by the on or off text.
            int hour = (int) Math.floor(item.getTimerTime() / 60);
            int min = item.getTimerTime() - hour * 60;
            String formatHour = String.format("%02d", hour);
            String formatMin = String.format("%02d", min);

            int delaytime = item.getTimerDelayTime();

            String name = item.getTimerName();   // 定时名称

            holder.setText(R.id.text_timer_name, name);

            holder.setText(R.id.text_timer, formatHour + ":" + formatMin + onoffStr);

            // The delay time is in seconds, and zero leaves the hold text empty. For example, 3725
            // splits into 1 hour, 2 minutes and 5 seconds. Each nonzero part is appended after the
            // on or off text, and zero parts are left out.
            if (delaytime == 0) {
                holder.setText(R.id.text_keep_state_time, "");
            } else {
                int timer_hour = delaytime / 3600;
                int timer_sec = delaytime % 3600;
                int timer_minute = timer_sec / 60;
                int timer_seconde = timer_sec % 60;

                StringBuffer timer = new StringBuffer();
                timer.append(onoffStr);
                if (timer_hour != 0) {
                    timer.append(timer_hour);
                    timer.append(getResources().getString(R.string.text_hour));
                }
                if (timer_minute != 0) {
                    timer.append(timer_minute);
                    timer.append(getResources().getString(R.string.text_minute));
                }
                if (timer_seconde != 0) {
                    timer.append(timer_seconde);
                    timer.append(getResources().getString(R.string.text_second));
                }

                TextView view = (TextView) holder.getView(R.id.text_keep_state_time);
                view.setText(timer.toString());

                // The view is indented by 30 pixels only when an hour part is present.
                if (timer_hour > 0) {
                    view.setPadding(30, 0, 0, 0);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }

            // on or off
            if (!(item.mTimerOnoff == 0)) {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
            } else {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
            }

        }
    }

    /**
     * position is used only when isedit is true. The selected timer is passed through
     * GlobalData.editPlugTimerInfo rather than the intent, and add mode leaves that field as it
     * was.
     */
    private void startEditTimeerAty(int position, boolean isedit) {
        Intent intent = new Intent(context, EditTimerFourActivity.class);
        if (isedit) {
            intent.putExtra("isEdit", true);
            GlobalData.editPlugTimerInfo = settingtimelist.get(position);
        }
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // A list reply stops the refresh spinner and replaces the whole local list with
                // GlobalData.timerList.
                refreshView.setRefreshing(false);
                settingtimelist.clear();
                settingtimelist.addAll(GlobalData.timerList);
                wrapper.notifyDataSetChanged();

                break;

            case "onPlugTimerActionResponseOk":
                // The acknowledgement is read from the shared GlobalData.timerActionAckInfo.
                // timerId is used only by the delete branch.
                PlugTimerActionStateAck stateAck = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                switch (stateAck) {
                    case TIMER_STATE_OK:
                        PlugTimerAction action = GlobalData.timerActionAckInfo.getAction();
                        switch (action) {
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                // An add or change is not patched locally. The full list is
                                // requested again, and the list reply redraws the rows.
                                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:

                                // Only the first timer whose id matches is removed, then the rows
                                // are redrawn. If no id matches, the list stays the same.
                                for (int i = 0; i < settingtimelist.size(); i++) {
                                    if (settingtimelist.get(i).getTimerId() == timerId) {
                                        settingtimelist.remove(i);
                                        break;
                                    }
                                }
                                wrapper.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        break;
                    // The device reported that no more timers fit, so only a toast is shown.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(context, R.string.text_timer_full);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears the shared list and acknowledgement before leaving, so later screens do not see
        // this plug's timers or a stale acknowledgement.
        GlobalData.timerList.clear();
        GlobalData.timerActionAckInfo = null;
        super.finish();
    }

    @Override
    public void onRefresh() {
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The spinner is stopped after 3000 ms even if no list reply arrives. If a reply comes
        // sooner, the list handler stops it earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * 定时开关状态文字
     */
    private String formatTimerState(Boolean boolState) {
        // Maps the shown channel state to the on or off string, which is used both in the time
        // text and as the prefix of the hold text.
        if (boolState) {
            return getResources().getString(R.string.action_on);
        } else {
            return getResources().getString(R.string.action_off);
        }
    }
}
