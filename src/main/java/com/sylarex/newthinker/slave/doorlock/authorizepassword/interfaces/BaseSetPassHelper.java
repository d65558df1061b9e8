/*
 * Declares what a helper for a password-setting screen supplies: a toolbar title, click wiring, a
 * begin and end time window with a weekday byte, saving authorization data for a device, and click
 * handling.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword.interfaces;

import android.view.View;

import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.view.CommonToolbar;

public interface BaseSetPassHelper {
    public void setTitle(CommonToolbar toolbar);


    public void setClickListener(View.OnClickListener listener);

    public void setValidTimeData(int totalBegin, int totalEnd, byte week);

    public void saveAuthorizeData(SoLibraryInit gl, String macno, int doorLockId);

    public void onViewClick(View view, String macno, int doorLockId);
}
