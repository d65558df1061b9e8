/*
 * Supplies the footer text for the base class by looking at the next row rather than the previous
 * one. A tip therefore lands under the last row of each run of equal types, which only forms
 * proper groups when the list is sorted by type.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * Writes under the last row of each temporary password group the tip that explains that type.
 */
public class AuthorizePasswordFooterDecoration extends PasswordGroupDecoration<DoorLockTempPassword> {
    private Context context;

    public AuthorizePasswordFooterDecoration(Context context, List<DoorLockTempPassword> datas) {
        // true makes the base class reserve and draw the band below the row instead of above it.
        super(context, datas, true);
        this.context = context;
    }

    @Override
    protected String text(int position) {
        // The last row always gets a tip; any other row gets one only when the next row's type
        // differs. For types ONCE, ONCE, REGULAR, tips go under rows 1 and 2.
        if (position < datas.size() - 1 && datas.get(position).mType == datas.get(position + 1).mType) {
            return null;
        }
        switch (datas.get(position).mType) {
            case ONCE:
                return context.getString(R.string.text_once_pass_tip);
            case REGULAR:
                return context.getString(R.string.text_limited_pass_tip);
            default:
                return context.getString(R.string.text_vaild_pass_tip);
        }
    }
}
