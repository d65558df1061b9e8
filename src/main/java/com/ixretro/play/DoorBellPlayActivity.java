/*
 * Drives one doorbell live session through a TOCOPlayer handle. onCreate creates the player and
 * starts GetDoorBellConfigTask. The task's refreshState updates the shared isConnected flag, and
 * its onResult attaches the surface and starts battery polling. Because the surface can be ready
 * before or after the connection, both onResult and surfaceChanged attach it, each checking the
 * other's state. onDestroy leaves teardown to the task while the task runs; otherwise it
 * disconnects and destroys the player itself.
 */
package com.ixretro.play;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.GetDoorBellConfigTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.smarthomeplus.home.R;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;

/**
 * Live view of the doorbell "did" (an optional ":channel" suffix is dropped), connected with the
 * admin password of GlobalData.editHome. The picture goes to the surface once connected, and the
 * battery state is re-read every 5 s. Opened from a call or notification ("isPreView") the
 * doorbell may not be GlobalData.editHost, so its settings are offered only otherwise.
 */
public class DoorBellPlayActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "DoorBellPlayActivity";
    private String did;
    /**
     * Native player handle from TOCO_CreatePlayer, used by every TOCOPlayer call and by the config
     * task until the player is destroyed.
     */
    private int mPlayerHandler;
    /**
     * Written on the task's worker thread in refreshState, and read in onResult, surfaceChanged
     * and onDestroy to decide whether to attach the surface and how to close.
     */
    private boolean isConnected;
    private GetDoorBellConfigTask configTask;
    private SurfaceHolder holder;
    private TextView stateTv;
    private ImageView batteryIv, chargingIv;
    /**
     * Passes itself and the handler to DoorbellUtil.getBatteryStatus, so the next read can be
     * posted again; onDestroy removes it to stop the cycle.
     */
    private Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            DoorbellUtil.getBatteryStatus(mPlayerHandler, handler, this, batteryIv, chargingIv, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_doorbell_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        did = getIntent().getStringExtra("did");
        // A did of "ABC:1" becomes "ABC".
        if (did != null && did.contains(":")) {
            did = did.substring(0, did.indexOf(":"));
        }
        // Runs after did is trimmed, because initView compares did with the edit host's camera
        // UID.
        initView();
        mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);
        // Uses editHome's admin password when a home is being edited, and otherwise the current
        // home's.
        String password = (GlobalData.editHome != null ? GlobalData.editHome : GlobalData.currentHome).mAdmin;
        configTask = new GetDoorBellConfigTask(mPlayerHandler, TAG, new GetDoorBellConfigTask.GetConfigObserve() {
            @Override
            public void onResult(String value) {
                // The task ended without reaching CONNECTED, so the state text reports failure and
                // no surface is attached and no battery polling starts.
                if (!isConnected) {
                    stateTv.setText(R.string.scr7_connect_fail);
                    return;
                }
                // If the surface is not ready yet, surfaceChanged attaches it later because
                // isConnected is already true.
                if (holder != null && holder.getSurface().isValid()) {
                    TOCOPlayer.TOCO_SetSurface(mPlayerHandler, holder.getSurface());
                }
                handler.post(batteryRunnable);
            }

            @Override
            public void refreshState(ConnectStatus status) {
                // Called on the task's worker thread.
                isConnected = status == ConnectStatus.CONNECTED;
            }
        });
        configTask.execute("0", did, password);
    }

    @Override
    public void initView() {
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        stateTv = (TextView) findViewById(R.id.doorbell_state);
        batteryIv = (ImageView) findViewById(R.id.doorbell_battery);
        chargingIv = (ImageView) findViewById(R.id.doorbell_charging);
        ((SurfaceView) findViewById(R.id.doorbell_surface)).getHolder().addCallback(this);
        boolean isPreView = getIntent().getBooleanExtra("isPreView", false);
        // Cuts a UID such as "XYZ:2" to "XYZ" so it compares with the trimmed did; without an edit
        // host or UID it falls back to an empty string.
        String hostDid = GlobalData.editHost == null || GlobalData.editHost.mCamUid == null ? ""
                : GlobalData.editHost.mCamUid.split(":")[0];
        // Previewing, or viewing a doorbell other than the edit host, hides the settings button
        // and shows the raw did as the title.
        if (isPreView || !TextUtils.equals(did, hostDid)) {
            title.setRightTextVisible(false);
            title.setMainTitle(did);
            return;
        }
        // Reached only when editHost and its UID are non-null and match did.
        title.setMainTitle(GlobalData.editHost.mName);
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, DoorBellPropertyActivity.class));
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Kept so that onResult can attach the surface if the connection completes after this
        // call.
        holder = surfaceHolder;
        if (isConnected) {
            TOCOPlayer.TOCO_SetSurface(mPlayerHandler, surfaceHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder stops onResult from handing a destroyed surface to the player.
        holder = null;
    }

    // Called by the player library when the first picture arrives.
    public void gotIFrameCallback() {
        // View changes go through the handler so they run on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateTv.setVisibility(View.GONE);
            }
        });
    }

    // Called by the player library when the stream breaks.
    public void playAbnormalCallback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.scr7_connect_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops battery polling first, so no queued read uses the handle after it is destroyed.
        handler.removeCallbacks(batteryRunnable);
        // While the task still runs it owns teardown, and onDestory(true) asks it to end.
        if (configTask.isDoing()) {
            // The task destroys the player when it ends.
            configTask.onDestory(true);
        } else {
            // A finished task leaves teardown here: a live connection is disconnected, a failed
            // one is broken off, and then the player is destroyed.
            if (isConnected) {
                TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
            } else {
                TOCOPlayer.TOCO_ConnectBreak(mPlayerHandler);
            }
            TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
        }
        super.onDestroy();
    }
}
