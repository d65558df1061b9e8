/*
 * Binds each scene condition to one row of the scene_condition_item layout, turning the
 * condition's type and its packed mValue into display text. convert switches on the condition
 * type: time-based conditions show the time panel (ll_time_con) and hide the device panel
 * (rl_dev_con), while device, location, temperature and humidity conditions do the reverse. For
 * device-related rows it looks the device up through SceneUtils.findDev, then picks wording from
 * the device's main type and subtype, decoding mValue through GlobalData.soLib.conditionHandle.
 * The isTrigger flag, fixed at construction, decides whether a duration is shown, and the shared
 * GlobalData handles and currentHome are read but not changed.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SwitchCtrlInfo;

import java.util.List;

/**
 * List adapter whose rows are inflated by CommonAdapter from scene_condition_item; CommonAdapter
 * calls convert once per row with the holder, the condition at that position and its index.
 */
public class ConditionAdapter extends CommonAdapter<ConditionInfo> {
    private Context context;
    /**
     * When true, feedback-switch, FB1/IO-module, door, motion, smoke, water-leak and location rows
     * fill text_con_time with the condition's duration through TimeUtils.formatMinuteTime; when
     * false those rows clear it to an empty string.
     */
    private boolean isTrigger;
    private List<DeviceInfo> deviceInfos;

    /**
     * The layout id passed to the superclass fixes the row views that convert addresses by id; the
     * context is kept for every string-resource lookup in convert.
     */
    public ConditionAdapter(Context context, boolean isTrigger, List<ConditionInfo> datas) {
        super(context, R.layout.scene_condition_item, datas);
        this.context = context;
        this.isTrigger = isTrigger;
    }

