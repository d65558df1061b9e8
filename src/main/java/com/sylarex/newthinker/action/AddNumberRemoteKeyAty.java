/*
 * Lets the user pick a digit key of a remote-controlled device and stores that press as an action
 * in the scene, macro or timer list held in GlobalData. Each digit click becomes a key number,
 * taken from a fixed table chosen by the type extra or, for custom remotes, from the KeyType
 * ordinal after a learned-key check. The native action handle encodes that number into the action
 * value. For custom remotes the key list is requested on start and read again when key-get or
 * key-set broadcasts arrive, and study broadcasts are passed to KeyStudyUtils. A click that passes
 * the checks saves the action, sets result 12 and closes the screen.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;

import java.util.ArrayList;
import java.util.List;

public class AddNumberRemoteKeyAty extends BaseActivity {

    private static final String TAG = "AddNumberRemoteKeyAty";
    private CommonToolbar title;
    private ImageView backBtn;
    private ImageView num1;
    private ImageView num2;
    private ImageView num3;
    private ImageView num4;
    private ImageView num5;
    private ImageView num6;
    private ImageView num7;
    private ImageView num8;
    private ImageView num9;
    private ImageView num0;
    /**
     * Picks between the two fixed key tables in onClick: 0 selects one, any other value the other.
     */
    private int type = 0;
    /**
     * Created on the first custom key check and reused; the broadcast handlers reach it only after
     * that.
     */
    private KeyStudyUtils studyUtils;
    /**
     * When true, digit keys must pass hasStudyJudge and are numbered from KeyType instead of the
     * fixed tables.
     */
    private boolean isCustom = false;
    /**
     * Key list of the chosen device in the current home; it starts empty and is filled only for
     * custom remotes.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    private byte fromType;
    private boolean isEdit;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_num_key);

        Intent intent = getIntent();
        isCustom = intent.getBooleanExtra("isCustom", false);
        type = intent.getIntExtra("type", 0);
        // Default 1 sends actions to the macro list; 2 sends them to the timer list.
        fromType = intent.getByteExtra("fromType", (byte) 1);//1：宏 0：情景（场景） 2：定时
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }

        // These broadcasts reach onMyReceive; thinkerSubStateOk is registered but has no case
        // there.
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
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(R.string.text_num_key);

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

        // Request first, then read: getKeyList returns the list held at this moment, and the
        // thinkerKeyGetOk handler reads it again later.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId);
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles each click before the digit mapping below.
        super.onClick(view);
        // Key number handed to getRCValueString; it stays 0 only if a case sets it so.
        byte num = 0;
        switch (view.getId()) {
            case R.id.num1:
                // For custom remotes the click ends here, saving nothing, when hasStudyJudge
                // returns false.
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_1)) {
                        return;
                    }
                    // Custom key numbers are the KeyType ordinal plus one, so CTL_1 at ordinal 0
                    // would give 1.
                    num = (byte) (KeyType.CTL_1.ordinal() + 1);
                } else {
                    // Fixed tables: with type other than 0, digits 1 to 9 map to 0 to 8 and 0 maps
                    // to 9; with type 0, digits 1 to 9 map to 5 to 13 and 0 maps to 15. For
                    // example num5 gives 4 or 9.
                    num = (byte) (type != 0 ? 0 : 5);
                }
                break;
            case R.id.num2:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_2)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_2.ordinal() + 1);
                } else {
                    num = (byte) (type != 0 ? 1 : 6);
                }
                break;
            case R.id.num3:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_3)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_3.ordinal() + 1);
                } else {
                    num = (byte) (type != 0 ? 2 : 7);
                }
                break;
            case R.id.num4:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_4)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_4.ordinal() + 1);
                } else {
                    num = (byte) (type != 0 ? 3 : 8);
                }
                break;
            case R.id.num5:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_5)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_5.ordinal() + 1);
                } else {
                    num = (byte) (type != 0 ? 4 : 9);
                }
                break;
            case R.id.num6:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_6)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_6.ordinal() + 1);
                } else {
                    // Written with type == 0 first, so 10 here is the type-0 value and 5 the other
                    // one.
                    num = (byte) (type == 0 ? 10 : 5);
                }
                break;
            case R.id.num7:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_7)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_7.ordinal() + 1);
                } else {
                    num = (byte) (type == 0 ? 11 : 6);
                }
                break;
            case R.id.num8:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_8)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_8.ordinal() + 1);
                } else {
                    num = (byte) (type == 0 ? 12 : 7);
                }
                break;
            case R.id.num9:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_9)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_9.ordinal() + 1);
                } else {
                    num = (byte) (type == 0 ? 13 : 8);
                }
                break;
            case R.id.num0:
                if (isCustom) {
                    if (!hasStudyJudge(KeyType.CTL_0)) {
                        return;
                    }
                    num = (byte) (KeyType.CTL_0.ordinal() + 1);
                } else {
                    // With type 0, digit 0 gives 15 rather than 14, the value after digit 9's 13.
                    num = (byte) (type == 0 ? 15 : 9);
                }
                break;
            default:
                // The back button, and any other view routed here, closes the screen without
                // storing an action or setting a result.
                finish();
                return;
        }


        String value = GlobalData.soLib.actionHandle.getRCValueString(num);

        // This ActionInfo is used only for the scene and macro lists; the timer branch builds its
        // own entry.
        ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId,
                value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
        // fromType 2 writes a SmartPiTimerAction holding the sub id, value and 0 to the timer's
        // list; 0 writes to editActions; any other value writes to the macro's mActions. When
        // editing, editPos must index the chosen list.
        if (fromType == 2) {
            SmartPiTimerAction timerAction = new SmartPiTimerAction(GlobalData.addActionDev.mSubId,
                    value, 0);
            if (isEdit) {
                GlobalData.smartPiTimerFull.mActionList.set(editPos, timerAction);
            } else {
                GlobalData.smartPiTimerFull.mActionList.add(timerAction);
            }
        } else {
            if (fromType == 0) {
                if (isEdit) {
                    GlobalData.editActions.set(editPos, info);
                } else {
                    GlobalData.editActions.add(info);
                }
            } else {
                if (isEdit) {
                    GlobalData.macroFullInfo.mActions.set(editPos, info);
                } else {
                    GlobalData.macroFullInfo.mActions.add(info);
                }
            }
        }
        // Result code 12 is set before finish so the caller receives it.
        setResult(12);
        finish();
    }

    /**
     * Builds a KeyStudyUtils for the action's device on first use, with edit mode off, then
     * returns its verdict for the key with true as the third argument; a false result makes
     * onClick return without saving.
     */
    private boolean hasStudyJudge(KeyType keyCode) {
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalData.addActionDev);
        }

        return studyUtils.judgeToLearnOrControl(keyInfos, keyCode, true);
    }


    /**
     * Keeps keyInfos and the study helper in step with device broadcasts; the helper gets the
     * study ones only if it already exists, that is after a custom key has been checked.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                if (studyUtils != null) {
                    // The helper is told first, then the key list is read again, so the next
                    // hasStudyJudge sees the key just set.
                    studyUtils.keySetOkDeal();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.addActionDev.mDeviceId);

                break;
            case "onThinkerStudyResponse":
                if (studyUtils != null) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;
            case "thinkerKeyGetOk":
                // Reply to the thinkerKeyGetReq made in initView: the key list is read again from
                // the handle.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.addActionDev.mDeviceId);
                break;
        }
    }

}
