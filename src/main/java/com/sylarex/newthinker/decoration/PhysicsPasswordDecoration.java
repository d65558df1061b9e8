/*
 * Supplies header text for the base class. A title goes above a row only when its type differs
 * from the previous row's type, so the list must be sorted by type for each type to form a single
 * group.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.gl.DoorLockPhysicalPassword;

import java.util.List;

/**
 * Titles each type group of the physical password list (card, fingerprint, key, password) above
 * its first row.
 */
public class PhysicsPasswordDecoration extends PasswordGroupDecoration<DoorLockPhysicalPassword> {
    private Context context;

    public PhysicsPasswordDecoration(Context context, List<DoorLockPhysicalPassword> datas) {
        super(context, datas, false);
        this.context = context;
    }

    @Override
    protected String text(int position) {
        // Position 0 always gets a title; later rows get one only where the type changes. For KEY,
        // KEY, CARD, titles go above rows 0 and 2.
        if (position > 0 && datas.get(position).mType == datas.get(position - 1).mType) {
            return null;
        }
        switch (datas.get(position).mType) {
            case CARD:
                return context.getString(R.string.text_card_open_door);
            case FINGERPRINT:
                return context.getString(R.string.text_fingerprint_open_door);
            case KEY:
                return context.getString(R.string.text_key_open_door);
            // Any type other than CARD, FINGERPRINT or KEY gets the password title.
            default:
                return context.getString(R.string.text_password_open_door);
        }
    }
}
