/*
 * Shows a menu of ways to add a camera and starts the matching activity when an option is clicked.
 * onCreate registers for "SuccessAddDevice", "CameraAddOk" and "DoorBellAddOk", and onMyReceive
 * finishes on any of them, so this screen closes once a child screen reports success. The Ezviz
 * option is guarded by a 60-second CountDownTimer and the isTimeStart flag, which block repeated
 * login attempts; onPause cancels the timer and clears the flag.
 */
package com.sylarex.newthinker.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.camera.CameraSearchListActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.ixretro.ui.AddDoorBellActivity;
import com.videogo.EzvizApplication;
import com.videogo.ui.util.ActivityUtils;

public class AddCameraGuideAty extends BaseActivity {

    /**
     * True from a successful Ezviz click until the timer finishes or the activity pauses; while
     * true, further Ezviz clicks only show a toast.
     */
    private boolean isTimeStart;
    /**
     * Runs 60000 ms, ticking every 1000 ms; the ticks do nothing, and only onFinish clears the
     * flag.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            isTimeStart = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_guide_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SuccessAddDevice");
        filter.addAction("CameraAddOk");
        filter.addAction("DoorBellAddOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.rl_add_config).setOnClickListener(this);
        findViewById(R.id.add_by_other).setOnClickListener(this);
        findViewById(R.id.rl_add_ying_shi).setOnClickListener(this);
        findViewById(R.id.rl_add_tosee_camera).setOnClickListener(this);
        // The Ezviz row is shown when OemUtils allows it, but the second check runs afterwards and
        // hides it on any non-Chinese system regardless.
        if (OemUtils.needYingshiCamera()) {
            findViewById(R.id.rl_add_ying_shi).setVisibility(View.VISIBLE);
        }
        if (!SystemUtils.isChineseSystem()) {
            findViewById(R.id.rl_add_ying_shi).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        String action = mIntent.getAction();
        // All three registered actions mean an add succeeded elsewhere, so each one closes this
        // screen.
        switch (action) {
            case "CameraAddOk":
            case "SuccessAddDevice":
            case "DoorBellAddOk":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_by_other:
                intent.setClass(context, CameraSearchListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_add_config:
                intent.setClass(context, SmartConfigCameraAndGuideAty.class);
                startActivity(intent);
                break;
            case R.id.rl_add_tosee_camera:
                Intent intent2 = new Intent(context, AddDoorBellActivity.class);
                intent2.putExtra("IS_TOSEE_CAMERA", true);
                startActivity(intent2);
                break;
            // The guards run in order: a fast repeat click is ignored, a missing Ezviz AppKey
            // shows a failure toast, and a login already in progress shows a waiting toast. Only
            // then are the timer and flag started, and GlobalData.isFromAddPage is set before the
            // login page opens.
            case R.id.rl_add_ying_shi: {
                if (DensityUtil.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                    ToastUtils.show(context, R.string.text_inspect_fail);
                    return;
                }
                if (isTimeStart) {
                    ToastUtils.show(context, R.string.text_getting_login_info);
                    return;
                }
                timer.start();
                isTimeStart = true;
                GlobalData.isFromAddPage = true;
                ActivityUtils.goToLoginAgain(context);
            }
            break;
            default:
        }
    }

    /**
     * Builds a warning dialog with a single confirm button that only dismisses it.
     */
    private void showdialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(getString(R.string.text_warm_prompt)).setMessage(getString(R.string
                .text_use_mobile_please));
        builder.setPositiveButton(getResources().getString(R.string.text_confirm), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(DialogType.Common).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause also clears the flag, so after returning from the login page the
        // Ezviz option can be used again at once instead of waiting out the 60 seconds.
        if (isTimeStart) {
            timer.cancel();
            isTimeStart = false;
        }
    }
}
