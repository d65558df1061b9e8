package com.sylarex.newthinker.appwidget.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.SecurityWidgetProvider;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.HomeInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every member is static and the only field is the log tag, so anything
 * that must survive between widget updates goes through SharePrefUtil under the string keys used
 * below. A reader and its writer must spell a key identically, for example WIDGET_DEV_LIST plus
 * the home id in both getQuickCtrlDevList and getWidgetDevsData.
 */
public class WidgetUtil {

    /**
     * Tag for most log calls in this class; getCtrlSceneList logs under its own method name
     * instead.
     */
    private static final String TAG = "WidgetUtil";

    /**
     * Shows exactly one of the four security modes as selected: mode 0 marks img_at_home, 1
     * img_go_out, 2 img_at_night and 3 img_disalarm. Any other value, such as -1 or 4, leaves all
     * four icons in their normal state, so no mode appears selected. Only image resources change
     * here; which panel is visible is decided by updateSecurityWidget.
     */
    public static void setRemoteViewStatus(RemoteViews remoteViews, int mode) {
        // The reset runs first so the chosen mode is the only one drawn as selected; without it, a
        // RemoteViews that already carries an earlier selection, say mode 1, would keep img_go_out
        // highlighted after a switch to mode 3.
        reStoreModeStatus(remoteViews);
        switch (mode) {
            case 0:
                remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_sel);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_sel);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_sel);
                break;
            case 3:
                remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_sel);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four mode buttons back to their normal images. It touches images only, not
     * visibility, and the four calls are independent of each other, so their order does not
     * matter.
     */
    public static void reStoreModeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
    }

    /**
     * Builds a fresh RemoteViews for the security layout and pushes it to the widget. Three states
     * are possible: logged out shows only none_login_btn; logged in without a security host shows
     * only none_center_btn; logged in with a host shows mode_panel with the mode highlighted
     * through setRemoteViewStatus. mode is read only in the last state, so in the other two any
     * value may be passed.
     */
    public static void updateSecurityWidget(Context context, boolean isLogin, boolean hasSecurityHost, int mode) {
        // Names SecurityWidgetProvider as a component rather than one widget id, so the update at
        // the end reaches every placed instance of this widget.
        ComponentName componentName = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        // Each branch sets all three containers explicitly because the RemoteViews is new on every
        // call; a container left unset would show whatever visibility the layout file gives it.
        if (isLogin) {
            //已登录，隐藏登录按钮
            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
            if (hasSecurityHost) {
                //已选主机隐藏未选主机布局，显示安防主机总布局
                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                setRemoteViewStatus(remoteViews, mode);
            } else {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
        }
        // updateAppWidget with a ComponentName sets these views on each instance of the provider.
        // Since this RemoteViews was built from scratch, every setting the widget needs has to be
        // made above, before this call.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    //保存主机列表
    public static void saveHostList(Context context, List<CloundDevInfo> hostList) {
        // Replaces the whole stored host list in one write, with no merge against what was saved
        // before. hostList must be non-null because size() is called on it. An empty list is
        // stored as an empty string rather than as a JSON array, so getHostList's isEmpty check
        // skips parsing and returns a new empty list.
        Log.e(TAG, "saveHostList: " + new Gson().toJson(hostList));
        if (hostList.size() == 0) {
            SharePrefUtil.saveString(context, "WIDGET_HOST_LIST", "");
        } else {
            SharePrefUtil.saveString(context, "WIDGET_HOST_LIST", new Gson().toJson(hostList));
        }
    }

    /**
     * Reads back the list saveHostList wrote. A missing key and an empty string both yield a new
     * empty ArrayList, so callers can iterate without a null check. Parsing is not wrapped in a
     * try, so a stored string that is not valid JSON makes Gson throw an unchecked exception to
     * the caller.
     */
    public static List<CloundDevInfo> getHostList(Context context) {
        List<CloundDevInfo> devList = new ArrayList<>();
        String devListStr = SharePrefUtil.getString(context, "WIDGET_HOST_LIST", "");
        if (!TextUtils.isEmpty(devListStr)) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime; Gson
            // needs it to build CloundDevInfo objects for each element instead of generic maps.
            devList = new Gson().fromJson(devListStr, new TypeToken<List<CloundDevInfo>>() {
            }.getType());
        }
        return devList;
    }

    /**
     * Returns the quick-control devices saved for the currently chosen home. The key is built from
     * CHOOSE_HOME_ID at call time, so switching homes switches lists with no other state; when no
     * home has been chosen the suffix is empty and the bare WIDGET_DEV_LIST key is read. Nothing
     * stored gives an empty list.
     */
    public static List<WidgetDevInfo> getQuickCtrlDevList(Context context) {
        Log.e(TAG, " GridRemoteViewsFactory  getQuickCtrlDevList: ");
        List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();
        // Example: a stored CHOOSE_HOME_ID of 12 makes the key WIDGET_DEV_LIST12, the same key
        // getWidgetDevsData writes for that home.
        String widgetDevListStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST"
                + SharePrefUtil.getString(context, "CHOOSE_HOME_ID", ""), "");
        if (!TextUtils.isEmpty(widgetDevListStr)) {
            Log.e(TAG, " GridRemoteViewsFactory  getQuickCtrlDevList: 111");
            widgetDevInfos = new Gson().fromJson(widgetDevListStr, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        Log.e(TAG, " GridRemoteViewsFactory  getQuickCtrlDevList: " + new Gson().toJson(widgetDevInfos));
        return widgetDevInfos;
    }

    /**
     * Picks the widget icon of a device from main_type, sub_type and its live state; any
     * combination not listed shows add_icon. For sylarex and slave devices, property.status == 1
     * means online. Custom and database devices take their state from their host through
     * getSubDevStatus.
     */
    public static int getDevDrawable(Context context, CloundDevInfo devInfo) {
        // main_type must be non-null, since a Java switch on a null String throws
        // NullPointerException; an unknown but non-null type reaches the final default. Within
        // each group sub_type picks the device family first, and only then is the online state
        // consulted.
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        // The sylarex branch reads property with no null check, so these sub
                        // types need property to be present.
                        if (devInfo.property.status == 1) {
                            return R.drawable.homepage_chazuo_normal;
                        } else {
                            return R.drawable.homepage_chazuo_offline;
                        }
                    // Sub type 12 draws a curtain: while online, getWifiCurtainIcon turns
                    // property.value into one of ten open-state images; offline it uses
                    // homepage_curtain2_offline, the same offline image as slave sub type 97.
                    case 12:
                        if (devInfo.property.status == 1) {
                            return getWifiCurtainIcon(devInfo);
                        } else {
                            return R.drawable.homepage_curtain2_offline;
                        }
                    case 14:
                        if (devInfo.property.status == 1) {
                            return R.drawable.icon_color_bulb_normal;
                        } else {
                            return R.drawable.icon_color_bulb_offline;
                        }
                    case 16:
                        if (devInfo.property.status == 1) {
                            return R.drawable.light_strip_online;
                        } else {
                            return R.drawable.light_strip_offline;
                        }
                    default:
                        return R.drawable.add_icon;
                }
            // Unlike the group above, every slave branch tests property for null first, so a
            // device with no property object is drawn with the offline image of its family instead
            // of failing.
            case "slave":
                switch (devInfo.sub_type) {
                    // One-channel switches: only sw1 == 0 counts as off, so any other value, such
                    // as 1 or 2, selects the on image.
                    case 49:
                    case 65:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            if (devInfo.property.sw1 == 0) {
                                return R.drawable.homepage_fb2_a_off_normal;
                            } else {
                                return R.drawable.homepage_fb2_a_normal;
                            }
                        } else {
                            return R.drawable.homepage_fb2_a_off_offline;
                        }
                    // Two-channel switches: the tests cover 0/0, 1/1 and 0/1 exactly, so the final
                    // branch handles sw1 = 1 with sw2 = 0 and also any pair holding a value other
                    // than 0 or 1; for example sw1 = 2, sw2 = 0 also shows the a-on image.
                    case 50:
                    case 66:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                                return R.drawable.homepage_fb2_ab_off_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                                return R.drawable.homepage_fb2_ab_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                                return R.drawable.homepage_fb2_ab_b_normal;
                            } else {
                                return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                            }
                        } else {
                            return R.drawable.homepage_fb2_ab_off_offline;
                        }
                    // Three channels give eight 0/1 combinations; seven are tested in turn and the
                    // final else covers the remaining one, sw1 = 1, sw2 = 1, sw3 = 0, which shows
                    // the ab image. Values outside 0 and 1 also end in that else.
                    case 51:
                    case 67:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                                return R.drawable.homepage_fb2_abc_off_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                                return R.drawable.homepage_fb2_abc_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                                return R.drawable.homepage_fb2_abc_bc_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                                return R.drawable.homepage_fb2_abc_c_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0) {
                                return R.drawable.homepage_fb2_abc_b_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                                return R.drawable.homepage_fb2_abc_a_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                                return R.drawable.homepage_fb2_abc_ac_normal;
                            } else {
                                return R.drawable.homepage_fb2_abc_ab_normal;
                            }
                        } else {
                            return R.drawable.homepage_fb2_abc_off_offline;
                        }
                    // Four channels give sixteen 0/1 combinations; fifteen are tested in order and
                    // the else is the all-on case 1/1/1/1. Example: sw1 = 1, sw2 = 0, sw3 = 1, sw4
                    // = 0 fails the first six tests and matches the seventh, giving
                    // homepage_io_13_normal. Sub types 48, 52 and 68 share this table.
                    case 48:
                    case 52:
                    case 68:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            Log.e(TAG, "getDevDrawable: devInfo.property.sw1 = " + devInfo.property.sw1 + " ; devInfo.property.sw2 = " + devInfo.property.sw2 + "  ; devInfo.property.sw3 = " + devInfo.property.sw3 + " ; devInfo.property.sw4 = " + devInfo.property.sw4);
                            if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_1234_off_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_1_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_2_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_3_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_4_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_12_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_13_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_14_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_23_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_24_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_34_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                                return R.drawable.homepage_io_123_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_124_normal;
                            } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_134_normal;
                            } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                                return R.drawable.homepage_io_234_normal;
                            } else {
                                return R.drawable.homepage_io_1234_normal;
                            }
                        } else {
                            return R.drawable.homepage_io_1234_off_offline;
                        }
                    // Sub type 145 has a single online and a single offline image; no switch field
                    // is read.
                    case 145:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            return R.drawable.homepage_acpanel_normal;
                        } else {
                            return R.drawable.homepage_acpanel_offline;
                        }
                    // Sub type 97 draws its open state through getAutoCurtainIcon, which uses the
                    // homepage_curtain image set rather than the wifi set of sub type 12 in the
                    // first group.
                    case 97:
                        if (devInfo.property != null && devInfo.property.status == 1) {
                            return getAutoCurtainIcon(devInfo);
                        } else {
                            return R.drawable.homepage_curtain2_offline;
                        }
                    default:
                        return R.drawable.add_icon;
                }
            // Custom devices take no state from their own property object. Each branch calls
            // getSubDevStatus, which reads and parses the stored host list and looks for a host
            // with the same md5, so one icon lookup here costs one preference read and one JSON
            // parse, repeated for each device drawn.
            case "custom":
                switch (devInfo.sub_type) {
                    case 0:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.room_zidingyi_normal;
                        } else {
                            return R.drawable.room_zidingyi_icon_offline;
                        }
                    case 1:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_kongtiao_normal;
                        } else {
                            return R.drawable.room_kongtiao_offline;
                        }
                    case 2:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_dianshi_normal;
                        } else {
                            return R.drawable.room_dianshi_offline;
                        }
                    case 3:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_jidinghe_normal;
                        } else {
                            return R.drawable.room_jidinghe_offline;
                        }
                    case 4:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.room_chuanglian_normal;
                        } else {
                            return R.drawable.room_chuanglian_offline;
                        }
                    case 5:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.room_fengshan_icon_normal;
                        } else {
                            return R.drawable.room_fengshan_offline;
                        }
                    case 6:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.room_yinxiang_icon_normal;
                        } else {
                            return R.drawable.room_yinxiang_offline;
                        }
                    case 7:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.room_light_normal;
                        } else {
                            return R.drawable.room_light_offline;
                        }
                    case 8:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.iptv_on;
                        } else {
                            return R.drawable.iptv_ofline;
                        }
                    case 9:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.ac_fan_rc_online;
                        } else {
                            return R.drawable.ac_fan_rc_offline;
                        }
                    case 10:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.projector_rc_online;
                        } else {
                            return R.drawable.projector_rc_offline;
                        }
                    case 11:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.air_clean_online;
                        } else {
                            return R.drawable.air_clean_offline;
                        }
                    case 12:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.one_key_rc_online;
                        } else {
                            return R.drawable.one_key_rc_offline;
                        }
                    default:
                        return R.drawable.add_icon;
                }
            // The database group handles only sub types 1, 2, 3 and 7; 1 to 3 share their images
            // with the same custom sub types, while 7 uses the iptv images that custom sub type 8
            // uses, so equal sub_type numbers in the two groups do not always mean the same
            // family.
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_kongtiao_normal;
                        } else {
                            return R.drawable.room_kongtiao_offline;
                        }
                    case 2:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_dianshi_normal;
                        } else {
                            return R.drawable.room_dianshi_offline;
                        }
                    case 3:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.homepage_jidinghe_normal;
                        } else {
                            return R.drawable.room_jidinghe_offline;
                        }
                    case 7:
                        if (getSubDevStatus(context, devInfo)) {
                            return R.drawable.iptv_on;
                        } else {
                            return R.drawable.iptv_ofline;
                        }
                    default:
                        return R.drawable.add_icon;
                }
            default:
                return R.drawable.add_icon;

        }
    }

    /**
     * 微信帕虚拟设备状态，根据对应的第三方主机的实际在线状态决定。
     */
    public static boolean getSubDevStatus(Context context, CloundDevInfo devInfo) {
        // Matches devInfo to a host by the md5 field alone, never by device_id, and stops at the
        // first host with an equal md5. No match gives false, and so does an empty or never-saved
        // host list. TextUtils.equals treats two nulls as equal, so a device with a null md5
        // matches the first host whose md5 is also null. Example: hosts [X with md5 a, offline; Y
        // with md5 b, online] and a device with md5 b returns true.
        boolean isOnline = false;
        List<CloundDevInfo> hostList = getHostList(context);
        for (CloundDevInfo dev : hostList) {
            if (TextUtils.equals(dev.md5, devInfo.md5)) {
                // The host's own property decides: a null property or any status other than 1
                // reads as offline. Because of the break below, a later host with the same md5
                // cannot change the result; a second, online entry is ignored when the first one
                // is offline.
                if (dev.property != null && dev.property.status == 1) {
                    isOnline = true;
                } else {
                    isOnline = false;
                }
                break;
            }
        }
        Log.e(TAG, "getSubDevStatus: " + devInfo.name + (isOnline ? "在线" : "离线"));
        return isOnline;
    }

    /**
     * Turns property.value into one of ten curtain images by dividing it by ten; getDevDrawable
     * calls it only after its online check, and property must be non-null. Example: value 30 gives
     * step 3 and homepage_wifi_curtain3_normal, value 100 gives step 10. Step 0, as value 0 gives,
     * or any step outside 1 to 10 keeps the starting image, curtain1.
     */
    private static int getWifiCurtainIcon(CloundDevInfo devInfo) {
        int deVIcon = R.drawable.homepage_wifi_curtain1_normal;
        // The rounded quotient is the step the switch tests; values from 0 to 100 cover steps 0 to
        // 10, and a larger value such as 150 gives step 15, which falls to the default branch and
        // keeps curtain1.
        int progress = Math.round(devInfo.property.value / 10);
        switch (progress) {
            case 1:
                deVIcon = R.drawable.homepage_wifi_curtain1_normal;
                break;
            case 2:
                deVIcon = R.drawable.homepage_wifi_curtain2_normal;
                break;
            case 3:
                deVIcon = R.drawable.homepage_wifi_curtain3_normal;
                break;
            case 4:
                deVIcon = R.drawable.homepage_wifi_curtain4_normal;
                break;
            case 5:
                deVIcon = R.drawable.homepage_wifi_curtain5_normal;
                break;
            case 6:
                deVIcon = R.drawable.homepage_wifi_curtain6_normal;
                break;
            case 7:
                deVIcon = R.drawable.homepage_wifi_curtain7_normal;
                break;
            case 8:
                deVIcon = R.drawable.homepage_wifi_curtain8_normal;
                break;
            case 9:
                deVIcon = R.drawable.homepage_wifi_curtain9_normal;
                break;
            case 10:
                deVIcon = R.drawable.homepage_wifi_curtain10_normal;
                break;
            default:
                break;
        }
        return deVIcon;
    }

    /**
     * Same step scheme as getWifiCurtainIcon but with the homepage_curtain image set;
     * getDevDrawable uses it for slave sub type 97. Example: value 70 gives step 7 and
     * homepage_curtain7_normal, while step 0 or any step outside 1 to 10 keeps
     * homepage_curtain1_normal.
     */
    private static int getAutoCurtainIcon(CloundDevInfo devInfo) {
        int deVIcon = R.drawable.homepage_curtain1_normal;
        int progress = Math.round(devInfo.property.value / 10);
        switch (progress) {
            case 1:
                deVIcon = R.drawable.homepage_curtain1_normal;
                break;
            case 2:
                deVIcon = R.drawable.homepage_curtain2_normal;
                break;
            case 3:
                deVIcon = R.drawable.homepage_curtain3_normal;
                break;
            case 4:
                deVIcon = R.drawable.homepage_curtain4_normal;
                break;
            case 5:
                deVIcon = R.drawable.homepage_curtain5_normal;
                break;
            case 6:
                deVIcon = R.drawable.homepage_curtain6_normal;
                break;
            case 7:
                deVIcon = R.drawable.homepage_curtain7_normal;
                break;
            case 8:
                deVIcon = R.drawable.homepage_curtain8_normal;
                break;
            case 9:
                deVIcon = R.drawable.homepage_curtain9_normal;
                break;
            case 10:
                deVIcon = R.drawable.homepage_curtain10_normal;
                break;
            default:
                break;
        }
        return deVIcon;
    }

    /**
     * Chooses an image from main_type and sub_type alone, with no Context, no property read and no
     * host lookup, so it works for a device whose property is null. It returns online images
     * throughout, and both curtain sub types show the step-10 wifi curtain image. Its type and
     * sub-type pairs are the same as getDevDrawable's, so a pair added there needs adding here as
     * well or it falls to add_icon.
     */
    public static int getDevDrawableWithoutState(CloundDevInfo devInfo) {
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        return R.drawable.homepage_chazuo_normal;
                    case 12:
                        return R.drawable.homepage_wifi_curtain10_normal;
                    case 14:
                        return R.drawable.icon_color_bulb_normal;
                    case 16:
                        return R.drawable.light_strip_online;
                    default:
                        return R.drawable.add_icon;
                }
            case "slave":
                switch (devInfo.sub_type) {
                    case 49:
                    case 65:
                        return R.drawable.homepage_fb2_a_normal;
                    case 50:
                    case 66:
                        return R.drawable.homepage_fb2_ab_normal;
                    case 51:
                    case 67:
                        return R.drawable.homepage_fb2_abc_normal;
                    case 48:
                    case 52:
                    case 68:
                        return R.drawable.homepage_io_1234_normal;
                    case 145:
                        return R.drawable.homepage_acpanel_normal;
                    case 97:
                        return R.drawable.homepage_wifi_curtain10_normal;
                    default:
                        return R.drawable.add_icon;
                }
            case "custom":
                switch (devInfo.sub_type) {
                    case 0:
                        return R.drawable.room_zidingyi_normal;
                    case 1:
                        return R.drawable.homepage_kongtiao_normal;
                    case 2:
                        return R.drawable.homepage_dianshi_normal;
                    case 3:
                        return R.drawable.homepage_jidinghe_normal;
                    case 4:
                        return R.drawable.room_chuanglian_normal;
                    case 5:
                        return R.drawable.room_fengshan_icon_normal;
                    case 6:
                        return R.drawable.room_yinxiang_icon_normal;
                    case 7:
                        return R.drawable.room_light_normal;
                    case 8:
                        return R.drawable.iptv_on;
                    case 9:
                        return R.drawable.ac_fan_rc_online;
                    case 10:
                        return R.drawable.projector_rc_online;
                    case 11:
                        return R.drawable.air_clean_online;
                    case 12:
                        return R.drawable.one_key_rc_online;
                    default:
                        return R.drawable.add_icon;
                }
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        return R.drawable.homepage_kongtiao_normal;
                    case 2:
                        return R.drawable.homepage_dianshi_normal;
                    case 3:
                        return R.drawable.homepage_jidinghe_normal;
                    case 7:
                        return R.drawable.iptv_on;
                    default:
                        return R.drawable.add_icon;
                }
            default:
                return R.drawable.add_icon;

        }
    }

    // 1 在线，0 离线
    public static int getDevOnlineState(Context context, CloundDevInfo devInfo) {
        // Unknown main types count as offline. For sylarex and slave devices only status == 1
        // counts as online, and a null property means offline.
        int isOnline = 0;
        // The result is an int flag rather than a boolean, 1 for online and 0 for offline. For
        // custom and database devices the answer comes from getSubDevStatus, so it follows the
        // host list last saved by getWidgetDevs or getWidgetDevsData, not the device's own
        // property. The else branches only restate the starting value 0.
        switch (devInfo.main_type) {
            case "sylarex":
            case "slave":
                if (devInfo.property != null && devInfo.property.status == 1) {
                    isOnline = 1;
                } else {
                    isOnline = 0;
                }
                break;
            case "custom":
            case "database":
                if(getSubDevStatus(context,devInfo)){
                    isOnline = 1;
                }else {
                    isOnline = 0;
                }
                break;
            default:break;
        }
        return isOnline;
    }


    /**
     * 加载小部件的数据，同时保存主机列表
     */
    public static List<WidgetDevInfo> getWidgetDevs(Context context, List<CloundDevInfo> devList) {
        // Filters a raw device list down to the entries the widget can show and pairs each with
        // its quick keys from getDevKey, keeping the input order. Host devices, sub types 1, 2, 10
        // and 11 of the first main type, are not shown; they are gathered and saved as the host
        // list once the loop ends. The returned list itself is not stored by this method.
        List<CloundDevInfo> hostList = new ArrayList<>();
        List<WidgetDevInfo> devInfoList = new ArrayList<>();
        // devList must be non-null. A WidgetDevInfo is created for every device but added only in
        // the accepted branches, so rejected devices leave nothing in the result.
        for (CloundDevInfo devInfo : devList) {
            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
            // main_type must be non-null for this String switch. The sub types accepted in each
            // group are families getDevDrawable draws, so a device kept here gets a real image
            // rather than add_icon.
            switch (devInfo.main_type) {
                case "sylarex":
                    switch (devInfo.sub_type) {
                        case 3:
                        case 7:
                        case 12:
                        case 14:
                        case 16:
                            widgetDevInfo.devInfo = devInfo;
                            widgetDevInfo.keyInfos = getDevKey(context, devInfo);
                            devInfoList.add(widgetDevInfo);
                            break;
                        // These four sub types are the hosts; getWidgetDevsData uses the same set,
                        // and getSubDevStatus later matches custom and database devices against
                        // them by md5.
                        case 1:
                        case 2:
                        case 10:
                        case 11:
                            hostList.add(devInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case "slave":
                    // Accepts eleven slave sub types: 97, 145, 48 to 52 and 65 to 68, the same
                    // eleven that getDevDrawable and getDevKey handle. A device with sub_type 53
                    // or 64, for example, is dropped.
                    if ((devInfo.sub_type == 97) ||
                            (devInfo.sub_type == 145) ||
                            (devInfo.sub_type >= 48 && devInfo.sub_type <= 52) ||
                            (devInfo.sub_type >= 65 && devInfo.sub_type <= 68)) {
                        widgetDevInfo.devInfo = devInfo;
                        widgetDevInfo.keyInfos = getDevKey(context, devInfo);
                        devInfoList.add(widgetDevInfo);
                    }
                    break;

                // Custom sub types 0 and 2 to 12 are kept; sub type 1 and anything above 12 are
                // dropped.
                case "custom":
                    switch (devInfo.sub_type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            widgetDevInfo.devInfo = devInfo;
                            widgetDevInfo.keyInfos = getDevKey(context, devInfo);
                            devInfoList.add(widgetDevInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                // Database devices are kept only for sub types 1, 2, 3 and 7, the same four that
                // getDevKey and getKeyDrawable handle.
                case "database":
                    switch (devInfo.sub_type) {
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                            widgetDevInfo.devInfo = devInfo;
                            widgetDevInfo.keyInfos = getDevKey(context, devInfo);
                            devInfoList.add(widgetDevInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after the loop, so the stored host list is replaced by the hosts of this call
        // alone. A list with no host devices stores an empty string, after which getSubDevStatus
        // reports every custom and database device as offline until a later save adds hosts.
        saveHostList(context, hostList);
        return devInfoList;
    }

    //返回各个设备对应的快捷键的按键，为了方便管理，在加载widgetDev是直接添加
    private static List<WidgetKeyInfo> getDevKey(Context context, CloundDevInfo devInfo) {
        // Returns the fixed key set for a device family, or an empty list for any type and sub
        // type without a case. Key order is display order: setSwitchStatus places the first four
        // keys into slots switch1 to switch4. The numbers given to each WidgetKeyInfo are what
        // getKeyDrawable and the fb and IO renderers read back later, so each table here has a
        // decoding partner further down.
        List<WidgetKeyInfo> widgetKeyInfos = new ArrayList<>();
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        // A single switch key for sub types 3 and 7; setUpSwitchView draws these
                        // two sub types from property.sw directly and does not read this key's
                        // image.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.ui_icon_switch_normal, 1, 0, false));
                        break;
                    case 12:
                        // Curtain keys use key types 1, 2 and 3 for open, stop and close.
                        // getKeyDrawable decodes the same three values for sylarex sub type 12
                        // and for slave sub type 97.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    // Bulb and strip keys: eleven entries whose last numeric argument comes from
                    // BulbModeType. getKeyDrawable compares a bulb key's keyType with
                    // BulbModeType.SWITCH.getMode() to give the switch image, and every other bulb
                    // key gets the collect image. Only the first four reach the widget, since
                    // setSwitchStatus fills at most switch1 to switch4.
                    case 14:
                    case 16:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 1, BulbModeType.SWITCH.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_dinner_mode), R.drawable.custom_key_collect_selector, 2, BulbModeType.DINNER.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sunlight_mode), R.drawable.custom_key_collect_selector, 3, BulbModeType.SUNLIGHT.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_reading_mode), R.drawable.custom_key_collect_selector, 4, BulbModeType.READING.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_movie_mode), R.drawable.custom_key_collect_selector, 5, BulbModeType.MOVIE.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sleep_mode), R.drawable.custom_key_collect_selector, 6, BulbModeType.SLEEP.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_chang_mode), R.drawable.custom_key_collect_selector, 7, BulbModeType.THREE_CHANGE.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_flash_mode), R.drawable.custom_key_collect_selector, 8, BulbModeType.THREE_FLASH.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_chang_mode), R.drawable.custom_key_collect_selector, 9, BulbModeType.SEVEN_CHANGE.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_flash_mode), R.drawable.custom_key_collect_selector, 10, BulbModeType.SEVEN_FLASH.getMode(), false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_gradient_mode), R.drawable.custom_key_collect_selector, 11, BulbModeType.SEVEN_GRADIENT.getMode(), false));
                        break;
                    default:
                        break;
                }
                break;
            // Slave switch keys pass the channel number, 1 to 4, in both numeric arguments.
            // setSwitchStatus reads each key's road to choose which sw field and which fbs name
            // fill a slot, and getKeyDrawable reads keyType to pick the a, b, c or d image, so the
            // two readings agree on the channel.
            case "slave":
                switch (devInfo.sub_type) {
                    case 48:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                        break;
                    case 49:
                    case 65:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        break;
                    case 50:
                    case 66:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        break;
                    case 51:
                    case 67:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        break;
                    // Sub type 68 gets four keys with the fb images, and setUpSwitchView renders
                    // it through the fb path, while getDevDrawable draws its tile from the
                    // four-channel IO image table.
                    case 68:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        break;
                    // Sub type 52 is the four-channel member of the IO family; setUpSwitchView
                    // renders 48 and 52 through the IO path, which reads sw1 to sw4 by road.
                    case 52:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io2_normal, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io3_normal, 3, 3, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io4_normal, 4, 4, false));
                        break;
                    // Sub type 145 keys are numbered 1 to 5; getKeyDrawable maps 1 to 4 to the
                    // switch, mode, wind direction and up images, and any other value, here 5, to
                    // the down image.
                    case 145:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_model), R.drawable.custom_key_mode_selector, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_winddir_selector, 3, 3, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.custom_key_up_selector, 4, 4, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.custom_key_down_selector, 5, 5, false));
                        break;
                    case 97:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    default:
                        break;
                }
                break;
            case "custom":
                switch (devInfo.sub_type) {
                    case 0:
                        // Custom sub type 0 is the only branch whose keys are not fixed: it sends
                        // thinkerKeyGetReq and then reads getKeyList through GlobalData, keyed by
                        // GlobalData.currentHome rather than the CHOOSE_HOME_ID preference, so
                        // soLib and currentHome must be set before getWidgetDevs meets such a
                        // device. The keys used are whatever getKeyList returns at this moment.
                        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, devInfo.device_id);
                        for (KeyInfo key : GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, devInfo.device_id)) {
                            // Each native KeyInfo keeps its own name and key id, and
                            // mIcon.ordinal() is passed where the other branches pass a drawable
                            // id. getKeyDrawable resolves sub type 0 keys by handing the key's
                            // icon value to getCustomKeyDrawable, which indexes KeyType.values()
                            // and so expects an ordinal.
                            widgetKeyInfos.add(new WidgetKeyInfo(key.mName, key.mIcon.ordinal(), 0, key.mKeyId, false));
                        }
                        break;
                    case 2:
                        // Fixed remote keys store KeyType ordinal plus one. getKeyDrawable's
                        // custom branch subtracts one before calling getCustomKeyDrawable, so
                        // CTL_SWITCH, stored as its ordinal plus one, decodes back to CTL_SWITCH
                        // and the switch image; dropping the plus one here alone would shift each
                        // key to the image of the constant before it.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.custom_key_tvav_selector, 0, KeyType.CTL_AVTV.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_screen), R.drawable.custom_key_mode_selector, 0, KeyType.CTL_MODE.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.custom_key_sleep_selector, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        // Digit keys use literal labels instead of string resources; their order,
                        // 1 to 9 then 0, is the order they are stored and shown in.
                        widgetKeyInfos.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, KeyType.CTL_1.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, KeyType.CTL_2.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, KeyType.CTL_3.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, KeyType.CTL_4.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, KeyType.CTL_5.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, KeyType.CTL_6.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, KeyType.CTL_7.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, KeyType.CTL_8.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, KeyType.CTL_9.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    // Sub type 3 stores its keys the same way as sub type 2, ordinal plus one, so
                    // getCustomKeyDrawable decodes both lists; the favourite key is one of the few
                    // entries passing 14 rather than 0 as the third argument.
                    case 3:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.custom_key_collect_selector, 14, KeyType.CTL_COLLECT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.custom_key_exit_selector, 0, KeyType.CTL_EXIT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, KeyType.CTL_1.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, KeyType.CTL_2.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, KeyType.CTL_3.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, KeyType.CTL_4.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, KeyType.CTL_5.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, KeyType.CTL_6.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, KeyType.CTL_7.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, KeyType.CTL_8.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, KeyType.CTL_9.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    // Curtain keys of a custom remote store the KeyType curtain constants plus
                    // one, not the plain 1, 2, 3 used by the curtain sub types of the first main
                    // type and slave group, because this group is decoded through
                    // getCustomKeyDrawable.
                    case 4:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 0, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 0, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 0, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, false));
                        break;
                    case 5:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_class), R.drawable.custom_key_windclass_selector, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));                        //定时时间
                        break;
                    case 6:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_moveout), R.drawable.custom_key_moveout_selector, 0, KeyType.CTL_MOVE_OUT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_repeat), R.drawable.custom_key_repeat_selector, 0, KeyType.CTL_REPEAT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_random), R.drawable.custom_key_random_selector, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                        break;
                    case 7:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_light_on), R.drawable.custom_key_light_on_selector, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));    //灯光开
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_light_off), R.drawable.custom_key_light_off_selector, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));//灯光关
                        break;
                    // Sub types 8 and 10 share one key list, while getDevDrawable gives them
                    // different images.
                    case 8:
                    case 10:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false)); //设置
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.custom_key_exit_selector, 0, KeyType.CTL_HOME.ordinal() + 1, false));             //主页
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, KeyType.CTL_RETURN.ordinal() + 1, false));     //返回
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        break;
                    case 9:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));           //电源
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_class), R.drawable.custom_key_windclass_selector, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_o2), R.drawable.custom_key_o2_selector, 0, KeyType.CTL_O2.ordinal() + 1, false));                             //O2
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));                                 //定时时间
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_cool_wind), R.drawable.custom_key_coolwind_selector, 0, KeyType.CTL_COOL_WIND.ordinal() + 1, false));          //冷风
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));                              //静音
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.custom_key_led_selector, 0, KeyType.CTL_LED.ordinal() + 1, false));                              //灯
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_heat), R.drawable.custom_key_heat_selector, 0, KeyType.CTL_HOT_WIND.ordinal() + 1, false));                        //热风
                        break;
                    case 11:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));        //开关
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ac_mode_auto), R.drawable.custom_key_auto_selector, 0, KeyType.CTL_AUTO.ordinal() + 1, false)); //自动
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString((R.string.default_tv_up)), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.custom_key_sleep_selector, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));      //睡眠
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false)); //定时
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));    //风速
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_o2), R.drawable.custom_key_o2_selector, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.custom_key_led_selector, 0, KeyType.CTL_LED.ordinal() + 1, false));      //灯
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_fresh), R.drawable.custom_key_fresh_selector, 0, KeyType.CTL_FRESH.ordinal() + 1, false));         //新风
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_power_save), R.drawable.custom_key_power_save_selector, 0, KeyType.CTL_POWER_SAVE.ordinal() + 1, false));     //省电
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_purity), R.drawable.custom_key_purity_selector, 0, KeyType.CTL_PURITY.ordinal() + 1, false));         //净化
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_deodorate), R.drawable.custom_key_deodorate_selector, 0, KeyType.CTL_DEODORATE.ordinal() + 1, false));     //除味
                        break;
                    // Sub type 12 gets a single switch key, so setUpSwitchView shows only slot
                    // switch1 for it.
                    case 12:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        break;
                    default:
                        break;
                }
                break;
            // Database keys store plain numbers, not KeyType ordinals. getKeyDrawable sends sub
            // type 1 through its own if chain and sub types 2, 3 and 7 to getDbTVKeyDrawable,
            // getDbSTBKeyDrawable and getDbIPTVKeyDrawable, whose case labels are the numbers used
            // here, so a number changed on one side has to change on the other.
            case "database":
                switch (devInfo.sub_type) {
                    // Keys numbered 1 to 6; getKeyDrawable maps 1 to 5 to the switch, mode, wind
                    // direction, wind speed and up images, and any other value, here 6, to down.
                    case 1:
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_model), R.drawable.custom_key_mode_selector, 0, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, 3, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, 4, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.custom_key_up_selector, 0, 5, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.custom_key_down_selector, 0, 6, false));
                        break;
                    case 2:
                        // Example of the pairing: the mute key stores 37, and getDbTVKeyDrawable
                        // case 37 returns custom_key_mute_selector. The digits use 5 to 13 for 1
                        // to 9 and 15 for 0, matching the ctl1 to ctl9 and ctl0 cases there; 14 is
                        // skipped on both sides.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, 0, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, 37, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.custom_key_tvav_selector, 0, 31, false));           // TV/AV
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, 33, false));     //音量+
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, 34, false));    //音量—
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, 35, false));       //频道+
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, 36, false));     //频道-
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, 32, false));                 //定义方向键
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, 27, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, 28, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, 25, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, 26, false));

                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_screen), R.drawable.custom_key_mode_selector, 0, 30, false));    //全屏
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, 29, false));      //菜单
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.custom_key_set_selector, 0, 3, false));        //模式
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.custom_key_sleep_selector, 0, 4, false));      //睡眠
                        widgetKeyInfos.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, 5, false));  //1
                        widgetKeyInfos.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, 6, false));  //2
                        widgetKeyInfos.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, 7, false));  //3
                        widgetKeyInfos.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, 8, false));  //4
                        widgetKeyInfos.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, 9, false));  //5
                        widgetKeyInfos.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, 10, false)); //6
                        widgetKeyInfos.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, 11, false)); //7
                        widgetKeyInfos.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, 12, false)); //8
                        widgetKeyInfos.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, 13, false)); //9
                        widgetKeyInfos.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, 15, false));//0
                        break;
                    case 3:
                        // In this list the digits use 0 to 8 for 1 to 9 and 9 for 0, and the
                        // standby key uses 12; getDbSTBKeyDrawable maps the same numbers to the
                        // ctl and switch images, so equal labels carry different numbers here than
                        // in the list for sub type 2.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.custom_key_switch_selector, 0, 12, false));   //待机
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, 33, false));       //静音
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, 45, false));   //设置
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, 15, false));     //音量+
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, 16, false));    //音量—
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, 13, false));       //频道+
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, 14, false));     //频道-
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, 21, false));                 //定义方向键
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, 19, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, 20, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, 17, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, 18, false));

                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, 23, false));      //菜单
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.custom_key_collect_selector, 14, 34, false)); //最爱
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, 28, false));        //返回
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.custom_key_exit_selector, 0, 22, false));          //退出
                        widgetKeyInfos.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, 0, false));  //1
                        widgetKeyInfos.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, 1, false));  //2
                        widgetKeyInfos.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, 2, false));  //3
                        widgetKeyInfos.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, 3, false));  //4
                        widgetKeyInfos.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, 4, false));  //5
                        widgetKeyInfos.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, 5, false)); //6
                        widgetKeyInfos.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, 6, false)); //7
                        widgetKeyInfos.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, 7, false)); //8
                        widgetKeyInfos.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, 8, false)); //9
                        widgetKeyInfos.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, 9, false));  //0
                        break;
                    case 7:
                        // The switch key stores 0, which getDbIPTVKeyDrawable has no case for, so
                        // it gets that method's starting value, the switch image; the other keys
                        // use 1 to 11, each with its own case there.
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, 0, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, 11, false));      //设置
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, 5, false));                 //定义方向键
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, 3, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, 4, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, 1, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, 2, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.custom_key_exit_selector, 0, 7, false));            //主页
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, 8, false));        //返回
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, 6, false));
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, 9, false));     //音量+
                        widgetKeyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, 10, false));    //音量—
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return widgetKeyInfos;
    }

    /**
     * Converts one native KeyInfo into a WidgetKeyInfo by choosing a selector image from mIcon and
     * carrying mName and mKeyId over unchanged. Its table matches getCustomKeyDrawable's, but
     * unlisted constants here get the roundbin image, while getCustomKeyDrawable falls back to the
     * switch image. mIcon must be non-null, since a switch on a null enum throws
     * NullPointerException.
     */
    public static WidgetKeyInfo getCustomDeviceKeyInfo(Context context, KeyInfo keyInfo) {
        // A handful of cases, CTL_RANDOM, CTL_COLLECT, CTL_DEL, CTL_ROUND_BTN, CTL_LIGHT_OFF and
        // the default, pass 14 as the third argument where the rest pass 0; getDevKey passes 14
        // for its random, favourite and light-off keys as well, so both builders agree for those
        // keys.
        switch (keyInfo.mIcon) {
            case CTL_SWITCH:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_switch_selector, 0, keyInfo.mKeyId, false);
            case CTL_AVTV:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_avtv_selector, 0, keyInfo.mKeyId, false);
            case CTL_EXIT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_exit_selector, 0, keyInfo.mKeyId, false);
            case CTL_RETURN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_return_selector, 0, keyInfo.mKeyId, false);
            case CTL_VOL_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_volup_selector, 0, keyInfo.mKeyId, false);
            case CTL_VOL_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_voldown_selector, 0, keyInfo.mKeyId, false);
            case CTL_CH_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_chup_selector, 0, keyInfo.mKeyId, false);
            case CTL_CH_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_chdown_selector, 0, keyInfo.mKeyId, false);
            case CTL_MUTE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_mute_selector, 0, keyInfo.mKeyId, false);
            case CTL_FORWARD:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_forward_selector, 0, keyInfo.mKeyId, false);
            case CTL_BACKWARD:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_backward_selector, 0, keyInfo.mKeyId, false);
            case CTL_PRE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_pre_selector, 0, keyInfo.mKeyId, false);
            case CTL_NEXT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_next_selector, 0, keyInfo.mKeyId, false);
            case CTL_PLAY_STOP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_play_selector, 0, keyInfo.mKeyId, false);
            case CTL_REPEAT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_repeat_selector, 0, keyInfo.mKeyId, false);
            case CTL_RANDOM:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_random_selector, 14, keyInfo.mKeyId, false);
            case CTL_MOVE_OUT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_moveout_selector, 0, keyInfo.mKeyId, false);
            case CTL_MENU:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_menu_selector, 0, keyInfo.mKeyId, false);
            case CTL_COLLECT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_collect_selector, 14, keyInfo.mKeyId, false);
            case CTL_SET:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_set_selector, 0, keyInfo.mKeyId, false);
            case CTL_DEL:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_del_selector, 14, keyInfo.mKeyId, false);
            case CTL_ROUND_BTN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_roundbin_selector, 14, keyInfo.mKeyId, false);
            case CTL_AUTO:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_auto_selector, 0, keyInfo.mKeyId, false);
            case CTL_O2:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_o2_selector, 0, keyInfo.mKeyId, false);
            case CTL_WIND_SPEED:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_windspeed2_selector, 0, keyInfo.mKeyId, false);
            case CTL_WIND_DIR:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_winddir_selector, 0, keyInfo.mKeyId, false);
            case CTL_WIND_CLASS:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_windclass_selector, 0, keyInfo.mKeyId, false);
            case CTL_TIME:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_time_selector, 0, keyInfo.mKeyId, false);
            case CTL_COOL_WIND:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_coolwind_selector, 0, keyInfo.mKeyId, false);
            case CTL_DRY:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_dry_selector, 0, keyInfo.mKeyId, false);
            case CTL_HEAT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_heat_selector, 0, keyInfo.mKeyId, false);
            case CTL_COOL:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_cool_selector, 0, keyInfo.mKeyId, false);
            case CTL_WIND:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_windclass_selector, 0, keyInfo.mKeyId, false);
            case CTL_MODE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_mode_selector, 0, keyInfo.mKeyId, false);
            case CTL_SLEEP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_sleep_selector, 0, keyInfo.mKeyId, false);
            case CTL_CHANGE_BG:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_custom_selector, 0, keyInfo.mKeyId, false);
            case CTL_OUTLET:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_socket_selector, 0, keyInfo.mKeyId, false);
            case CTL_PLUG:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_plug_selector, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_light_selector, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_OPEN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_curtain_open_selector, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_STOP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_curtain_stop_selector, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_CLOSE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_curtain_close_selector, 0, keyInfo.mKeyId, false);
            case CTL_OK:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ok_selector, 0, keyInfo.mKeyId, false);
            case CTL_LEFT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_left_selector, 0, keyInfo.mKeyId, false);
            case CTL_RIGHT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_right_selector, 0, keyInfo.mKeyId, false);
            case CTL_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_up_selector, 0, keyInfo.mKeyId, false);
            case CTL_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_down_selector, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT_ON:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_light_on_selector, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT_OFF:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_light_off_selector, 14, keyInfo.mKeyId, false);
            case CTL_1:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl1_selector, 0, keyInfo.mKeyId, false);
            case CTL_2:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl2_selector, 0, keyInfo.mKeyId, false);
            case CTL_3:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl3_selector, 0, keyInfo.mKeyId, false);
            case CTL_4:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl4_selector, 0, keyInfo.mKeyId, false);
            case CTL_5:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl5_selector, 0, keyInfo.mKeyId, false);
            case CTL_6:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl6_selector, 0, keyInfo.mKeyId, false);
            case CTL_7:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl7_selector, 0, keyInfo.mKeyId, false);
            case CTL_8:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl8_selector, 0, keyInfo.mKeyId, false);
            case CTL_9:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl9_selector, 0, keyInfo.mKeyId, false);
            case CTL_0:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_ctl0_selector, 0, keyInfo.mKeyId, false);
            case CTL_FRESH:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_fresh_selector, 0, keyInfo.mKeyId, false);
            case CTL_POWER_SAVE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_power_save_selector, 0, keyInfo.mKeyId, false);
            case CTL_DEODORATE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_deodorate_selector, 0, keyInfo.mKeyId, false);
            case CTL_LED:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_led_selector, 0, keyInfo.mKeyId, false);
            case CTL_HOT_WIND:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_heat_selector, 0, keyInfo.mKeyId, false);
            case CTL_HOME:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_home_selector, 0, keyInfo.mKeyId, false);
            case CTL_PURITY:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_purity_selector, 0, keyInfo.mKeyId, false);
            default:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.custom_key_roundbin_selector, 14, keyInfo.mKeyId, false);
        }
    }

    //获取home下所有的场景
    public static List<CloundSceneInfo> getCtrlSceneList(Context context, String homeId) {
        // Scenes are stored per home under WIDGET_SCENE_LIST plus the homeId argument, not
        // CHOOSE_HOME_ID, so the caller picks the home. A null homeId is concatenated as the text
        // null, giving the key WIDGET_SCENE_LISTnull. Missing or empty data gives an empty list;
        // invalid JSON is not caught here.
        List<CloundSceneInfo> sceneList = new ArrayList<>();
        String sceneListStr = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
        if (!TextUtils.isEmpty(sceneListStr)) {
            sceneList = new Gson().fromJson(sceneListStr, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
        }
        Log.e("getCtrlSceneList", "list.size() =  " + sceneList.size());
        return sceneList;
    }

    /**
     * Maps a scene's icon number to an image by position in a 29-entry array: 0 gives scene_gohome
     * and 28 gives scene_zidingyi_nor. icon must lie in 0 to 28, since any other value throws
     * ArrayIndexOutOfBoundsException. The array order is the contract with stored icon numbers, so
     * a new image can go only at the end without changing what existing scenes show.
     */
    public static int getSceneDrawable(CloundSceneInfo sceneInfo) {
        int[] task = {
                R.drawable.scene_gohome,
                R.drawable.scene_leavehome,
                R.drawable.scene_getup,
                R.drawable.scene_sleep,
                R.drawable.scene_eat,
                R.drawable.scene_work,
                R.drawable.scene_sports,
                R.drawable.scene_film,
                R.drawable.scene_music,
                R.drawable.scene_visitor,
                R.drawable.scene_reading,
                R.drawable.scene_shading,
                R.drawable.scene_relax,
                R.drawable.scene_recreation,
                R.drawable.scene_meeting,
                R.drawable.scene_purift,
                R.drawable.scene_arefaction,
                R.drawable.scene_humidification,
                R.drawable.scene_cool,
                R.drawable.scene_heat,
                R.drawable.scene_wind,
                R.drawable.scene_clean,
                R.drawable.scene_lightoff,
                R.drawable.scene_lighton,
                R.drawable.scene_kaimenkaideng_nor,
                R.drawable.scene_renlaikaideng_nor,
                R.drawable.scene_renzouguandeng_nor,
                R.drawable.scene_kaimenkaikongtiao_nor,
                R.drawable.scene_zidingyi_nor};
        return task[sceneInfo.icon];
    }

    //获取所有的家庭信息，便于Widget 显示家庭名称
    public static List<HomeInfo> getHomeList(Context context) {
        // Reads all homes saved under HOME_LIST so the widget can show home names. The raw JSON is
        // logged before parsing, and an empty or missing value yields an empty list.
        List<HomeInfo> homeList = new ArrayList<>();
        String homesJsonStr = SharePrefUtil.getString(context, "HOME_LIST", "");
        Log.e(TAG, "getHomeList: homesJsonStr = " + homesJsonStr);
        if (!TextUtils.isEmpty(homesJsonStr)) {
            homeList = new Gson().fromJson(homesJsonStr, new TypeToken<List<HomeInfo>>() {
            }.getType());
        }
        return homeList;
    }

    /**
     * Generic form of the list readers above: TypeToken.getParameterized builds the type List of
     * cls at runtime, so one method serves any element class. Example: parserString2List(json,
     * HomeInfo.class) parses the same way getHomeList does. An empty or null string yields an
     * empty list, and invalid JSON throws from Gson. The bound T extends Object means the same as
     * a plain T.
     */
    public static <T extends Object> List<T> parserString2List(String jsonStr, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            list = new Gson().fromJson(jsonStr, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    /**
     * 跳转到app
     */
    public static void launchAPP(Context context) {
        // Opens this app's own launcher activity. The intent from getAppOpenIntentByPackageName
        // carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
        // a context that is not an Activity, such as the one a widget provider receives. That
        // helper returns null when it finds no launcher activity of the package.
        Intent mainIntent = getAppOpenIntentByPackageName(context,context.getPackageName());
        context.startActivity(mainIntent);
    }

    /**
     * 获取应用程序打开的Intent
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        //获取包管理器
        PackageManager mPackageManager = context.getPackageManager();
        //MAIN的Activity的category为LAUNCHER
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // Only launcher entries are queried, so the class found below is the activity the home
        // screen would start. NEW_TASK lets a non-Activity context start it, and together with
        // RESET_TASK_IF_NEEDED an existing task of the app is brought forward the way a launcher
        // start would bring it.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        //获得所有启动入口Activity
        List<ResolveInfo> infoList = mPackageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
        String className = null;
        // Takes the first launcher activity whose package equals packageName; with several
        // launcher entries in one package, the order PackageManager returns decides which one
        // opens. An empty result list leaves className null.
        for (int i = 0; i < infoList.size(); i++) {
            ResolveInfo info = infoList.get(i);
            ActivityInfo activity = info.activityInfo;
            //判断packageName是否相同
            if (activity.packageName.equals(packageName)) {
                className = activity.name;
                break;
            }
        }
        // No match returns null before any component is set, so a caller must be ready for a null
        // intent.
        if (TextUtils.isEmpty(className))
            return null;

        // Setting the component makes the intent explicit, so only the matched activity receives
        // it even though the action and category stay set.
        ComponentName componentName = new ComponentName(packageName, className);
        mainIntent.setComponent(componentName);
        return mainIntent;
    }

    /**
     * 根据服务器返回获取小部件数据
     */
    public static List<WidgetDevInfo> getWidgetDevsData(Context context, String result) {
        // Merges a server device response with the devices already on the widget for the chosen
        // home. Hosts found in the response replace the stored host list; each old widget device
        // still present in the response is kept with fresh device data but its old key list;
        // devices new to the response are not added. The merged list is stored back under the same
        // per-home key and returned.
        Log.e(TAG, "getWidgetDevsData: result = " + result);
        List<CloundDevInfo> hostList = new ArrayList<>();
        List<WidgetDevInfo> oldWidgetDevs = new ArrayList<>();
        List<WidgetDevInfo> newWidgetDevs = new ArrayList<>();
        // homeId is read once and used for both the read and the write below, so the merged list
        // is written back under the key it was read from.
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        String oldWidgetDevsStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        if (!TextUtils.isEmpty(oldWidgetDevsStr)) {
            oldWidgetDevs = new Gson().fromJson(oldWidgetDevsStr, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        // Gson returns null for a null or empty result, and the check below treats that like an
        // empty device list. In that case the stored widget list is cleared and the host list is
        // left as it was. A malformed result leaves the stored list as it is.
        GetDeviceResult getDeviceResult;
        try {
            getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // On a malformed response the old list is returned and neither preference is touched,
            // so the widget keeps showing what it had.
            return oldWidgetDevs;
        }
        if (getDeviceResult != null && getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
            // Each device's main_type must be non-null, because equals is called on it. The host
            // test uses the same four sub types as getWidgetDevs.
            for (CloundDevInfo devInfo : getDeviceResult.devices) {
                // 只保存主机类设备
                if (devInfo.main_type.equals("sylarex") &&
                        (devInfo.sub_type == 1 || devInfo.sub_type == 2 ||
                        devInfo.sub_type == 10 ||
                        devInfo.sub_type == 11)) {
                    hostList.add(devInfo);
                }
            }

            // Runs before the matching loop and only when the response has devices; a response
            // whose devices include no host still reaches this and clears the stored host list to
            // an empty string.
            saveHostList(context, hostList);

            // Old entries drive the loop, so the result keeps the stored order, and each old entry
            // takes the first response device with the same device_id. Example: old list [A with
            // id 5, B with id 9] and a response with ids 9 and 12 give [B], carrying the
            // response's data for id 9 and B's old keys; A is dropped and 12 is not added.
            for (WidgetDevInfo wd : oldWidgetDevs) {
                for (CloundDevInfo devInfo : getDeviceResult.devices) {
                    // Each stored entry must have a non-null devInfo, since its device_id is read
                    // here for every response device until a match is found.
                    if (devInfo.device_id == wd.devInfo.device_id) {//新下发的数据中依然还包含原来的已选中的数据
                        WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                        widgetDevInfo.devInfo = devInfo;
                        // Keys are carried over rather than rebuilt with getDevKey, so a key list
                        // chosen earlier survives a refresh while the device data beside it is
                        // replaced.
                        widgetDevInfo.keyInfos = wd.keyInfos;
                        newWidgetDevs.add(widgetDevInfo);
                        break;
                    }
                }
            }
        }
        // An empty merge stores an empty string rather than an empty JSON array, so
        // getQuickCtrlDevList finds no data and returns a new empty list for this home.
        if (newWidgetDevs.size() > 0) {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + homeId, new Gson().toJson(newWidgetDevs));
        } else {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + homeId, "");
        }
        return newWidgetDevs;
    }

    /**
     * 开关设备显示
     */
    public static void setUpSwitchView(Context context, WidgetDevInfo devInfo, RemoteViews switchView) {
        // Fills a device row of up to four switch slots. Slot visibility comes from the key count,
        // and content comes either from the device's own sw value for sub types 3 and 7 of the
        // first main type, or from setSwitchStatus with flags choosing the fb, IO or generic path.
        // keyInfos must be non-null, as its size is read right after this guard.
        if (devInfo == null || devInfo.devInfo == null) {
            return;
        }
        CloundDevInfo device = devInfo.devInfo;
        // Counts 1 to 4 show that many slots and hide the rest; any other count, such as 0 or the
        // eleven bulb keys, leaves the visibility the RemoteViews already had.
        switch (devInfo.keyInfos.size()) {
            case 1:
                switchView.setViewVisibility(R.id.switch1, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch2, View.GONE);
                switchView.setViewVisibility(R.id.switch3, View.GONE);
                switchView.setViewVisibility(R.id.switch4, View.GONE);
                break;
            case 2:
                switchView.setViewVisibility(R.id.switch1, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch2, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch3, View.GONE);
                switchView.setViewVisibility(R.id.switch4, View.GONE);
                break;
            case 3:
                switchView.setViewVisibility(R.id.switch1, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch2, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch3, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch4, View.GONE);
                break;
            case 4:
                switchView.setViewVisibility(R.id.switch1, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch2, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch3, View.VISIBLE);
                switchView.setViewVisibility(R.id.switch4, View.VISIBLE);
                break;
            default:
                break;
        }
        switch (device.main_type) {
            case "sylarex":
                switch (device.sub_type) {
                    case 3:
                    case 7:
                        // property must be non-null here, as in getDevDrawable's branch for these
                        // sub types. sw == 1 gives the socket on image and any other value gives
                        // off, and the label is the default switch text rather than a key name.
                        Log.e(TAG, "setUpSwitchView: devInfo.property.sw = " + device.property.sw);
                        switchView.setImageViewResource(R.id.switch1_img, device.property.sw == 1 ? R.drawable.homequick_socket_on_selector : R.drawable.homequick_socket_off_selector);
                        switchView.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                        break;
                    case 12:
                    case 14:
                    case 16:
                        setSwitchStatus(context, switchView, devInfo, false, false);
                        break;
                    default:
                        break;
                }
                break;
            case "slave":
                // Sub types 49 to 51 and 65 to 68 take the fb path and 48 and 52 the IO path; both
                // read sw1 to sw4 from property, so it must be non-null for them. Sub types 97 and
                // 145 use the generic key images.
                switch (device.sub_type) {
                    case 49:
                    case 50:
                    case 51:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        setSwitchStatus(context, switchView, devInfo, true, false);
                        break;
                    case 48:
                    case 52:
                        setSwitchStatus(context, switchView, devInfo, false, true);
                        break;
                    case 97:
                    case 145:
                        setSwitchStatus(context, switchView, devInfo, false, false);
                        break;
                    default:
                        break;
                }
                break;
            // Every database and custom device goes through the generic path whatever its sub
            // type, so its slots show key images from getKeyDrawable and the key names.
            case "database":
            case "custom":
                setSwitchStatus(context, switchView, devInfo, false, false);
                break;
            default:
                break;

        }
    }

    /**
     * 设置设备内快捷按键的显示
     *
     * @param isfb 是否是fb设备
     * @param isIO 是否是IO设备
     */
    public static void setSwitchStatus(Context context, RemoteViews switchView, WidgetDevInfo devInfo,
                                       boolean isfb, boolean isIO) {
        // isfb is tested first, so passing both flags as true takes the fb path. The fb and IO
        // paths loop from index 0 and hand each key's index and road to a helper; the generic path
        // loops from 1 to the key count and writes image and name straight from the keys.
        CloundDevInfo device = devInfo.devInfo;
        if (isfb) {
            for (int i = 0; i < devInfo.keyInfos.size(); i++) {
                // The index picks the slot and road picks the channel, so a key list need not be
                // in channel order. Example: keys with roads 3 and 1 put channel c in switch1 and
                // channel a in switch2.
                int road = devInfo.keyInfos.get(i).road;
                setFbSingleRoadStatus(context, switchView, device, i, road);
            }
        } else if (isIO) {
            for (int i = 0; i < devInfo.keyInfos.size(); i++) {
                int road = devInfo.keyInfos.get(i).road;
                setIOModuleSingleRoadStatus(context, switchView, device, i, road);
            }
        } else {
            // For i of 4 or more the last branch runs, writing slot switch4 from the fourth key
            // each time, so with eleven keys slot 4 is written eight times and still shows the
            // fourth key. An empty key list writes nothing.
            for (int i = 1; i <= devInfo.keyInfos.size(); i++) {
                if (i == 1) {
                    switchView.setImageViewResource(R.id.switch1_img, WidgetUtil.getKeyDrawable(devInfo.devInfo, devInfo.keyInfos.get(0)));
                    switchView.setTextViewText(R.id.switch1_tv, devInfo.keyInfos.get(0).key_name);
                } else if (i == 2) {
                    switchView.setImageViewResource(R.id.switch2_img, WidgetUtil.getKeyDrawable(devInfo.devInfo, devInfo.keyInfos.get(1)));
                    switchView.setTextViewText(R.id.switch2_tv, devInfo.keyInfos.get(1).key_name);
                } else if (i == 3) {
                    switchView.setImageViewResource(R.id.switch3_img, WidgetUtil.getKeyDrawable(devInfo.devInfo, devInfo.keyInfos.get(2)));
                    switchView.setTextViewText(R.id.switch3_tv, devInfo.keyInfos.get(2).key_name);
                } else {
                    switchView.setImageViewResource(R.id.switch4_img, WidgetUtil.getKeyDrawable(devInfo.devInfo, devInfo.keyInfos.get(3)));
                    switchView.setTextViewText(R.id.switch4_tv, devInfo.keyInfos.get(3).key_name);
                }
            }
        }


    }

    /**
     * Draws one fb channel into one slot. currenFbPosition 0, 1 and 2 select switch1 to switch3
     * and any other value selects switch4; road 1, 2 and 3 select sw1 to sw3 with the a, b and c
     * images, and any other road selects sw4 with d. A channel counts as on only when its sw value
     * is 1.
     */
    private static void setFbSingleRoadStatus(Context context, RemoteViews switchView, CloundDevInfo device, int currenFbPosition, int road) {
        // Labels come from fbs when it is non-null and non-empty, at index road minus 1, so a
        // non-empty fbs must hold at least road entries; with fbs null or empty the slot shows the
        // default switch text. Example: position 0, road 2 and sw2 = 1 put
        // homequick_fb2_b_on_selector and fbs.get(1).name into switch1.
        if (currenFbPosition == 0) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else if (currenFbPosition == 1) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);

            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);

            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else if (currenFbPosition == 2) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        }
    }

    /**
     * Same slot and road scheme as setFbSingleRoadStatus, with the io1 to io4 on and off images;
     * setSwitchStatus uses it for slave sub types 48 and 52. Labels also come from fbs at index
     * road minus 1, with the default switch text when fbs is null or empty.
     */
    private static void setIOModuleSingleRoadStatus(Context context, RemoteViews switchView, CloundDevInfo device, int currentIoPosition, int road) {
        // Example: position 2, road 4 and sw4 = 0 put homequick_io4_off_selector into switch3,
        // labelled with fbs.get(3).name when fbs is non-empty.
        if (currentIoPosition == 0) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch1_img, device.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
                switchView.setTextViewText(R.id.switch1_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else if (currentIoPosition == 1) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch2_img, device.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
                switchView.setTextViewText(R.id.switch2_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else if (currentIoPosition == 2) {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch3_img, device.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
                switchView.setTextViewText(R.id.switch3_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        } else {
            if (road == 1) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(0).name);
            } else if (road == 2) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(1).name);
            } else if (road == 3) {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(2).name);
            } else {
                switchView.setImageViewResource(R.id.switch4_img, device.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
                switchView.setTextViewText(R.id.switch4_tv, device.fbs == null || device.fbs.isEmpty() ? context.getString(R.string.text_default_switch) : device.fbs.get(3).name);
            }
        }
    }

    /**
     * Decodes the number a key stored in getDevKey back into an image, choosing the table by
     * main_type and sub_type. Each chain tests values in order and sends everything untested to
     * its last image, so an unexpected keyType still gets a real image; the custom group is the
     * one place where keyType must stay in range. Unknown types and sub types get the switch
     * image.
     */
    public static int getKeyDrawable(CloundDevInfo devInfo, WidgetKeyInfo keyInfo) {
        int keyType = keyInfo.keyType;
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        return R.drawable.ui_icon_switch_normal;
                    case 12:
                        // Any keyType other than 1 or 2, including 0, gives the close image.
                        if (keyType == 1) {
                            return R.drawable.custom_key_curtain_open_selector;
                        } else if (keyType == 2) {
                            return R.drawable.custom_key_curtain_stop_selector;
                        } else {
                            return R.drawable.custom_key_curtain_close_selector;
                        }
                    case 14:
                    case 16:
                        // Only the key whose keyType equals BulbModeType.SWITCH.getMode() gets the
                        // switch image; every mode key shares the collect image.
                        if (keyType == BulbModeType.SWITCH.getMode()) {
                            return R.drawable.custom_key_switch_selector;
                        } else {
                            return R.drawable.custom_key_collect_selector;
                        }
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            case "slave":
                switch (devInfo.sub_type) {
                    // Sub type 48 has one image whatever the keyType, and 49 and 65 likewise have
                    // only the a image.
                    case 48:
                        return R.drawable.homequick_io1_normal;
                    case 49:
                    case 65:
                        return R.drawable.homequick_fb2_a_off;
                    case 50:
                    case 66:
                        // keyType 1 gives channel a and any other value channel b; the three- and
                        // four-channel cases below extend the same chain by one test each.
                        if (keyType == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else {
                            return R.drawable.homequick_fb2_b_off;
                        }

                    case 51:
                    case 67:
                        if (keyType == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (keyType == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        } else {
                            return R.drawable.homequick_fb2_c_off;
                        }
                    case 68:
                        if (keyType == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (keyType == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        } else if (keyType == 3) {
                            return R.drawable.homequick_fb2_c_off;
                        } else {
                            return R.drawable.homequick_fb2_d_off;
                        }
                    case 52:
                        if (keyType == 1) {
                            return R.drawable.homequick_io1_normal;
                        } else if (keyType == 2) {
                            return R.drawable.homequick_io2_normal;
                        } else if (keyType == 3) {
                            return R.drawable.homequick_io3_normal;
                        } else {
                            return R.drawable.homequick_io4_normal;
                        }
                    // Follows the numbering 1 to 5 of the sub type 145 keys in getDevKey; 5 and
                    // any other value give the down image.
                    case 145:
                        if (keyType == 1) {
                            return R.drawable.custom_key_switch_selector;
                        } else if (keyType == 2) {
                            return R.drawable.custom_key_mode_selector;
                        } else if (keyType == 3) {
                            return R.drawable.custom_key_winddir_selector;
                        } else if (keyType == 4) {
                            return R.drawable.custom_key_up_selector;
                        } else {
                            return R.drawable.custom_key_down_selector;
                        }
                    case 97:
                        if (keyType == 1) {
                            return R.drawable.custom_key_curtain_open_selector;
                        } else if (keyType == 2) {
                            return R.drawable.custom_key_curtain_stop_selector;
                        } else {
                            return R.drawable.custom_key_curtain_close_selector;
                        }
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            case "custom":
                // 自定义遥控用按键图标，其他遥控的keyType为KeyType序号加1
                return devInfo.sub_type != 0 ? getCustomKeyDrawable(keyType - 1) : getCustomKeyDrawable(keyInfo.icon);
            // Database sub type 1 has its chain inline, keyed 1 to 6 as in getDevKey; sub types 2,
            // 3 and 7 go to separate tables keyed by the numbers getDevKey stored for them.
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        if (keyType == 1) {
                            return R.drawable.custom_key_switch_selector;
                        } else if (keyType == 2) {
                            return R.drawable.custom_key_mode_selector;
                        } else if (keyType == 3) {
                            return R.drawable.custom_key_winddir_selector;
                        } else if (keyType == 4) {
                            return R.drawable.custom_key_windspeed2_selector;
                        } else if (keyType == 5) {
                            return R.drawable.custom_key_up_selector;
                        } else {
                            return R.drawable.custom_key_down_selector;
                        }
                    case 2:
                        return getDbTVKeyDrawable(keyType);
                    case 3:
                        return getDbSTBKeyDrawable(keyType);
                    case 7:
                        return getDbIPTVKeyDrawable(keyType);
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            default:
                return R.drawable.custom_key_switch_selector;
        }
    }

    /**
     * Resolves a KeyType ordinal to an image, using kty as an index into KeyType.values(). Indexes
     * at or above the number of constants give the switch image, while a negative index, which a
     * stored keyType of 0 would produce through getKeyDrawable's minus one, throws
     * ArrayIndexOutOfBoundsException, so custom keys other than sub type 0 must store values of 1
     * or more.
     */
    private static int getCustomKeyDrawable(int kty) {
        if (kty >= KeyType.values().length) return R.drawable.custom_key_switch_selector;
        // CTL_WIND and CTL_WIND_CLASS share the windclass image, and CTL_HEAT and CTL_HOT_WIND
        // share the heat image; constants not listed fall to the switch image.
        // getCustomDeviceKeyInfo keeps a parallel table whose fallback is roundbin instead.
        switch (KeyType.values()[kty]) {
            case CTL_SWITCH:
                return R.drawable.custom_key_switch_selector;
            case CTL_AVTV:
                return R.drawable.custom_key_avtv_selector;
            case CTL_EXIT:
                return R.drawable.custom_key_exit_selector;
            case CTL_RETURN:
                return R.drawable.custom_key_return_selector;
            case CTL_VOL_UP:
                return R.drawable.custom_key_volup_selector;
            case CTL_VOL_DOWN:
                return R.drawable.custom_key_voldown_selector;
            case CTL_CH_UP:
                return R.drawable.custom_key_chup_selector;
            case CTL_CH_DOWN:
                return R.drawable.custom_key_chdown_selector;
            case CTL_MUTE:
                return R.drawable.custom_key_mute_selector;
            case CTL_FORWARD:
                return R.drawable.custom_key_forward_selector;
            case CTL_BACKWARD:
                return R.drawable.custom_key_backward_selector;
            case CTL_PRE:
                return R.drawable.custom_key_pre_selector;
            case CTL_NEXT:
                return R.drawable.custom_key_next_selector;
            case CTL_PLAY_STOP:
                return R.drawable.custom_key_play_selector;
            case CTL_REPEAT:
                return R.drawable.custom_key_repeat_selector;
            case CTL_RANDOM:
                return R.drawable.custom_key_random_selector;
            case CTL_MOVE_OUT:
                return R.drawable.custom_key_moveout_selector;
            case CTL_MENU:
                return R.drawable.custom_key_menu_selector;
            case CTL_COLLECT:
                return R.drawable.custom_key_collect_selector;
            case CTL_SET:
                return R.drawable.custom_key_set_selector;
            case CTL_DEL:
                return R.drawable.custom_key_del_selector;
            case CTL_ROUND_BTN:
                return R.drawable.custom_key_roundbin_selector;
            case CTL_AUTO:
                return R.drawable.custom_key_auto_selector;
            case CTL_O2:
                return R.drawable.custom_key_o2_selector;
            case CTL_WIND_SPEED:
                return R.drawable.custom_key_windspeed2_selector;
            case CTL_WIND_DIR:
                return R.drawable.custom_key_winddir_selector;
            case CTL_WIND_CLASS:
                return R.drawable.custom_key_windclass_selector;
            case CTL_TIME:
                return R.drawable.custom_key_time_selector;
            case CTL_COOL_WIND:
                return R.drawable.custom_key_coolwind_selector;
            case CTL_DRY:
                return R.drawable.custom_key_dry_selector;
            case CTL_HEAT:
                return R.drawable.custom_key_heat_selector;
            case CTL_COOL:
                return R.drawable.custom_key_cool_selector;
            case CTL_WIND:
                return R.drawable.custom_key_windclass_selector;
            case CTL_MODE:
                return R.drawable.custom_key_mode_selector;
            case CTL_SLEEP:
                return R.drawable.custom_key_sleep_selector;
            case CTL_CHANGE_BG:
                return R.drawable.custom_key_custom_selector;
            case CTL_OUTLET:
                return R.drawable.custom_key_socket_selector;
            case CTL_PLUG:
                return R.drawable.custom_key_plug_selector;
            case CTL_LIGHT:
                return R.drawable.custom_key_light_selector;
            case CTL_CURTAIN_OPEN:
                return R.drawable.custom_key_curtain_open_selector;
            case CTL_CURTAIN_STOP:
                return R.drawable.custom_key_curtain_stop_selector;
            case CTL_CURTAIN_CLOSE:
                return R.drawable.custom_key_curtain_close_selector;
            case CTL_OK:
                return R.drawable.custom_key_ok_selector;
            case CTL_LEFT:
                return R.drawable.custom_key_left_selector;
            case CTL_RIGHT:
                return R.drawable.custom_key_right_selector;
            case CTL_UP:
                return R.drawable.custom_key_up_selector;
            case CTL_DOWN:
                return R.drawable.custom_key_down_selector;
            case CTL_LIGHT_ON:
                return R.drawable.custom_key_light_on_selector;
            case CTL_LIGHT_OFF:
                return R.drawable.custom_key_light_off_selector;
            case CTL_1:
                return R.drawable.custom_key_ctl1_selector;
            case CTL_2:
                return R.drawable.custom_key_ctl2_selector;
            case CTL_3:
                return R.drawable.custom_key_ctl3_selector;
            case CTL_4:
                return R.drawable.custom_key_ctl4_selector;
            case CTL_5:
                return R.drawable.custom_key_ctl5_selector;
            case CTL_6:
                return R.drawable.custom_key_ctl6_selector;
            case CTL_7:
                return R.drawable.custom_key_ctl7_selector;
            case CTL_8:
                return R.drawable.custom_key_ctl8_selector;
            case CTL_9:
                return R.drawable.custom_key_ctl9_selector;
            case CTL_0:
                return R.drawable.custom_key_ctl0_selector;
            case CTL_FRESH:
                return R.drawable.custom_key_fresh_selector;
            case CTL_POWER_SAVE:
                return R.drawable.custom_key_power_save_selector;
            case CTL_DEODORATE:
                return R.drawable.custom_key_deodorate_selector;
            case CTL_LED:
                return R.drawable.custom_key_led_selector;
            case CTL_HOT_WIND:
                return R.drawable.custom_key_heat_selector;
            case CTL_HOME:
                return R.drawable.custom_key_home_selector;
            case CTL_PURITY:
                return R.drawable.custom_key_purity_selector;
            default:
                return R.drawable.custom_key_switch_selector;

        }
    }

    /**
     * Decodes the numbers 1 to 11 that getDevKey stores for database sub type 7 keys. Any other
     * number, including the 0 of that list's switch key, keeps the starting switch image, since
     * the switch has no default branch.
     */
    private static int getDbIPTVKeyDrawable(int keyType) {
        int drawable = R.drawable.custom_key_switch_selector;
        switch (keyType) {
            case 1:
                drawable = R.drawable.custom_key_up_selector;
                break;
            case 2:
                drawable = R.drawable.custom_key_down_selector;
                break;
            case 3:
                drawable = R.drawable.custom_key_left_selector;
                break;
            case 4:
                drawable = R.drawable.custom_key_right_selector;
                break;
            case 5:
                drawable = R.drawable.custom_key_ok_selector;
                break;
            case 6:
                drawable = R.drawable.custom_key_menu_selector;
                break;
            case 7:
                drawable = R.drawable.custom_key_home_selector;
                break;
            case 8:
                drawable = R.drawable.custom_key_return_selector;
                break;
            case 9:
                drawable = R.drawable.custom_key_volup_selector;
                break;
            case 10:
                drawable = R.drawable.custom_key_voldown_selector;
                break;
            case 11:
                drawable = R.drawable.custom_key_set_selector;
                break;
        }
        return drawable;
    }

    /**
     * Decodes the numbers of database sub type 3 keys. The digits run 0 to 8 for ctl1 to ctl9 and
     * 9 for ctl0, so label and number differ: the key labelled 5 stores 4. Numbers with no case,
     * such as 10, 11 or 24 to 27, keep the starting switch image, the same image case 12 returns.
     */
    private static int getDbSTBKeyDrawable(int irCode) {
        int drawable = R.drawable.custom_key_switch_selector;
        switch (irCode) {
            case 0:
                drawable = R.drawable.custom_key_ctl1_selector;
                break;
            case 1:
                drawable = R.drawable.custom_key_ctl2_selector;
                break;
            case 2:
                drawable = R.drawable.custom_key_ctl3_selector;
                break;
            case 3:
                drawable = R.drawable.custom_key_ctl4_selector;
                break;
            case 4:
                drawable = R.drawable.custom_key_ctl5_selector;
                break;
            case 5:
                drawable = R.drawable.custom_key_ctl6_selector;
                break;
            case 6:
                drawable = R.drawable.custom_key_ctl7_selector;
                break;
            case 7:
                drawable = R.drawable.custom_key_ctl8_selector;
                break;
            case 8:
                drawable = R.drawable.custom_key_ctl9_selector;
                break;
            case 9:
                drawable = R.drawable.custom_key_ctl0_selector;
                break;
            case 12:
                drawable = R.drawable.custom_key_switch_selector;
                break;
            case 13:
                drawable = R.drawable.custom_key_chup_selector;
                break;
            case 14:
                drawable = R.drawable.custom_key_chdown_selector;
                break;
            case 15:
                drawable = R.drawable.custom_key_volup_selector;
                break;
            case 16:
                drawable = R.drawable.custom_key_voldown_selector;
                break;
            case 17:
                drawable = R.drawable.custom_key_up_selector;
                break;
            case 18:
                drawable = R.drawable.custom_key_down_selector;
                break;
            case 19:
                drawable = R.drawable.custom_key_left_selector;
                break;
            case 20:
                drawable = R.drawable.custom_key_right_selector;
                break;
            case 21:
                drawable = R.drawable.custom_key_ok_selector;
                break;
            case 22:
                drawable = R.drawable.custom_key_exit_selector;
                break;
            case 23:
                drawable = R.drawable.custom_key_menu_selector;
                break;
            case 28:
                drawable = R.drawable.custom_key_return_selector;
                break;
            case 33:
                drawable = R.drawable.custom_key_mute_selector;
                break;
            case 34:
                drawable = R.drawable.custom_key_collect_selector;
                break;
            case 45:
                drawable = R.drawable.custom_key_set_selector;
                break;
        }
        return drawable;
    }

    /**
     * Decodes the numbers of database sub type 2 keys. Digit keys 1 to 9 are 5 to 13 and 0 is 15,
     * and the cases from 25 to 37 give the direction, menu, mode, TV/AV, ok, volume, channel and
     * mute images. Case 0 returns the starting image explicitly; numbers with no case, such as 1,
     * 2, 14 or 16 to 24, keep that same switch image.
     */
    private static int getDbTVKeyDrawable(int irCode) {
        int drawable = R.drawable.custom_key_switch_selector;
        switch (irCode) {
            case 0:
                drawable = R.drawable.custom_key_switch_selector;
                break;
            case 3:
                drawable = R.drawable.custom_key_set_selector;
                break;
            case 4:
                drawable = R.drawable.custom_key_sleep_selector;
                break;
            case 5:
                drawable = R.drawable.custom_key_ctl1_selector;
                break;
            case 6:
                drawable = R.drawable.custom_key_ctl2_selector;
                break;
            case 7:
                drawable = R.drawable.custom_key_ctl3_selector;
                break;
            case 8:
                drawable = R.drawable.custom_key_ctl4_selector;
                break;
            case 9:
                drawable = R.drawable.custom_key_ctl5_selector;
                break;
            case 10:
                drawable = R.drawable.custom_key_ctl6_selector;
                break;
            case 11:
                drawable = R.drawable.custom_key_ctl7_selector;
                break;
            case 12:
                drawable = R.drawable.custom_key_ctl8_selector;
                break;
            case 13:
                drawable = R.drawable.custom_key_ctl9_selector;
                break;
            case 15:
                drawable = R.drawable.custom_key_ctl0_selector;
                break;
            case 25:
                drawable = R.drawable.custom_key_up_selector;
                break;
            case 26:
                drawable = R.drawable.custom_key_down_selector;
                break;
            case 27:
                drawable = R.drawable.custom_key_left_selector;
                break;
            case 28:
                drawable = R.drawable.custom_key_right_selector;
                break;
            case 29:
                drawable = R.drawable.custom_key_menu_selector;
                break;
            case 30:
                drawable = R.drawable.custom_key_mode_selector;
                break;
            case 31:
                drawable = R.drawable.custom_key_tvav_selector;
                break;
            case 32:
                drawable = R.drawable.custom_key_ok_selector;
                break;
            case 33:
                drawable = R.drawable.custom_key_volup_selector;
                break;
            case 34:
                drawable = R.drawable.custom_key_voldown_selector;
                break;
            case 35:
                drawable = R.drawable.custom_key_chup_selector;
                break;
            case 36:
                drawable = R.drawable.custom_key_chdown_selector;
                break;
            case 37:
                drawable = R.drawable.custom_key_mute_selector;
                break;
        }
        return drawable;
    }
}
