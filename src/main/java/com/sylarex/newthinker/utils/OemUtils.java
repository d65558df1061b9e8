/*
 * Static build-specific tables for this app variant. They cover the company type, the
 * device-adding screens, the grouped device types shown in the add menus, the mapping from
 * hardware device types to those menu types, and the room image names. The tables are positional:
 * callers rely on array order and enum ordinals, so reordering an array or the `AddDevType` enum
 * changes which item the same index means. `getAddDevType` picks one of several fixed tables. Each
 * table has four groups: host and Wi-Fi devices, sub-devices, remote-control appliance types, and
 * other security.
 */
package com.sylarex.newthinker.utils;

import android.app.Application;
import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddSceneBoardAty;
import com.sylarex.newthinker.addslave.AddBatteryDevAty;
import com.sylarex.newthinker.addslave.AddCallBackDoorAty;
import com.sylarex.newthinker.addslave.AddDoorLockAty;
import com.sylarex.newthinker.addslave.AddFB1ScanfAty;
import com.sylarex.newthinker.addslave.AddIRSoundAlarmAty;
import com.sylarex.newthinker.addslave.AddPhysicalSecurity;
import com.sylarex.newthinker.addslave.AddSecurityRemoteAty;
import com.sylarex.newthinker.addslave.AddSmokeSensorAty;
import com.sylarex.newthinker.addslave.AddWaterLeakSensorAty;
import com.sylarex.newthinker.config.AddCameraGuideAty;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.jdplay.JdPlayAddDeviceActivity;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.gl.CompanyType;
import com.gl.GlDevType;
import com.ixretro.ui.AddDoorBellActivity;

/**
 * Holds no state. Every method returns a freshly built array or a constant.
 */
public class OemUtils {

    /**
     * Parses the number after "=" in the fixed string and returns the CompanyType constant at that
     * ordinal. A number outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    public static CompanyType initCompanyType() {
        // Splitting on "=" gives two parts, and index 1 is the numeric text "52".
        String[] strs = "&corp=52".split("=");
        return CompanyType.values()[Integer.valueOf(strs[1])];
    }

    /**
     * Always returns false.
     */
    public static boolean needYingshiCamera() {
        return false;
    }

    public static void initYingshiCamera(Application context) {
    }

    /**
     * Returns a new array of 41 activity classes. The same class appears at several indices, so
     * entries are read by position, and inserting or removing one shifts every later index.
     */
    public static Class[] getAddClass() {
        return new Class[]{
                SocketConfig.class,
                ThinkerConfig.class,
                ThinkerConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                BleConfigAty.class,
                AddCameraGuideAty.class,
                JdPlayAddDeviceActivity.class,
                AddDoorBellActivity.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                BleConfigAty.class,
                SocketConfig.class,
                AddBatteryDevAty.class,
                AddFB1ScanfAty.class,
                AddFB1ScanfAty.class,
                AddSceneBoardAty.class,
                AddSecurityRemoteAty.class,
                AddFB1ScanfAty.class,
                AddFB1ScanfAty.class,
                AddIRSoundAlarmAty.class,
                AddCallBackDoorAty.class,
                AddIRSoundAlarmAty.class,
                AddDoorLockAty.class,
                AddFB1ScanfAty.class,
                AddSmokeSensorAty.class,
                AddWaterLeakSensorAty.class,
                AddPhysicalSecurity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class
        };
    }

    /**
     * Reads the menu titles from the `text_dev_type` string array resource.
     */
    public static String[] getControlBtnTitle(Context context) {
        return context.getResources().getStringArray(R.array.text_dev_type);
    }

    /**
     * Reads the titles for the remote-control menu from the `text_ykb_dev_type` array.
     */
    public static String[] getYKBControlBtnTitle(Context context) {
        return context.getResources().getStringArray(R.array.text_ykb_dev_type);
    }

    /**
     * A single group of 13 appliance types. It matches the third group of every table returned by
     * `getAddDevType`.
     */
    public static AddDevType[][] getYKBAddDevType() {
        return new AddDevType[][]{
                {
                        AddDevType.AirCondition,
                        AddDevType.TV,
                        AddDevType.STB,
                        AddDevType.IPTV,
                        AddDevType.Curtain,
                        AddDevType.Fan,
                        AddDevType.SoundBox,
                        AddDevType.Light,
                        AddDevType.AC_FAN,
                        AddDevType.PROJECTOR,
                        AddDevType.AIR_PURIFIER,
                        AddDevType.ONE_KEY,
                        AddDevType.Custom
                }
        };
    }

