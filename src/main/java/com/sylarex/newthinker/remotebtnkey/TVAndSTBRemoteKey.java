/*
 * Chooses one key-panel fragment from the main type and subtype of GlobalData.editHost, places it
 * in R.id.rl_constact, and forwards device and key broadcasts to whichever stored fragment was
 * created. Cloud-database TV, set-top box and IPTV remotes share one panel, and database AC
 * remotes use another. Custom remotes split between a fixed panel for common appliance kinds and a
 * free custom layout, while slave air-conditioning panels and AIR_CON devices each get their own.
 * initView, which onCreate calls once, sets at most one of the fragment fields, and onMyReceive
 * tells the cases apart by their null checks. While a number key or custom layout is learning, the
 * key-related broadcasts are skipped.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.fragment.AcPanelRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.AirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CenterAirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CustomRemoteFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.FanBoxRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.HeatingAndFreshCtrBtnFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.TVSTBRemoteKeyFrg;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SlaveType;

public class TVAndSTBRemoteKey extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "TVAndSTBRemoteKey";
    //xml
    private CommonToolbar title;
    private LinearLayout parent;
    //数字键和自定义遥控器是否处于学习状态
    private boolean isNumKeyOrCustomLearning = false;
    //空调按键fragment
    private CenterAirRemoteKeyFrg airRemoteKeyFrg;
    //暖风和新风的按键fragment
    private HeatingAndFreshCtrBtnFrg freshCtrBtnFrg;
    //风扇和电视盒子按键fragment
    private FanBoxRemoteKeyFrg fanBoxRemoteKeyFrg;
    //自定义按键布局的不同
    private CustomRemoteFrg customRemoteFrg;
    //面板的按键
    private AcPanelRemoteKeyFrg acPanelRemoteKeyFrg;

    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the key fragments get their views and partners through
        // constructors, which a copy the system rebuilds would lack. initView makes them anew.
        super.onCreate(null);
        setContentView(R.layout.remote_control_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("keyInfoChanged");
        filter.addAction("onThinkerStudyResponse");
        // This action carries a boolean extra of the same name, which sets or clears the learning
        // flag checked in onMyReceive.
        filter.addAction("isNumKeyOrCustomLearning");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        parent = (LinearLayout) findViewById(R.id.remote_control_parent);
        title = (CommonToolbar) findViewById(R.id.title);
        title.setRightTextVisible(false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The container's content depends on the main type, and each main type reads mSubType in
        // its own way.
        switch (GlobalData.editHost.mMainType) {
            case DATABASE:// 云库遥控器
                // mSubType is an index into DatabaseType.values(), so a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException. The same number means a different
                // kind under CUSTOM or AIR_CON.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV: // 电视
                    case STB: // 机顶盒
                    case IPTV:
                        // The database fragments are not kept in fields, so onMyReceive forwards
                        // nothing to them.
                        transaction.replace(R.id.rl_constact, new TVSTBRemoteKeyFrg(title));
                        break;
                    case AC: // 空调
                        transaction.replace(R.id.rl_constact, new AirRemoteKeyFrg(title));
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:// 自定义遥控器
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV: // 电视
                    case STB: // 机顶盒
                    case AC: // 空调
                    case FAN: // 风扇
                    case IPTV://IPTV
                    case SOUNDBOX://音箱
                    case AC_FAN://空调风扇
                    case PROJECTOR://投影仪
                    case AIR_PURIFIER://空气净化器
                        // The kinds listed above share the fixed panel. Any other custom subtype
                        // falls through to the free-form layout, which also receives this
                        // activity.
                        fanBoxRemoteKeyFrg = new FanBoxRemoteKeyFrg(title);
                        transaction.replace(R.id.rl_constact, fanBoxRemoteKeyFrg);
                        break;
                    default:
                        customRemoteFrg = new CustomRemoteFrg(this, title);
                        transaction.replace(R.id.rl_constact, customRemoteFrg);
                        break;
                }
                break;
            case SLAVE:
                //子设备
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                    case AIR_CON_PANEL:
                        //空调面板
                        acPanelRemoteKeyFrg = new AcPanelRemoteKeyFrg(title);
                        transaction.replace(R.id.rl_constact, acPanelRemoteKeyFrg);
                        break;
                    default:
                        break;
                }
                break;
            case AIR_CON:
                // Only the AC subtype uses the central air panel, and every other AIR_CON subtype
                // uses the heating and fresh-air panel.
                switch (AirConSubType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        //空调
                        airRemoteKeyFrg = new CenterAirRemoteKeyFrg(title);
                        transaction.replace(R.id.rl_constact, airRemoteKeyFrg);
                        break;
                    default:
                        freshCtrBtnFrg = new HeatingAndFreshCtrBtnFrg(title);
                        transaction.replace(R.id.rl_constact, freshCtrBtnFrg);
                        break;
                }

                break;
            default:
                break;
        }
        // The transaction is committed even when no branch added a fragment, and in that case the
        // container stays blank.
        transaction.commit();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "isNumKeyOrCustomLearning":
                //是否处于学习状态
                isNumKeyOrCustomLearning = intent.getBooleanExtra("isNumKeyOrCustomLearning", false);
                break;
            case "thinkerKeySetOk": // 按键设置成功
                // While the learning flag is set, this branch and the get, change and study
                // branches return before touching any fragment.
                if (isNumKeyOrCustomLearning) {
                    return;
                }
                if (fanBoxRemoteKeyFrg != null) {
                    fanBoxRemoteKeyFrg.reloadKeyInfos();
                }
                // For the custom layout, a successful set dismisses the HUD, shows a toast and
                // requests the keys again. The thinkerKeyGetOk that follows then calls
                // refreshKey(null).
                if (customRemoteFrg != null) {
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_operate_success);
                    GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                break;
            case "thinkerKeyGetOk": // 按键信息获取成功
                if (isNumKeyOrCustomLearning) {
                    return;
                }
                if (customRemoteFrg != null) {
                    customRemoteFrg.refreshKey(null);
                }
                if (fanBoxRemoteKeyFrg != null) {
                    fanBoxRemoteKeyFrg.reloadKeyInfos();
                }
                break;
            case "deviceInfoChange": // 设备信息改变
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    this.finish();
                    return;
                }
                title.setMainTitle(GlobalData.editHost.mName);
                break;
            case "deviceStateCtrlOk": // 设备控制成功
                // Only AIR_CON devices show a loading HUD after a control command. The AIR_CON
                // branch of thinkerSubStateOk dismisses it.
                if (GlobalData.editHost.mMainType == DeviceMainType.AIR_CON) {
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_refresh_state), true);
                }
                break;
            case "thinkerSubStateOk": // 设备数据改变
                switch (GlobalData.editHost.mMainType) {
                    // Only the air-conditioning panel among slave devices is refreshed, and only
                    // if it was created.
                    case SLAVE:
                        //子设备信息改变
                        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) ==
                                SlaveType.AIR_CON_PANEL) {
                            if (acPanelRemoteKeyFrg != null) {
                                acPanelRemoteKeyFrg.setupView();
                            }
                        }
                        break;
                    case AIR_CON:
                        SimpleHUD.dismiss();
                        // freshCtrBtnFrg and airRemoteKeyFrg are never both set, so this early
                        // return only skips the second null check.
                        if (freshCtrBtnFrg != null) {
                            freshCtrBtnFrg.initData();
                            return;
                        }
                        if (airRemoteKeyFrg != null) {
                            airRemoteKeyFrg.initData();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "keyInfoChanged": // 按键信息改变
                if (isNumKeyOrCustomLearning) {
                    return;
                }
                if (fanBoxRemoteKeyFrg != null) {
                    fanBoxRemoteKeyFrg.reloadKeyInfos();
                }
                break;
            case "onThinkerStudyResponse":
                if (isNumKeyOrCustomLearning) {
                    return;
                }
                // Study results are forwarded to the fixed custom panel only, and the free-form
                // layout does not receive them here.
                if (fanBoxRemoteKeyFrg != null) {
                    fanBoxRemoteKeyFrg.handleStudyCompleted(intent);
                }
                break;
            default:
                break;
        }
    }
}
