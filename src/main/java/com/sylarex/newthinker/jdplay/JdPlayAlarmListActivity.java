/*
 * Shows a device's alarms in a swipe-to-refresh list, with a footer row for adding one. onCreate
 * shows a loading HUD and asks a JdAlarmPresenter to load alarms. The presenter answers through
 * the JdAlarmContract.View callbacks: onLoadAlarmsSuccess copies the result into mAllAlarms, and
 * filterAlarmsAndRefresh sorts it by type on the UI thread and redraws. Every set, update or
 * delete success, and any RESULT_OK from the add or edit screens, builds a new presenter and
 * reloads. Taps on a row either open the edit screen or flip the alarm's on/off flag. Admin rights
 * decide who may add or edit.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JdPlayAlarmListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, JdAlarmContract.View {

    private static final String TAG = "JdPlayAlarmListActivity";
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshView;
    private RecyclerView timerList;
    private AlarmTimeAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Filled by filterAlarmsAndRefresh with alarms of type 2, while type 3 goes to
     * mPowerOffAlarms; the list only shows mNomalAlarms.
     */
    private List<AlarmEntity> mPowerOnAlarms = new ArrayList<>();
    private List<AlarmEntity> mPowerOffAlarms = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private List<AlarmEntity> mNomalAlarms = new ArrayList<>();
    /**
     * Holds the raw result of the last successful load, before it is split by type.
     */
    private List<AlarmEntity> mAllAlarms = new ArrayList<>();

    private JdAlarmContract.Presenter mPresenter;

    /**
     * Read once in onCreate for the current home and not refreshed afterwards; it gates the add
     * and edit actions.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_alarm_list_layout);
        // Set before initView so the tap handler built there sees the admin flag.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();

        // Dismissed in onLoadAlarmsSuccess or onOperationFail.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_querying_alarm), true);
        mPresenter = new JdAlarmPresenter(this, this);
        mPresenter.loadAlarms();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);

        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);


        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);

        adapter = new AlarmTimeAdapter(context, mNomalAlarms);
        // The wrapper puts the footer after the data rows, so rows take positions 0 to size-1 and
        // the footer takes position size.
        wrapper = new HeaderAndFooterWrapper(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration RecyclerViewDivider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        RecyclerViewDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable
                .divider));
        timerList.addItemDecoration(RecyclerViewDivider);
        timerList.setAdapter(wrapper);

        View footerView = LayoutInflater.from(context).inflate(R.layout.jdplay_alarm_add_footer, timerList, false);
        // The footer must be the only extra view, because the tap handler treats position
        // mNomalAlarms.size() as the footer.
        wrapper.addFootView(footerView);

        refreshView.setOnRefreshListener(this);

        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View childView = timerList.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {

                            int position = timerList.getChildAdapterPosition(childView);
                            // With three alarms, positions 0 to 2 are alarm rows and position 3 is
                            // the add footer.
                            if (position == mNomalAlarms.size()) {
                                if (isAdmin) {
                                    startActivityForResult(new Intent(context, JdPlayAddAlarmActivity.class), 1101);
                                } else {
                                    ToastUtils.show(context, getString(R.string.text_no_authority));
                                }
                            } else {
                                View switchView = childView.findViewById(R.id.timer_switch);
                                // Taps whose x is left of the switch's x offset open the edit
                                // screen; taps at or past it toggle the alarm.
                                if ((int) e.getX() < switchView.getX()) {//点击到编辑了
                                    if (isAdmin) {
                                        Intent intent = new Intent(context, JdPlayEditAlarmActivity.class);
                                        // The alarm is sent as a Serializable extra under the key
                                        // "Alarm". onActivityResult does not check request codes
                                        // 1101 and 1102; it reloads on any RESULT_OK.
                                        intent.putExtra("Alarm", (Serializable) mNomalAlarms.get(position));
                                        startActivityForResult(intent, 1102);
                                    } else {
                                        ToastUtils.show(context, R.string.text_no_authority);
                                    }
                                } else {// 点击到开关
                                    // Flips the flag in the local entity before sending it. An
                                    // effect of 1 becomes 0, and any other value becomes 1. The
                                    // row is redrawn only after onUpdateAlarmSuccess triggers a
                                    // reload.
                                    mNomalAlarms.get(position).setEffect(mNomalAlarms.get(position).getEffect() == 1 ? 0 : 1);
                                    mPresenter.updateAlarm(mNomalAlarms.get(position));
                                }
                            }
                        }
                        // Returns true for every tap, including taps that hit no child view.
                        return true;
                    }

                })));

    }

    @Override
    public void onRefresh() {
        // A fresh presenter is built for each reload, as in every success callback below.
        mPresenter = null;
        mPresenter = new JdAlarmPresenter(this, this);
        mPresenter.loadAlarms();

        // Clears the spinner after three seconds even if no callback arrives; a success or failure
        // callback can clear it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarmEntities) {
        SimpleHUD.dismiss();
        refreshView.setRefreshing(false);
        // Clearing before addAll makes the result replace the previous load instead of appending
        // to it.
        mAllAlarms.clear();
        mAllAlarms.addAll(alarmEntities);
        filterAlarmsAndRefresh();
    }

    @Override
    public void onOperationFail(int operationCode, final String errorMsg) {
        // Posted to the UI thread so the HUD, spinner and toast are touched on the main thread
        // whichever thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
                refreshView.setRefreshing(false);
                ToastUtils.show(context, errorMsg);
            }
        });
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        mPresenter = null;
        mPresenter = new JdAlarmPresenter(this, this);
        mPresenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        mPresenter = null;
        mPresenter = new JdAlarmPresenter(this, this);
        mPresenter.loadAlarms();
    }

    @Override
    public void onDeleteAlarmSuccess(String idInDb) {
        mPresenter = null;
        mPresenter = new JdAlarmPresenter(this, this);
        mPresenter.loadAlarms();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK triggers a reload, whatever its request code.
        if (resultCode == RESULT_OK) {
            mPresenter = null;
            mPresenter = new JdAlarmPresenter(this, this);
            mPresenter.loadAlarms();
        }
    }

    private void filterAlarmsAndRefresh() {
        // Runs on the UI thread because it mutates the list backing the adapter and then notifies
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAllAlarms != null) {
                    mPowerOnAlarms.clear();
                    mPowerOffAlarms.clear();
                    mNomalAlarms.clear();
                    for (AlarmEntity alarmEntity : mAllAlarms) {
                        // Type 2 goes to the power-on list and type 3 to the power-off list. Every
                        // other type, including unknown ones, is shown in the visible list.
                        switch (alarmEntity.getAlarmType()) {
                            case 2:
                                mPowerOnAlarms.add(alarmEntity);
                                break;
                            case 3:
                                mPowerOffAlarms.add(alarmEntity);
                                break;
                            default:
                                mNomalAlarms.add(alarmEntity);
                                break;
                        }
                    }

                    // Notifies the wrapper, not the inner adapter, so the footer position is
                    // recomputed together with the rows.
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    class AlarmTimeAdapter extends CommonAdapter<AlarmEntity> {

        public AlarmTimeAdapter(Context context, List<AlarmEntity> datas) {
            super(context, R.layout.jdplay_alarm_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, AlarmEntity item, int position) {
            Log.e(TAG, "convert: item.getEffect() = " + item.getEffect());
            // Keeps the first five characters, e.g. "07:30:00" becomes "07:30". It throws if the
            // time string is shorter than five characters.
            holder.setText(R.id.alarm_time, item.getTime().substring(0, 5));
            holder.setText(R.id.alarm_cycle, setRepeat(item));
            holder.setText(R.id.alarm_name, item.getEvent());
            // Only an effect of exactly 1 shows the on drawable; every other value shows the off
            // drawable.
            holder.getView(R.id.timer_switch).setBackgroundResource(item.getEffect() == 1 ? R.drawable.sence_kaiguan_on :
                    R.drawable.sence_kaiguan_off);
        }

        /**
         * 重复周期
         */
        private String setRepeat(AlarmEntity item) {
            StringBuffer repeatString = new StringBuffer();
            boolean[] repeat = new boolean[7];
            Log.e(TAG, "setRepeat: " + item.getRepeat());
            // The repeat field is parsed as a base-2 string. For example, "1111100" is 124, which
            // sets indexes 0 to 4 and selects the work-day label. An empty or null repeat leaves
            // all seven flags false, giving the today/tomorrow label. Characters other than 0 and
            // 1 make parseInt throw.
            if (!TextUtils.isEmpty(item.getRepeat()))
                repeat = repeatWeek(Integer.valueOf(Integer.parseInt(item.getRepeat(), 2)));
            if (!repeat[0] && !repeat[1] && !repeat[2] && !repeat[3] && !repeat[4] && !repeat[5] &&
                    !repeat[6]) {
                repeatString.append(context.getString(R.string.timer_today_tomorrow));
            } else if (repeat[0] && repeat[1] && repeat[2] && repeat[3] && repeat[4] && repeat[5]
                    && repeat[6]) {
                repeatString.append(context.getString(R.string.text_every_day));

            } else if (repeat[0] && repeat[1] && repeat[2] && repeat[3] && repeat[4] && !repeat[5]
                    && !repeat[6]) {
                repeatString.append(context.getString(R.string.text_work_day));

            } else if (!repeat[0] && !repeat[1] && !repeat[2] && !repeat[3] && !repeat[4] &&
                    repeat[5] && repeat[6]) {
                repeatString.append(context.getString(R.string.text_weekend));

            } else if (!repeat[0] && !repeat[1] && !repeat[2] && !repeat[3] && !repeat[4] && !repeat[5]
                    && !repeat[6]) {
                repeatString.append(context.getString(R.string.text_one_time));
            } else {
                // Any other pattern lists the set days in index order 0 to 6, separated by commas.
                // For example, "1010000" is 80, which sets indexes 0 and 2 and gives the mon and
                // wed labels joined as "label,label".
                if (repeat[0]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_mon)).append
                            (",");
                }
                if (repeat[1]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_tues)).append
                            (",");
                }
                if (repeat[2]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_wed)).append
                            (",");
                }
                if (repeat[3]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_thur)).append
                            (",");
                }
                if (repeat[4]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_fri)).append
                            (",");
                }
                if (repeat[5]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_sat)).append
                            (",");
                }
                // The sunday label is appended without a trailing comma. It is last, so no
                // separator is left dangling.
                if (repeat[6]) {
                    repeatString.append(context.getResources().getString(R
                            .string.text_dot_sun));
                } else if (repeatString.length() > 0) {
                    repeatString.setLength(repeatString.length() - 1);
                }
            }

            return repeatString.toString();
        }

        /**
         * Maps a 7-bit mask to flags. Bit 0x40, the leftmost of seven binary digits, sets index 0
         * (text_dot_mon), and so on down to bit 0x01, which sets index 6 (text_dot_sun). Bits
         * above 0x40 are ignored, so "10000001" (129) yields only index 6.
         */
        private boolean[] repeatWeek(int num) {
            boolean[] repeat = new boolean[7];
            if ((num & 0x40) > 0) {
                repeat[0] = true;
            }
            if ((num & 0x20) > 0) {
                repeat[1] = true;
            }
            if ((num & 0x10) > 0) {
                repeat[2] = true;
            }
            if ((num & 0x08) > 0) {
                repeat[3] = true;
            }
            if ((num & 0x04) > 0) {
                repeat[4] = true;
            }

            if ((num & 0x02) > 0) {
                repeat[5] = true;
            }

            if ((num & 0x01) > 0) {
                repeat[6] = true;
            }
            return repeat;
        }
    }
}
