/*
 * Lets the user invite an account into the home held in GlobalData.editHome. The account field is
 * pre-filled from the "SCAN_RESULT" extra, and tapping one of the preset relation notes copies it
 * into the note field. The toolbar's right button checks the account and, after the user confirms,
 * sends an "invite" member request through GlobalData.soLib.homeHandle. The result comes back as a
 * "homeMemberSetOk" or "homeMemberSetFail" broadcast, handled in onMyReceive. On success the room
 * authority chooser opens for the invited account and this screen closes; the authority row opens
 * the same chooser directly.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultMemberBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberInviteActivity extends BaseActivity implements CommonToolbar.RightListener  {
    /**
     * Request code used each time the room authority chooser is started from this screen.
     */
    private final static int REQ_CODE_SET_AUTHORITY = 1102;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private EditText note, account;
    private RelativeLayout authorityLayout;
    /**
     * Holds the launch account text, which is null when the intent has no "SCAN_RESULT" extra;
     * initView handles that case before placing the cursor.
     */
    private String accountStr = "";
    /**
     * This one list backs both the adapter and the item click listener, so a clicked position
     * always indexes the same entry the adapter is showing.
     */
    private List<DefaultMemberBean> defaultMembers = new ArrayList<>();
    private CommonAdapter<DefaultMemberBean> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_invite_layout);
        accountStr = getIntent().getStringExtra("SCAN_RESULT");
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        // Both actions are handled in onMyReceive, which turns the reply to the invite request
        // into a toast or a screen change.
        setBroadcastRegister(filter);
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        note = (EditText) findViewById(R.id.invite_note);
        account = (EditText) findViewById(R.id.invite_account);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        toolbar.setRightClick(this);
        account.setText(accountStr);
        // Puts the cursor after the pre-filled account, for example at 11 for an 11-character
        // number; TextUtils.isEmpty also covers null, so length() is never called on a null
        // string.
        account.setSelection(TextUtils.isEmpty(accountStr) ? 0 : accountStr.length());
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        authorityLayout.setOnClickListener(this);
        adapter = new CommonAdapter<DefaultMemberBean>(context, R.layout.item_default_note_layout, defaultMembers) {
            @Override
            public void convert(ViewHolder holder, DefaultMemberBean defaultMemberBean, int position) {
                // Each row shows only the preset note text; the boolean given to each bean in
                // initData is not read here.
                holder.setText(R.id.item_name, defaultMemberBean.mMemberNote);
            }
        };

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, 0, context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Replaces the note field with the tapped preset and moves the cursor to its end
                // so the user can keep typing.
                note.setText(defaultMembers.get(position).mMemberNote);
                note.setSelection(defaultMembers.get(position).mMemberNote.length());
            }
        }));
    }

    /**
     * Must run after initView, because the adapter it notifies is created there. It clears the
     * list first so a repeated call does not duplicate the ten entries.
     */
    private void initData() {
        defaultMembers.clear();
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandfather), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandmother), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_father), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_mother), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_hasband), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_wife), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_son), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_daughter), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandson), false));
        defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_granddaughter), false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The account is read and trimmed on every click, so input made only of spaces counts as
        // empty.
        String userName = account.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_room_authority:
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show(context, R.string.text_input_invite_account);
                } else {
                    // The chooser works on GlobalData.editHome, so it is pointed at the current
                    // home before launch.
                    GlobalData.editHome = GlobalData.currentHome;
                    Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                    // The account is passed under the key "mAcount", spelled exactly as written.
                    intent.putExtra("mAcount", userName);
                    startActivityForResult(intent, REQ_CODE_SET_AUTHORITY);
                }
                break;
        }
    }

    @Override
    public void rightClick() {
        // Checks run in order: an empty account shows a prompt, and a value that is neither a
        // mobile number nor an email shows a format error. Otherwise the confirmation appears only
        // while the API reports a login; with no login nothing happens.
        final String userName = account.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(context, R.string.text_input_invite_account);
        } else if (LoginAndRegistUtils.isMobileNO(userName) || LoginAndRegistUtils.isEmail(userName)) {
            if (GlobalData.soLib.mApi.hasLogin()) {
                // The question appends the account and a full-width question mark to the
                // confirmation text.
                DialogUtils.showDialog(context, getResources().getString(R.string.text_sure_invite) + userName + "？", DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The note is read when confirm is pressed; the third and fourth
                        // constructor values are fixed to an empty string and false.
                        MemberInfo info = new MemberInfo(userName, note.getText().toString().trim(), "", false);
                        // Sends the request for editHome's id; the outcome arrives later as one of
                        // the two broadcasts registered in onCreate.
                        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "invite", info);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        } else {
            ToastUtils.show(context, R.string.text_no_phonemail_desc);
        }
    }

    @Override
    public void onMyReceive(final Intent intent) {
        // Only the two registered actions reach this switch; any other action has no effect.
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_invite_successed);
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent1 = new Intent(context, AuthorityRoomChooseActivity.class);
                // The account comes from the broadcast's "account" extra rather than from the text
                // field.
                intent1.putExtra("mAcount", intent.getStringExtra("account"));
                startActivityForResult(intent1, REQ_CODE_SET_AUTHORITY);
                // Finishes right after starting the chooser, so leaving the chooser does not
                // return to this invite screen.
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

}
