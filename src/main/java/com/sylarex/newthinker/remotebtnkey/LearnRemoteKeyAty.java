/*
 * Lets the user teach a host one remote-control key by learning its signal. The "type" extra is an
 * index that picks the key's name from a string array, its icon from drawables and its KeyType
 * ordinal. Pressing the learn button checks the host's state, opens a cancellable progress dialog
 * and starts study mode. The study result arrives as an "onThinkerStudyResponse" broadcast, and
 * the learned data is then sent as a key insert or update. A "thinkerKeySetOk" broadcast ends the
 * flow by returning result code 18 and closing the screen, while a 3-second timeout runnable
 * covers a missing reply.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

public class LearnRemoteKeyAty extends BaseActivity {

    private static final String TAG = "LearnRemoteKeyAty";
    private CommonToolbar toolbar;
    private ImageView keyPic;
    private EditText keyName;
    private Button learnCode, createCode;
    /**
     * Key names from R.array.text_custom_key_name, indexed by keyType in the same way as
     * drawables.
     */
    private String[] names;
    /**
     * Together with isFirstAdd this picks INSERT or UPDATE when the learned key is sent; only
     * isEdit true with isFirstAdd false gives UPDATE.
     */
    private boolean isEdit;
    /**
     * Host state from the last learn click; its mHostDeviceId is reused for the dialog text, for
     * entering study and for cancelling it.
     */
    private RcStateInfo stateInfo;
    /**
     * Built once on the first learned result and reused; it is posted with a 3000 ms delay and
     * removed when the key set is confirmed.
     */
    private TimeOutRunnable runnable;
    private int studyType;
    private ProgressTool progressTool;
    private boolean isFirstAdd = true;
    private boolean isChanged = false;
    /**
     * Index from the "type" extra, default 0; it must be valid for names, drawables and
     * KeyType.values(), and the saved key id is keyType + 1.
     */
    private int keyType = 0;
    /**
     * Icons aligned by position with names, so keyType 2 shows ui_icon_exit_select2 next to
     * names[2].
     */
    private int[] drawables = {
            R.drawable.ui_icon_switch_select2, R.drawable.ui_icon_tvav_select2,
            R.drawable.ui_icon_exit_select2, R.drawable.ui_icon_return_select2,
            R.drawable.ui_icon_addvolume_select2, R.drawable.ui_icon_reducevolume_select2,
            R.drawable.ui_icon_add_select2, R.drawable.ui_icon_reduction_select2,
            R.drawable.ui_icon_mute_select2, R.drawable.ui_icon_fastforward_select2,
            R.drawable.ui_icon_slowlyforward_select2, R.drawable.ui_icon_afterbeforesong_select2,
            R.drawable.ui_icon_nextsong_select2, R.drawable.ui_icon_play_select2,
            R.drawable.ui_icon_repeats_select2, R.drawable.ui_icon_randombroadcast_select2,
            R.drawable.ui_icon_popup_select2, R.drawable.ui_icon_menu_select2,
            R.drawable.ui_icon_collection_select2, R.drawable.ui_icon_setting_select2,
            R.drawable.ui_icon_delete_select2, R.drawable.ui_icon_blank_select2,
            R.drawable.ui_icon_automaticmode_select2, R.drawable.ui_icon_coldwind_select2,
            R.drawable.ui_icon_windspeed2_select2, R.drawable.ui_icon_oxygenbar_select2,
            R.drawable.ui_icon_directionofwind_select2, R.drawable.ui_icon_time_select2,
            R.drawable.ui_icon_windclass_select2, R.drawable.ui_icon_dehumidification_select2,
            R.drawable.ui_icon_heating_select2, R.drawable.ui_icon_refrigeration_select2,
            R.drawable.ui_icon_windclass_select2, R.drawable.ui_icon_model_select2,
            R.drawable.ui_icon_sleep_select2, R.drawable.ui_icon_custom_select2,
            R.drawable.ui_icon_socket_select2, R.drawable.ui_icon_plug_select2,
            R.drawable.ui_icon_light_select2, R.drawable.ui_icon_curtainopen_select2,
            R.drawable.ui_icon_curtainclose_select2, R.drawable.ui_icon_curtainstop_select2,
            R.drawable.ui_icon_ok_select2, R.drawable.ui_icon_up_select2,
            R.drawable.ui_icon_down_select2, R.drawable.ui_icon_left_select2, R.drawable.ui_icon_right_select2,
            R.drawable.select_02, R.drawable.select_12,
            R.drawable.select_22, R.drawable.select_32, R.drawable.select_42,
            R.drawable.select_52, R.drawable.select_62,
            R.drawable.select_72, R.drawable.select_82, R.drawable.select_92,
            R.drawable.ui_icon_blank_select2, R.drawable.ui_icon_light_on_select,
            R.drawable.ui_icon_light_off_select
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_remote_key_layout);
        // Both actions registered here are the ones onMyReceive switches on, so this must happen
        // before study can be started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyPic = (ImageView) findViewById(R.id.key_pic);
        keyName = (EditText) findViewById(R.id.text_key_name);
        learnCode = (Button) findViewById(R.id.learn_code);
        createCode = (Button) findViewById(R.id.create_code);
        names = getResources().getStringArray(R.array.text_custom_key_name);

        Intent intent = getIntent();
        isFirstAdd = intent.getBooleanExtra("isFirstAdd", true);
        isEdit = intent.getBooleanExtra("isEdit", false);
        keyType = intent.getIntExtra("type", 0);

        toolbar.setRightTextVisible(false);
        // An out-of-range type throws ArrayIndexOutOfBoundsException here, before any study
        // request is sent.
        keyName.setText(names[keyType]);
        // The name follows from the type and is not user-editable; the same names entry is later
        // put into the KeyInfo.
        keyName.setEnabled(false);
        keyPic.setBackgroundResource(drawables[keyType]);

        // Only the learn button is routed to onClick.
        learnCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_code:
                // The state is fetched fresh on every click, so a host that has gone offline since
                // the screen opened is caught.
                stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // With no state, the click does nothing and shows no message.
                if (stateInfo == null) {
                    break;
                }
                switch (stateInfo.mOnline) {
                    case OFFLINE:
                        ToastUtils.show(context, R.string.text_offline_can_not_learn);
                        break;
                    default:
                        if (stateInfo != null) {
                            // The dialog goes up before the study request, and showStudyDialog
                            // reads the stateInfo field, so the field must be set first.
                            showStudyDialog();
                            GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, stateInfo.mHostDeviceId);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void showStudyDialog() {
        // The tool and its timeout options are set up once and reused on later clicks.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        DeviceInfo info = DeviceUtils.getHostById(stateInfo.mHostDeviceId);
        String showText = null;
        // The tip names the host that does the learning; Smart Pi hosts get their own text
        if (info != null && info.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[info.mSubType] == GlDevType.SMART_PI) {
            showText = String.format(getResources().getString(R.string.study_by_smart_pi_tip), info.mName);
        } else {
            // A host that cannot be found still gets the generic tip, with an empty name.
            showText = String.format(getResources().getString(R.string.study_by_thinker_tip), info != null ? info.mName : "");
        }
        progressTool.showDialog(showText, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling tells the host to leave study mode, using the host id captured on the
                // last learn click.
                GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, stateInfo.mHostDeviceId);
                progressTool.showSuccess();
            }
        }, null, true);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                Bundle bundle = intent.getExtras();
                // Only state 0 goes on to save the key; states 1 and 2 just close the waiting
                // dialog and start no HUD or timeout.
                switch (bundle.getInt("studyState")) {
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        // If "thinkerKeySetOk" does not arrive within 3 seconds, the timeout
                        // runnable fires; a second state-0 reply posts it again.
                        handler.postDelayed(runnable, 3000);
                        studyType = bundle.getInt("studyType");
                        String studyData = bundle.getString("studyData");
                        Log.e(TAG, "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());
                        // isEdit false gives INSERT, isEdit true with isFirstAdd true gives
                        // INSERT, and isEdit true with isFirstAdd false gives UPDATE; the KeyInfo
                        // is built the same way in each case.
                        if (isEdit) {
							Log.e(TAG, "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyType].name());
	                        if (isFirstAdd) {
		                        // For keyType 2 this builds key id 3 with KeyType.values()[2] and
		                        // names[2], plus the studyType from the broadcast.
		                        KeyInfo info = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], names[keyType]);
		                        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info, studyData);
	                        } else {
		                        KeyInfo info = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], names[keyType]);
		                        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info, studyData);
	                        }
                        } else {
							KeyInfo info = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], names[keyType]);
	                        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info, studyData);
                        }
                        break;
                    case 1:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "thinkerKeySetOk":
                SimpleHUD.dismiss();
                // Removing the timeout before finishing keeps it from firing after the key was
                // saved.
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                Intent last = new Intent();
                last.putExtra("isChanged", true);
                // The caller gets result code 18 with isChanged true, the signal to refresh its
                // keys.
                setResult(18, last);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
