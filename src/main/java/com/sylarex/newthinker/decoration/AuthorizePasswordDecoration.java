/*
 * Supplies the header text for the base class. A band goes above a row only when that row's type
 * differs from the row before it, so the list must be sorted by type; otherwise one type shows up
 * as several groups.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * Titles each type group of the temporary password list (once, regular, limited) above its first
 * row.
 */
public class AuthorizePasswordDecoration extends PasswordGroupDecoration<DoorLockTempPassword> {
    private Context context;

    public AuthorizePasswordDecoration(Context context, List<DoorLockTempPassword> datas) {
        super(context, datas, false);
        this.context = context;
    }

    @Override
    protected String text(int position) {
        // Position 0 always gets a title, because it has no row before it.
        if (position > 0 && datas.get(position).mType == datas.get(position - 1).mType) {
            return null;
        }
        switch (datas.get(position).mType) {
            case ONCE:
                return context.getString(R.string.text_once_password);
            case REGULAR:
                return context.getString(R.string.text_regular_password);
            // Any type other than ONCE and REGULAR gets this title.
            default:
                return context.getString(R.string.text_limites_password);
        }
    }
}
