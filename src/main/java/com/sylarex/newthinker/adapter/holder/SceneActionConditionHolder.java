/*
 * Binds one list row that shows either a trigger condition or a device action taken from an
 * ActionConditionData. The constructor looks up every child view once. update(data, position) then
 * picks the block by data.type: types 0 and 1 read conditionInfos.get(position) and fill the
 * condition block, and any other type reads actionInfos.get(position) and fills the action block.
 * Condition text comes from decoding the packed mValue through GlobalData.soLib.conditionHandle,
 * so that shared object must be ready before any row is bound. Because rows are recycled, every
 * bind sets the visibility of both blocks again.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.been.MarcoActionInfo;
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

@SuppressWarnings("unused")
public class SceneActionConditionHolder extends RecyclerView.ViewHolder {

  private List<DeviceInfo> deviceInfos;
  /**
   * Fixed at construction; in action rows it decides whether the delay and action icons are shown.
   */
  private boolean isAdmin;
  /**
   * The layout holds both a condition block and an action block, and update shows exactly one of
   * them per row.
   */
  private LinearLayout llCondition, llAction;
  /**
   * Inside the condition block, a row uses either the device sub-block (name, action text,
   * duration) or the time sub-block (label, start, end, repeat), and update shows only one of
   * them.
   */
  private LinearLayout llDevCon, llTimeCon;
  private TextView conName, conditionAction;
  private TextView startTime, repeat, endTime, duration, validTime;
  private TextView actionName, timeDely, action;
  private ImageView timeDelyIv, actionIv;

  /**
   * Looks up all child views once, so update can rebind a recycled row without more findViewById
   * calls. itemView must come from a layout that contains every id used here, and each id must be
   * of the class it is cast to.
   */
  public SceneActionConditionHolder(View itemView, boolean isAdmin) {
    super(itemView);
    this.isAdmin = isAdmin;
    llCondition = (LinearLayout) itemView.findViewById(R.id.ll_condition_item);
    llAction = (LinearLayout) itemView.findViewById(R.id.ll_action_item);
    llDevCon = (LinearLayout) itemView.findViewById(R.id.rl_dev_con);
    llTimeCon = (LinearLayout) itemView.findViewById(R.id.ll_time_con);

    conName = (TextView) itemView.findViewById(R.id.condition_name);
    conditionAction = (TextView) itemView.findViewById(R.id.text_action_name);
    startTime = (TextView) itemView.findViewById(R.id.start_time);
    repeat = (TextView) itemView.findViewById(R.id.repeat_ex);
    endTime = (TextView) itemView.findViewById(R.id.end_time);
    duration = (TextView) itemView.findViewById(R.id.text_con_time);
    validTime = (TextView) itemView.findViewById(R.id.text_valid_time);

    actionName = (TextView) itemView.findViewById(R.id.action_name);
    timeDely = (TextView) itemView.findViewById(R.id.text_delay);
    action = (TextView) itemView.findViewById(R.id.text_action);
    timeDelyIv = (ImageView) itemView.findViewById(R.id.img_delay);
    actionIv = (ImageView) itemView.findViewById(R.id.img_action);
  }

  /**
   * position indexes conditionInfos when type is 0 or 1 and actionInfos otherwise, so it must be
   * in range for that list or get throws IndexOutOfBoundsException. Wherever a duration is
   * checked, type 0 formats mDuration as minutes and type 1 blanks it.
   */
  public void update(ActionConditionData actionConditionData, int position) {

    Context context = itemView.getContext();
    // Types 0 and 1 share the condition path; any other value, including negative ones, takes the
    // action path.
    switch (actionConditionData.type) {
      case 0:
      case 1:
        llCondition.setVisibility(View.VISIBLE);
        llAction.setVisibility(View.GONE);
        // The ConditionInfo's mType chooses the sub-block to show and how mValue is decoded.
        ConditionInfo conditionInfo = actionConditionData.conditionInfos.get(position);
        switch (conditionInfo.mType) {
          // Device conditions show the room-qualified device name and a state text chosen by the
          // device's main type and sub-type.
          case DEVICE:
            llDevCon.setVisibility(View.VISIBLE);
            llTimeCon.setVisibility(View.GONE);
            // Resolves the device that owns this condition; null means it can no longer be found,
            // and the else branch then shows the deleted-device text.
            DeviceInfo deviceInfo = SceneUtils.findDev(conditionInfo);
            if (deviceInfo != null) {
              conName.setText(AddDevUtils.getDevRoomName(context, deviceInfo));
              switch (deviceInfo.mMainType) {
                case SYLAREX:
                  // mSubType is used as an index into GlDevType.values(), so a value outside that
                  // array's range throws ArrayIndexOutOfBoundsException.
                  switch (GlDevType.values()[deviceInfo.mSubType]) {
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                      // A plug condition decodes either to power mode (trigger on power start or
                      // stop) or to switch mode (trigger on channel A on or off). Plug rows always
                      // clear the duration.
                      PlugConditionInfo plugInfo = GlobalData.soLib.conditionHandle.
                          getWiFiSocketConditionInfo(conditionInfo.mValue);
                      if (plugInfo.mIsPowerMode) {
                        if (plugInfo.mIsPowerStart) {
                          conditionAction.setText(R.string.text_socket_power_on);
                        } else {
                          conditionAction.setText(R.string.text_socket_power_off);
                        }
                      } else {
                        if (plugInfo.mSwitchCtrlInfo.mAOn) {
                          conditionAction.setText(R.string.text_socket_on);
                        } else {
                          conditionAction.setText(R.string.text_socket_off);
                        }
                      }
                      duration.setText("");
                      break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                      // Builds text such as "A"+open+"C"+off. Each channel whose Ctrl flag is set
                      // adds its letter and its on/off word, in A to D order, and channels with
                      // Ctrl false are skipped, so all flags false gives an empty string.
                      SwitchCtrlInfo switchCtrlinfo = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(conditionInfo.mValue);
                      StringBuffer stringBuffer = new StringBuffer();
                      if (switchCtrlinfo.mACtrl) {
                        stringBuffer.append("A");
                        if (switchCtrlinfo.mAOn) {
                          stringBuffer.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mBCtrl) {
                        stringBuffer.append("B");
                        if (switchCtrlinfo.mBOn) {
                          stringBuffer.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mCCtrl) {
                        stringBuffer.append("C");
                        if (switchCtrlinfo.mCOn) {
                          stringBuffer.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mDCtrl) {
                        stringBuffer.append("D");
                        if (switchCtrlinfo.mDOn) {
                          stringBuffer.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      conditionAction.setText(stringBuffer.toString());
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                  }
                  break;
                // RF315M devices show one fixed text, and mValue is not decoded for them.
                case RF315M:
                  conditionAction.setText(R.string.text_third_part_dev);
                  break;
                default:
                  // Other main types are classified by asking the library for the slave type of
                  // mSubType, not by indexing GlDevType.
                  switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                      // road number 1..n maps to key letter A..
                      char keyName = (char) ((byte) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(conditionInfo
                          .mValue) - 1) + 65);
                      // Worked example: a road value of 3 gives (3 - 1) + 65 = 67, the letter C,
                      // so the text reads press + C + key.
                      StringBuffer stringBuffer = new StringBuffer();
                      stringBuffer.append(context.getResources().getString(R.string.text_press))
                          .append(keyName)
                          .append(context.getResources().getString(R.string.text_key));

                      conditionAction.setText(stringBuffer.toString());
                      break;
                    case WATER_LEAK_SENSOR:
                      // Water leak, smoke, motion and door sensors all use the same
                      // getDoorMotionState decoder; only the strings chosen for true and false
                      // differ.
                      if (GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue)) {
                        conditionAction.setText(context.getResources().getString(R.string.text_has_waterleak));
                      } else {
                        conditionAction.setText(context.getResources().getString(R.string.text_no_waterleak));
                      }
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                    case SMOKE_SENSOR:
                      if (GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue)) {
                        conditionAction.setText(context.getResources().getString(R.string.text_has_smoke));
                      } else {
                        conditionAction.setText(context.getResources().getString(R.string.text_no_smoke));
                      }
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                    case MOTION_SENSOR:
                      if (GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue)) {
                        conditionAction.setText(context.getResources().getString(R.string.text_has_people));
                      } else {
                        conditionAction.setText(context.getResources().getString(R.string.text_no_people));
                      }
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                    case DOOR_SENSOR:
                      if (GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue)) {
                        conditionAction.setText(context.getResources().getString(R.string.text_door_open));
                      } else {
                        conditionAction.setText(context.getResources().getString(R.string.text_door_close));
                      }
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                    case SECURITY_RC:
                      // The remote's live state is needed to tell whether the pressed key is
                      // currently disabled by safe mode.
                      SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                          deviceInfo.mDeviceId);
                      // The road value selects the pressed key here. 1, 2 and 3 map to fixed key
                      // names, and every other value, such as 0 or 4, is shown as the SOS key.
                      byte mode = GlobalData.soLib.conditionHandle.getMacroBoradRoad(conditionInfo
                          .mValue);
                      StringBuffer securityBuffer = new StringBuffer();
                      securityBuffer.append(context.getResources().getString(R.string.text_press));
                      switch (mode) {
                        case 1:
                          securityBuffer.append(context.getResources().getString(R.string.text_set_defend));
                          break;
                        case 2:
                          securityBuffer.append(context.getResources().getString(R.string.text_clear_defend));
                          break;
                        case 3:
                          securityBuffer.append(context.getResources().getString(R.string.text_link));
                          break;
                        default:
                          securityBuffer.append(context.getResources().getString(R.string.text_sos));
                          break;
                      }
                      // The key word follows the mode name for every mode.
                      securityBuffer.append(context.getResources().getString(R.string.text_key));
                      // In safe mode every key except mode 3 gets a bracketed text_invalid suffix.
                      // For example, mode 1 in safe mode reads press + set-defend + key + "(" +
                      // invalid + ")", while mode 3 reads press + link + key.
                      if (slaveStateInfo.mSafeRCMode && (mode != 3)) {
                        securityBuffer.append("(");
                        securityBuffer.append(context.getResources().getString(R.string.text_invalid));
                        securityBuffer.append(")");
                      }
                      conditionAction.setText(securityBuffer.toString());
                      break;
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                      // These slave types use the same channel-letter text as the feedback switch
                      // case above: letters A to D for flagged channels, each followed by on or
                      // off.
                      SwitchCtrlInfo switchCtrlinfo = GlobalData.soLib.conditionHandle.
                          getFBSwicthConditionInfo(conditionInfo.mValue);
                      StringBuffer stringBuffer1 = new StringBuffer();
                      if (switchCtrlinfo.mACtrl) {
                        stringBuffer1.append("A");
                        if (switchCtrlinfo.mAOn) {
                          stringBuffer1.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer1.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mBCtrl) {
                        stringBuffer1.append("B");
                        if (switchCtrlinfo.mBOn) {
                          stringBuffer1.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer1.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mCCtrl) {
                        stringBuffer1.append("C");
                        if (switchCtrlinfo.mCOn) {
                          stringBuffer1.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer1.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      if (switchCtrlinfo.mDCtrl) {
                        stringBuffer1.append("D");
                        if (switchCtrlinfo.mDOn) {
                          stringBuffer1.append(context.getResources().getString(R.string.text_open));
                        } else {
                          stringBuffer1.append(context.getResources().getString(R.string.text_switch_off));
                        }
                      }
                      conditionAction.setText(stringBuffer1.toString());
                      if (actionConditionData.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                      } else {
                        duration.setText("");
                      }
                      break;
                  }
                  break;
              }
            } else {
              // Fallback when findDev no longer resolves the device; conditionAction gets a single
              // space.
              conName.setText(context.getResources().getString(R.string.text_had_del_decive));
              conditionAction.setText(" ");
            }
            break;
          case TEMPERATURE:
            llDevCon.setVisibility(View.VISIBLE);
            llTimeCon.setVisibility(View.GONE);
            // Temperature and humidity rows show the device's plain mName, not the room-qualified
            // name used for device conditions.
            DeviceInfo tempInfo = SceneUtils.findDev(conditionInfo);
            if (tempInfo != null) {
              conName.setText(tempInfo.mName);
              StringBuffer stringBuffer = new StringBuffer();
              stringBuffer.append(context.getResources().getString(R.string.text_tem));
              if (GlobalData.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue)) {
                stringBuffer.append(context.getResources().getString(R.string.text_bigger));
              } else {
                stringBuffer.append(context.getResources().getString(R.string.text_smaller));
              }
              // Example: a bigger flag of true and a value of 25 gives tem + bigger + "25°C"; the
              // humidity branch appends "%" instead.
              stringBuffer.append(GlobalData.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue)).append("°C");
              conditionAction.setText(stringBuffer.toString());
            } else {
              conName.setText(context.getResources().getString(R.string.text_had_del_decive));
              conditionAction.setText(" ");
            }
            break;
          case HUMIDITY:
            llDevCon.setVisibility(View.VISIBLE);
            llTimeCon.setVisibility(View.GONE);
            DeviceInfo humInfo = SceneUtils.findDev(conditionInfo);
            if (humInfo != null) {
              conName.setText(humInfo.mName);
              StringBuffer stringBuffer = new StringBuffer();
              stringBuffer.append(context.getResources().getString(R.string.text_hum));
              if (GlobalData.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue)) {
                stringBuffer.append(context.getResources().getString(R.string.text_bigger));
              } else {
                stringBuffer.append(context.getResources().getString(R.string.text_smaller));
              }
              stringBuffer.append(GlobalData.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue)).append("%");
              conditionAction.setText(stringBuffer.toString());
            } else {
              conName.setText(context.getResources().getString(R.string.text_had_del_decive));
              conditionAction.setText(" ");
            }
            break;
          case LOCATION:
            llDevCon.setVisibility(View.VISIBLE);
            llTimeCon.setVisibility(View.GONE);
            // Cleared first because only location type 2 names a device; the other types leave the
            // name blank.
            conName.setText("");
            // The type picks who the rule covers and isEnterMode picks enter or leave; type 1
            // shows one fixed text whatever isEnterMode is.
            byte type = GlobalData.soLib.conditionHandle.getLocationType(conditionInfo.mValue);
            boolean isEnterMode = GlobalData.soLib.conditionHandle.getLocationEvent(conditionInfo.mValue);
            switch (type) {
              case 0:
                if (isEnterMode) {
                  conditionAction.setText(R.string.text_all_part_in);
                } else {
                  conditionAction.setText(R.string.text_all_part_leave);
                }
                break;
              case 1:
                conditionAction.setText(R.string.text_some_and_or_part_in);
                break;
              case 2:
                DeviceInfo devInfo = SceneUtils.findDev(conditionInfo);
                if (devInfo != null) {
                  conName.setText(devInfo.mName);
                  if (isEnterMode) {
                    conditionAction.setText(R.string.text_part_in);
                  } else {
                    conditionAction.setText(R.string.text_part_leave);
                  }
                } else {
                  // The name is replaced and the action text set to a single space in this case.
                  conName.setText(R.string.text_had_del_decive);
                  conditionAction.setText(" ");
                }
                break;
              case 3:
                if (isEnterMode) {
                  conditionAction.setText(R.string.text_some_part_in);
                } else {
                  conditionAction.setText(R.string.text_some_part_leave);
                }
                break;
            }
            // The duration line applies to every location type after the action text is set.
            if (actionConditionData.type == 0) {
              duration.setText(TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
            } else {
              duration.setText("");
            }
            break;
          // Valid-time conditions fill the time sub-block with labelled start, end and
          // weekday-repeat values taken from mBegin, mEnd and mWeek.
          case VALID_TIME:
            llDevCon.setVisibility(View.GONE);
            llTimeCon.setVisibility(View.VISIBLE);
            validTime.setText(context.getResources().getString(R.string.text_valid_time));
            startTime.setText(context.getResources().getString(R.string.text_start_time) + TimeUtils.formatTime(conditionInfo.mBegin));
            endTime.setText(context.getResources().getString(R.string.text_end_time) + TimeUtils.formatTime(conditionInfo.mEnd));
            // mWeek is narrowed to a byte, so only its low 8 bits reach formatWeek.
            repeat.setText(context.getResources().getString(R.string.text_repeat) + TimeUtils.formatWeek((byte) conditionInfo.mWeek, context));
            break;
          // Any other condition type is shown as a timed trigger: the weekday set goes into
          // startTime, the time of day into endTime, and repeat is blanked.
          default:
            llDevCon.setVisibility(View.GONE);
            llTimeCon.setVisibility(View.VISIBLE);
            validTime.setText(context.getResources().getString(R.string.text_control_timing));
            startTime.setText(TimeUtils.formatWeek((byte) conditionInfo.mWeek, context));
            repeat.setText("");
            endTime.setText(TimeUtils.formatTime(conditionInfo.mTime));
            break;
        }
        break;
      default:
        llCondition.setVisibility(View.GONE);
        llAction.setVisibility(View.VISIBLE);
        // A null deviceInfo means the target device was removed, which shows as a deleted device
        // with an unknown action. The delay text is set in both cases.
        MarcoActionInfo actionInfo = actionConditionData.actionInfos.get(position);
        if (actionInfo.deviceInfo == null) {
          actionName.setText(R.string.text_had_del_decive);
          action.setText(R.string.text_unknown);
        } else {
          actionName.setText(SceneUtils.getDevRoomNameAndCenAcMun(context, actionInfo));
          action.setText(SceneUtils.parseAction(context, actionInfo));
        }
        timeDely.setText(SceneUtils.getActionDelay(actionInfo, context));
        // Users who are not admins see no edit icons for delay and action.
        if (isAdmin) {
          timeDelyIv.setVisibility(View.VISIBLE);
          actionIv.setVisibility(View.VISIBLE);
        } else {
          timeDelyIv.setVisibility(View.GONE);
          actionIv.setVisibility(View.GONE);
        }
        break;
    }
  }
}
