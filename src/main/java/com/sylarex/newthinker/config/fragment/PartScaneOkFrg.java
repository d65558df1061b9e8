/*
 * Names a scanned accessory part, saves it to the current home and can bind it to one home member.
 * initData sends a member request for the home. setUserVisibleHint rebuilds the selectable list
 * each time the page becomes visible. The toolbar's right button sends the part to the server
 * behind a 5-second timeout and a loading dialog. addPartToDatabaseAndBind and hideDialog end that
 * wait and rely on the Handler that only rightClick creates.
 */
package com.sylarex.newthinker.config.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class PartScaneOkFrg extends BaseFragment implements CommonToolbar.RightListener {

    private BleConfigAty context;
    private CommonToolbar toolbar;
    private EditText edPartName;
    private String partName;
    private RecyclerView memberList;
    private CommonAdapter<MemberInfo> adapter;
    private List<MemberInfo> members;
    /**
     * Index of the selected row in members, or -1 for none; as an int field it starts at 0, so the
     * first member shows as chosen until the user taps.
     */
    private int chosePosition;
    private Handler handler;
    private TimeOutRunnable runnable;

    @Override
    public View initView(LayoutInflater inflater) {
        context = (BleConfigAty) mActivity;
        return inflater.inflate(R.layout.part_scan_ok_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.title);
        edPartName = (EditText) view.findViewById(R.id.text_part_name);
        memberList = (RecyclerView) view.findViewById(R.id.member_list);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping another row selects it and tapping the selected row clears it:
                        // with 0 chosen, tapping row 2 gives 2, and tapping row 2 again gives -1.
                        if (position != chosePosition) {
                            chosePosition = position;
                        } else {
                            chosePosition = -1;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
        toolbar.setRightClick(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        List<MemberInfo> list = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        members = new ArrayList<>();
        // Only members with an empty mAccessory are kept, so a member already bound to a part is
        // not offered again.
        for (MemberInfo member : list) {
            if (TextUtils.isEmpty(member.mAccessory)) {
                members.add(member);
            }
        }
        // With no free member the hint is hidden and no new adapter is set, so the list shows
        // nothing new.
        if (members.size() == 0) {
            rootView.findViewById(R.id.choose_member_tip).setVisibility(View.GONE);
            return;
        }
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.room_device_choose_item, members) {

            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                holder.setText(R.id.devName, memberInfo.mAccount);
                if (chosePosition == position) {
                    holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.img_remote_chose).setVisibility(View.GONE);
                }
            }
        };
        memberList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
    }

    @Override
    public void onClick(View view) {

    }

    public void addPartToDatabaseAndBind() {
        // removeCallbacks drops every pending post of this runnable, including those queued by
        // repeated taps on the right button.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        // The part is saved as an ACCESSORY device named by the typed name and keyed by the
        // activity's devMd5.
        DeviceInfo devInfo = new DeviceInfo(0, partName, DeviceMainType.SYLAREX, context.devMd5, GlDevType.ACCESSORY.ordinal(), 0, "", "", "", 1, 1, false);
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, devInfo);
        sendBroadcast(new Intent("addPartOk"));
        // The size check keeps get from running on an empty list, since chosePosition can still be
        // 0 there.
        if (members.size() > 0 && chosePosition != -1) {
            MemberInfo member = members.get(chosePosition);
            member.mAccessory = context.devMd5;
            Log.e("PartScaneOkFrg", " name:" + member.mAccount + " md5:" + context.devMd5);
            // Setting the member's mAccessory to the part's devMd5 and sending "modify" binds the
            // part to that member.
            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", member);
        }
        context.finish();
    }

    public void hideDialog(){
        // Ends the wait like addPartToDatabaseAndBind, but saves nothing and leaves the activity
        // open.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
    }

    @Override
    public void rightClick() {
        partName = edPartName.getText().toString().trim();
        // An empty or all-blank name stops here, before any timeout is posted or any request is
        // sent.
        if (TextUtils.isEmpty(partName)) {
            return;
        }
        // The Handler and TimeOutRunnable are made once and reused, so later taps post the same
        // runnable again.
        if (handler == null) {
            handler = new Handler();
            runnable = new TimeOutRunnable(mActivity);
        }
        handler.postDelayed(runnable, 5000);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        GlobalData.soLib.locationHandle.toServerPartsHomeSet(GlobalData.currentHome.mHomeId, context.devMd5);
    }
}
