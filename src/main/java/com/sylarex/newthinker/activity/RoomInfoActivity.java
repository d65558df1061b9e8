/*
 * Lets the user create a room or edit an existing one by choosing its name, picture and allowed
 * members, then saves the result. Intent extras choose the mode. In edit mode the fields start
 * from GlobalData.editRoom. Tapping a row opens a name dialog, an image picker or a member
 * chooser, and the picker and chooser answers come back through onActivityResult into picturedId
 * and authorityMembers. The toolbar's right button either hands the values back to the caller or
 * writes them with roomSet and then broadcasts a change. The back key and the left button ask
 * before leaving without saving.
 */
package com.sylarex.newthinker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;

public class RoomInfoActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which child screen is answering: the image picker or the
     * member chooser.
     */
    private static final int REQ_CODE_SET_IMG = 1101;
    private static final int REQ_CODE_SET_AUTHORITY = 1102;
    private static final String TAG = "RoomInfoActivity";
    private TextView roomName, allowedMemberTv;
    private ImageView roomImg;
    private CommonToolbar toolbar;
    private String[] roomDefaulName, icons;
    /**
     * isAdd selects creation over editing. isInputName is set once the user types a name, which
     * stops later picture choices from replacing it. isAddDefaultRoom makes save return data
     * instead of writing it. isSetAuthority, in edit mode, leaves the name and photo rows without
     * click handlers.
     */
    private boolean isAdd, isInputName, isAddDefaultRoom, isSetAuthority;
    /**
     * Kept as a field so the dialog's confirm listener can read the typed text back through
     * getEditString.
     */
    private CustomAlertDialog.Builder builder;
    /**
     * Image id sent on save: 1 for a new room, the room's own in edit mode, or the picker's result.
     */
    private int picturedId = 1;
    /**
     * Starts empty for a new room; it is passed to the chooser and saved as the room's member
     * list.
     */
    private String authorityMembers = "";
    private RelativeLayout authorityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_info_layout);
        initView();
    }

    @Override
    public void initView() {
        roomName = (TextView) findViewById(R.id.text_room_name);
        roomImg = (ImageView) findViewById(R.id.room_pic);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        allowedMemberTv = (TextView) findViewById(R.id.allowed_member_tv);
        // The member row is clickable in every mode, unlike the name and photo rows wired below.
        authorityLayout.setOnClickListener(this);
        icons = OemUtils.getRoomRoundCornerImgName();
        Intent intent = getIntent();
        isAddDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM", false);
        isAdd = intent.getBooleanExtra("isAdd", false);
        isSetAuthority = intent.getBooleanExtra("isSetAuthority", false);
        // Add mode starts with picture 1 and the first default name, because the picker mapping
        // pairs picture n with roomDefaulName[n-1].
        if (isAdd) {
            toolbar.setMainTitle(R.string.text_add_new_room);
            setRoomImg(1);
            // The default names are loaded only here, and onActivityResult reads them only when
            // isAdd is true.
            roomDefaulName = getResources().getStringArray(R.array.default_room_name);
            roomName.setText(roomDefaulName[0]);
            findViewById(R.id.rl_name_manager).setOnClickListener(this);
            findViewById(R.id.rl_room_photo).setOnClickListener(this);
        } else {
            // Edit mode relies on GlobalData.editRoom having been set before launch, for example
            // by RoomManagerActivity's item click.
            roomName.setText(GlobalData.editRoom.mName);
            picturedId = GlobalData.editRoom.mPicId;
            setRoomImg(picturedId);
            toolbar.setMainTitle(R.string.text_room_edit);
            authorityMembers = GlobalData.editRoom.mMembers;
            allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
            Log.e(TAG, "initView: authorityMembers = " + authorityMembers);
            if (!isSetAuthority) {
                findViewById(R.id.rl_name_manager).setOnClickListener(this);
                findViewById(R.id.rl_room_photo).setOnClickListener(this);
            }
        }
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showSaveTipDialog();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The name is read from the label, so it is whatever the dialog or the picker last
                // put there.
                String name = roomName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                Log.e(TAG, "rightClick: authorityMembers = " + authorityMembers);
                if (isAdd) {
                    // Default-room mode writes nothing itself; it returns the title, picture id
                    // and members to the caller, and the finish below delivers that result.
                    if (isAddDefaultRoom) {
                        Intent intent = new Intent();
                        intent.putExtra("ROOM_TITLE", name);
                        intent.putExtra("ROOM_PIC_ID", picturedId);
                        intent.putExtra("ROOM_MEMBERS", authorityMembers);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        final ActionFullType type = ActionFullType.INSERT;
                        // A new room gets id 0, and its order is the current room count, so it
                        // goes last: with 4 rooms loaded, its order is 4.
                        final RoomInfo info = new RoomInfo(0, name, picturedId, authorityMembers, GlobalData.rooms.size());

                        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, type, info);
                        // The broadcast makes RoomManagerActivity's receiver reload the list from
                        // the library.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChage"));
                    }
                } else {
                    final ActionFullType type = ActionFullType.UPDATE;
                    // An update keeps the room's id and order and replaces only the name, picture
                    // and members.
                    final RoomInfo info = new RoomInfo(GlobalData.editRoom.mRoomId, name, picturedId,
                            authorityMembers, GlobalData.editRoom.mOrder);
                    allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));

                    GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, type, info);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room_authority:
                Intent intent = new Intent(context, AuthorityUserChooseActivity.class);
                // The chooser receives the current members and the add/edit mode, and its answer
                // returns under REQ_CODE_SET_AUTHORITY.
                intent.putExtra("AUTHORITY_TYPE", 1);
                intent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                intent.putExtra("isAdd", isAdd);
                startActivityForResult(intent, REQ_CODE_SET_AUTHORITY);
                break;
            case R.id.rl_name_manager:
                // The input dialog is prefilled with the current label text.
                builder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, roomName.getText().toString(),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String str = builder.getEditString();
                                // Returning before super.onClick means empty input only shows a
                                // toast and leaves the label unchanged.
                                if (TextUtils.isEmpty(str)) {
                                    ToastUtils.show(context, R.string.text_input_new_name);
                                    return;
                                }
                                super.onClick(dialog, which);
                                // Marks the name as user-chosen so that later picture choices in
                                // add mode no longer overwrite it.
                                isInputName = true;
                                roomName.setText(str);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room_photo:
                startActivityForResult(new Intent(context, ChooseRoomImgActivity.class), REQ_CODE_SET_IMG);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a picture id to a drawable name. Ids below 100 use icons[picId]: 3 becomes icons[3].
     * Ids 100–199 use icons[picId-100] followed by the id: 105 becomes icons[5]+"105". Ids from
     * 200 use icons[picId-200] followed by the id: 203 becomes icons[3]+"203".
     */
    private void setRoomImg(int picId) {
        String uri;
        if (picId < 100) {
            uri = "android.resource://" + getPackageName() + "/drawable/" + icons[picId];
        } else if (picId >= 100 && picId < 200) {
            uri = "android.resource://" + getPackageName() + "/drawable/" + icons[picId - 100] + picId;
        } else {
            uri = "android.resource://" + getPackageName() + "/drawable/" + icons[picId - 200] + picId;
        }
        // Glide loads the android.resource URI into the image view with disk caching turned off.
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(roomImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ChooseRoomImgActivity answers with result code 2
        if (requestCode == REQ_CODE_SET_IMG && resultCode == 2) {
            // If the picker's extra is missing, picture 1 is used.
            picturedId = data.getIntExtra("picId", 1);
            setRoomImg(picturedId);
            // Until a name is typed, a new room's name follows its picture: 3 gives
            // roomDefaulName[2], 105 gives roomDefaulName[4], and 203 gives roomDefaulName[2].
            if (isAdd && !isInputName) {
                if (picturedId < 100) {
                    roomName.setText(roomDefaulName[picturedId - 1]);
                } else if (picturedId > 100 && picturedId < 200) {
                    roomName.setText(roomDefaulName[picturedId - 100 - 1]);
                } else {
                    roomName.setText(roomDefaulName[picturedId - 200 - 1]);
                }
            }
        }

        // Only RESULT_OK replaces the members, so a cancelled chooser leaves the previous list and
        // label as they were.
        if (requestCode == REQ_CODE_SET_AUTHORITY) {
            if (resultCode == Activity.RESULT_OK) {
                authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
                Log.e(TAG, "onActivityResult: authorityMembers = " + authorityMembers);
                allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen stays open until the dialog's
        // confirm button finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveTipDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showSaveTipDialog() {
        // Confirm closes the screen and discards unsaved edits; cancel has a null listener, so the
        // screen stays as it is.
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

}