    /**
     * Returns a new four-group table on each call. The four groups always have the same order, and
     * the tables differ only in which items they contain.
     */
    public static AddDevType[][] getAddDevType(Context context) {
        AddDevType[][] addTypes;
        // Selected by the company type index this build was made for
        switch (31) {
            // Cases 29 and 30 share one table. Its first group has 14 entries, adding the US, EU
            // and relay Wi-Fi sockets to the set in case 31.
            case 29:
            case 30:
                addTypes = new AddDevType[][]{
                        {
                                AddDevType.Thinker,
                                AddDevType.ThinkerMini,
                                AddDevType.YkbMini,
                                AddDevType.LocationBase,
                                AddDevType.WiFiSocket,
                                AddDevType.USWiFiSocket,
                                AddDevType.EUWiFiSocket,
                                AddDevType.RelayWiFiSocket,
                                AddDevType.WallWiFiSocket,
                                AddDevType.Camera,
                                AddDevType.BgmMusic,
                                AddDevType.DoorBell,
                                AddDevType.ColorBulb,
                                AddDevType.LinghtStrip,
                        },
                        {
                                AddDevType.Extension,
                                AddDevType.Switch,
                                AddDevType.FbSocket,
                                AddDevType.MacroPanel,
                                AddDevType.SmartControl,
                                AddDevType.FbCurtain,
                                AddDevType.ACPanel,
                                AddDevType.SoundAlarm,
                                AddDevType.DoorSensor,
                                AddDevType.MotionSensor,
                                AddDevType.DoorLock
                        },
                        {
                                AddDevType.AirCondition,
                                AddDevType.TV,
                                AddDevType.STB,
                                AddDevType.IPTV,
                                AddDevType.Curtain,
                                AddDevType.Fan,
                                AddDevType.SoundBox,
                                AddDevType.Light,
                                AddDevType.AC_FAN,
                                AddDevType.PROJECTOR,
                                AddDevType.AIR_PURIFIER,
                                AddDevType.ONE_KEY,
                                AddDevType.Custom
                        },
                        {
                                AddDevType.OtherSecurity
                        }
                };
                break;
            // With the selector 31, this table is the one returned. It has 11 host devices, 11
            // sub-devices, 13 appliance types and one security entry.
            case 31:
                addTypes = new AddDevType[][]{
                        {
                                AddDevType.Thinker,
                                AddDevType.ThinkerMini,
                                AddDevType.YkbMini,
                                AddDevType.LocationBase,
                                AddDevType.WiFiSocket,
                                AddDevType.WallWiFiSocket,
                                AddDevType.Camera,
                                AddDevType.BgmMusic,
                                AddDevType.DoorBell,
                                AddDevType.ColorBulb,
                                AddDevType.LinghtStrip,
                        },
                        {
                                AddDevType.Extension,
                                AddDevType.Switch,
                                AddDevType.FbSocket,
                                AddDevType.MacroPanel,
                                AddDevType.SmartControl,
                                AddDevType.FbCurtain,
                                AddDevType.ACPanel,
                                AddDevType.SoundAlarm,
                                AddDevType.DoorSensor,
                                AddDevType.MotionSensor,
                                AddDevType.DoorLock
                        },
                        {
                                AddDevType.AirCondition,
                                AddDevType.TV,
                                AddDevType.STB,
                                AddDevType.IPTV,
                                AddDevType.Curtain,
                                AddDevType.Fan,
                                AddDevType.SoundBox,
                                AddDevType.Light,
                                AddDevType.AC_FAN,
                                AddDevType.PROJECTOR,
                                AddDevType.AIR_PURIFIER,
                                AddDevType.ONE_KEY,
                                AddDevType.Custom
                        },
                        {
                                AddDevType.OtherSecurity
                        }
                };
                break;
            default:
                // The default branch picks a larger table for debuggable builds and a smaller one
                // otherwise.
                if (APKUtils.isApkInDebug(context)) {
                    // The debug table is the largest. Its first group has 18 entries, adding gas
                    // guard, AC manage, Wi-Fi curtain and Wi-Fi switch, and its second group has
                    // 14, adding regulating switch, smoke and water-leak sensors.
                    addTypes = new AddDevType[][]{
                            {
                                    AddDevType.Thinker,
                                    AddDevType.ThinkerMini,
                                    AddDevType.YkbMini,
                                    AddDevType.LocationBase,
                                    AddDevType.WiFiSocket,
                                    AddDevType.USWiFiSocket,
                                    AddDevType.EUWiFiSocket,
                                    AddDevType.RelayWiFiSocket,
                                    AddDevType.WallWiFiSocket,
                                    AddDevType.Camera,
                                    AddDevType.BgmMusic,
                                    AddDevType.DoorBell,
                                    AddDevType.GasGuard,
                                    AddDevType.AcManage,
                                    AddDevType.ColorBulb,
                                    AddDevType.WiFiCurtain,
                                    AddDevType.WiFiSwitch,
                                    AddDevType.LinghtStrip,
                            },
                            {
                                    AddDevType.Extension,
                                    AddDevType.Switch,
                                    AddDevType.FbSocket,
                                    AddDevType.MacroPanel,
                                    AddDevType.SmartControl,
                                    AddDevType.FbCurtain,
                                    AddDevType.ACPanel,
                                    AddDevType.SoundAlarm,
                                    AddDevType.DoorSensor,
                                    AddDevType.MotionSensor,
                                    AddDevType.DoorLock,
                                    AddDevType.RegulateSwitch,
                                    AddDevType.SmokeSensor,
                                    AddDevType.WaterLeakSensor
                            },
                            {
                                    AddDevType.AirCondition,
                                    AddDevType.TV,
                                    AddDevType.STB,
                                    AddDevType.IPTV,
                                    AddDevType.Curtain,
                                    AddDevType.Fan,
                                    AddDevType.SoundBox,
                                    AddDevType.Light,
                                    AddDevType.AC_FAN,
                                    AddDevType.PROJECTOR,
                                    AddDevType.AIR_PURIFIER,
                                    AddDevType.ONE_KEY,
                                    AddDevType.Custom
                            },
                            {
                                    AddDevType.OtherSecurity
                            }
                    };
                } else {
                    // The release table has the same contents as the case-31 table.
                    addTypes = new AddDevType[][]{
                            {
                                    AddDevType.Thinker,
                                    AddDevType.ThinkerMini,
                                    AddDevType.YkbMini,
                                    AddDevType.LocationBase,
                                    AddDevType.WiFiSocket,
                                    AddDevType.WallWiFiSocket,
                                    AddDevType.Camera,
                                    AddDevType.BgmMusic,
                                    AddDevType.DoorBell,
                                    AddDevType.ColorBulb,
                                    AddDevType.LinghtStrip,
                            },
                            {
                                    AddDevType.Extension,
                                    AddDevType.Switch,
                                    AddDevType.FbSocket,
                                    AddDevType.MacroPanel,
                                    AddDevType.SmartControl,
                                    AddDevType.FbCurtain,
                                    AddDevType.ACPanel,
                                    AddDevType.SoundAlarm,
                                    AddDevType.DoorSensor,
                                    AddDevType.MotionSensor,
                                    AddDevType.DoorLock
                            },
                            {
                                    AddDevType.AirCondition,
                                    AddDevType.TV,
                                    AddDevType.STB,
                                    AddDevType.IPTV,
                                    AddDevType.Curtain,
                                    AddDevType.Fan,
                                    AddDevType.SoundBox,
                                    AddDevType.Light,
                                    AddDevType.AC_FAN,
                                    AddDevType.PROJECTOR,
                                    AddDevType.AIR_PURIFIER,
                                    AddDevType.ONE_KEY,
                                    AddDevType.Custom
                            },
                            {
                                    AddDevType.OtherSecurity
                            }
                    };
                }
                break;
        }

        // Every branch assigns `addTypes` before reaching this point, so the result is never null.
        return addTypes;
    }