    @Override
    public void convert(ViewHolder holder, ConditionInfo info, int position) {
        // Resets the button label at the start of every bind because the RF315M branch relabels it
        // to delete; without this a reused holder that last showed an RF315M row would keep the
        // delete label on an unrelated condition.
        holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.edit_txt));
        // Each case sets the visibility of both panels itself, since a reused holder may arrive
        // with the other panel showing from its previous condition.
        switch (info.mType) {
            case VALID_TIME:
                holder.getView(R.id.rl_dev_con).setVisibility(View.GONE);
                holder.getView(R.id.ll_time_con).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_valid_time, context.getResources().getString(R
                        .string.text_valid_time));
                // Start and end are formatted by TimeUtils.formatTime and prefixed with their
                // localized labels, so a row reads as label followed by the formatted time.
                holder.setText(R.id.start_time, context.getResources().getString(R.string.text_start_time) + TimeUtils.formatTime(info.mBegin));
                holder.setText(R.id.end_time, context.getResources().getString(R.string.text_end_time) + TimeUtils.formatTime(info.mEnd));
                // mWeek is narrowed to a byte before formatting, so only its low eight bits reach
                // TimeUtils.formatWeek.
                holder.setText(R.id.repeat_ex, context.getResources().getString(R.string.text_repeat) + TimeUtils.formatWeek((byte) info.mWeek, context));
                break;
            case DEVICE:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // findDev resolves the device this condition refers to; a null result means the
                // device is gone, and the else branch further down shows the deleted-device text
                // instead of any action.
                DeviceInfo deviceInfo = SceneUtils.findDev(info);
                if (null != deviceInfo) {
                    holder.setText(R.id.condition_name, AddDevUtils.getDevRoomName(context, deviceInfo));
                    // RF315M and SYLAREX devices are described from their own type data; every
                    // other main type falls to default, where the native room handle maps the
                    // subtype to a slave type.
                    switch (deviceInfo.mMainType) {
                        case RF315M:
                            // RF315M conditions only offer deletion, so the edit button is
                            // relabeled and the action shows a generic third-party-device text
                            // with no duration.
                            holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.text_delete));
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_third_part_dev));
                            holder.setText(R.id.text_con_time, "");
                            break;
                        case SYLAREX:
                            // The subtype byte is used directly as an index into
                            // GlDevType.values(), so it must be a valid ordinal of that enum or
                            // the lookup throws ArrayIndexOutOfBoundsException.
                            switch (GlDevType.values()[deviceInfo.mSubType]) {
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4:
                                    // mValue is decoded into per-channel flags; each channel A to
                                    // D is appended only when its Ctrl flag is set, followed by
                                    // its open or off text. Example: A controlled and on, C
                                    // controlled and off gives "A" + text_open + "C" +
                                    // text_switch_off, with B and D absent.
                                    SwitchCtrlInfo swicthCtrl = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(info.mValue);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    if (swicthCtrl.mACtrl) {
                                        stringBuffer.append("A");
                                        if (swicthCtrl.mAOn) {
                                            stringBuffer.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (swicthCtrl.mBCtrl) {
                                        stringBuffer.append("B");
                                        if (swicthCtrl.mBOn) {
                                            stringBuffer.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (swicthCtrl.mCCtrl) {
                                        stringBuffer.append("C");
                                        if (swicthCtrl.mCOn) {
                                            stringBuffer.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (swicthCtrl.mDCtrl) {
                                        stringBuffer.append("D");
                                        if (swicthCtrl.mDOn) {
                                            stringBuffer.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    holder.setText(R.id.text_action_name, stringBuffer.toString());
                                    // Duration is only meaningful for trigger conditions, so
                                    // non-trigger rows clear the field rather than leave a value
                                    // from a previous bind.
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case PLUG:
                                case PLUG_FOUR:
                                case PLUG_POWER:
                                    // A plug condition is either a power-mode condition (power
                                    // start or stop) or a switch condition; in switch mode only
                                    // channel A's on state is read, giving one socket on/off text.
                                    PlugConditionInfo plugCondition = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(info.mValue);
                                    if (plugCondition.mIsPowerMode) {
                                        if (plugCondition.mIsPowerStart) {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_power_on));
                                        } else {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_power_off));
                                        }
                                    } else {
                                        if (plugCondition.mSwitchCtrlInfo.mAOn) {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_on));
                                        } else {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_off));
                                        }
                                    }
                                    // Plug rows never show a duration, even when isTrigger is
                                    // true.
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                            }
                            break;
                        default:
                            // The slave type from the native room handle selects the wording;
                            // subtypes not listed here write no action or time text.
                            switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                                case DOOR_SENSOR:
                                    // The same getDoorMotionState decoder is reused for motion,
                                    // smoke and water-leak sensors below; the returned boolean is
                                    // read as open, people present, smoke present or leak present
                                    // depending on the sensor case.
                                    boolean doorMotion = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                    if (doorMotion) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_door_open));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_door_close));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case MOTION_SENSOR:
                                    boolean infraredMotion = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                    if (infraredMotion) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_people));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_people));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case SMOKE_SENSOR:
                                    boolean smoke = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                    if (smoke) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_smoke));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_smoke));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case WATER_LEAK_SENSOR:
                                    boolean waterLeak = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                    if (waterLeak) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_waterleak));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_waterleak));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case SECURITY_RC:
                                    // The slave state is read for the current home only, to learn
                                    // whether the remote is in safe RC mode.
                                    SlaveStateInfo slaveStatus = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                    // The road byte names the pressed key: 0x01 set defence, 0x02
                                    // clear defence, 0x03 link, and any other value falls to the
                                    // SOS text.
                                    byte roadL = GlobalData.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                    // The message is built as press text, then the key name, then
                                    // the key text, then an optional invalid marker.
                                    StringBuffer msg = new StringBuffer();
                                    msg.append(context.getResources().getString(R.string.text_press));
                                    switch (roadL) {
                                        case 0x01:
                                            msg.append(context.getResources().getString(R.string.text_set_defend));
                                            break;
                                        case 0x02:
                                            msg.append(context.getResources().getString(R.string.text_clear_defend));
                                            break;
                                        case 0x03:
                                            msg.append(context.getResources().getString(R.string.text_link));
                                            break;
                                        default:
                                            msg.append(context.getResources().getString(R.string.text_sos));
                                            break;
                                    }
                                    msg.append(context.getResources().getString(R.string.text_key));
                                    // In safe RC mode every key except link (0x03) gets an
                                    // "(invalid)" suffix. Example: road 0x01 in safe mode gives
                                    // text_press + text_set_defend + text_key + "(" + text_invalid
                                    // + ")"; road 0x03 in the same mode gets no suffix.
                                    if (slaveStatus.mSafeRCMode) {
                                        if (roadL != 0x03) {
                                            msg.append("(");
                                            msg.append(context.getResources().getString(R.string.text_invalid));
                                            msg.append(")");
                                        }
                                    }
                                    holder.setText(R.id.text_action_name, msg.toString());
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                                case MACRO_KEY_1:
                                case MACRO_KEY_4:
                                    char start_c = 'A';
                                    // Roads are 1-based, so one is subtracted to get a 0-based key
                                    // index that is added to 'A'. Example: road 1 gives 'A' and
                                    // road 4 gives 'D'; road 0 gives index -1, which yields '@'.
                                    byte keyIndex = (byte) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(info.mValue) - (byte) 0x01);
                                    StringBuffer keyMsg = new StringBuffer();
                                    keyMsg.append(context.getResources().getString(R.string.text_press));
                                    // The character sum is cast back to char so the key letter is
                                    // appended rather than its numeric code.
                                    keyMsg.append((char) (start_c + keyIndex));
                                    keyMsg.append(context.getResources().getString(R.string.text_key));
                                    holder.setText(R.id.text_action_name, keyMsg.toString());
                                    // Macro-key rows never show a duration.
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                    // These one- to three-gang and IO module subtypes use the same
                                    // A–D listing as the SYLAREX feedback switches above.
                                    SwitchCtrlInfo iOfb1SwicthCtrl = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(info.mValue);
                                    StringBuffer iofb1Msg = new StringBuffer();
                                    if (iOfb1SwicthCtrl.mACtrl) {
                                        iofb1Msg.append("A");
                                        if (iOfb1SwicthCtrl.mAOn) {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (iOfb1SwicthCtrl.mBCtrl) {
                                        iofb1Msg.append("B");
                                        if (iOfb1SwicthCtrl.mBOn) {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (iOfb1SwicthCtrl.mCCtrl) {
                                        iofb1Msg.append("C");
                                        if (iOfb1SwicthCtrl.mCOn) {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (iOfb1SwicthCtrl.mDCtrl) {
                                        iofb1Msg.append("D");
                                        if (iOfb1SwicthCtrl.mDOn) {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            iofb1Msg.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    // The combined channel list replaces the action text even when
                                    // no channel flag is set, in which case an empty string is
                                    // shown.
                                    holder.setText(R.id.text_action_name, iofb1Msg.toString());
                                    // As with the SYLAREX feedback switches, only trigger rows
                                    // show the duration.
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                            }
                            break;
                    }
                } else {
                    // Deleted device: the name slot shows the deleted-device text, the action is
                    // blanked to a single space and the duration is cleared.
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                    holder.setText(R.id.text_con_time, "");
                }
                break;
            case LOCATION:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // The name is cleared first because only location type 2 refers to a device; the
                // other types leave it empty.
                holder.setText(R.id.condition_name, "");
                // Both the location type and whether the event is an entry or a leave are decoded
                // from the same mValue.
                byte type = GlobalData.soLib.conditionHandle.getLocationType(info.mValue);
                boolean isEnter = GlobalData.soLib.conditionHandle.getLocationEvent(info.mValue);
                // Type 0 covers all members entering or leaving, type 1 shows one fixed text
                // whatever isEnter is, type 2 names a single device, and type 3 covers some
                // members; any other type writes no action text.
                switch (type) {
                    case 0:
                        if (isEnter) {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_all_part_in));
                        } else {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_all_part_leave));
                        }
                        break;

                    case 1:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_and_or_part_in));
                        break;

                    case 2:
                        // Type 2 is the only location type that looks up a device, and a missing
                        // device gives the deleted-device wording.
                        DeviceInfo devInfo = SceneUtils.findDev(info);
                        if (null == devInfo) {
                            holder.setText(R.id.condition_name, R.string.text_had_del_decive);
                            holder.setText(R.id.text_action_name, " ");
                        } else {
                            // Location rows show the device's raw mName, unlike device rows above,
                            // which use AddDevUtils.getDevRoomName.
                            holder.setText(R.id.condition_name, devInfo.mName);
                            if (isEnter) {
                                holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_part_in));
                            } else {
                                holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_part_leave));
                            }
                        }
                        break;

                    case 3:
                        if (isEnter) {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_part_in));
                        } else {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_part_leave));
                        }
                        break;
                    default:
                        break;
                }
                // The duration rule applies after every location type, including the default case,
                // so a trigger row always gets a formatted duration.
                if (isTrigger) {
                    holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, info.mDuration));
                } else {
                    holder.setText(R.id.text_con_time, "");
                }
                break;
            case TEMPERATURE:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // Temperature rows need the sensor device for their name; a missing device gives
                // the deleted-device wording and a blank action.
                DeviceInfo devInfo = SceneUtils.findDev(info);
                if (null == devInfo) {
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                } else {
                    holder.setText(R.id.condition_name, devInfo.mName);
                    StringBuffer stringBuffer = new StringBuffer();
                    // The action reads temperature text, then bigger or smaller, then the
                    // threshold from getTempHumValue, then "°C". Example: bigger with a value of
                    // 25 gives text_tem + text_bigger + "25°C".
                    stringBuffer.append(context.getResources().getString(R.string.text_tem));
                    if (GlobalData.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                        stringBuffer.append(context.getResources().getString(R.string.text_bigger));
                    } else {
                        stringBuffer.append(context.getResources().getString(R.string.text_smaller));
                    }
                    stringBuffer.append(GlobalData.soLib.conditionHandle.getTempHumValue(info.mValue));
                    stringBuffer.append("°C");
                    holder.setText(R.id.text_action_name, stringBuffer.toString());
                }
                // Temperature rows never show a duration, whether or not isTrigger is set.
                holder.setText(R.id.text_con_time, "");
                break;
            case HUMIDITY:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // Humidity mirrors the temperature case, using the same bigger/smaller and value
                // decoders on mValue but with the humidity label and a "%" unit.
                DeviceInfo humDevInfo = SceneUtils.findDev(info);
                if (null == humDevInfo) {
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                } else {
                    holder.setText(R.id.condition_name, humDevInfo.mName);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(context.getResources().getString(R.string.text_hum));
                    if (GlobalData.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                        stringBuffer.append(context.getResources().getString(R.string.text_bigger));
                    } else {
                        stringBuffer.append(context.getResources().getString(R.string.text_smaller));
                    }
                    stringBuffer.append(GlobalData.soLib.conditionHandle.getTempHumValue(info.mValue));
                    stringBuffer.append("%");
                    holder.setText(R.id.text_action_name, stringBuffer.toString());
                }
                // Like temperature, humidity rows always clear the duration field.
                holder.setText(R.id.text_con_time, "");
                break;
            default:
                // Any other condition type is shown as a timing control in the time panel: the
                // week text goes in the start_time slot, mTime in the end_time slot and the repeat
                // line is cleared, unlike VALID_TIME, which uses mBegin and mEnd.
                holder.getView(R.id.rl_dev_con).setVisibility(View.GONE);
                holder.getView(R.id.ll_time_con).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_valid_time, context.getResources().getString(R
                        .string.text_control_timing));
                holder.setText(R.id.start_time, TimeUtils.formatWeek((byte) info.mWeek, context));
                holder.setText(R.id.repeat_ex, "");
                holder.setText(R.id.end_time, TimeUtils.formatTime(info.mTime));
                break;
        }
        // Runs after every branch, so the edit/delete button is visible on every row whatever the
        // condition type.
        holder.getView(R.id.bnt_edit_con).setVisibility(View.VISIBLE);
    }
}
