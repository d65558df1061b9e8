/*
 * Turns the device-info arguments back into a DiscoverDeviceInfo, shows its name as the name
 * field's hint, and on next either closes the activity (re-config) or asks the native layer to
 * bind the device to the current home and room. The outcome comes back as a broadcast: success
 * closes the activity, and failure resends the request once per press of next.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

//思想者配网成功界面
public class ThinkerConfigStepFourFrg extends BaseFragment{

    private static final String TAG = "ThinkerConfigStepFourF";
    private EditText nameEdt;
    private Button nextBtn;
    private DiscoverDeviceInfo discoverDeviceInfo;
    private String configDevMD5 = "";
    /**
     * Cleared on each press of next and set by the first failure, which limits automatic resends
     * to one per press.
     */
    private boolean homeSetRetried = false;
    
    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_four, null);
    }

    @Override
    protected void initFindViewById(View view) {

        nextBtn = (Button) view.findViewById(R.id.next);
        nameEdt = (EditText) view.findViewById(R.id.deviceNameEdt);
        
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle mBundle = getArguments();
        // Device type and discover type arrive as enum ordinals, so an int outside the enum's
        // range throws ArrayIndexOutOfBoundsException here.
        GlDevType discDevType = GlDevType.values()[mBundle.getInt("mType")];
        short mToken =  mBundle.getShort("mToken");
        String mIp =  mBundle.getString("mIp");
        String mMd5 = mBundle.getString("mMd5");
        String mName =  mBundle.getString("mName");
        DiscoverType discDevDiscoverEnum = DiscoverType.values()[mBundle.getInt("discoverType")];
        discoverDeviceInfo = new DiscoverDeviceInfo(mName, discDevType, mMd5, mIp, mToken,discDevDiscoverEnum);
        // The discovered name is set only as a hint, so the field shows it until the user starts
        // typing.
        nameEdt.setHint(discoverDeviceInfo.mName);

        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        // These are the two actions that onMyReceive switches on.
        setBroadcastRegister(filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // In re-config mode no home request is sent and the screen just closes.
                if (GlobalData.isReConfig) {
                    getActivity().finish();
                } else {
                    // Needs GlobalData.currentHome and currentRoom to be non-null. The outcome
                    // comes back as a deviceHomeSetOk or deviceHomeSetFail broadcast.
                    homeSetRetried = false;
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, discoverDeviceInfo);
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Any other action falls through the switch and changes nothing.
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                Log.e(TAG, "onMyReceive: 绑定家庭成功！");
                // Closing the host activity ends the flow once the device is bound.
                getActivity().finish();
                break;
            case "deviceHomeSetFail":
                Log.e(TAG, "onMyReceive: 绑定家庭失败！");
                // A failure resends the same request once per press of next; a further failure
                // leaves the screen open so the user can press next again.
                if (!homeSetRetried) {
                    homeSetRetried = true;
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, discoverDeviceInfo);//继续绑定
                }
                break;
        }

    }
}
