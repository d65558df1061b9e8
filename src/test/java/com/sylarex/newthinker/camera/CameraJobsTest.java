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
}
