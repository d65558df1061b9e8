/*
 * Registers and logs in a new e-mail account and creates homes by calling the app's SDK handles
 * directly. After each request it idles the main looper so the SDK's answers and broadcasts
 * arrive. loginNewUser() stores the SoLibraryInit instance in GlobalData.soLib, which createHome()
 * and the other helpers read, so it must run first.
 */
package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.RegisterInfo;
import com.gl.RegisterType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.SoLibraryInit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user and a home, set up through the app's own SDK binding (SoLibraryInit and its observers). */
public final class Session {
    /**
     * Every account from loginNewUser() shares this password, so tests can type it at the login
     * screen.
     */
    public static final String PASSWORD = "secret1";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private Session() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh e-mail account, registered and logged in; returns the account name. */
    public static String loginNewUser() {
        GlobalData.soLib = SoLibraryInit.getInstance(app());
        String account = "user" + SEQ.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        GlobalData.soLib.userHandle.userRegister(new RegisterInfo(RegisterType.EMAIL, account, PASSWORD, 0,
                GlobalData.languageType, GlobalData.companyType));
        // Registration must be answered before the login request, hence the idle between them.
        idle(100);
        GlobalData.soLib.userHandle.userLogin(new LoginInfo(account, PASSWORD, "0000", "token", PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, "1.0.1", "brand", "model", "10", "0", ""));
        idle(100);
        return account;
    }

    /** Creates a home with the given rooms for the logged-in user; returns its id. */
    public static String createHome(String name, String... rooms) {
        // A one-element array lets the anonymous receiver hand the id back to this method.
        final String[] homeId = new String[1];
        android.content.BroadcastReceiver r = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeId[0] = intent.getStringExtra("homeId");
            }
        };
        // Registered before the INSERT request, so the homeSetOk broadcast carrying the new id is
        // caught.
        LocalBroadcastManager.getInstance(app()).registerReceiver(r, new IntentFilter("homeSetOk"));
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT,
                new HomeInfo("", name, 1, GlobalData.soLib.mApi.getCurUsername(), ""));
        idle(100);
        // If no broadcast came within the 100 ms, homeId[0] stays null, and rooms are requested
        // and null returned for it.
        LocalBroadcastManager.getInstance(app()).unregisterReceiver(r);
        for (int i = 0; i < rooms.length; i++) {
            // The last argument numbers the rooms 1, 2 and so on, in the order given.
            GlobalData.soLib.roomHandle.roomSet(homeId[0], ActionFullType.INSERT, new RoomInfo(0, rooms[i], 1, "", i + 1));
        }
        idle(100);
        return homeId[0];
    }
}
