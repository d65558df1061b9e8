/*
 * Renders door lock history rows: each record's time becomes a formatted timestamp, and its kind
 * becomes an action line prefixed with the name of the host currently held in GlobalData.editHost.
 * The action wording is only added when that host is a SLAVE whose slave type is DOORLOCK_V2; for
 * any other host the line is just the name and a dash.
 */
package com.sylarex.newthinker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DoorLockRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DoorLockHistoryListAdapter extends CommonAdapter<DoorLockRecord> {

    public DoorLockHistoryListAdapter(Context context, List<DoorLockRecord> mDeviceList) {
        super(context, R.layout.histroy_record_listview_item, mDeviceList);
    }

    @Override
    public void convert(ViewHolder holder, DoorLockRecord doorLockRecord, int position) {

        // A new formatter is built for each row and formats in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // mTime is in seconds; multiplying by 1000L gives the milliseconds Date expects in long
        // arithmetic, e.g. 90 seconds becomes 90000 ms.
        Date date = new Date(doorLockRecord.mTime * 1000L);
        String time = sdf.format(date);

        holder.setText(R.id.time, time);

        StringBuilder sb = new StringBuilder();

        // The prefix comes from the shared edit host, not the record, so every row in the list
        // starts with the same name.
        sb.append(GlobalData.editHost.mName);

        sb.append("-");

        switch (GlobalData.editHost.mMainType) {

            case SLAVE:

                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {

                    case DOORLOCK_V2:

                        switch (doorLockRecord.mType) {
                            case SERVER:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_server));
                                break;

                            // App and fingerprint records add a tab and then the account or user
                            // id; other kinds add only the wording, and a kind without a case adds
                            // nothing after the dash.
                            case APP:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_app));
                                sb.append("\t");
                                sb.append(doorLockRecord.mAccount);
                                break;

                            case CARD:

                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_card));
                                break;

                            case KEY:

                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_key));
                                break;

                            case PASSWORD:

                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_pass));
                                break;

                            case FINGERPRINT:

                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_fingerprint));
                                sb.append("\t");
                                sb.append(doorLockRecord.mUserId);
                                break;

                        }
                        break;
                }

                break;
        }

        holder.setText(R.id.action, sb.toString());

    }

}
