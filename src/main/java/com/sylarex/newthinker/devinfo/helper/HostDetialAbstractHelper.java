/*
 * Shared base for device-detail screens. The constructor keeps the activity, device and home,
 * binds the common header views, looks up the device's room and reads once whether the current
 * user administers the home. Renaming and room change open dialogs that update the local model and
 * views right away, then send an UPDATE to the native library. A room change sets hasChage, and
 * finish broadcasts deviceInfoChange only in that case. Subclasses also get a delayed slide-in
 * animation and a launcher for the calibration screen.
 */
package com.sylarex.newthinker.devinfo.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.interfaces.HostDetialHelper;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.HumitureCalibrationAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class HostDetialAbstractHelper implements HostDetialHelper {

    protected ImageView hostIcon;
    protected TextView roomName,hostName, hostType;
    protected Button delBtn;
    protected SuperBaseActivity context;
    protected DeviceInfo detialHost;
    protected HomeInfo home;
    /**
     * Room currently shown; it is replaced when a room is picked and compared by id to tick the
     * matching list entry.
     */
    private RoomInfo devRoom;
    /**
     * Loaded on the first changeRoom call and then reused for the life of this helper.
     */
    private List<RoomInfo> roomInfos;
    protected boolean isAdmin;
    /**
     * Set only by a room pick; read in finish.
     */
    private boolean hasChage;
    /**
     * Held in a field so the confirm callback can read the edited text from the same builder.
     */
    private CustomAlertDialog.Builder customBuilder;

    public HostDetialAbstractHelper(SuperBaseActivity context, DeviceInfo detialHost, HomeInfo home) {
        this.context = context;
        this.detialHost = detialHost;
        this.home = home;
        // roomName is filled from this result at the end of the constructor, so the lookup must
        // return a room.
        this.devRoom = DeviceUtils.getDevRoom(context, home.mHomeId);
        hostIcon = (ImageView) context.findViewById(R.id.host_logo);
        roomName = (TextView) context.findViewById(R.id.room_name);
        hostName = (TextView) context.findViewById(R.id.text_host_name);
        hostType = (TextView) context.findViewById(R.id.text_type);
        delBtn = (Button) context.findViewById(R.id.btn_del_home);
        // Read once here; later admin changes are not seen by this helper.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(home.mHomeId);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void changName() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name,
                hostName.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = customBuilder.getEditString();
                        // Empty input shows a toast and returns before super.onClick, so the base
                        // listener is skipped.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // Counts bytes in the default charset, not characters: 8 three-byte UTF-8
                        // characters give 24 and pass, 9 give 27 and are rejected.
                        if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The model and label change before the request is sent; no reply is
                        // awaited.
                        detialHost.mName = newName;
                        hostName.setText(detialHost.mName);
                        // Built from the host's sub id, types and md5 plus the new name, with zero
                        // numeric fields, CARRIER_20 and an empty list.
                        SubDevInfo subInfo = new SubDevInfo(
                                detialHost.mSubId, detialHost.mMainType, detialHost.mSubType,
                                0, 0, CarrierType.CARRIER_20, detialHost.mName,
                                new ArrayList<>(), detialHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(home.mHomeId, detialHost.mDeviceId, ActionFullType.UPDATE, subInfo);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    @Override
    public void changeRoom() {
        if (roomInfos == null) {
            roomInfos = GlobalData.soLib.roomHandle.getRoomList(home.mHomeId);
            // A default room with id 0 is put at index 0 when GatherUtil.needDefaultRoom says so,
            // and only the first time the list is loaded.
            if (GatherUtil.needDefaultRoom(roomInfos)) {
                RoomInfo defaultRoom = new RoomInfo(0, context.getString(R.string.text_default_room), 1, "", 0);
                roomInfos.add(0, defaultRoom);
            }
        }
        // With zero or one room there is nothing to choose, so no dialog opens.
        if (roomInfos.size() <= 1) {
            return;
        }
        new CustomItemDialog.Builder()
                .create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int posi) {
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
                        // position indexes roomInfos directly, so the default room at index 0 is
                        // picked as id 0.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        detialHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        // Sends the whole device with its new mRoomId as an UPDATE.
                        GlobalData.soLib.roomHandle.roomDeviceSet(home.mHomeId, ActionFullType.UPDATE, detialHost);
                    }
                }).show();
    }

    @Override
    public void setListener(View.OnClickListener onClickListener) {
        Log.e("DetialAbstractHelper", " setListener:::::out" + isAdmin);
        if (isAdmin) {
            Log.e("DetialAbstractHelper", " setListener:::::" + isAdmin);
            // The delete button is shown and bound only for admins; otherwise it keeps its layout
            // visibility.
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void finish() {
        if (hasChage) {
            // Fires only after a room was picked during this screen's life; a rename alone does
            // not set the flag.
            context.sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void onMyReceiver(Intent intent) {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    protected void showReConfigView(final View view, Handler handler) {
        // After 500 ms the view slides over 500 ms from one of its own heights below to its place;
        // it is made visible after the animation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    protected void startHumTemCalib(boolean isFahr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", false);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", isFahr);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, HumitureCalibrationAty.class);
        // The result comes back through onActivityResult with request code 0X53, which this base
        // class ignores unless a subclass overrides it.
        context.startActivityForResult(intent, 0X53);
    }
}
