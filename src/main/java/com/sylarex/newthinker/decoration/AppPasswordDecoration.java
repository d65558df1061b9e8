package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.gl.DoorLockAppPassword;

import java.util.List;

/**
 * Titles the two groups of the app password list: members that have a password, then members
 * still without one (rows with an empty password).
 */
public class AppPasswordDecoration extends PasswordGroupDecoration<DoorLockAppPassword> {
    private String setTitle;
    private String unsetTitle;

    public AppPasswordDecoration(Context context, List<DoorLockAppPassword> datas) {
        super(context, datas, false);
        setTitle = context.getString(R.string.adapters_app_pass_set);
        unsetTitle = context.getString(R.string.adapters_app_pass_unset);
    }

    @Override
    protected String text(int position) {
        boolean unset = TextUtils.isEmpty(datas.get(position).mPassword);
        if (position > 0 && unset == TextUtils.isEmpty(datas.get(position - 1).mPassword)) {
            return null;
        }
        return unset ? unsetTitle : setTitle;
    }
}
