/*
 * Offers a remote-control panel for the edited host device that works only through learned keys.
 * Every control button maps to a KeyType and goes through handleCustomKeyOperate, which creates a
 * KeyStudyUtils on first use and hands it the cached key list. The key list is requested from the
 * library when the views are built. It is re-read when a thinkerKeyGetOk or thinkerKeySetOk
 * broadcast arrives, so each press works from the latest list. Study results and key-set
 * confirmations are passed to the KeyStudyUtils once it exists.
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
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

public class SoundBoxControlWidgetActivity extends BaseActivity {
    private static final String TAG = "SoundBoxControlWidgetAc";

    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;
    private ImageView upBtn;
    private ImageView downBtn;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private ImageView switchBtn;
    private ImageView repeatBtn;
    private ImageView randomplayBtn;
    private ImageView moveoutBtn;

    private ImageView volplusBtn;
    private ImageView volminusBtn;
    private ImageView okBtn;



    /**
     * Created on the first button press, not in onCreate. Until then, key-set and study broadcasts
     * are not passed on.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Starts empty and is replaced as a whole, never merged, each time the library's key list is
     * read.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_soundbox_control);

        IntentFilter intentFilter = new IntentFilter();
        // thinkerSubStateOk is received, but onMyReceive does nothing with it.
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        detailBtn = findViewById(R.id.btn_detail);
        iconImgV = findViewById(R.id.item_icon);
        nameTv = findViewById(R.id.item_name);

        okBtn = findViewById(R.id.ok_btn);
        upBtn = findViewById(R.id.up_btn);
        downBtn = findViewById(R.id.down_btn);
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        switchBtn = findViewById(R.id.switch_imgv);

        repeatBtn = findViewById(R.id.repeat_btn);
        randomplayBtn = findViewById(R.id.random_btn);
        moveoutBtn = findViewById(R.id.moveout_btn);

        volplusBtn = findViewById(R.id.volplus_btn);
        volminusBtn = findViewById(R.id.volminus_btn);

        detailBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);


        repeatBtn.setOnClickListener(this);
        randomplayBtn.setOnClickListener(this);
        moveoutBtn.setOnClickListener(this);

        volplusBtn.setOnClickListener(this);
        volminusBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // The reply to this request comes back as thinkerKeyGetOk. The list read on the next line
        // is whatever the library holds at this moment, and onMyReceive replaces it when the reply
        // arrives.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        setupView();
    }

    private void setupView() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_detail:
                // The panel finishes after starting the info screen, so going back from that
                // screen does not return here.
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            case R.id.up_btn:
                handleCustomKeyOperate(KeyType.CTL_UP);
                break;

            case R.id.down_btn:
                handleCustomKeyOperate(KeyType.CTL_DOWN);
                break;

            case R.id.left_btn:
                handleCustomKeyOperate(KeyType.CTL_LEFT);
                break;

            case R.id.right_btn:
                handleCustomKeyOperate(KeyType.CTL_RIGHT);
                break;

            // 电源
            case R.id.switch_imgv:
                handleCustomKeyOperate(KeyType.CTL_SWITCH);
                break;


            // 重复
            case R.id.repeat_btn:
                handleCustomKeyOperate(KeyType.CTL_REPEAT);
                break;

            // 随机
            case R.id.random_btn:
                handleCustomKeyOperate(KeyType.CTL_RANDOM);
                break;

            // 弹出
            case R.id.moveout_btn:
                handleCustomKeyOperate(KeyType.CTL_MOVE_OUT);
                break;

            // 音量加
            case R.id.volplus_btn:
                handleCustomKeyOperate(KeyType.CTL_VOL_UP);
                break;

            // 音量减
            case R.id.volminus_btn:
                handleCustomKeyOperate(KeyType.CTL_VOL_DOWN);
                break;

            case R.id.ok_btn:
                handleCustomKeyOperate(KeyType.CTL_OK);
                break;

            default:
                break;
        }
    }

    /**
     * 自定义类型
     */
    private void handleCustomKeyOperate(KeyType keyType) {
        // The helper is built once and bound to GlobalData.editHost at that moment. It uses the
        // activity's context and handler, and later presses reuse the same instance.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        // Passes the current keyInfos, so a key stored after the last list read is not seen until
        // thinkerKeySetOk or thinkerKeyGetOk refreshes the list.
        studyUtils.judgeToLearnOrControl(keyInfos, keyType, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                break;

            case "thinkerKeyGetOk":
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;

            case "thinkerKeySetOk":
                // If no button has been pressed yet, no helper exists and only the key list is
                // refreshed.
                if (studyUtils != null) {
                    studyUtils.keySetOkDeal();
                }
                // Re-read after the helper handles the confirmation, so the next press sees the
                // newly stored key.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;

            case "onThinkerStudyResponse":
                if (studyUtils != null) {
                    // The whole intent is handed over, and this class reads none of its extras.
                    studyUtils.handleStudyCompleted(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so this close uses the slide and exit animations
        // instead of the default transition.
        this.overridePendingTransition(R.anim.slide_right_in,R.anim.dialog_exit);
    }
}
