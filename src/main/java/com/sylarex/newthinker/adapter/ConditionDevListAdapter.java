/*
 * Fills each row of a condition or trigger device list: convert picks an icon from the device
 * type, and from the sub type for switches, scene panels, RF315 and other kinds, then passes it
 * with a marker flag to setViewInfo. setViewInfo writes the room, name and icon. It combines that
 * flag with the item's hasAdd to show the row either as already added (grey, with marker) or as
 * available (black). Available remotes and macro panels also get a remote-mode label. isTrigger is
 * fixed at construction and only changes the result for the door, IR, smoke and water-leak
 * sensors.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.GlDevType;
import com.gl.Rf315mType;

import java.util.List;

/**
 * 条件/触发  设备列表适配器
 */
public class ConditionDevListAdapter extends CommonAdapter<ConditionDevInfo> {

    /**
     * Set once by the constructor; when true, the door, IR, smoke and water-leak sensors never get
     * the added marker, whatever their isLimitAdd says.
     */
    private boolean isTrigger;

    public ConditionDevListAdapter(Context context, List<ConditionDevInfo> mDeviceList, boolean isTrigger) {
        super(context, R.layout.condition_dev_list_item, mDeviceList);
        this.isTrigger = isTrigger;
    }

    @Override
    public void convert(ViewHolder holder, ConditionDevInfo deviceInfo, int position) {

        // Each branch chooses the icon and the second flag for setViewInfo; the flag alone never
        // shows the marker, because deviceInfo.hasAdd must also be true.
        switch (deviceInfo.type) {
            case DOOR_SINER:
                // The marker is allowed only for an add-limited device in a non-trigger list; e.g.
                // isLimitAdd true with isTrigger false passes true, while isTrigger true passes
                // false. The three sensor cases below follow the same rule.
                if (deviceInfo.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, deviceInfo, R.drawable.homepage_menciganyingqi_normal, true);
                } else {
                    setViewInfo(holder, deviceInfo, R.drawable.homepage_menciganyingqi_normal, false);
                }

                break;

            case IR_SINER:
                if (deviceInfo.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, deviceInfo, R.drawable.homepage_rentiganyingqi_normal, true);
                } else {
                    setViewInfo(holder, deviceInfo, R.drawable.homepage_rentiganyingqi_normal, false);
                }

                break;

