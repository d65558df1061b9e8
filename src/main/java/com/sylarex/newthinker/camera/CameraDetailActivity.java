/*
 * Shows and edits one camera's details on a single screen, taking the device, home and library
 * handles from GlobalData. Setup reads the editing host's sub-type: type 0 registers an IOTC
 * listener on a cached camera and connects it if needed, type 1 asks the EZ open SDK for the
 * device on a worker thread, and type 2 only shows a not-online status. Listener callbacks are
 * posted to a handler, which updates the status text on the main thread. Admins can rename the
 * device, move it to another room, delete it or open a settings screen for its sub-type. Each edit
 * is written through roomDeviceSet and sets a flag, and finish() acts on that flag by sending a
 * change broadcast.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GetEZDevicesTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class CameraDetailActivity extends BaseActivity {

    private CommonToolbar topbar;
    private ImageView devImg;
    private TextView devStatus, devName, roomName, hostName;
    /**
     * Room list loaded on the first room tap and reused by later taps, with a default room added
     * at index 0 when GatherUtil asks for one.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Room the device is in now; the room picker compares against it to mark the current row.
     */
    private RoomInfo devRoom;
    private Button delBtn;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Whether the current user is admin of the current home; it hides the delete and settings
     * buttons and makes the name, room and delete taps return early.
     */
    private boolean isAdmin;
    /**
     * Set by every rename, room change or delete, and read once in finish() to decide whether to
     * send the change broadcast.
     */
    private boolean hasChage;

    private MyCamera myCamera;
    private MyIOTCListener iotcListener;
    private static final int REQUEST_CODE_CAMERA_EDIT = 1101;
    private SlaveStateInfo stateInfo;
    private LinearLayout setBtn;
    /**
     * Filled by the background lookup in mThread; it stays null until the lookup succeeds, and
     * only the type 1 settings tap reads it.
     */
    private EZDeviceInfo mDeviceInfo;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so listener
     * callbacks from any thread end up changing devStatus on the main thread. Callbacks pass a
     * session or channel result, or an IO control type, as message.what, and only 1, 2 and 3
     * change the text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Code 1 shows "connecting" only while the session or channel 0 is still down,
                    // so it does not overwrite a status that is already connected.
                    if (!myCamera.isSessionConnected() || !myCamera.isChannelConnected(0)) {
                        devStatus.setText(R.string.connstus_connecting);
                    }
                    break;
                case 2:
                    devStatus.setText(R.string.connstus_connected);
                    break;
                case 3:
                    devStatus.setText(R.string.connstus_disconnect);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_info_aty);
        this.iotcListener = new MyIOTCListener();
        // The listener must exist before initView, because initView may register it with the
        // camera straight away.
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        devStatus = (TextView) findViewById(R.id.text_curtain_state);
        devImg = (ImageView) findViewById(R.id.dev_img);
        devName = (TextView) findViewById(R.id.dev_name);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.host_name);
        setBtn = (LinearLayout) findViewById(R.id.text_setting);
        devImg.setImageResource(R.drawable.room_shexiangtou);
        // Fills the host name before the sub-type switch below; it needs GlobalData.editHost and
        // currentHome to be set already.
        setCtrlDevInfo();

        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalData.editHost.mName);
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        // Sub-type decides how status is obtained: 0 talks to the camera over IOTC, 1 asks the EZ
        // cloud, 2 only shows the not-online text. Any other value leaves the status text
        // unchanged.
        switch (GlobalData.editHost.mSubType) {
            case 0:
                myCamera = DeviceUtils.findCamera(GlobalData.editHost.mCamUid);
                // If no cached camera matches the UID, the status text is left as the layout
                // default and onDestroy has nothing to unregister.
                if (myCamera != null) {
                    myCamera.registerIOTCListener(iotcListener);
                    // Connect and start the channel only when no session exists, so reopening this
                    // screen reuses a live connection. The IO control requests are queued on
                    // channel 0 right after start, and any replies come back through
                    // receiveIOCtrlData.
                    if (!myCamera.isSessionConnected()) {
                        myCamera.connect(GlobalData.editHost.mCamUid);
                        myCamera.start(0, GlobalData.editHost.mCamAcc,
                                GlobalData.editHost.mCamPwd);
                        myCamera.sendIOCtrl(0,
                                808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        myCamera.sendIOCtrl(0,
                                816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        myCamera.sendIOCtrl(0,
                                810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }
                break;
            case 1:
                // Without an EZ access token the cloud lookup cannot run, so the screen shows
                // disconnected with a toast and starts no thread.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    devStatus.setText(R.string.connstus_disconnect);
                    ToastUtils.show(context, R.string.text_request_fial);
                    break;
                }
                new CameraDetailActivity.mThread().start();
                break;
            case 2:
                devStatus.setText(R.string.camera_not_online);
                break;
        }
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        delBtn = (Button) findViewById(R.id.btn_del_dev);
        delBtn.setVisibility(View.VISIBLE);
        delBtn.setOnClickListener(this);

        // Type 2 devices get no settings entry; for the other types the entry is shown here but
        // may still be hidden by the admin check below.
        if (GlobalData.editHost.mSubType != 2) {
            setBtn.setVisibility(View.VISIBLE);
            setBtn.setOnClickListener(this);

        } else {
            setBtn.setVisibility(View.GONE);
        }

        if (isAdmin == false) {
            delBtn.setVisibility(View.GONE);
            setBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up this device's slave state to get its host device id, then scans every device in the
     * home for that id. When nothing matches, hostName keeps its layout text.
     */
    private void setCtrlDevInfo() {
        stateInfo = GlobalData.soLib.slaveHandle
                .getSlaveState(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo.mDeviceId == stateInfo.mHostDeviceId) {
                hostName.setText(deviceInfo.mName);
                break;
            }
        }
    }

    /**
     * Runs the EZ device lookup off the main thread and sends the result back with runOnUiThread.
     * A null result shows disconnected, status 1 shows connected, and any other status shows
     * disconnected.
     */
    private class mThread extends Thread {
        @Override
        public void run() {
            // Written here on the worker thread and read later by the settings tap on the main
            // thread.
            mDeviceInfo = DeviceUtils.getEZDeviceInfo(GlobalData.editHost.mCamUid);
            if (mDeviceInfo == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        devStatus.setText(R.string.connstus_disconnect);
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceInfo.getStatus() == 1) {
                        devStatus.setText(R.string.connstus_connected);
                    } else {
                        devStatus.setText(R.string.connstus_disconnect);
                    }
                }
            });
        }
    }

    /**
     * Opens an input dialog pre-filled with the name currently shown. The builder is kept in a
     * field so the button callback can read the typed text back.
     */
    private void initDialog(String str) {
        customBuilder = DialogUtils.showInputDialog(context,
                R.string.text_input_new_name, devName.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int btnIndex) {
                        String groupName = customBuilder.getEditString();
                        if (TextUtils.isEmpty(groupName)) {
                            ToastUtils.show(context,
                                    R.string.text_name_no_empty);
                        } else if (groupName.getBytes().length > 24) {
                            ToastUtils.show(context,
                                    R.string.text_number_limit);
                        } else {
                            // The new name is stored locally first; the cloud rename runs
                            // afterwards on its own thread, and a failure there is only printed,
                            // so the two names can differ.
                            hasChage = true;
                            GlobalData.editHost.mName = groupName;
                            devName.setText(groupName);
                            GlobalData.soLib.roomHandle.roomDeviceSet(
                                    GlobalData.currentHome.mHomeId,
                                    ActionFullType.UPDATE,
                                    GlobalData.editHost);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        EzvizApplication.getOpenSDK().setDeviceName(GlobalData.editHost.mCamUid, GlobalData.editHost.mName);
                                    } catch (BaseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // Only the accepted branch reaches the parent onClick; invalid input
                            // shows a toast and goes no further.
                            super.onClick(dialog, btnIndex);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    @Override
    public void onMyReceive(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(GlobalData.editHost.mName);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                //选择房间
                if (roomInfos == null) {
                    // Filled only once per screen, so rooms added elsewhere while this screen is
                    // open do not appear in the picker.
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to choose from, so no picker opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder()
                        .create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {

                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(R.id.item_name, roomInfo.mName);
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Picking a row saves at once, even when it is the room already
                                // selected, and the change flag is set in both cases.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                        ActionFullType.UPDATE,
                                        GlobalData.editHost);
                            }
                        })
                        .show();
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                deleteDialog(R.string.text_delete_this_device);
                break;
            case R.id.text_setting:
                switch (GlobalData.editHost.mSubType) {
                    case 0:
                        // The advanced settings screen reads the device from
                        // GlobalData.editCameraDevInfo, so that field must be set before the
                        // activity starts.
                        GlobalData.editCameraDevInfo = GlobalData.editHost;
                        Intent intent = new Intent();
                        intent.setClass(context, AdvancedSettingActivity.class);
                        context.startActivityForResult(intent, REQUEST_CODE_CAMERA_EDIT);
                        break;
                    case 1:
                        // Does nothing until mThread has loaded the EZ device info, and also when
                        // the lookup failed.
                        if (mDeviceInfo != null) {
                            Intent intent1 = new Intent(this, EZDeviceSettingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", mDeviceInfo);
                            intent1.putExtra("Bundle", bundle);
                            this.startActivity(intent1);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Shows a confirm dialog; on confirm it deletes the device through roomDeviceSet with DELETE,
     * sets the change flag and closes the screen, so finish() sends the broadcast.
     */
    private void deleteDialog(int msg) {
        DialogUtils.showDialog(context, msg, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int btnIndex) {
                super.onClick(dialog, btnIndex);
                hasChage = true;
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                        ActionFullType.DELETE,
                        GlobalData.editHost);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Every way of leaving the screen goes through here. When something changed it sends the
     * "deviceInfoChange" broadcast, and for type 1 devices it also starts GetEZDevicesTask.
     */
    @Override
    public void finish() {
        super.finish();
        if (hasChage) {
            sendBroadcast(new Intent("deviceInfoChange"));
            if (GlobalData.editHost.mSubType == 1) {
                new GetEZDevicesTask(CameraDetailActivity.this, null)
                        .execute();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in initView so later camera callbacks do not post to
        // this handler; myCamera stays null for sub-types other than 0.
        if (myCamera != null) {
            myCamera.unregisterIOTCListener(iotcListener);
        }
        super.onDestroy();
    }

    /**
     * Forwards session, channel and IO control callbacks to the handler as messages, with the
     * channel and payload in a bundle. The frame callbacks have empty bodies.
     */
    private class MyIOTCListener implements IRegisterIOTCListener {

        @Override
        public void receiveSessionInfo(Camera camera, int result) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            // The session result itself becomes the message code, so the handler's cases 1 to 3
            // match values passed in from the IOTC library.
            msg.what = result;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            // IO control replies use their command type as the message code, so they go through
            // the same switch as session results.
            msg.what = type;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                     int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        }

        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
                                                  byte[] buf, int length, int pFrame, byte[] pFrameInfo, boolean isIframe, int codecId) {
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            // A channel result reaches the same handler cases as a session result; only its bundle
            // also carries the channel number.
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }
}
