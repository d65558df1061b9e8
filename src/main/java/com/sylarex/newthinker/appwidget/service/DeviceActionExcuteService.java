/*
 * Handles taps on the quick-control home-screen widget, turning each tap into a cloud request for
 * one device and then redrawing the widget. onStartCommand reads the intent action: a grid item
 * click fetches that device's state, and the four switch actions send a command for one key of the
 * device at the given list index. Results come back in asynchronous callbacks, which update the
 * cached device list through updateWidgetDeviceData and then call updateWidgetView, which re-wires
 * every click target and pushes the layout to all widget instances. The callbacks and the redraw
 * share the remoteViews field, and the index carried in each intent must be valid for the list
 * returned by WidgetUtil.getQuickCtrlDevList.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.task.ACPanelCtrlTask;
import com.sylarex.newthinker.appwidget.task.AirConditionCtrlTask2;
import com.sylarex.newthinker.appwidget.task.ColorBulbCtrlTask;
import com.sylarex.newthinker.appwidget.task.CustomCtrlTask;
import com.sylarex.newthinker.appwidget.task.FbCurtainCtrlTask;
import com.sylarex.newthinker.appwidget.task.FbSwitchCtrlTask;
import com.sylarex.newthinker.appwidget.task.GetSingleDeviceStateTask;
import com.sylarex.newthinker.appwidget.task.SocketCtrlTask;
import com.sylarex.newthinker.appwidget.task.TVSTBCtrlTask;
import com.sylarex.newthinker.appwidget.task.WifiCurtainCtrlTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started (unbound) service; each start command rebuilds the widget layout and handles at most
 * the actions whose strings match the intent.
 */
