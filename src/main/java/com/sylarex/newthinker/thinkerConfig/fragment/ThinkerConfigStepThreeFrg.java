/*
 * Runs the configuring screen in two discovery phases and animates a dotted "configuring" message
 * while it waits. In phase one, the first Thinker or Thinker Pro discovered gets the router SSID
 * and key. The phone then joins the same network; if after 10 s it is not on that SSID,
 * WiFiSwitchActivity is opened, and its result also starts phase two. Phase two restarts discovery
 * and acts only on a device with the saved MD5, choosing to close, update or bind by its discover
 * type. A 3-minute timeout shows a dialog, and isStop together with the phase flag decides which
 * broadcasts and lifecycle steps still act.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.thinkerConfig.WiFiSwitchActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WifiAutoConnectManager;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

public class ThinkerConfigStepThreeFrg extends BaseFragment {

    private static final String TAG = "ThinkerConfigStepThreeF";
    private TextView configingTv;
    private ImageView iconImgV;
    /**
     * Loop condition of the dot-animation thread: onStart sets it to true and onPause to false.
     */
    private boolean flag = true;
    private static Thread mUIThread;
    /**
     * Static, so the dot count carries over from one onStart to the next and between instances.
     */
    private static int mMsgIndex = 0;
    /**
     * False in phase one and true in phase two; onMyReceive uses it to pick its branch.
     */
    private boolean isDiscoverDevAfterConfigSuccessed = false;
    /**
     * Kept in a field so onPause and the terminal branches can remove the pending timeout.
     */
    private Runnable runnable;

    private String ssid = "";
    private String key = "";
    private int devType;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handleMessage", "msg.obj.toString() = " + msg.obj.toString());
            // A dot message can arrive after the fragment is detached, and getString needs it
            // attached.
            if (isAttachToActivity()) {
                configingTv.setText(getString(R.string.text_host_auto_configing) + msg.obj.toString());
            }
        }
    };
    /**
     * True while discovery is deliberately stopped; it blocks discovery broadcasts, the restart in
     * onStart and the second stop in onDestroy.
     */
    private boolean isStop = false;
    /**
     * MD5 of the device chosen in phase one; phase two ignores any other device.
     */
    private String choosedDevMd5 = "";

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_three, null);
    }

    @Override
    protected void initFindViewById(View view) {
        configingTv = (TextView) view.findViewById(R.id.configing_text);
        iconImgV = (ImageView) view.findViewById(R.id.icon);
    }

    @Override
    public void initData() {
        Bundle mBundle = getArguments();
        ssid = mBundle.getString("SSID");
        key = mBundle.getString("PWD");
        devType = mBundle.getInt("devType");
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(filter);

        // devType is an AddDevType ordinal; any other type keeps the icon set in the layout.
        switch (AddDevType.values()[devType]) {
            case Thinker:
                iconImgV.setImageResource(R.drawable.room_thinker);
                break;
            case ThinkerPro:
                iconImgV.setImageResource(R.drawable.icon_thinker_pro);
                break;
            default:
                break;
        }
    }

    private boolean isAttachToActivity() {
        return this.isAdded();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();

        flag = true;
        // Each second posts a string of one to four " ." pieces: index 0 gives one piece, 3 gives
        // four, and at 4 it resets to 0, so the count runs 1, 2, 3, 4, 1.
        mUIThread = new Thread() {
            @Override
            public void run() {
                while (flag) {
                    StringBuilder msgString = new StringBuilder();
                    if (mMsgIndex >= 4) {
                        mMsgIndex = 0;
                    }
                    for (int i = 0; i <= mMsgIndex; i++) {
                        msgString.append(" .");
                    }
                    mMsgIndex++;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = msgString.toString();
                    msg.sendToTarget();

                    try {
                        // An exception during sleep is only printed and the loop goes on, so the
                        // thread ends only when flag turns false, within about a second of
                        // onPause.
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mUIThread.start();

        Log.e(TAG, "initData: 开启发现设备");
        // Not restarted while discovery is paused or stopped; onActivityResult resumes phase two.
        if (!isStop) {
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }

        // onPause removes the timeout, so each return to the screen starts a fresh three minutes.
        startTimeOutRunnable();
    }

    private void startTimeOutRunnable() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Stopping discovery first means no new device can be handled while the timeout
                // dialog is open.
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogUtils.showDialog(getContext(), getActivity().getResources().getString(R.string.text_config_timeout), DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // The confirm button sets isStop, so onDestroy does not stop discovery
                            // a second time.
                            isStop = true;
                            getActivity().finish();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
            }
        };
        // 3 * 60 * 1000 = 180000 ms, that is three minutes.
        mHandler.postDelayed(runnable, 3 * 60 * 1000);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                // Blocks broadcasts that arrive while discovery is paused between phases or after
                // a terminal branch.
                if (isStop) {
                    return;
                }
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                Bundle mBundle = intent.getExtras();
                // Type and discover type come as enum ordinals, as in the other steps.
                GlDevType discDevType = GlDevType.values()[mBundle.getInt("mType")];
                short mToken = mBundle.getShort("mToken");
                String mIp = mBundle.getString("mIp");
                String mMd5 = mBundle.getString("mMd5");
                String mName = mBundle.getString("mName");
                DiscoverType discDevDiscoverEnum = DiscoverType.values()[mBundle.getInt("discoverType")];
                DiscoverDeviceInfo deviceInfo = new DiscoverDeviceInfo(mName, discDevType, mMd5, mIp, mToken, discDevDiscoverEnum);
                switch (discDevType) {
                    case THINKER:
                    case THINKER_PRO:
                        // Phase one: the first Thinker or Thinker Pro that turns up becomes the
                        // device to configure.
                        if (!isDiscoverDevAfterConfigSuccessed) {

                            Log.e(TAG, "onMyReceive: 发现要配置的思想者 = " + deviceInfo.getName() + " md5 = " + deviceInfo.mMd5);
                            // isStop is set before discovery is stopped, so any broadcast already
                            // on its way is ignored.
                            isStop = true;
                            GlobalData.soLib.guideHandle.stopDiscoverDevice();
                            choosedDevMd5 = deviceInfo.mMd5;

                            // The payload is a JSON object inside a quoted string with inner
                            // quotes escaped: it starts with "{\"action\":\"SettingWan\", and the
                            // ssid and key are passed through NetWortUtil.quoteRouterValue first.
                            String routerInfo = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\""
                                    + NetWortUtil.quoteRouterValue(ssid) + "\\\",\\\"key\\\":\\\"" + NetWortUtil.quoteRouterValue(key)
                                    + "\\\"}\"";
                            Log.e(TAG, "onMyReceive: routerInfo ssid = " + ssid);

                            // The reply comes back as onThinkerSetRouterInfoResponse, which is
                            // only logged below.
                            GlobalData.soLib.guideHandle.setThinkerRouterInfo(deviceInfo, routerInfo);
                            Context mContext1 = mActivity.getApplicationContext();

                            WifiManager wifiManager = (WifiManager) mContext1.getSystemService(Context.WIFI_SERVICE);
                            WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(wifiManager);
                            // The phone joins the router it just handed to the device, using the
                            // cipher type that WifiAutoConnectManager finds for that SSID.
                            wifiAutoConnectManager.connect(ssid, key, WifiAutoConnectManager.getCipherType(mActivity, ssid));

                            //检查是否自动跳转成功
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked once, 10 s after the connect request; there is no
                                    // retry here.
                                    if (isAutoConnectSuccessed(ssid)) {
                                        // The phase flag is set before discovery restarts, so the
                                        // first phase-two broadcast takes the MD5 branch.
                                        isDiscoverDevAfterConfigSuccessed = true;
                                        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                                        isStop = false;
                                    } else {
                                        Intent intent = new Intent(mActivity, WiFiSwitchActivity.class);
                                        intent.putExtra("SSID", ssid);
                                        // Request code 1010 is matched in onActivityResult.
                                        startActivityForResult(intent, 1010);
                                    }
                                }
                            }, 10 * 1000);

                        } else {


                            // TextUtils.equals also handles null MD5s; a device that does not
                            // match leaves discovery and the timeout running.
                            if (!TextUtils.equals(deviceInfo.mMd5, choosedDevMd5)) {
                                break;
                            }

                            // Stored globally before the dispatch, including for the two states
                            // that take no action.
                            GlobalData.editDiscDevInfo = deviceInfo;

                            Log.e(TAG, "onMyReceive: 新旧兼容处理" + deviceInfo.mDiscoverEnum.name() + " ;  md5 = " + deviceInfo.mMd5);
                            switch (deviceInfo.mDiscoverEnum) {
                                case OLD_NEED_NETWORK_TO_UPDATE:
                                    // Takes no action: discovery and the timeout keep running, so
                                    // a later broadcast or the timeout decides the outcome.
                                    break;
                                case OTHER_HOME:
                                    // Each terminal branch sets isStop, stops discovery and
                                    // removes the timeout, so the timeout dialog cannot appear
                                    // after the activity closes.
                                    ToastUtils.show(mActivity, R.string.text_binded_by_others_tips);
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    mHandler.removeCallbacks(runnable);
                                    mActivity.finish();
                                    break;
                                case MY_HOME:
                                    // The same MY_HOME state gives a success toast in re-config
                                    // mode and a bound-to-my-home toast otherwise.
                                    if (GlobalData.isReConfig) {
                                        ToastUtils.show(mActivity, R.string.text_config_success);
                                    } else {
                                        ToastUtils.show(mActivity, R.string.text_binded_by_my_home);
                                    }
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    mHandler.removeCallbacks(runnable);
                                    mActivity.finish();
                                    break;
                                case OLD_IN_UPDATE:
                                    break;
                                case OLD_NEED_UPDATE:
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    mHandler.removeCallbacks(runnable);
                                    // Devices that need an update go to the update flow instead of
                                    // binding.
                                    startActivity(new Intent(mActivity, UpdateGoReadyActivity.class));
                                    getActivity().finish();
                                    break;
                                default:
                                    // Any state not handled above leads to binding. While the 5 s
                                    // delay runs, isStop stays true, so more broadcasts are
                                    // ignored. onPause does not cancel this delay, but onDestroy
                                    // does.
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    mHandler.removeCallbacks(runnable);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(mActivity, DeviceBindActivity.class));
                                            getActivity().finish();
                                        }
                                    }, 5 * 1000);
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "onThinkerSetRouterInfoResponse":
                // Logged only; the flow moves on from the discovery broadcasts, not from this
                // reply.
                Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
            default:
                break;
        }


    }

    /**
     * 检查是否是ssid连接上了
     */
    private boolean isAutoConnectSuccessed(String connectingSSID) {
        Context mContext = mActivity.getApplicationContext();

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();
        // Android returns the SSID wrapped in double quotes when it is valid UTF-8, so
        // "\"HomeNet\"" is reduced to HomeNet before comparing; the length > 1 check keeps a lone
        // quote out of the substring calls.
        String ssid = info.getSSID();
        Log.e(TAG, " hidenSsid:" + info.getHiddenSSID());
        if (ssid.length() > 1 && ssid.substring(0, 1).equals("\"") && ssid.substring(ssid.length() - 1, ssid.length()).equals("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The comparison is exact and case-sensitive against the SSID typed in step one.
        if (TextUtils.equals(ssid, connectingSSID)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, cancel included, moves to phase two, whichever network the phone is on.
        if (requestCode == 1010) {
            isDiscoverDevAfterConfigSuccessed = true;
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
            isStop = false;
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        // Pausing stops the dots and the timeout but not discovery, which keeps running in the
        // native layer.
        mHandler.removeCallbacks(runnable);
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this to null does not stop the thread; it has already ended or is ending because
        // onPause cleared flag.
        mUIThread = null;
        // Discovery is stopped only if no branch has stopped it already.
        if (!isStop) {
            isStop = true;
            GlobalData.soLib.guideHandle.stopDiscoverDevice();
        }
        // Drops any pending dot messages, the 10 s connection check and the 5 s bind, so none of
        // them runs against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }
}
