/*
 * Drives a directional remote pad for GlobalData.editHost in one of two modes, fixed once in
 * initView. Custom hosts send each button as a KeyType through KeyStudyUtils, using the learned
 * key list in keyInfos. Other hosts turn a numeric key code into an IR code from the host's
 * code-library file and send both. Broadcasts reload keyInfos after key get or set replies and
 * pass learning results on to KeyStudyUtils.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class IPTVControlWidgetActivity extends BaseActivity {

    private static final String TAG = "STBControlWidgetActivit";
    private ImageView leftBtn, rightBtn, upBtn, downBtn, okBtn;
    private ImageView volumnPlusBtn, volumnReduceBtn, switchBtn, settingBtn, backBtn, menuBtn, existBtn;
    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;

    /**
     * Set only once in initView, so a change to editHost.mMainType after that does not switch
     * modes.
     */
    private boolean isCustom = false;

    private KeyStudyUtils studyUtils;
    /**
     * Starts as an empty list, not null, so KeyStudyUtils gets a list even before the first
     * key-list reply.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_iptv_control);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // BaseActivity routes these actions to onMyReceive.
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        detailBtn = (Button) findViewById(R.id.btn_detail);
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        okBtn = (ImageView) findViewById(R.id.ok_btn);
        upBtn = (ImageView) findViewById(R.id.direc_up_btn);
        downBtn = (ImageView) findViewById(R.id.direc_down_btn);
        leftBtn = (ImageView) findViewById(R.id.direc_left_btn);
        rightBtn = (ImageView) findViewById(R.id.direc_right_btn);
        switchBtn = (ImageView) findViewById(R.id.switch_imgv);
        volumnPlusBtn = (ImageView) findViewById(R.id.volumu_up_btn);
        volumnReduceBtn = (ImageView) findViewById(R.id.volumu_down_btn);
        settingBtn = (ImageView) findViewById(R.id.tv_setting_btn);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        existBtn = (ImageView) findViewById(R.id.exist_btn);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        detailBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        volumnPlusBtn.setOnClickListener(this);
        volumnReduceBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        existBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        isCustom = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            // The key-list request is sent first, then the currently stored list is read right
            // away. The refreshed list is picked up when "thinkerKeyGetOk" arrives and onMyReceive
            // reloads keyInfos.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        setupTitle();
    }

    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onClick(View v) {
        // Each pad button maps to one KeyType in custom mode and one numeric code otherwise. The
        // custom branch returns early so the code path never runs for it.
        switch (v.getId()) {
            case R.id.ok_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_OK);
                    return;
                }
                // The numbers are passed through unchanged as the key code for
                // handleDataBaseKeyOperate.
                handleDataBaseKeyOperate(21);
                break;
            case R.id.direc_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_UP);
                    return;
                }
                handleDataBaseKeyOperate(17);
                break;
            case R.id.direc_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_DOWN);
                    return;
                }
                handleDataBaseKeyOperate(18);
                break;
            case R.id.direc_left_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_LEFT);
                    return;
                }
                handleDataBaseKeyOperate(19);
                break;
            case R.id.direc_right_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_RIGHT);
                    return;
                }
                handleDataBaseKeyOperate(20);
                break;
            case R.id.btn_detail:
                // The detail button works the same in both modes, and finish() runs right after so
                // this pad is not left behind the info screen.
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            case R.id.switch_imgv:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_SWITCH);
                    return;
                }
                handleDataBaseKeyOperate(12);
                break;
            case R.id.volumu_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_UP);
                    return;
                }
                handleDataBaseKeyOperate(15);
                break;
            case R.id.volumu_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_DOWN);
                    return;
                }
                handleDataBaseKeyOperate(16);
                break;
            case R.id.tv_setting_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_SET);
                    return;
                }
                handleDataBaseKeyOperate(11);
                break;
            case R.id.menu_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_MENU);
                    return;
                }
                handleDataBaseKeyOperate(6);
                break;
            case R.id.exist_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_HOME);
                    return;
                }
                handleDataBaseKeyOperate(7);
                break;
            case R.id.back_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_RETURN);
                    return;
                }
                handleDataBaseKeyOperate(8);
                break;
            default:
                break;
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // studyUtils is still null until a custom key has been pressed, so a set reply before
            // that only reloads the list.
            case "thinkerKeySetOk":
                if (studyUtils != null) {
                    studyUtils.keySetOkDeal();
                }
                // fall through: reload the key list as well
            case "thinkerKeyGetOk":
                // Replaces keyInfos with a new list, so the next handleCustomKeyOperate call sees
                // the keys stored on the device.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Learning results are ignored if no custom key has been pressed yet, since
                // studyUtils is created lazily.
                if (studyUtils != null) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;

            default:
                break;
        }
    }

    //普通T遥的红外库设备按键处理
    private void handleDataBaseKeyOperate(int keyCode) {
        // Every code passed in lies between 6 and 21, so the byte cast keeps the value as it is.
        byte keyByte = (byte) keyCode;
        RcStateInfo stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // mFileId from the host's RC state selects the library file. editHost.mSubType is used as
        // the index into DatabaseType.values(), so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        byte[] code = LibRcCodeUtil.getTVSTBLibRealCode(context, stateInfo.mFileId, keyByte, DatabaseType.values()[GlobalData.editHost.mSubType]);
        // Both the resolved code bytes and the raw key byte are sent in the same request.
        GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, code, keyByte);
    }

    //自定义T遥按键处理
    private void handleCustomKeyOperate(KeyType type) {
        // KeyStudyUtils is created on the first custom key press and then reused. setHost runs
        // only then, so it stays bound to the editHost seen at that moment.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        Log.e(TAG, " keyType::" + type);
        // The current keyInfos is passed on each call, so a list reloaded by onMyReceive is used
        // from the next press on.
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish() on every close, including the one from the
        // detail button.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
