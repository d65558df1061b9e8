/*
 * Shows a door lock slave: its open or closed state, its battery level, and a two-column grid of
 * four entries that open the password member lists or the unlock history. The state is read once
 * from the slave handle at setup and read again on each "thinkerSubStateOk" broadcast. The door
 * button opens the unlock dialog screen, and the toolbar's right action opens the slave detail
 * screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.doorlock.DoorLockHistoryAty;
import com.sylarex.newthinker.slave.doorlock.DoorLockMemeberListAty;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class DoorLockManagerAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView textPower;
    private RecyclerView gridView;
    private CommonAdapter<Integer> adapter;
    private ImageView doorState;
    private TextView textState;

    /**
     * Aligned by position with itemName, so index i pairs icon i with label i, and index 3 is the
     * history entry.
     */
    private List<Integer> itemIcons;
    private int[] itemName = {
            R.string.text_app_password,
            R.string.text_accredit_password,
            R.string.text_physice_password,
            R.string.socket_history
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_manager_layout);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        gridView = (RecyclerView) findViewById(R.id.gridview);
        textPower = (TextView) findViewById(R.id.text_power);
        doorState = (ImageView) findViewById(R.id.door_state_img);
        textState = (TextView) findViewById(R.id.text_door_state);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(intentFilter);

        itemIcons = new ArrayList<>();
        itemIcons.add(R.drawable.app_password_img);
        itemIcons.add(R.drawable.accredit_password_img);
        itemIcons.add(R.drawable.physics_password_img);
        itemIcons.add(R.drawable.socket_lishi);

        // The adapter binds each icon from the list and looks up the label by the same position in
        // itemName.
        adapter = new CommonAdapter<Integer>(context, R.layout.plug_ctr_item_layout, itemIcons) {
            @Override
            public void convert(ViewHolder holder, Integer integer, int position) {
                holder.setBackgroundRes(R.id.item_icon, integer);
                holder.setText(R.id.text_item_name, getResources().getString(itemName[position]));
            }
        };

        gridView.setLayoutManager(new GridLayoutManager(context, 2));
        gridView.addItemDecoration(new SpacesItemDecoration(2, 10, true));
        gridView.setAdapter(adapter);
        gridView.addOnItemTouchListener(new RecyclerItemClickListener(context, gridView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // Positions 0 to 2 open the member list only for the home admin and pass the
                // position as a byte "passType"; position 3, the history, opens for anyone.
                if (pos != 3) {
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                        Intent intent = new Intent(context, DoorLockMemeberListAty.class);
                        intent.putExtra("passType", (byte) pos);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(context, R.string.text_no_authority);
                    }
                } else {
                    startActivity(new Intent(context, DoorLockHistoryAty.class));
                }
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GLSlaveDetail.class));
            }
        });
        findViewById(R.id.btn_operate_door).setOnClickListener(this);
        initTitleBar(toolbar);
        // Renders the cached state once at setup, and later updates come through onMyReceive.
        setDoorState();
    }

    private void setDoorState() {
        SlaveStateInfo sInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // A state of 0 means open, and any other value shows closed.
        if (sInfo.mDoorLockState == 0) {// 开
            textState.setText(R.string.text_new_door_open);
            doorState.setImageResource(R.drawable.door_lock_open);
        } else {
            textState.setText(R.string.text_new_door_close);
            doorState.setImageResource(R.drawable.door_lock_close);
        }

        Drawable drawable;
        // Only two icons exist: 0 shows low battery and any other value shows full.
        if (sInfo.mDoorLockBattery == 0) {// 低电
            drawable = ContextCompat.getDrawable(context, R.drawable.battery_low);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.battery_100);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 33 by
        // 16 dp converted to pixels; without this the icon has no size.
        drawable.setBounds(0, 0, DensityUtil.dip2px(context, 33), DensityUtil.dip2px(context, 16));
        textPower.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operate_door:
                startActivity(new Intent(context, OpenDoorDialogAty.class));
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Re-reads the slave state on every sub-state broadcast, whichever device it came
                // from.
                setDoorState();
                break;
        }
    }
}
