/*
 * Shows the duration notifications of the device in GlobalData.editHost as a pull-to-refresh list,
 * and lets the user add, edit or switch each one on or off. onResume, onRefresh and a successful
 * set each request the list from the device, and the "SlaveDurationNotifyGetOk" broadcast copies
 * GlobalData.slaveNotificationList into settingtimelist, which backs the adapter and its footer
 * wrapper. Toggling sends an UPDATE request with mOnOff flipped, shows a loading HUD and posts a
 * 5-second timeout; the set-result broadcasts close the HUD and cancel the timeout. Editing hands
 * the chosen entry to SlaveNotifyTimerActivity through GlobalData.editNotificationInfo rather than
 * the intent.
 */
package com.sylarex.newthinker.slave;

import android.app.Dialog;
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
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.GlDevType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotificationSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Used only as the log tag in onMyReceive.
   */
  private final static String TAG = "PlugSettingTimeActivity";

  private CommonToolbar toolbar;
  private Button cancel_btn, top_btn;
  private SwipeRefreshLayout refreshView;
  private RecyclerView timerList;
  private SlaveNotifyTimeAdapter adapter;
  private Dialog dialog;
  private TimeOutRunnable runnable;
  private HeaderAndFooterWrapper wrapper;
  /**
   * Filled in place by clear and addAll in onMyReceive and never reassigned. Its size also gives
   * the footer's position in the touch handler.
   */
  private List<SlaveDurationNotify> settingtimelist = new ArrayList<>();
  /**
   * Read once in onCreate, so a change of admin only shows after the activity is created again. It
   * gates adding and toggling but not opening an existing entry.
   */
  private boolean isAdmin = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.actitivy_slave_notify_list_layout);
    // These three actions reach onMyReceive through the base class's receiver.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("SlaveDurationNotifyGetOk");
    intentFilter.addAction("SlaveDurationNotifySetOk");
    intentFilter.addAction("SlaveDurationNotifySetFail");
    setBroadcastRegister(intentFilter);
    // The same instance is posted and later removed, so removeCallbacks in onMyReceive can cancel
    // the pending timeout.
    runnable = new TimeOutRunnable(context);
    isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
    initView();
  }


  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title_bar);
    refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
    timerList = (RecyclerView) findViewById(R.id.timer_list);

    toolbar.setRightImgVisible(false);
    refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
    adapter = new SlaveNotifyTimeAdapter(context, settingtimelist);
    wrapper = new HeaderAndFooterWrapper(adapter);
    timerList.setLayoutManager(new LinearLayoutManager(context));
    timerList.addItemDecoration(new DividerItemDecoration(context, 1.0F,
        0, context.getResources().getColor(R.color.theme_line_bg)));
    // The RecyclerView holds the wrapper, not the adapter. Adapter positions therefore include the
    // footer, and refreshes must go through wrapper.notifyDataSetChanged.
    timerList.setAdapter(wrapper);
    View footView = LayoutInflater.from(context).inflate(R.layout.slave_timer_add_footer,
        timerList, false);
    // The footer always sits after the last entry. With 3 entries, rows 0 to 2 are notifications
    // and position 3 is the "add" footer.
    wrapper.addFootView(footView);
    refreshView.setOnRefreshListener(this);
    // tapping left of the switch opens the editor, tapping the switch toggles the notification
    timerList.addOnItemTouchListener(
        new SectionRecyclerItemClickListener(
            new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
              @Override
              public boolean onSingleTapUp(MotionEvent e) {
                // Returns null when the tap lands on empty space below the rows. Nothing happens
                // then, but the tap is still consumed by returning true.
                View v = timerList.findChildViewUnder(e.getX(), e.getY());
                if (v != null) {
                  int position = timerList.getChildAdapterPosition(v);
                  if (position == settingtimelist.size()) {
                    //add
                    if (isAdmin) {
                      startEditTimeerAty(position, false);
                    } else {
                      ToastUtils.show(context, getString(R.string.text_no_authority));
                    }
                  } else {
                    // Splits the row at the switch's left x. If the switch starts at x=900, a tap
                    // at 850 opens the editor and a tap at 950 toggles.
                    View swith = v.findViewById(R.id.timer_switch);
                    if (((int) e.getX()) < swith.getX()) {
                      startEditTimeerAty(position, true);
                    } else {
                      if (isAdmin) {
                        // The HUD stays up until a SetOk or SetFail broadcast dismisses it.
                        SimpleHUD.showLoadingMessage(context,
                            context.getString(R.string.text_requesting), true);
                        handler.postDelayed(runnable, 5000);
                        // The entry in the list is not changed, so the row keeps its old switch
                        // image until the reload after SetOk. On SetFail it never changes.
                        SlaveDurationNotify notify = settingtimelist.get(position);
                        // Copies the entry with only mOnOff inverted. An entry with mOnOff true is
                        // sent as false, with the same id, times, week, duration and value.
                        SlaveDurationNotify info = new SlaveDurationNotify(
                            notify.mNotifyId,
                            !notify.mOnOff,
                            notify.mBegin,
                            notify.mEnd,
                            notify.mWeek,
                            notify.mDuration,
                            notify.mValue
                        );
                        // UPDATE with the existing mNotifyId changes that entry on the device
                        // rather than adding one.
                        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(
                            GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
                      } else {
                        ToastUtils.show(context, R.string.text_no_authority);
                      }
                    }
                  }
                }
                return true;
              }
            }))
    );
    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on each return to the screen, including after the editor closes, so added or edited
    // entries show once GetOk arrives.
    GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(
        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
  }

  /**
   * Opens the notification editor, either for a new entry or for the entry at position.
   */
  private void startEditTimeerAty(int position, boolean isEdit) {
    // "isIR" is only put for a motion sensor. For every other type the extra is absent.
    Intent intent = new Intent(context,
        SlaveNotifyTimerActivity.class);
    SlaveType type = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
    if (type == SlaveType.MOTION_SENSOR) {
      intent.putExtra("isIR", true);
    }
    if (isEdit) {
      intent.putExtra("isEdit", true);
      // Set before startActivity so the editor can read the chosen entry. For an add, this field
      // is left as it was.
      GlobalData.editNotificationInfo = settingtimelist.get(position);
    }
    startActivity(intent);
  }

  @Override
  public void onMyReceive(Intent intent) {
    Log.e(TAG, "onMyReceive: " + intent.getAction());
    switch (intent.getAction()) {
      case "SlaveDurationNotifyGetOk":
        // Also stops a pull-to-refresh spinner before the 3-second fallback in onRefresh.
        refreshView.setRefreshing(false);
        // Copies the global list rather than sharing it. Later changes to
        // GlobalData.slaveNotificationList only show after the next GetOk.
        settingtimelist.clear();
        settingtimelist.addAll(GlobalData.slaveNotificationList);
        wrapper.notifyDataSetChanged();
        break;
      case "SlaveDurationNotifySetOk":
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        // Reloads the list so the switch image shows the state the device now reports.
        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(
            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      case "SlaveDurationNotifySetFail":
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
      default:
        break;
    }
  }

  /**
   * Binds one SlaveDurationNotify to a row: repeat days, action text with duration, valid time
   * window and switch image.
   */
  class SlaveNotifyTimeAdapter extends CommonAdapter<SlaveDurationNotify> {

    public SlaveNotifyTimeAdapter(Context context, List<SlaveDurationNotify> datas) {
      super(context, R.layout.item_slave_notification, datas);
    }

    @Override
    public void convert(ViewHolder holder, SlaveDurationNotify info, int position) {
      //repeat
      String repeatWeek = TimeUtils.formatWeek((byte) info.mWeek, context);
      // An empty week text from formatWeek means no repeat days, so the today/tomorrow string is
      // shown instead.
      if (!repeatWeek.equals("")) {
        holder.setText(R.id.text_repeat, repeatWeek);
      } else {
        holder.setText(R.id.text_repeat, getString(
            R.string.timer_today_tomorrow));
      }
      StringBuilder notificationActionBuilder = new StringBuilder();
      // The action prefix depends on the host's main and sub type. Any type not listed adds
      // nothing, leaving only the duration text.
      switch (GlobalData.editHost.mMainType) {
        case SLAVE:
          SlaveType type = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
          switch (type) {
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
            case FB1_1:
            case FB1_2:
            case FB1_3:
            case FB1_NEUTRAL_1:
            case FB1_NEUTRAL_2:
            case FB1_NEUTRAL_3:
              notificationActionBuilder.append(formatActionString(info.mValue));
              break;
            case DOOR_SENSOR:
            case DOORLOCK:
            case DOORLOCK_V2:
              // The same getDoorMotionState result reads as open/closed here and as people/no
              // people for a motion sensor.
              boolean isOn = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
              notificationActionBuilder.append(isOn ? context.getString(R.string.text_door_open) :
                  context.getString(R.string.text_door_close));
              break;
            case MOTION_SENSOR:
              boolean hasMan = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
              notificationActionBuilder.append(hasMan ? context.getString(R.string.text_has_people) :
                  context.getString(R.string.text_no_people));
              break;
            default:
              break;
          }
          break;
        case SYLAREX:
          // Takes mSubType as an ordinal index into GlDevType.values().
          GlDevType glDevType = GlDevType.values()[GlobalData.editHost.mSubType];
          switch (glDevType) {
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
              notificationActionBuilder.append(formatActionString(info.mValue));
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
      // Integer division before formatting: mDuration 300 gives 5, and 90 gives 1.
      notificationActionBuilder.append(TimeUtils.formatMinuteTime(context, info.mDuration / 60));
      holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_action), notificationActionBuilder.toString()));

      StringBuilder validTimeBuilder = new StringBuilder();
      validTimeBuilder.append(TimeUtils.formatTime(info.mBegin) + " ~ " + TimeUtils.formatTime(info.mEnd));
      // A begin not earlier than the end, including an equal begin and end, is shown as running
      // into the next day and gets the next-day suffix.
      if (info.mBegin >= info.mEnd) {
        validTimeBuilder.append(context.getString(R.string.text_next_day));
      }
      holder.setText(R.id.text_valid_time, validTimeBuilder.toString());

      // The switch image only reflects mOnOff from the last loaded list.
      if (info.mOnOff) {
        holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
      } else {
        holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
      }
    }

    /**
     * Builds the on/off text for each controlled road (A to D) of a feedback switch condition.
     */
    private String formatActionString(String value) {
      // Appends a part only for each controlled road, in A, B, C, D order, each as its letter
      // followed by the open or off string. With A controlled and on, B not controlled and C
      // controlled and off, the result is "A" + open + "C" + off. It is empty if no road is
      // controlled.
      SwitchCtrlInfo info = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(value);
      StringBuffer ctrl = new StringBuffer();
      if (info.mACtrl) {
        ctrl.append("A");
        if (info.mAOn) {
          ctrl.append(context.getResources().getString(R.string.text_open));
        } else {
          ctrl.append(context.getResources().getString(R.string.text_switch_off));
        }
      }
      if (info.mBCtrl) {
        ctrl.append("B");
        if (info.mBOn) {
          ctrl.append(context.getResources().getString(R.string.text_open));
        } else {
          ctrl.append(context.getResources().getString(R.string.text_switch_off));
        }
      }
      if (info.mCCtrl) {
        ctrl.append("C");
        if (info.mCOn) {
          ctrl.append(context.getResources().getString(R.string.text_open));
        } else {
          ctrl.append(context.getResources().getString(R.string.text_switch_off));
        }
      }
      if (info.mDCtrl) {
        ctrl.append("D");
        if (info.mDOn) {
          ctrl.append(context.getResources().getString(R.string.text_open));
        } else {
          ctrl.append(context.getResources().getString(R.string.text_switch_off));
        }
      }
      return ctrl.toString();
    }
  }

  @Override
  public void onRefresh() {
    GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(
        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    // Hides the spinner after 3000 ms whether or not a reply came. A GetOk that arrives earlier
    // hides it sooner.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshView.setRefreshing(false);
      }
    }, 3000);
  }

}
