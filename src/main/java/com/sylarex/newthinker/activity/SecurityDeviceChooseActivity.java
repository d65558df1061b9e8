/*
 * Lets the user choose which security devices belong to the security mode being edited, and sends
 * that choice to the control center. initView sets up the list and toolbar and, when a mode type
 * is set, requests that mode's info with a loading dialog and a 5-second timeout. The
 * "securityModeInfoRespOk" broadcast then fills the list through setUpDatas, or closes the screen
 * when it answers a save. Check marks are kept in mCheckStates by list position and compared with
 * GlobalData.securityDevInfos, matching devices by mMd5 plus mSubId, both to detect unsaved
 * changes and to build the list that is sent.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityDeviceChooseActivity extends BaseActivity implements
        SecuritySlaveListAdapter.OnItemClickListener {
    private static final String TAG = "SecurityDeviceChooseAct";
    private RecyclerView recyclerView;
    private SecuritySlaveListAdapter adapter;
    private List<SecurityDevice> devices = new ArrayList<>();
    /**
     * Checked rows keyed by position in devices, not in the source device list; unchecked rows are
     * deleted rather than stored as false, so readers use get(i, false).
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Set once a save request is sent, so the next OK response finishes the screen instead of
     * reloading the list.
     */
    private boolean isSave;
    private CommonToolbar titleBar;
    private TextView emptyTipTv;
    /**
     * Timeout task posted on handler for 5000 ms after each request and removed when any response
     * arrives; it is created once and reused.
     */
    public TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_device_choose);
        initView();
        // Both outcomes of the mode-info requests arrive as broadcasts in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(filter);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        titleBar = (CommonToolbar) findViewById(R.id.security_title);
        emptyTipTv = (TextView) findViewById(R.id.empty_tip_tv);
        adapter = new SecuritySlaveListAdapter(context, this, devices);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // devices is still empty here, so the empty tip shows until the first response fills the
        // list.
        if(devices.size() == 0){
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }

        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // 判断状态,然后选择是否退出
                if (getChangedStatus()) {
                    // Unsaved check changes ask for confirmation before leaving; otherwise the
                    // screen closes directly.
                    showSaveTipDialog();
                } else {
                    finish();
                }
            }
        });

        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving needs a control center that is online; otherwise a toast says why and
                // nothing is sent.
                if (GlobalData.controlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                } else {
                    if(!DeviceUtils.checkControlDevcOnLine(GlobalData.controlCenter)) {
                        ToastUtils.show(context, R.string.text_control_center_offline);
                        return;
                    }
                }
                // With no current home nothing is sent.
                if (GlobalData.currentHome != null) {
                    // 保存请求
                    isSave = true;
                    saveData();
                }
            }
        });
        // Without a mode type the list stays empty; otherwise the request is for
        // GlobalData.editSecurityModeType, and its answer reaches onMyReceive.
        if (GlobalData.securityModeType == null)
            return;
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(
                GlobalData.currentHome.mHomeId,
                GlobalData.editSecurityModeType);
        // 超时,显示超时弹窗或取消loading
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        // If no response cancels it within 5 seconds, the timeout task runs.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Builds the device list to send without leaving the edit in GlobalData: it snapshots
     * securityDevInfos, removes and adds entries in place, copies the result, then restores the
     * snapshot.
     */
    private void saveData() {
        List<SecurityDevInfo> originalDevInfos = new ArrayList<>(GlobalData.securityDevInfos);
        // 遍历列表,删除取消勾选的
        for (int i = 0; i < devices.size(); i++) {
            // Unchecked row: remove the global entry with the same mMd5 and mSubId, if one exists.
            if (!mCheckStates.get(i, false)) {
                // 先移除全局的数据
                String md5 = devices.get(i).deviceInfo.mMd5;
                int subID = devices.get(i).deviceInfo.mSubId;
                boolean isContains = false;
                SecurityDevInfo dev = null;
                for (int j = 0; j < GlobalData.securityDevInfos.size(); j++) {
                    if (GlobalData.securityDevInfos.get(j).mMd5.equals(md5)
                            && GlobalData.securityDevInfos.get(j).mSubId == subID) {
                        isContains = true;
                        dev = GlobalData.securityDevInfos.get(j);
                        break;
                    }
                }
                if (isContains && dev != null) {
                    Log.e(TAG, "saveDatas:  ----------------------------->删除");
                    GlobalData.securityDevInfos.remove(dev);
                }
            }
        }
        // 遍历列表,添加新勾选的
        for (int i = 0; i < devices.size(); i++) {
            // Checked row: add it only when no entry with the same mMd5 and mSubId is present, so
            // a device is not added twice.
            if (mCheckStates.get(i, false)) {
                String md5 = devices.get(i).deviceInfo.mMd5;
                int subID = devices.get(i).deviceInfo.mSubId;
                boolean isContains = false;
                for (int j = 0; j < GlobalData.securityDevInfos.size(); j++) {
                    if (GlobalData.securityDevInfos.get(j).mMd5.equals(md5)
                            && GlobalData.securityDevInfos.get(j).mSubId == subID) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    Log.e(TAG, "saveDatas:  ----------------------------->新增");
                    GlobalData.securityDevInfos.add(new SecurityDevInfo(
                            devices.get(i).deviceInfo.mMd5,
                            devices.get(i).deviceInfo.mSubId));
                }
            }
        }
        Log.e(TAG, "saveData: GlobalData.securityDevInfos.size() = "
                + GlobalData.securityDevInfos.size());
        for (SecurityDevInfo info : GlobalData.securityDevInfos) {
            Log.e(TAG, "上传保存: mMd5 = " + info.mMd5 + " ; mSubId = " + info.mSubId);
        }
        // Example: original [A, B] with A unchecked and C checked gives pendingDevInfos [B, C],
        // while GlobalData.securityDevInfos is put back to [A, B].
        ArrayList<SecurityDevInfo> pendingDevInfos = new ArrayList<>(GlobalData.securityDevInfos);
        GlobalData.securityDevInfos.clear();
        GlobalData.securityDevInfos.addAll(originalDevInfos);
        // The request carries the edited mode type, the pending devices and the current
        // GlobalData.securityActions unchanged.
        SecurityModeInfo modeInfo = new SecurityModeInfo(
                GlobalData.editSecurityModeType,
                pendingDevInfos,
                (ArrayList) GlobalData.securityActions);
        GlobalData.soLib.securityHandle.securityModeInfoSetReq(
                GlobalData.currentHome.mHomeId, modeInfo);
        // Marks this as a save so the OK response closes the screen.
        isSave = true;
        // 超时,显示超时弹窗或取消loading
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        handler.postDelayed(runnable, 5000);
    }

    private void showSaveTipDialog() {
        // Confirm leaves without saving; cancel has no listener, so the screen stays open with the
        // edits kept.
        DialogUtils.showDialog(context,
                getResources().getString(R.string.text_none_save_tip),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 刷新列表数据
     */
    private void setUpDatas() {
        // Rebuilds the list from DeviceUtils.getSecurityDev for the current home and checks each
        // device already present in GlobalData.securityDevInfos.
        devices.clear();
        mCheckStates.clear();
        // 填充数据
        List<DeviceInfo> devInfos = DeviceUtils
                .getSecurityDev(GlobalData.currentHome.mHomeId);
        for (int i = 0; i < devInfos.size(); i++) {
            // 主控子类型为1时,只能选择当前主控的设备

            SecurityDevice secDev = new SecurityDevice();
            secDev.deviceInfo = devInfos.get(i);
            // When the control center has subtype 1, devices whose mMd5 differs from the control
            // center's are skipped.
            if (GlobalData.controlCenter != null
                    && GlobalData.controlCenter.mSubType == 1
                    && !secDev.deviceInfo.mMd5
                    .equals(GlobalData.controlCenter.mMd5))
                continue;
            for (SecurityDevInfo info : GlobalData.securityDevInfos) {
                if (info.mMd5.equals(devInfos.get(i).mMd5)
                        && info.mSubId == devInfos.get(i).mSubId) {
                    // devices.size() is this device's index because it is added just below; with
                    // the second of three devices skipped, the third sits at position 1, so using
                    // i would check the wrong row.
                    secDev.securityDevInfo = info;
                    // 勾选状态按列表中的位置保存
                    mCheckStates.put(devices.size(), true);
                    break;
                }
            }
            devices.add(secDev);
        }
        // Hands the rebuilt check states to the adapter before redrawing.
        adapter.setCheckedArray(mCheckStates);
        adapter.notifyDataSetChanged();
        // The empty tip follows the filtered list, so it also shows when every device was skipped.
        if(devices.size() == 0){
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {
        // Deleting instead of storing false keeps only checked positions in the array; get(i,
        // false) treats a missing key as unchecked.
        if (isChecked) {
            mCheckStates.put(position, true);
        } else {
            mCheckStates.delete(position);
        }
    }

    /**
     * 获取选择的状态改变了没
     */
    private boolean getChangedStatus() {
        // 先判断是否有减少勾选的
        for (int i = 0; i < devices.size(); i++) {
            // Uses the same matching as saveData but changes nothing: returns true as soon as an
            // unchecked row is in GlobalData.securityDevInfos or a checked row is missing from it,
            // and false when the checks mirror it.
            if (!mCheckStates.get(i, false)) {
                String md5 = devices.get(i).deviceInfo.mMd5;
                int subID = devices.get(i).deviceInfo.mSubId;
                boolean isContains = false;
                SecurityDevInfo dev = null;
                for (int j = 0; j < GlobalData.securityDevInfos.size(); j++) {
                    if (GlobalData.securityDevInfos.get(j).mMd5.equals(md5)
                            && GlobalData.securityDevInfos.get(j).mSubId == subID) {
                        isContains = true;
                        dev = GlobalData.securityDevInfos.get(j);
                        break;
                    }
                }
                if (isContains && dev != null) {
                    return true;
                }
            }
        }
        // 判断是否有新增勾选的
        for (int i = 0; i < devices.size(); i++) {
            if (mCheckStates.get(i, false)) {
                String md5 = devices.get(i).deviceInfo.mMd5;
                int subID = devices.get(i).deviceInfo.mSubId;
                boolean isContains = false;
                for (int j = 0; j < GlobalData.securityDevInfos.size(); j++) {
                    if (GlobalData.securityDevInfos.get(j).mMd5.equals(md5)
                            && GlobalData.securityDevInfos.get(j).mSubId == subID) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The timeout is cancelled for any response, before the action is looked at.
        handler.removeCallbacks(runnable);
        String action = intent.getAction();
        switch (action) {
            case "securityModeInfoRespOk":
                // OK after a save closes the screen; OK after the initial request fills the list.
                if (isSave) {
                    finish();
                } else {
                    setUpDatas();
                }
                break;
            case "securityModeInfoRespFail":
                // Failure only shows a toast; the list and check marks stay as they were.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }

    }
}
