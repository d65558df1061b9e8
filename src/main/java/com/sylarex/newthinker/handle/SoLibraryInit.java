/*
 * Loads the native library and builds one shared Api instance from stored server settings. It then
 * registers an observer implementation on each handle that Api exposes. The observers report
 * results through the static sendBroadcast. That method turns a base action and a StateType into a
 * suffixed action name and delivers it through LocalBroadcastManager. The handles stay public on
 * the singleton so other code can issue requests.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionHandle;
import com.gl.AirConHandle;
import com.gl.Api;
import com.gl.CenterHandle;
import com.gl.ConditionHandle;
import com.gl.DebugHandle;
import com.gl.DeviceHandle;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.LocationHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SmartPiHandle;
import com.gl.StateType;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;

public class SoLibraryInit {
    static {
        // The native library is loaded when the class is initialised, before any Api call in init
        // can reach it.
        System.loadLibrary("mx3_android");
    }

    /**
     * Api must be created before any handle, because every handle below comes from one of its
     * observer methods.
     */
    public Api mApi;
    public PlugHandle plugHandle;
    public UserHandle userHandle;
    public DeviceHandle deviceHandle;
    public RoomHandle roomHandle;
    public ThinkerHandle thinkerHandle;
    public MacroHandle macroHandle;
    public SecurityHandle securityHandle;
    public DebugHandle debugHandle;
    public LocationHandle locationHandle;
    public SingleHandle singleHandle;
    public SlaveHandle slaveHandle;
    public HomeHandle homeHandle;
    public RcHandle rcHandle;
    public CenterHandle centerHandle;
    public ConditionHandle conditionHandle;
    public ActionHandle actionHandle;
    public GuideHandle guideHandle;
    public AirConHandle airConHandle;
    public SmartPiHandle smartPiHandle;
    public SlaveControl slaveControl;
    public SlaveDoorLock slaveDoorLock;

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile SoLibraryInit instance;

    public static SoLibraryInit getInstance(Context context) {
        if (instance == null) {
            synchronized (SoLibraryInit.class) {
                if (instance == null) {
                    // The application context is stored instead of the caller's context, so the
                    // singleton and every observer never hold an Activity.
                    instance = new SoLibraryInit(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SoLibraryInit(Context context) {
        init(context);
    }

    public void init(Context context) {
        AndroidEventLoop mLoop;
        AndroidThreadLauncher mLauncher;
        AndroidThreadLauncher mLauncherHigh;
        AndroidThreadLauncher mLauncherLow;

        mLoop = new AndroidEventLoop();
        mLauncher = new AndroidThreadLauncher();
        mLauncherHigh = new AndroidThreadLauncher();
        mLauncherLow = new AndroidThreadLauncher();
        // The server address and port come from shared preferences. The defaults are used until a
        // value has been saved.
        String IP = SharePrefUtil.getString(context, "IP", "203.0.113.10");
        // The stored int is narrowed to short: 8608 fits unchanged, but a value above 32767 wraps,
        // for example 40000 becomes -25536.
        short serverPort = (short) SharePrefUtil.getInt(context, "NewserverPort", 8608);
        Log.e("SoLibraryInit", "IP:" + IP + "  serverPort:" + (int) serverPort + " conpany:" + GlobalData.companyType);

        mApi = Api.createApi(
                context.getFilesDir().getAbsolutePath(),
                mLoop,
                mLauncher,
                mLauncherHigh,
                mLauncherLow,
                IP,
                serverPort,
                (short)9200,
                true,
                GlobalData.companyType,
                false);

        // Each handle is fetched from mApi and then given its observer. Callbacks for that area go
        // to the observer passed to init.
        plugHandle = mApi.observerPlugHandle();
        plugHandle.init(new PlugHandleImp(context));
        userHandle = mApi.observerUserHandle();
        userHandle.init(new UserHandleImp(context));
        deviceHandle = mApi.observerDeviceHandle();
        deviceHandle.init(new DeviceHandleImp(context));
        roomHandle = mApi.observerRoomHandle();
        roomHandle.init(new RoomHandleImp(context));
        thinkerHandle = mApi.observerThinkerHandle();
        thinkerHandle.init(new ThinkerHandleImp(context));
        macroHandle = mApi.observerMacroHandle();
        macroHandle.init(new MacroHandleImp(context));
        securityHandle = mApi.observerSecurityHandle();
        securityHandle.init(new SecurityHandleImp(context));
        singleHandle = mApi.observerSingleHandle();
        singleHandle.init(new SingleHandleImp(context));
        debugHandle = mApi.observerDebugHandle();
        // Some observers are built without a context, so they cannot use sendBroadcast, which
        // needs one.
        debugHandle.init(new DebugHandleImp());
        locationHandle = mApi.observerLocationHandle();
        locationHandle.init(new LocationHandleImp(context));
        slaveHandle = mApi.observerSlaveHandle();
        slaveHandle.init(new SlaveHandleImp(context));

        homeHandle = mApi.observerHomeHandle();
        homeHandle.init(new HomeHandleImp(context));

        rcHandle = mApi.observerRcHandle();
        rcHandle.init(new RcHandleImp(context));

        centerHandle = mApi.observerCenterHandle();
        centerHandle.init(new CenterHandleImp(context));

        conditionHandle = mApi.observerConditionHandle();
        conditionHandle.init(new ConditionHandleImp());

        actionHandle = mApi.observerActionHandle();
        actionHandle.init(new ActionHandleImp());

        guideHandle = mApi.observerGuideHandle();
        guideHandle.init(new GuideHandleImp(context));

        airConHandle = mApi.observerAirConHandle();
        airConHandle.init(new AirConHandleImp());

        smartPiHandle = mApi.observerSmartPiHandle();
        smartPiHandle.init(new SmartPiHandleImp(context));

        slaveControl = mApi.observerSlaveControl();
        slaveControl.init(new SlaveControlHandleImp());

        slaveDoorLock = mApi.observerSlaveDoorLock();
        slaveDoorLock.init(new SlaveDoorLockHandleImp(context));
    }

    /**
     * Maps the state to a suffix. For example, "thinkerScan" with OK becomes "thinkerScanOk" and
     * with REPEAT_ERROR becomes "thinkerScanRepeat". Every state not listed gets "Fail".
     */
    public static void sendBroadcast(Context context, StateType state, String action, Intent intent, Bundle bundle) {
        switch (state) {
            case OK:
                action += "Ok";
                break;
            case FULL_ERROR:
                action += "Full";
                break;
            case REPEAT_ERROR:
                action += "Repeat";
                break;
            case LOCATION_ERROR:
                action += "LocationError";
                break;
            default:
                action += "Fail";
                break;
        }

        if (intent == null) {
            intent = new Intent(action);// 初始化Intent
        } else {
            // A caller-supplied intent keeps its extras and only has its action replaced by the
            // suffixed name.
            intent.setAction(action);
        }

        if (bundle != null) {
            // Bundle entries are merged into the intent's extras, so a caller can pass ids through
            // either the intent or the bundle.
            intent.putExtras(bundle);// 将Bundle添加到Intent
        }

        // Delivery goes only to receivers registered with LocalBroadcastManager in this app
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
