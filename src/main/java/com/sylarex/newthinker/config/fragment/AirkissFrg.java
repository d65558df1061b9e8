/*
 * Collects the phone's current Wi-Fi name and a typed password, then sends them to a device with
 * the Esptouch library on a background task while a 60-second countdown runs in a loading dialog.
 * On success, the device's IP is packed into an int and passed to the native guide handle. A local
 * "EspConfigDone" broadcast is sent, and a second 100-second countdown covers the device search. A
 * failed Esptouch result, or the end of the search countdown, shows a retry dialog that returns
 * the pager to page 0. Opening the system Wi-Fi settings sets a flag so the network is read again
 * on resume.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.EspWifiAdminSimple;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.net.InetAddress;
import java.util.List;

@SuppressLint("ValidFragment")
public class AirkissFrg extends BaseFragment {
    private static final String TAG = "AirkissFrg";

    private EditText pwd;
    private TextView setWifiBtn;
    private EditText wifiText;
    private BaseActivity context;
    private EspWifiAdminSimple mWifiAdmin;
    private String wifiName;
    private int mLocalIp = -1;
    private static final long CONFIG_TIMEOUT = 60000;
    private static final long SEARCH_TIMEOUT = 100000;
    /**
     * Set each time the system Wi-Fi settings are opened, so that onResume calls getWifi once
     * after the user returns.
     */
    private boolean isGoToSetWifi;
    private AddDevType devType;

    /**
     * Ticks every second and shows the whole seconds left; for example, 59000 ms remaining appends
     * "59S". When the 60 s run out it cancels AirKiss through the native handle and shows no
     * failure dialog itself.
     */
    private CountDownTimer timer = new CountDownTimer(CONFIG_TIMEOUT, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_esp_configing) + (millisUntilFinished / 1000) + "S");

        }

        @Override
        public void onFinish() {
            GlobalData.soLib.thinkerHandle.thinkerAirKissCancel();
        }
    };

    /**
     * Started only after a successful Esptouch result. If 100 s pass, it reports a search failure,
     * and that failure handling cancels this timer.
     */
    private CountDownTimer searchTimer = new CountDownTimer(SEARCH_TIMEOUT, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_dev_searching) + (millisUntilFinished / 1000) + "S");

        }

        @Override
        public void onFinish() {
            handleConfigFailed(true);
        }
    };
    private ViewPager viewPager;

    public AirkissFrg() {
    }

    public AirkissFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    public AirkissFrg(CommonViewPager viewPager, AddDevType devType, Runnable successRunnable) {
        this.viewPager = viewPager;
        this.devType = devType;
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // The host activity is cast here and kept as context for the loading dialog, the finishing
        // checks and the local broadcast.
        context = (BaseActivity) mActivity;
        return inflater.inflate(R.layout.airkiss_frg, null);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        pwd = view.findViewById(R.id.pwd);
        wifiText = view.findViewById(R.id.current_net);
        setWifiBtn = view.findViewById(R.id.change_wifi);
        setWifiBtn.setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // The listener is a static field on SimpleHUD, so the fragment that set it last wins.
        // Dismissing the loading dialog cancels AirKiss and the config countdown; onDestroy clears
        // the field.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                Log.e("AirKiss", " stopConfig");
                GlobalData.soLib.thinkerHandle.thinkerAirKissCancel();
                timer.cancel();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // The flag is cleared first, so a later resume without a settings visit does not read the
        // network again.
        if(isGoToSetWifi) {
            isGoToSetWifi = false;
            getWifi();
        }
    }

    public void getWifi() {
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext()
                .getSystemService(this.mActivity.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress();
        String name1 = wifiInfo.getSSID();
        String name2 = wifiInfo.getBSSID();
        Log.e(TAG, " hidenSsid:" + wifiInfo.getHiddenSSID()
                + " name1:::::::::::::::::::::::::::" + name2);
        // getSSID may return the name wrapped in double quotes. They are stripped only when both
        // ends have one: "\"Home\"" becomes Home, while a one-character name is kept as it is.
        if (name1.length() > 1 && name1.substring(0, 1).equals("\"")
                && name1.substring(name1.length() - 1, name1.length()).equals("\"")) {
            wifiName = name1.substring(1, name1.length() - 1);
        } else {
            wifiName = name1;
        }

        wifiText.setText(wifiName);
        wifiText.setSelection(wifiName.length());
        // 5G警告提示信息
        if (NetWortUtil.isWifi5G(wifiManager)) {
            // Choosing the settings button opens the Wi-Fi screen and sets the flag, so onResume
            // reads the new network after the user switches. The other button gets no listener
            // here.
            DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_5g_net_title),
                    mActivity.getString(R.string.text_5g_net_tip),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            isGoToSetWifi = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.change_wifi:
                intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                isGoToSetWifi = true;
                break;
            case R.id.confirm:
                Log.e(TAG, "onClick: devType  = " + devType);
                // Nothing happens until getWifi has filled wifiName, so a missing network name
                // silently ignores the press.
                if(TextUtils.isEmpty(wifiName))
                    return ;
                String ssid = wifiName;

                String pwd1 = pwd.getText().toString();
                // The admin helper is created on the first confirm and reused for later attempts.
                if (mWifiAdmin == null) {
                    mWifiAdmin = new EspWifiAdminSimple(mActivity);
                }

                String apBssid = mWifiAdmin.getWifiConnectedBssid();

                // The parameters are positional. doInBackground reads index 0 as the SSID, 1 as
                // the BSSID and 2 as the password, and parses index 4 as the number of results to
                // wait for, here 1.
                new EsptouchAsyncTask3().execute(
                        new String[]{
                        ssid,   //wifi名称
                                apBssid,//wifi bssid
                        pwd1,   //wifi密码
                        "NO",
                                "1"     //配网数量
                });
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true, false);
                // The countdown starts alongside the task, so the HUD counts down from 60 s while
                // Esptouch runs.
                timer.start();
                break;

            default:
                break;
        }
    }

    /**
     * 配置失败处理
     */
    private void handleConfigFailed(boolean isSearchFailed) {
        // Only the timer matching the failure kind is cancelled: true means the search timed out,
        // and false means Esptouch reported a failure while the config countdown was running.
        SimpleHUD.dismiss();
        if (isSearchFailed) {
            searchTimer.cancel();
        } else {
            timer.cancel();
        }
        // The HUD is dismissed and the timer stopped even when the activity is finishing; only the
        // retry dialog is skipped.
        if(context.isFinishing()) {
            return ;
        }
        // The title depends on the failure kind. Confirming sends the pager back to page 0 to
        // start the setup again.
        DialogUtils.showCustomTitleDialog(context, (isSearchFailed ?
                        context.getResources().getString(R.string.text_config_timeout) :
                        context.getResources().getString(R.string.text_config_fail)),
                context.getString(R.string.text_socket_reconfig),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        viewPager.setCurrentItem(0);
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Runs one Esptouch attempt off the main thread; its result list comes back to onPostExecute
     * on the main thread.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        int intIp = 0;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = -1;
            // The lock covers only the reading of parameters and the creation of mEsptouchTask.
            // executeForResults runs after the lock is released and returns the list for
            // onPostExecute.
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                taskResultCount = Integer.parseInt(params[4]);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, mActivity);
            }
            List<IEsptouchResult> resultSet = mEsptouchTask.executeForResults(taskResultCount);
            return resultSet;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            Log.e("onPostExecute", "onPostExecute: ");
            // Only the first result's cancelled and success flags decide the outcome. A cancelled
            // first result ends here with no dialog and no timer change.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                boolean succ = firstResult.isSuc();
                if (succ) {
                    int count = 0;
                    for (IEsptouchResult resultInList : result) {
                        count++;
                        InetAddress address = resultInList.getInetAddress();
                        byte[] src = address.getAddress();
                        intIp = src[0] & 0xff |
                                (src[1] & 0xff) << 8 | //左移8位
                                (src[2] & 0xff) << 16 | //左移16位
                                (src[3] & 0xff) << 24;//左移24位
                        if (count >= 5) {
                            break;
                        }
                    }
                    // Checked before the native call and the broadcast, so nothing is sent while
                    // the activity is closing.
                    if (context.isFinishing()) {
                        return;
                    }
                    // The packed IP goes to the native guide handle. The search that follows is
                    // bounded by searchTimer, whose end reports a timeout.
                    GlobalData.soLib.guideHandle.glSentDiscoverToIp(intIp);
                    // 发送广播,表示ESP配置完成
                    Intent intent = new Intent("EspConfigDone");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // 停止加载框定时器
                    SimpleHUD.dismiss();
                    timer.cancel();
                    // 显示加载框并开始搜索设备
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true, false);
                    searchTimer.start();
                } else {
                    Log.e(TAG, "onPostExecute: ESP配置失败");
                    handleConfigFailed(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both countdowns are stopped and the static HUD listener is cleared, so none of them
        // fires into a destroyed fragment.
        timer.cancel();
        searchTimer.cancel();
        SimpleHUD.dialogDismissListener = null;
    }

}
