/*
 * Drives adding, relearning and using one key of a remote controller device. judgeToLearnOrControl
 * either sends a control command for a key that already has a stored entry or starts the add flow.
 * The add flow checks that the device is online and shows dialogs. It then either puts the host
 * into study mode, whose result arrives later through handleStudyCompleted, or generates a code
 * directly. Both paths end in a key-set request guarded by a three-second timeout that
 * keySetOkDeal cancels. The host, edit flag, key ordinal and study flags are fields shared across
 * these calls, so setHost must be called before any key is handled.
 */
package com.sylarex.newthinker.remotebtnkey.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyStudyUtils {
    private final String TAG = "KeyStudyUtils";
    private AppCompatActivity context;
    private Handler handler;
    private ProgressTool progressTool;
    private RcStateInfo stateInfo;
    /**
     * Set only when this instance puts the host into study mode, and cleared on completion or
     * cancel, so study results this instance did not start are ignored.
     */
    private boolean isLearnInThisPage;
    /**
     * Created once and reused for every timeout post; keySetOkDeal removes this same instance from
     * the handler.
     */
    private TimeOutRunnable runnable;
    /**
     * Ordinal of the KeyType being set. Stored keys use this value plus one as their id, so
     * ordinal 0 becomes key id 1.
     */
    private int keyType;
    /**
     * Code type sent with generated codes: 1 for the first option, 2 for the second and third.
     */
    private int studyType;
    private List<String> dialogItem;
    private String[] names;
    private DeviceInfo studyHost;
    private boolean isEdit;

    public KeyStudyUtils(AppCompatActivity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Default labels indexed by key ordinal; names[keyType] becomes the new key's name, so the
        // array must cover every ordinal used. setNames can replace it.
        this.names = context.getResources().getStringArray(R.array.text_custom_key_name);
    }

    public void setHost(DeviceInfo host){
        studyHost = host;
    }

    public void setIsEdit(boolean isEdit){
        this.isEdit = isEdit;
    }

    public void setNames(String[] names){
        this.names = names;
    }

    /**
     * 判断按钮是否存在
     */
    public boolean judgeToLearnOrControl(List<KeyInfo> keyInfoList, KeyType key, boolean isTest) {
        boolean canControl = false;
        int studyCodePosition = getStudyCodePosition(keyInfoList, key);
        // isFirst is true when no stored key maps to this key type.
        boolean isFirst = studyCodePosition == -1 ? true : false;
        Log.e(TAG," isEdit:" +isEdit + " isFirst:" + isFirst);
        // Edit mode reopens the learn flow even for a key that exists; isFirst is then false,
        // which later makes the key-set action UPDATE instead of INSERT.
        if (isEdit || isFirst) {
            //是编辑模式就一定需要添加或者修改按钮
            //没有按钮自己肯定要添加按钮
            startLearnAction(key,isFirst);
        } else {
            //可以直接控制
            if (!isTest) {
                //开始发送控制
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, studyHost.mDeviceId, (byte) keyInfoList.get(studyCodePosition).mKeyId);
            }
            // canControl is true whenever the key exists outside edit mode, including test mode,
            // where no command is sent.
            canControl = true;
        }
        return canControl;
    }

    private int getStudyCodePosition(List<KeyInfo> keyInfoList, KeyType key) {
        int studyCodePosition =-1;
        for (int i = 0; i < keyInfoList.size(); i++) {
            // Stored key ids are one-based: an mKeyId of 3 is compared with KeyType.values()[2].
            // Only the first match is kept.
            if (KeyType.values()[keyInfoList.get(i).mKeyId - 1] == key) {
                studyCodePosition = i;
                break;
            }
        }
        return studyCodePosition;
    }

    /**
     * 开始学习
     */
    private void startLearnAction(final KeyType key,boolean isFirst) {
        //显示添加按钮的dialog
        isFirstAdd = isFirst;
        keyType = key.ordinal();
        // State is read for the remote device itself; its mHostDeviceId names the host that does
        // the learning.
        stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, studyHost.mDeviceId);
        if (stateInfo == null) {
            // Without state the flow stops silently, with no message.
            return;
        }
        switch (stateInfo.mOnline) {
            case OFFLINE:
                ToastUtils.show(context,R.string.text_offline_can_not_learn);
                return;
            default:
                if (stateInfo != null) {
                    final DeviceInfo info = DeviceUtils.getHostById(stateInfo.mHostDeviceId);
                    // A SMART_PI host only offers learning; any other host, or a host that cannot
                    // be found, gets the choice between learning and generating a code.
                    if (info != null && info.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[info.mSubType] == GlDevType.SMART_PI) {
                        Log.e(TAG," isEdit::::" + isEdit);
                        // In edit mode the confirmation dialog is skipped and study starts at
                        // once.
                        if(isEdit) {
                            //直接显示学习对话框的
                            startToLearn(info);
                        }else {
                            showLearnCodeDialog(info);
                        }
                    } else {
                        showLearnDialog(key, info);
                    }
                }
                break;
        }
    }

    private void showLearnDialog(final KeyType key, final DeviceInfo info) {
        dialogItem = new ArrayList<>();
        dialogItem.add(context.getResources().getString(R.string.text_learn));
        dialogItem.add(context.getResources().getString(R.string.text_create_code));
        keyType = key.ordinal();
        DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        startToLearn(info);
                        break;
                    case 1:
                        showCreatCodeDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //显示可以学习码的dialog
    private void showLearnCodeDialog(final DeviceInfo info) {
        // Confirming the tip starts study; cancelling leaves the key unlearned.
        DialogUtils.showDialog(context, R.string.text_key_not_learn_tip, DialogType.Common, new OnDialogBtnClickListenerImp(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        startToLearn(info);
                    }
                }
                , null, true, R.string.text_confirm, R.string.text_cancel);
    }

    //开始学习
    private void startToLearn(final DeviceInfo info) {
        // State is read again so the online check is repeated at the moment study starts, after
        // any dialog.
        stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, studyHost.mDeviceId);
        if (stateInfo == null) {
            return;
        }
        switch (stateInfo.mOnline) {
            case OFFLINE:
                ToastUtils.show(context,R.string.text_offline_can_not_learn);
                return;
            default:
                if (stateInfo != null) {
                    Log.e(TAG," name:"+(info != null ? info.mName : "") + " stateId:" + stateInfo.mHostDeviceId);
                    // The flag is set before the enter-study request so that handleStudyCompleted
                    // accepts the result; the progress dialog opens first.
                    isLearnInThisPage = true;
                    showStudyDialog(info);
                    GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, stateInfo.mHostDeviceId);
                }
                break;
        }
    }

    //显示创建学习码dialog
    private void showCreatCodeDialog() {
        dialogItem = new ArrayList<>();
        dialogItem.add(context.getResources().getString(R.string.rf315_text));
        dialogItem.add(context.getResources().getString(R.string.rf433_text));
        dialogItem.add(context.getResources().getString(R.string.createcode_liwo_text));
        new CustomItemDialog.Builder()
                .create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, dialogItem) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.item_name, s);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The loading message and timeout are started before the request so the
                        // timeout runs while waiting for keySetOkDeal.
                        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_adding), false);
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        handler.postDelayed(runnable, 3000);
                        String createCode = "";
                        switch (position) {
                            case 0:
                                studyType = 1;
                                createCode = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                break;
                            case 1:
                                studyType = 2;
                                createCode = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                break;
                            // Any position past 1 falls through to the third option, the LIVO
                            // code.
                            default:
                                studyType = 2;
                                createCode = GlobalData.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                break;
                        }
                        //添加到对应的设备
                        KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], names[keyType]);
                        // Only editing an existing key updates it; a first add or non-edit mode
                        // inserts. Example: isEdit true with isFirstAdd false gives UPDATE, and
                        // isEdit true with isFirstAdd true gives INSERT.
                        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, studyHost.mDeviceId, isEdit && !isFirstAdd ? ActionFullType.UPDATE : ActionFullType.INSERT, keyInfo, createCode);
                    }
                }).show();
    }

    /**
     * 设置到硬件成功之后的处理
     */
    public void keySetOkDeal() {
        // Called when the device confirms a key set; it clears the HUD and the pending timeout
        // started by either the generate path or handleStudyCompleted.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        ToastUtils.show(context, R.string.text_operate_success);
    }
    /**
     * True when the key had no stored entry when the flow began; read when choosing between INSERT
     * and UPDATE.
     */
    private boolean isFirstAdd;
    public void handleStudyCompleted(final Intent intent){
        Log.e(TAG," isLearnInThisPage:"+isLearnInThisPage);
        // Results arriving when this instance did not start study, or after cancel, are dropped.
        if(!isLearnInThisPage)
            return;
        // Clearing the flag at once means a repeated delivery of the same result is handled only
        // once.
        isLearnInThisPage = false;
        Bundle bundle = intent.getExtras();
        // studyState 0 carries the learned type and data and sends them to the device; 1 and 2
        // only close the waiting dialog; other values do nothing.
        switch (bundle.getInt("studyState")) {
            case 0:
                if (progressTool != null)
                    progressTool.hideWaitingDialog();
                final int type = bundle.getInt("studyType");
                final String studyData = bundle.getString("studyData");
                // The loading message and the timeout are posted only when a learned code is sent.
                // keySetOkDeal removes the same runnable when the device confirms.
                SimpleHUD.showLoadingMessage(context,context.getResources().getString(R.string.text_adding), false);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 3000);
                Log.e(TAG, "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());
                // Edit mode updates an existing key and inserts a first add, the same rule as the
                // generate path; outside edit mode the key is always inserted.
                if(isEdit){
                    ActionFullType fullType = ActionFullType.UPDATE;
                    if(isFirstAdd){
                        fullType = ActionFullType.INSERT;
                    }
                    Log.e(TAG, "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyType].name()+" fullType:"+fullType);
                    KeyInfo keyInfo = new KeyInfo(keyType + 1, type, keyType, KeyType.values()[keyType], names[keyType]);
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, studyHost.mDeviceId, fullType,keyInfo,
                            studyData);
                }else{
                    KeyInfo keyInfo = new KeyInfo(keyType + 1, type, keyType, KeyType.values()[keyType], names[keyType]);
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, studyHost.mDeviceId, ActionFullType.INSERT,keyInfo,
                            studyData);
                }
                break;
            case 1:
            case 2:
                if (progressTool != null)
                    progressTool.hideWaitingDialog();
                break;
            default:
                break;
        }
    }

    private void showStudyDialog(final DeviceInfo info) {
        // Options are applied only when the tool is first created; later calls reuse the same tool
        // and its settings.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;        // 设置超时的时间长度
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        // The tip names the host; a SMART_PI host gets its own wording, and a missing host yields
        // an empty name in the general tip.
        String academyString = info != null && info.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[info.mSubType] == GlDevType.SMART_PI ? String.format(context.getResources().getString(R.string.study_by_smart_pi_tip), info.mName)
                : String.format(context.getResources().getString(R.string.study_by_thinker_tip), info != null ? info.mName : "");
        progressTool.showDialog(academyString, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before cancelling makes any late study result be ignored; the
                // cancel goes to the host recorded in stateInfo.
                if (stateInfo != null) {
                    isLearnInThisPage =false;
                    GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, stateInfo.mHostDeviceId);
                }
                progressTool.showSuccess();
            }
        }, null, true);
    }
}
