/*
 * Manages a part, the device in GlobalData.editHost: it shows the part's name and the home member
 * bound to it, and lets the user rename it, open BindNemberManagerAty or delete it. A member
 * counts as bound when its mAccessory equals the part's mMd5. Deleting a bound part takes two
 * steps: bindRequest clears that member's accessory, and delPart runs only when "homeMemberSetOk"
 * arrives while beforDelClear is set. Member-list broadcasts refresh the bound account shown.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.MemberInfo;

import java.util.List;

public class PartBindManagerAty extends BaseActivity {
    private MemberInfo bindMember;
    private TextView partName,textBindNember;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Marks the pending member update as the unbind step of a delete, so the set result decides
     * between deleting and reporting failure.
     */
    private boolean beforDelClear;
    /**
     * Created once and reused; posted as a 3000 ms timeout for each member update and removed when
     * a result arrives.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_manager_layout);
        IntentFilter intent = new IntentFilter();
        intent.addAction("homeMemberGetOk");
        intent.addAction("homeMemberSetFail");
        intent.addAction("homeMemberSetOk");
        setBroadcastRegister(intent);
        initView();

    }

    @Override
    public void initView() {
        partName = (TextView) findViewById(R.id.text_part_name);
        textBindNember = (TextView) findViewById(R.id.text_bind_menber);
        partName.setText(GlobalData.editHost.mName);
        List<MemberInfo> allMembers = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        // An empty cached list triggers a fetch whose "homeMemberGetOk" broadcast re-renders the
        // screen; this first call then shows the default text.
        if (allMembers.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        showMemberInfo(allMembers);
        findViewById(R.id.ll_part_mark).setOnClickListener(this);
        findViewById(R.id.ll_part_bind).setOnClickListener(this);
        findViewById(R.id.bnt_del).setOnClickListener(this);

    }

    private void showMemberInfo(List<MemberInfo> allMembers) {
        // The first member whose accessory matches the part's md5 wins; only a match assigns
        // bindMember.
        for (MemberInfo member : allMembers) {
            if (member.mAccessory.equals(GlobalData.editHost.mMd5)) {
                bindMember = member;
                textBindNember.setText(member.mAccount);
                return;
            }
        }
        textBindNember.setText(R.string.text_email_default);
    }

    private void bindRequest(MemberInfo member, String passwd) {
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        // The timeout is armed before the request is sent; onMyReceive removes it on either
        // result.
        handler.postDelayed(runnable, 3000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // The accessory is overwritten on the member object passed in, so bindMember holds the new
        // value before the server replies.
        member.mAccessory = passwd;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", member);
    }

    /**
     * Sends the DELETE, broadcasts "delPartOk" and closes without waiting for a reply.
     */
    private void delPart() {
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
        sendBroadcast(new Intent("delPartOk"));
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                if (beforDelClear) {
                    // An Ok that is not part of a delete is ignored here and does not refresh the
                    // list.
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    delPart();
                }
                break;
            case "homeMemberSetFail":
                // Clearing the flag keeps a later Ok from deleting the part after this failure.
                if (beforDelClear) {
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_operate_fail);
                    beforDelClear = false;
                }
                // falls through to refresh the member list
            case "homeMemberGetOk":

                List<MemberInfo> allMembers = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                showMemberInfo(allMembers);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_part_mark:
                initDialog();
                break;
            case R.id.ll_part_bind:
                // Reset so that member updates made from the bind screen are not taken as the
                // unbind step of a delete.
                beforDelClear = false;
                startActivity(new Intent(context, BindNemberManagerAty.class));
                break;
            case R.id.bnt_del:
                // A bound part is unbound first by sending an empty accessory; an unbound part is
                // deleted at once.
                if (bindMember != null) {
                    beforDelClear = true;
                    bindRequest(bindMember, "");
                } else {
                    delPart();
                }

                break;
            default:
                break;
        }
    }

    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, partName.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = customBuilder.getEditString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                } else if (content.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // The new name goes into editHost and the label before the UPDATE request is sent.
                GlobalData.editHost.mName = content;
                partName.setText(content);
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
