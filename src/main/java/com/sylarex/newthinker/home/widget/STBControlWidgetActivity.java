/*
 * A set-top-box remote screen for the device in GlobalData.editHost, whose twelve control buttons
 * each send either a fixed library key code or a learned key. Unlike the number pad, the mode
 * comes from the host's main type being CUSTOM, not from a launch extra, and there is no edit
 * toggle. onCreate registers for the key and study broadcasts before initView so the reply to the
 * key request made there is caught; the key list cache is then refreshed on the key-get and
 * key-set broadcasts. The title row shows the host's icon and name, and the detail button opens
 * the device info screen and closes this one.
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

/**
 * 机顶盒控制页面及自定义红外学习页面
 *
 */
public class STBControlWidgetActivity extends BaseActivity {
    private static final String TAG = "STBControlWidgetActivit";
    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;
    private ImageView okBtn, downBtn;
    private ImageView leftBtn, rightBtn;
    private ImageView upBtn;
    private ImageView switchBtn;
    private ImageView volumnPlusBtn, volumnReduceBtn;
    private ImageView chaneelUpBtn, chaneelDownBtn;
    private ImageView backBtn;
    private ImageView menuBtn;
    private KeyStudyUtils studyUtils;
    /**
     * True when the edited host's main type is CUSTOM; all twelve control buttons then use learned
     * keys.
     */
    private boolean isCustom = false;
    private boolean isAdmin = false;
    /**
     * Learned keys for the edited device; only loaded in custom mode and replaced on key
     * broadcasts.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_stb_control);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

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
        chaneelUpBtn = (ImageView) findViewById(R.id.channel_up_btn);
        chaneelDownBtn = (ImageView) findViewById(R.id.channel_down_btn);

        backBtn = (ImageView) findViewById(R.id.back_btn);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);

        detailBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        volumnPlusBtn.setOnClickListener(this);
        volumnReduceBtn.setOnClickListener(this);
        chaneelUpBtn.setOnClickListener(this);
        chaneelDownBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        isCustom = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;

        // Sends a fresh key request and meanwhile uses the cached list; thinkerKeyGetOk replaces
        // it when the device answers.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        setupTitle();
    }

    private void setupTitle() {
        // The icon is taken without device state, so it does not change with the device's on/off
        // status.
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the device info screen and then finishes this screen so it does not stay
            // beneath it.
            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(this, false);
                STBControlWidgetActivity.this.finish();
                break;
            // Library codes per button: switch 12, channel up/down 13/14, volume up/down 15/16,
            // up/down/left/right 17..20, ok 21, menu 23, back 28.
            case R.id.back_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_RETURN);
                } else {
                    handleDataBaseKeyOperate(28);
                }
                break;
            case R.id.ok_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_OK);
                } else {
                    handleDataBaseKeyOperate(21);
                }
                break;
            case R.id.direc_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_UP);
                } else {
                    handleDataBaseKeyOperate(17);
                }
                break;
            case R.id.direc_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_DOWN);
                } else {
                    handleDataBaseKeyOperate(18);
                }
                break;
            case R.id.direc_left_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_LEFT);
                } else {
                    handleDataBaseKeyOperate(19);
                }
                break;
            case R.id.direc_right_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_RIGHT);
                } else {
                    handleDataBaseKeyOperate(20);
                }
                break;
            case R.id.switch_imgv:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_SWITCH);
                } else {
                    handleDataBaseKeyOperate(12);
                }
                break;
            case R.id.volumu_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_UP);
                } else {
                    handleDataBaseKeyOperate(15);
                }
                break;
            case R.id.volumu_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_DOWN);
                } else {
                    handleDataBaseKeyOperate(16);
                }
                break;
            case R.id.channel_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_CH_UP);
                } else {
                    handleDataBaseKeyOperate(13);
                }
                break;
            case R.id.channel_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_CH_DOWN);
                } else {
                    handleDataBaseKeyOperate(14);
                }
                break;
            case R.id.menu_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_MENU);
                } else {
                    handleDataBaseKeyOperate(23);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Keeps the same key-list cache as the number pad; thinkerSubStateOk and any other action
        // fall to default with no effect here.
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                if (studyUtils != null) {
                    // KeyStudyUtils completes its pending key-set step before the list is
                    // reloaded.
                    studyUtils.keySetOkDeal();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                if (studyUtils != null) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 操作数据库键
     *
     * @param ctrlCode 数据库中的键值
     */
    private void handleDataBaseKeyOperate(int ctrlCode) {
        byte[] real_Value_Table;
        // The int is narrowed to a byte; every code passed in here is below 128, so its value is
        // unchanged.
        byte ctrlByte = (byte) ctrlCode;
        // The state is fetched on every press, so a change of file id is picked up on the next key
        // without reopening the screen.
        RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        real_Value_Table = LibRcCodeUtil.getTVSTBLibRealCode(context, rcStateInfo.mFileId, ctrlByte,
                DatabaseType.values()[GlobalData.editHost.mSubType]);
        GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, real_Value_Table, ctrlByte);
    }

    private void handleCustomKeyOperate(KeyType type) {
        // Created on the first custom key and reused; it also receives the study and key-set
        // broadcasts, which are ignored while it is still null.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        // No edit flag is set here, so KeyStudyUtils keeps whatever edit state it has by default.
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }

    @Override
    public void finish() {
        // super.finish runs first and the exit transition is set right after; no result or
        // broadcast is sent on close.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
