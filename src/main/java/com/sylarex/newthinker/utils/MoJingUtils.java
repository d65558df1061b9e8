/*
 * Filters a home's device list and builds the name phrases used to address devices and scenes.
 * getMoJingDevice keeps only supported main and sub types. getMoJingEntities reads rooms, devices
 * and scenes for a home from the GlobalData.soLib handles. For each device it finds the room by
 * mRoomId, then a private builder joins the room name with the device name or, for multi-road
 * switches, with a per-road name from getFbSwitchRoadName. Each builder returns a fresh list that
 * is appended in order, and duplicate phrases are kept.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own: every method is static, and device, room, scene and switch-note data
 * are read through GlobalData.soLib, which must already be set up before any call.
 */
public class MoJingUtils {

    /**
     * Returns a new list with the supported devices in input order. Empty input gives an empty
     * list. For SYLAREX, DATABASE and CUSTOM entries, mSubType is used as an enum ordinal, so a
     * value outside that enum's range throws ArrayIndexOutOfBoundsException and is not skipped.
     */
    public static List<DeviceInfo> getMoJingDevice(List<DeviceInfo> infoList){
        // A fresh list is built on each call; the input list is only read, and kept entries are
        // the same DeviceInfo objects rather than copies, so changes to them are seen by both
        // lists.
        List<DeviceInfo> entityList = new ArrayList<>();
        for (DeviceInfo deviceInfo : infoList) {
            // mMainType chooses the branch; main types not named in this switch fall to default
            // and are dropped.
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // Only the GlobalData-independent Sylarex sub types listed here, THINKER
                    // through PM25, are kept; any other GlDevType value reaches default and is
                    // dropped.
                    switch (GlDevType.values()[deviceInfo.mSubType]) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case SMART_PI:
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                        case WIFI_CURTAIN:
                        case LOCATION_HOST:
                        case RGBW_BULB:
                        case AC_MANAGE:
                        case GAS_GUARD:
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                        case PM25:
                            entityList.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                // RF315M, CAMERA, BGM and DOORBELL devices are kept without looking at mSubType at
                // all.
                case RF315M:
                    entityList.add(deviceInfo);
                    break;
                case SLAVE:
                    // Slave sub types are not read as enum ordinals here: roomHandle.getSlaveType
                    // maps mSubType to the slave kind, and only the kinds listed below are kept.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case DIMMER_SWITCH:
                        case CURTAIN:
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                        case AIR_CON_PANEL:
                        case DOORLOCK:
                        case SECURITY_RC:
                        case SMOKE_SENSOR:
                        case WATER_LEAK_SENSOR:
                        case SIREN:
                        case DOOR_SENSOR:
                        case MOTION_SENSOR:
                        case DOORLOCK_V2:
                        case RELAY_BETTER:
                            entityList.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    // Database remotes are kept only for AC, TV, STB and IPTV; CUSTOM remotes
                    // below also allow FAN, CURTAIN, RC_LIGHT, SOUNDBOX and CUSTOM.
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case AC:
                        case TV:
                        case STB:
                        case IPTV:
                            entityList.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOM:
                    switch (CustomType.values()[deviceInfo.mSubType]) {
                        case AC:
                        case TV:
                        case STB:
                        case IPTV:
                        case FAN:
                        case CURTAIN:
                        case RC_LIGHT:
                        case SOUNDBOX:
                        case CUSTOM:
                            entityList.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case CAMERA:
                    entityList.add(deviceInfo);
                    break;
                case BGM:
                    entityList.add(deviceInfo);
                    break;
                case DOORBELL:
                    entityList.add(deviceInfo);
                    break;
                default:
                    break;
            }
        }
        return entityList;
    }

