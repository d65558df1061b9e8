/*
 * Collects a numeric app password for one account and sends it to the door lock of the host being
 * edited. The layout's confirm-password row is hidden, and a toggle switches the field between
 * masked and plain text. The next button stays disabled until at least four digits are typed. On
 * click a saving indicator is shown, and the password is sent as an insert when the entry has no
 * id yet, otherwise as an update.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.TextWatcherImp;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

@SuppressLint("ValidFragment")
public class SetDoorLockAppPasswordSecondFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Button btnNext; // 下一步
    private String passWord;
    private EditText textPass;
    private ToggleButton toggleButton;
    private CommonViewPager viewPager;

    private String account;
    private int passId;

    /**
     * A passId of 0 marks an account that has no app password on the lock yet.
     */
    public SetDoorLockAppPasswordSecondFrg(String account, String passWord, int passId) {
        this.account = account;
        this.passWord = passWord;
        this.passId = passId;
    }

    public SetDoorLockAppPasswordSecondFrg() {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.confirm_pwd_frg, null);
    }

    @Override
    protected void initFindViewById(View view) {
        btnNext = (Button) view.findViewById(R.id.next);
        view.findViewById(R.id.psw_again).setVisibility(View.GONE);
        toggleButton = (ToggleButton) view.findViewById(R.id.togglePwd);
        textPass = (EditText) view.findViewById(R.id.psw);
        toggleButton.setVisibility(View.VISIBLE);

        textPass.setHint(R.string.text_door_password);
        // Caps input at 8 characters. Together with the 4-character minimum, accepted passwords
        // are 4 to 8 digits long.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        textPass.setFilters(filters);
        textPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        textPass.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Runs on every edit, so deleting back below four characters disables the button
                // again.
                if (sequence.length() >= 4) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        toggleButton.setOnCheckedChangeListener(this);
        btnNext.setOnClickListener(this);
        // Starts disabled because the field is empty and onTextChanged has not run yet.
        btnNext.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        passWord = textPass.getText().toString();
        // A second check of the minimum, so nothing is sent for fewer than four characters.
        if (passWord.length() < 4) {
            return;
        }
        SimpleHUD.showLoadingMessage(mActivity, getString(R.string.text_saving), true);
        Log.e("SetDoorLockAppPassword", "passId:" + passId);
        DoorLockAppPassword tempPass = new DoorLockAppPassword(passId, account, passWord);
        // For example, passId 0 sends INSERT, while passId 5 sends UPDATE for that existing entry.
        ActionFullType type = passId == 0 ? ActionFullType.INSERT : ActionFullType.UPDATE;
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, type, tempPass
        );
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            textPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        textPass.setSelection(textPass.getText().length());
    }
}
