/*
 * Finds the current home's devices whose firmware is behind, shows them in a list (or a "newest"
 * panel when there are none), and drives one update at a time from tap to confirmation. A tap
 * saves the row in updataDevInfo and starts GetFirmwareUpdataInfoUtils. Its callback, onGetResutl,
 * opens the confirm dialog built by updateFirmwera. Confirming sends the update request, marks the
 * device in GlobalData.updatingArray and arms a 90-second TimeOutRunnable. Later broadcasts cancel
 * that timeout and then rebuild the list, report a finished download or clear the mark. The
 * adapter reads the same mark to choose between a progress bar and the update button on each row.
 */
package com.sylarex.newthinker.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GetFirmwareUpdataInfoUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the current home's SYLAREX devices whose firmware is behind the latest version, and sends
 * single-device update requests. Which devices are updating is tracked in
 * GlobalData.updatingArray, keyed by device id; this screen reads, sets and clears it.
 */
public class FirmwareUpdataActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, GetFirmwareUpdataInfoUtils.GetFirmwareUpdataInfoCallBack {

  private static final String TAG = "FirmwareUpdataActivity";
  private SwipeRefreshLayout Refresh;
  private LinearLayout newestShow;
  private RecyclerView updataList;
  private UpdataListAdapter adapter;
  /**
   * Backing list handed to the adapter once; getUpdataList clears and refills this same instance,
   * so the adapter never needs a new list.
   */
  private ArrayList<UpdataDevInfo> needUpDevInfos = new ArrayList<>();
  /**
   * Row chosen by the last accepted tap; onGetResutl reads it later, so a second tap before the
   * callback arrives replaces the target.
   */
  private UpdataDevInfo updataDevInfo;
  /**
   * Created on first confirmation and reused afterwards, so removeCallbacks in onMyReceive always
   * cancels the instance that was posted.
   */
  private TimeOutRunnable runnable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_firmare_updata);
    initView();
  }

  @Override
  public void initView() {
    newestShow = (LinearLayout) findViewById(R.id.rl_newest_show);
    updataList = (RecyclerView) findViewById(R.id.firmware_updata_list);
    Refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
    Refresh.setColorSchemeResources(R.color.tab_text_color_sel);
    adapter = new UpdataListAdapter(needUpDevInfos);
    updataList.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration decoration =
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
    updataList.addItemDecoration(decoration);
    updataList.setAdapter(adapter);
    // These three actions go to BaseActivity's registration and arrive in onMyReceive.
    IntentFilter filter = new IntentFilter();
    filter.addAction("thinkerSubStateOk");
    filter.addAction("deviceFirmwareUpdateRespOk");
    filter.addAction("deviceFirmwareUpdateRespFail");
    setBroadcastRegister(filter);
    updataList.addOnItemTouchListener(
        new RecyclerItemClickListener(context, updataList, new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View view, int position) {
            // Rows already marked as updating ignore taps, so no second request is sent while one
            // is pending.
            if (!GlobalData.updatingArray.get(
                needUpDevInfos.get(position).updataDev.mDeviceId)) {
              updataDevInfo = needUpDevInfos.get(position);
              // The fetch runs asynchronously; its result comes back through onGetResutl, which
              // opens the confirm dialog.
              new GetFirmwareUpdataInfoUtils(updataDevInfo.updataDev.mSubType,
                  updataDevInfo.lastVer, "single", FirmwareUpdataActivity.this)
                  .execute("");
            }
          }
        }));
    Refresh.setOnRefreshListener(this);
    getUpdataList();
  }

  /**
   * Rebuilds needUpDevInfos from scratch each call. It keeps only SYLAREX main-type devices, then
   * lists a device when GatherUtil.hasNewerVersion(mCurVer, mLatestVer) is true, so devices that
   * caught up or were removed drop out of the list.
   */
  private void getUpdataList() {
    ArrayList<DeviceInfo> thinkerInfos = new ArrayList<>();
    ArrayList<DeviceInfo> temp =
        GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
    for (DeviceInfo info : temp) {
      if (info.mMainType == DeviceMainType.SYLAREX) {
        thinkerInfos.add(info);
      }
    }
    needUpDevInfos.clear();
    for (DeviceInfo info : thinkerInfos) {
      GlDevStateInfo glDeviceStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
          GlobalData.currentHome.mHomeId, info.mDeviceId);
      if (GatherUtil.hasNewerVersion(glDeviceStateInfo.mCurVer, glDeviceStateInfo.mLatestVer)) {
        UpdataDevInfo updataDevInfo =
            new UpdataDevInfo(info, glDeviceStateInfo.mCurVer, glDeviceStateInfo.mLatestVer);
        needUpDevInfos.add(updataDevInfo);
      } else {
        // 不需要升级的设备，查看是否在升级列表中，是则从升级列表中删除
        if (GlobalData.updatingArray.get(info.mDeviceId)) {
          GlobalData.updatingArray.delete(info.mDeviceId);
        }
      }
    }
    // An empty result hides the list and shows the "newest" panel instead.
    if (needUpDevInfos.size() > 0) {
      updataList.setVisibility(View.VISIBLE);
      newestShow.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
    } else {
      updataList.setVisibility(View.GONE);
      newestShow.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    // Every handled broadcast cancels the pending timeout, even one that reports on a different
    // device.
    handler.removeCallbacks(runnable);
    // When the extra is missing, the id falls back to 0.
    int deviceId = intent.getIntExtra("deviceId", 0);
    switch (intent.getAction()) {
      case "thinkerSubStateOk":
        // Only a device currently marked as updating triggers a rebuild. If its version is now
        // current, getUpdataList also removes its mark.
        if (GlobalData.updatingArray.get(deviceId)) {
          getUpdataList();
        }
        break;
      case "deviceFirmwareUpdateRespOk":
        // The confirm listener only calls super, and the updating mark is left in place, so the
        // row keeps its progress bar until a state update or failure clears it.
        DialogUtils.showDialog(context, R.string.text_updata_download_ok, DialogType.Common,
            new OnDialogBtnClickListenerImp() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
              }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        break;
      case "deviceFirmwareUpdateRespFail":
        ToastUtils.show(context, R.string.text_updata_fail);
        // Clearing the mark and redrawing brings the update button back and lets the row accept
        // taps again.
        GlobalData.updatingArray.delete(deviceId);
        adapter.notifyDataSetChanged();
        break;
    }
  }

  /**
   * Builds a three-part message: current version, target version, then a detail heading followed
   * by tips. The cancellable dialog uses the device name as its title.
   */
  private void updateFirmwera(final UpdataDevInfo info, String tips) {
    StringBuffer tip = new StringBuffer();
    tip.append(getResources().getString(R.string.text_current_firmware_version) + info.curVer
        + "\n");
    tip.append(
        getResources().getString(R.string.text_updata_firmware_version) + info.lastVer + "\n");
    tip.append(getString(R.string.text_updata_detial) + "\n" + tips);

    DialogUtils.showCustomTitleDialog(context, info.updataDev.mName, tip.toString(),
        new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // Order matters here. The request is sent first, then the timeout is armed, then the
            // device is marked, and the redraw swaps that row's button for a progress bar.
            GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId,
                info.updataDev.mDeviceId,"update");
            if (runnable == null) {
              runnable = new TimeOutRunnable(context);
            }
            // 1000 * 90 = 90 000 ms, so the timeout fires after 90 seconds unless a broadcast
            // removes it first.
            handler.postDelayed(runnable, 1000 * 90);
            GlobalData.updatingArray.put(info.updataDev.mDeviceId, true);
            adapter.notifyDataSetChanged();
          }
        }, null, true, R.string.text_comfir_updata_firmvare, R.string.text_cancel);
  }

  @Override
  public void onRefresh() {
    // getUpdataList runs synchronously, so the spinner is simply stopped after a fixed 2000 ms
    // delay.
    getUpdataList();
    // 停止下拉动画
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Refresh.setRefreshing(false);
      }
    }, 2000);
  }

  @Override
  public void onGetResutl(Map<String, String> firmVerTip, List<String> firVerlist, int errorCode) {
    if (errorCode == 0) {
      updateFirmwera(updataDevInfo, firmVerTip.get(updataDevInfo.lastVer));
    } else {
      updateFirmwera(updataDevInfo, getString(R.string.text_get_updata_detial_fial));
    }
  }

  /**
   * Binds each row: name, both versions, an icon chosen by device subtype, and either a progress
   * bar or the update button, depending on the updating mark.
   */
  class UpdataListAdapter extends CommonAdapter<UpdataDevInfo> {

    public UpdataListAdapter(List<UpdataDevInfo> updataInfos) {
      super(context, R.layout.item_fireware_update, updataInfos);
    }

    @Override
    public void convert(ViewHolder holder, UpdataDevInfo items, int position) {
      DeviceInfo dev = items.updataDev;
      holder.setText(R.id.devName, dev.mName);
      holder.setText(R.id.current_version, "Ver " + items.curVer);
      holder.setText(R.id.last_version, "Ver " + items.lastVer);
      // Default icon for any subtype not matched in the switch below.
      int resId = R.drawable.homepage_thinker_normal;
      // mSubType is used as an ordinal index into GlDevType.values(); a value outside that range
      // throws ArrayIndexOutOfBoundsException.
      GlDevType type = GlDevType.values()[dev.mSubType];
      switch (type) {
        case THINKER_PRO:
          resId = R.drawable.add_thinker_pro_icon;
          break;
        case THINKER_MINI:
          resId = R.drawable.homepage_thinkermini_normal;
          break;
        case LOCATION_HOST:
          resId = R.drawable.location_base_online;
          break;
        case PLUG:
        // All three plug variants share one icon.
        case PLUG_FOUR:
        case PLUG_POWER:
          resId = R.drawable.homepage_chazuo_normal;
          break;
        case SMART_PI:
          resId = R.drawable.icon_ykbmini_normal;
          break;
        case GAS_GUARD:
          resId = R.drawable.icon_gas_sensor_normal;
          break;
        case AC_MANAGE:
          resId = R.drawable.icon_ac_manager_normal;
          break;
        case RGBW_BULB:
          resId = R.drawable.icon_color_bulb_normal;
          break;
        case WIFI_CURTAIN:
          resId = R.drawable.homepage_wifi_curtain10_normal;
          break;
        case PM25:
          resId = R.drawable.homepage_pm25jianceyi_normal;
          break;
        case FEEDBACK_SWITCH_1:
          resId = R.drawable.homepage_wifi_fb2_a_normal;
          break;
        case FEEDBACK_SWITCH_2:
          resId = R.drawable.homepage_wifi_fb2_ab_normal;
          break;
        case FEEDBACK_SWITCH_3:
          resId = R.drawable.homepage_wifi_fb2_abc_normal;
          break;
        case FEEDBACK_SWITCH_4:
          resId = R.drawable.homepage_wifi_io_1234_normal;
          break;
      }

      holder.getView(R.id.icon).setVisibility(View.VISIBLE);
      holder.setBackgroundRes(R.id.icon, resId);
      holder.setBackgroundRes(R.id.img_remote_chose, R.drawable.more_m_updata_button_def);

      // Rows are recycled, so both views are set explicitly in both branches; setting only one
      // would leave stale visibility from an earlier row.
      if (GlobalData.updatingArray.get(items.updataDev.mDeviceId)) {
        holder.getView(R.id.update_progress_bar).setVisibility(View.VISIBLE);
        holder.getView(R.id.img_remote_chose).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.update_progress_bar).setVisibility(View.GONE);
        holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
      }
    }
  }
}
