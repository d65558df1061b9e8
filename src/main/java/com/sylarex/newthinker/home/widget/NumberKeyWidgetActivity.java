/*
 * A number-pad screen that sends digit keys to the device held in GlobalData.editHost, either as
 * codes looked up in the built-in IR code library or, when started with the "isCustom" extra, as
 * learned keys handled by KeyStudyUtils. onCreate registers for the key and study broadcasts,
 * reads the launch extras and only then builds the view, because initView branches on isCustom. In
 * custom mode the learned key list is requested from the device, used from the local cache
 * meanwhile, and refreshed whenever a key-get or key-set broadcast arrives. An edit toggle shakes
 * the digit buttons and is passed to KeyStudyUtils on each press. finish reports whether a study
 * response arrived, both as an activity result and as a broadcast.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘及自定义红外学习页面
 *
 */
public class NumberKeyWidgetActivity extends BaseActivity {
    private static final String TAG = "NumberKeyWidgetActivity";
    private ImageView num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    private ImageView backBtn;
    private RcStateInfo acState;
    private KeyStudyUtils studyUtils;
    /**
     * Read from the "type" extra: 0 picks the table where digits 1..9 send 5..13 and 0 sends 15;
     * any other value picks the table where 1..9 send 0..8 and 0 sends 9.
     */
    private int type = 0;// 选择数字键码值表
    /**
     * Set from the "isCustom" extra; it routes every digit press to learned keys instead of
     * library codes and shows the edit button.
     */
    private boolean isCustom = false;
    /**
     * Becomes true once any study response arrives and is handed back to the caller in finish.
     */
    private boolean isChanged = false;
    /**
     * Learned keys for the edited device; replaced on key broadcasts and left empty when not in
     * custom mode.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private TextView backTv, editTv;
    /**
     * Toggled by edit_tv and pushed into KeyStudyUtils before each custom digit press.
     */
    private boolean isEdit = false;
    /**
     * Loaded lazily on the first switch into edit mode; while it is null, stopAnima has nothing to
     * clear.
     */
    private Animation shake;
    /**
     * Digit buttons that shake in edit mode; filled only in custom mode, so the animation touches
     * nothing otherwise.
     */
    private List<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_tv_num_key);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        // Registered before initView so the thinkerKeyGetOk reply to the key request sent there
        // can be caught.
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        isCustom = intent.getBooleanExtra("isCustom", false);
        type = intent.getIntExtra("type", 0);
        initView();
    }

    @Override
    public void initView() {
        num1 = (ImageView) findViewById(R.id.num1);
        num2 = (ImageView) findViewById(R.id.num2);
        num3 = (ImageView) findViewById(R.id.num3);
        num4 = (ImageView) findViewById(R.id.num4);
        num5 = (ImageView) findViewById(R.id.num5);
        num6 = (ImageView) findViewById(R.id.num6);
        num7 = (ImageView) findViewById(R.id.num7);
        num8 = (ImageView) findViewById(R.id.num8);
        num9 = (ImageView) findViewById(R.id.num9);
        num0 = (ImageView) findViewById(R.id.num0);
        backBtn = (ImageView) findViewById(R.id.back);
        backTv = (TextView) findViewById(R.id.back_tv);
        editTv = (TextView) findViewById(R.id.edit_tv);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        // Sends a fresh key request to the device but uses the cached list straight away; the
        // thinkerKeyGetOk broadcast later swaps in the updated list.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            editTv.setVisibility(View.VISIBLE);
            views.add(num1);
            views.add(num2);
            views.add(num3);
            views.add(num4);
            views.add(num5);
            views.add(num6);
            views.add(num7);
            views.add(num8);
            views.add(num9);
            views.add(num0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_tv:
                NumberKeyWidgetActivity.this.finish();
                break;
            // First tap relabels the button as "complete" and starts the shake; the next tap
            // restores the label and clears it.
            case R.id.edit_tv:
                if (isEdit) {
                    editTv.setText(R.string.edit_txt);
                    stopAnima();
                    isEdit = false;
                } else {
                    editTv.setText(R.string.complete_txt);
                    startAnima();
                    isEdit = true;
                }
                break;
            // In custom mode each digit n maps to KeyType.CTL_n; otherwise its code comes from the
            // type table, for example digit 5 sends 9 when type is 0 and 4 otherwise.
            case R.id.num0:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_0);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 15 : 9));
                }
                break;
            case R.id.num1:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_1);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 5 : 0));
                }
                break;
            case R.id.num2:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_2);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 6 : 1));
                }
                break;
            case R.id.num3:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_3);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 7 : 2));
                }
                break;
            case R.id.num4:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_4);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 8 : 3));
                }
                break;
            case R.id.num5:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_5);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 9 : 4));
                }
                break;
            case R.id.num6:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_6);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 10 : 5));
                }
                break;
            case R.id.num7:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_7);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 11 : 6));
                }
                break;
            case R.id.num8:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_8);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 12 : 7));
                }
                break;
            case R.id.num9:
                if (isCustom) {
                    ctrOrStudy(KeyType.CTL_9);
                } else {
                    sendNumCtrCode((byte) (type == 0 ? 13 : 8));
                }
                break;
            default:
                break;
        }
    }

    private void ctrOrStudy(KeyType key) {
        // Created once with this activity's handler and the edited host, then reused for later
        // presses and for the broadcast callbacks below.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        // Pushed on every press, so toggling edit_tv takes effect on the next digit.
        studyUtils.setIsEdit(isEdit);
        studyUtils.judgeToLearnOrControl(keyInfos, key, false);
    }

    /**
     * 发送数字键控制
     *
     * @param ctrlCode 数字键码值
     */
    private void sendNumCtrCode(byte ctrlCode) {
        Log.e("NumberKeyWidgetAty", " key:" + ctrlCode);
        // Fetched on the first press only; later presses reuse the cached state without asking
        // again.
        if (acState == null) {
            acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        // A file id of 0 stops here with the text_ctr_fial_need_updata toast, before any library
        // lookup or send.
        if (acState.mFileId == 0) {
            ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
            return;
        }
        // mSubType is used as an ordinal into DatabaseType.values(), so it has to lie within that
        // enum's range; the resulting code table is sent together with the raw key byte.
        byte[] real_Value_Table = LibRcCodeUtil.getTVSTBLibRealCode(context, acState.mFileId, ctrlCode, DatabaseType.values()[GlobalData.editHost.mSubType]);
        GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, real_Value_Table, ctrlCode);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        // thinkerSubStateOk is registered but has no case here, so it is only passed to the base
        // class.
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                if (studyUtils != null) {
                    // Lets KeyStudyUtils finish its pending step before the key list is reloaded.
                    studyUtils.keySetOkDeal();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Set even when no study has been started from this screen, so any study response
                // marks the result as changed.
                isChanged = true;
                if (studyUtils != null) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;
        }
    }

    private void startAnima() {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            // fillAfter keeps each button at the animation's end state until clearAnimation is
            // called in stopAnima.
            shake.setFillAfter(true);
        }
        for (View view : views) {
            view.startAnimation(shake);
        }
    }

    private void stopAnima() {
        if (shake != null) {
            for (View view : views) {
                view.clearAnimation();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including both back controls, passes through here; result code 10 and a
        // broadcast on the "isNumKeyOrCustomLearning" action carry the same extras, so both the
        // caller and broadcast listeners get isChanged.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        intent.putExtra("isChanged", isChanged);
        setResult(10, intent);
        sendBroadcast(intent);
        super.finish();
    }
}
