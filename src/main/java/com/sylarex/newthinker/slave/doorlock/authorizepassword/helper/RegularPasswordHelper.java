/*
 * Builds the regular password screen, where a password is valid on chosen weekdays between a begin
 * time and an end time. A non-zero type means editing the entry held in GlobalData.tempPassword:
 * that entry fills the form and a delete button is enabled. Type 0 starts a new entry with default
 * times. setValidTimeData is the one place the begin, end and week values are stored and shown.
 * onViewClick either confirms a delete or opens SetRegularPasswordAty with those values, and
 * saving sends them as an INSERT or an UPDATE.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetRegularPasswordAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordType;

public class RegularPasswordHelper extends AbstractBaseHelper {

    private int passWordId;
    private int beginTime;
    private int endTime;
    /**
     * Weekday value given to setValidTimeData, widened from its byte argument. It is sent to the
     * lock and to SetRegularPasswordAty as an int.
     */
    private int Week;
    private byte addType;
    private TextView validTime;
    private LinearLayout llValidTime;

    public RegularPasswordHelper(SuperBaseActivity activity, int type){
        super(activity);
        this.addType = (byte) type;
        textTip.setText(R.string.text_limited_pass_tip);
        validTime= (TextView) activity.findViewById(R.id.text_valid_time);
        llValidTime=(LinearLayout) activity.findViewById(R.id.ll_valid_time);
        llValidTime.setVisibility(View.VISIBLE);
        if (type != 0) {
            passWordId = GlobalData.tempPassword.mPasswordId;
            textName.setText(GlobalData.tempPassword.mName);
            textPass.setText(GlobalData.tempPassword.mPassword);
            setValidTimeData(GlobalData.tempPassword.mBegin, GlobalData.tempPassword.mEnd, (byte) GlobalData.tempPassword.mWeek);
        } else {
            // New entries start with begin 0, end 23*60 (1380) and week 0, shown through the same
            // path as loaded values.
            setValidTimeData(0,23*60,(byte)0);
        }
    }
    @Override
    public void setClickListener(View.OnClickListener listener) {
        //编辑密码
        if (addType != 0){
            Button btnDel=(Button) context.findViewById(R.id.bnt_del);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(listener);
        }
        // The valid-time row is always clickable, while the delete button is shown and wired only
        // when editing; both routes end in onViewClick.
        llValidTime.setOnClickListener(listener);
    }
    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_accredit_password);
    }
    @Override
    public void saveAuthorizeData(SoLibraryInit soLib, String homeId, int dveId) {
        String name = textName.getText().toString().trim();
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }

        String password = textPass.getText().toString();
        if (password.length() != 6) {
            ToastUtils.show(context, R.string.text_limit_pass_sex);
            return;
        }
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // addType alone decides the action: 0 inserts, and any other value updates the entry whose
        // id was read into passWordId.
        ActionFullType type = (addType == 0) ? ActionFullType.INSERT : ActionFullType.UPDATE;
        DoorLockTempPassword dltp = new DoorLockTempPassword(passWordId, name, password,
                DoorLockTempPasswordType.REGULAR, beginTime, endTime, Week,0L);
        soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(homeId, dveId, type, dltp);

    }
    @Override
    public void setValidTimeData(int beginTime, int endTime, byte week) {
        String timeTitle=context.getString(R.string.text_valid_time);
        String weekString = TimeUtils.formatWeek(week,context);
        String beginTimeString = TimeUtils.formatTime(beginTime);
        String endTimeString = TimeUtils.formatTime(endTime);
        // The text puts the title, the week string and begin~end on three lines. The fields are
        // then updated so that later saves and the time picker use these values.
        validTime.setText(timeTitle +"\n"+ weekString + "\n "+beginTimeString+"~" + endTimeString);
        this.beginTime=beginTime;
        this.endTime=endTime;
        this.Week=week;
    }
    @Override
    public void onViewClick(View v, final String homeId, final int dveId) {
        // Any view other than the valid-time row is taken as the delete button.
        if (v.getId() != R.id.ll_valid_time) {
            final DoorLockTempPassword tempPassword= GlobalData.tempPassword;
            String title=context.getString(R.string.text_del_password)+tempPassword.mName;
            DialogUtils.showDialog(context,title, DialogType.Common, new OnDialogBtnClickListenerImp(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // On confirm, the DELETE goes through GlobalData.soLib and carries the same
                    // GlobalData.tempPassword object that the form was loaded from.
                    GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(homeId,dveId,ActionFullType.DELETE,tempPassword);
                }
            },null,true,R.string.text_confirm,R.string.text_cancel);
        } else {
            Intent intent = new Intent(context, SetRegularPasswordAty.class);
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("Week", Week);
            // Uses request code 100. The picker receives the current begin, end and week under the
            // keys beginTime, endTime and Week.
            context.startActivityForResult(intent, 100);
        }
    }
}
