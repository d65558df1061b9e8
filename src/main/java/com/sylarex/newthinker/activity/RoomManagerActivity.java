/*
 * Shows the rooms of the home in GlobalData.editHome as a two-column grid, with an extra footer
 * cell used for adding a room. The list is loaded from roomHandle into the shared
 * GlobalData.rooms, which both the adapter and RoomInfoActivity use. In normal mode a tap opens
 * RoomInfoActivity to edit a room or, on the footer, to add one. In edit mode a tap asks whether
 * to delete the room. Only the home's admin may open, delete or toggle edit mode. The broadcasts
 * roomChange and roomListChage trigger a reload, and finish empties the shared list.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.RoomManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;

public class RoomManagerActivity extends BaseActivity {
    /************************************************
     * UI
     ********************************************/
    private RecyclerView roomList;
    private CommonToolbar title;

    private RoomManagerAdapter adapter;

    /**
     * While true, a tap deletes instead of opening; adapter.setEdit mirrors this flag so that the
     * cells can show the mode.
     */
    private boolean isEdit;
    /**
     * The wrapper is what the RecyclerView holds, so change notifications go through it, and it
     * appends the footer after the room items.
     */
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager_layout);

        IntentFilter filter = new IntentFilter();
        // 房间曾改变时，刷新房间列表
        filter.addAction("roomChange");
        // 房间列表改变时，刷新房间列表
        filter.addAction("roomListChage");

        // Both actions are handled in onMyReceive below, which reloads the list whether one room
        // changed or the whole list did.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        roomList = (RecyclerView) findViewById(R.id.room_list);
        title = (CommonToolbar) findViewById(R.id.title);
        // This load also supplies the room count that RoomInfoActivity uses as a new room's order.
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);

        title.setRightText(getResources().getString(R.string.text_edit));
        adapter = new RoomManagerAdapter(context, GlobalData.rooms);
        wrapper = new HeaderAndFooterWrapper(adapter);
        roomList.setHasFixedSize(true);
        // Two columns with spacing 40 match the grid span of 2 set next.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(2, 40, true);
        roomList.addItemDecoration(spacesItemDecoration);
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(wrapper);
        View foot = LayoutInflater.from(context).inflate(R.layout.room_manager_footer, roomList, false);
        wrapper.addFootView(foot);
        roomList.addOnItemTouchListener(new RecyclerItemClickListener(context, roomList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        if (!isEdit) {
                            // Access is granted only when the home's admin name equals the
                            // logged-in username; everyone else gets a toast.
                            if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.mApi.getCurUsername())) {
                                ToastUtils.show(context, R.string.text_no_authority);
                                return;
                            } else {
                                Intent intent = new Intent(context, RoomInfoActivity.class);
                                // Positions past the last room belong to the footer: with 3 rooms,
                                // position 3 opens RoomInfoActivity in add mode.
                                if (position < GlobalData.rooms.size()) {
                                    // Set before launch because RoomInfoActivity reads
                                    // GlobalData.editRoom in edit mode.
                                    GlobalData.editRoom = GlobalData.rooms.get(position);
                                    intent.putExtra("isAdd", false);
                                } else {
                                    intent.putExtra("isAdd", true);
                                }
                                startActivity(intent);
                            }
                        } else {
                            // In edit mode, taps on the footer are ignored.
                            if (position < GlobalData.rooms.size()) {
                                final RoomInfo delRoom = GlobalData.rooms.get(position);
                                DialogUtils.showDialog(context, getResources().getString(R.string.text_is_del) + delRoom.mName + "？",
                                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                // After the delete, the list is reloaded and the
                                                // adapter refreshed at once. The broadcast then
                                                // reaches this screen's receiver as well, which
                                                // reloads the list a second time.
                                                GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.getHomeId(),
                                                        ActionFullType.DELETE, delRoom);
                                                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                                                adapter.refreshData(GlobalData.rooms);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChage"));
                                            }
                                        }, null, true,
                                        R.string.text_confirm, R.string.text_cancel);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.mApi.getCurUsername())) {
                            ToastUtils.show(context, R.string.text_no_authority);
                            return;
                        } else {
                            // A long press can only enter edit mode, and only on a room cell;
                            // leaving edit mode happens through the toolbar button.
                            if (!isEdit && position < GlobalData.rooms.size()) {
                                isEdit = true;
                                adapter.setEdit(true);
                                wrapper.notifyDataSetChanged();
                                title.setRightText(getResources().getString(R.string.text_finish));
                            }
                        }
                    }
                }));
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                } else {
                    // The right button switches the mode both ways and swaps its label between
                    // edit and finish.
                    if (isEdit) {
                        isEdit = false;
                        adapter.setEdit(false);
                        title.setRightText(getResources().getString(R.string.text_edit));
                    } else {
                        isEdit = true;
                        adapter.setEdit(true);
                        title.setRightText(getResources().getString(R.string.text_finish));
                    }
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "roomChange":
            case "roomListChage":
                //房间改变更新房间列表
                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                // The adapter gets the fresh list, and the wrapper is notified so that the grid
                // redraws, footer included.
                adapter.setDatas(GlobalData.rooms);
                wrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // GlobalData.rooms is emptied when the screen closes, so later readers see no rooms until
        // the list is loaded again.
        GlobalData.rooms.clear();
    }
}
