/*
 * Builds the one-time password screen. When an existing password is passed in, its id, name and
 * password fill the form, and the entry is later sent as an update; otherwise a new entry is
 * created. On save the name and password are checked, a loading HUD is shown, and a ONCE temporary
 * password is sent to the lock.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword.helper;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordType;

public class OncePasswordHelper extends AbstractBaseHelper{
    private int passWordId;
    private boolean isEdit;
    public OncePasswordHelper(SuperBaseActivity activity, DoorLockTempPassword dltp){
        super(activity);
        // A null dltp means a new password, so passWordId stays 0 and isEdit stays false.
        if (dltp != null) {
            passWordId = dltp.mPasswordId;
            isEdit = true;
            textName.setText(dltp.mName);
            textPass.setText(dltp.mPassword);
        }
        textTip.setText(R.string.text_once_pass_tip);
    }
    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_once_password);
    }

    @Override
    public void saveAuthorizeData(SoLibraryInit soLib, String homeId, int dveId) {
        String name = textName.getText().toString().trim();
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        String password = textPass.getText().toString();
        // The password must be exactly 6 characters. An empty, shorter or longer one shows a
        // toast, and nothing is sent.
        if (password.length() != 6) {
            ToastUtils.show(context, R.string.text_limit_pass_sex);
            return;
        }
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // Sent as UPDATE when dltp was given, otherwise as INSERT. The loaded id, or 0, is passed
        // through, and all time fields are 0.
        DoorLockTempPassword dltp = new DoorLockTempPassword(passWordId, name, password,
                DoorLockTempPasswordType.ONCE, 0,0,0,0L);
        soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(homeId, dveId,
                isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT, dltp);
    }


}
