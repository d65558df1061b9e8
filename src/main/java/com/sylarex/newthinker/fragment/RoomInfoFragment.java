/*
 * Shows one room as a page in a pager. The page has a header sized to 16:9 with the room
 * background, an optional camera preview, a temperature and humidity readout, and a grid of device
 * buttons that GlobalData.soLib lists for the current home and room. Tapping a button stores that
 * device in GlobalData.editHost, then either starts another activity or opens one of two lazily
 * inflated panels: quick buttons, or a curtain/dimmer slider. At most one panel is open, tracked
 * by isShowQuick and isShowCurtain. An edit mode toggled by the settings row turns on drag
 * reordering. Camera playback goes through a RoomCameraViewHelper that is created on the first
 * camera tap, and the host pushes state back in through reSetRoomInfo, refreshQuickLayout and
 * createDeviceBtnView.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.adapter.RoomDeviceAdapter;
import com.sylarex.newthinker.adapter.manager.CustomGridLayoutManager;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RoomDevItemClickListener;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.jdplay.JdPlayControlActivity;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.RoomCameraViewHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.LightSwitchState;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.ixretro.play.DoorBellPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint rule is suppressed because the class keeps a constructor with arguments next to the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class RoomInfoFragment extends BaseFragment {

    private static final String TAG = "RoomInfoFragment";
    private RecyclerView roomBtnList;
    private RelativeLayout roomBg, rlShowAir, rlDevListHeader, rlCurtianBtn;
    private LinearLayout llEnver, llbtn1, llbtn2, llbtn3, llbtn4, llDevSet;
    private RoomDeviceAdapter adapter;
    private RoomCameraViewHelper cameraHelper;
    private ImageView imgv1, imgv2, imgv3, imgv4, addDevBtn, airMode;
    private SeekBar curtainSeekBar;
    private TextView tv1, tv2, tv3, tv4, streamTipBtn, tem, hum, textSet, tBright, tDark, airTem;
    private ViewStub curtain, quickBtnView;
    private Button curOpen, curClose, curStop, lightSwitch, closeTipBtn;
    /**
     * Devices of this room whose main type is not UNKNOWN. The list is refilled in place, and the
     * adapter was given this same list object.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * isEditBtn is edit mode; isVisible is the last user-visible hint. isShowQuick and
     * isShowCurtain say which panel is open, and each show path clears the other, so at most one
     * is true.
     */
    private boolean isEditBtn, isVisible, isShowQuick, isShowCurtain;
    /**
     * changeProgress is the last slider value. startPosition is set on long press and endPosition
     * on each drag move; the two are compared when the drag ends.
     */
    private int changeProgress, startPosition, endPosition;
    /**
     * Quick-button entries of the selected device. It is set to null for devices whose panel is
     * built from a state object instead.
     */
    private List<DeviceQuickInfo> quickInfos = new ArrayList<>();
    /**
     * Set by a quick-button click and used later by handleStudyCompleted and keyStudyOk;
     * keyStudyOk clears it.
     */
    private KeyStudyUtils studyUtils;
    private RoomInfo roomInfo;
    private String[] defaultBgs;
    private ItemTouchCallBack touchCallBack;
    /**
     * True when a temperature/humidity source is online or a non-zero reading was seen. It is
     * reset to false at the start of every createDeviceBtnView call.
     */
    private boolean hasTempAndHumi = false;
    private CommonViewPager viewPager;
    /**
     * Set by a quick-button click, so that the next refreshQuickLayout for the same FB1 device
     * shows a single success toast and clears it.
     */
    private boolean isControl;
    /**
     * Panel state read on the AIR_CON_PANEL tap and passed to every later quick-button send.
     */
    private AcPanelStateInfo acPanelStateInfo;

    /**
     * Gives this page its room and the pager it lives in; the pager's setScanScroll is toggled
     * during editing and slider drags.
     */
    @SuppressLint("ValidFragment")
    public RoomInfoFragment(RoomInfo roomInfo, CommonViewPager viewPager) {
        this.roomInfo = roomInfo;
        this.viewPager = viewPager;
    }

    /**
     * Leaves roomInfo and viewPager null. The room can be supplied later through reSetRoomInfo.
     */
    public RoomInfoFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflates with no parent, so the root layout's own layout params are not applied here.
        return inflater.inflate(R.layout.room_info_frg_layout, null);
    }

    @Override
    public void initData() {
    }

    /**
     * Binds the header views and their click handlers, sizes the header, builds the device grid
     * with click and drag handling, hides the admin-only controls, and loads the background.
     */
    @Override
    protected void initFindViewById(View view) {
        roomBg = (RelativeLayout) view.findViewById(R.id.rl_room_bg_monitor);
        roomBtnList = (RecyclerView) view.findViewById(R.id.room_btn_list);
        llEnver = (LinearLayout) view.findViewById(R.id.ll_tem_hum);
        addDevBtn = (ImageView) view.findViewById(R.id.add_btn);
        tem = (TextView) view.findViewById(R.id.text_tem);
        hum = (TextView) view.findViewById(R.id.text_hum);
        textSet = (TextView) view.findViewById(R.id.text_set);
        llDevSet = (LinearLayout) view.findViewById(R.id.ll_room_dev_set);
        streamTipBtn = (TextView) view.findViewById(R.id.realplay_stream_btn);
        closeTipBtn = (Button) view.findViewById(R.id.close_tip);
        rlDevListHeader = (RelativeLayout) view.findViewById(R.id.dev_list_header);

        streamTipBtn.setOnClickListener(this);
        closeTipBtn.setOnClickListener(this);
        rlDevListHeader.setOnClickListener(this);
        addDevBtn.setOnClickListener(this);

        // Read here but not used anywhere else in this class.
        defaultBgs = OemUtils.getRoomRoundCornerImgName();

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the header at a 16:9 ratio of the screen width using integer math, e.g. width 1080
        // gives 9*1080/16 = 9720/16 = 607 pixels.
        int realPlayHeight = 9 * (dm.widthPixels) / 16;
        ViewGroup.LayoutParams para = roomBg.getLayoutParams();
        para.height = realPlayHeight;
        roomBg.setLayoutParams(para);

        // Runs before the adapter exists, which is why createDeviceBtnView checks adapter for
        // null. It loads the device list that the adapter is then built over.
        createDeviceBtnView(true, false, "");
        adapter = new RoomDeviceAdapter(mActivity, devices);
        int spanCount = GatherUtil.getRoomDevSpanCount();
        roomBtnList.addItemDecoration(new SpacesItemDecoration(spanCount, 10, true));
        roomBtnList.setLayoutManager(new CustomGridLayoutManager(mActivity, spanCount));
        roomBtnList.setAdapter(adapter);
        // Turns taps on grid items into onItemClick, onItemLongClick and onOutSideClick calls,
        // with position as the adapter index into devices.
        roomBtnList.addOnItemTouchListener(new RoomDevItemClickListener(mActivity,
                roomBtnList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 means no item sits under the touch, so there is no device to index.
                if (position == -1) {
                    return;
                }
                // While the camera control panel is shown, device taps are ignored so the panel is
                // not disturbed.
                if (cameraHelper != null && cameraHelper.isShowCtr()) {
                    return;
                }
                // Every later step reads the tapped device from GlobalData.editHost: the curtain
                // panel, ctrCurtain, the light switch, the quick buttons and refreshQuickLayout.
                GlobalData.editHost = devices.get(position);
                // In edit mode every device type takes the same path, with the edit flag set to
                // true.
                if (isEditBtn) {
                    DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                } else {
                    switch (GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            // The subtype is used as a GlDevType ordinal, so it must be within
                            // 0..values().length-1, or the array index throws.
                            GlDevType type = GlDevType.values()[GlobalData.editHost.mSubType];
                            switch (type) {
                                case SMART_PI:
                                    hideQuickView();
                                    DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                                    break;
                                case WIFI_CURTAIN:
                                    initCurtainView();
                                    isShowCurtain = true;
                                    if (isShowQuick) {
                                        isShowQuick = false;
                                        quickBtnView.setVisibility(View.GONE);
                                    }
                                    adapter.setClickPosition(position);
                                    break;
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4:
                                    // The feedback switch panel is built from this state rather
                                    // than from a quick list.
                                    FeedbackSwitchState fbState = GlobalData.soLib.singleHandle
                                            .getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    // Cleared so that the quick-button clicks and DeviceUtils
                                    // receive null instead of the list from a device tapped
                                    // earlier.
                                    quickInfos = null;
                                    showWiFiFbSwitchQuickBtn(fbState, position);
                                    break;
                                default:
                                    hideQuickView();
                                    DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                                    break;
                            }
                            break;
                        case RF315M:
                        case AIR_CON:
                            hideQuickView();
                            DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                            break;
                        case CAMERA:
                            GlobalData.editCameraDevInfo = devices.get(position);
                            if (devices.get(position).mSubType == 2) { // 子类型为2的摄像机点击直接进详情
                                startActivity(new Intent(mActivity, CameraDetailActivity.class));
                            } else {
                                // The readout shares the header with the preview, so it is hidden
                                // while the camera plays; closeCamera shows it again.
                                if (hasTempAndHumi) {
                                    llEnver.setVisibility(View.GONE);
                                }
                                // The helper is created once, on the first camera tap. It receives
                                // the root view and this fragment as the click listener for the
                                // camera controls handled in onClick.
                                if (cameraHelper == null) {
                                    cameraHelper = new RoomCameraViewHelper(mActivity, viewPager);
                                    cameraHelper.setViewAndListener(rootView, RoomInfoFragment.this);
                                }
                                // The open-panel flags are passed along so the helper knows
                                // whether a quick or curtain panel is already showing.
                                cameraHelper.playCmaera(GlobalData.editCameraDevInfo, isShowQuick, isShowCurtain);
                            }
                            break;
                        case BGM:
                            startActivity(new Intent(mActivity, JdPlayControlActivity.class));
                            break;
                        case SLAVE:
                            // Slave subtypes are mapped to a SlaveType through roomHandle instead
                            // of by ordinal.
                            SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                            switch (slaveType) {
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case DOORLOCK:
                                    // These switch, IO and lock slaves get a quick panel built
                                    // from their live slave state.
                                    SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    // As above, no stale quick list is carried over; showQuickBtn
                                    // receives the state object instead.
                                    quickInfos = null;
                                    showQuickBtn(stateInfo, position);
                                    break;
                                case DIMMER_SWITCH:
                                case CURTAIN:
                                    initCurtainView();
                                    isShowCurtain = true;
                                    if (isShowQuick) {
                                        isShowQuick = false;
                                        quickBtnView.setVisibility(View.GONE);
                                    }
                                    adapter.setClickPosition(position);
                                    break;
                                case AIR_CON_PANEL:
                                    // Stored before the quick list is checked, because the link
                                    // clicks pass it to sendRemoteCtr.
                                    acPanelStateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    // With no quick entries configured, a remote-key screen opens
                                    // instead of an empty panel, and the method returns before the
                                    // panel or highlight is touched.
                                    if (quickInfos.size() == 0) {
                                        startActivity(new Intent(mActivity, TVAndSTBRemoteKey.class));
                                        return;
                                    }
                                    showQuickBtn(null, position);
                                    break;
                                case SECURITY_RC:
                                    hideQuickView();
                                    startActivity(new Intent(mActivity, SecurityRemoteAty.class));
                                    break;
                                case DOORLOCK_V2:
                                    hideQuickView();
                                    startActivity(new Intent(mActivity, DoorLockManagerAty.class));
                                    break;
                                default:
                                    hideQuickView();
                                    startActivity(new Intent(mActivity, GLSlaveDetail.class));
                                    break;
                            }
                            break;
                        case DATABASE:
                        case CUSTOM:
                            quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            if (quickInfos.size() == 0) {
                                DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                                return;
                            }
                            showQuickBtn(null, position);
                            break;
                        case DOORBELL:
                            // The doorbell screen receives the current home through GlobalData and
                            // the device's camera uid as the "did" extra.
                            GlobalData.editHome = GlobalData.currentHome;
                            Intent intent = new Intent();
                            intent.setClass(mActivity, DoorBellPlayActivity.class);
                            intent.putExtra("did", GlobalData.editHost.mCamUid);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Records where a drag starts, so onSelectedChanged can tell whether the order
                // really changed.
                startPosition = position;
            }

            @Override
            public void onOutSideClick() {
                // Taps outside the items close the open panel, unless the camera control panel is
                // showing.
                if (cameraHelper != null && cameraHelper.isShowCtr()) {
                    return;
                }
                hideQuickView();
            }
        }));

        // Drag is off until edit mode calls setPressDragEnabled(true), and onClick and
        // resetEditStatus turn it off again.
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Each move step swaps the two entries in devices and tells the adapter, so the
                // list order and the grid stay the same. endPosition keeps the last target.
                endPosition = target.getAdapterPosition();
                GatherUtil.listSwap(devices, viewHolder.getAdapterPosition(), endPosition);
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // The new order is saved only when the drag ends away from where it began. A
                    // drag back to the start position saves nothing.
                    if (startPosition != endPosition) {
                        DeviceUtils.onRearrange(devices);
                    }
                }
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallBack);
        touchHelper.attachToRecyclerView(roomBtnList);

        roomBg.setOnClickListener(this);
        llDevSet.setOnClickListener(this);

        // Non-admin users lose the edit row and the add button; reSetDevEditLayout can restore
        // them later.
        if (GlobalData.currentHome != null) {
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                llDevSet.setVisibility(View.GONE);
                addDevBtn.setVisibility(View.GONE);
            }
        }

        setRoomBg();
    }

    /**
     * The pager calls this as pages change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page goes from visible to hidden, its open panel is closed, so a page swiped
        // back into view does not show a stale panel.
        if (isVisible && !isVisibleToUser) {
            hideQuickView();
        }
        isVisible = isVisibleToUser;
    }

    /**
     * Closes whichever panel is open and clears the grid highlight. The camera control view is
     * hidden only when the camera is not live.
     */
    private void hideQuickView() {
        if (cameraHelper != null && !cameraHelper.isCameraLive()) {
            cameraHelper.hideCameraCtrView();
        }
        // The else-if closes only one panel per call; that is enough because the show paths keep
        // at most one open.
        if (isShowQuick && quickBtnView != null) {
            isShowQuick = false;
            quickBtnView.setVisibility(View.GONE);
            adapter.clearClick();
        } else if (isShowCurtain && curtain != null) {
            isShowCurtain = false;
            curtain.setVisibility(View.GONE);
            adapter.clearClick();
        }
    }

    /**
     * Switches this page to another room and reloads its background, devices and readings.
     */
    public void reSetRoomInfo(RoomInfo roomInfo) {
        // A live camera is closed without force, so a helper that reports isOperating keeps
        // playing.
        if (cameraHelper != null && cameraHelper.isCameraLive()) {
            closeCamera(false);
        }
        this.roomInfo = roomInfo;
        // A null room is stored, but the view is left as it was.
        if (this.roomInfo != null) {
            setRoomBg();
            createDeviceBtnView(true, false, "");
        }
    }

    /**
     * Applies the admin check again, e.g. after the home changes. It does nothing before the views
     * are bound or when there is no current home.
     */
    public void reSetDevEditLayout() {
        if (llDevSet == null || GlobalData.currentHome == null) {
            return;
        }
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            if (llDevSet.getVisibility() == View.GONE) {
                llDevSet.setVisibility(View.VISIBLE);
            }
            if (addDevBtn.getVisibility() == View.GONE) {
                addDevBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (llDevSet.getVisibility() == View.VISIBLE) {
                llDevSet.setVisibility(View.GONE);
            }
            if (addDevBtn.getVisibility() == View.VISIBLE) {
                addDevBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves edit mode from outside, doing the same steps as the finish branch of the edit row,
     * and adds the adapter update.
     */
    public void resetEditStatus() {
        Log.e(TAG, "resetEditStatus-----------");
        if (isEditBtn) {
            isEditBtn = false;
            textSet.setText(R.string.text_edit);
            touchCallBack.setPressDragEnabled(false);
            viewPager.setScanScroll(true);
            adapter.setEdit(isEditBtn);
        }
    }

    /**
     * Loads the room picture chosen by mPicId, an index into GlobalData.roomImages. The activity
     * checks keep Glide from starting a load for a finishing activity.
     */
    private void setRoomBg() {
        if (roomInfo != null && mActivity != null && !mActivity.isFinishing()) {
            Glide.with(this).load(GlobalData.roomImages[roomInfo.mPicId])
                    .into(new ViewTarget<View, GlideDrawable>(roomBg) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // A custom ViewTarget is used so the image becomes the layout's background
                    // rather than an ImageView source.
                    this.view.setBackgroundDrawable(resource.getCurrent());
                }
            });
        }
    }

    /**
     * Shows or hides the readout, writes the current readings, and may turn hasTempAndHumi on.
     */
    public void setHumAndTem() {
        if (hasTempAndHumi) {
            if (cameraHelper == null || !cameraHelper.isCameraLive()) {
                llEnver.setVisibility(View.VISIBLE);
            }
        } else {
            llEnver.setVisibility(View.GONE);
        }
        // The "--" placeholders stay when there is no home or room to query.
        hum.setText("--");
        tem.setText("--");
        if (GlobalData.currentHome == null || roomInfo == null) {
            return;
        }
        TempAndHumInfo info = GlobalData.soLib.roomHandle.getRoomTempAndHum(GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
        hum.setText(Float.valueOf(info.mHumidity) + "");
        // The temperature arrives in tenths, and the cast makes the division float: 235 shows as
        // 23.5. Humidity goes through Float, so 45 shows as 45.0.
        tem.setText((float) info.mTemperatureTen / 10 + "");
        // Any non-zero reading counts as a sensor being present, even when no online source was
        // found. Two zeros leave the flag unchanged.
        if (info.mTemperatureTen != 0 || info.mHumidity != 0) {
            hasTempAndHumi = true;
            if (cameraHelper == null || !cameraHelper.isCameraLive()) {
                llEnver.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the room's devices when reGetDevices is true, can register a camera whose uid
     * matches camUid, and refreshes the grid and the readout.
     */
    public void createDeviceBtnView(boolean reGetDevices, boolean addCamera, String camUid) {
        // With reGetDevices false the device scan below is skipped, so only non-zero readings in
        // setHumAndTem can set the flag again.
        hasTempAndHumi = false;
        if (reGetDevices) {
            // Cleared even when there is no home or room, which leaves an empty grid.
            devices.clear();
            if (GlobalData.currentHome != null && roomInfo != null) {
                List<DeviceInfo> devs = GlobalData.soLib.roomHandle.getDeviceListByRoom(
                        GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
                for (DeviceInfo dev : devs) {
                    if (dev.mMainType != DeviceMainType.UNKNOWN) {
                        devices.add(dev);
                    }
                }
            }
            // 判断是否有温湿度
            for (DeviceInfo info : devices) {
                switch (info.mMainType) {
                    case SYLAREX:
                        // THINKER, THINKER_MINI and THINKER_PRO devices count as sensor sources
                        // only while LOCAL or REMOTE. RELAY_BETTER slaves count under the same
                        // rule below.
                        switch (GlDevType.values()[info.mSubType]) {
                            case THINKER:
                            case THINKER_MINI:
                            case THINKER_PRO:
                                GlDevStateInfo ts = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                                        GlobalData.currentHome.mHomeId, info.mDeviceId);
                                if (ts.mState == DevConnectState.LOCAL
                                        || ts.mState == DevConnectState.REMOTE) {
                                    hasTempAndHumi = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                            case RELAY_BETTER:
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                        GlobalData.currentHome.mHomeId, info.mDeviceId);
                                if (stateInfo.mOnline == DevConnectState.LOCAL
                                        || stateInfo.mOnline == DevConnectState.REMOTE) {
                                    hasTempAndHumi = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Only the first device with this camUid and subtype 0 is turned into a MyCamera and added
        // to GlobalData.cameras.
        if (addCamera) {
            for (DeviceInfo info : devices) {
                if (info.mCamUid.equals(camUid) && info.mSubType == 0) {
                    MyCamera camera = new MyCamera(info.mName, info.mCamUid, info.mCamAcc, info.mCamPwd);
                    GlobalData.cameras.add(camera);
                    break;
                }
            }
        }
        // The adapter is null during the first call from initFindViewById.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Always runs last, so the readout reflects the hasTempAndHumi just worked out.
        setHumAndTem();
    }

    /**
     * Opens the quick panel for the device at position. stateInfo is null for quick-list devices
     * and holds the slave state for switch, IO and lock slaves.
     */
    private void showQuickBtn(SlaveStateInfo stateInfo, int position) {
        if (cameraHelper != null) {
            cameraHelper.hideCameraCtrView();
        }
        // The first use inflates the stub and binds its buttons; later uses only make it visible
        // again.
        if (quickBtnView == null) {
            initQuickBtnView();
        } else {
            quickBtnView.setVisibility(View.VISIBLE);
        }
        // Closing the curtain panel keeps the rule that only one panel is open.
        if (isShowCurtain) {
            isShowCurtain = false;
            curtain.setVisibility(View.GONE);
        }
        isShowQuick = true;

        // DeviceUtils fills the buttons, labels and air display from quickInfos and stateInfo.
        DeviceUtils.showQuickBtn(quickInfos, llbtn2, llbtn3, llbtn4, imgv1, imgv2, imgv3, imgv4,
                tv1, tv2, tv3, tv4, stateInfo, rlShowAir, airMode, airTem);
        adapter.setClickPosition(position);
    }

    /**
     * Same steps as showQuickBtn, but the buttons are filled from a Wi-Fi feedback switch state.
     */
    private void showWiFiFbSwitchQuickBtn(FeedbackSwitchState fbSwitchState, int position) {
        if (cameraHelper != null) {
            cameraHelper.hideCameraCtrView();
        }
        if (quickBtnView == null) {
            initQuickBtnView();
        } else {
            quickBtnView.setVisibility(View.VISIBLE);
        }
        if (isShowCurtain) {
            isShowCurtain = false;
            curtain.setVisibility(View.GONE);
        }
        isShowQuick = true;
        DeviceUtils.showWiFiFbSwitchQuickBtn(quickInfos, llbtn2, llbtn3,
                llbtn4, imgv1, imgv2, imgv3, imgv4, tv1, tv2, tv3, tv4, fbSwitchState, rlShowAir, airMode, airTem);
        adapter.setClickPosition(position);
    }

    /**
     * One handler serves the header, the edit row, the camera controls registered through the
     * helper, and the views inflated from both stubs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera control ids come from the helper's views; each is ignored if no helper exists
            // yet.
            case R.id.camera_full:
                if (cameraHelper != null) {
                    cameraHelper.fullScreenPlay(this);
                }
                break;
            case R.id.camera_ctr:
                if (cameraHelper != null) {
                    cameraHelper.initControlView();
                    cameraHelper.ctrViewAnimation();
                }
                break;
            case R.id.hideControlIv:
                if (cameraHelper != null) {
                    cameraHelper.ctrViewAnimation();
                }
                break;
            case R.id.takePhotos_head:
                if (cameraHelper != null) {
                    cameraHelper.takePhoto(this);
                }
                break;
            case R.id.showPhotos_head:
                if (cameraHelper != null) {
                    cameraHelper.showPhoto();
                }
                break;
            case R.id.voiceButton:
                if (cameraHelper != null) {
                    cameraHelper.voiceOperate(this);
                }
                break;
            case R.id.soundButton:
                if (cameraHelper != null) {
                    cameraHelper.operateSound();
                }
                break;
            case R.id.rl_room_bg_monitor:
                // A background tap closes panels only when the helper is missing or reports not
                // playing.
                if (cameraHelper == null || !cameraHelper.isPlay) {
                    hideQuickView();
                }
                break;
            // Toggles edit mode. Entering it closes a live camera and any panel, turns drag on and
            // sets the pager's scan scroll to false; leaving it turns both back.
            case R.id.ll_room_dev_set:
                if (isEditBtn) {
                    isEditBtn = false;
                    textSet.setText(R.string.text_edit);
                    touchCallBack.setPressDragEnabled(false);
                    viewPager.setScanScroll(true);
                } else {
                    closeCameraIfLiving(false);
                    hideQuickView();
                    isEditBtn = true;
                    textSet.setText(R.string.text_finish);
                    touchCallBack.setPressDragEnabled(true);
                    viewPager.setScanScroll(false);
                }
                adapter.setEdit(isEditBtn);
                // The guide is anchored on the first grid child, so it needs at least one device
                // and a laid-out child.
                if (isEditBtn && devices.size() > 0 && roomBtnList.getChildAt(0) != null) {
                    // "room_dev_edit_first" defaults to true, so the guide shows once per install.
                    // The flag is saved when the delayed task runs, 600 ms later.
                    if (SharePrefUtil.getBoolean(mActivity, "room_dev_edit_first", true)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharePrefUtil.saveBoolean(mActivity, "room_dev_edit_first", false);
                                GuideViewUtils.roomDevEditGuide(mActivity, roomBtnList.getChildAt(0));
                            }
                        }, 600);
                    }
                }
                break;
            case R.id.close_tip:
                if (hasTempAndHumi) {
                    llEnver.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.add_btn:
                startActivity(new Intent(mActivity, AddRoomControlBtnActivity.class));
                break;
            case R.id.close_cam:
                closeCamera(true);
                break;
            case R.id.setting:
                if (cameraHelper != null) {
                    cameraHelper.editCamera();
                }
                break;
            case R.id.curtian_detail:
                DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                break;
            case R.id.btn_open:
                // Open sends 0 and close sends 100 through the same path the slider uses.
                ctrCurtain(0);
                break;
            case R.id.btn_close:
                ctrCurtain(100);
                break;
            case R.id.btn_stop:
                ctrCurtain(0xF0);// 0xF0 表示停止移动
                break;
            case R.id.btn_light_switch:
                // The second LightSwitchState flag is true when the current light level is 0 and
                // false otherwise. The level sent is the last slider value.
                LightSwitchState mLightSwitchState;
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (stateInfo.mCurLight == 0) {
                    mLightSwitchState = new LightSwitchState(true, true, changeProgress);
                } else {
                    mLightSwitchState = new LightSwitchState(true, false, changeProgress);
                }
                GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, mLightSwitchState);
                break;
            // Links 1 to 4 send the matching quick entry by index 1 to 4 and keep the returned
            // study helper. The isControl flag set here is checked by refreshQuickLayout.
            case R.id.link1:
                isControl= true;
                DeviceUtils.setColorFilter(v, tv1, imgv1);
                studyUtils = DeviceUtils.sendRemoteCtr(mActivity, quickInfos, acPanelStateInfo, 1);
                break;
            case R.id.link2:
                isControl= true;
                DeviceUtils.setColorFilter(v, tv2, imgv2);
                studyUtils = DeviceUtils.sendRemoteCtr(mActivity, quickInfos, acPanelStateInfo, 2);
                break;
            case R.id.link3:
                isControl= true;
                DeviceUtils.setColorFilter(v, tv3, imgv3);
                studyUtils = DeviceUtils.sendRemoteCtr(mActivity, quickInfos, acPanelStateInfo, 3);
                break;
            case R.id.link4:
                isControl= true;
                DeviceUtils.setColorFilter(v, tv4, imgv4);
                studyUtils = DeviceUtils.sendRemoteCtr(mActivity, quickInfos, acPanelStateInfo, 4);
                break;
            // The fifth link goes to the same DeviceUtils start call as a tap in the grid.
            case R.id.link5:
                DeviceUtils.startSylarexDevInfoAty(mActivity, isEditBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the slider panel for GlobalData.editHost. The stub is inflated and wired on the first
     * call, and the controls are then set for a Wi-Fi curtain, a dimmer or a curtain slave.
     */
    private void initCurtainView() {
        if (curtain == null) {
            curtain = (ViewStub) rootView.findViewById(R.id.control_curtain);
            // After inflation, setVisibility on the stub is applied to the inflated layout, which
            // is why the stub reference is used later to show and hide the panel.
            curtain.inflate();
            rlCurtianBtn = (RelativeLayout) rootView.findViewById(R.id.rl_curtian_btn);
            curtainSeekBar = (SeekBar) rootView.findViewById(R.id.curtain_progress);
            curOpen = (Button) rootView.findViewById(R.id.btn_open);
            curClose = (Button) rootView.findViewById(R.id.btn_close);
            curStop = (Button) rootView.findViewById(R.id.btn_stop);
            lightSwitch = (Button) rootView.findViewById(R.id.btn_light_switch);
            tDark = (TextView) rootView.findViewById(R.id.text_dark);
            tBright = (TextView) rootView.findViewById(R.id.text_bright);

            curOpen.setOnClickListener(this);
            curClose.setOnClickListener(this);
            curStop.setOnClickListener(this);
            lightSwitch.setOnClickListener(this);
            rootView.findViewById(R.id.curtian_detail).setOnClickListener(this);

            // Progress changes are only stored. One command goes out when the touch ends, not one
            // per step, and the pager's scan scroll is off during the drag.
            curtainSeekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    changeProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    viewPager.setScanScroll(false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    viewPager.setScanScroll(true);
                    ctrCurtain(changeProgress);
                }
            });
        } else {
            // On later calls only visibility is restored; the listeners bound on the first call
            // stay in place.
            curtain.setVisibility(View.VISIBLE);
        }

        // For the Wi-Fi curtain type, only the curtain buttons show and the slider reads the Wi-Fi
        // curtain state.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                tDark.setVisibility(View.GONE);
                tBright.setVisibility(View.GONE);
                lightSwitch.setVisibility(View.GONE);
                rlCurtianBtn.setVisibility(View.VISIBLE);
                curtainSeekBar.setProgress(GlobalData.soLib.singleHandle.getWifiCurtainState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId));
                break;
            case SLAVE:
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Dimmers show the dark/bright labels and the light button instead of the curtain
                // buttons. The slider shows mCurLight and the button icon shows off when it is 0.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)
                        == SlaveType.DIMMER_SWITCH) {
                    tDark.setVisibility(View.VISIBLE);
                    tBright.setVisibility(View.VISIBLE);
                    lightSwitch.setVisibility(View.VISIBLE);
                    rlCurtianBtn.setVisibility(View.GONE);
                    if (stateInfo.mCurLight == 0) {
                        lightSwitch.setBackgroundResource(R.drawable.ui_icon_light_off_normal);
                    } else {
                        lightSwitch.setBackgroundResource(R.drawable.ui_icon_light_on_select);
                    }
                    curtainSeekBar.setProgress((int) stateInfo.mCurLight);
                } else {
                    tDark.setVisibility(View.GONE);
                    tBright.setVisibility(View.GONE);
                    lightSwitch.setVisibility(View.GONE);
                    rlCurtianBtn.setVisibility(View.VISIBLE);
                    Log.e(TAG, " curtainState:" + stateInfo.mCurtainState);
                    curtainSeekBar.setProgress(stateInfo.mCurtainState);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends index as a position or level for GlobalData.editHost: 0 from open, 100 from close,
     * 0xF0 from stop, or the slider value.
     */
    private void ctrCurtain(int index) {
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                GlDevStateInfo glDevStateInfo = GlobalData.soLib.deviceHandle.
                        getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The offline toast is informational; the command below is still sent.
                if (glDevStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(mActivity, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, index);
                break;
            case SLAVE:
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(mActivity, R.string.text_dev_offline, 500);
                }
                // Dimmers receive the value as a light level with the first flag false. Other
                // slaves get a curtain request.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)
                        == SlaveType.DIMMER_SWITCH) {
                    LightSwitchState mLightSwitchState = new LightSwitchState(false, true, index);
                    GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, mLightSwitchState);
                } else {
                    GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, index);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the camera and restores the header. Without force, a helper that reports isOperating
     * makes the method return and change nothing.
     */
    private void closeCamera(boolean force) {
        if (cameraHelper != null) {
            if (!cameraHelper.isOperating() || force) {
                cameraHelper.closeCamera();
            } else {
                return;
            }
        }
        // Also runs when there is no helper, restoring the readout if a sensor is known.
        if (hasTempAndHumi) {
            llEnver.setVisibility(View.VISIBLE);
        }
        // The grid highlight is kept while a panel still points at its device.
        if (!isShowCurtain && !isShowQuick) {
            adapter.clearClick();
        }
    }

    /**
     * Inflates the quick stub once and binds its buttons and air display. showQuickBtn and
     * showWiFiFbSwitchQuickBtn call it only while quickBtnView is null.
     */
    private void initQuickBtnView() {
        quickBtnView = (ViewStub) rootView.findViewById(R.id.quick_btn_view);
        quickBtnView.inflate();

        rlShowAir = (RelativeLayout)rootView. findViewById(R.id.rl_show_air);
        llbtn1 = (LinearLayout) rootView.findViewById(R.id.link1);
        llbtn2 = (LinearLayout) rootView.findViewById(R.id.link2);
        llbtn3 = (LinearLayout) rootView.findViewById(R.id.link3);
        llbtn4 = (LinearLayout) rootView.findViewById(R.id.link4);

        imgv1 = (ImageView) rootView.findViewById(R.id.img1);
        imgv2 = (ImageView) rootView.findViewById(R.id.img2);
        imgv3 = (ImageView) rootView.findViewById(R.id.img3);
        imgv4 = (ImageView) rootView.findViewById(R.id.img4);
        airMode = (ImageView) rootView.findViewById(R.id.model_img);

        tv1 = (TextView) rootView.findViewById(R.id.iv1);
        tv2 = (TextView) rootView.findViewById(R.id.iv2);
        tv3 = (TextView) rootView.findViewById(R.id.iv3);
        tv4 = (TextView) rootView.findViewById(R.id.iv4);
        airTem = (TextView) rootView.findViewById(R.id.show_air);

        // Links 1 to 4 send the quick entries, and link5 goes to the DeviceUtils start call in
        // onClick.
        llbtn1.setOnClickListener(this);
        llbtn2.setOnClickListener(this);
        llbtn3.setOnClickListener(this);
        llbtn4.setOnClickListener(this);
        rootView.findViewById(R.id.link5).setOnClickListener(this);
    }

    /**
     * The helper is resumed with the visibility hint, so a page that is not shown can be treated
     * differently.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraHelper != null) {
            cameraHelper.onCameraResume(getUserVisibleHint());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When onCameraPause returns false, the helper is resumed again with the current
        // visibility hint.
        if (cameraHelper != null && !cameraHelper.onCameraPause()) {
            cameraHelper.onCameraResume(getUserVisibleHint());
        } else {
            if (!getUserVisibleHint()) {
                return;
            }
        }
    }

    /**
     * Hides the panels and closes a live camera, unless the helper reports isOperating.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeCameraIfLiving(true);
    }

    /**
     * Passes the wrong-password event on to the camera helper.
     */
    public void cameraWrongPassDetial() {
        if (cameraHelper != null) {
            cameraHelper.setCameraPass();
        }
    }

    /**
     * Called when device state changes. Refreshes the open panel from fresh state, then reloads
     * the grid and readings without fetching the device list again.
     */
    public void refreshQuickLayout(int devId) {
        // Nothing in the panels is touched unless one is open and a device is selected.
        if ((isShowQuick || isShowCurtain) && GlobalData.editHost != null) {
            if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX
                    && GlDevType.values()[GlobalData.editHost.mSubType] == GlDevType.WIFI_CURTAIN) {
                int step = GlobalData.soLib.singleHandle.getWifiCurtainState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                curtainSeekBar.setProgress(step);
            } else {
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                        // The toast is limited to the device whose update arrived and to updates
                        // after a quick-button click; clearing isControl keeps it to one toast.
                        if (GlobalData.editHost != null && GlobalData.editHost.mDeviceId == devId) {
                            if (isControl) {
                                Log.e(TAG, "fb1 control success!!!!!!!!!!!!!!!!!!!!!");
                                isControl = false;
                                ToastUtils.show(mActivity, R.string.text_control_suecceed, 500);
                            }
                        }
                        break;
                    // The curtain and dimmer cases refresh the grid themselves and return,
                    // skipping the quick-panel update and the last reload.
                    case CURTAIN:
                        curtainSeekBar.setProgress(stateInfo.mCurtainState);
                        createDeviceBtnView(false, false, "");
                        return;
                    case DIMMER_SWITCH:
                        curtainSeekBar.setProgress((int) stateInfo.mCurLight);
                        if (stateInfo.mCurLight == 0) {
                            lightSwitch.setBackgroundResource(R.drawable.ui_icon_light_off_normal);
                            createDeviceBtnView(false, false, "");
                        } else {
                            lightSwitch.setBackgroundResource(R.drawable.ui_icon_light_on_select);
                            createDeviceBtnView(false, false, "");
                        }
                        return;
                    default:
                        break;
                }
                // For the FB1 and other slave types that reach here, the quick panel is filled
                // again from the new slave state.
                DeviceUtils.showQuickBtn(quickInfos, llbtn2, llbtn3, llbtn4, imgv1, imgv2, imgv3, imgv4,
                        tv1, tv2, tv3, tv4, stateInfo, rlShowAir, airMode, airTem);
            }
        }
        // Runs when no panel is open too, so readings and the grid are refreshed on every call.
        createDeviceBtnView(false, false, "");
    }

    /**
     * Passes the result to the study helper from the last quick-button click, if one is set.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    /**
     * Completes the pending key study and drops the helper, so a repeated call does nothing.
     */
    public void keyStudyOk() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
            studyUtils = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 returning result 2, the operating flag is cleared first so the close below
        // is not blocked by it.
        if (requestCode == 1 && resultCode == 2) {
            if (cameraHelper != null) {
                cameraHelper.setOperating(false);
            }
            closeCameraIfLiving(false);
        }
    }

    /**
     * Closes a live camera without force and hides the panels when hideQuick is true.
     */
    public void closeCameraIfLiving(boolean hideQuick) {
        if (cameraHelper != null) {
            // While the helper reports isOperating, the method returns before anything is done,
            // and the panels stay open as well.
            if (cameraHelper.isOperating()) {
                return;
            } else if (cameraHelper.isCameraLive()) {
                closeCamera(false);
            }
        }
        if (hideQuick) {
            hideQuickView();
        }
    }

}
