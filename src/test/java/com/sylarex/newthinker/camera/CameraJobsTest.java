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
        DeviceUtils.getCamera(GlobalData.soLib.roomHandle.getDeviceListAll(home));
        GlobalData.editCameraDevInfo = HubHome.dev(DeviceMainType.CAMERA);
        GlobalData.editHost = GlobalData.editCameraDevInfo;
        MyCamera camera = DeviceUtils.findCamera("ABCDEFGHJKLMNPRSTUVW");
        com.sylarex.newthinker.utils.CameraUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).connectedCermare(camera);
        for (int i = 0; i < 60 && !camera.isSessionConnected(); i++) {
            Thread.sleep(50);
        }
        Activity live = start(new Intent(Session.app(), CameraLiveViewActivity.class));
        for (int i = 0; i < 60 && live.findViewById(R.id.load_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.GONE, live.findViewById(R.id.load_bar).getVisibility());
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
        com.sylarex.newthinker.AppDriver.click(detail, R.id.btn_del_dev);
        HubHome.dialogOk();
        idle(100);
        org.junit.Assert.assertTrue(detail.isFinishing());
        assertEquals(null, HubHome.dev(DeviceMainType.CAMERA));
    }
}
