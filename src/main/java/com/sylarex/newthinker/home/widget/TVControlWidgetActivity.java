/*
 * Presents a TV remote panel for the edited host device and sends each button press down one of
 * two paths, chosen once when the views are built. A host whose main type is CUSTOM uses learned
 * keys through KeyStudyUtils, with a key list requested from the library and kept current by the
 * thinkerKeyGetOk and thinkerKeySetOk broadcasts. Any other host sends infrared codes that are
 * looked up at press time from a numeric function index and the host's remote state. Study results
 * and key-set confirmations go to the KeyStudyUtils once a custom key has been pressed.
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

public class TVControlWidgetActivity extends BaseActivity {
    private static final String TAG = "TVControlWidgetActivity";

    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;

    private ImageView okBtn;

    private ImageView upBtn;
    private ImageView downBtn;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private ImageView switchBtn;

    private ImageView volumnPlusBtn;
    private ImageView volumnReduceBtn;

    private ImageView chaneelUpBtn;
    private ImageView chaneelDownBtn;
    private ImageView backBtn;
    private ImageView menuBtn;


    /**
     * Set once in initView from the host's main type. onClick checks it on every press to choose
     * the learned-key path or the database path.
     */
    private boolean isCustom = false;

    private KeyStudyUtils studyUtils;

    /**
     * Filled at start only for custom hosts. For other hosts it stays empty unless a key broadcast
     * arrives, and the database path never reads it.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_tv_control);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerSubStateOk");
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

        upBtn = findViewById(R.id.direc_up_btn);
        downBtn = findViewById(R.id.direc_down_btn);
        leftBtn = findViewById(R.id.direc_left_btn);
        rightBtn = findViewById(R.id.direc_right_btn);
        switchBtn = findViewById(R.id.switch_imgv);

        volumnPlusBtn = findViewById(R.id.volumu_up_btn);
        volumnReduceBtn = findViewById(R.id.volumu_down_btn);

        chaneelUpBtn = findViewById(R.id.channel_up_btn);
        chaneelDownBtn = findViewById(R.id.channel_down_btn);

        backBtn = findViewById(R.id.back_btn);
        menuBtn = findViewById(R.id.menu_btn);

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

        // Only custom hosts request the key list, because database hosts get their codes from
        // LibRcCodeUtil when a button is pressed.
        isCustom = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            // Read right after the request, so it holds what the library has now. onMyReceive
            // replaces it when the thinkerKeyGetOk reply arrives.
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
        // Each control case has the same shape: a KeyType for custom hosts or a fixed function
        // index for database hosts. The detail button is the only case that ignores isCustom.
        switch (v.getId()) {
            case R.id.back_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_AVTV);
                } else {
                    handleDataBaseKeyOperate(31);
                }
                break;

            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            case R.id.channel_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_CH_DOWN);
                } else {
                    handleDataBaseKeyOperate(36);
                }
                break;

            case R.id.channel_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_CH_UP);
                } else {
                    // Example: when a database host presses channel up,
                    // handleDataBaseKeyOperate(35) runs, and byte 35 is sent both to the code
                    // lookup and as the request's index.
                    handleDataBaseKeyOperate(35);
                }

                break;

            case R.id.direc_down_btn:

                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_DOWN);
                } else {
                    handleDataBaseKeyOperate(26);
                }
                break;

            case R.id.direc_left_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_LEFT);
                } else {
                    handleDataBaseKeyOperate(27);
                }


                break;

            case R.id.direc_right_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_RIGHT);
                } else {
                    handleDataBaseKeyOperate(28);
                }
                break;

            case R.id.direc_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_UP);
                } else {
                    handleDataBaseKeyOperate(25);
                }
                break;

            case R.id.menu_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_MENU);
                } else {
                    handleDataBaseKeyOperate(29);
                }
                break;

            case R.id.ok_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_OK);
                } else {
                    handleDataBaseKeyOperate(32);
                }
                break;

            case R.id.switch_imgv:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_SWITCH);
                } else {
                    handleDataBaseKeyOperate(0);
                }

                break;

            case R.id.volumu_down_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_DOWN);
                } else {
                    handleDataBaseKeyOperate(34);
                }

                break;

            case R.id.volumu_up_btn:
                if (isCustom) {
                    handleCustomKeyOperate(KeyType.CTL_VOL_UP);
                } else {
                    handleDataBaseKeyOperate(33);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Looks up the infrared code for a function index and sends it for the edited host. The index
     * is narrowed to a byte, which keeps its value for every index used here, since all lie
     * between 0 and 36. The same byte goes to both the lookup and the send request.
     */
    private void handleDataBaseKeyOperate(int func) {
        byte u8Index = (byte) func;
        // The remote state supplies the code file id for the lookup, and it is read fresh on every
        // press.
        RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // The host's sub type is used as an ordinal into DatabaseType. It must lie within that
        // enum's range, or the array access throws.
        byte[] libRcCode = LibRcCodeUtil.getTVSTBLibRealCode(context, rcStateInfo.mFileId, u8Index,
                DatabaseType.values()[GlobalData.editHost.mSubType]);
        GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, libRcCode, u8Index);
    }

    /**
     * Creates the KeyStudyUtils on first use, bound to the host being edited at that moment, then
     * lets it act on the key list cached in keyInfos.
     */
    private void handleCustomKeyOperate(KeyType keyType) {
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        studyUtils.judgeToLearnOrControl(keyInfos, keyType, false);
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                break;

            case "thinkerKeySetOk":
                // Passed on only if a custom key has been pressed. The list is then re-read so the
                // next press sees the newly set key.
                if (studyUtils != null) {
                    studyUtils.keySetOkDeal();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;

            case "thinkerKeyGetOk":
                // Re-read whatever isCustom is, so this broadcast can also fill keyInfos for a
                // database host.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;

            case "onThinkerStudyResponse":
                if (studyUtils != null) {
                    // The study reply is handed over whole. Nothing happens if no custom key has
                    // been pressed yet.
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
        // Called right after super.finish so the given animations replace the default close
        // transition.
        this.overridePendingTransition(R.anim.slide_right_in,R.anim.dialog_exit);
    }

}
