/*
 * Shows the options for one app password by reusing the account-info layout. The nick-name and
 * language rows are hidden, and the logout button becomes a delete-app-password button. Tapping
 * the modify row moves the hosting pager to its second page. Tapping delete sends a DELETE request
 * for this password to the door lock of the host being edited.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

@SuppressLint("ValidFragment")
public class SetDoorLockAppPassFirstFrg extends BaseFragment {
    private CommonViewPager viewPager;
    private String account;
    private String passWord;
    private int passId;


    /**
     * The pager is the one hosting this fragment, and page index 1 is where the modify row sends
     * the user.
     */
    public SetDoorLockAppPassFirstFrg(String account, String passWord, int passId, CommonViewPager viewPager) {
        this.account = account;
        this.passWord = passWord;
        this.passId = passId;
        this.viewPager = viewPager;
    }

    public SetDoorLockAppPassFirstFrg() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_info, null);
    }

    @Override
    protected void initFindViewById(View view) {
        view.findViewById(R.id.nick_name_item).setVisibility(View.GONE);
        view.findViewById(R.id.language_item).setVisibility(View.GONE);
        Button del_pass = (Button) view.findViewById(R.id.logout_item);
        view.findViewById(R.id.password_modify_item).setOnClickListener(this);
        del_pass.setText(R.string.text_del_app_pass);
        del_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DoorLockAppPassword tempPass;
        switch (v.getId()) {
            case R.id.password_modify_item:
                viewPager.setCurrentItem(1);
                break;
            case R.id.logout_item:
                // The delete request is built from the id, account and password passed in at
                // construction, so it acts on the entry this screen was opened for.
                tempPass = new DoorLockAppPassword(passId, account, passWord);
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(
                        GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.DELETE, tempPass
                );
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
    }


}
