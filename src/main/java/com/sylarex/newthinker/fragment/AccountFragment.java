/*
 * Builds the account tab: it binds the menu rows, routes their taps to other screens, and keeps
 * two badge counts up to date. On each resume it asks the home handle for pending invitations and
 * rebuilds the shared firmware-upgrade list from the current home's devices. It then broadcasts
 * the sum of invitations and upgrades under the action needRefreshTipCount. The safe-lock switch
 * state is kept in shared preferences under "isopen" and changes only through SafeLockActivity
 * results handled in onActivityResult. Admin visibility and the invitation badge are recomputed
 * through public methods that tolerate being called before the views exist.
 */
package com.sylarex.newthinker.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.FirmwareUpdataActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.QRCodeActivity;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.activity.HomeInfoActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.MemberInviteActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CurrentUserInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.barlibaray.ImmersionBar;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for every row bound in initFindViewById; onClick dispatches on
 * the view id.
 */
public class AccountFragment extends BaseFragment {

    private CommonToolbar toolbar;
    private LinearLayout accountBar, qrcodeBtn,
            newMemberBtn, safelockBtn, firmwareUpdateBtn, aboutBtn, feedbackBtn, acceptInvitationBtn,
            homeManageBtn;
    private CheckBox safelockCheckbox;
    private TextView userNameTv, inviteTipTv, upgradeTipTv;
    /**
     * Labels for the invite-choice dialog, cleared and refilled on each showActionDialog call so
     * repeated taps do not stack duplicate entries.
     */
    private List<String> actionTypes = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        View its = inflater.inflate(R.layout.fragment_account, null);
        return its;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.account_title);
        accountBar = (LinearLayout) view.findViewById(R.id.account_bar);
        qrcodeBtn = (LinearLayout) view.findViewById(R.id.my_qrcode_btn);
        acceptInvitationBtn = (LinearLayout) view.findViewById(R.id.home_invite_btn);
        homeManageBtn = (LinearLayout) view.findViewById(R.id.home_manage_btn);
        newMemberBtn = (LinearLayout) view.findViewById(R.id.home_invite_member_btn);
        safelockBtn = (LinearLayout) view.findViewById(R.id.safelock_btn);
        safelockCheckbox = (CheckBox) view.findViewById(R.id.safelock_checkbox);
        firmwareUpdateBtn = (LinearLayout) view.findViewById(R.id.firmware_updates_btn);
        aboutBtn = (LinearLayout) view.findViewById(R.id.about_btn);
        feedbackBtn = (LinearLayout) view.findViewById(R.id.feedback_btn);
        userNameTv = (TextView) view.findViewById(R.id.user_name);
        inviteTipTv = (TextView) view.findViewById(R.id.new_invitation_tip);
        upgradeTipTv = (TextView) view.findViewById(R.id.new_upgrade_tip);
        // Shows the name the API reports at bind time; getAndSetUserInfo can replace it later with
        // the name from the full user info.
        userNameTv.setText(GlobalData.soLib.mApi.getCurUsername());

        safelockBtn.setOnClickListener(this);
        qrcodeBtn.setOnClickListener(this);
        acceptInvitationBtn.setOnClickListener(this);
        // The switch and the lock row read the same preference, default false, so the row is
        // clickable only while the lock is enabled.
        safelockCheckbox.setChecked(SharePrefUtil.getBoolean(mActivity, "isopen", false));
        safelockBtn.setClickable(SharePrefUtil.getBoolean(mActivity, "isopen", false));
        safelockCheckbox.setOnClickListener(this);
        accountBar.setOnClickListener(this);
        homeManageBtn.setOnClickListener(this);
        firmwareUpdateBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        newMemberBtn.setOnClickListener(this);
        view.findViewById(R.id.history_btn).setOnClickListener(this);
        view.findViewById(R.id.language_set_btn).setOnClickListener(this);
        view.findViewById(R.id.phone_alarm_btn).setOnClickListener(this);
        view.findViewById(R.id.rl_yinshi_btn).setOnClickListener(this);
        // Runs after the views are bound so the admin check has a button to show or hide.
        resfreshInviteLayout();
    }

    public void setDownloadSwitchStatus(boolean isDownload) {
    }

    /**
     * Public so other code can refresh the badge once invitations arrive; a null inviteTipTv means
     * the views are not bound yet, but the count broadcast below still goes out.
     */
    public void initNewInvitationTipView() {
        if (inviteTipTv != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                inviteTipTv.setText("" + GlobalData.inviteHomeList.size());
                inviteTipTv.setVisibility(View.VISIBLE);
            } else {
                inviteTipTv.setVisibility(View.GONE);
            }
        }
        // 广播通知更新tab标签数量
        sendBroadcase();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasInitBar makes the title-bar setup run once per fragment instance rather than on every
        // view creation.
        if (!hasInitBar) {
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, toolbar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Issues the invitation request; the broadcast below uses whatever inviteHomeList holds at
        // this moment.
        GlobalData.soLib.homeHandle.homeInviteGetReq();
        // 更新固件信息列表
        getUpdataList();

        sendBroadcase();
    }

    private void sendBroadcase() {
        // Worked example: 2 pending invitations and 3 upgradable devices give a count of 5.
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * 获取需要更新的设备列表
     */
    private void getUpdataList() {
        // Without a current home there is no device list to scan, so the upgrade list and its
        // badge keep their previous state.
        if (GlobalData.currentHome == null) {
            return;
        }
        List<DeviceInfo> deviceInfoList;
        ArrayList<DeviceInfo> deviceInfosTemp = new ArrayList<>();
        deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo devInfo : deviceInfoList) {
            // Only devices of main type SYLAREX have their firmware state queried.
            if (devInfo.mMainType == DeviceMainType.SYLAREX) {
                deviceInfosTemp.add(devInfo);
            }
        }
        // Cleared before refilling so each resume reflects only devices that still have a newer
        // version, instead of adding to the last result.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo devInfo : deviceInfosTemp) {
            GlDevStateInfo info = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                    GlobalData.currentHome.mHomeId, devInfo.mDeviceId);
            // Devices with no newer version, including those with an empty version string, lose
            // their entry in updatingArray.
            if (hasNewerVersion(info.mCurVer, info.mLatestVer)) {
                UpdataDevInfo updataDevInfo = new UpdataDevInfo(devInfo, info.mCurVer, info.mLatestVer);
                GlobalData.upgradeFirmwareList.add(updataDevInfo);
            } else {
                //产品没有新的固件升级包，将updatingArray的状态信息改变
                if (GlobalData.updatingArray.get(devInfo.mDeviceId)) {
                    GlobalData.updatingArray.delete(devInfo.mDeviceId);
                }
            }
        }

        // The badge shows the number of devices with a newer firmware version, and is hidden at
        // zero.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            upgradeTipTv.setVisibility(View.VISIBLE);
            upgradeTipTv.setText("" + GlobalData.upgradeFirmwareList.size());
        } else {
            upgradeTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 比较下固件版本的高低
     *
     * @param curVer
     * @param latestVer
     * @return 是否为低版本
     */
    public boolean hasNewerVersion(String curVer, String latestVer) {
        // An empty or null version on either side counts as not newer.
        if (TextUtils.isEmpty(curVer) || TextUtils.isEmpty(latestVer)) {
            return false;
        }
        String[] curVerArray = curVer.split("\\.");
        String[] latestVerArray = latestVer.split("\\.");
        // Segments are compared numerically from left to right, with a missing segment counting as
        // 0. For 1.2 vs 1.2.1 the loop reaches i=2, where 0 < 1, and returns true. For 1.10 vs 1.9
        // it returns false at i=1, since 10 > 9. Equal versions fall through to false.
        int max = Math.max(curVerArray.length, latestVerArray.length);
        for (int i = 0; i < max; i++) {
            int aA = 0, bB = 0;
            if (i < curVerArray.length) {
                // A non-numeric segment makes parseInt throw NumberFormatException, which this
                // method does not catch.
                aA = Integer.parseInt(curVerArray[i]);
            }
            if (i < latestVerArray.length) {
                bB = Integer.parseInt(latestVerArray[i]);
            }
            if (aA < bB) {
                return true;
            } else if (aA > bB) {
                return false;
            }
        }
        return false;
    }

    public void resfreshInviteLayout() {
        // Only the admin of the current home sees the member-invite row; the null checks let this
        // run before the views are bound or before a home is chosen.
        if (newMemberBtn != null && GlobalData.currentHome != null) {
            if (GlobalData.currentHome.mAdmin.equals(GlobalData.soLib.mApi.getCurUsername())) {
                newMemberBtn.setVisibility(View.VISIBLE);
            } else {
                newMemberBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_bar:
                startActivity(new Intent(mActivity, AccountInfoActivity.class));
                break;
            case R.id.my_qrcode_btn:
                startActivity(new Intent(mActivity, QRCodeActivity.class));
                break;
            case R.id.home_invite_btn:
                startActivity(new Intent(mActivity, HomeInviteListActivity.class));
                break;
            case R.id.home_manage_btn:
                // Points the shared GlobalData.editHome at the current home before the screen
                // opens; the invite case below does the same before its dialog.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(mActivity, HomeInfoActivity.class));
                break;
            case R.id.home_invite_member_btn:
                GlobalData.editHome = GlobalData.currentHome;
                showActionDialog();
                break;
            // The row is clickable only while the lock is enabled; request 1003 has no branch in
            // onActivityResult.
            case R.id.safelock_btn:
                Intent intent1 = new Intent(mActivity, SafeLockActivity.class);
                intent1.putExtra("key", "isLockChange");
                startActivityForResult(intent1, 1003);
                break;
            // The CheckBox has already toggled when onClick runs. Checked means the user is
            // turning the lock on (request 1000), and unchecked means turning it off (request
            // 1004). onActivityResult then confirms or reverts the toggle.
            case R.id.safelock_checkbox:
                if (safelockCheckbox.isChecked()) {
                    Intent intent2 = new Intent(mActivity, SafeLockActivity.class);
                    intent2.putExtra("key", "isSetLockKey");
                    startActivityForResult(intent2, 1000);
                } else {
                    Intent intent3 = new Intent(mActivity, SafeLockActivity.class);
                    intent3.putExtra("key", "isCloseLockKey");
                    startActivityForResult(intent3, 1004);
                }
                break;
            case R.id.firmware_updates_btn:
                startActivity(new Intent(mActivity, FirmwareUpdataActivity.class));
                break;
            case R.id.about_btn:
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.feedback_btn:
                Intent intent = new Intent(mActivity, UserFeedbackActivity.class);
                intent.putExtra("WEB_URL", "http://cn.mikecrm.com/2vD9Dcw");
                startActivity(intent);
                break;
            case R.id.history_btn:
                startActivity(new Intent(mActivity, HistoryActivity.class));
                break;
            case R.id.phone_alarm_btn:
                startActivity(new Intent(mActivity, PhoneAlarmAty.class));
                break;
            case R.id.language_set_btn:
                startActivity(new Intent(mActivity, LanguageSetAty.class));
                break;
            case R.id.rl_yinshi_btn:
                // Clears the shared isFromAddPage flag before handing off to
                // ActivityUtils.goToLoginAgain.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(mActivity);
                break;
            default:
                break;
        }
    }

    private void showActionDialog() {
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.text_scan_invite));
        actionTypes.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemDialog(mActivity, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Position 0 is the scan entry and 1 the plain invite, matching the order the
                // labels were added above.
                if (position == 0) {
                    requestPermission(CaptureActivity.class);
                } else if (position == 1) {
                    startActivity(new Intent(mActivity, MemberInviteActivity.class));
                }
            }
        });
    }

    /**
     * Request code sent with the permission request for the scan page.
     */
    private final int REQUEST_CODE = 10;

    private void requestPermission(Class targetClass) {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE,
                Manifest.permission.CAMERA
        };
        boolean isPermiss = true;
        // Each missing permission either shows a toast, when the system says a rationale is due,
        // or requests the whole set again; any missing one clears isPermiss.
        for (String str : permissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, str) != PackageManager.PERMISSION_GRANTED) {
                // 没有授权，申请权限
                boolean sho = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, str);
                if (sho) {
                    ToastUtils.show(mActivity, "您已禁止所需要权限，需要重新开启");
                } else {
                    ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
                }
                isPermiss = false;
            } else {
                isPermiss = isPermiss & true;
            }
        }
        // The scan page opens only when all three permissions are already granted; after a request
        // the user has to tap again.
        if (isPermiss) {
            // 已授权，打开扫描页面
            Intent intent = new Intent(mActivity, targetClass);
            // Tags the scan with the INVITE type by its enum ordinal.
            intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 means the lock was set, so the new state is saved; 1002 reverts the switch
        // and leaves the preference unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            safelockCheckbox.setChecked(true);
            SharePrefUtil.saveBoolean(mActivity, "isopen", true);
            safelockBtn.setClickable(true);
        } else if (requestCode == 1000 && resultCode == 1002) {
            safelockCheckbox.setChecked(false);
            safelockBtn.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1005) {
            safelockCheckbox.setChecked(false);
            SharePrefUtil.saveBoolean(mActivity, "isopen", false);
            safelockBtn.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1006) {
            safelockCheckbox.setChecked(true);
            safelockBtn.setClickable(true);
        }
    }

    /**
     * Replaces the shown name with the one from the full user info, and does nothing until the
     * views are bound.
     */
    public void getAndSetUserInfo() {
        if (userNameTv != null) {
            CurrentUserInfo userInfo = GlobalData.soLib.mApi.getCurUserInfo();
            userNameTv.setText(userInfo.getUserName());
        }
    }
}
