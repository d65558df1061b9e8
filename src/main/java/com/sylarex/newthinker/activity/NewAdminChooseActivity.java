/*
 * Lets the admin hand the admin role of GlobalData.editHome to another member. It requests the
 * member list on start, fills the list when "homeMemberGetOk" arrives, and filters it as the
 * search text changes. Tapping a member opens a confirmation only if that member is not the
 * current admin and has mValid set. Confirming sends an UPDATE home request carrying the chosen
 * account as admin, with a 5-second timeout and a loading HUD. "homeSetOk" writes the account into
 * editHome.mAdmin and closes the screen, while "homeSetFail" hides the HUD and shows an error.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择新的管理员
 */
public class NewAdminChooseActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "NewAdminChooseActivity";
    private EditText textSearch;
    private TextView memberNum;
    private RecyclerView memberList;
    /**
     * Account chosen in the last confirmed request; onMyReceive makes it the admin only when it is
     * non-empty.
     */
    private String chossedAccound;
    /**
     * Full member list from the last "homeMemberGetOk"; every filter pass starts from this list.
     */
    private List<MemberInfo> members = new ArrayList<>();
    /**
     * The list shared by the adapter and the click listener; filterData rebuilds it in place, so a
     * clicked position indexes the filtered rows on screen.
     */
    private List<MemberInfo> filterDateList = new ArrayList<>();
    private CommonAdapter<MemberInfo> adapter;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_admin_choose_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeMemberGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        memberList = (RecyclerView) findViewById(R.id.member_list);
        memberNum = (TextView) findViewById(R.id.member_num);
        textSearch = (EditText) findViewById(R.id.text_search);
        // The reply arrives as the "homeMemberGetOk" broadcast; until then the list stays empty.
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        memberList.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.family_member_list_item, filterDateList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                // The admin badge is shown only on the row whose account matches the home's admin.
                if (memberInfo.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.member_authority).setVisibility(View.GONE);
                }
                // With a note, the label combines both values, for example account "user1" with
                // note "Dad" shows "user1(Dad)"; with an empty note only the account is shown.
                if (TextUtils.isEmpty(memberInfo.mNote)) {
                    holder.setText(R.id.member_note, memberInfo.mAccount);
                } else {
                    holder.setText(R.id.member_note, memberInfo.mAccount + "(" + memberInfo.mNote + ")");
                }
                if (!memberInfo.mValid) {
                    holder.getView(R.id.text_not_mvalid).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // marker shows.
                    holder.getView(R.id.text_not_mvalid).setVisibility(View.INVISIBLE);
                }
            }
        };
        memberList.setAdapter(adapter);
        textSearch.addTextChangedListener(this);
        //设置被点击的侦听事件
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final MemberInfo memberInfo = filterDateList.get(position);
                // The current admin and members whose mValid is false are turned away with a toast
                // before any dialog opens.
                if (memberInfo.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_you_are_an_administrator);
                    return;
                }
                if (!memberInfo.mValid) {
                    ToastUtils.show(context, R.string.text_you_cannot_invite_this_member);
                    return;
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(getResources().getString(R.string.text_is_set)).append(memberInfo.mNote)
                        .append(getResources().getString(R.string.text_set_admin_tip));
                DialogUtils.showDialog(context, stringBuffer.toString(), DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Copies the id, name, image and control center from editHome and replaces
                        // only the admin with the chosen account.
                        HomeInfo info = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName,
                                GlobalData.editHome.mImgId, memberInfo.mAccount, GlobalData.editHome.mCtrlCenter);
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, info);
                        // Stored after the request is sent so the "homeSetOk" branch knows which
                        // account to apply.
                        chossedAccound = memberInfo.mAccount;
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        // If no reply broadcast cancels it within 5000 ms, the TimeOutRunnable
                        // runs.
                        handler.postDelayed(runnable, 5000);
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }

        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any received action cancels the pending timeout, including the member-list reply.
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "homeSetOk":
                if (!TextUtils.isEmpty(chossedAccound)) {
                    // Updates the shared home object in place, so code that reads editHome
                    // afterwards sees the new admin.
                    GlobalData.editHome.mAdmin = chossedAccound;
                }
                finish();
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeMemberGetOk":
                // Replaces the full list with the one for editHome's id and resets the filtered
                // list to all members; any search text already typed is not applied again here.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                filterDateList.clear();
                filterDateList.addAll(members);
                memberNum.setText(filterDateList.size() + getResources().getString(R.string.text_member_unit));
                adapter.refreshData(filterDateList);
                break;
        }

    }

    /**
     * Keeps members whose note or account contains the query as a case-sensitive substring; for
     * example, "13" keeps every member whose account or note includes "13". An empty query
     * restores the full list, and the count label is updated either way.
     */
    private void filterData(String cs) {
        filterDateList.clear();
        if (TextUtils.isEmpty(cs)) {
            filterDateList.addAll(members);
        } else {
            for (MemberInfo memberInfo : members) {
                if (memberInfo.mNote.indexOf(cs.toString()) != -1 || memberInfo.mAccount.indexOf(cs.toString()) != -1) {
                    filterDateList.add(memberInfo);
                }
            }
        }
        memberNum.setText(filterDateList.size() + getResources().getString(R.string.text_member_unit));
        adapter.refreshData(filterDateList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-filters on every text change, using the whole current search text.
        filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
