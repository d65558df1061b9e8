/*
 * Offers two fixed buttons that add a light-on or light-off quick key at slot order for the device
 * being edited. When views are bound, it loads the device's key list, asks whether the current
 * user is the home's admin, and reads the custom key names. A button click inserts a
 * DeviceQuickInfo through rcHandle and closes the activity. refreshKey reloads the key list, and
 * handleStudyCompleted reacts to a learning result delivered in an Intent's extras.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddRcLightRemoteKeyFrg extends BaseFragment {

    private static final String TAG = "AddRcLightRemoteKeyFrg";

    /**
     * Quick-key slot index; stays 0 when the no-argument constructor is used.
     */
    private int order;

    private boolean isAdmin;
    /**
     * Index into both KeyType.values() and names when a learned key is stored.
     */
    private int keyType;
    private RcStateInfo stateInfo;
    private String[] names;
    /**
     * Replaced by getKeyList in initFindViewById and refreshKey; the initial empty list only holds
     * until then.
     */
    private List<KeyInfo> keyInfos = new ArrayList<KeyInfo>();
    private ProgressTool progressTool;
    private ImageView openBtn, closeBtn;

    public AddRcLightRemoteKeyFrg() {
    }

    public AddRcLightRemoteKeyFrg(int order) {
        this.order = order;
    }


    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.rc_add_light_remotekey_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        openBtn = (ImageView) view.findViewById(R.id.open_btn);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);

        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Custom key names, indexed by keyType when a learned key is stored.
        names = getResources().getStringArray(R.array.text_custom_key_name);

        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button inserts a fixed KeyType ordinal at the slot and then closes the activity;
        // clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.close_btn :
                DeviceQuickInfo info1 = new DeviceQuickInfo(0, (byte) order, (byte) KeyType.CTL_LIGHT_OFF.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info1);
                mActivity.finish();
                break;
            case R.id.open_btn :
                DeviceQuickInfo info2 = new DeviceQuickInfo(0, (byte) order, (byte) KeyType.CTL_LIGHT_ON.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info2);
                mActivity.finish();

                break;
            default:
                break;
        }
    }

    /**
     * Fetches the key list again from rcHandle for the current home and edited device.
     */
    public void refreshKey(Bundle bundle) {
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    /**
     * Branches on studyState: 0 hides any waiting dialog and stores the learned code as a new key;
     * 1 and 2 only hide the dialog; other values are ignored. The intent must carry extras, or
     * getInt fails on a null bundle.
     */
    public void handleStudyCompleted(Intent intent) {
        Bundle bundle = intent.getExtras();
        int err_id = bundle.getInt("studyState");
        switch (err_id) {
            case 0:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                int type = bundle.getInt("studyType");
                String pandu = bundle.getString("studyData");
                Log.e(TAG, "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());
                // The key id is keyType + 1 and its name is names[keyType]; for example, keyType 3
                // gives id 4 and the fourth custom name.
                KeyInfo info = new KeyInfo(keyType + 1, type, keyType, KeyType.values()[keyType], names[keyType]);
                // Inserts the key together with the learned data string from studyData.
                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info, pandu);
                break;
            case 1:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
            case 2: {
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
            }
            break;
            default:
                break;
        }
    }
}
