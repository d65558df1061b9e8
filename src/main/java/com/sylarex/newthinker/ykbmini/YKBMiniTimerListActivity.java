/*
 * Lists the timers of the device in GlobalData.editHost, using the shared GlobalData.piTimerList
 * as the adapter's data. initView installs an empty list and requests the timers;
 * "smartPiTimerListGetOk" then re-binds the adapter to GlobalData.piTimerList. Taps are resolved
 * by adapter position and x position. The footer row opens the add screen, a tap on or right of a
 * row's switch toggles that timer, and any other tap offers edit or delete. Each set reply, ok or
 * failed, triggers a new list request, and finish drops the shared list.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ItemLineDecotation;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;

import java.util.ArrayList;
import java.util.List;

public class YKBMiniTimerListActivity extends BaseActivity implements CommonToolbar.RightListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshView;

    private CommonToolbar toolbar;
    private RecyclerView timerList;

    /**
     * The adapter is wrapped so a footer row can follow the timers. The RecyclerView shows the
     * wrapper, so child adapter positions and change notifications refer to the wrapper.
     */
    private TimerAapter adapter;
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerListGetOk");
        filter.addAction("smartPiTimerListGetFail");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFail");
        setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);
        // A new empty list is put in place on each start, so timers from an earlier device are not
        // shown before the reply arrives.
        GlobalData.piTimerList = new ArrayList<>();
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new TimerAapter(context, GlobalData.piTimerList);
        wrapper = new HeaderAndFooterWrapper(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.addItemDecoration(new ItemLineDecotation(context, 2, 0));
        timerList.setAdapter(wrapper);
        toolbar.setMainTitle(R.string.text_smart_timer);
        toolbar.setRightImgVisible(false);
        // The add footer exists only for the home admin; for others the list has no extra row.
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            // 为RecyclerView添加footView
            View foot_view_item = LayoutInflater.from(context).inflate(R.layout.plug_timer_add_footer, timerList, false);
            wrapper.addFootView(foot_view_item);
        }

        // to request data from service
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // set listener
        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector
                (context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 非管理员权限限制操作
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    return true;
                }

                View cview_item = timerList.findChildViewUnder(e.getX(), e.getY());
                if (null == cview_item) {
                    return true;
                }
                // 获取被点击项的对应索引下标
                final int pos_item = timerList.getChildAdapterPosition(cview_item);
                // Taps on a row whose position is not yet known are ignored.
                if (pos_item == RecyclerView.NO_POSITION) {
                    return true;
                }
                // 若是添加定时器的 item，则跳转至添加界面：
                if (pos_item == GlobalData.piTimerList.size()) {
                    startAddTimerAty(true, 0);
                } else {
                    // A tap at or right of the switch's left x counts as a switch tap. For
                    // example, with the switch at x 600, a tap at 610 toggles it and a tap at 590
                    // opens the edit and delete menu.
                    float timerSwitchX = cview_item.findViewById(R.id.timer_switch).getX();
                    // 如果点击到 switch 按钮，则更新其状态
                    if ((int) e.getX() >= timerSwitchX) {
                        SmartPiTimerSimple timerChange = GlobalData.piTimerList.get(pos_item);
                        // The flag is flipped on the listed object before sending. The list is
                        // re-read after the set, ok or failed, which puts a failed flip back.
                        timerChange.mOnOff = !timerChange.mOnOff;
                        // The loading message is dismissed by the list-get ok or fail broadcast
                        // that follows the set reply.
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, SingleTimerActionType.UPDATE, timerChange);
                    } else {
                        // Menu order matters: index 0 edits, and any other index deletes.
                        List<String> items_name = new ArrayList<>();
                        items_name.add(getString(R.string.text_edit));
                        items_name.add(getString(R.string.text_delete));
                        DialogUtils.showItemDialog(context, items_name, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int index) {
                                super.onItemClick(view, index);
                                if (0 == index) {
                                    // 编辑
                                    startAddTimerAty(false, GlobalData.piTimerList.get(pos_item).mTimerId);
                                } else {
                                    // 删除
                                    GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId,
                                            GlobalData.editHost.mDeviceId, SingleTimerActionType.DELETE, GlobalData.piTimerList.get(pos_item));
                                }
                            }
                        });
                    }
                }
                return true;
            }
        })));
        refreshView.setOnRefreshListener(this);
    }

    /**
     * For a new timer the id passed is 0, and isAdd tells the target screen which mode to use.
     */
    private void startAddTimerAty(boolean isAdd, int timerId) {
        Intent addIntent = new Intent(context, YKBMiniAddTimerActivity.class);
        addIntent.putExtra("isAdd", isAdd);
        addIntent.putExtra("timerId", timerId);
        startActivity(addIntent);
    }

    @Override
    public void rightClick() {
        startAddTimerAty(true, 0);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after a fixed 3000 ms, whether or not the list reply has come
        // back.
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerListGetOk":

                SimpleHUD.dismiss();
                // setDatas points the adapter at whatever list GlobalData.piTimerList now holds,
                // and the wrapper is notified because it is the adapter the RecyclerView shows.
                adapter.setDatas(GlobalData.piTimerList);
                wrapper.notifyDataSetChanged();
                break;

            case "smartPiTimerSetOk":
            case "smartPiTimerSetFail":
                // after a set, successful or not, request data again
                GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;

            case "smartPiTimerListGetFail":
                // Both list replies dismiss the loading message; a failure also shows a toast.
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // The shared list reference is cleared after finishing, and the next initView installs a
        // new one.
        GlobalData.piTimerList = null;
    }

    // ================
    //      adapter
    // ================
    class TimerAapter extends CommonAdapter<SmartPiTimerSimple> {

        public TimerAapter(Context context, List<SmartPiTimerSimple> mDatas) {
            // Every row uses the same item layout, which must contain the timer_switch view that
            // the tap handler measures.
            super(context, R.layout.ykbmini_timer_list_item, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SmartPiTimerSimple timerSimple, int index) {
            holder.setText(R.id.timer_name, timerSimple.mName);
            holder.setText(R.id.timer_repeat, TimeUtils.formatWeek((byte) timerSimple.mWeek,
                    YKBMiniTimerListActivity.this.context));
            holder.setText(R.id.timer_time, TimeUtils.formatTime(timerSimple.mTime));
            // The switch image follows mOnOff. A local toggle changes the object at once, but the
            // row only redraws on the next bind, such as the list refresh.
            if (timerSimple.mOnOff) {
                holder.setBackgroundRes(R.id.timer_switch, R.drawable.sence_kaiguan_on);
            } else {
                holder.setBackgroundRes(R.id.timer_switch, R.drawable.sence_kaiguan_off);
            }
        }
    }
}
