/*
 * Hosts the page where a remote-control key is picked as an action for the device held in
 * GlobalData.addActionDev. onCreate reads the caller's mode from the intent, subscribes to three
 * key broadcasts and lets initView choose a key fragment from the device's main and sub type.
 * Broadcasts are passed on to the custom-remote fragments kept in fields. saveAction turns a
 * chosen key command into an action and stores it in the list chosen by fromType, either appending
 * it or replacing entry editPos. Closing the page clears GlobalData.addActionDev.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.fragment.AddAcPanelRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddAirRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddCustomRemoteFrg;
import com.sylarex.newthinker.action.fragment.AddCustomTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;

import java.util.ArrayList;

public class AddRemotekeyActionAty extends BaseActivity {
    private AddCustomRemoteFrg customRemoteFrg;
    private CommonToolbar title;
    private AddCustomTVSTBRemoteKeyFrg tvstbRemoteKeyFrg;
    /**
     * Chooses where saveAction stores the action: 2 means the smart timer's action list, 0 the
     * edited action list, and any other value the macro's actions; the intent default is 1, the
     * macro.
     */
    private byte fromType;
    private boolean isEdit;
    /**
     * Index of the entry being replaced; read from the intent only when isEdit is true, otherwise
     * it stays 0 and saveAction ignores it.
     */
    private int editPos;
    public TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragment is restored: the key pages get the toolbar and their mode through
        // constructors, which a copy the system rebuilds would lack. initView makes them anew.
        super.onCreate(null);
        setContentView(R.layout.remote_control_aty);
        //获取数据
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if(isEdit){
            editPos = intent.getIntExtra("edPosition", 0);
        }
        // These three actions are the only ones onMyReceive handles; any other broadcast reaching
        // it falls to its default branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        title.setRightImgVisible(false);
        //设置标题
        title.setMainTitle(AddDevUtils.getDevRoomName(context, GlobalData.addActionDev));
        //fragment操作
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is chosen by the device's main type, then its sub type; a combination not
        // matched below adds no fragment, and the committed transaction leaves the container
        // empty.
        switch (GlobalData.addActionDev.mMainType) {
            case DATABASE:
                // mSubType is used as an ordinal of DatabaseType, so a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException here.
                switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                    case AC:
                        title.setRightImgVisible(false);
                        // The AC key page is handed the toolbar, whose right text now reads save;
                        // the TV, STB and custom pages hide that text instead.
                        title.setRightText(getResources().getString(R.string.text_save));
                        transaction.replace(R.id.rl_constact, new AddAirRemoteKeyFrg(title, fromType, isEdit, editPos));
                        break;

                    case TV:
                    case STB:
                    case IPTV:
                        title.setRightTextVisible(false);
                        transaction.replace(R.id.rl_constact, new AddTVSTBRemoteKeyFrg(fromType, isEdit, editPos));
                        break;

                    default:
                        break;
                }
                break;

            case CUSTOM:
                switch (CustomType.values()[GlobalData.addActionDev.mSubType]) {
                    case TV:
                    case STB:
                    case AC:
                    case FAN:
                    case CURTAIN:
                    case SOUNDBOX:
                    case AC_FAN:
                    case RC_LIGHT:
                    case ONE_KEY:
                    case IPTV:
                    case PROJECTOR:
                    case AIR_PURIFIER:
                        title.setRightTextVisible(false);
                        // Kept in a field so onMyReceive can pass key and study broadcasts to it;
                        // the DATABASE pages are not stored and get none of them.
                        tvstbRemoteKeyFrg = new AddCustomTVSTBRemoteKeyFrg(fromType, isEdit, editPos);
                        transaction.replace(R.id.rl_constact, tvstbRemoteKeyFrg);
                        break;

                    default:
                        title.setRightTextVisible(false);
                        customRemoteFrg = new AddCustomRemoteFrg();
                        transaction.replace(R.id.rl_constact, customRemoteFrg);
                        break;
                }
                break;

            case SLAVE:
                // Only an air-con panel slave gets a page; every other slave type falls through
                // with nothing added.
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.addActionDev.mSubType)) {
                    case AIR_CON_PANEL:
                        title.setRightImgVisible(false);
                        title.setRightText(getResources().getString(R.string.text_save));
                        transaction.replace(R.id.rl_constact, new AddAcPanelRemoteKeyFrg(title, fromType, isEdit, editPos));
                        break;
                }
                break;

            default:
                break;
        }
        transaction.commit();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // initView sets at most one of the two custom fragments, so the null checks reach
            // whichever page is shown.
            case "thinkerKeyGetOk":
                if (customRemoteFrg != null) {
                    customRemoteFrg.refreshKey();
                }
                if (tvstbRemoteKeyFrg != null) {
                    tvstbRemoteKeyFrg.reloadKeyInfos();
                }
                break;
            case "thinkerKeySetOk":
                if (tvstbRemoteKeyFrg != null) {
                    tvstbRemoteKeyFrg.reloadKeyInfos();
                }
                break;
            case "onThinkerStudyResponse":
                if (tvstbRemoteKeyFrg != null) {
                    tvstbRemoteKeyFrg.handleStudyCompleted(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存遥控器按键动作
     */
    public void saveAction(String doWhat) {
        // Worked example: fromType 0 with isEdit true and editPos 3 replaces entry 3 of
        // GlobalData.editActions; with isEdit false the action is appended. set expects editPos to
        // be an existing index.
        if (fromType != 2) {
            // Remote key actions carry an empty sub-id list, unlike the central air page, which
            // attaches the chosen slaves.
            ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, doWhat, 0, MacroActionType.DEVICE, "", "",new ArrayList<Integer>());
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
        } else {
            // The timer action keeps only the sub id and the command, not the device md5.
            SmartPiTimerAction action = new SmartPiTimerAction(GlobalData.addActionDev.mSubId, doWhat, 0);
            if (isEdit) {
                GlobalData.smartPiTimerFull.mActionList.set(editPos, action);

            } else {
                GlobalData.smartPiTimerFull.mActionList.add(action);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the screen finishes; initView and saveAction both dereference
        // addActionDev, so they must run before this point.
        GlobalData.addActionDev = null;
    }
}
