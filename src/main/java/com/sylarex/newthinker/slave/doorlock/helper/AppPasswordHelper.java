/*
 * Shows one row per home member for a door lock's app passwords, filled from the list the lock
 * reports plus empty placeholders. freshData asks the device for the list. The get reply broadcast
 * takes GlobalData.appPasswordList, and buildData adds the missing members and refreshes the
 * adapter and header decoration; a set reply fetches the list again. Only the home admin can open
 * a row, which starts the set-password screen with that row's id, account and password.
 */
package com.sylarex.newthinker.slave.doorlock.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.AppPasswordDecoration;
import com.sylarex.newthinker.decoration.DoorPasswordLineDecoration;
import com.sylarex.newthinker.slave.doorlock.SetDoorLockAppPasswordAty;
import com.sylarex.newthinker.slave.doorlock.interfaces.AuthorizenHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DoorLockAppPassword;
import com.gl.MemberInfo;

public class AppPasswordHelper extends AuthorizenHelper<DoorLockAppPassword> implements DoorPasswordLineDecoration.DecroationHelper {

    private AppPasswordDecoration decoration;
    private DoorPasswordLineDecoration lineDecoration;
    private int leftPanding;
    private CommonAdapter<DoorLockAppPassword> adapter;

    public AppPasswordHelper(BaseActivity context, String homeId, int devId) {
        super(context, homeId, devId);
        // When the base class left members unset, they come from the home's member list. An empty
        // list also sends a member request, so some rows may appear only in a later build.
        if (members == null) {
            members = GlobalData.soLib.homeHandle.getHomeMemberList(homeId);
        }
        if (members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(homeId);
        }
        String warm_prompt = context.getString(R.string.text_warm_prompt);
        String app_pass_tip = context.getString(R.string.text_app_pass_tip);
        passTip.setText(warm_prompt+app_pass_tip);
        passIon.setImageResource(R.drawable.app_password_img);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdGetOk");
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        context.setBroadcastRegister(filter);
        // Converts 48 dp to pixels for the screen density; drawLine uses it as the indent of
        // separators inside a group.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }

    @Override
    public void freshData() {
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // Adds a row with id 0 and an empty password for every member whose account has no entry
        // yet. Entries whose account matches no member stay in the list.
        for (MemberInfo member : members) {
            boolean isExit = false;
            for (DoorLockAppPassword lock : datas) {
                if (lock.mAccount.equals(member.mAccount)) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                DoorLockAppPassword add = new DoorLockAppPassword(0, member.mAccount, "");
                // Placeholders go after the device entries; drawLine groups rows on this split
                // between rows with a password and rows without one.
                datas.add(add);
            }
        }
        // onMyReceiver replaces datas, and the decoration still holds the list it was built with,
        // so both the decoration and the adapter are pointed at the current list.
        decoration.setDatas(datas);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_app_password);
    }

    @Override
    public void onMyReceiver(Intent intent) {
        if (intent.getAction().equals("fromDeviceDoorLockAppPwdGetOk")) {
            datas = GlobalData.appPasswordList;
            buildData();
        } else {
            freshData();
        }
    }

    @Override
    public CommonAdapter<DoorLockAppPassword> getAdapter() {
        adapter = new CommonAdapter<DoorLockAppPassword>(context, R.layout.door_lock_member_item, datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockAppPassword lock, int position) {
                StringBuilder builder = new StringBuilder();
                // The home admin is labelled with the admin string; other accounts show their
                // member note, or nothing if no member matches. The account follows in
                // parentheses.
                if (!(GlobalData.currentHome.mAdmin.equals(lock.mAccount))) {
                    builder.append(getMemberMark(lock.mAccount));
                }else{
                    builder.append(context.getString(R.string.text_admin_account));
                }
                builder.append(" ");
                builder.append("(").append(lock.mAccount).append(")");
                holder.setText(R.id.text_account, builder.toString());
            }
        };
        return adapter;
    }

    private String getMemberMark(String account) {
        for (MemberInfo member : members) {
            if (member.mAccount.equals(account)) {
                return member.mNote;
            }
        }
        return "";
    }

    @Override
    public void OnItemClick(int position) {
        // Users who are not the admin can view the list, but tapping a row does nothing.
        if(!GlobalData.soLib.homeHandle.getHomeAdminIsMe(homeId)){
            return;
        }
        DoorLockAppPassword lock = datas.get(position);
        Bundle data = new Bundle();
        data.putInt("passId", lock.mPasswordId);
        data.putString("account", lock.mAccount);
        data.putString("passWord", lock.mPassword);
        Intent intent = new Intent(context, SetDoorLockAppPasswordAty.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    public void setDecoration(RecyclerView recyclerView) {
        decoration = new AppPasswordDecoration(context, datas);
        lineDecoration = new DoorPasswordLineDecoration(context, this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(lineDecoration);
    }

    @Override
    public void onDestory() {
        GlobalData.appPasswordList = null;
        this.context = null;
    }

    @Override
    public void drawLine(int position, int left, int right, View view, Canvas c, Paint g) {
        // A full-width top line starts a group: either the first row, or the first row without a
        // password after a row with one. Inside a group, a thicker white stroke hides the left 48
        // dp, then a black line runs from the indent to the right edge at the original width.
        if (position == 0 || (TextUtils.isEmpty(datas.get(position).mPassword) && !TextUtils.isEmpty(datas.get(position - 1).mPassword))) {
            c.drawLine(left, view.getTop(), right, view.getTop(), g);
        } else {
            g.setColor(Color.WHITE);
            int width = (int) g.getStrokeWidth();
            g.setStrokeWidth(width + 10);
            c.drawLine(left, view.getTop(), left + leftPanding, view.getTop(), g);
            g.setColor(Color.BLACK);
            g.setStrokeWidth(width);
            c.drawLine(left + leftPanding, view.getTop(), right, view.getTop(), g);
        }
        // A full-width bottom line closes a group. For rows [set, set, empty], row 1 gets an
        // indented top line and a full bottom line, and row 2 gets full top and bottom lines.
        if (position == datas.size() - 1 || (!TextUtils.isEmpty(datas.get(position).mPassword) && TextUtils.isEmpty(datas.get(position + 1).mPassword))) {
            c.drawLine(left, view.getBottom(), right, view.getBottom(), g);
        }
    }

    @Override
    public void setItemOffsets(int position, int offset, Rect rect) {
        // Every row inside the list gets the same top offset; positions out of range leave rect
        // unchanged.
        if (position < 0 || datas == null || datas.isEmpty() || position > datas.size() - 1) {
            return;
        }
        rect.set(0, offset, 0, 0);
    }
}
