/*
 * Lists the lock's temporary passwords, grouped as single-use, then regular, then time-limited.
 * freshData asks the device for them. The get reply broadcast makes buildData regroup
 * GlobalData.passwordList and hand the result to the adapter and to the header and footer
 * decorations, and a set reply fetches the list again. The toolbar add button opens a type menu
 * that starts the set-password screen for a new entry. Tapping a regular entry opens it for
 * editing; tapping any other entry asks for confirmation and then deletes it.
 */
package com.sylarex.newthinker.slave.doorlock.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.AuthorizePasswordDecoration;
import com.sylarex.newthinker.decoration.AuthorizePasswordFooterDecoration;
import com.sylarex.newthinker.decoration.DoorPasswordLineDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordAty;
import com.sylarex.newthinker.slave.doorlock.interfaces.AuthorizenHelper;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：（授权密码）
 */
public class AuthorizePasswordHelper extends AuthorizenHelper<DoorLockTempPassword> implements CommonToolbar.RightListener, DoorPasswordLineDecoration.DecroationHelper {
    private AuthorizePasswordDecoration decoration;
    private DoorPasswordLineDecoration lineDecoration;
    private AuthorizePasswordFooterDecoration footerDecoration;
    private int leftPanding;
    private CommonAdapter<DoorLockTempPassword> adapter;

    public AuthorizePasswordHelper(BaseActivity context, String homeId, int devId) {
        super(context, homeId, devId);
        String warm_prompt = context.getString(R.string.text_warm_prompt);
        String app_pass_tip = context.getString(R.string.text_authorization_pass);
        passTip.setText(warm_prompt + app_pass_tip);
        passIon.setImageResource(R.drawable.accredit_password_img);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdGetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        context.setBroadcastRegister(filter);
        // Converts 48 dp to pixels; drawLine leaves this indent before separators between rows of
        // the same type.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }

    @Override
    public void freshData() {
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdGet(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // sortData clears and refills the same list object, and then the adapter and both
        // decorations are pointed at it.
        sortData();
        adapter.setDatas(datas);
        decoration.setDatas(datas);
        footerDecoration.setDatas(datas);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_accredit_password);
        toolbar.setRightImgVisible(true);
        toolbar.setRightImg(R.drawable.title_add_btn_selector);
        toolbar.setRightClick(this);
    }

    private void sortData() {
        // Clearing first means a missing global list leaves an empty screen rather than stale
        // rows.
        datas.clear();
        if (GlobalData.passwordList == null) {
            return;
        }
        List<DoorLockTempPassword> onceList = new ArrayList<>();
        List<DoorLockTempPassword> regularList = new ArrayList<>();
        List<DoorLockTempPassword> limitList = new ArrayList<>();
        for (DoorLockTempPassword password : GlobalData.passwordList) {
            // A type outside these three cases goes into no group and is not listed.
            switch (password.mType) {
                case ONCE:
                    //单次密码
                    onceList.add(password);
                    break;
                case REGULAR:
                    // 正常密码
                    regularList.add(password);
                    break;
                case LIMITED:
                    // 限时密码
                    limitList.add(password);
                    break;
            }
        }
        // The group order sets the display order: all once passwords, then regular, then limited.
        // Each group keeps the order of the global list.
        datas.addAll(onceList);
        datas.addAll(regularList);
        datas.addAll(limitList);
    }

    @Override
    public void onMyReceiver(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdGetOk":
                // The get reply only rebuilds from GlobalData.passwordList; this helper does not
                // fill that list itself.
                buildData();
                break;
            case "fromDeviceDoorLockTempPwdSetOk":
                freshData();
                break;
        }
    }