public class DeviceActionExcuteService extends Service {
    private static final String TAG = "DeviceActionExcute";
    /**
     * Index into the quick-control device list, taken from the latest intent; the private methods
     * each take a parameter of the same name, which shadows this field inside them.
     */
    private int postion = 0;
    /**
     * Replaced at every onStartCommand; callbacks that finish later redraw through whichever
     * RemoteViews this field holds at that moment, not the one that existed when their request was
     * sent.
     */
    private RemoteViews remoteViews;
    /**
     * Read at every start from "CHOOSE_HOME_ID" with "" as default; updateWidgetDeviceData reads
     * that preference again instead of using this field.
     */
    private String homeId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        // A RemoteViews records a list of view actions, so a fresh instance starts with none of
        // the actions set by earlier redraws.
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_quick_control);
        homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        // For grid clicks the index comes from "COLLECTION_VIEW_EXTRA", which reaches this intent
        // through the grid's pending-intent template set in updateWidgetView; if the extra is
        // absent the first device, index 0, is used.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_ITEM_CLICK")) {
            postion = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
            getSingleDeviceStatus(this, postion);
        }

        // The four switch actions differ only in the key index passed as p: 0, 1, 2 or 3. For
        // example, ACTION_SWITCH_3 with "postion" 2 calls sendCtrl on list entry 2 with p = 2, so
        // keyInfos.get(2) of that device is used.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_1")) {
            postion = intent.getIntExtra("postion", 0);
            sendCtrl(this, (WidgetDevInfo) WidgetUtil.getQuickCtrlDevList(this).get(postion), 0, postion);
        }

        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_2")) {
            postion = intent.getIntExtra("postion", 0);
            sendCtrl(this, (WidgetDevInfo) WidgetUtil.getQuickCtrlDevList(this).get(postion), 1, postion);
        }

        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_3")) {
            postion = intent.getIntExtra("postion", 0);
            sendCtrl(this, (WidgetDevInfo) WidgetUtil.getQuickCtrlDevList(this).get(postion), 2, postion);
        }

        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_4")) {
            postion = intent.getIntExtra("postion", 0);
            sendCtrl(this, (WidgetDevInfo) WidgetUtil.getQuickCtrlDevList(this).get(postion), 3, postion);
        }

        // Closing passes isCheck = true, which shows the device grid again and hides the
        // single-device switch panel; the position 0 is not read in that branch.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION")) {
            Log.e(TAG, "onStartCommand: NotificationConstant.ACTION_CLOSE_NOTIFICATION");
            updateWidgetView(this, 0, true);
        }

        // Service's default onStartCommand returns START_STICKY, or START_STICKY_COMPATIBILITY for
        // very old target SDKs, so the system may restart the service with a null intent, which
        // every branch above skips.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Asks the cloud for the current state of the device at this list index. On a successful reply
     * the first returned device replaces the cached entry and the widget is redrawn. Called for
     * grid clicks, and again after a successful switch-panel command so that the panel shows the
     * device's real state.
     */
    private void getSingleDeviceStatus(final Context context, final int postion) {
        GetSingleDeviceStateTask getSingleDeviceStateTask = new GetSingleDeviceStateTask(context,
                ((WidgetDevInfo) WidgetUtil.getQuickCtrlDevList(context).get(postion)).devInfo,
                new GetSingleDeviceStateTask.DeviceStateCallback() {
                    @Override
                    public void onCallback(String result) {
                        Log.e(TAG, "getSingleDeviceStateTask: result = " + result);
                        // The task reports failure either as null or as the literal "Fail"; both
                        // skip parsing. Unparsable JSON leaves getDeviceResult null, so nothing is
                        // updated.
                        if (result != null && !TextUtils.equals(result, "Fail")) {
                            Gson gson = new Gson();
                            GetDeviceResult getDeviceResult = null;
                            try {
                                getDeviceResult = gson.fromJson(result, GetDeviceResult.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (getDeviceResult != null && TextUtils.equals(getDeviceResult.ack, "ok")) {
                                if (getDeviceResult.devices != null) {
                                    // Only the first device in the reply is used; it is stored at
                                    // the same list position it was requested for.
                                    CloundDevInfo devInfo = getDeviceResult.devices.get(0);
                                    updateWidgetDeviceData(context, devInfo, postion);
                                }
                            }
                        }
                    }
                });

        // Starts the request; the callback runs later, so nothing after this call sees the new
        // state.
        getSingleDeviceStateTask.execute("");
    }

    /**
     * Replaces one entry of the cached list and writes the whole list back as JSON under
     * "WIDGET_DEV_LIST" plus the chosen home id, then redraws with the switch panel shown.
     */
    private void updateWidgetDeviceData(Context context, CloundDevInfo devInfo, final int postion) {
        List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getQuickCtrlDevList(context);
        widgetDevInfos.get(postion).devInfo = devInfo;
        // The list is saved before the redraw because updateWidgetView loads the list again
        // through WidgetUtil.getQuickCtrlDevList instead of using this copy.
        SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + SharePrefUtil.getString(context, "CHOOSE_HOME_ID", ""), new Gson().toJson(widgetDevInfos));
        updateWidgetView(context, postion, false);
    }

    /**
     * Rewires every clickable part of the widget and picks which panel is visible. With a login,
     * isCheck true shows the device grid and false shows the switch panel for the device at
     * postion; without a login only the login button is shown.
     */
    private void updateWidgetView(Context context, int postion, boolean isCheck) {

        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));
        // With no widget of this provider placed, the loop below simply runs zero times.
        if (appWidgetIds == null) {
            return;
        }
        Log.e(TAG, "updateWidgetView: appWidgetIds != null");

        // Every pass sets the same views; updateAppWidget with a ComponentName updates all
        // instances of the provider at once, so the adapter intent from the last widget id is the
        // one that stays.
        for (int appWidgetId : appWidgetIds) {
            //设置跳转地址给视图
            ComponentName provider = new ComponentName(context, DeviceCtrlWidgetProvider.class);

            // 启动应用
            Intent startAppIntent = new Intent(context, StartAppService.class);
            startAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Request code 0 is shared by all these PendingIntents. The system matches them by
            // intent action and component, not by extras, so the start-app and refresh intents
            // stay distinct by component and the switch intents by action, while
            // FLAG_UPDATE_CURRENT replaces the extras of an existing match.
            PendingIntent startAppPi = PendingIntent.getService(context, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, startAppPi);

            //刷新
            Intent refreshIntent = new Intent(context, DeviceCtrlService.class);
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent refreshPi = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.refresh, refreshPi);


            Intent switch1Intent = new Intent(context, DeviceActionExcuteService.class);
            switch1Intent.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
            // Because of FLAG_UPDATE_CURRENT this extra always holds the position of the latest
            // redraw, so all four buttons act on the device currently shown in the switch panel.
            switch1Intent.putExtra("postion", postion);
            switch1Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent1 = PendingIntent.getService(context, 0, switch1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.switch1_img, pendingIntent1);

            Intent switch2Intent = new Intent(context, DeviceActionExcuteService.class);
            switch2Intent.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
            switch2Intent.putExtra("postion", postion);
            switch2Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent2 = PendingIntent.getService(context, 0, switch2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.switch2_img, pendingIntent2);

            Intent switch3Intent = new Intent(context, DeviceActionExcuteService.class);
            switch3Intent.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
            switch3Intent.putExtra("postion", postion);
            switch3Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent3 = PendingIntent.getService(context, 0, switch3Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.switch3_img, pendingIntent3);

            Intent switch4Intent = new Intent(context, DeviceActionExcuteService.class);
            switch4Intent.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
            switch4Intent.putExtra("postion", postion);
            switch4Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent4 = PendingIntent.getService(context, 0, switch4Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.switch4_img, pendingIntent4);

            Intent closeIntent = new Intent(context, DeviceActionExcuteService.class);
            closeIntent.setAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
            closeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent5 = PendingIntent.getService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.close, pendingIntent5);

            Intent adapterIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The grid's items come from DeviceCtrlWidgetGridService, which receives the widget id
            // through this intent.
            remoteViews.setRemoteAdapter(R.id.gridview, adapterIntent);

            // The empty view is shown in place of the grid while its adapter has no items.
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            Intent onItemClickIntent = new Intent(context, DeviceActionExcuteService.class);
            onItemClickIntent.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
            onItemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent onItemClickPendingIntent = PendingIntent.getService(context, 0, onItemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Collection items cannot carry their own PendingIntent; each item's fill-in intent is
            // merged into this template, producing an ACTION_ITEM_CLICK intent for this service
            // with the item index.
            remoteViews.setPendingIntentTemplate(R.id.gridview, onItemClickPendingIntent);

            // 已经登陆
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getQuickCtrlDevList(context);
                // Makes the grid adapter reload its data, so entries changed by
                // updateWidgetDeviceData also appear in the grid.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                if (isCheck) {
                    remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.fb1, View.GONE);
                } else {
                    // Fills the switch panel with the keys of the device at postion; the index
                    // must be valid for the freshly loaded list.
                    WidgetUtil.setUpSwitchView(context, widgetDevInfos.get(postion), remoteViews);
                    remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.fb1, View.GONE);
            }

            // Pushes the accumulated actions to the widget; without this call none of the changes
            // above would appear.
            appWidgetManager.updateAppWidget(provider, remoteViews);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is used only through startService intents from the
        // widget.
        return null;
    }

    /**
     * Sends one command for a device. p is the key index into widgetDevInfo.keyInfos and postion
     * is the device's index in the cached list, used when storing returned state. The task class
     * is chosen by main_type and then sub_type; any combination not listed sends nothing. Each
     * task runs asynchronously and its callback shows a toast, and for some types copies the
     * returned state into devInfo and saves it.
     */
    private void sendCtrl(final Context context, final WidgetDevInfo widgetDevInfo, final int p, final int postion) {
        if (widgetDevInfo != null && widgetDevInfo.devInfo != null) {
            final CloundDevInfo devInfo = widgetDevInfo.devInfo;
            Log.e(TAG, "sendCtrl: devInfo.name = " + devInfo.name + "; postion =  " + postion);
            // The top-level families handled are "sylarex", "slave", "database" and "custom";
            // other values fall through silently.
            switch (devInfo.main_type) {
                case "sylarex":
                    switch (devInfo.sub_type) {
                        // Socket sub types 3 and 7: the task receives only the device, so the
                        // pressed key index p is not used.
                        case 3:
                        case 7:
                            Log.e(TAG, "onSocketCtrlResult sendCtrl: devInfo.property.sw = " + devInfo.property.sw);

                            SocketCtrlTask socketCtrlTask = new SocketCtrlTask(context, devInfo, new SocketCtrlTask.SocketCtrlCallback() {
                                @Override
                                public void onSocketCtrlResult(String result) {
                                    Log.e(TAG, "onSocketCtrlResult: result = " + result);
                                    showToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // A reply counts as successful only when "ack" equals
                                            // "ok"; the "data" member is read with getString and
                                            // parsed again, which works whether it arrives as a
                                            // JSON string or as a nested object.
                                            if (!jsonObject.isNull("ack") && TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                if (!jsonObject.isNull("data")) {
                                                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                                    if (!jsonObject2.isNull("switch")) {
                                                        int sw = jsonObject2.getInt("switch");
                                                        // Only the switch state is stored; the rest of the
                                                        // cached device is left as it was.
                                                        devInfo.property.sw = sw;
                                                        updateWidgetDeviceData(context, devInfo, postion);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            socketCtrlTask.execute("");
                            break;
                        case 12:
                            // Curtain sub type 12 sends the road of the pressed key; its reply is
                            // only shown as a toast and no state is stored.
                            WifiCurtainCtrlTask wifiCurtainCtrlTask = new WifiCurtainCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(p).road, new WifiCurtainCtrlTask.WifiCurtainCtrlCallback() {
                                @Override
                                public void onCtrlCallback(String result) {
                                    Log.e(TAG, "WifiCurtainCtrlTask: result = " + result);
                                    showToast(context, result);
                                }
                            });
                            wifiCurtainCtrlTask.execute("");
                            break;
                        case 14:
                        case 16:
                            Log.e(TAG, "sendCtrl: ColorBulbCtrlTask devInfo.property.model =" + devInfo.property.model.toString());
                            // Colour bulb sub types 14 and 16 send the keyType of the pressed key
                            // rather than its road.
                            ColorBulbCtrlTask colorBulbCtrlTask = new ColorBulbCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(p).keyType, new ColorBulbCtrlTask.ColorBulbCtrlCallback() {
                                @Override
                                public void onCtrlCallback(String result) {
                                    Log.e(TAG, "ColorBulbCtrlTask: result = " + result);
                                    showToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            if (!jsonObject.isNull("ack") && TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                if (!jsonObject.isNull("data")) {
                                                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                                    // All seven fields are read before any is assigned,
                                                    // so if one is missing getInt throws JSONException,
                                                    // caught below, and the cached device stays
                                                    // unchanged.
                                                    if (!jsonObject2.isNull("switch")) {
                                                        int sw = jsonObject2.getInt("switch");
                                                        int model = jsonObject2.getInt("model");
                                                        int white = jsonObject2.getInt("white");
                                                        int red = jsonObject2.getInt("red");
                                                        int green = jsonObject2.getInt("green");
                                                        int blue = jsonObject2.getInt("blue");
                                                        int bightness = jsonObject2.getInt("bightness");

                                                        devInfo.property.Switch = sw;
                                                        // The mode arrives as a number and is stored as its
                                                        // decimal string, for example 2 becomes "2".
                                                        devInfo.property.model = String.valueOf(model);
                                                        devInfo.property.white = white;
                                                        devInfo.property.red = red;
                                                        devInfo.property.green = green;
                                                        devInfo.property.blue = blue;
                                                        devInfo.property.bightness = bightness;
                                                        updateWidgetDeviceData(context, devInfo, postion);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            colorBulbCtrlTask.execute("");
                            break;
                    }
                    break;
                // Sub-device family: switch panels, a curtain and an AC panel.
                case "slave":
                    switch (devInfo.sub_type) {
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                            Log.e(TAG, "FbSwitchCtrlTask: " + " devInfo = " + new Gson().toJson(devInfo) + "  ; road = " + widgetDevInfo.keyInfos.get(p).road);
                            // The switch panel is addressed by the road of the pressed key, for
                            // example a multi-key panel receives the road of key p.
                            FbSwitchCtrlTask fbCtrlTask = new FbSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(p).road, new FbSwitchCtrlTask.FbSwitchCtrlCallback() {
                                @Override
                                public void onCtrlCallback(String result) {
                                    Log.e(TAG, "FbSwitchCtrlTask onCtrlCallback: result = " + result);
                                    showToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            if (!jsonObject.isNull("ack") && TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                // The reply is not parsed for state; instead the
                                                // device is fetched again, and that request ends in
                                                // updateWidgetDeviceData for the same position.
                                                getSingleDeviceStatus(context, postion);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            fbCtrlTask.execute("");
                            break;
                        case 97:
                            // Curtain sub type 97 is addressed by road; only a toast follows.
                            FbCurtainCtrlTask fbCurtainCtrlTask = new FbCurtainCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(p).road,
                                    new FbCurtainCtrlTask.FbCurtainCtrlCallback() {
                                        @Override
                                        public void onCtrlCallback(String result) {
                                            Log.e(TAG, "FbCurtainCtrlTask: result = " + result);
                                            showToast(context, result);
                                        }
                                    });

                            fbCurtainCtrlTask.execute("");
                            break;
                        case 145:
                            // AC panel sub type 145 sends the keyType of the pressed key; its
                            // reply carries switch, model and speed as strings and temp as an
                            // integer.
                            ACPanelCtrlTask airConditionCtrlTask = new ACPanelCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(p).keyType,
                                    new ACPanelCtrlTask.ACPanelCtrlCallback() {
                                        @Override
                                        public void onCtrlCallback(String result) {
                                            Log.e(TAG, "ACPanelCtrlTask: result = " + result);
                                            showToast(context, result);

                                            if (result != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    if (!jsonObject.isNull("ack") && TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                        if (!jsonObject.isNull("data")) {
                                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                            // As with the bulb, all four values are read first,
                                                            // so a missing field leaves the cached state
                                                            // untouched.
                                                            if (!data.isNull("switch")) {
                                                                String aSwitch = data.getString("switch");
                                                                String model = data.getString("model");
                                                                String speed = data.getString("speed");
                                                                int temp = data.getInt("temp");
                                                                devInfo.property.Switch = aSwitch;
                                                                devInfo.property.model = model;
                                                                devInfo.property.speed = speed;
                                                                devInfo.property.temp = temp;

                                                                updateWidgetDeviceData(context, devInfo, postion);
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                            airConditionCtrlTask.execute("");
                            break;
                    }
                    break;
                // Remote-control family: sub type 1 is an air conditioner with local state
                // tracking, while 2, 3 and 7 only show a toast.
                case "database":
                    switch (devInfo.sub_type) {
                        case 1:
                            AirConditionCtrlTask2 airConditionCtrlTask2 = new AirConditionCtrlTask2(context, devInfo, widgetDevInfo.keyInfos.get(p).keyType,
                                    new AirConditionCtrlTask2.AirConditionCtrlCallback() {
                                        @Override
                                        public void onCtrlCallback(String result) {
                                            Log.e(TAG, "AirConditionCtrlTask2 onCtrlCallback: result = " + result);
                                            // The same key info that chose the command decides
                                            // below how local state is stepped when the reply has
                                            // no data.
                                            int keyType = widgetDevInfo.keyInfos.get(p).keyType;
                                            showToast(context, result);

                                            if (result != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    if (!jsonObject.isNull("ack") && TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                        if (!jsonObject.isNull("data")) {
                                                            // The response lists the changed attributes one by one
                                                            JSONArray data = jsonObject.getJSONArray("data");
                                                            // Each element names one attribute and its new
                                                            // value; unknown attribute names are ignored, and
                                                            // "temp" is read as a double.
                                                            for (int i = 0; i < data.length(); i++) {
                                                                JSONObject attrObject = data.getJSONObject(i);
                                                                Log.e(TAG, "onCtrlCallback: jsonObject.getString(\"attr\") = " + attrObject.getString("attr"));
                                                                if (attrObject.getString("attr").equals("switch")) {
                                                                    devInfo.property.Switch = attrObject.getString("value");
                                                                } else if (attrObject.getString("attr").equals("model")) {
                                                                    devInfo.property.model = attrObject.getString("value");
                                                                } else if (attrObject.getString("attr").equals("speed")) {
                                                                    devInfo.property.speed = attrObject.getString("value");
                                                                } else if (attrObject.getString("attr").equals("dir")) {
                                                                    devInfo.property.dir = attrObject.getString("value");
                                                                } else if (attrObject.getString("attr").equals("temp")) {
                                                                    devInfo.property.temp = attrObject.getDouble("value");
                                                                }
                                                            }
                                                        } else if (keyType == 1) {
                                                            // Without data, step the local state according to the pressed key
                                                            if (devInfo.property.Switch.equals("on")) {
                                                                devInfo.property.Switch = "off";
                                                            } else {
                                                                devInfo.property.Switch = "on";
                                                            }
                                                        } else if (keyType == 2) {
                                                            // Mode steps auto, cold, dehumidification,
                                                            // airsupply, heat and back to auto; any other stored
                                                            // value restarts at auto. For example "airsupply"
                                                            // becomes "heat" and "heat" becomes "auto".
                                                            if (devInfo.property.model.equals("auto")) {
                                                                devInfo.property.model = "cold";
                                                            } else if (devInfo.property.model.equals("cold")) {
                                                                devInfo.property.model = "dehumidification";
                                                            } else if (devInfo.property.model.equals("dehumidification")) {
                                                                devInfo.property.model = "airsupply";
                                                            } else if (devInfo.property.model.equals("airsupply")) {
                                                                devInfo.property.model = "heat";
                                                            } else {
                                                                devInfo.property.model = "auto";
                                                            }
                                                        } else if (keyType == 3) {
                                                            // Swing direction steps auto, d1, d2, d3, d4 and
                                                            // back to auto; an unrecognised value also becomes
                                                            // auto.
                                                            if (devInfo.property.dir.equals("auto")) {
                                                                devInfo.property.dir = "d1";
                                                            } else if (devInfo.property.dir.equals("d1")) {
                                                                devInfo.property.dir = "d2";
                                                            } else if (devInfo.property.dir.equals("d2")) {
                                                                devInfo.property.dir = "d3";
                                                            } else if (devInfo.property.dir.equals("d3")) {
                                                                devInfo.property.dir = "d4";
                                                            } else {
                                                                devInfo.property.dir = "auto";
                                                            }
                                                        } else if (keyType == 4) {
                                                            // Fan speed uses the same cycle as direction: auto,
                                                            // d1, d2, d3, d4, then auto again.
                                                            if (devInfo.property.speed.equals("auto")) {
                                                                devInfo.property.speed = "d1";
                                                            } else if (devInfo.property.speed.equals("d1")) {
                                                                devInfo.property.speed = "d2";
                                                            } else if (devInfo.property.speed.equals("d2")) {
                                                                devInfo.property.speed = "d3";
                                                            } else if (devInfo.property.speed.equals("d3")) {
                                                                devInfo.property.speed = "d4";
                                                            } else {
                                                                devInfo.property.speed = "auto";
                                                            }
                                                        } else if (keyType == 5) {
                                                            // keyType 5 raises the temperature by one degree and
                                                            // any key type not handled above lowers it by one,
                                                            // for example 26.0 becomes 25.0; no bounds are
                                                            // applied.
                                                            devInfo.property.temp = devInfo.property.temp + 1.0;
                                                        } else {
                                                            devInfo.property.temp = devInfo.property.temp - 1.0;
                                                        }
                                                        // Runs after every "ok" reply, whether the state
                                                        // came from the data array or from the local
                                                        // stepping above.
                                                        updateWidgetDeviceData(context, devInfo, postion);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                            airConditionCtrlTask2.execute("");
                            break;
                        case 2:
                        case 3:
                        case 7:
                            // TV and set-top-box sub types 2, 3 and 7 send the key type and keep
                            // no state.
                            TVSTBCtrlTask tvStbCtrlTask = new TVSTBCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(p).keyType,
                                    new TVSTBCtrlTask.TVSTBCtrlCtrlCallback() {
                                        @Override
                                        public void onCtrlCallback(String result) {
                                            Log.e(TAG, "TVSTBCtrlTask onCtrlCallback: result = " + result);
                                            showToast(context, result);

                                        }
                                    });

                            tvStbCtrlTask.execute("");
                            break;
                    }
                    break;
                case "custom":
                    // Custom devices are not split by sub type; every one sends the keyType of the
                    // pressed key.
                    CustomCtrlTask customCtrlTask = new CustomCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(p).keyType,
                            new CustomCtrlTask.CustomCtrlCtrlCallback() {
                                @Override
                                public void onCtrlCallback(String result) {
                                    Log.e(TAG, "CustomCtrlTask onCtrlCallback: result = " + result);
                                    showToast(context, result);

                                }
                            });

                    customCtrlTask.execute("");
                    break;
            }
        }else {
            // Reached when the list entry or its device info is missing, so no request is sent.
            ToastUtils.show(context, "devInfo == null");
        }
    }

    /**
     * Shows success or failure from the "ack" member with a 1000 duration. A reply without "ack"
     * shows nothing, and a reply that is not JSON, such as "Fail", throws JSONException, which is
     * caught and also shows nothing.
     */
    private void showToast(Context context, String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("ack")) {
                    if (TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                        ToastUtils.show(context, R.string.text_operate_success, 1000);
                    } else {
                        ToastUtils.show(context, R.string.text_operate_fail, 1000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
