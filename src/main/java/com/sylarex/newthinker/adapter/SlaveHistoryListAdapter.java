/*
 * Turns each history record of the device being edited into a row showing a formatted timestamp
 * and an action line. The action line joins the device's name with a text chosen from its type and
 * the record's value. The device name and type come from GlobalData.editHost, which is shared
 * state, and the record supplies only the time and the value. Row layout inflation and holder
 * reuse are left to CommonAdapter, which calls convert for each row.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.SubRecordInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SlaveHistoryListAdapter extends CommonAdapter<SubRecordInfo> {

    public SlaveHistoryListAdapter(Context context, List<SubRecordInfo> datas) {
        super(context, R.layout.histroy_record_listview_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, SubRecordInfo record, int position) {
        // mTime is read as seconds. Casting to long before multiplying by 1000 avoids int
        // overflow: 3,000,000 seconds would be 3,000,000,000 ms, which is above Integer.MAX_VALUE.
        // A new SimpleDateFormat is built for each row and uses the default locale and time zone.
        holder.setText(R.id.time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) record.mTime * 1000)));
        StringBuilder action = new StringBuilder();
        // Every row names the same device, read from editHost, and only mValue varies between
        // rows; the finished text has the form name-action.
        action.append(GlobalData.editHost.mName);
        action.append("-");
        switch (GlobalData.editHost.mMainType) {
            // RF315M rows show the trigger text whatever mValue holds.
            case RF315M:
                action.append(mContext.getResources().getString(R.string.text_trigger_le));
                break;
            case SLAVE :
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                    case DOOR_SENSOR:
                        if (record.mValue == 0) {
                            action.append(mContext.getResources().getString(R.string.text_door_close));
                        } else {
                            action.append(mContext.getResources().getString(R.string.text_door_open));
                        }
                        break;
                    case MOTION_SENSOR:
                        if (record.mValue == 0) {
                            action.append(mContext.getResources().getString(R.string.text_no_people));
                        } else {
                            action.append(mContext.getResources().getString(R.string.text_has_people));
                        }
                        break;
                    case SIREN:
                        // The siren tests for 1 while the other sensors test for 0. For a siren,
                        // any value other than 1 reads as closed; for a door sensor, any nonzero
                        // value reads as open.
                        if (record.mValue == 1) {
                            action.append(mContext.getResources().getString(R.string.text_start));
                        } else {
                            action.append(mContext.getResources().getString(R.string.text_close));
                        }
                        break;
                    case DOORLOCK:
                        switch (record.mValue) {
                            case 0:
                                action.append(mContext.getResources().getString(R.string.text_locked_up));
                                break;
                            case 1:
                                action.append(mContext.getResources().getString(R.string.text_no_locked_up));
                                break;
                            case 2:
                                action.append(mContext.getResources().getString(R.string.text_be_pried));
                                break;
                            case 3:
                                action.append(mContext.getResources().getString(R.string.text_doorbell_rang));
                                break;
                            // Door lock values 0 to 3 each have their own label; every other
                            // value, including negative ones, shows the user-list-cleared text.
                            default:
                                action.append(mContext.getResources().getString(R.string.text_user_list_is_cleared));
                                break;
                        }
                        break;
                    case SMOKE_SENSOR:
                        if (record.mValue == 0) {
                            action.append(mContext.getResources().getString(R.string.text_slave_status_no_smoke));
                        } else {
                            action.append(mContext.getResources().getString(R.string.text_slave_status_has_smoke));
                        }
                        break;
                    case WATER_LEAK_SENSOR:
                        if (record.mValue == 0) {
                            action.append(mContext.getResources().getString(R.string.text_slave_status_no_waterleak));
                        } else {
                            action.append(mContext.getResources().getString(R.string.text_slave_status_has_waterleak));
                        }
                        break;
                }
                // Slave types without a case here add nothing after the dash, and neither do main
                // types other than RF315M and SLAVE, so those rows read just name-.
                break;
        }
        holder.setText(R.id.action, action.toString());
    }


}