    @Override
    public CommonAdapter<DoorLockTempPassword> getAdapter() {
        adapter = new CommonAdapter<DoorLockTempPassword>(context, R.layout.door_lock_member_item, datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockTempPassword password, int position) {
                StringBuilder builder = new StringBuilder();
                // The label is the name followed by type details in parentheses. A regular entry
                // shows its weekdays and begin~end times, and a limited entry shows its deadline
                // date and hour followed by the valid-before text.
                builder.append(password.mName);
                builder.append("(");
                switch (password.mType) {
                    case ONCE:
                        builder.append(context.getString(R.string.text_once_password));
                        break;
                    case REGULAR:
                        builder.append(TimeUtils.formatWeek((byte) password.mWeek, context));
                        builder.append(" ");
                        builder.append(TimeUtils.formatTime(password.mBegin));
                        builder.append("~");
                        builder.append(TimeUtils.formatTime(password.mEnd));
                        break;
                    case LIMITED:
                        // The deadline is multiplied by 1000 before formatting, the factor between
                        // seconds and milliseconds.
                        builder.append(TimeUtils.TimeStamp2Date(Long.valueOf(password.mDeadline) * 1000, "yyyy-MM-dd HH", true));
                        builder.append(context.getString(R.string.text_valid_before));
                        break;
                }
                holder.setText(R.id.text_account, builder.append(")").toString());
            }
        };
        return adapter;
    }

    @Override
    public void OnItemClick(int position) {
        final DoorLockTempPassword password = datas.get(position);
        // Once and limited entries cannot be edited here; they can only be deleted after the
        // confirm dialog.
        if (password.mType != DoorLockTempPasswordType.REGULAR) {
            String msg = context.getString(R.string.text_del_password) + password.mName;
            DialogUtils.showDialog(context, msg, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(homeId, devId, ActionFullType.DELETE, password);
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
        } else {
            // The regular entry is passed through GlobalData.tempPassword, not the intent.
            // passWordType 2 is the regular position in the add menu, and addType 1 marks editing,
            // while the add menu sends 0.
            GlobalData.tempPassword = password;
            Intent intent = new Intent(context, SetAuthPasswordAty.class);
            intent.putExtra("passWordType", 2);
            intent.putExtra("addType", 1);
            context.startActivity(intent);
        }

    }

    @Override
    public void setDecoration(RecyclerView recyclerView) {
        decoration = new AuthorizePasswordDecoration(context, datas);
        lineDecoration = new DoorPasswordLineDecoration(context, this);
        footerDecoration = new AuthorizePasswordFooterDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(footerDecoration);
        recyclerView.addItemDecoration(lineDecoration);
    }

    @Override
    public void onDestory() {
        GlobalData.passwordList = null;
    }

    @Override
    public void rightClick() {
        // The add button always starts a new entry, so no existing password is passed.
        showSetPasswordItemDialog(null);
    }

    private void showSetPasswordItemDialog(final DoorLockTempPassword password) {
        List<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.text_once_password));
        strings.add(context.getString(R.string.text_limites_password));
        strings.add(context.getString(R.string.text_regular_password));
        // The menu position becomes passWordType: 0 for once, 1 for limited, 2 for regular.
        DialogUtils.showItemDialog(context, strings, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, SetAuthPasswordAty.class);
                intent.putExtra("passWordType", position);
                intent.putExtra("addType", 0);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void drawLine(int position, int left, int right, View view, Canvas c, Paint g) {

        // Positions outside the list, or an empty or null list, draw nothing.
        if (datas == null || datas.isEmpty() || position > datas.size() - 1 || position < 0) {
            return;
        }
        // A row starts a group when it is first or its type differs from the row above, and then
        // it gets a full-width top line. Other rows get a thicker white stroke that hides the left
        // 48 dp, then a black line from the indent at the original width, which leaves the paint
        // black.
        if (position == 0 || datas.get(position).mType != datas.get(position - 1).mType) {
            c.drawLine(left, view.getTop(), right, view.getTop(), g);
        } else {
            g.setColor(Color.WHITE);
            int width = (int) g.getStrokeWidth();
            g.setStrokeWidth(width + 10);
            c.drawLine(left, view.getTop(), left + leftPanding, view.getTop(), g);
            g.setColor(Color.BLACK);
            g.setStrokeWidth(width);
            c.drawLine(left + leftPanding, view.getTop(), right, view.getTop(), g);
        }
        // The last row, and the last row of each type, also get a full-width bottom line.
        if (position == datas.size() - 1 || datas.get(position).mType != datas.get(position + 1).mType) {
            c.drawLine(left, view.getBottom(), right, view.getBottom(), g);
        }
    }

    @Override
    public void setItemOffsets(int position, int offset, Rect rect) {
        if (position < 0 || datas == null || datas.isEmpty() || position > datas.size() - 1) {
            return;
        }
        // Rows that begin a new type group, except row 0, get no top offset. For example, with
        // [once, once, regular], rows 0 and 1 are offset and row 2 is not.
        if (position != 0 && datas.get(position).mType != datas.get(position - 1).mType) {
            return;
        }
        rect.set(0, offset, 0, 0);
    }
}
