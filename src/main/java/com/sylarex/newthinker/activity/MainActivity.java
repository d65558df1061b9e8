/*
 * Serves as the main screen: four tab fragments (home, room, scene, account) sit in a pager that
 * is switched by a radio group, and app broadcasts are routed to those fragments. onCreate copies
 * the bundled database, registers a screen-off and list-update receiver, starts the push service,
 * builds the views and then checks location permission. Granted location leads to a fetch that
 * stores coordinates and refreshes the home tab's temperature and humidity. Actions registered in
 * initView arrive in onMyReceive, which casts mFragments entries by index, so the list order built
 * in initView must match those casts. Alarm state held in GlobalData controls the floating alarm
 * button and the alarm dialog activity.
 */
package com.sylarex.newthinker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.DragTouchListener;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.AlarmInfoUtil;
import com.sylarex.newthinker.utils.BaiduUtils;
import com.sylarex.newthinker.utils.DataBaseCopyUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.voice.VoiceControlActivity;
import com.sylarex.newthinker.widget.DialogActivity;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.ixretro.tocopush.DPS_Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Back presses counted within the last second. Each press adds one and a background thread
     * subtracts one after 1000 ms, so two presses inside that window reach 2 and finish the
     * activity.
     */
    private int clickCount;
    private CommonViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Floating alarm button. It is shown when a showAlarmDialog broadcast arrives and hidden once
     * the alarm list is empty.
     */
    private Button alarmBtn;
    private CircleImageView voiceBtn;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private ScreenStateReceiver screenStateReceiver;
    private FragmentAdapter adapter;
    /**
     * Tab fragments in pager order: 0 home, 1 room, 2 scene, 3 account. Every cast on this list in
     * the class relies on that order.
     */
    private List<Fragment> mFragments;
    private AlarmInfoUtil alarmInfoUtil;
    /**
     * Badge toggled only by needRefreshTipCount broadcasts.
     */
    private TextView tipTv;
    /**
     * True between onPause and onResume. Three broadcast handlers skip their fragment updates
     * while it is set.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initImmersionBar();

        //拷贝内置数据库
        new DataBaseCopyUtil(context).execute("");

        // Kept as a field so the deviceCloseAlarmOk handler can stop the alarm timer once no
        // alarms remain.
        alarmInfoUtil = AlarmInfoUtil.getInstance(context);

        // One receiver handles two unrelated actions: screen-off closes a live camera view, and
        // the list-update action requests home records.
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");
        registerReceiver(screenStateReceiver, screenStateFilter);

        this.startService(new Intent(this.getApplicationContext(), DPS_Service.class));// 启动推送服务

        // Views and fragments must exist before checkLocationPermission runs, because a granted
        // permission leads to initLocation, whose callback casts mFragments.get(0).
        initView();
        checkLocationPermission();
    }

    //检查定位权限
    private void checkLocationPermission() {
        // Location is fetched directly only when both fine and coarse permissions are granted. If
        // either is missing on API 23 or above, both are requested with code 2003. Below API 23 a
        // missing permission leads to neither a request nor a location fetch.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "checkLocationPermission: 1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e(TAG, "checkLocationPermission: 3");
                // Request code 2003 is matched in onRequestPermissionsResult, which starts
                // location if the first result is granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2003);
            }
        } else {
            initLocation();
        }

    }

    //初始化定位
    private void initLocation() {
        // The callback narrows latitude and longitude from double to float, stores them under
        // LATITUDE and LONGITUDE, and then has the home tab refresh temperature and humidity.
        BaiduUtils.getInstance(getApplicationContext()).getBDLocation(new BaiduUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(BDLocation bdLocation) {
                SharePrefUtil.saveFloat(context, "LATITUDE", (float) bdLocation.getLatitude());
                SharePrefUtil.saveFloat(context, "LONGITUDE", (float) bdLocation.getLongitude());
                //刷新温度
                ((HomeFragment) mFragments.get(0)).refreshTempertatureAndHumidity();
            }
        });
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) this.findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        alarmBtn = (Button) findViewById(R.id.alarm_btn);
        voiceBtn = (CircleImageView) findViewById(R.id.voice_btn);
        tipTv = (TextView) findViewById(R.id.new_tip_tv);
        // The alarm button gets both a drag touch listener bounded by main_parent and this
        // activity's click handler.
        alarmBtn.setOnTouchListener(new DragTouchListener(findViewById(R.id.main_parent)));
        alarmBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        mFragments = new ArrayList<>();
        // The home fragment receives the tab bar layout, the radio group and the pager, so it can
        // act on them directly.
        mFragments.add(new HomeFragment((RelativeLayout) findViewById(R.id.rl_main_tab), radioGroup, viewPager));
        mFragments.add(new RoomFragment());
        mFragments.add(new SceneFragment());
        mFragments.add(new AccountFragment());
        adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        // Page changes come from the radio group through onCheckedChanged.
        viewPager.setScanScroll(false);
        viewPager.setAdapter(adapter);
        // rb_home is checked before the listener is attached, so onCheckedChanged does not run for
        // this first selection. Page 0 is set directly below instead, and the status bar font is
        // not reset here.
        radioGroup.check(R.id.rb_home);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);
        // Each action added here is delivered to onMyReceive through the base class registration.
        // A newly handled action must be added both here and as a case there.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("homeGetOk");
        myIntentFilter.addAction("needLoginAgain");
        myIntentFilter.addAction("homeInfoChange");
        myIntentFilter.addAction("securityModeRespOk");
        myIntentFilter.addAction("securityModeRespFail");
        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("deviceStateCtrlOk");
        myIntentFilter.addAction("WRONG_PASSWORD");
        myIntentFilter.addAction("deviceInfoChange");
        myIntentFilter.addAction("devicedelete");
        myIntentFilter.addAction("macroOrderOk");
        myIntentFilter.addAction("roomChange");
        myIntentFilter.addAction("roomListChage");
        myIntentFilter.addAction("macroGetOk");
        myIntentFilter.addAction("CameraAddOk");
        myIntentFilter.addAction("JdPlayDeviceAddOk");
        myIntentFilter.addAction("DoorBellAddOk");
        myIntentFilter.addAction("JdPlaySubStateOk");
        myIntentFilter.addAction("deviceHomeSetOk");
        myIntentFilter.addAction("thinkerScanResultOk");
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("macroExecuteOk");
        myIntentFilter.addAction("homeDeviceDownloadOk");
        myIntentFilter.addAction("homeRoomsDownloadOk");
        myIntentFilter.addAction("homeRecordGetOk");
        myIntentFilter.addAction("needHidenAlarmBtn");
        myIntentFilter.addAction("showAlarmDialog");
        myIntentFilter.addAction("deviceCloseAlarmFailed");
        myIntentFilter.addAction("deviceCloseAlarmOk");
        myIntentFilter.addAction("deviceCloseAlarmTimeOut");
        myIntentFilter.addAction("homeQuickDownloadOk");
        myIntentFilter.addAction("homeInviteGetOk");
        myIntentFilter.addAction("thinkerKeySetOk");
        myIntentFilter.addAction("onUserLoginResponse");
        myIntentFilter.addAction("needRefreshTipCount");
        myIntentFilter.addAction("onThinkerStudyResponse");
        myIntentFilter.addAction("macroMultiDeleteOk");
        super.setBroadcastRegister(myIntentFilter);

        MyCamera.init();
        // The invitation request is sent only when soLib, its home handle and a logged-in session
        // are all present. Otherwise nothing is requested at startup.
        if (GlobalData.soLib != null && GlobalData.soLib.homeHandle != null && GlobalData.soLib.mApi.hasLogin()) {
            GlobalData.soLib.homeHandle.homeInviteGetReq();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked by the thinkerKeySetOk, onThinkerStudyResponse and homeInviteGetOk handlers,
        // which return early while the activity is in the background.
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's receiver registration. It then stops the alarm timer, empties the
        // shared alarm and device info lists, and removes the location listener.
        unregisterReceiver(screenStateReceiver);
        AlarmInfoUtil.getInstance(context).stopTimer();
        GlobalData.alarmList.clear();
        GlobalData.ezDeviceInfos.clear();
        BaiduUtils.getInstance(getApplicationContext()).unRegisterListener();
        // Only in debug builds is the destroyed activity handed to the leak watcher.
        if (APKUtils.isApkInDebug(this)) {
            CrashApplication.getRefWatcher(context).watch(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_btn:
                // An empty alarm stack only hides the button. Otherwise the most recent alarm,
                // taken as the last element, opens the dialog flagged as opened by the user.
                if (GlobalData.alarmList.empty()) {
                    alarmBtn.setVisibility(View.GONE);
                } else {
                    showAlarmDialog(GlobalData.alarmList.lastElement().homeId,
                            GlobalData.alarmList.lastElement().deviceId, true);
                }
                break;
            // The room tab's edit state is reset before the voice control screen opens.
            case R.id.voice_btn:
                ((RoomFragment) mFragments.get(1)).resetEditStatus();
                startActivity(new Intent(context, VoiceControlActivity.class));
                break;
            default:
                break;
        }
    }

    private void showAlarmDialog(String homeId, int deviceId, boolean isFromUser) {
        // If a dialog activity is already marked open, a finishActivity broadcast is sent first so
        // the new dialog replaces it. The flag is then set again.
        if (GlobalData.mDialogActivity) {
            sendBroadcast(new Intent("finishActivity"));
        }
        Log.e(TAG,"showAlarmDialog: ");
        GlobalData.mDialogActivity = true;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFromUser", isFromUser);
        // homeId, deviceId and isFromUser travel as extras, and the action showAlarmingView is set
        // on the same intent.
        intent.setAction("showAlarmingView");
        context.startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // This case has no break. After the home tab reloads, control falls into
            // homeInfoChange and the room tab also reloads its info with argument true.
            case "homeGetOk":
                ((HomeFragment) mFragments.get(0)).reLoadHomeInfo();
            case "homeInfoChange":
                ((RoomFragment) mFragments.get(1)).getRoomInof(true);
                break;
            case "needLoginAgain":
                GatherUtil.gotoLoginPage(context, true, false);
                break;
            case "deviceStateCtrlOk":
                if (GlobalData.editHost != null) {
                    // For the listed slave and SYLAREX subtypes the method returns early and
                    // shows no success toast. Every other device reaches the toast below.
                    switch (GlobalData.editHost.mMainType) {
                        case SLAVE:
                            // Each listed slave type returns before the toast. Other slave types
                            // break out and reach the toast.
                            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                    return;
                                default:
                                    break;
                            }
                            break;
                        case SYLAREX:
                            // The sub type is used as an index into GlDevType.values(), so it must
                            // lie within that enum's range or the lookup throws.
                            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                                case PLUG:
                                case PLUG_POWER:
                                case GAS_GUARD:
                                case RGBW_BULB:
                                    return;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // An RGBW bulb being added as an action device also suppresses the success toast,
                // even when editHost allowed it.
                if (GlobalData.addActionDev != null) {
                    if (GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX
                            && GlDevType.values()[GlobalData.addActionDev.mSubType] == GlDevType.RGBW_BULB) {
                        return;
                    }
                }
                ToastUtils.show(context, R.string.text_control_suecceed, 500);
                break;
            case "thinkerSubStateOk":
                ((RoomFragment) mFragments.get(1)).refreshQuickLayout(intent.getIntExtra("deviceId", 0));
                ((HomeFragment) mFragments.get(0)).refreshTempertatureAndHumidity();
                //刷新一键操作页面的图标数据
                ((HomeFragment) mFragments.get(0)).getHomeQuickBtnInfo();
                ((SceneFragment) mFragments.get(2)).refreshDataAndView();
                break;
            case "securityModeRespOk":
                ((HomeFragment) mFragments.get(0)).setSecurityMode(intent.getExtras());
                break;
            case "WRONG_PASSWORD":
                // The wrong-password notice reaches the room tab only while a camera is playing
                // inside that tab.
                if (GlobalData.isPlayInRoomFragment) {
                    ((RoomFragment) mFragments.get(1)).cameraPasWrong();
                }
                break;
            case "CameraAddOk":
                ((RoomFragment) mFragments.get(1)).reloadDev(true, intent.getStringExtra("dev_uid"));
                break;
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
                ((RoomFragment) mFragments.get(1)).reloadDev(false, intent.getStringExtra("dev_uid"));
                break;
            case "deviceInfoChange":
            case "devicedelete":
                // After a device change or deletion, the widget control service restarts only when
                // the widget flag is stored true. Control then falls through to reload home and
                // room info like the cases below.
                if (((SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)))) {
                    context.startService(new Intent(context, DeviceCtrlService.class));
                }
            case "CameraUpdateOk":
            case "thinkerSubSetOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
                ((HomeFragment) mFragments.get(0)).reLoadHomeInfo();
                ((RoomFragment) mFragments.get(1)).getRoomInof(false);
                break;
            case "homeDeviceDownloadOk":
                ((HomeFragment) mFragments.get(0)).reLoadHomeInfo();
                ((RoomFragment) mFragments.get(1)).reloadDev(false, "");
                break;
            case "roomListChage":
                ((RoomFragment) mFragments.get(1)).getRoomInof(false);
                break;
            case "roomChange":
            case "homeRoomsDownloadOk":
                ((RoomFragment) mFragments.get(1)).getRoomInof(false);
                break;
            case "macroGetOk":
                ((HomeFragment) mFragments.get(0)).getHomeQuickBtnInfo();
            case "macroOrderOk":
                ((SceneFragment) mFragments.get(2)).refreshDataAndView();
                break;
            case "homeQuickDownloadOk":
                ((HomeFragment) mFragments.get(0)).getHomeQuickBtnInfo();
                break;
            case "macroExecuteOk":
                // The toast shows only when sceneExecuting is set. Clearing the flag first means a
                // repeated success reply for the same run shows no second toast.
                if (GlobalData.sceneExecuting) {
                    GlobalData.sceneExecuting = false;
                    ToastUtils.show(context, R.string.text_macro_excuted_success, 500);
                }
                break;
            case "macroExecuteFail":
                ToastUtils.show(context, R.string.text_macro_excuted_fail, 500);
                break;
            case "homeRecordGetOk":
                ((HomeFragment) mFragments.get(0)).refreshRecordInfo();
                break;
            case "needHidenAlarmBtn":
                alarmBtn.setVisibility(View.GONE);
                break;
            case "showAlarmDialog":
                // A broadcast-triggered dialog is flagged as not from the user. The button is made
                // visible so the user can reopen the latest alarm through onClick.
                showAlarmDialog(intent.getStringExtra("homeId"),
                        intent.getIntExtra("deviceId", 0), false);
                alarmBtn.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmFailed":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "deviceCloseAlarmOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Only when no alarms remain after a successful close is the button hidden and a
                // running timer stopped. With alarms still pending, the button stays visible.
                if (GlobalData.alarmList.isEmpty()) {
                    alarmBtn.setVisibility(View.GONE);
                    if (alarmInfoUtil.isTiming()) {
                        alarmInfoUtil.stopTimer();
                    }
                }
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(context, R.string.text_request_time_out);
                break;
            case "thinkerKeySetOk":
                // While paused, the key study result is dropped rather than queued, so the room
                // tab never sees it.
                if (isPause) {
                    return;
                }
                ((RoomFragment) mFragments.get(1)).keyStudyOk();
                break;
            case "onThinkerStudyResponse":
                if (isPause) {
                    return;
                }
                ((RoomFragment) mFragments.get(1)).handleStudyCompleted(intent);
                break;
            case "homeInviteGetOk":
                if (isPause) {
                    return;
                }
                // A non-empty invitation list sets NEW_INVITE to true, but an empty one leaves the
                // stored value unchanged. The account tab then rebuilds its tip view from that
                // state.
                if (GlobalData.inviteHomeList.size() > 0) {
                    SharePrefUtil.saveBoolean(context, "NEW_INVITE", true);
                }
                ((AccountFragment) mFragments.get(3)).initNewInvitationTipView();
                break;
            case "needRefreshTipCount":
                // Example: count 3 with NEW_INVITE and NEW_DEV_UPDATE both false hides the badge.
                // Count 0 hides it no matter what the flags hold. getExtras must be non-null here.
                int count = intent.getExtras().getInt("count", 0);
                if (count == 0) {
                    tipTv.setVisibility(View.GONE);
                    break;
                }
                if (SharePrefUtil.getBoolean(context, "NEW_INVITE", false) || SharePrefUtil.getBoolean(context, "NEW_DEV_UPDATE", false)) {
                    tipTv.setVisibility(View.VISIBLE);
                } else {
                    tipTv.setVisibility(View.GONE);
                }
                break;
            case "JdPlaySubStateOk":
                ((RoomFragment) mFragments.get(1)).reloadDev(false, "");
                break;
            case "macroMultiDeleteOk":
                // After a multi-delete, the macro list for the current home is requested again,
                // which needs currentHome to be set.
                GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome
                        .mHomeId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab sets the status bar font and then moves the pager to its index. Only the room
        // tab uses dark font, with a 0.2 argument.
        switch (checkedId) {
            case R.id.rb_home:
                mImmersionBar.statusBarDarkFont(false).init();
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_room:
                mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_scene:
                mImmersionBar.statusBarDarkFont(false).init();
                viewPager.setCurrentItem(2);
                break;
            case R.id.rb_mine:
                mImmersionBar.statusBarDarkFont(false).init();
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With IS_EXIT_APP true, the first press raises clickCount to 1 and shows the "click
            // once more" toast. A second press within about 1000 ms raises it to 2 and finishes.
            // After a longer pause the timer threads bring it back to 0. This branch returns
            // false.
            if (SharePrefUtil.getBoolean(context, "IS_EXIT_APP", false)) {
                clickCount++;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            clickCount--;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                if (clickCount >= 2) {
                    finish();
                } else {
                    ToastUtils.show(
                            MainActivity.this,
                            MainActivity.this.getResources().getText(
                                    R.string.text_click_once_more));
                }
                return false;
            } else {
                // Without the preference, back sends the task to the background and consumes the
                // key instead of finishing.
                moveTaskToBack(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1002:
                // Only the first grant result is checked. Granted turns the account tab's download
                // switch on. Otherwise the switch turns off and a dialog offers to open the app's
                // settings page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((AccountFragment) mFragments.get(3)).setDownloadSwitchStatus(true);
                } else {
                    ((AccountFragment) mFragments.get(3)).setDownloadSwitchStatus(false);
                    DialogUtils.showDialog(context, R.string.text_wifi_download_update_need_permissiom_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            //用户同意跳转到权限设置界面
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                getAppDetailSettingIntent(context);//打开权限设置页面
                            } else {
                                ToastUtils.show(context, R.string.text_jump_failed);
                            }
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
                }
                break;
            case 2003:
                Log.e(TAG,"onRequestPermissionsResult: grantResults.length = " + grantResults.length);
                // Only the first entry, fine location, is checked. A denial starts nothing and
                // shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG,"onRequestPermissionsResult: ");
                    initLocation();
                }
        }
    }

    /**
     * On API 9 and above, the app details settings action is built with a package Uri. Older
     * versions target the settings app's InstalledAppDetails class with the package name as an
     * extra. The only caller here runs on API 23 and above.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * Defined as an inner class so it can reach mFragments directly.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    //锁屏时关闭正在播放的视讯窗口
                    ((RoomFragment) mFragments.get(1)).closeCameraIfLiving(false);
                    break;
                case "com.sylarex.newthinker.activity.UPDATE_LISTVIEW":
                    // Home records are requested with argument 50 only when a current home is
                    // selected. Otherwise the broadcast is ignored.
                    if (GlobalData.currentHome != null) {
                        GlobalData.soLib.homeHandle.homeRecordGetReq(
                                GlobalData.currentHome.mHomeId, 50);
                    }
                default:
                    break;
            }
        }
    }
}