            case SMOKE_SINER:
                if (deviceInfo.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, deviceInfo, R.drawable.icon_smoke_sensor_normal, true);
                } else {
                    setViewInfo(holder, deviceInfo, R.drawable.icon_smoke_sensor_normal, false);
                }

                break;

            case WATERLEAK_SINER:
                if (deviceInfo.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, deviceInfo, R.drawable.icon_waterleak_sensor_normal, true);
                } else {
                    setViewInfo(holder, deviceInfo, R.drawable.icon_waterleak_sensor_normal, false);
                }
                break;

            case SWITCH:// 开关，自定义图片

                // The slave type is looked up from subType through the shared room handle; only
                // the one-key variants, with or without neutral, can show the marker, while
                // two-key, three-key and any other switch type cannot.
                switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.subType)) {

                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        setViewInfo(holder, deviceInfo, R.drawable.homepage_fb2_a_normal, true);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        setViewInfo(holder, deviceInfo, R.drawable.homepage_fb2_ab_normal, false);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        setViewInfo(holder, deviceInfo, R.drawable.homepage_fb2_abc_normal, false);
                        break;

                    default:
                        setViewInfo(holder, deviceInfo, R.drawable.homepage_io_1234_normal, false);
                        break;
                }
                break;

            case RC_REMOTE://遥控器
                // isRcMode doubles as the marker flag, so a remote that is not in remote mode
                // never appears as added.
                setViewInfo(holder, deviceInfo, R.drawable.homepage_yaokongqi_normal, deviceInfo.isRcMode);
                break;

            case SCENE_PANNEL://情景面板
                // Only MACRO_KEY_1 and MACRO_KEY_4 have a case here, and of those only the one-key
                // panel can show the marker.
                switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.subType)) {

                    case MACRO_KEY_1://mode1
                        setViewInfo(holder, deviceInfo, R.drawable.room_qingjingmianban_a_on_icon_normal, true);
                        break;

                    case MACRO_KEY_4://mode2
                        setViewInfo(holder, deviceInfo, R.drawable.homepage_qingjingmianban_abcd_normal, false);
                        break;
                }
                break;
            case WIFI_SOCKET:
                setViewInfo(holder, deviceInfo, R.drawable.homepage_chazuo_normal, false);
                break;

            case RF315:
                int subType = deviceInfo.subType;
                // Clamps a sub type past the end of Rf315mType to index 0 before the array lookup;
                // e.g. a sub type equal to values().length becomes 0.
                if (subType >= Rf315mType.values().length) {
                    subType = 0;
                }
                // Every RF315 kind, including the default branch, passes true, so only the icon
                // differs between them.
                switch (Rf315mType.values()[subType]) {
                    case GAS:// o   燃气检测
                        setViewInfo(holder, deviceInfo, R.drawable.room_meiqijaince_normal, true);
                        break;
                    case PIR:// o   红外感应
                        setViewInfo(holder, deviceInfo, R.drawable.room_hongwaiganying_normal, true);
                        break;

                    case SHAKE:// o    震动触发
                        setViewInfo(holder, deviceInfo, R.drawable.room_zhendongchuangan_normal, true);
                        break;

                    case SMOKE:// o   烟雾检测
                        setViewInfo(holder, deviceInfo, R.drawable.room_yanwujiance_normal, true);
                        break;

                    case SOS:// o   紧急按钮
                        setViewInfo(holder, deviceInfo, R.drawable.room_jinjianniu_normal, true);
                        break;

                    case DOOR://门磁报警
                        setViewInfo(holder, deviceInfo, R.drawable.room_mencibaojing_normal, true);
                        break;

                    case OTHERS:// o   其它触发
                        setViewInfo(holder, deviceInfo, R.drawable.room_qitaanfang_normal, true);
                        break;
                    default:
                        setViewInfo(holder, deviceInfo, R.drawable.room_qitaanfang_normal, true);
                        break;
                }


                break;
            // A timer can never show as added, while a valid-time entry uses the same icon but
            // can.
            case TIMER:
                setViewInfo(holder, deviceInfo, R.drawable.scene_time, false);
                break;

            case VALID_TIME:
                setViewInfo(holder, deviceInfo, R.drawable.scene_time, true);
                break;

            case LOCATION:
                setViewInfo(holder, deviceInfo, R.drawable.location_part_icon, true);
                break;
            // All remaining types start from a default icon that only the listed SYLAREX kinds and
            // the SLAVE RELAY_BETTER type replace, and they always pass true as the marker flag.
            default:
                //  自定义图片
                int icon = R.drawable.homepage_wenshidu_normal;
                switch (deviceInfo.mMainType) {
                    case SYLAREX:
                        // For SYLAREX devices the sub type is used directly as a GlDevType
                        // ordinal. Unlisted kinds keep the default icon.
                        if (deviceInfo.subType < 0 || deviceInfo.subType >= GlDevType.values().length) {
                            break;
                        }
                        switch (GlDevType.values()[deviceInfo.subType]) {
                            case THINKER:
                                icon = R.drawable.homepage_thinker_normal;
                                break;
                            case THINKER_PRO:
                                icon = R.drawable.thinker_pro_nc_online;
                                break;
                            case THINKER_MINI:
                                icon = R.drawable.homepage_thinkermini_normal;
                                break;

                        }
                        break;

                    // Slave sub types are mapped through getSlaveType; every slave type other than
                    // RELAY_BETTER keeps the default icon.
                    case SLAVE:

                        switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.subType)) {

                            case RELAY_BETTER:
                                icon = R.drawable.room_zhongji_online;
                                break;
                        }
                        break;
                }

                setViewInfo(holder, deviceInfo, icon, true);

                break;
        }

    }

    /**
     * The added marker appears only when both hasAddOrAmple and deviceInfo.hasAdd are true. The
     * name is then grey and the remote-mode label is hidden. Otherwise the name is black, and
     * remotes and MACRO_KEY panels show their mode label.
     */
    private void setViewInfo(ViewHolder holder, ConditionDevInfo deviceInfo, int icon, boolean hasAddOrAmple) {
        TextView itemName;
        itemName = (TextView) holder.getView(R.id.item_name);
        // The room name is wrapped in parentheses, e.g. a room named Hall shows (Hall).
        holder.setText(R.id.dev_room, "(" + deviceInfo.roomName + ")");
        holder.setText(R.id.item_name, deviceInfo.name);
        holder.setBackgroundRes(R.id.item_icon, icon);
        // Hidden first so that the label stays visible only where the branch below shows it again
        // for remotes and macro panels.
        holder.getView(R.id.text_is_rc_mode).setVisibility(View.GONE);
        if (deviceInfo.hasAdd && hasAddOrAmple) {
            holder.getView(R.id.text_has_add).setVisibility(View.VISIBLE);
            itemName.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        } else {
            holder.getView(R.id.text_has_add).setVisibility(View.GONE);
            itemName.setTextColor(mContext.getResources().getColor(R.color.black));

            // Only reached for rows without the marker; the name colour set just above may still
            // be overridden for macro panels below.
            switch (deviceInfo.type) {

                case RC_REMOTE://遥控器
                    holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
                    if (deviceInfo.isRcMode) {
                        holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
                    } else {
                        holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
                    }
                    break;

                // For MACRO_KEY panels the name also turns grey in remote mode, even though the
                // row is not marked as added; other panel slave types get no label.
                case SCENE_PANNEL://情景面板
                    switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.subType)) {

                        case MACRO_KEY_1://mode1
                        case MACRO_KEY_4://mode2
                            holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
                            if (deviceInfo.isRcMode) {
                                holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
                                itemName.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                            } else {
                                holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
                                itemName.setTextColor(mContext.getResources().getColor(R.color.black));
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
