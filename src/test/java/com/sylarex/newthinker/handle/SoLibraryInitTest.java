/*
 * Tests login, home creation and listing through the SDK binding, reading results from GlobalData
 * after idle(...) lets replies arrive. One test registers a new user, creates a home and fetches
 * the home list back. The other logs out and logs in again with a wrong password.
 */
package com.sylarex.newthinker.handle;

import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gl.HomeInfo;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.RoomInfo;
import com.gl.UserLoginState;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK binding as SoLibraryInit joins it: requests answered through the *HandleImp observers into GlobalData. */
@RunWith(RobolectricTestRunner.class)
public class SoLibraryInitTest {

    @Test
    public void registerLoginCreateHomeAndListItBack() {
        String account = Session.loginNewUser();
        assertEquals(UserLoginState.OK, GlobalData.loginAckInfo.getStatus());
        assertTrue(GlobalData.soLib.mApi.hasLogin());
        assertEquals(account, GlobalData.soLib.mApi.getCurUsername());

        String homeId = Session.createHome("Test home", "Living room");
        // The home list is replaced with an empty one before the request, so any home found
        // afterwards came from this reply.
        GlobalData.homeInfos = new ArrayList<HomeInfo>();
        GlobalData.soLib.homeHandle.homeGetReq();
        idle(100);
        HomeInfo home = null;
        // The home is picked out by its id, since the reply may list other homes too.
        for (HomeInfo h : GlobalData.homeInfos) {
            if (h.mHomeId.equals(homeId)) {
                home = h;
            }
        }
        assertEquals("Test home", home.mName);
        assertEquals(account, home.mAdmin);
        List<RoomInfo> rooms = GlobalData.soLib.roomHandle.getRoomList(homeId);
        // Creating the home with one room name yields exactly one room.
        assertEquals(1, rooms.size());
        assertEquals("Living room", rooms.get(0).mName);
    }

    @Test
    public void wrongPasswordIsRefused() {
        String account = Session.loginNewUser();
        // The session from loginNewUser is ended first, so the refused login below is the only
        // attempt the state can reflect.
        GlobalData.soLib.userHandle.userLogOut(false);
        idle(100);
        GlobalData.soLib.userHandle.userLogin(new LoginInfo(account, "wrong12", "0000", "token", PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, "1.0.1", "b", "m", "10", "0", ""));
        idle(100);
        assertEquals(UserLoginState.ERR, GlobalData.loginAckInfo.getStatus());
        // A refused login leaves both the ERR status and no logged-in session.
        assertFalse(GlobalData.soLib.mApi.hasLogin());
    }
}
