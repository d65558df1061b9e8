/*
 * Lets the user choose which rooms of the home in GlobalData.editHome the account passed as
 * mAcount may operate. onResume reloads the rooms from the SDK, and initData derives the ticks in
 * mCheckStates from each room's comma-separated mMembers, where empty means all members and
 * "admin" means admin only. Tapping a tickable room adds or removes the account in mMembers,
 * writes the room back through roomSet and broadcasts roomChange. Rooms that are open to all,
 * admin only or full show a dialog leading to RoomInfoActivity instead. isGoToSetRoom then makes
 * the next initData adjust the existing ticks rather than rebuild them.
 */
package com.sylarex.newthinker.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.RoomInfoActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorityRoomChooseActivity extends BaseActivity {

    private static final String TAG = "AuthorityRoomChooseActi";
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<RoomInfo> adapter;
    private List<RoomInfo> roomList = new ArrayList<>();
    /**
     * Ticked rooms are keyed by mRoomId; a ticked room holds true and an unticked one is simply
     * absent, which get(id, false) reads as false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private String[] defaultBgs;
    private static final int REQ_CODE_SET_AUTHORITY = 1102;
    /**
     * The account whose room access is being edited; onCreate replaces it with the intent extra,
     * and getStringExtra gives null if that extra is missing.
     */
    private String mAcount = "";
    private boolean isChanged = false;
    /**
     * Set when the user leaves for RoomInfoActivity from the dialog and cleared at the end of
     * initData, so only the first initData after that return takes the reconcile path.
     */
    private boolean isGoToSetRoom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_room_choose);
        // These image names are indexed by a room's mPicId in convert below.
        this.defaultBgs = OemUtils.getRoomRoundCornerImgName();
        mAcount = getIntent().getStringExtra("mAcount");
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        adapter = new CommonAdapter<RoomInfo>(context, R.layout.item_authority_room, roomList) {
            @Override
            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                holder.setText(R.id.text_room_name, roomInfo.mName);
                StringBuilder ImgUrl = new StringBuilder();
                // mPicId picks a bundled drawable. Below 100 it indexes defaultBgs directly. From
                // 100 to 199 it uses mPicId - 100 and appends the id, so 105 gives defaultBgs[5] +
                // "105". Otherwise it uses mPicId - 200 and appends the id.
                if(roomInfo.mPicId < 100){
                    ImgUrl.append("android.resource://");
                    ImgUrl.append(mContext.getPackageName());
                    ImgUrl.append("/drawable/");
                    ImgUrl.append(defaultBgs[roomInfo.mPicId]);
                }
                else if(roomInfo.mPicId >= 100 && roomInfo.mPicId <200 ){
                    ImgUrl.append("android.resource://");
                    ImgUrl.append(mContext.getPackageName());
                    ImgUrl.append("/drawable/");
                    ImgUrl.append(defaultBgs[roomInfo.mPicId - 100]);
                    ImgUrl.append(roomInfo.mPicId);
                }else {
                    ImgUrl.append("android.resource://");
                    ImgUrl.append(mContext.getPackageName());
                    ImgUrl.append("/drawable/");
                    ImgUrl.append(defaultBgs[roomInfo.mPicId - 200]);
                    ImgUrl.append(roomInfo.mPicId);
                }
                ImageView bgImg = (ImageView) holder.getView(R.id.room_background);
                // Loads the packaged drawable through its android.resource URI, without Glide's
                // disk cache.
                Glide.with(mContext).load(ImgUrl.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(bgImg);
                ImageView isSelected = (ImageView) holder.getView(R.id.selected_icon);
                // 突出显示选中的项
                isSelected.setSelected(mCheckStates.get(roomInfo.mRoomId, false));
                // The label follows the same rules as the click handler: empty members first, then
                // exactly "admin", otherwise a member list.
                if (isRoomPermissionAllUserAllowed(roomInfo)) {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_all_members);
                } else if (isRoomPermissionOnlyAdminAllowed(roomInfo)) {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_admin_only);
                } else {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_selected_member_allowed);
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        // 点击item
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp(){
            @Override
            public void onItemClick(View view, int position) {
                // Set before the branch, so GlobalData.editRoom points at the tapped room
                // whichever way the tap is handled. The full-room test runs first, so a room with
                // 10 entries opens the dialog even when mAcount is already in it, and it cannot be
                // unticked here.
                GlobalData.editRoom = roomList.get(position);
                // 如果这个房间的成员数达到了10个限制，就提示用户，不能再分配了
                if (isRoomPermissionUserFilled(roomList.get(position))) {
                    // 提示超过成员数限制
                    showMsgDialog(R.string.text_room_allowed_user_filled, roomList.get(position));
                } else if (isRoomPermissionAllUserAllowed(roomList.get(position))) {
                    // 如果已经是所有成员是允许操作这个房间的，就提示用户如果要修改权限，
                    // 就要去房间编辑界面，否则不允许修改
                    showMsgDialog(R.string.text_room_all_user_allowed, roomList.get(position));
                } else if (isRoomPermissionOnlyAdminAllowed(roomList.get(position))) {
                    // 如果已经是只有管理员是允许操作这个房间的，就提示用户
                    // 如果要修改权限，就要去房间编辑界面，否则不允许修改
                    showMsgDialog(R.string.text_room_only_admin_allowed, roomList.get(position));
                } else {
                    // 点击，设置改房间选中与否
                    if (mCheckStates.get(roomList.get(position).mRoomId, false)) {
                        mCheckStates.delete(roomList.get(position).mRoomId);
                        // Redraws every cell so each tick icon matches mCheckStates.
                        adapter.notifyDataSetChanged();
                        updateRoomInfo(roomList.get(position), true);
                    } else {
                        mCheckStates.put(roomList.get(position).mRoomId, true);
                        adapter.notifyDataSetChanged();
                        updateRoomInfo(roomList.get(position), false);
                    }
                }
            }
        }));
        // 点击完成关闭页面
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Nothing is saved on close; each tap has already sent its change through
                // updateRoomInfo.
                finish();
            }
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Reloaded on every resume so that edits made in RoomInfoActivity show up on return.
        initData();
    }

    /**
     * Applies one tap to roomInfo.mMembers, saves the room for the current home through roomSet
     * and broadcasts roomChange locally. Callers only pass rooms that are not empty, not "admin"
     * and not full.
     */
    private void updateRoomInfo(RoomInfo roomInfo, boolean isRemove) {
        // 如果没有选中的话
        if(isRemove){
            // Members are kept as "a,b,". Removing "b" deletes "b," and leaves "a,". Adding
            // appends "account,". If removal empties the string, the room is set to admin only.
            roomInfo.mMembers = ("," + roomInfo.mMembers).replace("," + mAcount + ",", ",").substring(1);
            // An empty list would read as open to all members, so a room that loses its last
            // listed account becomes admin only instead. For example, "b," minus "b" gives ",b," →
            // "," → "", which is then replaced by "admin".
            if (TextUtils.isEmpty(roomInfo.mMembers)) {
                roomInfo.mMembers = "admin";
            }
        }else {
            // Appends to the existing list; for example, "a," becomes "a,b," when mAcount is "b".
            roomInfo.mMembers = roomInfo.mMembers.concat(mAcount + ",");
        }
        // 更新房间信息到SDK
        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, ActionFullType.UPDATE, roomInfo);
        // 并且发送广播到房间列表
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
    }

    /**
     * 判断房间的成员权限是不是空，如果是，表示已经允许所有成员操作了
     */
    private boolean isRoomPermissionAllUserAllowed(RoomInfo roomInfo) {
        return TextUtils.isEmpty(roomInfo.mMembers);
    }

    private boolean isRoomPermissionOnlyAdminAllowed(RoomInfo roomInfo) {
        // Only the exact string "admin" counts, so a list such as "admin,b," is treated as a
        // member list.
        return TextUtils.equals(roomInfo.mMembers, "admin");
    }

    /**
     * 判断房间的成员权限是否到达10个，如果到达了，就不让设置了
     */
    private boolean isRoomPermissionUserFilled(RoomInfo roomInfo) {
        // split drops the trailing empty piece, so "a,b," gives 2, and both "" and "admin" give 1.
        // Open rooms and admin-only rooms therefore never count as full; ten or more entries do.
        String[] allowedMemberAcountArr = roomInfo.mMembers.split(",");
        return allowedMemberAcountArr.length >= 10;
    }

    private void initData(){
        // Cleared first so repeated resumes don't duplicate rooms.
        roomList.clear();
        // 获取当前家庭下面的房间
        roomList.addAll(GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId));
        if (!isGoToSetRoom) {
            // Fresh build: a room is ticked if it is open to all, if mAcount appears in its member
            // list, or if it is admin only and mAcount is the home's admin.
            mCheckStates.clear();
            // 根据用户已有的权限设置勾选状态
            for (int i = 0; i < roomList.size(); i++) {
                if (isRoomPermissionAllUserAllowed(roomList.get(i))) {
                    // 设置房间为可以操作的房间
                    mCheckStates.put(roomList.get(i).mRoomId, true);
                } else if (!isRoomPermissionOnlyAdminAllowed(roomList.get(i))) {
                    // 如果房间的成员权限不为空，即不是所有人都允许，也不是只有管理员允许
                    // 就判断该房间是否有此用户，如果有，就设置状态
                    String[] members = roomList.get(i).mMembers.split(",");
                    for (int j=0; j<members.length; j++) {
                        if (TextUtils.equals(members[j], mAcount)) {
                            mCheckStates.put(roomList.get(i).mRoomId, true);
                            break;
                        }
                    }
                } else if (TextUtils.equals(GlobalData.editHome.mAdmin, mAcount)) {
                    // 判断该成员是否是管理员，如果是，就加入列表
                    mCheckStates.put(roomList.get(i).mRoomId, true);
                }
            }
        } else {
            // On return from room editing, the existing ticks are kept and each room is adjusted.
            // Open rooms become ticked, member-list rooms are ticked exactly when they contain
            // mAcount, and admin-only rooms are unticked even when mAcount is the home's admin.
            for (int i = 0; i < roomList.size(); i++) {
                Log.e(TAG, "initData: roomList.get(i).mName = " + roomList.get(i).mName + " ;  roomList.get(i).mMembers = " + roomList.get(i).mMembers);
                if (isRoomPermissionAllUserAllowed(roomList.get(i))) {
                    // 设置房间为可以操作的房间
                    Log.e(TAG, "initData:1 ");
                    if (!mCheckStates.get(roomList.get(i).mRoomId, false)) {
                        Log.e(TAG, "initData:1.1 ");
                        mCheckStates.put(roomList.get(i).mRoomId, true);
                    }
                } else if (!isRoomPermissionOnlyAdminAllowed(roomList.get(i))) {
                    // 如果房间的成员权限不为空，即不是所有人都允许，也不是只有管理员允许
                    // 就判断该房间是否有此用户，如果有，就设置状态
                    String[] members = roomList.get(i).mMembers.split(",");
                    boolean isContain = false;
                    for (int j=0; j<members.length; j++) {
                        if (TextUtils.equals(members[j], mAcount)) {
                            isContain = true;
                            break;
                        }
                    }
                    // Together with the check that follows, this makes the tick equal to
                    // isContain.
                    if (!isContain) {
                        if (mCheckStates.get(roomList.get(i).mRoomId, false)) {
                            Log.e(TAG, "initData:3.1 ");
                            mCheckStates.delete(roomList.get(i).mRoomId);
                        }
                    }
                    if (isContain) {
                        mCheckStates.put(roomList.get(i).mRoomId, true);
                    }
                } else {
                    Log.e(TAG, "initData:2 ");
                    if (mCheckStates.get(roomList.get(i).mRoomId, false)) {
                        Log.e(TAG, "initData:2.1 ");
                        mCheckStates.delete(roomList.get(i).mRoomId);
                    }
                }
            }
        }
        // Reset so that a later resume rebuilds the ticks from scratch, unless the dialog sets the
        // flag again.
        isGoToSetRoom = false;
        adapter.notifyDataSetChanged();
    }

    // 显示对话框
    private void showMsgDialog(int msgId, final RoomInfo roomInfo) {
        // Shows msgId with edit-room and cancel buttons; the listener below opens room editing for
        // roomInfo.
        DialogUtils.showDialog(context, getResources().getString(msgId),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Set before leaving, so the initData run from onResume on return keeps
                        // the current ticks and adjusts them.
                        isGoToSetRoom = true;
                        // 去编辑房间页面设置房间的权限
                        Intent intent = new Intent(context, RoomInfoActivity.class);
                        GlobalData.editRoom = roomInfo;
                        intent.putExtra("isAdd", false);
                        // 设置是给指定用户分配房间权限，才编辑房间，而不是主动编辑，
                        // 进入房间编辑界面不显示编辑房间按钮，不显示删除按钮
                        intent.putExtra("isSetAuthority", true);
                        startActivity(intent);
                    }
                }, null, true,
                R.string.text_edit_room, R.string.text_cancel);
    }
}
