/*
 * Static helpers shared across the app: reading the device's IP addresses, app version and
 * installed packages, mapping condition devices to icon and label resource pairs, measuring the
 * screen into GlobalData, pairing macro actions with their devices, registering for push messages,
 * choosing the language, and sending the user back to the login screen. Most methods read or write
 * shared static state in GlobalData, so their results depend on what other code has already stored
 * there. For example, getRoomDevSpanCount reads the width that calculateScreen or
 * calculateLandscapeScreen wrote.
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.LanguageType;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class GatherUtil {

    public static String getwifiLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
        return ip;
    }

    /**
     * 获取手机本机IP
     *
     * @return String
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // an IPv6 address; null is returned when none is found or the enumeration throws
            // SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }

        } catch (SocketException ex) {
            Log.e("IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * Returns versionCode, not versionName, as a decimal string; "0" is returned if the package
     * lookup fails.
     */
    public static String getAppversion(Context context) {
        String version = "0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = pi.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // A linear search over every installed package's name, so the check is exact and
        // case-sensitive.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public static boolean isWificonnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Reports only the Wi-Fi network's state; a device on mobile data alone returns false.
        if (networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns two parallel rows: row 0 holds drawable ids and row 1 holds string ids, one column
     * per state or key, so callers can use the same index in both rows. Sensors get two states
     * (open/closed, person/none, leak/normal, smoke/normal), Wi-Fi sockets get four, and any
     * unlisted type falls back to the four defend/clear/link/SOS entries.
     */
    public static int[][] getConditionSlaveItem(ConditionDevInfo die) {
        int[][] images;
        switch (die.type) {
            case DOOR_SINER:
                images = new int[][]{{R.drawable.door_sensor_opened, R.drawable.door_sensor_closed},
                        {R.string.text_door_open, R.string.text_door_close}};
                break;
            case IR_SINER:
                images = new int[][]{{R.drawable.scene_youren, R.drawable.scene_wuren},
                        {R.string.text_slave_status_has_person, R.string.text_slave_status_no_person}};
                break;
            case WATERLEAK_SINER:
                images = new int[][]{{R.drawable.icon_waterleak_sensor_leaking, R.drawable.icon_waterleak_sensor_normal},
                        {R.string.text_slave_status_has_waterleak, R.string.text_slave_status_no_waterleak}};
                break;
            case SMOKE_SINER:
                images = new int[][]{{R.drawable.icon_smoke_sensor_smoking, R.drawable.icon_smoke_sensor_normal},
                        {R.string.text_slave_status_has_smoke, R.string.text_slave_status_no_smoke}};
                break;
            case WIFI_SOCKET:
                images = new int[][]{{R.drawable.scene_socket_on, R.drawable.scene_socket_power_on,
                        R.drawable.scene_socket_power_off, R.drawable.scene_socket_off},
                        {R.string.text_socket_on, R.string.text_socket_power_on,
                                R.string.text_socket_power_off, R.string.text_socket_off}};
                break;
            case SWITCH:
            case SCENE_PANNEL:
                // Switches and scene panels are sized by key count from their slave type: 1, 2 or
                // 3 keys for the listed types, otherwise 4.
                switch (GlobalData.soLib.roomHandle.getSlaveType(die.subType)) {
                    case FB1_1:
                    case MACRO_KEY_1:
                    case FB1_NEUTRAL_1:
                        images = new int[][]{{R.drawable.scene_a},
                                {R.string.text_key}};
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b},
                                {R.string.text_key, R.string.text_key}};
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c},
                                {R.string.text_key, R.string.text_key, R.string.text_key}};
                        break;
                    default:
                        images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c, R.drawable.scene_d},
                                {R.string.text_key, R.string.text_key, R.string.text_key, R.string.text_key}};
                        break;
                }
                break;
            default:
                images = new int[][]{{R.drawable.scene_bufang, R.drawable.scene_chefang, R.drawable.scene_youren, R.drawable.scene_sos},
                        {R.string.text_set_defend, R.string.text_clear_defend,
                                R.string.text_link, R.string.text_sos}};
                break;
        }
        return images;
    }

    public static int[][] getConditionSylarexSwitchItem(ConditionDevInfo die) {
        int[][] images;
        // Looks up subType as an ordinal of GlDevType, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException. Only the 1-, 2- and 3-key switch types get fewer than
        // four keys.
        switch (GlDevType.values()[die.subType]) {
            case FEEDBACK_SWITCH_1:
                images = new int[][]{{R.drawable.scene_a},
                        {R.string.text_key}};
                break;
            case FEEDBACK_SWITCH_2:
                images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b},
                        {R.string.text_key, R.string.text_key}};
                break;
            case FEEDBACK_SWITCH_3:
                images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c},
                        {R.string.text_key, R.string.text_key, R.string.text_key}};
                break;
            default:
                images = new int[][]{{R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c, R.drawable.scene_d},
                        {R.string.text_key, R.string.text_key, R.string.text_key, R.string.text_key}};
                break;
        }
        return images;
    }

    public static void calculateScreen(Activity activity) {
        // 状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height only once the window has been
        // laid out; before that it can be 0.
        int statusBarHeight = frame.top;
        // 屏幕高度
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeight = metric.heightPixels;
        int screenWidth = metric.widthPixels;
        GlobalData.SCREEN_WIDTH = screenWidth;
        GlobalData.SCREEN_HEIGHT = screenHeight;

        // Usable height is the screen height minus a 50dp bar and the status bar. For example,
        // 1920px at density 3 gives 1920 - 150 - 72 = 1698 when the status bar is 72px.
        GlobalData.REALSCREEN_HEIGHT = GlobalData.SCREEN_HEIGHT
                - DensityUtil.dip2px(activity, 50) - statusBarHeight;
        GlobalData.REALSCREEN_WIDTH = GlobalData.SCREEN_WIDTH;
        //真正的屏幕

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public static void calculateLandscapeScreen(Activity activity) {
        // 状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 屏幕高度
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeight = metric.heightPixels;
        int screenWidth = metric.widthPixels;
        Log.e("calculateScreen", "calculateScreen: screenHeight = " + screenHeight + " ; screenWidth = " + screenWidth);
        GlobalData.SCREEN_WIDTH = screenWidth;
        GlobalData.SCREEN_HEIGHT = screenHeight;
        // Unlike calculateScreen, this subtracts the stored head height, status height and
        // navigation height constants from GlobalData instead of the measured status bar. It also
        // stores half the width and the metrics.
        GlobalData.REALSCREEN_HEIGHT = GlobalData.SCREEN_HEIGHT
                - DensityUtil.dip2px(activity, GlobalData.HEAD_HEIGHT_DP) - GlobalData.STATUS_HEIGTH - DensityUtil.dip2px(activity, GlobalData.NAVGATION_HEIGHT_DP);
        GlobalData.REALSCREEN_WIDTH = GlobalData.SCREEN_WIDTH;
        GlobalData.REALSCREEN_WIDTH_HELF = GlobalData.REALSCREEN_WIDTH / 2;
        //真正的屏幕
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        GlobalData.METRICS = dm;
    }

    public static List<MarcoActionInfo> getSecurutyMarcoInfo(List<ActionInfo> actionList) {
        List<MarcoActionInfo> marcoActionInfos = new ArrayList<MarcoActionInfo>();
        // Only actions whose device is found among the home's action devices are kept, so the
        // result can be shorter than actionList; the first device matching both md5 and subId
        // wins.
        List<DeviceInfo> infoList = DeviceUtils.getActionDev(GlobalData.currentHome.mHomeId, 0, true);
        for (ActionInfo info : actionList) {
            for (DeviceInfo deviceInfo : infoList) {
                // info.mMd5.equals assumes the action's md5 is non-null, unlike the
                // TextUtils.equals used in getMarcoInfo.
                if (info.mMd5.equals(deviceInfo.mMd5) && info.mSubId == deviceInfo.mSubId) {
                    MarcoActionInfo marcoInfo = new MarcoActionInfo();
                    marcoInfo.deviceInfo = deviceInfo;
                    marcoInfo.actionInfo = info;
                    marcoActionInfos.add(marcoInfo);
                    break;
                }
            }
        }
        return marcoActionInfos;
    }

    public static List<MarcoActionInfo> getMarcoInfo(List<ActionInfo> actionList) {
        // Every action produces one entry, in the same order as actionList. deviceInfo stays unset
        // when no device matches, and for action types other than JDPLAY and DEVICE.
        List<DeviceInfo> infoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        List<MarcoActionInfo> marcoActionInfos = new ArrayList<MarcoActionInfo>();
        for (ActionInfo info : actionList) {
            MarcoActionInfo marcoInfo = new MarcoActionInfo();
            marcoInfo.actionInfo = info;
            if (info.mType == MacroActionType.JDPLAY) {
                for (DeviceInfo deviceInfo : infoList) {
                    if (deviceInfo.mMainType == DeviceMainType.BGM) {
                        Log.e("getMarcoInfo", "deviceInfo.mCamUid =" + deviceInfo.mCamUid + " ; action.mJdPlay = " + info.mJdPlay);
                        // JDPLAY actions are matched against background-music devices by comparing
                        // the camera uid with the action's mJdPlay value; TextUtils.equals treats
                        // two nulls as equal.
                        if (TextUtils.equals(deviceInfo.mCamUid, info.mJdPlay)) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (info.mType == MacroActionType.DEVICE) {
                for (DeviceInfo deviceInfo : infoList) {
                    if (TextUtils.equals(info.mMd5, deviceInfo.mMd5) && info.mSubId == deviceInfo.mSubId) {
                        marcoInfo.deviceInfo = deviceInfo;
                        break;
                    }
                }
            }
            marcoActionInfos.add(marcoInfo);
        }
        return marcoActionInfos;
    }

    public static void registTpush(Context context) {
        Log.e("registTpush", "registTpush:");
        XGCustomPushNotificationBuilder xgNoti = new XGCustomPushNotificationBuilder();
        // Notifications use the alarm ringtone plus all default effects and cancel themselves when
        // tapped; the builder is registered under id 1.
        xgNoti.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
                .setDefaults(Notification.DEFAULT_ALL)
                .setFlags(Notification.FLAG_AUTO_CANCEL);
        XGPushManager.setPushNotificationBuilder(context, 1, xgNoti);
        XGPushConfig.enableDebug(context, false);
        // Registration is attempted only when the network check passes; the token reaches
        // preferences under "devToken" asynchronously, in onSuccess.
        if (NetWortUtil.checkNetworkIsOK(context)) {
            XGPushManager.registerPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    String tokenGet = (String) data;
                    Log.e("registTpush", "tokenGet: received");
                    SharePrefUtil.saveString(context, "devToken", tokenGet);
                }

                @Override
                public void onFail(Object data, int code, String msg) {
                    Log.e("registTpush", " errCode:" + code + " msg:" + msg);
                }
            });
            XGPushConfig.getToken(context);
        }
    }

    public static void language() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        language = language.toLowerCase();
        String country = l.getCountry().toLowerCase();

        // Only Chinese locales with country hk or tw map to traditional Chinese; any other zh
        // locale maps to simplified Chinese, and every non-Chinese locale maps to English.
        if (language.equals("zh")) {
            if (country.equals("hk")) {
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else if (country.equals("tw")) {
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else {
                GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
            }
        } else {
            GlobalData.languageType = LanguageType.ENGLISH;
        }
    }

    /**
     * Subtracts the device count of every room with a non-zero id from the home's total; anything
     * left over means some devices sit outside those rooms. For example, 10 devices minus rooms
     * holding 4 and 6 leaves 0, so the result is false.
     */
    public static boolean needDefaultRoom(List<RoomInfo> rooms) {
        int allDeviceCount = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).size();
        for (RoomInfo room : rooms) {
            if (room.mRoomId != 0) {
                allDeviceCount -= GlobalData.soLib.roomHandle.getDeviceListByRoom(GlobalData.currentHome.mHomeId, room.mRoomId).size();
            }
        }
        return allDeviceCount != 0;
    }

    /**
     * 遥感控制位置
     */
    public static int getDirection(RockerView.Direction direction) {
        // The eight directions map to 1 through 8; any other value, including an unlisted enum
        // constant, yields 0.
        int switchNum = 0;
        switch (direction) {
            case DIRECTION_UP:
                switchNum = 1;
                break;
            case DIRECTION_DOWN:
                switchNum = 2;
                break;
            case DIRECTION_LEFT:
                switchNum = 3;
                break;
            case DIRECTION_RIGHT:
                switchNum = 6;
                break;
            case DIRECTION_UP_LEFT:
                switchNum = 4;
                break;
            case DIRECTION_UP_RIGHT:
                switchNum = 7;
                break;
            case DIRECTION_DOWN_LEFT:
                switchNum = 5;
                break;
            case DIRECTION_DOWN_RIGHT:
                switchNum = 8;
                break;
            default:
                break;
        }
        return switchNum;
    }


    /**
     * 计算每行显示数量：屏幕宽度不超过720时每行3个，否则每行4个
     */
    public static int getRoomDevSpanCount() {
        // Relies on SCREEN_WIDTH having been set earlier by calculateScreen or
        // calculateLandscapeScreen.
        if (GlobalData.SCREEN_WIDTH <= 720) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Moves the element at from to position to by adjacent swaps, shifting the elements in between
     * by one. For example, [a,b,c,d] with from 0 and to 2 becomes [b,c,a,d]. When from equals to,
     * neither loop runs and the list is unchanged.
     */
    public static void listSwap(List<?> list, int from, int to) {
        if(from < to) {
            for(int i=from; i<to; i++) {
                java.util.Collections.swap(list, i, i+1);
            }
        } else {
            for(int i=from; i>to; i--) {
                java.util.Collections.swap(list, i, i-1);
            }
        }
    }

    public static String getCPUinfo() {
        String result = "";
        ProcessBuilder cmd;
        try {
            // Runs cat as a child process and reads its standard output in 1024-byte chunks until
            // end of stream.
            String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while ((count = in.read(re)) != -1) {
                System.out.println(new String(re, 0, count));
                // Each chunk is decoded on its own with the default charset, so a multi-byte
                // character split across two chunks would decode incorrectly. On IOException,
                // whatever was read so far is returned, which may be empty.
                result = result + new String(re, 0, count);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }


    /**
     * verson1 和 verson2 是版本号，判断有没有新版本 verson2有新版本就返回 true;
     * split()函数里的正则表达式一定要有转义符 "\\"; 英文的'.'其正则中代表任意字符，要使其为原字符'.'需要加转移符'\'
     **/
    public static boolean hasNewerVersion(String verson1, String verson2) {
        if (TextUtils.isEmpty(verson1) || TextUtils.isEmpty(verson2)) return false;
        // Segments are compared numerically from left to right, and missing trailing segments
        // count as 0: "1.2" against "1.2.0" is false, and "1.2" against "1.2.1" is true. A
        // non-numeric segment makes parseInt throw NumberFormatException.
        String[] version1 = verson1.split("\\.");
        String[] version2 = verson2.split("\\.");
        for (int i = 0; i < Math.max(version1.length, version2.length); i++) {
            int v1 = 0;
            int v2 = 0;
            if (i < version1.length) {
                v1 = Integer.parseInt(version1[i]);
            }
            if (i < version2.length) {
                v2 = Integer.parseInt(version2[i]);
            }
            if (v1 < v2) {
                return true;
            } else if (v1 > v2) {
                return false;
            }
        }
        return false;
    }

    public static void gotoLoginPage(SuperBaseActivity activity, boolean isOnline, boolean isLogout) {
        // When online, this clears the stored login flag and starts each widget service whose
        // availability flag is set.
        if (isOnline) {
            SharePrefUtil.saveBoolean(activity, "HAS_LOGIN", false);
            if (SharePrefUtil.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false)) {
                activity.startService(new Intent(activity, SecurityService.class));
            }
            if (SharePrefUtil.getBoolean(activity, "WIDGET_DEVICE_AVIRABLE", false)) {
                activity.startService(new Intent(activity, DeviceCtrlService.class));
            }
            if (SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false)) {
                activity.startService(new Intent(activity, SceneCtrlService.class));
            }
        }
        if (isLogout) {
            GlobalData.soLib.userHandle.userLogOut(false);
        }
        // The login screen is opened only if it is not already marked open and
        // CrashApplication.mFinalCount is positive. isOpenLoginAty is then set, so repeated calls
        // do not stack several login screens.
        if (!GlobalData.isOpenLoginAty && CrashApplication.mFinalCount > 0) {
            activity.exitApp();
            Intent it = new Intent(activity, SylaRexLoginActivity.class);
            it.putExtra("fromStart", true);
            activity.startActivity(it);
            GlobalData.isOpenLoginAty = true;
        }
    }
}
