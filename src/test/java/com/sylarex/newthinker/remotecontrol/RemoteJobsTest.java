/*
 * Drives the remote-control screens end to end under Robolectric: adding TV, air-conditioner and
 * set-top-box remotes from the IR brand library, renaming and deleting a remote, and learning or
 * creating keys on custom remotes. Each test builds a home with HubHome.create(). It then either
 * copies the IR library through copyIrLibrary() or inserts a sub-device directly through soLib's
 * slaveHandle. The device under test reaches screens through GlobalData.editHost. Results are read
 * back from the home's device list via HubHome.dev, from the last toast, and from rcHandle's key
 * list.
 */
package com.sylarex.newthinker.remotecontrol;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.DataBaseCopyUtil;
import me.yokeyword.indexablerv.IndexableLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {

    @Test
    public void tvRemoteAddedFromBrandAndTestedCode() throws Exception {
        HubHome.create();
        copyIrLibrary();
        // The devType extra carries an AddDevType ordinal, which picks the kind of remote this
        // screen adds: here a TV.
        org.robolectric.android.controller.ActivityController<AddRemoteControlActivity> screen = org.robolectric.Robolectric
                .buildActivity(AddRemoteControlActivity.class, new Intent(Session.app(), AddRemoteControlActivity.class).putExtra("devType", AddDevType.TV.ordinal())).setup();
        // The system builds the screen anew (a setting changed) before the user starts.
        screen.recreate();
        Activity add = screen.get();
        IndexableLayout brands = add.findViewById(R.id.indexableLayout);
        RecyclerView list = HubHome.find(brands);
        // The brand list fills in later, so this polls up to 100 times, 100 ms apart (about 10 s),
        // sleeping and then idling until the adapter has items. If it never fills, the loop just
        // ends and the later steps fail.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            idle(0);
        }
        // Robolectric gives the list no real window, so it is measured and laid out by hand at
        // 1080 x 4000 px to make it create and bind its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View brand = null;
        // Picks the first child that has a click listener and skips rows that cannot be tapped.
        // The loop has no bound, so if no child qualifies, getChildAt returns null and the test
        // ends with an exception.
        for (int i = 0; brand == null; i++) {
            brand = list.getChildAt(i).hasOnClickListeners() ? list.getChildAt(i) : null;
        }
        brand.performClick();
        idle(0);
        TextView title = add.findViewById(R.id.test_title1);
        // The title ends in "current/total". After a brand is chosen it must show code 1, and the
        // regex accepts any total.
        assertTrue(title.getText().toString(), title.getText().toString().matches(".*1/[0-9]+"));
        click(add, R.id.btn_previous1);
        // Previous on the first code leaves the title at 1.
        assertTrue(title.getText().toString().matches(".*1/[0-9]+"));
        click(add, R.id.btn_next1);
        // Next moves the title to code 2; the title text doubles as the failure message.
        assertTrue(title.getText().toString(), title.getText().toString().matches(".*2/[0-9]+"));
        ((com.sylarex.newthinker.view.CommonToolbar) add.findViewById(R.id.text_title)).findViewById(R.id.toolbar_right_text).performClick();
        idle(100);
        assertTrue(add.isFinishing());
        DeviceInfo tv = HubHome.dev(DeviceMainType.DATABASE);
        assertEquals(DatabaseType.TV.ordinal(), tv.mSubType);

        // Its keys, built anew by the system, still show its name.
        GlobalData.editHost = tv;
        // The key screen's intent carries no extras, so the device added above reaches it only
        // through GlobalData.editHost.
        org.robolectric.android.controller.ActivityController<com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey> keys = org.robolectric.Robolectric
                .buildActivity(com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey.class, new Intent(Session.app(), com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey.class)).setup();
        keys.recreate();
        idle(0);
        // AppDriver.shows gathers the text shown in the recreated window, and the device name must
        // be part of it.
        assertTrue(com.sylarex.newthinker.AppDriver.shows(keys.get().getWindow().getDecorView()).contains(tv.mName));
    }

    @Test
    public void remoteRenamedWithinLimitThenDeleted() {
        String home = HubHome.create();
        // Inserts a TV remote straight through the native handle: a DATABASE sub-device of TV
        // subtype under the control center, in the current room, on CARRIER_38, named "TV".
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(home, GlobalData.controlCenter.mDeviceId, GlobalData.currentRoom.mRoomId,
                com.gl.ActionFullType.INSERT, new com.gl.SubDevInfo(0, DeviceMainType.DATABASE, DatabaseType.TV.ordinal(),
                        GlobalData.controlCenter.mSubId, 1, com.gl.CarrierType.CARRIER_38, "TV", new java.util.ArrayList<>(), ""));
        // idle(100) runs before the device is read back, so the insert can reach the device list.
        idle(100);
        GlobalData.editHost = HubHome.dev(DeviceMainType.DATABASE);
        Activity props = start(new Intent(Session.app(), com.sylarex.newthinker.remotebtnkey.RCPropertiesAty.class));
        idle(100);
        // Opens the rename dialog. The typed name is 27 ASCII characters, so 27 bytes, which is
        // over the 24-byte limit, and OK must be refused with text_number_limit.
        click(props, R.id.rl_dev_name);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("A remote name over 24 bytes");
        HubHome.dialogOk();
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_number_limit), com.sylarex.newthinker.AppDriver.lastToast());
        // The dialog is opened again, and "Lounge TV" (9 bytes) passes and is stored as the device
        // name.
        click(props, R.id.rl_dev_name);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Lounge TV");
        HubHome.dialogOk();
        idle(100);
        assertEquals("Lounge TV", HubHome.dev(DeviceMainType.DATABASE).mName);
        // Deleting after confirmation closes the screen and removes the only DATABASE device, so
        // HubHome.dev returns null.
        click(props, R.id.btn_del_dev);
        HubHome.dialogOk();
        idle(100);
        assertTrue(props.isFinishing());
        assertEquals(null, HubHome.dev(DeviceMainType.DATABASE));
    }

    /**
     * Copies the bundled IR library databases with DataBaseCopyUtil. It then polls up to 100
     * times, 100 ms apart, for iptv_001.db to appear, running main-looper tasks including delayed
     * ones on each round. If the file never appears, the loop ends without failing. Afterwards it
     * makes the control center both the thinker and the slave host for new devices, so
     * HubHome.create() must have run first to set controlCenter.
     */
    static void copyIrLibrary() throws InterruptedException {
        new DataBaseCopyUtil(Session.app()).execute("");
        for (int i = 0; i < 100 && !Session.app().getDatabasePath("iptv_001.db").exists(); i++) {
            Thread.sleep(100);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        GlobalData.addDevThinker = GlobalData.controlCenter;
        GlobalData.addSlaveHost = GlobalData.controlCenter;
    }

    @Test
    public void acSmartMatchConfirmsOnlyAfterTest() throws Exception {
        HubHome.create();
        copyIrLibrary();
        // A full library holds more signatures than the 500 that the ranking first made room for.
        android.database.sqlite.SQLiteDatabase lib = android.database.sqlite.SQLiteDatabase.openDatabase(
                Session.app().getDatabasePath(com.sylarex.newthinker.utils.IRLibDBManager.DB_NAME).getPath(), null, 0);
        // Adds 500 rows of type 1 on top of the library's own rows. They have ids 1000 to 1499,
        // names X0 to X499, and a match string of 34 comma-joined "00" values.
        for (int i = 0; i < 500; i++) {
            lib.execSQL("INSERT INTO formats (type, id, name, match) VALUES (1, ?, ?, ?)",
                    new Object[] {1000 + i, "X" + i, String.join(",", java.util.Collections.nCopies(34, "00"))});
        }
        lib.close();
        Activity add = start(new Intent(Session.app(), AddRemoteControlActivity.class).putExtra("devType", AddDevType.AirCondition.ordinal()));
        idle(100);
        // The result list is laid out by hand at 1080 x 4000 px so that row 0 exists to inspect.
        RecyclerView results = add.findViewById(R.id.result_list);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 4000);
        View row = results.getChildAt(0);
        // Before a test send, the row shows the confirm label but hides the confirm button.
        assertTrue(!row.findViewById(R.id.btn_confirm).isShown() && row.findViewById(R.id.text_confirm).isShown());
        row.findViewById(R.id.btn_result_test).performClick();
        // Once the row is tested, the button replaces the label. Tapping it adds a DATABASE device
        // of AC subtype.
        assertTrue(row.findViewById(R.id.btn_confirm).isShown() && !row.findViewById(R.id.text_confirm).isShown());
        row.findViewById(R.id.btn_confirm).performClick();
        idle(100);
        assertEquals(DatabaseType.AC.ordinal(), HubHome.dev(DeviceMainType.DATABASE).mSubType);
    }

    @Test
    public void curtainRemoteLearnsKeyThenSendsIt() {
        String home = HubHome.create();
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(home, GlobalData.controlCenter.mDeviceId, GlobalData.currentRoom.mRoomId,
                com.gl.ActionFullType.INSERT, new com.gl.SubDevInfo(0, DeviceMainType.CUSTOM, com.gl.CustomType.CURTAIN.ordinal(),
                        GlobalData.controlCenter.mSubId, 0, com.gl.CarrierType.CARRIER_38, "Curtain", new java.util.ArrayList<>(), ""));
        idle(100);
        GlobalData.editHost = HubHome.dev(DeviceMainType.CUSTOM);
        Activity curtain = start(new Intent(Session.app(), com.sylarex.newthinker.remotebtnkey.CurtainRemoteKey.class));
        // Tapping Open on a key not yet stored brings up a dialog. Choosing row 0 must report
        // success and leave exactly one key for this device.
        click(curtain, R.id.open_btn);
        HubHome.dialogRow(0);
        idle(100);
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_operate_success), com.sylarex.newthinker.AppDriver.lastToast());
        assertEquals(1, GlobalData.soLib.rcHandle.getKeyList(home, GlobalData.editHost.mDeviceId).size());
        // Counts the dialogs shown so far. A second tap on Open, with the key now stored, must not
        // add another dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(curtain, R.id.open_btn);
        idle(100);
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void learnableStbRemoteAddedFromBrandPage() throws Exception {
        HubHome.create();
        copyIrLibrary();
        Activity add = start(new Intent(Session.app(), AddRemoteControlActivity.class).putExtra("devType", AddDevType.STB.ordinal()));
        // The brand page's toolbar right text adds a set-top box without a brand being chosen. It
        // lands as a CUSTOM device of STB subtype, named by entry 2 of remote_type.
        add.findViewById(R.id.brand_topbar).findViewById(R.id.toolbar_right_text).performClick();
        idle(100);
        assertTrue(add.isFinishing());
        DeviceInfo stb = HubHome.dev(DeviceMainType.CUSTOM);
        assertEquals(com.gl.CustomType.STB.ordinal(), stb.mSubType);
        assertEquals(Session.app().getResources().getStringArray(R.array.remote_type)[2], stb.mName);
    }

    @Test
    public void customRemoteKeyNeedsNameAndGetsCreatedCode() {
        String home = HubHome.create();
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(home, GlobalData.controlCenter.mDeviceId, GlobalData.currentRoom.mRoomId,
                com.gl.ActionFullType.INSERT, new com.gl.SubDevInfo(0, DeviceMainType.CUSTOM, com.gl.CustomType.CUSTOM.ordinal(),
                        GlobalData.controlCenter.mSubId, 0, com.gl.CarrierType.CARRIER_38, "Custom", new java.util.ArrayList<>(), ""));
        idle(100);
        GlobalData.editHost = HubHome.dev(DeviceMainType.CUSTOM);
        Activity key = start(new Intent(Session.app(), com.sylarex.newthinker.remotebtnkey.AddCustomKeyAty.class));
        // With the key name empty, creating a code is refused with text_key_name_empty.
        click(key, R.id.create_code);
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_key_name_empty), com.sylarex.newthinker.AppDriver.lastToast());
        ((android.widget.EditText) key.findViewById(R.id.text_key_name)).setText("Fan");
        // With "Fan" typed, row 0 of the dialog creates the code, and the first stored key carries
        // that name.
        click(key, R.id.create_code);
        HubHome.dialogRow(0);
        idle(100);
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_operate_success), com.sylarex.newthinker.AppDriver.lastToast());
        assertEquals("Fan", GlobalData.soLib.rcHandle.getKeyList(home, GlobalData.editHost.mDeviceId).get(0).mName);
    }
}
