/*
 * Hosts the detail screen for the edited host and delegates most work to a HostDetialHelper chosen
 * by sub-type. THINKER_MINI gets ThinkerMiniDetialHelper, THINKER and THINKER_PRO get
 * ThinkerDetialHelper, and any other type gets AcManagerDetialHelper. The helper supplies the
 * broadcast filter, receives clicks, activity results, other broadcasts and finish, and redraws on
 * each resume. Only "deviceHomeSetOk" is handled here: it may clear the host's control-center
 * role, then closes the screen.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.helper.AcManagerDetialHelper;
import com.sylarex.newthinker.devinfo.helper.ThinkerDetialHelper;
import com.sylarex.newthinker.devinfo.helper.ThinkerMiniDetialHelper;
import com.sylarex.newthinker.devinfo.interfaces.HostDetialHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionFullType;
import com.gl.GlDevType;

public class HostDetialInfoAty extends BaseActivity {

    private HostDetialHelper detialHelper;
    private SwipeRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_item_aty);
        initView();
    }

    @Override
    public void initView() {
        // mSubType is used as an index into the GlDevType constants.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]){
            case THINKER_MINI:
                detialHelper = new ThinkerMiniDetialHelper(context, GlobalData.editHost, GlobalData.currentHome, handler);
                break;
            case THINKER:
            case THINKER_PRO:
                detialHelper = new ThinkerDetialHelper(context, GlobalData.editHost, GlobalData.currentHome, handler);
                break;
            default:
                detialHelper = new AcManagerDetialHelper(context, GlobalData.editHost, GlobalData.currentHome);
                break;
        }
        detialHelper.setListener(this);
        IntentFilter filter = detialHelper.getBroadcastFilter();
        // A helper may return no filter, in which case no receiver is registered.
        if (filter != null) {
            setBroadcastRegister(filter);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner after 2000 ms and reloads nothing here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen redraws the info.
        detialHelper.showDevInfo();
    }

    @Override
    public void onClick(View view) {
        detialHelper.onViewClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        detialHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        if (mIntent.getAction().equals("deviceHomeSetOk")) {
            // Matches when the host's md5 equals the home's control center, ignoring case.
            if (GlobalData.editHost.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                for (int i = 0; i < GlobalData.homeInfos.size(); i++) {
                    if (TextUtils.equals(GlobalData.homeInfos.get(i).mHomeId, GlobalData.currentHome.mHomeId)) {
                        // Clears the role in currentHome and in the homeInfos entry with the same
                        // ID, and sends a home update request.
                        GlobalData.currentHome.mCtrlCenter = "";
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                        GlobalData.homeInfos.get(i).mCtrlCenter = "";
                        break;
                    }
                }

                // 控制中心被移除后刷新小部件
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false)) {
                    context.startService(new Intent(context, SecurityService.class));
                }
                if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                    context.startService(new Intent(context, DeviceCtrlService.class));
                }
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }
            }
            // The broadcast is sent and the screen closes whether or not the host was the control
            // center.
            sendBroadcast(new Intent("devicedelete"));
            finish();
        } else {
            detialHelper.onMyReceiver(mIntent);
        }
    }


    @Override
    public void finish() {
        // The helper finishes first, while the activity is still open.
        detialHelper.finish();
        super.finish();
    }

}
