/*
 * Shows which devices and scenes the current home has chosen for its home-screen widget, and keeps
 * those saved choices in line with what the server still reports. initData records the home id for
 * the editor screens and starts two background fetches behind a loading HUD, which closes once
 * both callbacks have set their finished flag. Each result is parsed and the saved selection is
 * filtered against it, rewritten to preferences and shown in a four-column grid. The add buttons
 * open the device and scene editors; when one returns RESULT_OK, the cached raw reply is filtered
 * again so the grid shows the new selection without a second fetch.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.task.GetAllDevsTask;
import com.sylarex.newthinker.appwidget.task.GetSceneListTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WidgetManageActivity extends BaseActivity {

    private static final String TAG = "WidgetManageActivity";

    private TextView homeTv;

    private LinearLayout homeSelectLayout, addQuickCtrlLayout, addSceneCtrlLayout;

    private RecyclerView quickCtrlDevRecyclerView, sceneCtrlDevRecyclerView;
    private CommonAdapter<WidgetDevInfo> deviceAdapter;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;

    /**
     * Suffix of the per-home preference keys. It is set in initData before either fetch starts, so
     * both filters build the right key.
     */
    private String currentHomeId = "";

    private List<WidgetDevInfo> mDevices = new ArrayList<>();
    private List<CloundSceneInfo> mScenes = new ArrayList<>();

    private View devEmptyView, sceneEmptyView;

    /**
     * Raw server replies, kept for onActivityResult. While one is still empty, a re-filter finds
     * no server entries and so saves an empty selection for that list.
     */
    private String allDevsResult = "";
    private String allScenesResult = "";

    /**
     * Each callback sets its own flag and then checks both. Whichever task finishes second closes
     * the HUD, in either order.
     */
    private boolean getDeviceDataFinished = false;
    private boolean getSceneDataFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_main);
        initView();
        initData();
    }

    private void initData() {
        currentHomeId = GlobalData.currentHome.mHomeId;
        // The device and scene editors read this key, so they edit the same home shown here.
        SharePrefUtil.saveString(context, "WIDGET_EDIT_HOME_ID", GlobalData.currentHome.mHomeId);
        getDevicesData(GlobalData.currentHome.mHomeId);
        getSceneDate(GlobalData.currentHome.mHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    private void getSceneDate(String homeId) {
        new GetSceneListTask(context, homeId, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "getSceneDate result = " + result);
                // A null reply skips filtering but still counts as finished, so the HUD can still
                // close.
                if (result != null) {
                    setScenesData(result);
                }
                getSceneDataFinished = true;
                if (getDeviceDataFinished && getSceneDataFinished) {
                    SimpleHUD.dismiss();
                }
            }
        }).execute("");
    }

    private void setScenesData(String result) {
        List<CloundSceneInfo> mAllScenes = new ArrayList<>();
        List<CloundSceneInfo> dataChoose = new ArrayList<>();
        allScenesResult = result;
        // An empty reply or "Fail" is handled like an empty server list, so every saved scene is
        // dropped below.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = null;
            try {
                getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (getSceneResult != null) {
                if (getSceneResult.macros != null && !getSceneResult.macros.isEmpty()) {
                    mAllScenes.addAll(getSceneResult.macros);
                }
            }
        }

        // Keeps the saved objects, in saved order, whose macro_id is still on the server. Example:
        // saved [A, B, C], server [A, C] gives [A, C].
        String datas = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(datas)) { // 已选择场景
            Gson gson = new Gson();
            List<CloundSceneInfo> list = gson.fromJson(datas, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
            for (CloundSceneInfo s : list) {
                for (CloundSceneInfo ss : mAllScenes) {
                    if (s.macro_id == ss.macro_id) {
                        dataChoose.add(s);
                        break;
                    }
                }
            }
        }
        // An empty selection is stored as "" rather than "[]", so the isEmpty check skips parsing
        // next time.
        if (dataChoose.size() == 0) {
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
        } else {
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, new Gson().toJson(dataChoose));
        }
        // Cleared and refilled in place because the adapter holds this same list instance.
        mScenes.clear();
        mScenes.addAll(dataChoose);
        sceneAdapter.notifyDataSetChanged();
        // The extra view is shown only while the grid holds fewer than four entries, e.g. 3 scenes
        // shows it and 4 hide it.
        sceneEmptyView.setVisibility(mScenes.size() >= 4 ? View.GONE : View.VISIBLE);
    }

    private void getDevicesData(String homeId) {
        new GetAllDevsTask(context, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            @Override
            public void getQuickDevsResult(String result) {
                if (result != null) {
                    filterDevices(result);
                }
                getDeviceDataFinished = true;
                if (getDeviceDataFinished && getSceneDataFinished) {
                    SimpleHUD.dismiss();
                }
                Log.e(TAG, "getDevicesData result = " + result);
            }
        }).execute("");
    }

    private void filterDevices(String result) {
        List<WidgetDevInfo> mAllDevs = new ArrayList<>();
        List<WidgetDevInfo> dataChoose = new ArrayList<>();
        allDevsResult = result;
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult getDevsResult = null;
            try {
                getDevsResult = new Gson().fromJson(result, GetDeviceResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (getDevsResult != null) {
                if (getDevsResult.devices != null && !getDevsResult.devices.isEmpty()) {
                    // Parsed server devices go through WidgetUtil.getWidgetDevs before matching,
                    // so matching compares widget entries.
                    mAllDevs.addAll(WidgetUtil.getWidgetDevs(context, getDevsResult.devices));
                }
            }
        }

        String datas = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(datas)) { // 已选择设备
            Gson gson = new Gson();
            List<WidgetDevInfo> list = gson.fromJson(datas, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (WidgetDevInfo s : list) {
                for (WidgetDevInfo ss : mAllDevs) {
                    // Devices are matched on devInfo.device_id. A saved entry listed twice is kept
                    // twice, since each saved entry is checked on its own.
                    if (s.devInfo.device_id == ss.devInfo.device_id) {
                        dataChoose.add(s);
                        break;
                    }
                }
            }
        }
        if (dataChoose.size() == 0) {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        } else {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, new Gson().toJson(dataChoose));
        }
        mDevices.clear();
        mDevices.addAll(dataChoose);
        deviceAdapter.notifyDataSetChanged();
        devEmptyView.setVisibility(mDevices.size() >= 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView() {
        homeTv = (TextView) findViewById(R.id.home_name);
        homeSelectLayout = (LinearLayout) findViewById(R.id.home_select);
        addQuickCtrlLayout = (LinearLayout) findViewById(R.id.add_quick_ctrl);
        addSceneCtrlLayout = (LinearLayout) findViewById(R.id.add_scene);
        devEmptyView = findViewById(R.id.dev_temp_view);
        sceneEmptyView = findViewById(R.id.scene_temp_view);

        // All three go to onClick below. home_select reaches only the default branch after
        // BaseActivity's handling.
        homeSelectLayout.setOnClickListener(this);
        addQuickCtrlLayout.setOnClickListener(this);
        addSceneCtrlLayout.setOnClickListener(this);
        quickCtrlDevRecyclerView = (RecyclerView) findViewById(R.id.quick_ctrl_gridview);
        sceneCtrlDevRecyclerView = (RecyclerView) findViewById(R.id.scene_gridview);
        setUpRecyclerVeiw();
    }


    private void setUpRecyclerVeiw() {
        // Both adapters are built over the mDevices and mScenes fields, which is why the filters
        // never reassign those lists.
        deviceAdapter = new CommonAdapter<WidgetDevInfo>(context, R.layout.item_widget_manage_view, mDevices) {
            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, WidgetDevInfo info, int position) {
                // Device cells use the stateless icon and hide the state icon, so only what was
                // chosen is shown, not live device status.
                holder.setImageResource(R.id.icon, WidgetUtil.getDevDrawableWithoutState(info.devInfo));
                holder.setBackgroundRes(R.id.icon, R.drawable.translucent);
                holder.getView(R.id.state_icon).setVisibility(View.GONE);
                holder.setText(R.id.name, info.devInfo.name);
            }
        };
        quickCtrlDevRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        quickCtrlDevRecyclerView.setAdapter(deviceAdapter);


        sceneAdapter = new CommonAdapter<CloundSceneInfo>(context, R.layout.item_widget_manage_view, mScenes) {
            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, CloundSceneInfo info, int position) {
                holder.setImageResource(R.id.icon, WidgetUtil.getSceneDrawable(info));
                holder.setText(R.id.name, info.name);
            }
        };
        sceneCtrlDevRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        sceneCtrlDevRecyclerView.setAdapter(sceneAdapter);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_quick_ctrl:
                // The request codes 1101 and 1102 are matched again in onActivityResult.
                startActivityForResult(new Intent(context, WidgetDevSetActivity.class), 1101);
                break;
            case R.id.add_scene:
                startActivityForResult(new Intent(context, WidgetSceneSetActivity.class), 1102);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes; an editor left without saving changes nothing here.
        if ((requestCode == 1101) && (resultCode == Activity.RESULT_OK)) {
            filterDevices(allDevsResult);
            // DeviceCtrlService is started only when the WIDGET_DEVICE_AVIRABLE flag is set.
            if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                context.startService(new Intent(context, DeviceCtrlService.class));
            }
        }
        if ((requestCode == 1102) && (resultCode == Activity.RESULT_OK)) {
            setScenesData(allScenesResult);
        }
    }
}
