/*
 * Lists devices and other sources that can be added as a scene trigger, or as an additional
 * condition when the "trigger" extra is false. SceneUtils.getConditionDev fills devInfos, and
 * messageDeal refreshes the adapter on message 1. A tap either appends a ConditionInfo directly to
 * GlobalData.macroFullInfo and finishes with result 11, or opens a setting screen with request
 * code 10, whose result 11 is passed back up the same way. For most device types, a device whose
 * md5 differs from the current control center's goes through a confirmation dialog first.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ConditionDevListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ConditionDevListItemLine;
import com.sylarex.newthinker.decoration.SuspensionDecoration;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件设备列表界面
 **/
public class ConitionDevListActivity extends BaseActivity {

    private CommonToolbar title;
    private RecyclerView devList;

    private ConditionDevListAdapter adapter;
    private List<ConditionDevInfo> devInfos;
    /**
     * True when adding a trigger and false for an additional condition; it sets the title and is
     * passed to the adapter, the device query and the setting screens, and it chooses the list
     * saveConditionValue writes to.
     */
    private boolean isTrigger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because the title, the adapter and the device query all depend on
        // it; a missing extra means trigger mode.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        setContentView(R.layout.condition_dev_list);
        initView();
    }


    @Override
    public void initView() {
        title = (CommonToolbar) this.findViewById(R.id.title);
        devList = (RecyclerView) this.findViewById(R.id.dev_list);
        title.setRightTextVisible(false);
        if (!isTrigger) {
            // In trigger mode the title is left unchanged.
            title.setMainTitle(R.string.text_limit_con);
        }
        devInfos = new ArrayList<>();
        adapter = new ConditionDevListAdapter(context, devInfos, isTrigger);
        devList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter and both decorations are given the same devInfos list that getConditionDev
        // fills later.
        devList.addItemDecoration
                (new SuspensionDecoration(context, devInfos));
        devList.addItemDecoration
                (new ConditionDevListItemLine(context, 1,
                        devInfos));
        devList.setAdapter(adapter);

        devList.addOnItemTouchListener(new RecyclerItemClickListener(context, devList, new
                OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used directly as an index into devInfos.
                final ConditionDevInfo devInfo = devInfos.get(position);
                Intent intent;
                switch (devInfo.type) {
                    // Once a valid-time condition exists it cannot be added again; otherwise
                    // execution falls through into the TIMER case and opens the same time setting
                    // screen, which receives isAddNew and the device but no trigger flag.
                    case VALID_TIME://添加生效时长
                        if (devInfo.hasAdd) {
                            return;
                        }
                    case TIMER:
                        intent = new Intent(context, TimeConditionSetActivity.class);
                        intent.putExtra("isAddNew", true);
                        intent.putExtra("conDev", devInfo);
                        startActivityForResult(intent, 10);
                        break;
                    // Location opens its screen through startSetConditionAty with a null device,
                    // so the child receives conDev as null and no md5 check is made.
                    case LOCATION:
                        if (devInfo.hasAdd) {
                            return;
                        }
                        intent = new Intent(context, LinkPartConditionDev.class);
                        startSetConditionAty(intent, null);
                        break;
                    case RF315:
                        if (devInfo.hasAdd) {
                            return;
                        }
                        // The condition is saved directly only when the device's md5 matches the
                        // current control center's; otherwise the dialog's handler saves the same
                        // fixed value.
                        if (TextUtils.equals(devInfo.md5, GlobalData.controlCenter.mMd5)) {
                            saveConditionValue(devInfo, "01");
                        } else {
                            showCtrlCenterLocalnetTip(devInfo);
                        }
                        break;
                    case SHAKE_SENSOR:
                        if (devInfo.hasAdd) {
                            return;
                        }
                        if (TextUtils.equals(devInfo.md5, GlobalData.controlCenter.mMd5)) {
                            saveConditionValue(devInfo, "0101");
                        } else {
                            showCtrlCenterLocalnetTip(devInfo);
                        }
                        break;
                    case SWITCH:
                        if (devInfo.hasAdd) {
                            // An added switch is blocked only for FB1_1 and FB1_NEUTRAL_1, and
                            // only if it is already used in the role being added or already in
                            // both roles. For example, isTriggerAdd true, isLimitAdd false and
                            // isTrigger false passes, so the switch can still become an additional
                            // condition. Other switch types may be added again.
                            switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
                                //符合条件的开关是触发条件和附加条件都不能添加第二次
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                    if ((devInfo.isTriggerAdd && isTrigger) || (devInfo
                                            .isLimitAdd && !isTrigger)
                                            || (devInfo.isTriggerAdd && devInfo.isLimitAdd)) {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                        if (TextUtils.equals(devInfo.md5, GlobalData.controlCenter.mMd5)) {
                            intent = new Intent(context, SwitchConditionSetActivity.class);
                            startSetConditionAty(intent, devInfo);
                        } else {
                            showCtrlCenterLocalnetTip(devInfo);
                        }
                        break;
                    default:
                        // Rules for devices already used: scene panels other than MACRO_KEY_4 are
                        // blocked; the four sensor types are blocked only when adding an
                        // additional condition and already used as one; HUMANDTEM is always
                        // blocked; an RC remote is blocked when isRcMode is set.
                        if (devInfo.hasAdd) {
                            switch (devInfo.type) {
                                case SCENE_PANNEL:
                                    if (GlobalData.soLib.roomHandle.getSlaveType(devInfo
                                            .subType) != SlaveType.MACRO_KEY_4) {
                                        return;
                                    }
                                    break;
                                case IR_SINER:
                                case WATERLEAK_SINER:
                                case SMOKE_SINER:
                                case DOOR_SINER:
                                    if (devInfo.isLimitAdd && !isTrigger) {
                                        return;
                                    }
                                    break;
                                case HUMANDTEM:
                                    return;
                                case RC_REMOTE:
                                    if (devInfo.isRcMode) {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (TextUtils.equals(devInfo.md5, GlobalData.controlCenter.mMd5)) {
                            // In RC mode only RC_REMOTE produces a result: it is added with a
                            // value from getMacroBoradValueString, always to mTriggers whatever
                            // isTrigger is, and the screen finishes with result 11 without opening
                            // a setting screen. Other types in RC mode do nothing on tap.
                            if (devInfo.isRcMode) {
                                if (devInfo.type == ConditionDevType.RC_REMOTE) {
                                    ConditionInfo conditionInfo = new ConditionInfo(ConditionType
                                            .DEVICE, devInfo.md5, devInfo.mSubId, GlobalData
                                            .soLib.conditionHandle.getMacroBoradValueString((byte) 0x03), 0, 0,
                                            0, 0, 0, "");
                                    GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
                                    setResult(11);
                                    finish();
                                }
                            } else {
                                intent = new Intent(context, ConditonSetActivity.class);
                                startSetConditionAty(intent, devInfo);
                            }

                        } else {
                            showCtrlCenterLocalnetTip(devInfo);
                        }
                        break;
                }
            }
        }));

        // Starts filling devInfos; messageDeal refreshes the adapter when message 1 arrives.
        SceneUtils.getConditionDev(context, isTrigger, devInfos, handler);
    }

    /**
     * 显示所配主机跟控制主机不是同一台
     **/
    private void showCtrlCenterLocalnetTip(final ConditionDevInfo devInfo) {
        // Builds the tip text, then shows a confirm/cancel dialog whose listener performs the same
        // per-type action that a tap on a local device would.
        String tip;
        // These device types use the short tip without the device's own control center
        switch (devInfo.type.ordinal()) {
            // These cases compare ordinal(), which follows the declaration order of
            // ConditionDevType, so inserting or reordering constants there changes which types get
            // the short tip.
            case 8:
            case 11:
            case 12:
            case 13:
                tip = String.format(context.getString(R.string.text_ctrl_host_local_net_tip2),
                        devInfo.name, GlobalData.controlCenter.mName);
                break;
            default:
                // The format arguments are, in order, the device name, the control center the
                // device belongs to (from DeviceUtils.getDevControlCenter) and the current control
                // center.
                tip = String.format(context.getString(R.string.text_ctrl_host_local_net_tip),
                        devInfo.name, DeviceUtils.getDevControlCenter(devInfo).mName, GlobalData
                                .controlCenter
                                .mName);
                break;
        }
        DialogUtils.showDialog(context, tip, DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Mirrors the local-device branches of onItemClick; the hasAdd checks have
                        // already run before this dialog is shown.
                        switch (devInfo.type) {
                            case RF315:
                                saveConditionValue(devInfo, "01");
                                break;
                            case SHAKE_SENSOR:
                                saveConditionValue(devInfo, "0101");
                                break;
                            case SWITCH:
                                Intent intent = new Intent(context, SwitchConditionSetActivity.class);
                                startSetConditionAty(intent, devInfo);
                                break;
                            default:
                                if (devInfo.isRcMode) {
                                    if (devInfo.type == ConditionDevType.RC_REMOTE) {
                                        ConditionInfo conditionInfo = new ConditionInfo
                                                (ConditionType.DEVICE, devInfo.md5, devInfo
                                                        .mSubId, GlobalData.soLib.conditionHandle.getMacroBoradValueString((byte) 0x03), 0, 0, 0,
                                                        0, 0, "");
                                        GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
                                        setResult(11);
                                        finish();
                                    }
                                } else {
                                    intent = new Intent(context, ConditonSetActivity.class);
                                    startSetConditionAty(intent, devInfo);
                                }
                                break;
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Stores a device condition with the given value string and zeroed remaining fields in
     * triggers or additions according to isTrigger, then closes with result 11, the same code
     * onActivityResult passes on from child screens.
     */
    private void saveConditionValue(ConditionDevInfo devInfo, String value) {
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE, devInfo
                .md5, devInfo.mSubId, value, 0, 0, 0, 0, 0, "");
        if (isTrigger) {
            GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
        } else {
            GlobalData.macroFullInfo.mAdditions.add(conditionInfo);
        }
        setResult(11);
        finish();
    }

    /**
     * Shared launcher for setting screens: it passes the device (null for location), the trigger
     * flag and isEdit false, with request code 10 so that onActivityResult recognises the reply.
     */
    private void startSetConditionAty(Intent intent, ConditionDevInfo devInfo) {
        intent.putExtra("conDev", devInfo);
        if (isTrigger) {
            intent.putExtra("trigger", true);
        } else {
            intent.putExtra("trigger", false);
        }
        intent.putExtra("isEdit", false);
        startActivityForResult(intent, 10);
    }


    @Override
    public void messageDeal(Message msg) {
        // Message 1 redraws the list from devInfos, and other messages are ignored.
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a child that returns 11 for request 10 closes this list and passes 11 on; any other
        // return leaves the list open for another choice.
        if (requestCode == 10 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }
}
