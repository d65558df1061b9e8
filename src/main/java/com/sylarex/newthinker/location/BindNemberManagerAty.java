/*
 * Lists the current home's members and binds the accessory held in GlobalData.editHost to one of
 * them by writing its MD5 into that member's mAccessory. The list comes from the native library;
 * when it is empty a fetch is requested, and the homeMemberGetOk broadcast reloads it. Tapping an
 * unbound member asks for confirmation. If another member already holds this accessory, that
 * member is cleared first, and the new bind is sent only after homeMemberSetOk arrives, tracked by
 * beforSetClear and setMember. The toolbar's right button unbinds the accessory, and a completed
 * set closes the screen.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

import java.util.List;

public class BindNemberManagerAty extends BaseActivity implements CommonToolbar.RightListener {

    private List<MemberInfo> members;
    private RecyclerView memberList;
    private CommonAdapter<MemberInfo> adapter;
    private MemberInfo bindMember;
    /**
     * True while the clearing step of a rebind is in flight; onMyReceive then sends the bind step
     * instead of finishing.
     */
    private boolean beforSetClear;
    private MemberInfo setMember;
    /**
     * Timeout posted 3 seconds after a request; it is created once, reused, and removed when a set
     * result arrives.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_menber_manager_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetFail");
        filter.addAction("homeMemberSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        memberList = findViewById(R.id.member_list);
        CommonToolbar toolbar = findViewById(R.id.title);
        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        if (members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.addItemDecoration(new VerticalSpaceItemDecoration(2));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.part_bind_manager_list_item, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo bean, int position) {
                TextView memberAccount = (TextView) holder.getView(R.id.member_account);
                TextView bindState = (TextView) holder.getView(R.id.bind_state);
                memberAccount.setText(bean.mAccount);
                // Rows have three states: unbound, bound to this accessory, or bound to another
                // accessory, which is shown greyed out.
                if (TextUtils.isEmpty(bean.mAccessory)) {
                    bindState.setText("");
                    memberAccount.setTextColor(getResources().getColor(R.color.theme_font_black));
                } else if (bean.mAccessory.equals(GlobalData.editHost.mMd5)) {
                    // bindMember is set as the bound row is drawn, a bind is confirmed or the
                    // unbind button is tapped, and is reset to null on every reload.
                    bindMember = bean;
                    bindState.setText(R.string.text_current_part_bind);
                    memberAccount.setTextColor(getResources().getColor(R.color.theme_font_black));
                    bindState.setTextColor(getResources().getColor(R.color.theme_font_black));
                } else {
                    bindState.setText(R.string.text_other_part_bind);
                    memberAccount.setTextColor(getResources().getColor(R.color.ios7_darkwhite));
                    bindState.setTextColor(getResources().getColor(R.color.ios7_darkwhite));
                }
            }
        };
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final MemberInfo info = members.get(position);
                // Only unbound members respond to taps; rows bound to any accessory are ignored.
                if (TextUtils.isEmpty(info.mAccessory)) {
                    String account = info.mAccount;
                    String message = getString(R.string.text_bind_sure_tip) + account + "?";
                    DialogUtils.showDialog(context, message, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Found again from the current list, because reloads reset the cached
                            // field to null.
                            bindMember = findBindMember();
                            if (bindMember != null) {
                                beforSetClear = true;
                                setMember = info;
                                bindRequest(bindMember, "");
                            } else {
                                bindRequest(info, GlobalData.editHost.mMd5);
                            }
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
        memberList.setAdapter(adapter);
        toolbar.setRightClick(this);
    }

    private MemberInfo findBindMember() {
        for (MemberInfo member : members) {
            // Matches on the accessory MD5 and returns the first match, or null when no member
            // holds it.
            if (!TextUtils.isEmpty(member.mAccessory) && member.mAccessory.equals(GlobalData.editHost.mMd5)) {
                return member;
            }
        }
        return null;
    }

    private void bindRequest(MemberInfo bindMember, String accessory) {
        // The clearing step of a rebind shows no HUD or timeout; both appear when onMyReceive
        // sends the bind step with beforSetClear already reset.
        if (!beforSetClear) {
            if (runnable == null) {
                runnable = new TimeOutRunnable(context);
                // Registered once; its callback clears beforSetClear whenever the loading HUD is
                // dismissed.
                SimpleHUD.dialogDismissListener = new DialogDismissListener();
            }
            handler.postDelayed(runnable, 3000);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        }
        // The member object is changed in place, then the whole member is submitted as a modify.
        bindMember.mAccessory = accessory;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", bindMember);
    }

    @Override
    public void rightClick() {
        // Unbinds by sending an empty accessory for whichever member holds this one; does nothing
        // if none does.
        bindMember = findBindMember();
        if (bindMember != null) {
            bindRequest(bindMember, "");
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                // The clearing step succeeded, so this accessory's MD5 is now written onto the
                // member chosen earlier.
                if (beforSetClear) {
                    beforSetClear = false;
                    bindRequest(setMember, GlobalData.editHost.mMd5);
                } else {
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    finish();
                }
                break;
            case "homeMemberSetFail":
                beforSetClear = false;
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
            // homeMemberSetFail falls through to here, so a failure also reloads and redraws the
            // list.
            case "homeMemberGetOk":
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                adapter.setDatas(members);
                // Reset so that convert marks the bound row again during the redraw.
                bindMember = null;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // SimpleHUD keeps the listener in a static field, so it is released together with this
        // activity.
        SimpleHUD.dialogDismissListener = null;
        super.onDestroy();
    }

    class DialogDismissListener implements SimpleHUD.DialogDismissListener {
        @Override
        public void dialogDismissListener(DialogInterface dialog) {
            // Dismissing the HUD drops any pending bind step of a rebind.
            if (beforSetClear) {
                beforSetClear = false;
            }
        }
    }
}
