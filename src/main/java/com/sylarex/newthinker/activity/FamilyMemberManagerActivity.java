/*
 * Lists the members of GlobalData.editHome with an invite row as footer, and opens either member
 * settings or an invite flow. initView takes the list the library already holds and asks for it
 * when that list is empty. Broadcasts then drive reloads: a successful member change requests the
 * list again, and a successful fetch rebinds it. Tapping a member stores it in
 * GlobalData.editMember before MemberSetActivity starts.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FamilyMamberAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MemberInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/*
        Home member manager
 */

public class FamilyMemberManagerActivity extends BaseActivity {

    private static final String TAG = "FamilyMemberManagerActi";

    /**
     * Replaced, not filled, each time the library returns a list; the click handler's footer test
     * reads this field, so it must be reassigned together with adapter.setDatas.
     */
    private List<MemberInfo> members = new ArrayList<>();
    private RecyclerView memberList;
    private FamilyMamberAdapter adapter;
    /**
     * Wraps the member adapter to add the invite footer; the RecyclerView is bound to the wrapper,
     * so redraws go through wrapper.notifyDataSetChanged.
     */
    private HeaderAndFooterWrapper wrapper;
    private List<String> actionTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_manager_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        filter.addAction("memberInfoChanged");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        memberList = (RecyclerView) findViewById(R.id.member_list);

        adapter = new FamilyMamberAdapter(context, members);
        wrapper = new HeaderAndFooterWrapper(adapter);

        memberList.setHasFixedSize(true);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        memberList.addItemDecoration(decoration);
        memberList.setAdapter(wrapper);

        View footerView = LayoutInflater.from(context).inflate(R.layout.home_member_invite_layout, memberList, false);
        wrapper.addFootView(footerView);

        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The footer sits right after the last member, so its position equals
                        // members.size(); with no members, position 0 is the footer.
                        if (position == members.size()) {
                            showActionDialog();
                        } else {
                            // Stored in GlobalData because the Intent below carries no extras.
                            GlobalData.editMember = members.get(position);
                            startActivity(new Intent(context, MemberSetActivity.class));
                        }
                    }
                }));

        // Takes the list the library already holds; an empty one triggers a fetch whose
        // "homeMemberGetOk" reply reloads it.
        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
        adapter.setDatas(members);
        wrapper.notifyDataSetChanged();
        if (members.size() == 0) {
            // request the member list
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_member_invite:
                showActionDialog();
                break;
            case R.id.rl_room_manager:
                startActivity(new Intent(context, NewAdminChooseActivity.class));
                break;
        }
    }

    // 对话（Invite)
    private void showActionDialog() {
        // Rebuilt on every call; the label order must match positions 0 (scan invite) and 1
        // (normal invite) below.
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.text_scan_invite));
        actionTypes.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position == 0) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    // SCAN_TYPE carries the ordinal of ScanType.INVITE as an int, not the enum
                    // itself.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(context, MemberInviteActivity.class));
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                // A successful member change is followed by fetching the whole list again rather
                // than editing it locally.
                GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeMemberGetOk":
                // Same reload as initView: replace the field, rebind the adapter and redraw
                // through the wrapper.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                adapter.setDatas(members);
                wrapper.notifyDataSetChanged();
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
        }
    }
}
