/*
 * Shows and edits the settings of one doorbell or camera device held in GlobalData.editHost.
 * onCreate splits the device's camera uid into did and channel. setupView then creates a
 * TOCOPlayer handle and starts a GetDoorBellConfigTask, whose observer reports the connection
 * state and the device's JSON config. refreshView turns that JSON into visible rows and cached
 * values, and once the device is online push is initialised through FCM when a stored FCM token
 * exists and through DPS otherwise. Row taps either send one config value through the player
 * handle or open a sub-screen whose result triggers a full config reload, and onDestroy releases
 * push, the task and the player handle.
 */
package com.ixretro.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GetDoorBellConfigTask;
import com.sylarex.newthinker.utils.SDCardUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.smarthomeplus.home.R;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.playlibrary.TOCOPlayer;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.ixretro.ui.InterComVolumeSetActivity;
import com.ixretro.ui.PirOnLevelSetActivity;
import com.ixretro.ui.RecordTimeSetActivity;
import com.ixretro.ui.RecordVideoListActivity;
import com.ixretro.ui.RingVolumeSetActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellPropertyActivity extends BaseActivity {

    /**
     * True when the current user is admin of the current home; it gates rename, room change,
     * delete and the volume, PIR, time zone and record time screens.
     */
    private boolean isAdmin = false;
    /**
     * The config fetch now running, if any; getConfigs replaces it and onDestroy stops it while
     * isDoing() is true.
     */
    private GetDoorBellConfigTask getConfigTask;

    private RelativeLayout mcuLayout;
    private RelativeLayout maclayout;
    private RelativeLayout pirOnLayout;
    private RelativeLayout timeZoneLayout;
    private RelativeLayout batterLayout;
    private RelativeLayout recordTimeLayout;
    private RelativeLayout recordListLayout;
    private RelativeLayout firewareVerLayout;
    private RelativeLayout ringVolumeLayout;
    private RelativeLayout intercomVolumeLayout;
    private RelativeLayout notifyLayout;
    private RelativeLayout lowPowerLayout;
    private RelativeLayout ledOnLayout;
    private RelativeLayout sdTotalLayout;
    private RelativeLayout sdAvailableLayout;
    private RelativeLayout sdFormatLayout;
    private RelativeLayout playbackLayout;

    private TextView nameTv;
    private TextView roomTv;
    private TextView devTypeTv;
    private TextView devSNTv;
    private TextView firewareVerTv;
    private TextView macTv;
    private TextView mcuTv;
    private TextView pirOnTv;
    private TextView timeTv;
    private TextView batteryTv;
    private ImageView notifyImgv;
    private ImageView lowPowerImgv;
    private ImageView ledOnImgv;
    private TextView onlineStatusTv;
    private TextView sdTotalTv;
    private TextView sdAvailableTv;

    /**
     * Kept in a field so the rename dialog's click listener can read the typed text back through
     * getEditString.
     */
    private CustomAlertDialog.Builder customBuilder;

    /**
     * Room the device currently sits in; the room picker marks the entry whose mRoomId matches it
     * and replaces it on selection.
     */
    private RoomInfo devRoom;
    /**
     * Loaded on the first room tap and reused afterwards, with an added default room at index 0
     * when GatherUtil asks for one.
     */
    private List<RoomInfo> roomInfos;
    private ImageView devImgv;

    /**
     * Set by rename, room change and delete; finish sends the deviceInfoChange broadcast only when
     * it is true.
     */
    private boolean hasChage = false;
    private boolean isDevDel = false;
    /**
     * isOnLine and isConnected are always written together by GetConfigObserver.refreshState;
     * isOnLine decides which rows refreshView shows, isConnected chooses between TOCO_DisConnect
     * and TOCO_ConnectBreak in onDestroy.
     */
    private boolean isOnLine = false;
    private boolean isLowPower = false;
    private boolean isLedOn = false;
    /**
     * True when a non-empty FCM token is stored; each push step takes the FCM path when true and
     * the DPS path otherwise, so every push call on this screen goes to the same service.
     */
    private boolean isFCMOk;
    /**
     * Values parsed from the config JSON, passed as extras so the sub-screens open on the current
     * setting.
     */
    private int pirOnLevel = 0;

    private int volume = 0;
    private int recordTime = 0;
    private int intercomVolume = 0;
    /**
     * Player handle from TOCO_CreatePlayer, used by every config read and write here and passed to
     * the sub-screens; it is destroyed last in onDestroy.
     */
    private int mPlayerHandler;
    /**
     * Device id and channel parsed from mCamUid in onCreate; both go into every subscribe,
     * unsubscribe and check call.
     */
    private String did = "";
    private int channel = 0;
    private String timeZoneStr = "";
    private boolean isConnected = false;
    /**
     * isPushOn mirrors whether did appears among the subscribed ids; isPushInited records that an
     * init callback has marked push ready, and must be true before the notification switch
     * subscribes or unsubscribes.
     */
    private boolean isPushOn = false;
    private boolean isPushInited = false;
    private static final String TAG = "DoorBellPropertyActivit";

    /**
     * Request codes for startActivityForResult; onActivityResult handles REQUEST_TIME_ZONE on its
     * own and treats all the others alike.
     */
    private static final int REQUEST_RING_VOL = 1101;
    private static final int REQUEST_INTERCOM_VOL = 1102;
    private static final int REQUEST_PIR_ON = 1103;
    private static final int REQUEST_RECORD_TIME = 1105;
    private static final int REQUEST_TIME_ZONE = 1104;
    /**
     * Indexed by editHost.mSubType, so the sub type must be 0 or 1; sub type 0 also selects the
     * doorbell type label.
     */
    private int[] imgs = new int[]{R.drawable.icon_doorbell, R.drawable.scene_tosee_camera};
    private String fcmToken = "";
    /**
     * Name passed along with the stored token each time the FCM push instance is fetched.
     */
    private static final String PUSH_NAME = "Sylarex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_detail);
        // A uid such as "abc:2" gives did "abc" and channel 2, while a uid without a colon is used
        // whole with channel 0; the text after the first colon must parse as an integer.
        if (GlobalData.editHost.mCamUid.contains(":")) {
            did = GlobalData.editHost.mCamUid.substring(0, GlobalData.editHost.mCamUid.indexOf(":"));
            channel = Integer.valueOf(GlobalData.editHost.mCamUid.substring(GlobalData.editHost.mCamUid.indexOf(":") + 1)).intValue();
        } else {
            did = GlobalData.editHost.mCamUid;
            channel = 0;
        }
        Log.e(TAG, "onCreate: did = " + did + " ; channel = " + channel);
        // isAdmin must be set before setupView, which reads it to attach the admin-only click
        // listeners.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // The stored token decides the push path for the whole life of this screen.
        fcmToken = SharedUtils.getString(getApplicationContext(), "FCM_TOKEN");
        isFCMOk = !TextUtils.isEmpty(fcmToken);
        // initView must run before setupView, because setupView writes to and sets listeners on
        // the views it looks up.
        initView();
        setupView();
    }

    /**
     * Only looks up views into fields; no listeners or data are set here.
     */
    @Override
    public void initView() {
        devImgv = findViewById(R.id.host_logo);
        nameTv = findViewById(R.id.text_host_name);
        roomTv = findViewById(R.id.room_name);
        onlineStatusTv = findViewById(R.id.text_online);
        firewareVerTv = findViewById(R.id.firmware_version);
        devTypeTv = findViewById(R.id.text_type);
        devSNTv = findViewById(R.id.text_sn);

        macTv = findViewById(R.id.mac);
        mcuTv = findViewById(R.id.mcu);
        batteryTv = findViewById(R.id.battery);
        pirOnTv = findViewById(R.id.pir_on);
        timeTv = findViewById(R.id.time_zone);
        notifyImgv = findViewById(R.id.notification_switch);
        lowPowerImgv = findViewById(R.id.lower_power_switch);
        ledOnImgv = findViewById(R.id.led_on_switch);

        notifyLayout = findViewById(R.id.rl_notification);
        firewareVerLayout = findViewById(R.id.rl_firmware_version);
        maclayout = findViewById(R.id.rl_mac);
        mcuLayout = findViewById(R.id.rl_mcu);
        batterLayout = findViewById(R.id.rl_battery);
        lowPowerLayout = findViewById(R.id.rl_low_power_mode);
        ledOnLayout = findViewById(R.id.rl_led_on);
        ringVolumeLayout = findViewById(R.id.rl_ring_volume);
        pirOnLayout = findViewById(R.id.rl_pir_on);
        intercomVolumeLayout = findViewById(R.id.rl_intercom_volume);
        timeZoneLayout = findViewById(R.id.rl_time_zone);
        recordTimeLayout = findViewById(R.id.rl_record_time);
        recordListLayout = findViewById(R.id.rl_record_list);
        sdTotalTv = findViewById(R.id.sd_total);
        sdAvailableTv = findViewById(R.id.sd_available);
        sdFormatLayout = findViewById(R.id.rl_sd_format);
        sdTotalLayout = findViewById(R.id.rl_sd_total);
        sdAvailableLayout = findViewById(R.id.rl_sd_available);
        playbackLayout = findViewById(R.id.rl_playback);
    }

    /**
     * Fills the static device fields, wires the click listeners, then creates the player handle
     * and starts the config fetch; the handle has to exist before getConfigs because the task is
     * built with it.
     */
    private void setupView() {
        devImgv.setImageResource(imgs[GlobalData.editHost.mSubType]);
        devTypeTv.setText(GlobalData.editHost.mSubType == 0 ? R.string.text_doorbell_default_name : R.string.text_tosee_camera);
        nameTv.setText(GlobalData.editHost.mName);
        devSNTv.setText(did);
        // getDevRoom's result is dereferenced right away, so it is expected to return a room.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomTv.setText(devRoom.mName);

        // This activity handles all taps in onClick; the rows shown to every user are wired here,
        // the admin-only ones below.
        notifyImgv.setOnClickListener(this);
        lowPowerImgv.setOnClickListener(this);
        ledOnImgv.setOnClickListener(this);
        ringVolumeLayout.setOnClickListener(this);
        pirOnLayout.setOnClickListener(this);
        intercomVolumeLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        recordTimeLayout.setOnClickListener(this);
        recordListLayout.setOnClickListener(this);
        sdFormatLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);

        // Rename, room change and the delete button are reachable only for the home admin; for
        // other users these views get no listener and the delete button keeps its layout
        // visibility.
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delBtn = findViewById(R.id.btn_del_home);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);
        getConfigs();
    }


    /* DPS相关方法 */
    private void initDPS() {
        // Starts DPS push; on success it marks push as inited and at once checks whether did is
        // subscribed, which updates the switch. The loading HUD shown by the caller is dismissed
        // either way, and on failure isPushInited stays false so the next switch tap tries init
        // again.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean isSuccess, int ret) {
                Log.e(TAG, "DPS Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                SimpleHUD.dismiss();
                if (isSuccess) {
                    isPushInited = true;
                    checkDPSBindedDevice();
                }
            }
        });
    }

    /* FCM初始化 */
    private void initFCM() {
        // Unlike the DPS path, the FCM callback sets isPushInited and runs the subscription check
        // whatever isSuccess is.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean isSuccess, int ret) {
                Log.e(TAG, "FCM Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                isPushInited = true;
                SimpleHUD.dismiss();
                checkFCMBindedDevice();
            }
        });
    }

    /**
     * onDestroy calls exactly one of the two de-init methods, picked by isFCMOk.
     */
    private void deInitDPS() {
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }

    private void deInitFCM() {
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }

    /**
     * Subscribes did and channel through DPS; the result runs through the activity's handler,
     * where a success starts DPS_Service and a fresh check then sets isPushOn and the switch
     * image.
     */
    private void subscribeDPS() {
        Log.e(TAG, "subscribeDPS: ");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            //启动服务
                            startService(new Intent(getApplicationContext(), DPS_Service.class));
                        }
                        Log.e(TAG, "DPS Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkDPSBindedDevice();
                    }
                });
            }
        });
    }

    private void subscribeFCM() {
        Log.e(TAG, "subscribeFCM:!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
        // Same flow as subscribeDPS but through the FCM instance; DPS_Service is started on
        // success here as well.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (isSuccess) {
                            //启动服务
                            startService(new Intent(getApplicationContext(), DPS_Service.class));
                        }
                        Log.e(TAG, "FCM Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice();
                    }
                });
            }
        });
    }

    /**
     * isDevDel true means the device was just deleted, so the callback closes the screen instead
     * of rechecking, and finish then sends the change broadcast. Otherwise the check refreshes the
     * switch. finish runs whether or not the unsubscribe succeeded.
     */
    private void unSubscribeDPS(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeDPS: ");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "DPS UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        if (isDevDel) {
                            finish();
                            return;
                        }
                        checkDPSBindedDevice();
                    }
                });


            }
        });
    }

    /**
     * FCM version of unSubscribeDPS with the same finish-or-recheck rule.
     */
    private void unSubscribeFCM(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeFCM: ");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "FCM UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        if (isDevDel) {
                            finish();
                            return;
                        }
                        checkFCMBindedDevice();
                    }
                });
            }
        });
    }

    /**
     * Clears isPushOn before the asynchronous check, so the switch shows off unless the returned
     * map has did as a key. Only keys are compared, not the channel, and the loop stops at the
     * first match, so the logged list ends at did. refreshPushSwitch runs on every result, which
     * also dismisses the loading HUD.
     */
    private void checkDPSBindedDevice() {
        Log.e(TAG, "checkDPSBindedDevice: ");
        isPushOn = false; 
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                StringBuilder sb = new StringBuilder();
                for (String key : map.keySet()) {
                    sb.append(key).append(",");
                    if (TextUtils.equals(did, key)) {
                        isPushOn = true;
                        break;
                    }
                }
                Log.e(TAG, "DPS  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
                refreshPushSwitch();
            }
        });
    }

    /**
     * FCM twin of checkDPSBindedDevice, with the same reset, key match and refresh.
     */
    private void checkFCMBindedDevice() {
        Log.e(TAG, "checkFCMBindedDevice: ");
        isPushOn = false;
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                StringBuilder sb = new StringBuilder();
                for (String key : map.keySet()) {

                    sb.append(key).append(",");
                    if (TextUtils.equals(did, key)) {
                        isPushOn = true;
                        break;
                    }
                }
                refreshPushSwitch();
                Log.e(TAG, "FCM  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
            }
        });
    }


    /**
     * When online it shows the settings rows and fills them from the config JSON; when offline it
     * hides them all and shows the offline label. Parsed values are cached in fields so
     * sub-screens can start from them and the toggles know their current state. If the JSON does
     * not parse, the exception is caught after the rows were made visible, so they keep their old
     * texts.
     */
    private void refreshView(boolean isOnLine, String json) {
        if (isOnLine) {
            onlineStatusTv.setText(R.string.text_online);
            firewareVerLayout.setVisibility(View.VISIBLE);
            maclayout.setVisibility(View.VISIBLE);
            mcuLayout.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.VISIBLE);
            lowPowerLayout.setVisibility(View.VISIBLE);
            ledOnLayout.setVisibility(View.VISIBLE);
            ringVolumeLayout.setVisibility(View.VISIBLE);
            pirOnLayout.setVisibility(View.VISIBLE);
            intercomVolumeLayout.setVisibility(View.VISIBLE);
            timeZoneLayout.setVisibility(View.VISIBLE);
            recordTimeLayout.setVisibility(View.VISIBLE);
            recordListLayout.setVisibility(View.VISIBLE);
            sdTotalLayout.setVisibility(View.VISIBLE);
            sdAvailableLayout.setVisibility(View.VISIBLE);
            sdFormatLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            batterLayout.setVisibility(View.VISIBLE);

            try {
                // The opt getters fall back to an empty string, false or 0 when a key is missing,
                // so absent keys show as empty text, switches off and PIR off.
                JSONObject jsonObject = new JSONObject(json);
                firewareVerTv.setText(jsonObject.optString("sw_ver"));
                macTv.setText(jsonObject.optString("mac"));
                mcuTv.setText(jsonObject.optString("mcu_ver"));
                if (jsonObject.optBoolean("low_power_mode")) {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLowPower = true;
                } else {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLowPower = false;
                }
                if (jsonObject.optBoolean("led_on")) {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLedOn = true;
                } else {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLedOn = false;
                }
                // 0 is off, 1 low and 2 mid; any other value, negative included, is shown as high.
                pirOnLevel = jsonObject.optInt("pir_on");
                if (pirOnLevel == 0) {
                    pirOnTv.setText(R.string.text_switch_off);
                } else if (pirOnLevel == 1) {
                    pirOnTv.setText(R.string.text_low_level);
                } else if (pirOnLevel == 2) {
                    pirOnTv.setText(R.string.text_mid_level);
                } else {
                    pirOnTv.setText(R.string.text_high_level);
                }
                volume = jsonObject.optInt("ring_volume");
                intercomVolume = jsonObject.optInt("intercom_volume");
                timeZoneStr = jsonObject.optString("tz");
                recordTime = jsonObject.optInt("rec_on");
                // Sizes arrive in units of 1024 bytes: sd_total 1000 and sd_used 400 give a total
                // of 1024000 bytes and an available figure of 614400 bytes before formatting.
                long sdCardSize = jsonObject.optLong("sd_total");
                long sdCardUsed = jsonObject.optLong("sd_used");
                long unit = 1024;
                sdTotalTv.setText(SDCardUtils.getNetFileSizeDescription(sdCardSize * unit));
                sdAvailableTv.setText(SDCardUtils.getNetFileSizeDescription(sdCardSize * unit - sdCardUsed * unit));
                // With no card the storage and playback rows are hidden; with a card the ring
                // volume row is hidden instead, so after a successful parse those two groups are
                // never shown together.
                if (sdCardSize == 0) { //没有sd卡时，隐藏部分配置项
                    sdTotalLayout.setVisibility(View.GONE);
                    sdAvailableLayout.setVisibility(View.GONE);
                    sdFormatLayout.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.GONE);
                } else {
                    ringVolumeLayout.setVisibility(View.GONE);
                }
                timeTv.setText(timeZoneStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Battery, notification and every settings row are hidden while offline; only the
            // offline label and the static device fields stay.
            onlineStatusTv.setText(R.string.text_offline);
            notifyLayout.setVisibility(View.GONE);
            firewareVerLayout.setVisibility(View.GONE);
            maclayout.setVisibility(View.GONE);
            mcuLayout.setVisibility(View.GONE);
            lowPowerLayout.setVisibility(View.GONE);
            ledOnLayout.setVisibility(View.GONE);
            ringVolumeLayout.setVisibility(View.GONE);
            pirOnLayout.setVisibility(View.GONE);
            intercomVolumeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            recordTimeLayout.setVisibility(View.GONE);
            recordListLayout.setVisibility(View.GONE);
            sdTotalLayout.setVisibility(View.GONE);
            sdAvailableLayout.setVisibility(View.GONE);
            sdFormatLayout.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            batterLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Posts to the UI thread so the check listeners can call it whatever thread they run on; it
     * also closes the loading HUD opened by the switch tap or by the push init.
     */
    private void refreshPushSwitch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "refreshPushSwitch run: ");
                SimpleHUD.dismiss();
                if (isPushOn) {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                } else {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                }
            }
        });
    }


    /**
     * Single click handler for every row, switch and button wired in setupView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notification_switch:
                // Before push is inited, a tap only starts init and returns, so the user must tap
                // again once the callback has set isPushInited. After that the tap toggles: when
                // subscribed it unsubscribes, otherwise it subscribes, and the later check closes
                // the HUD.
                if (!isPushInited) {
                    ToastUtils.show(context, R.string.text_push_not_inited);
                    if (isFCMOk) {
                        initFCM();
                    } else {
                        initDPS();
                    }
                    return;
                }
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                if (isPushOn) {
                    if (isFCMOk) {
                        unSubscribeFCM(false);
                    } else {
                        unSubscribeDPS(false);
                    }
                } else {
                    if (isFCMOk) {
                        subscribeFCM();
                    } else {
                        subscribeDPS();
                    }
                }
                break;
            case R.id.rl_intercom_volume:
                // Intercom volume, ring volume, PIR, time zone and record time are refused with a
                // toast for non-admins, even though their rows are clickable for everyone.
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentIntercomVol = new Intent(context, InterComVolumeSetActivity.class);
                // The current intercom value travels under the key ring_vol, the same key the ring
                // volume screen gets; the sub-screen also gets the player handle, and a RESULT_OK
                // return reloads the whole config.
                intentIntercomVol.putExtra("ring_vol", intercomVolume);
                intentIntercomVol.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intentIntercomVol, REQUEST_INTERCOM_VOL);
                break;
            case R.id.rl_ring_volume:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentRingVol = new Intent(context, RingVolumeSetActivity.class);
                intentRingVol.putExtra("ring_vol", volume);
                intentRingVol.putExtra("mPlayerHandler", mPlayerHandler);

                startActivityForResult(intentRingVol, REQUEST_RING_VOL);
                break;
            case R.id.rl_pir_on:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentPirOn = new Intent(context, PirOnLevelSetActivity.class);
                intentPirOn.putExtra("pir_on", pirOnLevel);
                intentPirOn.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intentPirOn, REQUEST_PIR_ON);
                break;
            case R.id.rl_sd_format:
                // Formats the SD card only after the user confirms; TOCO_SetConfig is called
                // synchronously with value "0", and a return of 0 is reported as success.
                DialogUtils.showDialog(context, R.string.sd_format, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (TOCOPlayer.TOCO_SetConfig(mPlayerHandler, "0", TOCOPlayer.DEVICETYPE.DeviceType_sd_format.ordinal()) == 0) {
                            ToastUtils.show(context, R.string.text_sd_card_format_successed);
                        } else {
                            ToastUtils.show(context, R.string.text_sd_card_format_failed);
                        }
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_time_zone:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // TimezoneAty returns its choice under GMT_TIME_ZONE, and onActivityResult sends
                // it to the device.
                startActivityForResult(new Intent(context, TimezoneAty.class), REQUEST_TIME_ZONE);
                break;
            case R.id.rl_record_list:
                // The record list and playback screens take only the device id and are open to all
                // users.
                Intent intentRecordlist = new Intent(context, RecordVideoListActivity.class);
                intentRecordlist.putExtra("did", did);
                startActivity(intentRecordlist);
                break;
            case R.id.rl_playback:
                Intent intentRecord = new Intent(context, PlayBackActivity.class);
                intentRecord.putExtra("did", did);
                startActivity(intentRecord);
                break;
            case R.id.rl_record_time:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentRecordTime = new Intent(context, RecordTimeSetActivity.class);
                intentRecordTime.putExtra("record_time", recordTime);
                intentRecordTime.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intentRecordTime, REQUEST_RECORD_TIME);
                break;
            case R.id.text_host_name:
            case R.id.rl_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // The room list is fetched once and cached; a default room with id 0 is put first
                // when GatherUtil.needDefaultRoom says so.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With one room or none there is nowhere to move the device, so the tap does
                // nothing.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder()
                        .create(context, new CommonAdapter<RoomInfo>(
                                context,
                                R.layout.home_edit_list_item,
                                roomInfos
                        ) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(R.id.item_name, roomInfo.mName);
                                // The check mark follows devRoom, which changes on each selection.
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The selection is applied at once to the local room, the edited
                                // host's room id and a stored UPDATE; hasChage makes finish
                                // broadcast the change.
                                devRoom = roomInfos.get(position);
                                roomTv.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        }).show();
                break;
            case R.id.led_on_switch:
                // The LED toggle sends the opposite of the cached state, "0" to switch off and "1"
                // to switch on, through a synchronous call. The cached flag and image flip only
                // when the call returns 0, so a failed write leaves both unchanged.
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                String ledOnStr = isLedOn ? "0" : "1";
                int ledResult = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, ledOnStr, TOCOPlayer.DEVICETYPE.DeviceType_led_on.ordinal());
                SimpleHUD.dismiss();
                if (ledResult == 0) {
                    Log.e(TAG, "led_on_switch");
                    if (isLedOn) {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLedOn = false;
                    } else {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLedOn = true;
                    }
                }
                break;
            case R.id.lower_power_switch:
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                // Low-power mode uses the same send-opposite, flip-on-zero pattern as the LED
                // toggle.
                String lowPowerStr = isLowPower ? "0" : "1";
                int lowPowerResult = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, lowPowerStr, TOCOPlayer.DEVICETYPE.DeviceType_low_power_mode.ordinal());
                SimpleHUD.dismiss();
                if (lowPowerResult == 0) {
                    Log.e(TAG, "led_on_switch");
                    if (isLowPower) {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLowPower = false;
                    } else {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLowPower = true;
                    }
                }
                break;
            case R.id.btn_del_home:
                // Deletes the stored device first. If it is subscribed, it unsubscribes with
                // isDevDel true so the unsubscribe callback closes the screen; otherwise it closes
                // at once. Either way finish sends deviceInfoChange with isDevDel true.
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
                        hasChage = true;
                        isDevDel = true;
                        if (isPushOn) {// 已订阅
                            if (isFCMOk) {
                                unSubscribeFCM(true);
                            } else {
                                unSubscribeDPS(true);
                            }
                        } else {
                            finish();
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            default:
                break;
        }
    }

    /**
     * Opens a name input dialog filled with the current name. Empty names and names over 24 bytes
     * in the platform default encoding are refused with a toast: eight three-byte characters make
     * 24 bytes and pass, nine make 27 and fail. Only an accepted name updates editHost, the label
     * and the stored device, and only then reaches super.onClick.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, nameTv.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nameStr = customBuilder.getEditString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (nameStr.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    hasChage = true;
                    GlobalData.editHost.mName = nameStr;
                    nameTv.setText(GlobalData.editHost.mName);
                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);

    }


    /**
     * Tears down in a fixed order: push instance, running config task, connection, then the player
     * handle, which the earlier calls still use. A live connection is closed with TOCO_DisConnect;
     * otherwise TOCO_ConnectBreak is called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "反初始化!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        if (isFCMOk) {
            deInitFCM();
        } else {
            deInitDPS();
        }
        if (getConfigTask != null && getConfigTask.isDoing()) {
            getConfigTask.onDestory(false);
        }
        if (isConnected) {
            TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
        } else {
            TOCOPlayer.TOCO_ConnectBreak(mPlayerHandler);
        }
        TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
    }

    /**
     * Every exit goes through here. A change broadcast carrying isDevDel is sent only when
     * hasChage is set, and result code 12 is set whether or not anything changed.
     */
    @Override
    public void finish() {
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        setResult(12);
        super.finish();
    }

    /**
     * The time zone result is handled regardless of resultCode and returns early on an empty
     * string; otherwise it writes the zone and rereads the whole config. Other requests reread the
     * config only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_ZONE) {
            String tzStr = data.getStringExtra("GMT_TIME_ZONE");
            if (TextUtils.isEmpty(tzStr)) {
                return;
            }
            int result = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, tzStr, TOCOPlayer.DEVICETYPE.DeviceType_tz.ordinal());
            Log.e(TAG, "DeviceType_tz: result = " + result);
            // The config is read into a 2049-byte buffer. trim drops every char up to a space,
            // which includes the trailing zero bytes, leaving just the JSON text for refreshView.
            byte[] allconfig = new byte[2049];
            TOCOPlayer.TOCO_GetAllConfigs(mPlayerHandler, allconfig);
            refreshView(isOnLine, new String(allconfig).trim());
            return;
        }
        if (resultCode == RESULT_OK) { // 更新配置项
            byte[] allconfig = new byte[2049];
            TOCOPlayer.TOCO_GetAllConfigs(mPlayerHandler, allconfig);
            refreshView(isOnLine, new String(allconfig).trim());
        }
    }

    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
    }

    public void playAbnormalCallback() {

    }

    public void recPlayOverCallback() {

    }

    /**
     * Stops any earlier task before starting a new one, so only one fetch reports into this
     * screen's observer.
     */
    private void getConfigs() {
        if (getConfigTask != null) {
            getConfigTask.onDestory(false);
        }
        getConfigTask = new GetDoorBellConfigTask(mPlayerHandler, TAG, new GetConfigObserver());
        // The task gets "0", the device id and the current home's admin field as its parameters.
        getConfigTask.execute("0", did, GlobalData.currentHome.mAdmin);
    }

    /**
     * Receives the fetch results: refreshState records the connection state, and onResult renders
     * the config using whatever isOnLine holds at that moment.
     */
    class GetConfigObserver implements GetDoorBellConfigTask.GetConfigObserve {
        @Override
        public void onResult(String json) {
            refreshView(isOnLine, json);
            // Battery text and push init happen only when online; the HUD shown here is closed by
            // the init callbacks or by refreshPushSwitch.
            if (isOnLine) {
                DoorbellUtil.getBatteryStatusDescription(mPlayerHandler, batteryTv);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                if (isFCMOk) {
                    initFCM();
                } else {
                    initDPS();
                }
            }
        }

        @Override
        public void refreshState(ConnectStatus status) {
            // Any status other than CONNECTED counts as both offline and not connected.
            if (status == ConnectStatus.CONNECTED) {
                isOnLine = true;
                isConnected = true;
            } else {
                isOnLine = false;
                isConnected = false;
            }
        }
    }

}
