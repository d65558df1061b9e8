/*
 * Tests the camera screens: live view, rename and delete, and adding by UID. Each test creates a
 * home with HubHome.create() and calls MyCamera.init(), and most insert a camera DeviceInfo
 * through roomDeviceSet with INSERT. DeviceUtils.getCamera then builds camera objects from the
 * home's device list, and GlobalData.editHost (and editCameraDevInfo for live view) is set before
 * a screen starts, because those screens read the camera from there.
 */
package com.sylarex.newthinker.camera;

import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @Test
    public void tutkCameraLiveViewShowsPicture() throws Exception {
        String home = HubHome.create();
        MyCamera.init();
        GlobalData.soLib.roomHandle.roomDeviceSet(home, ActionFullType.INSERT, new DeviceInfo(0, "Porch", DeviceMainType.CAMERA,
                "", 0, 0, "ABCDEFGHJKLMNPRSTUVW", "admin", "123456", GlobalData.currentRoom.mRoomId, 1, false));
        idle(100);
        // Builds camera objects from the device list so findCamera can look the camera up by its
        // UID.
        DeviceUtils.getCamera(GlobalData.soLib.roomHandle.getDeviceListAll(home));
        GlobalData.editCameraDevInfo = HubHome.dev(DeviceMainType.CAMERA);
        GlobalData.editHost = GlobalData.editCameraDevInfo;
        MyCamera camera = DeviceUtils.findCamera("ABCDEFGHJKLMNPRSTUVW");
        com.sylarex.newthinker.utils.CameraUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).connectedCermare(camera);
        // Waits up to 60 rounds of 50 ms (3 s) for the session to connect before the live screen
        // is built.
        for (int i = 0; i < 60 && !camera.isSessionConnected(); i++) {
            Thread.sleep(50);
        }
        // The screen is built through a controller, not start(), so it can be paused, stopped and
        // destroyed at the end of the test.
        org.robolectric.android.controller.ActivityController<CameraLiveViewActivity> controller =
                org.robolectric.Robolectric.buildActivity(CameraLiveViewActivity.class, new Intent(Session.app(), CameraLiveViewActivity.class)).setup();
        CameraLiveViewActivity live = controller.get();
        // Polls while draining the looper until the load bar leaves, for up to 60 rounds; it must
        // then be GONE.
        for (int i = 0; i < 60 && live.findViewById(R.id.load_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.GONE, live.findViewById(R.id.load_bar).getVisibility());

        // Closed while listening: the show and sound stop, the sound mode is kept for the small
        // view, and the closed screen no longer listens to the camera.
        com.sylarex.newthinker.AppDriver.click(live, R.id.volumn_btn);
        com.sylarex.newthinker.AppDriver.click(live, R.id.close_btn);
        // The volume button was tapped before closing, so the kept audio mode is 1.
        assertEquals(1, camera.LastAudioMode);
        controller.pause().stop().destroy();
        org.junit.Assert.assertFalse(camera.unregisterIOTCListener(live));
    }

    @Test
    public void cameraRenamedWithinLimitAndDeleted() {
        String home = HubHome.create();
        MyCamera.init();
        GlobalData.soLib.roomHandle.roomDeviceSet(home, ActionFullType.INSERT, new DeviceInfo(0, "Porch", DeviceMainType.CAMERA,
                "", 0, 0, "ABCDEFGHJKLMNPRSTUVX", "admin", "123456", GlobalData.currentRoom.mRoomId, 1, false));
        idle(100);
        DeviceUtils.getCamera(GlobalData.soLib.roomHandle.getDeviceListAll(home));
        GlobalData.editHost = HubHome.dev(DeviceMainType.CAMERA);
        Activity detail = start(new Intent(Session.app(), CameraDetailActivity.class));
        idle(100);
        com.sylarex.newthinker.AppDriver.click(detail, R.id.rl_dev_name);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("A camera name over 24 bytes");
        HubHome.dialogOk();
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_number_limit), com.sylarex.newthinker.AppDriver.lastToast());
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Back yard");
        HubHome.dialogOk();
        idle(100);
        assertEquals("Back yard", HubHome.dev(DeviceMainType.CAMERA).mName);
        // Confirming delete closes the detail screen and removes the camera from the home.
        com.sylarex.newthinker.AppDriver.click(detail, R.id.btn_del_dev);
        HubHome.dialogOk();
        idle(100);
        org.junit.Assert.assertTrue(detail.isFinishing());
        assertEquals(null, HubHome.dev(DeviceMainType.CAMERA));

        // An EZVIZ camera is renamed without an EZVIZ login.
        GlobalData.soLib.roomHandle.roomDeviceSet(home, ActionFullType.INSERT, new DeviceInfo(0, "Porch", DeviceMainType.CAMERA,
                "", 1, 0, "C12345678", "admin", "123456", GlobalData.currentRoom.mRoomId, 1, false));
        idle(100);
        GlobalData.editHost = HubHome.dev(DeviceMainType.CAMERA);
        detail = start(new Intent(Session.app(), CameraDetailActivity.class));
        idle(100);
        com.sylarex.newthinker.AppDriver.click(detail, R.id.rl_dev_name);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Back yard");
        HubHome.dialogOk();
        idle(100);
        assertEquals("Back yard", HubHome.dev(DeviceMainType.CAMERA).mName);
    }

    @Test
    public void tutkCameraAddedByUidAfterChecks() {
        String home = HubHome.create();
        MyCamera.init();
        Activity search = start(new Intent(Session.app(), CameraSearchListActivity.class));
        search.findViewById(R.id.toolbar_right_text).performClick();
        Activity add = com.sylarex.newthinker.AppDriver.next(search);
        // Row i of steps goes with message i of says: an empty UID asks for a UID, "ABC" is an
        // input error, a 20-character UID with no name asks for a nick name, and a UID and name
        // with no password ask for the password.
        String[][] steps = {{"", "", ""}, {"ABC", "", ""}, {"ABCDEFGHJKLMNPRSTUVY", "", ""}, {"ABCDEFGHJKLMNPRSTUVY", "Gate", ""}};
        int[] says = {R.string.text_input_uid, R.string.text_input_error, R.string.text_input_nick_name, R.string.text_input_pwd};
        for (int i = 0; i < steps.length; i++) {
            fill(add, steps[i][0], steps[i][1], steps[i][2]);
            assertEquals(com.sylarex.newthinker.AppDriver.text(says[i]), com.sylarex.newthinker.AppDriver.lastToast());
        }
        fill(add, "ABCDEFGHJKLMNPRSTUVY", "Gate", "123456");
        idle(100);
        // A successful add closes both the add screen and the search screen that opened it.
        org.junit.Assert.assertTrue(add.isFinishing() && search.isFinishing());
        DeviceInfo cam = HubHome.dev(DeviceMainType.CAMERA);
        assertEquals("Gate|ABCDEFGHJKLMNPRSTUVY|123456", cam.mName + "|" + cam.mCamUid + "|" + cam.mCamPwd);
        // The same UID in lower case, passed through the UID extra, must be reported as a
        // duplicate, and the home keeps only one camera.
        Activity again = start(new Intent(Session.app(), AddCameraActivity.class).putExtra("UID", "abcdefghjklmnprstuvy"));
        fill(again, null, "Gate 2", "123456");
        org.junit.Assert.assertTrue(com.gl.Lan.dialog().contains(com.sylarex.newthinker.AppDriver.text(R.string.tips_add_camera_duplicated)));
        assertEquals(1, GlobalData.soLib.roomHandle.getDeviceListAll(home).stream().filter(d -> d.mMainType == DeviceMainType.CAMERA).count());
    }

    /**
     * A null UID leaves the UID field as the screen filled it from its intent; the name and
     * password are always set before add is tapped.
     */
    private static void fill(Activity add, String uid, String name, String pwd) {
        if (uid != null) {
            ((android.widget.EditText) add.findViewById(R.id.edtUID)).setText(uid);
        }
        ((android.widget.EditText) add.findViewById(R.id.edtNickName)).setText(name);
        ((android.widget.EditText) add.findViewById(R.id.edtSecurityCode)).setText(pwd);
        com.sylarex.newthinker.AppDriver.click(add, R.id.addBtn);
    }
}
