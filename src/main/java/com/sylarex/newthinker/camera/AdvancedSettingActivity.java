/*
 * Shows the camera in GlobalData.editCameraDevInfo and lets the user change its password and
 * stream quality. A new quality is stored in the "videoQuality" pref and sent at once to a camera
 * whose channel 0 is connected. A new password is saved through the room handle as an UPDATE, and
 * a camera found by uid reconnects with it. Either change sets RESULT_OK. editCameraDevInfo must
 * be set before this activity starts.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Settings of the TUTK camera GlobalData.editCameraDevInfo: the password the app connects with
 * and the video quality (pref "videoQuality", sent on every connect). RESULT_OK after a change.
 */
public class AdvancedSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    // TUTK stream quality levels run from 1 (highest) to 5 (lowest); 3 is the default.
    private static final int QUALITY_HIGH = 1, QUALITY_MIDDLE = 3, QUALITY_LOW = 5;
    private DeviceInfo camInfo;
    private CustomAlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_setting_layout);
        initView();
    }

    @Override
    public void initView() {
        // This is the same object as the global entry, so setting mCamPwd later changes that entry
        // too.
        camInfo = GlobalData.editCameraDevInfo;
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(camInfo.mName);
        ((TextView) findViewById(R.id.camera_uid)).setText(camInfo.mCamUid);
        findViewById(R.id.camera_pwd_row).setOnClickListener(this);
        RadioGroup group = (RadioGroup) findViewById(R.id.quality_group);
        // The stored value maps to a button by range: below 3 picks high, above 3 low, exactly 3
        // middle. For example, a stored 2 shows high, and a missing pref falls back to 3, which
        // shows middle.
        int quality = SharePrefUtil.getInt(context, "videoQuality", QUALITY_MIDDLE);
        group.check(quality < QUALITY_MIDDLE ? R.id.quality_high
                : quality > QUALITY_MIDDLE ? R.id.quality_low : R.id.quality_middle);
        // The listener is attached after check(), so the initial selection neither saves nor sends
        // anything.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than high or low maps to the middle level 3.
        int quality = checkedId == R.id.quality_high ? QUALITY_HIGH
                : checkedId == R.id.quality_low ? QUALITY_LOW : QUALITY_MIDDLE;
        SharePrefUtil.saveInt(context, "videoQuality", quality);
        MyCamera camera = DeviceUtils.findCamera(camInfo.mCamUid);
        // Without a connected channel 0, only the pref is stored and nothing is sent.
        if (camera != null && camera.isChannelConnected(0)) {
            camera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) quality));
        }
        // Set on every change, even when no camera was reached.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.camera_pwd_row) {
            return;
        }
        builder = DialogUtils.showInputDialog(context, R.string.camera_password_is_null, camInfo.mCamPwd,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = builder.getEditString();
                        // An empty password shows a toast and returns before anything is saved and
                        // before super.onClick runs.
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtils.show(context, R.string.camera_password_is_null);
                            return;
                        }
                        camInfo.mCamPwd = pwd;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, camInfo);
                        // A connected camera reconnects with the new password.
                        MyCamera camera = DeviceUtils.findCamera(camInfo.mCamUid);
                        if (camera != null) {
                            camera.setPassword(pwd);
                            // Disconnecting first lets connectedCermare open a new session that
                            // uses the updated password.
                            camera.disconnect();
                            CameraUtils.getInstance(getApplication()).connectedCermare(camera);
                        }
                        setResult(RESULT_OK);
                        // The click reaches the base listener only after the password has been
                        // saved.
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
