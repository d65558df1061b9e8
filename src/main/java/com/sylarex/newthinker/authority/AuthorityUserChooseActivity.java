/*
 * Lets the user choose which home members hold an authority: every member, the admin alone, or a
 * hand-picked set. onCreate reads the current choice from the intent, sets one of two mode flags,
 * registers for the member-list broadcasts and requests the list. When "homeMemberGetOk" arrives,
 * initData loads the members and restores earlier checks by account. Row taps and the two mode
 * rows change the shared flags and mCheckStates, and the adapter redraws from them. Both the
 * toolbar's left button and the back key end in saveData, which returns the choice as a string and
 * finishes.
 */
package com.sylarex.newthinker.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorityUserChooseActivity extends BaseActivity {

    private static final String TAG = "AuthorityUserChooseActi";
    private RecyclerView recyclerView;

    private TextView tipTv;
    private int authorityType;
    private List<MemberInfo> memberList = new ArrayList<>();
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Keyed by position in memberList, not by account. Only true entries are stored, because
     * unchecking deletes the key, so size() is the number of checked rows.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private CommonToolbar toolbar;
    /**
     * Encodes the choice: empty or null means all members, exactly "admin" means admin only, and
     * anything else is a comma-separated account list such as "u1,u2,A,".
     */
    private String authorityMembers = "";
    private String[] membersArray;
    private boolean isChanged = false;

    private LinearLayout allMemberLayout;
    private LinearLayout adminOnlyLayout;
    private TextView emptyTv;
    private CheckBox allMemberCheckBox;
    private CheckBox adminOnlyCheckBox;
    /**
     * After any handler runs, the two mode flags are never both true; when both are false, the
     * individual checks in mCheckStates apply.
     */
    private boolean isAllMenbersChecked = false;
    private boolean isOnlyAdminChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_user_choose);

        Intent intent = getIntent();

        authorityType = intent.getIntExtra("AUTHORITY_TYPE", 0);
        authorityMembers = intent.getStringExtra("AUTHORITY_MEMBERS");
        Log.e(TAG, "onCreate: authorityMembers = " + authorityMembers);
        // A null extra counts as empty here, so a missing extra selects all members; any string
        // other than "admin" leaves both flags false.
        if (TextUtils.isEmpty(authorityMembers)) {
            isAllMenbersChecked = true;
            isOnlyAdminChecked = false;
        } else {
            if (TextUtils.equals(authorityMembers, "admin")) {
                isAllMenbersChecked = false;
                isOnlyAdminChecked = true;
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        // Registered before the request below is sent so the reply broadcast finds a receiver.
        setBroadcastRegister(filter);

        initView();
        // Without an edited home no member request is sent, and the list is only filled if a
        // "homeMemberGetOk" broadcast arrives.
        if (GlobalData.editHome != null) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);

        tipTv = findViewById(R.id.tip_tv);

        allMemberLayout = findViewById(R.id.all_members_item);
        adminOnlyLayout = findViewById(R.id.admin_item);
        allMemberCheckBox = findViewById(R.id.selected_icon1);
        adminOnlyCheckBox = findViewById(R.id.selected_icon2);
        emptyTv = findViewById(R.id.empty_tv);

        allMemberLayout.setOnClickListener(this);
        adminOnlyLayout.setOnClickListener(this);

        allMemberCheckBox.setChecked(isAllMenbersChecked);
        adminOnlyCheckBox.setChecked(isOnlyAdminChecked);
        Log.e(TAG, "initView: isAllMenbersChecked = " + isAllMenbersChecked + " ;  isOnlyAdminChecked =" + isOnlyAdminChecked);

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_authority_user, memberList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo info, int position) {
                // The row label is the account alone, or account(note) when a note exists; the
                // home admin's row shows the identity label in place of a checkbox, so the admin
                // cannot be toggled here.
                holder.setText(R.id.user_name, TextUtils.isEmpty(info.mNote) ? info.mAccount : (info.mAccount + "(" + info.mNote + ")"));
                if (TextUtils.equals(info.mAccount, GlobalData.editHome.mAdmin)) {
                    holder.getView(R.id.user_identify).setVisibility(View.VISIBLE);
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.user_identify).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                }
                // While either mode is on, every row shows unchecked, but mCheckStates is kept, so
                // switching the mode off shows the earlier picks again.
                if (isAllMenbersChecked || isOnlyAdminChecked) {
                    ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(false);
                } else {
                    ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(mCheckStates.get(position, false));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the admin's row are ignored; saveData adds the admin to the saved list
                // regardless.
                if (TextUtils.equals(memberList.get(position).mAccount, GlobalData.editHome.mAdmin)) {
                    return;
                }

                // The limit only applies to selecting further members; deselecting stays possible
                if (mCheckStates.size() >= 10 && !mCheckStates.get(position, false)) {
                    // With 10 positions checked, tapping an unchecked row shows this notice and
                    // changes no check, but the steps after the if/else still run, so the mode
                    // flags are cleared either way. Entries restored by initData count too,
                    // including the admin's position when the admin account appears in
                    // authorityMembers.
                    DialogUtils.showDialog(context, getResources().getString(R.string.text_authority_members_out_of_limit), DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    if (mCheckStates.get(position, false)) {
                        mCheckStates.delete(position);
                    } else {
                        mCheckStates.put(position, true);
                    }
                }
                adapter.notifyDataSetChanged();

                // Any tap on a member row switches to individual selection by clearing both mode
                // flags and their checkboxes.
                isAllMenbersChecked = false;
                allMemberCheckBox.setChecked(false);

                isOnlyAdminChecked = false;
                adminOnlyCheckBox.setChecked(false);

            }
        }));


        // The toolbar's back button saves just like the back key, so leaving always returns a
        // result.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                saveData();
            }
        });
    }

    private void initData() {
        // The old list and checks are cleared first, so a repeated "homeMemberGetOk" rebuilds from
        // scratch, and taps made before it arrives are lost.
        memberList.clear();
        mCheckStates.clear();
        memberList.addAll(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId));
        Log.e(TAG, "memberList.size() = " + memberList.size());

        if (memberList.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }

        if (isAllMenbersChecked) {
            allMemberCheckBox.setChecked(true);
            adminOnlyCheckBox.setChecked(false);
        } else if (isOnlyAdminChecked) {
            allMemberCheckBox.setChecked(false);
            adminOnlyCheckBox.setChecked(true);
        } else {
            // authorityMembers can still be null here if it started empty and a row tap later
            // cleared the mode flags. String.split drops trailing empty strings, so "u1,u2,A,"
            // yields three accounts, and each one checks the first row with that account: with
            // memberList [A, u1, u2], positions 0, 1 and 2 are set.
            membersArray = authorityMembers == null ? new String[0] : authorityMembers.split(",");
            for (int i = 0; i < membersArray.length; i++) {
                for (int j = 0; j < memberList.size(); j++) {
                    if (TextUtils.equals(membersArray[i], memberList.get(j).mAccount)) {
                        mCheckStates.put(j, true);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Always sets RESULT_OK with AUTHORITY_MEMBERS and finishes; no path returns a cancelled
     * result.
     */
    private void saveData() {
        if (isAllMenbersChecked) {
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", ""));
        } else if (isOnlyAdminChecked) {
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", "admin"));
        } else {
            // Appends checked non-admin accounts in list order, then always the admin, each
            // followed by a comma: with [A, u1, u2] and only u2 checked, the result is "u2,A,".
            // With nothing checked it is "A,", never empty, so it is never read back as all
            // members.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < memberList.size(); i++) {
                // SparseBooleanArray.get returns false for absent keys. The admin is skipped here
                // so it is not listed twice when initData checked its position.
                if (mCheckStates.get(i) && !TextUtils.equals(memberList.get(i).mAccount, GlobalData.editHome.mAdmin)) {
                    stringBuilder.append(memberList.get(i).mAccount).append(",");
                }
            }
            stringBuilder.append(GlobalData.editHome.mAdmin).append(",");
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", stringBuilder.toString()));
        }
        finish();

    }

    /**
     * Tapping a mode row toggles it. Turning one on turns the other off, while turning it off
     * leaves both off, which falls back to the row checks in mCheckStates.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.all_members_item: {
                isAllMenbersChecked = !isAllMenbersChecked;
                allMemberCheckBox.setChecked(isAllMenbersChecked);
                if (isAllMenbersChecked) {
                    isOnlyAdminChecked = false;
                    adminOnlyCheckBox.setChecked(isOnlyAdminChecked);
                }
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.admin_item: {
                isOnlyAdminChecked = !isOnlyAdminChecked;
                adminOnlyCheckBox.setChecked(isOnlyAdminChecked);

                if (isOnlyAdminChecked) {
                    isAllMenbersChecked = false;
                    allMemberCheckBox.setChecked(isAllMenbersChecked);
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Only a success loads data; a failure just shows a toast and leaves the current list as it
     * is.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                initData();
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after saving, so the system's default back handling does not run as
        // well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                setResult(RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private boolean getChangedStatus() {
        return true;
    }
}
