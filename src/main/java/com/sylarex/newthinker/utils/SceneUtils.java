/*
 * Turns stored scene (macro) data into display text and builds the device lists that the scene
 * editor offers. The action describers decode an action's mValue through
 * GlobalData.soLib.actionHandle and map the result to string resources, and parseAction picks a
 * describer from the device's main type and sub type. getFb1List and getConditionDev read every
 * device of GlobalData.currentHome, apply the GlobalData.controlCenter filter and attach room
 * names. getConditionDev and the *AddDetial methods also read GlobalData.macroFullInfo to mark
 * which devices and roads the scene already uses. getSceneDescription summarises a scene through
 * its first trigger that can be described, using findDev to resolve devices. Methods that query
 * devices, rooms or keys need GlobalData.currentHome set; findDev is the only one that checks for
 * this and returns null.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.ColorBulbState;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroInfo;
import com.gl.PlugConditionInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no instance state. The shared data it reads, beyond its
 * arguments, the Context and resources, comes from GlobalData.
 */
public class SceneUtils {

    /**
     * Value that getConditionDev puts in Message.what once the caller's list is filled, so a
     * Handler can tell this completion apart from its other messages.
     */
    public static final int GET_DEV_OK = 1;

    /**
     * 获取电视机顶盒动作
     *
     * @param actionInfo 动作
     * @param isTv       是否是电视
     * @param context    上下文
     */
    public static String getDbTvStbAction(MarcoActionInfo actionInfo, boolean isTv, Context context) {
        // The key code comes from the scene action when one is present, otherwise from the timer
        // action. That one byte is then looked up in one of two tables, because the TV and set-top
        // box key sets give the same number different meanings: 28 is right on a TV but back on a
        // set-top box.
        byte value;
        // actionInfo is checked first. When it is null, timerAction must be non-null, because its
        // mValue is read without a check.
        if (actionInfo.actionInfo != null)
            value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
        else
            value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
        // A code that the selected table does not list appends nothing, so the method returns an
        // empty string instead of failing.
        StringBuffer strAction = new StringBuffer();

        if (isTv) {
            // key codes of the database TV remote
            switch (value) {

                // On the TV table, code 0 is the power switch key.
                case 0:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_switch));
                    break;

                // TV digits are not in numeric order. Code 15 gives digit 0, and codes 5 through
                // 13 give digits 1 through 9, so code 9 shows "5".
                case 15:
                    strAction.append(0);
                    break;

                case 5:
                    strAction.append(1);
                    break;
                case 6:
                    strAction.append(2);
                    break;

                case 7:
                    strAction.append(3);
                    break;
                case 8:
                    strAction.append(4);
                    break;
                case 9:
                    strAction.append(5);
                    break;
                case 10:
                    strAction.append(6);
                    break;
                case 11:
                    strAction.append(7);
                    break;
                case 12:
                    strAction.append(8);
                    break;
                case 13:
                    strAction.append(9);
                    break;
                // Codes 25 to 28 are the four direction keys and 32 is OK. The codes in between,
                // 29 to 31, are menu, screen and AV/TV, and 3 and 4 are mode and sleep.
                case 25:
                    strAction.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case 26:
                    strAction.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case 27:
                    strAction.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case 28:
                    strAction.append(context.getResources().getString(R.string.default_tv_right));
                    break;

                case 32:
                    strAction.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case 29:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case 30:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_screen));
                    break;
                case 4:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;
                case 3:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_mode));
                    break;
                // Volume and channel keys use 33 to 36, with 37 as mute.
                case 37:
                    strAction.append(context.getResources().getString(R.string.text_mute));
                    break;
                case 33:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case 34:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case 35:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case 36:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;

                case 31:
                    strAction.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
            }
            // Returning here keeps the TV path from also being looked up in the set-top box table
            // below.
            return strAction.toString();
        }
        // key codes of the database set-top box remote
        switch (value) {

            // Each set-top box case returns at once, so the final return only runs for codes this
            // table does not list.
            case 45:
                strAction.append(context.getResources().getString(R.string.text_default_tv_setting));
                return strAction.toString();
            case 28:
                strAction.append(context.getResources().getString(R.string.text_default_tv_back));
                return strAction.toString();
            // Set-top box digits use a different order from the TV: code 9 is digit 0, and codes 0
            // through 8 are digits 1 through 9. So code 0 means digit 1 here but the power switch
            // on a TV.
            case 9:
                strAction.append(0);
                return strAction.toString();
            case 0:
                strAction.append(1);
                return strAction.toString();
            case 1:
                strAction.append(2);
                return strAction.toString();
            case 2:
                strAction.append(3);
                return strAction.toString();
            case 3:
                strAction.append(4);
                return strAction.toString();
            case 4:
                strAction.append(5);
                return strAction.toString();
            case 5:
                strAction.append(6);
                return strAction.toString();
            case 6:
                strAction.append(7);
                return strAction.toString();
            case 7:
                strAction.append(8);
                return strAction.toString();
            case 8:
                strAction.append(9);
                return strAction.toString();

            // On the set-top box, volume uses 15 and 16 and channel uses 13 and 14. Navigation
            // runs from 17 to 21, exit and menu are 22 and 23, and mute and favourite are 33 and
            // 34.
            case 15:
                strAction.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                return strAction.toString();
            case 16:
                strAction.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                return strAction.toString();
            case 13:
                strAction.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                return strAction.toString();
            case 14:
                strAction.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                return strAction.toString();
            case 17:
                strAction.append(context.getResources().getString(R.string.default_tv_up));
                return strAction.toString();
            case 18:
                strAction.append(context.getResources().getString(R.string.default_tv_down));
                return strAction.toString();
            case 19:
                strAction.append(context.getResources().getString(R.string.default_tv_left));
                return strAction.toString();
            case 20:
                strAction.append(context.getResources().getString(R.string.default_tv_right));
                return strAction.toString();
            case 21:
                strAction.append(context.getResources().getString(R.string.default_tv_ok));
                return strAction.toString();
            case 22:
                strAction.append(context.getResources().getString(R.string.text_default_tv_exit));
                return strAction.toString();
            case 23:
                strAction.append(context.getResources().getString(R.string.text_default_tv_menu));
                return strAction.toString();
            case 33:
                strAction.append(context.getResources().getString(R.string.text_mute));
                return strAction.toString();
            case 34:
                strAction.append(context.getResources().getString(R.string.text_default_tv_favourite));
                return strAction.toString();
            case 12:
                strAction.append(context.getResources().getString(R.string.text_stb_wait));
                return strAction.toString();

        }

        // Only reached by set-top box codes that have no case, and returns an empty string.
        return strAction.toString();
    }

    /**
     * Describes a key press on a database IPTV remote. The key code is read from the scene action,
     * or from the timer action when that is null. Codes 0 to 11 map in order to switch, up, down,
     * left, right, OK, menu, home, back, volume up, volume down and settings; any other code gives
     * an empty string.
     */
    public static String getDbIPTVAction(MarcoActionInfo actionInfo, Context context) {
        byte value;
        if (actionInfo.actionInfo != null)
            value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
        else
            value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
        StringBuffer strAction = new StringBuffer();
        // key codes of the database IPTV remote
        switch (value) {
            case 0:
                strAction.append(context.getResources().getString(R.string.text_irlib_label_switch));
                break;
            case 1:
                strAction.append(context.getResources().getString(R.string.default_tv_up));
                break;
            case 2:
                strAction.append(context.getResources().getString(R.string.default_tv_down));
                break;
            case 3:
                strAction.append(context.getResources().getString(R.string.default_tv_left));
                break;
            case 4:
                strAction.append(context.getResources().getString(R.string.default_tv_right));
                break;
            case 5:
                strAction.append(context.getResources().getString(R.string.default_tv_ok));
                break;
            case 6:
                strAction.append(context.getResources().getString(R.string.text_default_tv_menu));
                break;
            case 7:
                strAction.append(context.getResources().getString(R.string.text_app_home));
                break;
            case 8:
                strAction.append(context.getResources().getString(R.string.text_default_tv_back));
                break;
            case 9:
                strAction.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                break;
            case 10:
                strAction.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                break;
            case 11:
                strAction.append(context.getResources().getString(R.string.text_default_tv_setting));
                break;
            default:
                break;
        }
        return strAction.toString();
    }

    /**
     * Describes a database air-conditioner action. The stored value is decoded into a
     * DbAcCtrlInfo, from the scene action when present or otherwise from the timer action. An
     * mPowerState of 0 builds the open text followed by the mode and temperature; any other value
     * gives only the close text. For example, mPowerState 0, mMode 1 and mTemperature 26 give the
     * open text, the cold label and "26°C".
     */
    public static String getACAction(MarcoActionInfo actionInfo, Context context) {
        String strActionAll;
        DbAcCtrlInfo dbacState;
        if (actionInfo.actionInfo != null)
            dbacState = GlobalData.soLib.actionHandle.getDBACValue(actionInfo.actionInfo.mValue);
        else
            dbacState = GlobalData.soLib.actionHandle.getDBACValue(actionInfo.timerAction.mValue);
        if (dbacState.mPowerState == 0) {
            StringBuffer strAction = new StringBuffer();
            strAction.append(context.getResources().getString(R.string.text_open_ac));
            // Modes 0 to 4 map to the auto, cold, clearwet, wind and heat labels. An unknown mode
            // adds no label, but the temperature is still appended after the open text.
            switch (dbacState.mMode) {
                case 0:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                default:
                    break;
            }
            strAction.append(dbacState.mTemperature).append("°C");
            strActionAll = strAction.toString();
        } else
            strActionAll = context.getResources().getString(R.string.text_close_ac);

        return strActionAll;
    }

    /**
     * Describes an air-conditioner panel action. Only actionInfo.actionInfo is read, so an action
     * that holds only a timer action cannot be passed here. When mPower is true, the result is the
     * open-panel text, mode 0 (cold) or mode 1 (heat), and the temperature in °C; when false, it
     * is the close-panel text. These mode numbers differ from getACAction, where 1 is cold and 4
     * is heat.
     */
    public static String getAcPanelAction(MarcoActionInfo actionInfo, Context context) {
        String strActionAll;
        AcPanelStateInfo dbacState;
        dbacState = GlobalData.soLib.actionHandle.getAcPanelActionInfo(actionInfo.actionInfo.mValue);

        if (dbacState.mPower) {
            StringBuffer strAction = new StringBuffer();
            strAction.append(context.getResources().getString(R.string.text_open_acpanel));
            switch (dbacState.mMode) {
                case 0:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 1:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                default:
                    break;
            }
            strAction.append(dbacState.mTemperature).append("°C");
            strActionAll = strAction.toString();
        } else
            strActionAll = context.getResources().getString(R.string.text_close_acpanel);

        return strActionAll;
    }

    /**
     * Describes a colour bulb action as styled text. When the bulb is on, a recognised
     * BulbModeType gives "[mode]" followed by the mode label; any other mode is shown as a plain
     * colour with the colour label and the brightness. When the bulb is off, only the switch-off
     * text is shown.
     */
    public static SpannableStringBuilder getColorBulbAction(MarcoActionInfo actionInfo, Context context) {
        StringBuffer strAction = new StringBuffer();
        ColorBulbState colorBulbState = GlobalData.soLib.actionHandle.getColorBulbActionInfo(actionInfo.actionInfo.mValue);
        if (colorBulbState.mOnOff) {
            // The mode checks run in a fixed order against the BulbModeType codes; the first equal
            // code wins and the plain-colour branch is the fallback.
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_dinner_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_sunlight_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_reading_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_sleep_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_movie_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_3_chang_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_3_flash_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_7_chang_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_7_flash_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                strAction.append("[").append(context.getString(R.string.text_bulb_7_gradient_mode)).append("]").append(context.getString(R.string.text_irlib_label_model));
            } else {
                // The log records the RGB channels that will tint the colour marker further down.
                Log.e("SpannableStringBuilder", "getColorBulbAction: "
                        + "colorBulbState.mRed = " + colorBulbState.mRed
                        + "colorBulbState.mGreen = " + colorBulbState.mGreen
                        + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                // For example, brightness 80 shows the colour label, two spaces, the brightness
                // label and "80".
                strAction.append(context.getString(R.string.text_bulb_color)).append("  ")
                        .append(context.getResources().getString(R.string.text_bulb_color_br)).append(colorBulbState.mBrightness);
            }
        } else {
            strAction.append(context.getResources().getString(R.string.text_switch_off));
        }

        String strActionAll = strAction.toString();

        // The tint is applied only when the composed text contains "●". That character can only
        // come from the string resources, because everything else appended is brackets, spaces or
        // numbers. The span covers the first "●" and uses the decoded mRed, mGreen and mBlue at
        // full alpha.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strActionAll);
        if (strActionAll.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + strActionAll);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.argb(0xFF, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue)),
                    strActionAll.indexOf("●"), strActionAll.indexOf("●") + new String("●").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Describes a Wi-Fi curtain action as a resource label followed by the decoded open rate and a
     * percent sign; a rate of 60 ends in "60%". Only actionInfo.actionInfo is read.
     */
    public static String getWiFiCurtainAction(MarcoActionInfo actionInfo, Context context) {
        StringBuffer strAction = new StringBuffer();
        byte openRate = GlobalData.soLib.actionHandle.getCurtainState(actionInfo.actionInfo.mValue);
        return strAction.append(context.getResources().getString(R.string.text_switch_off)).append(openRate).append("%").toString();
    }


    /**
     * Describes a slave device action according to the slave type that getSlaveType derives from
     * mSubType. Curtain and dimmer actions are decoded here, and the feedback switch and IO module
     * types are handed to getFb1Actin. Any other slave type returns an empty string.
     */
    public static String getSlaveAction(MarcoActionInfo actionInfo, Context context) {
        StringBuffer strAction = new StringBuffer();
        SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(actionInfo.deviceInfo.mSubType);
        switch (slaveType) {
            case CURTAIN:
                byte openRate = GlobalData.soLib.actionHandle.getCurtainState(actionInfo.actionInfo.mValue);
                strAction
                        .append(context.getResources().getString(R.string.text_switch_off))
                        .append(openRate).append("%");
                break;
            case DIMMER_SWITCH:
                LightSwitchState switchDimmingCtrl = GlobalData.soLib.actionHandle.getLightSwitchActionInfo(actionInfo.actionInfo.mValue);
                // mCtrlOnOff chooses between an on/off command and a brightness command. For a
                // brightness command, an mLight of 40 reads as the open label followed by "40%".
                if (switchDimmingCtrl.mCtrlOnOff) {
                    strAction.append(switchDimmingCtrl.mOnOff ? context.getResources().getString(
                            R.string.text_light_on) : context.getResources().getString(
                            R.string.text_light_off));
                } else {
                    strAction.append(
                            context.getResources().getString(R.string.text_door_open))
                            .append(switchDimmingCtrl.mLight).append("%");
                }
                break;
            case FB1_1:
            case FB1_2:
            case FB1_3:
            case FB1_NEUTRAL_1:
            case FB1_NEUTRAL_2:
            case FB1_NEUTRAL_3:
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
                // The buffer built by getFb1Actin replaces the empty one created above, because
                // nothing has been written to it in this case.
                strAction = getFb1Actin(actionInfo.actionInfo.mValue, context);
                break;
        }
        return strAction.toString();
    }

    /**
     * Describes a feedback switch action from its value string and labels each road with a letter
     * from A to D. The result is a StringBuffer, so callers convert it with toString.
     */
    public static StringBuffer getFb1Actin(String valueString, Context context) {
        StringBuffer strAction = new StringBuffer();
        // The value string is decoded with the same handle as the other action describers; only
        // the road flags and mRockBack are read.
        SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(valueString);
        // When mRockBack is set, the controlled roads are listed together and followed by one
        // state label: A and C controlled gives "AC" plus the onoff label. If no road is
        // controlled, the not-control label is shown instead of an empty string.
        if (switchCtrlInfo.mRockBack) {
            if (switchCtrlInfo.mACtrl || switchCtrlInfo.mBCtrl || switchCtrlInfo.mCCtrl || switchCtrlInfo.mDCtrl) {
                if (switchCtrlInfo.mACtrl) {
                    strAction.append("A");
                }
                if (switchCtrlInfo.mBCtrl) {
                    strAction.append("B");
                }
                if (switchCtrlInfo.mCCtrl) {
                    strAction.append("C");
                }


                if (switchCtrlInfo.mDCtrl) {
                    strAction.append("D");
                }
                strAction.append(context.getResources().getString(R.string.text_state_onoff));
            } else {
                strAction.append(context.getResources().getString(R.string.text_not_control));
            }
        } else {
            // Without mRockBack, each controlled road gets its own open or switch-off label, so A
            // on and B off gives "A", the open label, "B" and the off label. Roads that are not
            // controlled are left out, and if no road is controlled the buffer stays empty.
            if (switchCtrlInfo.mACtrl) {
                strAction.append("A");
                if (switchCtrlInfo.mAOn) {
                    strAction.append(
                            context.getResources().getString(R.string.text_open));
                } else {
                    strAction.append(
                            context.getResources().getString(
                                    R.string.text_switch_off));
                }
            }

            if (switchCtrlInfo.mBCtrl) {
                strAction.append("B");
                if (switchCtrlInfo.mBOn) {
                    strAction.append(
                            context.getResources().getString(R.string.text_open));
                } else {
                    strAction.append(
                            context.getResources().getString(
                                    R.string.text_switch_off));
                }
            }

            if (switchCtrlInfo.mCCtrl) {
                strAction.append("C");
                if (switchCtrlInfo.mCOn) {
                    strAction.append(
                            context.getResources().getString(R.string.text_open));
                } else {
                    strAction.append(
                            context.getResources().getString(
                                    R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mDCtrl) {
                strAction.append("D");
                if (switchCtrlInfo.mDOn) {
                    strAction.append(
                            context.getResources().getString(R.string.text_open));
                } else {
                    strAction.append(
                            context.getResources().getString(
                                    R.string.text_switch_off));
                }
            }
        }
        return strAction;
    }

    /**
     * Describes a learned or custom remote key. mSubType must be a valid CustomType ordinal,
     * because it indexes CustomType.values() directly. For the CUSTOM sub type, the decoded key
     * code is matched against the keys stored for this device and the key's own name is returned.
     * Other sub types look the code up in KeyType.
     */
    public static String getCustomKeyAction(MarcoActionInfo actionInfo, Context context) {
        if (CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.CUSTOM) {
            // The key list is fetched for the current home, so GlobalData.currentHome must be set
            // for custom remotes.
            List<KeyInfo> keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, actionInfo.deviceInfo.mDeviceId);
            byte value;
            if (actionInfo.actionInfo != null)
                value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
            else
                value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
            // The first key whose mKeyId equals the code wins, so duplicate ids resolve to the
            // earliest key in the list. When no key matches, the unknown label is returned.
            for (KeyInfo keyInfo : keyList) {
                if (keyInfo.mKeyId == value)
                    return keyInfo.mName;
            }
            return context.getString(R.string.text_unknown);
        } else {
            // Only the TV sub type changes the wording, for CTL_SET and CTL_MODE. Every other
            // non-custom sub type uses the default labels.
            boolean isTv = CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.TV ? true : false;

            // key values are stored one above the KeyType ordinal
            int value;
            if (actionInfo.actionInfo != null)
                value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue) - 1;
            else
                value = GlobalData.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue) - 1;

            // A decoded code of 0 becomes -1, and a code larger than the enum would overflow the
            // index. Both give the unknown label instead of an exception. A code of 1 selects
            // KeyType.values()[0].
            if (value < 0 || value >= KeyType.values().length) {
                return context.getString(R.string.text_unknown);
            }
            StringBuffer strAction = new StringBuffer();
            // KeyType constants without a case here append nothing, so they produce an empty
            // string.
            switch (KeyType.values()[value]) {

                case CTL_SWITCH:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_switch));
                    break;
                case CTL_CH_DOWN:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case CTL_CH_UP:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case CTL_VOL_DOWN:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case CTL_VOL_UP:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case CTL_MUTE:
                    strAction.append(context.getResources().getString(R.string.text_mute));
                    break;
                case CTL_EXIT:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_exit));
                    break;
                case CTL_AVTV:
                    strAction.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
                // The same key reads as mode on a TV and as setting on other sub types, while
                // CTL_MODE below reads as screen on a TV and as model otherwise.
                case CTL_SET:
                    if (isTv) {
                        strAction.append(context.getResources().getString(R.string.text_default_tv_mode));
                    } else {
                        strAction.append(context.getResources().getString(R.string.text_default_tv_setting));
                    }
                    break;
                case CTL_MENU:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case CTL_COLLECT:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_favourite));
                    break;
                case CTL_CHANGE_BG:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_change_bg));
                    break;
                case CTL_MOVE_OUT:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_moveout));
                    break;
                case CTL_DEL:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_del));
                    break;
                case CTL_RETURN:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_back));
                    break;

                case CTL_CURTAIN_OPEN:
                    strAction.append(context.getResources().getString(R.string.text_curtain_open));
                    break;
                case CTL_CURTAIN_CLOSE:
                    strAction.append(context.getResources().getString(R.string.text_curtain_close));
                    break;

                case CTL_CURTAIN_STOP:
                    strAction.append(context.getResources().getString(R.string.text_curtain_stop));
                    break;
                case CTL_LIGHT_ON:
                    strAction.append(context.getResources().getString(R.string.text_light_on));
                    break;
                case CTL_LIGHT_OFF:
                    strAction.append(context.getResources().getString(R.string.text_light_off));
                    break;

                case CTL_POWER_SAVE:
                    strAction.append(context.getResources().getString(R.string.text_ctl_power_save));
                    break;
                case CTL_DEODORATE:
                    strAction.append(context.getResources().getString(R.string.text_ctl_deodorate));
                    break;
                case CTL_FRESH:
                    strAction.append(context.getResources().getString(R.string.text_ctl_fresh));
                    break;
                case CTL_LED:
                    strAction.append(context.getResources().getString(R.string.text_ctl_light));
                    break;

                case CTL_PURITY:
                    strAction.append(context.getResources().getString(R.string.text_ctl_purity));
                    break;

                case CTL_DRY:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case CTL_HEAT:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;

                case CTL_COOL:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;


                case CTL_MODE:
                    if (isTv) {
                        strAction.append(context.getResources().getString(R.string.text_default_tv_screen));
                    } else {
                        strAction.append(context.getResources().getString(R.string.text_irlib_label_model));
                    }
                    break;

                case CTL_TIME:
                    strAction.append(context.getResources().getString(R.string.text_control_timing));
                    break;

                case CTL_SLEEP:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;

                case CTL_WIND:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;

                case CTL_WIND_CLASS:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_class));
                    break;

                case CTL_WIND_SPEED:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_speed));
                    break;


                case CTL_AUTO:
                    strAction.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;


                case CTL_WIND_DIR:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_dir));
                    break;


                case CTL_COOL_WIND:
                    strAction.append(context.getResources().getString(R.string.text_default_cool_wind));
                    break;

                case CTL_O2:
                    strAction.append(context.getResources().getString(R.string.text_irlib_label_o2));
                    break;

                case CTL_ROUND_BTN:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_round_btn));
                    break;
                case CTL_PLAY_STOP:
                    strAction.append(context.getResources().getString(R.string.text_play_stop));
                    break;
                case CTL_PRE:
                    strAction.append(context.getResources().getString(R.string.text_pre));
                    break;
                case CTL_NEXT:
                    strAction.append(context.getResources().getString(R.string.text_next_one));
                    break;
                case CTL_BACKWARD:
                    strAction.append(context.getResources().getString(R.string.text_backward));
                    break;
                case CTL_FORWARD:
                    strAction.append(context.getResources().getString(R.string.text_foreward));
                    break;
                case CTL_RANDOM:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_random));
                    break;
                case CTL_REPEAT:
                    strAction.append(context.getResources().getString(R.string.text_default_tv_repeat));
                    break;
                case CTL_HOME:
                    strAction.append(context.getResources().getString(R.string.text_app_home));
                    break;
                case CTL_OK:
                    strAction.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case CTL_UP:
                    strAction.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case CTL_DOWN:
                    strAction.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case CTL_LEFT:
                    strAction.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case CTL_RIGHT:
                    strAction.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                // Digit keys append the number itself, not a resource label.
                case CTL_0:
                    strAction.append(0);
                    break;
                case CTL_1:
                    strAction.append(1);
                    break;
                case CTL_2:
                    strAction.append(2);
                    break;
                case CTL_3:
                    strAction.append(3);
                    break;
                case CTL_4:
                    strAction.append(4);
                    break;
                case CTL_5:
                    strAction.append(5);
                    break;
                case CTL_6:
                    strAction.append(6);
                    break;
                case CTL_7:
                    strAction.append(7);
                    break;
                case CTL_8:
                    strAction.append(8);
                    break;
                case CTL_9:
                    strAction.append(9);
                    break;
                // CTL_PLUG and CTL_LIGHT are shown as the symbols "+" and "-" instead of labels.
                case CTL_PLUG:
                    strAction.append("+");
                    break;
                case CTL_LIGHT:
                    strAction.append("-");
                    break;


            }

            return strAction.toString();
        }
    }


    /**
     * Formats an action's delay as hours, minutes and seconds, using integer division and
     * remainders on the delay value.
     */
    public static String getActionDelay(MarcoActionInfo actionInfo, Context context) {

        int delay;
        // mDelay is read from the scene action when present, otherwise from the timer action, and
        // is treated as a count of seconds.
        if (actionInfo.actionInfo != null) {
            delay = actionInfo.actionInfo.mDelay;
        } else {
            delay = actionInfo.timerAction.mDelay;
        }
        // A delay of zero returns the execute-at-once label and skips the formatting below.
        if (delay == 0) {
            return context.getResources().getString(R.string.text_excute_at_once);
        }
        int hour = 0;
        int min = 0;
        int sec = 0;
        // 3725 splits into 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5
        // seconds.
        hour = delay / 3600;
        min = (delay % 3600) / 60;
        sec = delay % 60;
        // Leading zero units are dropped but later ones are kept: 45 shows only seconds, 120 shows
        // 2 minutes 0 seconds, and 3600 shows 1 hour 0 minutes 0 seconds.
        if (hour == 0 && min == 0) {
            return new StringBuffer()
                    .append(context.getResources().getString(R.string.text_delay))
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .append(context.getResources().getString(R.string.text_excute_delay)).toString();
        } else if (hour == 0 && min != 0) {
            return new StringBuffer()
                    .append(context.getResources().getString(R.string.text_delay))
                    .append(min)
                    .append(context.getResources().getString(R.string.text_scene_minute))
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .append(context.getResources().getString(R.string.text_excute_delay)).toString();

        } else {
            return new StringBuffer()
                    .append(context.getResources().getString(R.string.text_delay))
                    .append(hour)
                    .append(context.getResources().getString(R.string.text_scene_hour1))
                    .append(min)
                    .append(context.getResources().getString(R.string.text_scene_minute))
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .append(context.getResources().getString(R.string.text_excute_delay)).toString();

        }
    }

    //控制中心判定
    public static List<DeviceAllInfo> getFb1List(Context context, boolean isFb1, DeviceMainType type, SlaveType slaveType) {
        // Builds the list of devices a scene can pick, with one entry per road for multi-road
        // switches. It reads every device in the current home and applies the control-center
        // filter. For type DATABASE it keeps air conditioners, and for type SLAVE it keeps slave
        // devices. With isFb1 true, the slave entries are the roads of feedback switches and IO
        // modules; otherwise only devices of the given slaveType are kept. Room names are filled
        // in at the end.
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        List<DeviceAllInfo> allFb1List = new ArrayList<DeviceAllInfo>();
        for (DeviceInfo deviceInfo : deviceList) {
            // When the control center's mSubType is 1, only devices whose md5 equals the control
            // center's md5 are listed. No filter applies when no control center is selected.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mSubType == 1) {
                // mMd5 is compared with equals on the device's value, so while this filter is
                // active every listed device needs a non-null mMd5.
                if (!deviceInfo.mMd5.equals(GlobalData.controlCenter.mMd5))
                    continue;
            }
            // SYLAREX and CUSTOM devices are never listed, and DATABASE contributes air
            // conditioners only.
            switch (type) {
                case SYLAREX:
                    break;
                case DATABASE:
                    if (deviceInfo.mMainType == DeviceMainType.DATABASE) {

                        // DatabaseType is looked up by ordinal, so mSubType must be a valid
                        // ordinal. Only AC adds an entry, with road 0 and isFb1 false.
                        DatabaseType databaseType = DatabaseType.values()[deviceInfo.mSubType];
                        switch (databaseType) {
                            case AC:
                                allFb1List.add(getAllInfo(context, deviceInfo, R.drawable.homepage_kongtiao_normal, 0, false));
                                break;
                        }


                    }
                    break;
                case CUSTOM:
                    break;
                case SLAVE:
                    if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
                        if (isFb1) {
                            // One SwitchCtrlInfo with every flag false is created per device and
                            // shared by all of that device's road entries. A change made through
                            // one entry's ctrlInfo is therefore seen by its sibling roads.
                            SwitchCtrlInfo actionInfo = new SwitchCtrlInfo(
                                    false, false, false, false, false,
                                    false, false, false, false);
                            switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                    DeviceAllInfo deviceAllInfo = getAllInfo(context, deviceInfo, R.drawable.homepage_fb2_a_normal, 0, true);
                                    deviceAllInfo.ctrlInfo = actionInfo;
                                    allFb1List.add(deviceAllInfo);
                                    break;
                                case FB1_2:
                                case FB1_NEUTRAL_2:
                                    // A two-road switch adds entries for roads 0 and 1, a
                                    // three-road switch for roads 0 to 2, and an IO module for
                                    // roads 0 to 3. getAllInfo turns each road index into a
                                    // display name.
                                    for (int i = 0; i < 2; i++) {
                                        DeviceAllInfo deviceAllInfo1 = getAllInfo(context, deviceInfo, R.drawable.homepage_fb2_ab_normal, i, true);
                                        deviceAllInfo1.ctrlInfo = actionInfo;
                                        allFb1List.add(deviceAllInfo1);

                                    }
                                    break;
                                case FB1_3:
                                case FB1_NEUTRAL_3:
                                    for (int i = 0; i < 3; i++) {
                                        DeviceAllInfo deviceAllInfo2 = getAllInfo(context, deviceInfo, R.drawable.homepage_fb2_abc_normal, i, true);
                                        deviceAllInfo2.ctrlInfo = actionInfo;
                                        allFb1List.add(deviceAllInfo2);

                                    }
                                    break;
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                    for (int i = 0; i < 4; i++) {
                                        DeviceAllInfo deviceAllInfo3 = getAllInfo(context, deviceInfo, R.drawable.homepage_io_1234_normal, i, true);
                                        deviceAllInfo3.ctrlInfo = actionInfo;
                                        allFb1List.add(deviceAllInfo3);

                                    }
                                    break;
                            }
                        } else {
                            // With isFb1 false, a device is kept only when its slave type equals
                            // slaveType, and only if that type is DOOR_SENSOR or MOTION_SENSOR.
                            // Any other slaveType yields no entries.
                            if (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == slaveType) {

                                int drawableId;

                                switch (slaveType) {
                                    case DOOR_SENSOR:
                                        drawableId = R.drawable.homepage_menciganyingqi_normal;
                                        allFb1List.add(getAllInfo(context, deviceInfo, drawableId, 0, false));
                                        break;
                                    case MOTION_SENSOR:
                                        drawableId = R.drawable.homepage_thinkermini_normal;
                                        allFb1List.add(getAllInfo(context, deviceInfo, drawableId, 0, false));
                                        break;
                                }

                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }
        // Rooms are fetched only when there is something to label. A room with id 0 and the
        // default-room name is put at the front, so devices with mRoomId 0 get that name. A device
        // whose room id matches no room is given no room here.
        if (allFb1List.size() > 0) {
            List<RoomInfo> itemList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            itemList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
            for (DeviceAllInfo deviceInfo : allFb1List) {
                for (RoomInfo info : itemList) {
                    if (deviceInfo.dev.mRoomId == info.mRoomId) {
                        deviceInfo.room = info.mName;
                        break;
                    }
                }
            }
        }

        return allFb1List;
    }


    /**
     * Wraps a DeviceInfo as a picker entry, storing the device, icon, road index and switch flag.
     */
    private static DeviceAllInfo getAllInfo(Context context, DeviceInfo deviceInfo, int drawableId, int fb1road, boolean isfb1) {
        DeviceAllInfo deviceAllInfo = new DeviceAllInfo();
        deviceAllInfo.dev = deviceInfo;
        deviceAllInfo.drawable = drawableId;
        deviceAllInfo.fb1Road = fb1road;
        deviceAllInfo.isFb1 = isfb1;
        // Road names are computed only for switch entries; other entries get no roadName here.
        if (isfb1) {
            // Notes are stored under 1-based road numbers, so road index 0 reads the note for road
            // 1.
            String notename = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId, fb1road + 1);
            if (TextUtils.isEmpty(notename)) {

                // When no note is stored, the name is the default switch name plus a letter
                // counted from 'A' (65): fb1road 0 gives "A" and fb1road 2 gives "C".
                char road = (char) (65 + fb1road);
                deviceAllInfo.roadName = (context.getResources().getString(R.string.text_fb_name_def) + road);
            } else {
                deviceAllInfo.roadName = notename;
            }
        }
        return deviceAllInfo;
    }

    /**
     * Fills lists with the condition sources a scene can use, then posts GET_DEV_OK to handler.
     * Device entries come from getConditionDevInfo, called with isAddition false, for each device
     * that passes the control-center filter. Pseudo entries are added for the timer or valid-time
     * condition and, for triggers, for the location condition. The combined list is grouped by
     * ConditionDevType, marked with what GlobalData.macroFullInfo already uses, and given room
     * names. All of this runs on the calling thread, and lists is complete before the message is
     * sent.
     */
    public static void getConditionDev(final Context context, final boolean isTrigger, List<ConditionDevInfo> lists, final Handler handler) {
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        List<ConditionDevInfo> temDeviceInfoList = new ArrayList<>();
        // lists is cleared first, so a repeated call replaces the caller's entries instead of
        // adding to them.
        lists.clear();
        for (DeviceInfo dev : deviceInfoList) {
            // This is the same filter as in getFb1List: when the control center's mSubType is 1,
            // only devices with its md5 are kept.
            if (GlobalData.controlCenter != null) {
                if (GlobalData.controlCenter.mSubType == 1) {
                    if (!dev.mMd5.equals(GlobalData.controlCenter.mMd5))
                        continue;
                }
            }
            // getConditionDevInfo returns null for types that cannot be conditions, and those
            // devices are dropped.
            ConditionDevInfo devInfo = getConditionDevInfo(context, dev, isTrigger, false);
            if (devInfo != null) {
                temDeviceInfoList.add(devInfo);
            }
        }
        // A trigger list offers the timer condition and a limit list offers the valid-time
        // condition; both entries use the same timer title.
        if (isTrigger) {
            ConditionDevInfo timerDev = new ConditionDevInfo();
            timerDev.title = context.getResources().getString(R.string.text_timer);
            timerDev.name = context.getResources().getString(R.string.text_timing);
            timerDev.type = ConditionDevType.TIMER;
            temDeviceInfoList.add(timerDev);
        } else {
            ConditionDevInfo timerDev = new ConditionDevInfo();
            timerDev.title = context.getResources().getString(R.string.text_timer);
            timerDev.type = ConditionDevType.VALID_TIME;
            timerDev.name = context.getResources().getString(R.string.text_valid_time);
            temDeviceInfoList.add(timerDev);
        }
        if (isTrigger) {
            // The location entry is offered only for triggers, and only when the home has at least
            // one location part.
            int size = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId).size();
            if (size != 0) {
                ConditionDevInfo timerDev = new ConditionDevInfo();
                timerDev.title = context.getResources().getString(R.string.text_condition_part);
                timerDev.type = ConditionDevType.LOCATION;
                timerDev.name = context.getResources().getString(R.string.text_condition_part);
                temDeviceInfoList.add(timerDev);
            }
        }

        // Groups the entries by ConditionDevType ordinal by scanning the temporary list once per
        // type. Entries of the same type keep the order in which they were found, so two sockets
        // stay in device-list order. The pass costs the number of types times the number of
        // entries in comparisons.
        for (int i = 0; i < ConditionDevType.values().length; i++) {
            for (ConditionDevInfo dev : temDeviceInfoList) {
                if (dev.type.ordinal() == i) {
                    lists.add(dev);
                }
            }
        }
        // Marks entries that already appear among the scene's triggers. Timer and location entries
        // are matched by condition type; device entries are matched by equal md5 and sub id, and
        // only those also get isTriggerAdd. The continue skips the device comparison once a type
        // match has been recorded.
        if (GlobalData.macroFullInfo.mTriggers.size() != 0) {
            for (ConditionDevInfo dev : lists) {
                for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
                    if (info.mType == ConditionType.TIMER) {
                        if (dev.type == ConditionDevType.TIMER) {
                            dev.hasAdd = true;
                            continue;
                        }
                    }
                    if (info.mType == ConditionType.LOCATION) {
                        if (dev.type == ConditionDevType.LOCATION) {
                            dev.hasAdd = true;
                            continue;
                        }
                    }
                    if (info.mMd5.equals(dev.md5) && info.mSubId == dev.mSubId) {
                        dev.hasAdd = true;
                        dev.isTriggerAdd = true;
                    }

                }
            }
        }
        // Applies the same marking for the scene's additions. Here valid time takes the place of
        // timer, and a device match sets isLimitAdd instead of isTriggerAdd. Either pass can set
        // hasAdd, so an entry used both as a trigger and as a limit carries both flags.
        if (GlobalData.macroFullInfo.mAdditions.size() != 0) {
            for (ConditionDevInfo dev : lists) {
                for (ConditionInfo info : GlobalData.macroFullInfo.mAdditions) {
                    if (info.mType == ConditionType.VALID_TIME) {
                        if (dev.type == ConditionDevType.VALID_TIME) {
                            dev.hasAdd = true;
                            continue;
                        }
                    }
                    if (info.mType == ConditionType.LOCATION) {
                        if (dev.type == ConditionDevType.LOCATION) {
                            dev.hasAdd = true;
                            continue;
                        }
                    }
                    if (info.mMd5.equals(dev.md5) && info.mSubId == dev.mSubId) {
                        dev.hasAdd = true;
                        dev.isLimitAdd = true;
                    }

                }
            }
        }
        // As in getFb1List, room id 0 resolves to the default room name, which is inserted at the
        // front of the room list before matching.
        if (lists.size() > 0) {
            List<RoomInfo> itemList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            itemList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
            for (ConditionDevInfo deviceInfo : lists) {
                for (RoomInfo info : itemList) {
                    if (deviceInfo.roomId == info.mRoomId) {
                        deviceInfo.roomName = (info.mName);
                        break;
                    }
                }
            }
        }
        // obtainMessage takes a Message from the handler's pool. The message carries no data, so
        // receivers read the results from the list they passed in.
        Message message = handler.obtainMessage();
        message.what = GET_DEV_OK;
        handler.sendMessage(message);
    }

    /**
     * Maps one device to a condition source, or returns null when the device is null or its type
     * cannot be a condition. isTrigger and isAddition only matter for the types that need them.
     * RF315M devices, security remotes and scene panels require either flag. An ACCESSORY device
     * requires isAddition and yields a bare LOCATION entry without md5, name or room.
     * getConditionDev always passes isAddition false, so ACCESSORY devices never appear in its
     * list.
     */
    public static ConditionDevInfo getConditionDevInfo(Context context, DeviceInfo dev, boolean isTrigger, boolean isAddition) {
        ConditionDevInfo devInfo = null;
        if (dev != null) {
            switch (dev.mMainType) {
                case SYLAREX:
                    // GlDevType is indexed by mSubType, which must therefore be a valid ordinal.
                    // The Thinker family is offered as a temperature and humidity source and
                    // always uses sub id 0. Sockets and feedback switches keep the device's own
                    // sub id and also record devId, which the sensor entries below do not set.
                    switch (GlDevType.values()[dev.mSubType]) {
                        case RESERVE:
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_MINI:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (0);
                            devInfo.title = (context.getResources().getString(R.string.text_con_tem_hum));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.type = ConditionDevType.HUMANDTEM;
                            devInfo.subType = (dev.mSubType);
                            break;
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_wifi_socket));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.devId = (dev.mDeviceId);
                            devInfo.subType = (dev.mSubType);
                            devInfo.type = ConditionDevType.WIFI_SOCKET;
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_fackback_fb));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.devId = (dev.mDeviceId);
                            devInfo.subType = (dev.mSubType);
                            devInfo.type = ConditionDevType.SWITCH;
                            break;
                        case ACCESSORY:
                            if (isAddition) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = dev.mMainType;
                                devInfo.type = ConditionDevType.LOCATION;
                                devInfo.subType = (dev.mSubType);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case RF315M:
                    // Third-party 315 MHz devices are offered whenever either flag is set, and in
                    // that case only with a combined title and the RF315 type.
                    if (isAddition || isTrigger) {
                        devInfo = new ConditionDevInfo();
                        devInfo.mMainType = dev.mMainType;
                        devInfo.md5 = (dev.mMd5);
                        devInfo.mSubId = (dev.mSubId);
                        devInfo.title = (context.getResources().getString(R.string.text_third_part_dev));
                        devInfo.name = (dev.mName);
                        devInfo.roomId = (dev.mRoomId);
                        devInfo.type = ConditionDevType.RF315;
                        devInfo.subType = (dev.mSubType);
                    }

                    break;
                case SLAVE:
                    // Slave sub types are resolved through getSlaveType first. Slave types that
                    // are not listed fall out of the switch and leave devInfo null.
                    SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(dev.mSubType);
                    switch (slaveType) {
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_fackback_fb));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.devId = (dev.mDeviceId);
                            devInfo.subType = (dev.mSubType);
                            devInfo.type = ConditionDevType.SWITCH;
                            break;
                        // Door and shake sensors share one entry type and title.
                        case DOOR_SENSOR:
                        case SHAKE_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = dev.mMd5;
                            devInfo.mSubId = dev.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_door_siner);
                            devInfo.name = dev.mName;
                            devInfo.roomId = dev.mRoomId;
                            devInfo.type = ConditionDevType.DOOR_SINER;
                            devInfo.subType = dev.mSubType;
                            break;
                        case MOTION_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_ir_siner));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.type = ConditionDevType.IR_SINER;
                            devInfo.subType = (dev.mSubType);
                            break;
                        // RELAY_BETTER is offered as a temperature and humidity source, with the
                        // same title and type as the Thinker entries above.
                        case RELAY_BETTER:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_con_tem_hum));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.type = ConditionDevType.HUMANDTEM;
                            devInfo.subType = (dev.mSubType);
                            break;
                        case SMOKE_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_slave_type_smoke_sensor));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.type = ConditionDevType.SMOKE_SINER;
                            devInfo.subType = (dev.mSubType);
                            break;
                        case WATER_LEAK_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = dev.mMainType;
                            devInfo.md5 = (dev.mMd5);
                            devInfo.mSubId = (dev.mSubId);
                            devInfo.title = (context.getResources().getString(R.string.text_slave_type_waterleak_sensor));
                            devInfo.name = (dev.mName);
                            devInfo.roomId = (dev.mRoomId);
                            devInfo.type = ConditionDevType.WATERLEAK_SINER;
                            devInfo.subType = (dev.mSubType);
                            break;
                        case SECURITY_RC:
                            if (isAddition || isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = dev.mMainType;
                                devInfo.md5 = (dev.mMd5);
                                devInfo.mSubId = (dev.mSubId);
                                devInfo.title = (context.getResources().getString(R.string.text_security_remote));
                                devInfo.name = (dev.mName);
                                devInfo.roomId = (dev.mRoomId);
                                devInfo.type = ConditionDevType.RC_REMOTE;
                                devInfo.subType = (dev.mSubType);

                                // Reading the remote's state has a side effect: when the remote is
                                // not in safe RC mode, a check request is sent with
                                // thinkerMacroPanelCheckReq. isRcMode records the state read
                                // before that request, so it is false in that case.
                                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, dev.mDeviceId);
                                if (!slaveStateInfo.mSafeRCMode) {
                                    GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, dev.mDeviceId);
                                }
                                devInfo.isRcMode = (slaveStateInfo.mSafeRCMode);
                            }
                            break;
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            //判断是不是在安防模式
                            if (isAddition || isTrigger) {
                                // Scene panels copy mMacroPanelSafeMode into isRcMode but send no
                                // check request, unlike the security remote.
                                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, dev.mDeviceId);
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = dev.mMainType;
                                devInfo.md5 = (dev.mMd5);
                                devInfo.mSubId = (dev.mSubId);
                                devInfo.title = (context.getResources().getString(R.string.text_scene_pannel));
                                devInfo.name = (dev.mName);
                                devInfo.roomId = (dev.mRoomId);
                                devInfo.subType = (dev.mSubType);
                                devInfo.type = ConditionDevType.SCENE_PANNEL;
                                devInfo.subType = (dev.mSubType);
                                devInfo.isRcMode = (slaveStateInfo.mMacroPanelSafeMode);
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return devInfo;
    }

    /**
     * 获取已添加条件触发(条件限制)的状态
     */
    public static Fb1ConditionAddDetial getSinerAddDetial(ConditionDevInfo info
            , boolean isTrigger) {
        // Collects how the scene already uses a sensor entry. Triggers with matching md5 and sub
        // id set isATriggerAdd, plus aOn or aOff from the decoded door/motion state. Additions set
        // isALimitAdd, plus bOn or bOff. The result is created only on the first match, so null
        // means the sensor is not used at all. With several matches, both the on and the off flag
        // can end up true.
        Fb1ConditionAddDetial addDetial = null;
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mTriggers) {
            if (info1.mMd5.equals(info.md5) && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                addDetial.isATriggerAdd = (true);

                if (GlobalData.soLib.conditionHandle.getDoorMotionState(info1.mValue)) {
                    addDetial.aOn = (true);
                } else {
                    addDetial.aOff = (true);
                }
            }
        }
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mAdditions) {
            if (info1.mMd5.equals(info.md5) && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                addDetial.isALimitAdd = (true);
                if (GlobalData.soLib.conditionHandle.getDoorMotionState(info1.mValue)) {
                    addDetial.bOn = (true);
                } else {
                    addDetial.bOff = (true);
                }
            }
        }
        return addDetial;
    }

    /**
     * 获取已添加条件触发(条件限制)的状态
     */
    public static Fb1ConditionAddDetial getSocketAddDetial(ConditionDevInfo info) {
        // Collects how the scene uses a Wi-Fi socket. Each matching trigger sets one of four
        // flags: A for a plain switch-on condition, B for power-mode start, C for power mode
        // without start, and D when the switch-on flag is false. Additions set the matching Limit
        // flags. Returns null when neither list contains the socket.
        Fb1ConditionAddDetial addDetial = null;
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mTriggers) {
            if (info1.mMd5.equals(info.md5)
                    && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                // socketTriggerAddNum counts every matching trigger, so two triggers on the same
                // socket give 2 even when they set the same flag. Additions are not counted.
                addDetial.socketTriggerAddNum++;
                PlugConditionInfo actionInfo = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(info1.mValue);
                // mIsPowerMode is checked only when mAOn is true. A condition with mAOn false maps
                // to D whatever its power settings are.
                if (actionInfo.mSwitchCtrlInfo.mAOn) {
                    if (actionInfo.mIsPowerMode) {
                        if (actionInfo.mIsPowerStart) {
                            addDetial.isBTriggerAdd = (true);
                        } else {
                            addDetial.isCTriggerAdd = (true);
                        }
                    } else {
                        addDetial.isATriggerAdd = (true);
                    }
                } else {
                    addDetial.isDTriggerAdd = (true);
                }
            }
        }
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mAdditions) {
            if (info1.mMd5.equals(info.md5) && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                PlugConditionInfo actionInfo = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(info1.mValue);
                if (actionInfo.mSwitchCtrlInfo.mAOn) {
                    if (actionInfo.mIsPowerMode) {
                        if (actionInfo.mIsPowerStart) {
                            addDetial.isBLimitAdd = (true);
                        } else {
                            addDetial.isCLimitAdd = (true);
                        }
                    } else {
                        addDetial.isALimitAdd = (true);
                    }
                } else {
                    addDetial.isDLimitAdd = (true);
                }

            }
        }
        return addDetial;
    }

    /**
     * 获取已添加条件触发(条件限制)的状态
     */
    public static Fb1ConditionAddDetial getFb1AddDetial(ConditionDevInfo info, boolean ischange, boolean isTigger, int conditionPostion) {
        // Collects how the scene uses each road of a feedback switch. With ischange true, the
        // condition at conditionPostion in the list being edited is left out (triggers when
        // isTigger is true, additions otherwise), so that condition's own road does not show as
        // taken. Each condition counts only its first controlled road, checked in A to D order,
        // and sets that road's Trigger or Limit flag and its on or off flag. The on/off flags are
        // shared between triggers and additions.
        Fb1ConditionAddDetial addDetial = null;
        // i tracks the position in mTriggers and is advanced for the skipped entry too, so it
        // stays aligned with conditionPostion. With conditionPostion 1, only the second trigger is
        // skipped.
        int i = 0;
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mTriggers) {
            // skip the condition that is being edited
            if (ischange && isTigger && conditionPostion == i) {
                i++;
                continue;
            }
            i++;
            // A condition matches when both md5 and sub id equal the entry's, which is the same
            // key getConditionDev uses.
            if (info1.mMd5.equals(info.md5) && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo actionInfo = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(info1.mValue);
                // Because of the else-if chain, a condition that controls both A and B marks only
                // A.
                if (actionInfo.mACtrl) {
                    addDetial.isATriggerAdd = (true);
                    if (actionInfo.mAOn) {
                        addDetial.aOn = (true);
                    } else {
                        addDetial.aOff = (true);
                    }
                } else if (actionInfo.mBCtrl) {
                    addDetial.isBTriggerAdd = (true);
                    if (actionInfo.mBOn) {
                        addDetial.bOn = (true);
                    } else {
                        addDetial.bOff = (true);
                    }
                } else if (actionInfo.mCCtrl) {
                    addDetial.isCTriggerAdd = (true);
                    if (actionInfo.mCOn) {
                        addDetial.cOn = (true);
                    } else {
                        addDetial.cOff = (true);
                    }
                } else if (actionInfo.mDCtrl) {
                    addDetial.isDTriggerAdd = (true);
                    if (actionInfo.mDOn) {
                        addDetial.dOn = (true);
                    } else {
                        addDetial.dOff = (true);
                    }
                }
            }
        }
        // The index restarts for mAdditions, where conditionPostion refers to a position in that
        // list.
        i = 0;
        for (ConditionInfo info1 : GlobalData.macroFullInfo.mAdditions) {
            if (ischange && !isTigger && conditionPostion == i) {
                i++;
                continue;
            }
            i++;
            if (info1.mMd5.equals(info.md5) && info1.mSubId == info.mSubId) {
                if (addDetial == null) {
                    addDetial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo actionInfo = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(info1.mValue);
                if (actionInfo.mACtrl) {
                    addDetial.isALimitAdd = (true);
                    if (actionInfo.mAOn) {
                        addDetial.aOn = (true);
                    } else {
                        addDetial.aOff = (true);
                    }
                } else if (actionInfo.mBCtrl) {
                    addDetial.isBLimitAdd = (true);
                    if (actionInfo.mBOn) {
                        addDetial.bOn = (true);
                    } else {
                        addDetial.bOff = (true);
                    }
                } else if (actionInfo.mCCtrl) {
                    addDetial.isCLimitAdd = (true);
                    if (actionInfo.mCOn) {
                        addDetial.cOn = (true);
                    } else {
                        addDetial.cOff = (true);
                    }
                } else if (actionInfo.mDCtrl) {
                    addDetial.isDLimitAdd = (true);
                    if (actionInfo.mDOn) {
                        addDetial.dOn = (true);
                    } else {
                        addDetial.dOff = (true);
                    }
                }
            }
        }
        return addDetial;
    }

    /**
     * Builds a one-line summary of a scene from its first trigger that can be described. A scene
     * that is not auto-on, or that has no triggers, gets the no-condition label. A trigger is
     * skipped when its device cannot be found, its location type is unknown, or its security
     * remote road is hidden by safe RC mode.
     */
    public static String getSceneDescription(Context context, MacroInfo mMacroInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        if (mMacroInfo.mAutoOn) {
            if (mMacroInfo.mTriggers.size() > 0) {
                boolean canShowSelect = false;
                int i = 0;
                // describe the first trigger that can be shown
                for (ConditionInfo mTrigger : mMacroInfo.mTriggers) {
                    i++;
                    // canShowSelect starts true for each trigger and is cleared only by the
                    // failure branches below. A trigger that reaches the end of the switch without
                    // clearing it ends the loop even if it appended nothing, as happens for a
                    // device type that has no case.
                    canShowSelect = true;

                    switch (mTrigger.mType) {
                        case DEVICE:
                            // findDev resolves the trigger's device by md5 and sub id. If the
                            // device is no longer in the home, this trigger cannot be described.
                            DeviceInfo dev = findDev(mTrigger);
                            if (dev == null) {
                                canShowSelect = false;
                                break;
                            }
                            // RF315M devices show their name and the third-party label, whatever
                            // the condition value is.
                            switch (dev.mMainType) {
                                case RF315M:
                                    stringBuffer.append(dev.mName)
                                            .append(context.getResources()
                                                    .getString(R.string.text_third_part_dev));
                                    break;
                                case SYLAREX:
                                    // Only sockets and feedback switches are described for SYLAREX
                                    // devices. A socket in power mode reads as power on or power
                                    // off according to mIsPowerStart; otherwise it reads as socket
                                    // on or off according to mAOn.
                                    switch (GlDevType.values()[dev.mSubType]) {
                                        case PLUG:
                                        case PLUG_POWER:
                                        case PLUG_FOUR:
                                            PlugConditionInfo actionInfo = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(mTrigger.mValue);
                                            stringBuffer.append(dev.mName);
                                            if (actionInfo.mIsPowerMode) {
                                                if (actionInfo.mIsPowerStart) {
                                                    stringBuffer.append(context.getResources().getString(R.string.text_socket_power_on));
                                                } else {
                                                    stringBuffer.append(context.getResources().getString(R.string.text_socket_power_off));
                                                }
                                            } else {
                                                if (actionInfo.mSwitchCtrlInfo.mAOn) {
                                                    stringBuffer.append(context.getResources().getString(R.string.text_socket_on));
                                                } else {
                                                    stringBuffer.append(context.getResources().getString(R.string.text_socket_off));
                                                }
                                            }
                                            break;
                                        case FEEDBACK_SWITCH_1:
                                        case FEEDBACK_SWITCH_2:
                                        case FEEDBACK_SWITCH_3:
                                        case FEEDBACK_SWITCH_4:
                                            stringBuffer.append(getFb1ConditionDes(context, dev, mTrigger));
                                            break;
                                    }
                                    break;
                                default:
                                    // Every main type other than RF315M and SYLAREX is read as a
                                    // slave type.
                                    switch (GlobalData.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                                        case FB1_1:
                                        case FB1_2:
                                        case FB1_3:
                                        case FB1_NEUTRAL_1:
                                        case FB1_NEUTRAL_2:
                                        case FB1_NEUTRAL_3:
                                        case IO_MODULA:
                                        case IO_MODULA_NEUTRAL:
                                            stringBuffer.append(getFb1ConditionDes(context, dev, mTrigger));
                                            break;
                                        case DOOR_SENSOR:
                                            // The four sensor types share one decoded boolean from
                                            // getDoorMotionState. True reads as open, people,
                                            // smoke or water leak, and false as the opposite.
                                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(mTrigger.mValue)) {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_door_open));
                                            } else {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_door_close));
                                            }
                                            break;
                                        case MOTION_SENSOR:
                                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(mTrigger.mValue)) {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_has_people));
                                            } else {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_no_people));
                                            }
                                            break;
                                        case SMOKE_SENSOR:
                                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(mTrigger.mValue)) {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_has_smoke));
                                            } else {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_no_smoke));
                                            }
                                            break;
                                        case WATER_LEAK_SENSOR:
                                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(mTrigger.mValue)) {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_has_waterleak));
                                            } else {
                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_no_waterleak));
                                            }
                                            break;
                                        case MACRO_KEY_1:
                                        case MACRO_KEY_4: {
                                            // The stored road is 1-based and becomes a letter by
                                            // adding it to 'A' (65): road 1 gives "A" and road 4
                                            // gives "D".
                                            byte road = (byte) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(mTrigger.mValue) - 1);
                                            char roadName = (char) (65 + road);
                                            stringBuffer.append(dev.mName).append(context.getResources().getString(R.string.text_press)).append(roadName).append(context.getResources().getString(R.string.text_key));
                                            break;
                                        }
                                        case SECURITY_RC:
                                            // Unlike the scene panel case, the road is used as
                                            // stored, 1-based, and is not turned into a letter.
                                            byte road = GlobalData.soLib.conditionHandle.getMacroBoradRoad(mTrigger.mValue);
                                            SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, dev.mDeviceId);
                                            // While the remote state reports safe RC mode,
                                            // only road 3 is described. Any other road leaves this
                                            // trigger undescribed, and the loop tries the next
                                            // one.
                                            if (stateInfo.mSafeRCMode && road != 3) {
                                                canShowSelect = false;
                                            } else {

                                                stringBuffer.append(dev.mName)
                                                        .append(context.getResources().getString(R.string.text_press));
                                                // Roads 1, 2 and 3 are the set-defend, clear-defend
                                                // and link keys; any other road reads as SOS.
                                                switch (road) {
                                                    case 1:
                                                        stringBuffer.append(context.getResources().getString(R.string.text_set_defend));
                                                        break;
                                                    case 2:
                                                        stringBuffer.append(context.getResources().getString(R.string.text_clear_defend));
                                                        break;
                                                    case 3:
                                                        stringBuffer.append(context.getResources().getString(R.string.text_link));
                                                        break;
                                                    default:
                                                        stringBuffer.append(context.getResources().getString(R.string.text_sos));
                                                        break;
                                                }
                                                stringBuffer
                                                        .append(context.getResources().getString(R.string.text_key));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                            }
                            break;
                        // Temperature and humidity triggers show the device name, the bigger or
                        // smaller label chosen by getTempHumBigger, and the threshold. For
                        // example: name, tem label, bigger label, 28 and "°C".
                        case TEMPERATURE:
                            DeviceInfo temDev = findDev(mTrigger);
                            if (temDev == null) {
                                canShowSelect = false;
                                break;
                            }
                            stringBuffer.append(temDev.mName)
                                    .append(context.getResources().getString(R.string.text_tem))
                                    .append(GlobalData.soLib.conditionHandle.getTempHumBigger(mTrigger.mValue) ? context.getResources().getString(R.string.text_bigger) : context.getResources().getString(R.string.text_smaller))
                                    .append(GlobalData.soLib.conditionHandle.getTempHumValue(mTrigger.mValue))
                                    .append("°C");
                            break;
                        case HUMIDITY:
                            DeviceInfo humDev = findDev(mTrigger);
                            if (humDev == null) {
                                canShowSelect = false;
                                break;
                            }
                            stringBuffer.append(humDev.mName)
                                    .append(context.getResources().getString(R.string.text_hum))
                                    .append(GlobalData.soLib.conditionHandle.getTempHumBigger(mTrigger.mValue) ? context.getResources().getString(R.string.text_bigger) : context.getResources().getString(R.string.text_smaller))
                                    .append(GlobalData.soLib.conditionHandle.getTempHumValue(mTrigger.mValue))
                                    .append("%");
                            break;
                        case LOCATION:
                            // Location type 0 covers all parts and type 3 some parts, both worded
                            // by locationIsIn. Type 1 ignores locationIsIn. Type 2 names a single
                            // part found through findDev, which searches the location part list
                            // for this condition type.
                            byte locationType = GlobalData.soLib.conditionHandle.getLocationType(mTrigger.mValue);
                            boolean locationIsIn = GlobalData.soLib.conditionHandle.getLocationEvent(mTrigger.mValue);
                            switch (locationType) {
                                case 0:
                                    stringBuffer.append(locationIsIn ? context.getString(R.string.text_all_part_in) : context.getString(R.string.text_all_part_leave));
                                    break;
                                case 1:
                                    stringBuffer.append(context.getString(R.string.text_some_and_or_part_in));
                                    break;
                                case 2:
                                    DeviceInfo dev5 = findDev(mTrigger);
                                    if (dev5 == null) {
                                        canShowSelect = false;
                                        break;
                                    }
                                    stringBuffer.append(dev5.mName)
                                            .append(locationIsIn ? context.getString(R.string.text_part_in) : context.getString(R.string.text_part_leave));
                                    break;
                                case 3:
                                    stringBuffer.append(locationIsIn ? context.getString(R.string.text_some_part_in) : context.getString(R.string.text_some_part_leave));
                                    break;
                                default:
                                    canShowSelect = false;
                                    break;
                            }
                            break;
                        // Every remaining condition type is shown as a weekday set plus a time.
                        // mWeek is narrowed to a byte before TimeUtils formats it.
                        default:
                            stringBuffer.append(TimeUtils.formatWeek((byte) mTrigger.mWeek, context))
                                    .append(TimeUtils.formatTime(mTrigger.mTime));

                            break;
                    }
                    // The no-valid-condition label is appended only when the last trigger fails,
                    // so an earlier failure just moves on to the next trigger.
                    if (!canShowSelect && i == mMacroInfo.mTriggers.size()) {
                        stringBuffer.append(context.getResources().getString(R.string.text_no_vslid_condition));
                        break;
                    }
                    // A successful description ends the loop, so at most one trigger is ever
                    // shown.
                    if (canShowSelect)
                        break;
                }


            } else {
                stringBuffer.append(context.getResources().getString(R.string.text_no_condition));
            }
        } else {
            stringBuffer.append(context.getResources().getString(R.string.text_no_condition));
        }
        return stringBuffer.toString();
    }

    /**
     * Builds the text for a feedback switch condition: the device name, then each controlled road
     * letter with its turn-on or turn-off label. For example: name, "A", turn-on label, "C",
     * turn-off label. Roads that are not controlled are omitted, and a condition that controls no
     * road gives only the name.
     */
    private static String getFb1ConditionDes(Context context, DeviceInfo dev, ConditionInfo mTrigger) {
        StringBuffer stringBuffer = new StringBuffer();
        SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(mTrigger.mValue);

        stringBuffer
                .append(dev.mName);
        if (switchCtrlInfo.mACtrl) {
            stringBuffer
                    .append("A");
            if (switchCtrlInfo.mAOn) {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_on));
            } else {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (switchCtrlInfo.mBCtrl) {
            stringBuffer
                    .append("B");
            if (switchCtrlInfo.mBOn) {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_on));
            } else {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_off));
            }
        }


        if (switchCtrlInfo.mCCtrl) {
            stringBuffer
                    .append("C");
            if (switchCtrlInfo.mCOn) {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_on));
            } else {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_off));
            }
        }

        if (switchCtrlInfo.mDCtrl) {
            stringBuffer
                    .append("D");
            if (switchCtrlInfo.mDOn) {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_on));
            } else {
                stringBuffer
                        .append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        return stringBuffer.toString();

    }

    /**
     * Finds the device a condition refers to by equal sub id and md5, returning the first match or
     * null. Location conditions are looked up among the home's location parts and every other type
     * among all devices, so the same md5 and sub id can resolve differently depending on the
     * condition type. Returns null when no home is selected.
     */
    public static DeviceInfo findDev(ConditionInfo info) {
        if (GlobalData.currentHome == null)
            return null;
        List<DeviceInfo> deviceList = null;
        if (info.mType == ConditionType.LOCATION)
            deviceList = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        else
            deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        DeviceInfo findDev = null;
        for (DeviceInfo dev : deviceList) {
            // The sub id is compared first, so the md5 string comparison only runs for devices
            // with the right sub id.
            if (dev.mSubId == info.mSubId && dev.mMd5.equals(info.mMd5)) {
                findDev = dev;
                break;
            }
        }
        return findDev;
    }

    /**
     * Summarises who may run a scene from its allow string. Empty or null means all members,
     * exactly "admin" means admins only, and anything else is a comma-separated list reported as a
     * count plus the member unit. "a,b,c" gives 3; String.split drops trailing empty pieces, so
     * "a,b," gives 2.
     */
    public static String getAllowedMenbersStr(Context context, String allow) {
        if (TextUtils.isEmpty(allow)) {
            return context.getString(R.string.text_scene_all_members);
        } else if (TextUtils.equals(allow, "admin")) {
            return context.getString(R.string.text_scene_admin_only);
        } else {
            String[] nameArray = allow.split(",");
            return nameArray.length + context.getString(R.string.text_member_unit);
        }
    }

    /**
     * Chooses the describer for an action from the device's main type and sub type and wraps its
     * text as a SpannableStringBuilder. Only colour bulbs and light strips return styled text.
     */
    public static SpannableStringBuilder parseAction(Context context, MarcoActionInfo info) {
        String strAction;
        switch (info.deviceInfo.mMainType) {
            case DATABASE:
                // DatabaseType and GlDevType are indexed by mSubType, so it must be a valid
                // ordinal for the main type. Database sub types other than AC, STB and TV are all
                // described as IPTV.
                switch (DatabaseType.values()[info.deviceInfo.mSubType]) {
                    case AC:
                        strAction = SceneUtils.getACAction(info, context);
                        return SpannableStringBuilder.valueOf(strAction);
                    case STB:
                        strAction = SceneUtils.getDbTvStbAction(info, false, context);
                        return SpannableStringBuilder.valueOf(strAction);
                    case TV:
                        strAction = SceneUtils.getDbTvStbAction(info, true, context);
                        return SpannableStringBuilder.valueOf(strAction);
                    default:
                        strAction = SceneUtils.getDbIPTVAction(info, context);
                        return SpannableStringBuilder.valueOf(strAction);
                }
            case CUSTOM:
                strAction = SceneUtils.getCustomKeyAction(info, context);
                return SpannableStringBuilder.valueOf(strAction);
            case SLAVE:
                // Among slave devices, only the air-conditioner panel has its own describer.
                // getSlaveAction handles every other slave type and returns an empty string for
                // the ones it does not list.
                switch (GlobalData.soLib.roomHandle.getSlaveType(info.deviceInfo.mSubType)) {
                    case AIR_CON_PANEL:
                        strAction = SceneUtils.getAcPanelAction(info, context);
                        return SpannableStringBuilder.valueOf(strAction);
                    default:

                        strAction = SceneUtils.getSlaveAction(info, context);
                        return SpannableStringBuilder.valueOf(strAction);
                }
            case SYLAREX:
                switch (GlDevType.values()[info.deviceInfo.mSubType]) {
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        // A socket action is described only when road A is controlled. Otherwise
                        // the case breaks out and the method returns an empty builder.
                        SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.actionHandle.getWiFiSocketActionInfo(info.actionInfo.mValue);
                        if (switchCtrlInfo.mACtrl) {
                            if (switchCtrlInfo.mAOn) {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_open));
                            } else {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // Feedback switches in the SYLAREX family use the same wording as slave
                        // feedback switches, through getFb1Actin.
                        strAction = getFb1Actin(info.actionInfo.mValue, context).toString();
                        return SpannableStringBuilder.valueOf(strAction);
                    case WIFI_CURTAIN:
                        strAction = getWiFiCurtainAction(info, context);
                        return SpannableStringBuilder.valueOf(strAction);
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        // The builder from getColorBulbAction is returned directly, so its colour
                        // span is kept.
                        return getColorBulbAction(info, context);
                    // Central air-manager actions are worded by mCtrlType. Power types give a
                    // label plus open or close, mode and speed types add the decoded setting, and
                    // temperature types append the raw value. Any other control type is shown as
                    // frost protection with its on or off state.
                    case AC_MANAGE:
                        StringBuilder builder = new StringBuilder();
                        // Only actionInfo.actionInfo is read, so an action holding only a timer
                        // action cannot describe an air manager.
                        AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionHandle.getAcManageActionInfo(info.actionInfo.mValue);
                        switch (acManageCtrlInfo.mCtrlType) {
                            case AIR_CON_POWER:
                                builder.append(context.getString(R.string.text_center_slave_air));
                                builder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    builder.append(context.getString(R.string.text_door_open));
                                } else {
                                    builder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            case AIR_CON_MODE:
                                builder.append(context.getString(R.string.text_center_slave_air));
                                builder.append(" ");
                                builder.append(context.getString(R.string.text_irlib_wind_model));
                                // Air-conditioner modes without a case append nothing after the
                                // wind-mode label. Speeds other than HIGH and MEDIUM read as low.
                                switch (acManageCtrlInfo.mAirConMode) {
                                    case COOLING:
                                        builder.append(context.getString(R.string.text_ac_mode_cold));
                                        break;
                                    case HEATING:
                                        builder.append(context.getString(R.string.text_ac_mode_heat));
                                        break;
                                    case DRYING:
                                        builder.append(context.getString(R.string.text_ac_mode_clearwet));
                                        break;
                                    case AIR_SUPPLY:
                                        builder.append(context.getString(R.string.text_ac_mode_wind));
                                        break;
                                }
                                break;
                            case AIR_CON_SPEED:
                                builder.append(context.getString(R.string.text_center_slave_air));
                                builder.append(" ");
                                builder.append(context.getString(R.string.text_irlib_wind_speed));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        builder.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        builder.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        builder.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case AIR_CON_TEMPERATURE:
                                builder.append(context.getString(R.string.text_center_slave_air));
                                builder.append(" ");
                                builder.append(context.getString(R.string.text_slave_temperature));
                                // The temperature is appended as a bare number without a unit.
                                builder.append(acManageCtrlInfo.mTemperature);
                                break;
                            case FRESH_POWER:
                                builder.append(context.getString(R.string.text_center_slave_fresh));
                                builder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    builder.append(context.getString(R.string.text_door_open));
                                } else {
                                    builder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            case FRESH_MODE:
                                builder.append(context.getString(R.string.text_center_slave_fresh));
                                builder.append(context.getString(R.string.text_irlib_wind_dir));
                                // Fresh-air modes without a case read as change of air.
                                switch (acManageCtrlInfo.mFreshMode) {
                                    case AUTO:
                                        builder.append(context.getString(R.string.text_ac_mode_auto));
                                        break;
                                    case SAVING:
                                        builder.append(context.getString(R.string.text_power_save));
                                        break;
                                    case SMART:
                                        builder.append(context.getString(R.string.text_smart_air));
                                        break;
                                    case STRONG:
                                        builder.append(context.getString(R.string.text_strong_air));
                                        break;
                                    case EXHAUST:
                                        builder.append(context.getString(R.string.text_exhaust_air));
                                        break;
                                    default:
                                        builder.append(context.getString(R.string.text_change_of_air));
                                        break;
                                }
                                break;
                            case FRESH_SPEED:
                                builder.append(context.getString(R.string.text_center_slave_fresh));
                                builder.append(context.getString(R.string.text_irlib_wind_speed));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        builder.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        builder.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        builder.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case HEATING_POWER:
                                builder.append(context.getString(R.string.text_center_slave_heat));
                                builder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    builder.append(context.getString(R.string.text_door_open));
                                } else {
                                    builder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            case HEATING_TEMPERATURE:
                                builder.append(context.getString(R.string.text_center_slave_heat));
                                builder.append(context.getString(R.string.text_slave_temperature));
                                builder.append(acManageCtrlInfo.mTemperature);
                                break;
                            default:
                                builder.append(context.getString(R.string.text_frost_protection));
                                builder.append(": ");
                                if (acManageCtrlInfo.mFrostProtection) {
                                    builder.append(context.getString(R.string.text_door_open));
                                } else {
                                    builder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                        }

                        return SpannableStringBuilder.valueOf(builder.toString());
                    default:

                        break;
                }

                // Reached by socket actions without road A control and by GlDevType values with no
                // case above.
                return SpannableStringBuilder.valueOf("");
            // Speech actions show the stored voice text unchanged.
            case SPEECH:
                return SpannableStringBuilder.valueOf(info.actionInfo.mVoice);

            default:
                // Main types without a case are described as remote keys.
                strAction = SceneUtils.getCustomKeyAction(info, context);
                return SpannableStringBuilder.valueOf(strAction);

        }
    }

    /**
     * Builds the device title for an action list: the device name, the room in parentheses and,
     * for central air-manager devices, the number of targeted units and the subsystem. For
     * example, three sub ids and an AIR_CON_MODE control give the name, "(room)", " 3", the unit
     * label and the air label.
     */
    public static String getDevRoomNameAndCenAcMun(Context context, MarcoActionInfo info) {
        StringBuilder devName = new StringBuilder();
        DeviceInfo deviceInfo = info.deviceInfo;
        devName.append(deviceInfo.mName);
        // Room 0 is shown as the default room.
        if (deviceInfo.mRoomId == 0) {
            devName.append("(").append(context.getResources().getString(R.string.text_default_room)).append(")");
        } else {
            // The room is looked up in the home's room list; an id that matches no room adds no
            // parentheses.
            List<RoomInfo> itemList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            for (RoomInfo info1 : itemList) {
                if (deviceInfo.mRoomId == info1.mRoomId) {
                    devName.append("(").append(info1.mName).append(")");
                    break;
                }
            }
        }
        // The unit count and subsystem are added only for SYLAREX devices whose sub type is
        // AC_MANAGE.
        if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            if (GlDevType.values()[deviceInfo.mSubType] == GlDevType.AC_MANAGE) {
                devName.append(" ");
                // An empty mSubIdList means every unit is targeted, and it is shown with the all
                // label.
                if (info.actionInfo.mSubIdList.size() == 0) {
                    devName.append(context.getString(R.string.evttype_all));
                } else {
                    devName.append(info.actionInfo.mSubIdList.size());
                    devName.append(context.getString(R.string.text_units_ge));
                }
                AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionHandle.getAcManageActionInfo(info.actionInfo.mValue);
                // The subsystem comes from the control type: fresh-air controls, air-conditioner
                // controls, and every other type counted as heating.
                switch (acManageCtrlInfo.mCtrlType) {
                    case FRESH_POWER:
                    case FRESH_MODE:
                    case FRESH_SPEED:
                        devName.append(context.getString(R.string.text_center_slave_fresh));
                        break;
                    case AIR_CON_POWER:
                    case AIR_CON_MODE:
                    case AIR_CON_SPEED:
                    case AIR_CON_TEMPERATURE:
                        devName.append(context.getString(R.string.text_center_slave_air));
                        break;
                    default:
                        devName.append(context.getString(R.string.text_center_slave_heat));
                        break;
                }
            }
        }
        return devName.toString();
    }
}
