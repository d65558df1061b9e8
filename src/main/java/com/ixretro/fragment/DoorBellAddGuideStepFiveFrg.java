/*
 * Final guide step, which names the doorbell and registers it. It reads did, ssid, adminPwd,
 * sub_chan and IS_TOSEE_CAMERA from its arguments, which DoorBellAddGuideStepFourFrg fills. On the
 * next button it builds a DeviceInfo and inserts it into the current room. It then broadcasts
 * "DoorBellAddOk" and starts SubscribeIntentService. initFindViewById must run before onClick,
 * because it fills every field onClick reads.
 */
package com.ixretro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.smarthomeplus.home.R;
import com.ixretro.push.SubscribeIntentService;

public class DoorBellAddGuideStepFiveFrg extends BaseFragment {

    private Button nextBtn;
    private EditText nameEdt;
    private int channel;
    private String defaultName;
    private String DID = "";
    private String SSID = "";
    private String ADMIN_PWD  = "";
    private boolean isToSeeCamera = false;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_five, null);
    }

    @Override
    protected void initFindViewById(View contentView) {
        final Bundle args = getArguments();
        DID = args.getString("did");
        SSID = args.getString("ssid");
        ADMIN_PWD = args.getString("adminPwd");
        channel = args.getInt("sub_chan");
        nextBtn = (Button) contentView.findViewById(R.id.next_btn);
        nameEdt = (EditText) contentView.findViewById(R.id.deviceNameEdt);
        nextBtn.setOnClickListener(this);
        // A missing flag counts as false. The flag picks both the default name and the value
        // stored in DeviceInfo.
        isToSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA",false);
        if (isToSeeCamera){
            defaultName = mActivity.getString(R.string.text_tosee_camera);
        }else{
            defaultName = mActivity.getString(R.string.text_doorbell_default_name);
        }
        // The default name is only a hint, so a field left blank is still detected as empty in
        // onClick.
        nameEdt.setHint(defaultName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                String name = nameEdt.getText().toString().trim();
                // A blank or whitespace-only name falls back to defaultName. The ToSee flag is
                // stored as 1 or 0. The device id joins DID and channel, so "ABC" with channel 2
                // gives "ABC:2". Owner, room and order come from the current user and
                // GlobalData.currentRoom.
                DeviceInfo info = new DeviceInfo(
                        0,
                        TextUtils.isEmpty(name) ? defaultName : name,
                        DeviceMainType.DOORBELL,
                        "",
                        isToSeeCamera ? 1 :0,
                        0,
                        DID + ":" + channel,
                        GlobalData.soLib.mApi.getCurUsername(),
                        ADMIN_PWD ,
                        GlobalData.currentRoom.mRoomId,
                        GlobalData.currentRoom.mOrder,
                        false);
                // The device is inserted before the broadcast and the service start.
                // GlobalData.currentHome and currentRoom must be non-null here.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);

                Intent secondIntent = new Intent();
                // The broadcast carries only the DID, without the channel.
                secondIntent.putExtra("dev_uid",DID);
                secondIntent.setAction("DoorBellAddOk");
                sendBroadcast(secondIntent);

                // The service gets the DID and channel as separate extras, not the joined id.
                Intent thirdIntent = new Intent(mActivity, SubscribeIntentService.class);
                thirdIntent.putExtra("did",DID);
                thirdIntent.putExtra("sub_chan",channel);
                mActivity.startService(thirdIntent);

                break;
            default:
                break;
        }
    }

}
