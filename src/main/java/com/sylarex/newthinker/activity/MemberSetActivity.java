/*
 * Shows and edits one member of a home, read from GlobalData.editMember and GlobalData.editHome,
 * which must both be set before this screen starts. The note row and the delete button are allowed
 * only for the home's admin. They send "modify" or "remove" member requests, then show a loading
 * HUD with a 3-second timeout. The reply arrives as a "homeMemberSetOk" or "homeMemberSetFail"
 * broadcast. onMyReceive cancels the timeout and hides the HUD, then either updates the shown note
 * or closes the screen, depending on the "action" extra. finish clears GlobalData.editMember.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

public class MemberSetActivity extends BaseActivity {
    /**
     * Request code used when starting the room authority chooser.
     */
    private final static int REQ_CODE_SET_AUTHORITY = 1102;
    private TextView isMvalid;//账户验证标识
    private TextView account;//账户名称
    private TextView memberName;//成员名称
    private Button delBtn;
    private RelativeLayout authorityLayout;
    /**
     * Kept as a field so the confirm listener, which runs later, can read the text typed into the
     * input dialog.
     */
    private CustomAlertDialog.Builder builder;
    /**
     * Holds the note sent with the last modify request, so onMyReceive can apply it once success
     * arrives.
     */
    private String changeName;
    /**
     * Created on first use and then reused, so removeCallbacks in onMyReceive cancels the same
     * instance that was posted.
     */
    private TimeOutRunnable timeOutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_set_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        account = (TextView) findViewById(R.id.text_account);
        memberName = (TextView) findViewById(R.id.text_name);
        isMvalid = (TextView) findViewById(R.id.text_mvalid);
        delBtn = (Button) findViewById(R.id.btn_del_member);
        // Reads the shared member directly; if editMember is null at this point, a
        // NullPointerException is thrown.
        account.setText(GlobalData.editMember.mAccount);
        memberName.setText(GlobalData.editMember.mNote);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        authorityLayout.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        if (GlobalData.editMember.mValid) {
            isMvalid.setText(R.string.text_had_accept);
        } else {
            isMvalid.setText(R.string.text_not_accept);
        }
        // The authority row is hidden when the member shown is the home's admin, compared through
        // the mAdmin field.
        if (TextUtils.equals(GlobalData.editMember.mAccount, GlobalData.editHome.mAdmin)) {
            authorityLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_remarks).setOnClickListener(this);
        // Delete stays visible only when the current user is the admin and the member shown is
        // someone else; for example, the admin looking at their own entry sees no delete button.
        if (!GlobalData.soLib.mApi.getCurUsername().equals(GlobalData.editHome.getAdmin()) || GlobalData.soLib.mApi.getCurUsername().equals(GlobalData.editMember.mAccount)) {
            delBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_remarks://备注
                // Users who are not the admin get a no-authority toast and no dialog opens.
                if (!GlobalData.soLib.mApi.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                builder = DialogUtils.showInputDialog(context, R.string.text_input_remark, memberName.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the remark is empty, only the toast is shown and the base onClick is
                        // skipped; a request is sent only with a non-empty name.
                        changeName = builder.getEditString();
                        if (TextUtils.isEmpty(changeName)) {
                            ToastUtils.show(context, R.string.text_input_remark);
                        } else {
                            super.onClick(dialog, which);
                            // Keeps the member's account, accessory and valid flag as they are and
                            // replaces only the note.
                            MemberInfo info = new MemberInfo(GlobalData.editMember.mAccount, changeName, GlobalData.editMember.mAccessory, GlobalData.editMember.mValid);
                            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "modify", info);
                            setTimeOutRunnable();
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.rl_room_authority:
                // Points editHome at the current home before the chooser starts, because the
                // chooser works on that shared field.
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                intent.putExtra("mAcount", GlobalData.editMember.mAccount);
                startActivityForResult(intent, REQ_CODE_SET_AUTHORITY);
                break;

            case R.id.btn_del_member:
                if (!GlobalData.soLib.mApi.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                DialogUtils.showDialog(context, getString(R.string.text_confirm_del_member) + GlobalData.editMember.mAccount,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The whole shared member object is sent as the payload of the
                                // remove request.
                                GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "remove", GlobalData.editMember);
                                setTimeOutRunnable();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);

                break;
        }
    }

    /**
     * Shows the "requesting" HUD and posts the timeout on the base class's handler after 3000 ms;
     * unless a reply broadcast removes it first, the TimeOutRunnable runs.
     */
    private void setTimeOutRunnable() {
        if (timeOutRunnable == null) {
            timeOutRunnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeOutRunnable, 3000);
    }

    @Override
    public void onMyReceive(final Intent intent) {
        // Cancels the timeout and hides the HUD before branching, so a reply that arrives in time
        // always stops the pending timeout.
        handler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The "action" extra picks the follow-up step; any value other than "modify" or
                // "remove" only shows the success toast.
                String action = intent.getStringExtra("action");
                switch (action) {
                    case "modify":
                        // Writes the new note into the shared member object so other code reading
                        // GlobalData.editMember sees the change.
                        GlobalData.editMember.mNote = changeName;
                        memberName.setText(changeName);
                        break;
                    case "remove":
                        finish();
                        break;
                }
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

        }
    }

    @Override
    public void finish() {
        // The shared member is cleared whenever this screen closes, including the finish that
        // follows a successful remove.
        super.finish();
        GlobalData.editMember = null;
    }
}
