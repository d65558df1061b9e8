/*
 * Shows a sectioned grid of control-device types that can be attached to the host held in
 * GlobalData.editHost. For the chosen type it either sends an insert request for a custom
 * sub-device or opens AddRemoteControlActivity. When started with the first-add extra, it finds
 * the host by the MD5 passed in the intent and shows the success and delay panels. A tap checks
 * that the host is online, and for a custom type it shows a loading HUD with a 3-second timeout
 * before calling thinkerSubSetReqHost. Broadcasts for set-ok, set-full and device deletion dismiss
 * the HUD, cancel the timeout or close the screen.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class AddYKBControlDevActivity extends BaseActivity {

    private static final String TAG = "AddYKBControlDevActivit";

    private CommonToolbar toolbar;
    private LinearLayout successLayout;
    /**
     * Shown only on a first add; tapping it closes the screen through onClick.
     */
    private RelativeLayout delayLayout;
    //判断是不是第一次添加扩展
    private boolean isFirstAdd = false;


    private RecyclerView recyclerView;
    private SectionAdapter adapter;

    /**
     * Device types indexed by section and then by item, in the shape returned by the adapter's
     * getSectionAndIndex; the adapter is built from this same array.
     */
    private AddDevType[][] addDevType;
    private String[] titleNames;
    /**
     * Timeout posted while an insert request is pending, and removed by the set-ok or set-full
     * broadcast; it stays null until the first insert.
     */
    private TimeOutRunnable runnable;
    /**
     * Connection state of editHost, read again on every item tap.
     */
    private GlDevStateInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ykb_control_dev);
        // These three actions are the ones handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        // This must be read before initView, which picks the title and panel visibility from it.
        isFirstAdd = intent.getBooleanExtra("PI_MINI_FIRST_ADD", false);
        initView();
        if (isFirstAdd) {
            String md5 = intent.getStringExtra("PI_MINI_MD5");
            // If no device in the home has this MD5, editHost becomes null, and every later item
            // tap is consumed without doing anything.
            GlobalData.editHost = queryDeviceByMd5(md5);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        delayLayout = (RelativeLayout) findViewById(R.id.rl_delay);
        if (isFirstAdd) {
            toolbar.setMainTitle(R.string.text_adding_extension_ok);
            successLayout.setVisibility(View.VISIBLE);
            delayLayout.setVisibility(View.VISIBLE);
        } else {
            toolbar.setMainTitle(R.string.text_add_control_dev);
            successLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }
        delayLayout.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        addDevType = OemUtils.getYKBAddDevType();
        titleNames = OemUtils.getYKBControlBtnTitle(context);

        adapter = new SectionAdapter(context, 1, addDevType, titleNames);
        recyclerView.setAdapter(adapter);
        // Four columns per row; the span of each position comes from SectionedSpanSizeLookup.
        final GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(new SectionRecyclerItemClickListener(
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            int position = recyclerView.getChildAdapterPosition(child);
                            // Section headers are not device types, so a tap on one is consumed
                            // and ignored.
                            if (!adapter.isSectionHeaderPosition(position)) {
                                if (GlobalData.editHost == null) {
                                    return true;
                                }
                                // The state is looked up in the current home; an offline host
                                // stops the add before any global is changed.
                                stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                if (stateInfo.mState == DevConnectState.OFFLINE) {
                                    ToastUtils.show(context, R.string.text_offline_can_not_add);
                                    return true;
                                }
                                //添加子机设备
                                int[] sectionAndIndex = adapter.getSectionAndIndex(position);
                                // This is the ordinal of the tapped type; for example,
                                // sectionAndIndex {1, 2} gives addDevType[1][2].ordinal().
                                int devType = addDevType[sectionAndIndex[0]][sectionAndIndex[1]].ordinal();
                                Log.e(TAG, "onSingleTapUp: devType1 = " + AddDevType.values()[devType].name());
                                CustomType customType = null;
                                String remoteType = null;
                                // Both globals point at the same host, which is the one addressed
                                // by the insert request below.
                                GlobalData.addSlaveHost = GlobalData.editHost;
                                GlobalData.addDevThinker = GlobalData.addSlaveHost;

                                // This split relies on the declaration order of AddDevType. Types
                                // declared after IPTV are added directly as custom sub-devices,
                                // while IPTV and all earlier types are passed to
                                // AddRemoteControlActivity.
                                if (devType > AddDevType.IPTV.ordinal()) {
                                    // Indexes 4 to 12 are read below, so the remote_type array
                                    // needs at least 13 entries.
                                    String[] remoteTypes = context.getResources().getStringArray(R.array.remote_type);
                                    switch (AddDevType.values()[devType]) {
                                        //窗帘
                                        case Curtain:
                                            customType = CustomType.CURTAIN;
                                            remoteType = remoteTypes[4];
                                            break;
                                        //风扇
                                        case Fan:
                                            customType = CustomType.FAN;
                                            remoteType = remoteTypes[5];
                                            break;
                                        //功放
                                        case SoundBox:
                                            customType = CustomType.SOUNDBOX;
                                            remoteType = remoteTypes[6];
                                            break;
                                        //灯盒
                                        case Light:
                                            customType = CustomType.RC_LIGHT;
                                            remoteType = remoteTypes[7];
                                            break;
                                        case AC_FAN:
                                            customType = CustomType.AC_FAN;
                                            remoteType = remoteTypes[8];
                                            break;
                                        case PROJECTOR:
                                            customType = CustomType.PROJECTOR;
                                            remoteType = remoteTypes[9];
                                            break;
                                        case AIR_PURIFIER:
                                            customType = CustomType.AIR_PURIFIER;
                                            remoteType = remoteTypes[10];
                                            break;
                                        case ONE_KEY:
                                            customType = CustomType.ONE_KEY;
                                            remoteType = remoteTypes[11];
                                            break;
                                        // Any other type declared after IPTV is added as CUSTOM
                                        // and gets entry 12.
                                        default:
                                            customType = CustomType.CUSTOM;
                                            remoteType = remoteTypes[12];
                                            break;
                                    }
                                    // A fresh timeout is created for each request and posted 3000
                                    // ms ahead, after the HUD is shown, so the HUD is still up if
                                    // no reply arrives.
                                    runnable = new TimeOutRunnable(context);
                                    SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_adding), true);
                                    handler.postDelayed(runnable, 3000);
                                    // The sub-device carries the custom type's ordinal, the host's
                                    // mSubId, CARRIER_38 and the chosen remote-type string, with
                                    // zeros, an empty list and an empty string in the other
                                    // fields.
                                    SubDevInfo subDevInfo = new SubDevInfo(0, DeviceMainType.CUSTOM,
                                            customType.ordinal(), GlobalData.addSlaveHost.mSubId, 0, CarrierType.CARRIER_38, remoteType, new ArrayList<>(), "");
                                    // 添加从设备
                                    GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                                            GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId,
                                            ActionFullType.INSERT, subDevInfo);
                                } else {
                                    Intent i = new Intent(context, AddRemoteControlActivity.class);
                                    i.putExtra("devType", devType);
                                    context.startActivity(i);
                                }
                                // The screen closes right after the request is sent or the next
                                // screen is started, in both branches, without waiting for the
                                // set-ok or set-full broadcast.
                                finish();
                            }
                        }
                        return true;
                    }
                })));

    }

    /**
     * Does a linear scan of every device in the current home and returns the first one whose mMd5
     * equals md5, or null if none does. TextUtils.equals treats two nulls as equal, so a null md5
     * matches a device whose mMd5 is null.
     */
    private DeviceInfo queryDeviceByMd5(String md5) {
        DeviceInfo info = null;
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : deviceInfos) {
            if (TextUtils.equals(device.mMd5, md5)) {
                info = device;
                break;
            }
        }
        return info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_delay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // A non-null runnable means an insert was sent from this screen, so only then are
                // the HUD and the timeout cleared.
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                break;
            //删除了设备
            case "deviceInfoChange":
                // The flag defaults to false, so a change broadcast without it leaves the screen
                // open.
                Boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                }
                break;
            case "thinkerSubSetFull":
                // Unlike set-ok, this clears the HUD and the timeout without checking whether a
                // request was made, and then reports that the host is full.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_full);
                break;
        }
    }
}