    /**
     * Returns phrases for homeId in a fixed order: 32 whole-home phrases, then phrases for each
     * device whose room is found, then three per scene. Example: one FB1_2 switch in a listed room
     * plus one scene gives 32 + 2 × 7 + 3 = 49 strings.
     */
    public static List<String> getMoJingEntities(Context context, String homeId) {
        // All three lists are fetched once for homeId; every device below then scans roomInfos
        // linearly to find its room.
        List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(homeId);
        List<DeviceInfo> infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        List<MacroInfo> macroInfos = GlobalData.soLib.macroHandle.macroListLoad(homeId);
        List<String> entityList = new ArrayList<>();
        // Fixed phrases come first and are added even for a home with no devices: 16 wordings of
        // "all lights" with different room and house prefixes, then 16 of "all curtains" starting
        // at index 16.
        entityList.add("所有灯");
        entityList.add("所有的灯");
        entityList.add("房里所有灯");
        entityList.add("房内所有灯");
        entityList.add("屋里所有灯");
        entityList.add("屋内所有灯");
        entityList.add("家里所有灯");
        entityList.add("家里所有的灯");
        entityList.add("全部灯");
        entityList.add("全部的灯");
        entityList.add("房里全部灯");
        entityList.add("房内全部灯");
        entityList.add("屋里全部灯");
        entityList.add("屋内全部灯");
        entityList.add("家里全部灯");
        entityList.add("家里全部的灯");
        entityList.add("所有窗帘");
        entityList.add("所有的窗帘");
        entityList.add("房里所有窗帘");
        entityList.add("房内所有窗帘");
        entityList.add("屋里所有窗帘");
        entityList.add("屋内所有窗帘");
        entityList.add("家里所有窗帘");
        entityList.add("家里所有的窗帘");
        entityList.add("全部窗帘");
        entityList.add("全部的窗帘");
        entityList.add("房里全部窗帘");
        entityList.add("房内全部窗帘");
        entityList.add("屋里全部窗帘");
        entityList.add("屋内全部窗帘");
        entityList.add("家里全部窗帘");
        entityList.add("家里全部的窗帘");

        // A device adds phrases only if its mRoomId equals some room's mRoomId; the first matching
        // room is used and the inner break ends the scan, so a device in no listed room adds
        // nothing.
        for (DeviceInfo info : infos) {
            switch (info.mMainType) {
                case SYLAREX:
                    // Of the Sylarex sub types only PLUG, PLUG_POWER and PLUG_FOUR give phrases,
                    // using the device's own mName with the 7-phrase switch builder.
                    switch (GlDevType.values()[info.mSubType]) {
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getFbSwitchDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // Road counts follow the slave kind: FB1_1, FB1_2 and FB1_3 (and their NEUTRAL
                    // forms) give 1, 2 and 3 roads, and each road is named separately through
                    // getFbSwitchRoadName.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getFbSwitchDevEntity(room.mName, getFbSwitchRoadName(context, info, 0)));
                                    break;
                                }
                            }
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    // Roads are numbered from 0 here; an FB1_2 yields roads 0 and
                                    // 1, so 2 × 7 = 14 phrases.
                                    for (int i = 0; i < 2; i++) {
                                        entityList.addAll(getFbSwitchDevEntity(room.mName, getFbSwitchRoadName(context, info, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    for (int i = 0; i < 3; i++) {
                                        entityList.addAll(getFbSwitchDevEntity(room.mName, getFbSwitchRoadName(context, info, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    // IO modules always expand to 4 roads, 4 × 7 = 28 phrases.
                                    for (int i = 0; i < 4; i++) {
                                        entityList.addAll(getFbSwitchDevEntity(room.mName, getFbSwitchRoadName(context, info, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        // Macro keys use the 3-phrase builder with per-road names: MACRO_KEY_1
                        // names road 0 only, while MACRO_KEY_4 names roads 0 to 3 for 12 phrases.
                        case MACRO_KEY_1:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getMacroKryDevEntity(room.mName, getFbSwitchRoadName(context, info, 0)));
                                    break;
                                }
                            }
                            break;
                        case MACRO_KEY_4:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    for (int i = 0; i < 4; i++) {
                                        entityList.addAll(getMacroKryDevEntity(room.mName, getFbSwitchRoadName(context, info, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        // Dimmers and slave curtains are named by mName rather than per road,
                        // giving 3 phrases each.
                        case DIMMER_SWITCH:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getLightSwitchDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getCurtainDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    // Database remotes: AC, TV and STB get 7 phrases each with their type word,
                    // IPTV gets 3.
                    switch (DatabaseType.values()[info.mSubType]) {
                        case AC:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getACDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case TV:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getTVDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getSTBDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getIPTVDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOM:
                    // CUSTOM remotes reuse the same builders by kind; this switch has no default,
                    // so CustomType values not listed, CUSTOM itself among them, add no phrases
                    // here.
                    switch (CustomType.values()[info.mSubType]) {
                        case AC:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getACDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case TV:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getTVDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getSTBDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getIPTVDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case FAN:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getFANDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getCurtainDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case RC_LIGHT:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getRCLightDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case SOUNDBOX:
                            for (RoomInfo room : roomInfos) {
                                if (info.mRoomId == room.mRoomId) {
                                    entityList.addAll(getSoundBoxDevEntity(room.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Each scene adds its bare name, then the word 场景 (scene) as prefix and as suffix; a scene
        // named M gives M, 场景M and M场景.
        for (MacroInfo macroInfo : macroInfos) {
            entityList.add(macroInfo.mName);
            entityList.add("场景" + macroInfo.mName);
            entityList.add(macroInfo.mName + "场景");
        }
        return entityList;
    }

    /**
     * Seven phrases with the type word 电视 (TV): room R and device D give D, RD, R电视D, RD电视, R的D,
     * R的电视D and R的D电视. A null name is concatenated as the text "null".
     */
    private static List<String> getTVDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "电视" + deviceName);
        devList.add(roomName + deviceName + "电视");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的电视" + deviceName);
        devList.add(roomName + "的" + deviceName + "电视");
        return devList;
    }

    /**
     * Same seven-phrase pattern as getTVDevEntity, with 机顶盒 (set-top box) as the type word.
     */
    private static List<String> getSTBDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "机顶盒" + deviceName);
        devList.add(roomName + deviceName + "机顶盒");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的机顶盒" + deviceName);
        devList.add(roomName + "的" + deviceName + "机顶盒");
        return devList;
    }

    /**
     * Same seven-phrase pattern as getTVDevEntity, with 风扇 (fan) as the type word.
     */
    private static List<String> getFANDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "风扇" + deviceName);
        devList.add(roomName + deviceName + "风扇");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的风扇" + deviceName);
        devList.add(roomName + "的" + deviceName + "风扇");
        return devList;
    }

    /**
     * Same seven-phrase pattern as getTVDevEntity, with 音箱 (speaker) as the type word.
     */
    private static List<String> getSoundBoxDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "音箱" + deviceName);
        devList.add(roomName + deviceName + "音箱");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的音箱" + deviceName);
        devList.add(roomName + "的" + deviceName + "音箱");
        return devList;
    }

    /**
     * Same seven-phrase pattern as getTVDevEntity, with 遥控灯 (remote-control light) as the type
     * word.
     */
    private static List<String> getRCLightDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "遥控灯" + deviceName);
        devList.add(roomName + deviceName + "遥控灯");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的遥控灯" + deviceName);
        devList.add(roomName + "的" + deviceName + "遥控灯");
        return devList;
    }

    /**
     * Three phrases with no type word: room R and device D give D, RD and R的D, where 的 is the
     * possessive particle.
     */
    private static List<String> getIPTVDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "的" + deviceName);
        return devList;
    }

    /**
     * Same seven-phrase pattern as getTVDevEntity, with 空调 (air conditioner) as the type word.
     */
    private static List<String> getACDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "空调" + deviceName);
        devList.add(roomName + deviceName + "空调");
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的空调" + deviceName);
        devList.add(roomName + "的" + deviceName + "空调");
        return devList;
    }

    /**
     * Same three-phrase pattern as getIPTVDevEntity: D, RD and R的D.
     */
    private static List<String> getCurtainDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "的" + deviceName);
        return devList;
    }

    /**
     * Same three-phrase pattern as getIPTVDevEntity, used for dimmer switches named by mName.
     */
    private static List<String> getLightSwitchDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "的" + deviceName);
        return devList;
    }
    /**
     * Same three-phrase pattern as getIPTVDevEntity, but called with per-road names from
     * getFbSwitchRoadName.
     */
    private static List<String> getMacroKryDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(roomName + deviceName);
        devList.add(roomName + "的" + deviceName);
        return devList;
    }

    /**
     * road is 0-based on entry; the note name is looked up under GlobalData.currentHome, not under
     * the homeId that getMoJingEntities was given.
     */
    private static String getFbSwitchRoadName(Context context, DeviceInfo deviceInfo, int road) {
        // The note store counts roads from 1, so road 0 asks for note 1 and road 3 for note 4;
        // with no note, road 1 ends in 'B' ('A' + 1).
        String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId, road + 1);
        if (TextUtils.isEmpty(name)) {
            // no note name set: default text followed by the road letter A, B, C...
            name = context.getResources().getString(R.string.text_fb_name_def) + (char) ('A' + road);
        }
        return name;
    }

    /**
     * Seven phrases built around 开关 (switch): D, D开关, D的开关, RD, R的D, R的D开关 and RD的开关. Unlike the
     * other builders, the variants without the room come first.
     */
    private static List<String> getFbSwitchDevEntity(String roomName, String deviceName) {
        List<String> devList = new ArrayList<>();
        devList.add(deviceName);
        devList.add(deviceName + "开关");
        devList.add(deviceName + "的开关");
        devList.add(roomName + deviceName);
        devList.add(roomName + "的" + deviceName);
        devList.add(roomName + "的" + deviceName + "开关");
        devList.add(roomName + deviceName + "的开关");
        return devList;
    }
}