    /**
     * Returns an `AddDevType` ordinal rather than the constant itself. Reordering that enum
     * changes every value returned here.
     */
    public static int getAddDevTypeByDevRealType(GlDevType devRealType) {
        int devType;
        switch (devRealType) {
            case THINKER:
                devType = AddDevType.Thinker.ordinal();
                break;
            case THINKER_PRO:
                devType = AddDevType.ThinkerPro.ordinal();
                break;
            case THINKER_MINI:
                devType = AddDevType.ThinkerMini.ordinal();
                break;
            case GAS_GUARD:
                devType = AddDevType.GasGuard.ordinal();
                break;
            // All three plug variants map to the same Wi-Fi socket entry.
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                devType = AddDevType.WiFiSocket.ordinal();
                break;
            case LOCATION_HOST:
                devType = AddDevType.LocationBase.ordinal();
                break;
            case SMART_PI:
                devType = AddDevType.YkbMini.ordinal();
                break;
            case AC_MANAGE:
                devType = AddDevType.AcManage.ordinal();
                break;
            case RGBW_BULB:
                devType = AddDevType.ColorBulb.ordinal();
                break;
            case WIFI_CURTAIN:
                devType = AddDevType.WiFiCurtain.ordinal();
                break;
            case RGBW_LIGHT_STRIP:
                devType = AddDevType.LinghtStrip.ordinal();
                break;
            // Unlisted device types get 0, the ordinal of the first `AddDevType` constant.
            default:
                devType = 0;
                break;
        }
        return devType;
    }

    /**
     * Returns 25 image name strings in a fixed order, starting with "default_room" at index 0.
     * Callers that index this array depend on that order.
     */
    public static String[] getRoomRoundCornerImgName() {
        return new String[]{
                "default_room",
                "livingroom",
                "bedroom",
                "diningroom",
                "toilet",
                "bathroom",
                "kitchen",
                "childroom",
                "babyroom",
                "medium",
                "relax",
                "activity",
                "office",
                "meeting",
                "study",
                "cloakroom",
                "flower",
                "backyard",
                "corridor",
                "basement",
                "balcony",
                "attic",
                "pet",
                "toy",
                "roof"
        };
    }
}
