/*
 * Relays the native library's home-level responses as broadcasts and sends its outgoing TCP data.
 * Responses carrying data put it in GlobalData first, then call SoLibraryInit.sendBroadcast with a
 * base name and StateType. homeGetResp instead builds its own action per state. homeSendTCPData
 * hands each payload to a TcpRunnable on a cached thread pool. It reads the server address from
 * preferences once and keeps it in fields for later sends.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TcpRunnable;
import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.RecordInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeHandleImp extends HomeHandleObserver {

    private Context context;
    /**
     * The pool and the server address are created lazily on the first homeSendTCPData call and
     * kept for the life of this object.
     */
    private ExecutorService cachedThreadPool;
    private String serverIp = null;
    private short serverPort;

    public HomeHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void homeGetResp(StateType stateType) {
        String action = null;
        switch (stateType) {
            // On OK the library's home list is copied into GlobalData.homeInfos before the
            // broadcast, so receivers of "homeGetOk" see the new list.
            case OK:
                GlobalData.homeInfos = GlobalData.soLib.homeHandle.getHomeList();
                action = "homeGetOk";
                break;
            case FAILED:
                action = "homeGetFailed";
                break;
            // Every state other than OK and FAILED, for example a timeout, maps to
            // "homeGetRepeat".
            default:
                action = "homeGetRepeat";
                break;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }


    @Override
    public void homeSetResp(StateType state, ActionFullType actionFullType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Only INSERT, DELETE and UPDATE set the "action" extra. For any other ActionFullType
        // value the extra is absent.
        switch (actionFullType) {
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
        }
        SoLibraryInit.sendBroadcast(context, state, "homeSet", intent, null);
    }


    @Override
    public void homeMemberGetResp(StateType stateType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeMemberGet", intent, null);
    }

    @Override
    public void homeMemberSetResp(StateType stateType, String homeId, String action, String account) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action);
        intent.putExtra("account", account);
        SoLibraryInit.sendBroadcast(context, stateType, "homeMemberSet", intent, null);
    }

    @Override
    public void homeInviteGetResp(StateType stateType,
                                  ArrayList<HomeInfo> inviteHomeList) {
        Intent intent = new Intent();
        GlobalData.inviteHomeList = inviteHomeList;
        SoLibraryInit.sendBroadcast(context, stateType, "homeInviteGet", intent, null);
    }

    @Override
    public void homeInviteSetResp(StateType stateType, String action, String account) {
        Intent intent = new Intent();
        // The account is sent under the "homeId" key, so receivers read the account from that
        // extra.
        intent.putExtra("homeId", account);
        intent.putExtra("action", action);
        SoLibraryInit.sendBroadcast(context, stateType, "homeInviteSet", intent, null);
    }

    @Override
    public void homeQuickDownloadResp(StateType stateType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeQuickDownload", intent, null);
    }

    @Override
    public void homeDeviceDownloadResp(StateType stateType, String homeId) {
        // Download responses for any home but the current one are dropped. TextUtils.equals also
        // treats a null mHomeId safely.
        if (GlobalData.currentHome == null || !TextUtils.equals(GlobalData.currentHome.mHomeId, homeId)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeDeviceDownload", intent, null);
    }


    @Override
    public void homeRoomsDownloadResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "homeRoomsDownload", intent, null);
    }

    @Override
    public void homeRecordGetResp(StateType state, String homeId, int devId,
                                  ArrayList<RecordInfo> recordInfos) {
        GlobalData.homeRecordInfos = recordInfos;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "homeRecordGet", intent, null);
    }

    @Override
    public void homeSendTCPData(byte[] datas) {
        // A cached pool reuses idle threads and creates new ones as needed, so sends can overlap.
        // Their order on the wire is not guaranteed.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }

        // The preferences are read only while serverIp is empty. After that, changes to the stored
        // "IP" or "tcpPort" values are not picked up by this instance.
        if (TextUtils.isEmpty(serverIp)) {
            serverIp = SharePrefUtil.getString(context, "IP", "203.0.113.10");
            // The stored int is narrowed to a short. A port above 32767, such as 40000, becomes
            // -25536 here.
            serverPort = (short) SharePrefUtil.getInt(context, "tcpPort", 8618);
        }
        // Each payload is sent on a pool thread, so this method returns without waiting for the
        // send to finish.
        cachedThreadPool.execute(new TcpRunnable(datas, serverIp, serverPort));
    }
}
