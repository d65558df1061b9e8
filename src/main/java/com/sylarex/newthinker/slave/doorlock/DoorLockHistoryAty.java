/*
 * Shows the door lock's unlock history. initView requests the home member list and the lock
 * records from the native library. When the "DoorLockRecordGetOk" broadcast arrives, the shared
 * GlobalData record list is handed to the inner adapter. Each row shows the account, the member's
 * note in parentheses when one matches, the unlock method, and a time whose date reads today or
 * yesterday when it applies. The activity also serves as the decoration helper that draws row
 * separators, and finish clears the shared record list.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DoorPasswordLineDecoration;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DoorLockRecord;
import com.gl.MemberInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DoorPasswordLineDecoration.DecroationHelper {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HistoryAdapter adapter;
    /**
     * Pixel width of the white segment that starts each inner separator, converted from 48dp in
     * initView.
     */
    private int leftPanding;
    /**
     * Starts empty and is replaced by the shared list when records arrive; drawLine and
     * setItemOffsets bound positions by it.
     */
    private ArrayList<DoorLockRecord> lockRecords;
    /**
     * Filled lazily on the first getMemberRemarks call and reused for every later row.
     */
    private List<MemberInfo> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_record);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        CommonToolbar tool = (CommonToolbar) findViewById(R.id.title);
        tool.setMainTitle(R.string.text_histroy_record);
        // The member list is read later, synchronously, through getHomeMemberList in
        // getMemberRemarks, not through a broadcast.
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        lockRecords = new ArrayList<>();
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DoorPasswordLineDecoration decoration = new DoorPasswordLineDecoration(context, this);
        recyclerView.addItemDecoration(decoration);
        adapter = new HistoryAdapter(context, lockRecords);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Scales 48dp by screen density; for example, a density of 2.0 gives 96 pixels, and the
        // int cast drops any fraction.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.getResources().getDisplayMetrics());
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "DoorLockRecordGetOk":
                // The field now refers to the global list, so drawLine and setItemOffsets check
                // positions against the same data the adapter shows.
                lockRecords = GlobalData.doorlockRecordInfos;
                adapter.setDatas(lockRecords);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 3000 ms, whether or not the record reply has
        // arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    class HistoryAdapter extends CommonAdapter<DoorLockRecord> {
        /**
         * This array is indexed by mType.ordinal(), so its order must match the enum's constant
         * order; an ordinal of 10 or more would throw.
         */
        private int[] openType = {
                R.string.text_server_open_door,
                R.string.text_app_open_door,
                R.string.text_card_open_door,
                R.string.text_fingerprint_open_door,
                R.string.text_key_open_door,
                R.string.text_password_open_door,
                R.string.text_mix_open_door,
                R.string.text_regular_open_door,
                R.string.text_once_open_door,
                R.string.text_limited_open_door

        };

        public HistoryAdapter(Context context, List<DoorLockRecord> datas) {
            super(context, R.layout.door_lock_history_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, DoorLockRecord item, int position) {
            StringBuilder sb = new StringBuilder();
            sb.append(item.mAccount);
            String remark = getMemberRemarks(item.mAccount);
            if (!TextUtils.isEmpty(remark)) {
                sb.append("(");
                sb.append(remark);
                sb.append(")");
            }
            sb.append(" ");
            sb.append(getResources().getString(openType[item.mType.ordinal()]));
            holder.setText(R.id.door_state, sb.toString());
            // mTime is in seconds. The fixed-width pattern places the date in characters 0 to 9
            // and hours:minutes in characters 11 to 15, which the two substrings take.
            String mTime = TimeStamp2Date(Integer.toString(item.mTime), "yyyy-MM-dd HH:mm:ss");
            String mDate = mTime.substring(0, 10);
            String mHour = mTime.substring(11, 16);
            try {
                // If parsing fails, the numeric date is kept and the row still shows it.
                if (TimeUtils.isToday(mTime)) {
                    mDate = getResources().getString(R.string.today);
                } else if (TimeUtils.isYesterday(mTime)) {
                    mDate = getResources().getString(R.string.text_yesterday);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.text_time, mDate + " " + mHour);
        }
    }

    @Override
    public void drawLine(int currentPosition, int L, int R, View child, Canvas c, Paint paint) {
        // Positions outside the record list draw nothing, which also covers a null or empty list
        // before any reply.
        if (lockRecords == null || lockRecords.isEmpty() || currentPosition > lockRecords.size() - 1 || currentPosition < 0)
            return;
        // The first row gets a full-width top line. Other rows get a white segment over the first
        // leftPanding pixels and a black line from there to R, so inner separators look indented.
        if (currentPosition == 0)
            c.drawLine(L, child.getTop(), R, child.getTop(), paint);
        else {
            paint.setColor(Color.WHITE);
            int strokeWidth = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth + 10);
            c.drawLine(L, child.getTop(), L + leftPanding, child.getTop(), paint);
            paint.setColor(Color.BLACK);
            // The stroke width is restored because the same Paint is reused for the next draw; its
            // colour stays black.
            paint.setStrokeWidth(strokeWidth);
            c.drawLine(L + leftPanding, child.getTop(), R, child.getTop(), paint);
        }

        // The last row also gets a full-width bottom line, drawn with the paint as the branch
        // above left it.
        if (currentPosition == lockRecords.size() - 1)
            c.drawLine(L, child.getBottom(), R, child.getBottom(), paint);
    }

    @Override
    public void setItemOffsets(int currentPosition, int paddingLeft, Rect outRect) {
        if (currentPosition < 0 || lockRecords == null || lockRecords.isEmpty() || currentPosition > lockRecords.size() - 1)
            return;
        // The value passed as paddingLeft becomes the top inset of each valid row, leaving room
        // for the separator drawn at the child's top.
        outRect.set(0, paddingLeft, 0, 0);
    }

    /**
     * Returns the note of the first member whose account equals the given one, or null when none
     * match, in which case convert adds no parentheses.
     */
    private String getMemberRemarks(String account) {
        if (members == null) {
            members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        }
        for (MemberInfo info : members) {
            if (info.mAccount.equals(account)) {
                return info.mNote;
            }
        }
        return null;
    }

    /**
     * 将时间戳转为字符串
     */
    private String TimeStamp2Date(String timestampString, String formats) {
        // Converts seconds to milliseconds, for example 1 to 1000, and formats the result in the
        // default time zone.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the shared list means a later visit shows no stale records before its own reply
        // arrives.
        GlobalData.doorlockRecordInfos = null;
    }
}
