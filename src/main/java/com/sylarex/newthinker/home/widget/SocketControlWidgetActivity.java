/*
 * Shows a small control panel for the host device being edited in GlobalData: its icon, its name
 * and one switch for the plug's first outlet. On create it registers for the deviceStateCtrlOk and
 * thinkerSubStateOk broadcasts, builds the views and reads the plug state from the library. A
 * switch press sends a control request, and the icon changes only after a matching broadcast
 * arrives and the state is read again. The detail button opens the device info screen and closes
 * this one.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

public class SocketControlWidgetActivity extends BaseActivity {
    private static final String TAG = "CurtainControlWidgetAct";

    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;

    private ImageView openBtn;

    /**
     * Last plug state read from the library. While it is null, switch presses send nothing and the
     * icon shows off.
     */
    private PlugCtrlBackInfo mPlugCtrlBackInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_socket_control);

        // These two actions are the ones onMyReceive uses as a signal to re-read the plug state.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceStateCtrlOk");
        intentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        openBtn = findViewById(R.id.open_btn);
        detailBtn = findViewById(R.id.btn_detail);
        iconImgV = findViewById(R.id.item_icon);
        nameTv = findViewById(R.id.item_name);

        detailBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);

        setupTitle();

        // Read before refreshBtnView so the switch icon shows the library's current state for the
        // edited host.
        mPlugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshBtnView();
    }

    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);

        mPlugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(context, false);
                finish();
                break;

            case R.id.open_btn:
                // An offline device gets a toast and no request is sent. The connection state is
                // read fresh on every press, not cached.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                    break;
                }

                if (mPlugCtrlBackInfo != null) {
                    // The fifth argument is the negation of the current first-outlet state, so a
                    // press while that outlet reads on asks for off, and the reverse. The other
                    // arguments are fixed.
                    PlugCtrlState plugCtrlState
                            = new PlugCtrlState(true, false, false, false, !mPlugCtrlBackInfo.getPlugOneState(),
                            false, false, false);
                    // The icon is not changed here. The new state shows only after a
                    // deviceStateCtrlOk or thinkerSubStateOk broadcast for this device makes
                    // onMyReceive re-read it.
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugCtrlState);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                int deviceId = intent.getExtras().getInt("deviceId");
                // Broadcasts for any other deviceId are ignored, so another device's change cannot
                // repaint this switch.
                if (GlobalData.editHost.mDeviceId == deviceId) {
                    mPlugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId);
                    refreshBtnView();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the selected icon when the first outlet is on and the normal icon when it is off. When
     * mPlugCtrlBackInfo is not set, the normal icon is shown.
     */
    private void refreshBtnView() {
        if (mPlugCtrlBackInfo != null && mPlugCtrlBackInfo.getPlugOneState()) {
            openBtn.setImageResource(R.drawable.ui_icon_switch_select);
        } else {
            openBtn.setImageResource(R.drawable.ui_icon_switch_normal);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so this close uses the given slide and exit animations
        // instead of the default transition.
        this.overridePendingTransition(R.anim.slide_right_in,R.anim.dialog_exit);
    }

}
