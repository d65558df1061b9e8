/*
 * Tests the home-screen widgets for device control, login, scenes and security. home() logs in a
 * new user, creates a home and stores the preference keys the widget code reads, and WebModel
 * supplies a hub, switch or scene for that home. Widget services are started directly through
 * run(), and results are read back from preferences, WebModel, the last toast or the RemoteViews a
 * service drew. Web calls finish on other threads, so waitFor polls while draining the main
 * looper, and the hub is released after each test.
 */
package com.sylarex.newthinker.appwidget;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;
import com.gl.WebModel;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.manage.WidgetDevSetActivity;
import com.sylarex.newthinker.appwidget.service.DeviceActionExcuteService;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneExcuteService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private final Context app = Session.app();

    /** Real time passes for the web calls' threads while the main looper runs what they post. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, 20 ms apart (about 30 s), and drains the main looper on each
        // round so callbacks posted from worker threads get run. The closing assert fails the test
        // if the condition never came true.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the view and all that hold it are visible (a widget's views are in no window). */
    private static boolean shown(View v) {
        // The loop stops at the first parent that is not a View, so the root of an applied tree,
        // here the FrameLayout from applied(), is the last view checked.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The views a service last drew for the widget (the widget host is not run here). */
    private View applied(java.lang.reflect.Field drawn, Service s) {
        try {
            // Reads the service's RemoteViews through reflection and inflates it against a new
            // FrameLayout, giving real views that findViewById can search. Access failures become
            // AssertionErrors so they fail the test.
            return ((android.widget.RemoteViews) drawn.get(s)).apply(app, new android.widget.FrameLayout(app));
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void freeHub() {
        WebModel.freeHub();
    }

    /**
     * Stores the new home under both the chosen-home key and the widget-edit key, with the login
     * flag set, so the app screens and the widget code both pick this home.
     */
    private String home() {
        Session.loginNewUser();
        String home = Session.createHome("Flat", "Hall");
        SharePrefUtil.saveBoolean(app, "HAS_LOGIN", true);
        SharePrefUtil.saveString(app, "CHOOSE_HOME_ID", home);
        SharePrefUtil.saveString(app, "WIDGET_EDIT_HOME_ID", home);
        return home;
    }

    /** The configuration screen a launcher starts for a widget, read from the provider's appwidget-provider info. */
    private Intent configure(Class<?> provider) throws Exception {
        // The receiver's meta-data names the appwidget-provider XML resource, and the
        // android:configure attribute of its root element gives the activity class.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider), PackageManager.GET_META_DATA);
        XmlResourceParser info = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Advances the parser to the first start tag, which is the root element that holds the
        // attributes.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app, info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        // The configure screen must be exported, since it is started from outside the app.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return intent;
    }

    private Service run(Class<? extends Service> cls, Intent intent) {
        // Points the intent at the service class, creates the service and sends it one start
        // command (flags 0, start id 1). It returns the instance so its state can be inspected.
        return Robolectric.buildService(cls, intent.setClass(app, cls)).create().startCommand(0, 1).get();
    }

    @Test
    public void deviceWidgetListsTheHomesSwitchAndSwitchesIt() throws Exception {
        String home = home();
        DeviceInfo sw = WebModel.hubWithSwitch(home);
        Steps.main();
        // Registers a widget id with the shadow manager so the configure screen has a real id to
        // edit.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        Activity manage = AppDriver.start(configure(DeviceCtrlWidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        click(manage, R.id.add_quick_ctrl);
        // Peeks the request before next() takes it, because the same intent is needed to hand the
        // picker's result back later.
        Intent asked = shadowOf(manage).peekNextStartedActivityForResult().intent;
        Activity set = AppDriver.next(manage);
        assertEquals(WidgetDevSetActivity.class, set.getClass());
        ExpandableListView list = set.findViewById(R.id.expendablelistview);
        // The picker fills its list asynchronously, so the test waits for the one group made by
        // the home's switch.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Hall light", ((WidgetDevInfo) list.getExpandableListAdapter().getGroup(0)).devInfo.name);
        list.expandGroup(0);
        // Selects the first child of group 0, then the toolbar text confirms the choice.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        set.findViewById(R.id.toolbar_right_text).performClick();
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are delivered to the manage screen by hand.
        shadowOf(manage).receiveResult(asked, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        RecyclerView chosen = manage.findViewById(R.id.quick_ctrl_gridview);
        waitFor(() -> chosen.getAdapter().getItemCount() == 1);

        run(DeviceCtrlService.class, new Intent());
        // Simulates a tap on collection item 0. The service keeps what it drew in its remoteViews
        // field, which is read below.
        Service cell = run(DeviceActionExcuteService.class, new Intent("com.sylarex.newthinker.ACTION_ITEM_CLICK").putExtra("COLLECTION_VIEW_EXTRA", 0));
        java.lang.reflect.Field drawn = DeviceActionExcuteService.class.getDeclaredField("remoteViews");
        drawn.setAccessible(true);
        waitFor(() -> shown(applied(drawn, cell).findViewById(R.id.switch1_img)));
        // Asks for switch 1 of the device at position 0. The stored quick-control list and the
        // server state must both show it on.
        run(DeviceActionExcuteService.class, new Intent("com.sylarex.newthinker.ACTION_SWITCH_1").putExtra("postion", 0));
        waitFor(() -> WidgetUtil.getQuickCtrlDevList(app).get(0).devInfo.property.sw1 == 1);
        assertTrue(WebModel.on(home, sw.mDeviceId, 1));
        assertEquals(text(R.string.text_operate_success), lastToast());
    }

    @Test
    public void widgetLoginButtonOpensTheAppOnce() {
        Service login = run(com.sylarex.newthinker.appwidget.service.StartAppService.class, new Intent());
        assertEquals(Intent.ACTION_MAIN, shadowOf((android.app.Application) app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(login).isStoppedBySelf());
    }

    @Test
    public void sceneWidgetRunsTheChosenSceneAndTellsAGoneOne() throws Exception {
        String home = home();
        WebModel.hubWithSwitch(home);
        WebModel.scene(home, 7, "Movie");
        SharePrefUtil.saveString(app, "WIDGET_SCENE_LIST" + home,
                "[{\"macro_id\":7,\"name\":\"Movie\",\"icon\":1},{\"macro_id\":9,\"name\":\"Gone\",\"icon\":1}]");
        run(SceneExcuteService.class, new Intent().putExtra("COLLECTION_VIEW_EXTRA", 0));
        waitFor(() -> text(R.string.text_macro_excuted_success).equals(lastToast()));
        assertTrue(WebModel.lastRecord(home).startsWith("Scene Movie was run"));
        run(SceneExcuteService.class, new Intent().putExtra("COLLECTION_VIEW_EXTRA", 1));
        waitFor(() -> text(R.string.text_macro_excuted_fail).equals(lastToast()));
    }

    @Test
    public void securityWidgetSetsLeaveModeAndReadsItBack() throws Exception {
        String home = home();
        WebModel.hubWithSwitch(home);
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(SecurityWidgetProvider.class, R.layout.widget_security_mode);
        // The leave-home broadcast must put the server's security mode in LEAVE, and a later
        // SecurityService run must stop itself.
        new SecurityWidgetProvider().onReceive(app, new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME"));
        waitFor(() -> WebModel.mode(home) == SecurityModeType.LEAVE);
        SecurityService s = Robolectric.buildService(SecurityService.class, new Intent()).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void sceneWidgetEnabledDropsScenesGoneFromServer() throws Exception {
        String home = home();
        WebModel.hubWithSwitch(home);
        WebModel.scene(home, 7, "Movie");
        SharePrefUtil.saveString(app, "WIDGET_SCENE_LIST" + home,
                "[{\"macro_id\":9,\"name\":\"Gone\",\"icon\":1},{\"macro_id\":7,\"name\":\"Movie\",\"icon\":1}]");
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(SceneWidgetProvider.class, R.layout.widget_scene_control);
        new SceneWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // Enabling the provider sets the scene-available flag before SceneCtrlService is run.
        assertTrue(SharePrefUtil.getBoolean(app, "WIDGET_SCENE_AVIRABLE", false));
        run(com.sylarex.newthinker.appwidget.service.SceneCtrlService.class, new Intent());
        waitFor(() -> !SharePrefUtil.getString(app, "WIDGET_SCENE_LIST" + home, "").contains("Gone"));
        assertTrue(SharePrefUtil.getString(app, "WIDGET_SCENE_LIST" + home, "").contains("\"macro_id\":7"));
    }
}
