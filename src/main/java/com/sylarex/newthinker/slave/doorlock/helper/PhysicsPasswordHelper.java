/*
 * Shows a door lock's physical passwords as a list grouped by password type, and draws the
 * dividers between the groups. The constructor fills in the tip text and icon, and registers two
 * broadcast actions with the activity. freshData asks the device for the passwords. When the
 * "GetOk" broadcast arrives, onMyReceiver calls buildData, which copies
 * GlobalData.physicalPasswords into datas sorted by type. Any other action fetches the list again.
 * getAdapter must run before buildData, because buildData notifies the adapter that getAdapter
 * stores. drawLine and setItemOffsets are called back by the line decoration and compare
 * neighbouring items, so they depend on the grouping that buildData produces.
 */
package com.sylarex.newthinker.slave.doorlock.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DoorPasswordLineDecoration;
import com.sylarex.newthinker.decoration.PhysicsPasswordDecoration;
import com.sylarex.newthinker.slave.doorlock.ChangeDoorLockMemberMarksAty;
import com.sylarex.newthinker.slave.doorlock.interfaces.AuthorizenHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DoorLockPhysicalPassword;

/**
 * @Description:门锁物理密码
 */
public class PhysicsPasswordHelper extends AuthorizenHelper<DoorLockPhysicalPassword> implements DoorPasswordLineDecoration.DecroationHelper {
    /**
     * Number of type ordinals that buildData scans, 0 to 3. A password whose type ordinal is 4 or
     * higher never reaches the list.
     */
    private final int OPEM_DOOR_TOOLS = 4;
    private PhysicsPasswordDecoration decoration;
    private DoorPasswordLineDecoration lineDecoration;
    private CommonAdapter<DoorLockPhysicalPassword> adapter;
    /**
     * Pixel length of the divider indent inside a group, converted from 48dp in the constructor.
     * At a density of 2.0 this is 96px.
     */
    private int leftPanding;

    public PhysicsPasswordHelper(BaseActivity context, String homeId, int devId) {
        super(context, homeId, devId);
        String tips = context.getString(R.string.text_warm_prompt);
        String content = context.getString(R.string.text_physical_pass_tip);
        passTip.setText(tips + content);
        passIon.setImageResource(R.drawable.physics_password_img);
        IntentFilter filter = new IntentFilter();
        // Only these two actions are registered. onMyReceiver tells them apart by comparing
        // against the first one.
        filter.addAction("fromDeviceDoorLockPhysicalPwdGetOk");
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        context.setBroadcastRegister(filter);
        //设置分割线画笔距离左边界的距离
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }


    @Override
    public void freshData() {
        // Only sends the request and does not touch datas. The list is rebuilt later, when the
        // GetOk broadcast reaches onMyReceiver.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdGet(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // Clearing first stops repeated broadcasts from adding the same passwords twice.
        // GlobalData.physicalPasswords must be non-null here.
        datas.clear();
        // The outer loop over ordinals groups the items by type and keeps their original order
        // within each type. For example, source types [2,0,2,1] become [0,1,2,2].
        for (int i = 0; i < OPEM_DOOR_TOOLS; i++) {
            for (DoorLockPhysicalPassword items : GlobalData.physicalPasswords) {
                if (items.mType.ordinal() == i) {
                    datas.add(items);
                }
            }
        }
        // The adapter field is set only by getAdapter, so getAdapter must have been called before
        // the first rebuild.
        adapter.notifyDataSetChanged();
        // Always reports false.
        return false;
    }


    @Override
    public void setTitle(CommonToolbar title) {
        title.setMainTitle(R.string.text_physice_password);
    }


    @Override
    public void onMyReceiver(Intent intent) {
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdGetOk")) {
            buildData();
        } else {
            // Runs after a password is set, so the list is fetched again to show the change.
            freshData();
        }
    }


    @Override
    public CommonAdapter<DoorLockPhysicalPassword> getAdapter() {
        // Each call creates a new adapter and keeps it in the field. buildData notifies the most
        // recently created one. Each row shows only the password's note.
        adapter = new CommonAdapter<DoorLockPhysicalPassword>(context, R.layout.door_lock_member_item, datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockPhysicalPassword doorLockPhysicalPassword, int position) {
                holder.setText(R.id.text_account, doorLockPhysicalPassword.mNote);
            }
        };
        return adapter;
    }

    @Override
    public void OnItemClick(int position) {
        // Taps are ignored unless the current user is the home's admin.
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(homeId)) {
            return;
        }
        DoorLockPhysicalPassword password = datas.get(position);
        Intent intent = new Intent(context, ChangeDoorLockMemberMarksAty.class);
        Bundle bundle = new Bundle();
        // The edit screen receives the password id, the type ordinal and the note as extras.
        bundle.putInt("mPasswordId", password.mPasswordId);
        bundle.putInt("passWordType", password.mType.ordinal());
        bundle.putString("mNote", password.mNote);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void setDecoration(RecyclerView recycleView) {
        // The line decoration is given this helper, so it calls back drawLine and setItemOffsets
        // for each row.
        decoration = new PhysicsPasswordDecoration(context, datas);
        lineDecoration = new DoorPasswordLineDecoration(context, this);
        recycleView.addItemDecoration(decoration);
        recycleView.addItemDecoration(lineDecoration);
    }


    @Override
    public void onDestory() {
        // Clears the shared password list and the activity reference. After this, buildData and
        // OnItemClick can no longer be used.
        GlobalData.physicalPasswords = null;
        context = null;
    }

    //画分割线
    @Override
    public void drawLine(int index, int left, int right, View child, Canvas c, Paint paint) {
        // Skips indexes outside datas, so the index - 1 and index + 1 lookups below stay in range.
        if (datas == null || datas.isEmpty() || index > (datas.size() - 1) || index < 0) {
            return;
        }
        //0 分类不一样
        //1 一样的第一个
        //2 一样的不是第一个不是最后一个
        //3 一样的最后一个
        if (index == 0 || datas.get(index).mType != datas.get(index - 1).mType) {
            // The first row, or the first row of a new type, gets a full-width line along its top
            // edge.
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        } else {//同类型不同位置
            // Rows inside a group paint a thicker white stroke over the first leftPanding pixels,
            // then a black line for the rest, which gives an indented divider. With a stroke of 2
            // the white part is 12 wide. The paint is left black with its original stroke width.
            paint.setColor(0xFFFFFFFF);
            int width = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(width + 10);
            c.drawLine(left, child.getTop(), leftPanding + left, child.getTop(), paint);
            paint.setColor(0xFF000000);
            paint.setStrokeWidth(width);
            c.drawLine(leftPanding + left, child.getTop(), right, child.getTop(), paint);
        }

        // The last row overall, or the last row of its type, also gets a full-width line at its
        // bottom.
        if (index == datas.size() - 1 || datas.get(index).mType != datas.get(index + 1).mType) {
            c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }

    @Override
    public void setItemOffsets(int position, int spacing, Rect outRect) {
        // Ignores positions outside datas, which guards the position - 1 lookup.
        if (position < 0 || datas == null || datas.isEmpty() || position > (datas.size() - 1)) {
            return;
        }
        // Row 0 and any row with the same type as the row before it get `spacing` as the top
        // offset. Other rows keep the outRect they were given. For types [0,0,1], rows 0 and 1 are
        // offset and row 2 is not.
        if (position == 0 || datas.get(position).mType == datas.get(position - 1).mType) {
            outRect.set(0, spacing, 0, 0);
        }
    }
}
