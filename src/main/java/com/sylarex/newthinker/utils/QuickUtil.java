/*
 * Routes a tapped device to the control screen for its type, and maps quick-key types to their
 * button drawables. showQuickDialog first refreshes the shared quick-key list in GlobalData. It
 * then switches on the device's main type and, for most types, on a subtype enum found by indexing
 * that enum's values() with mSubType. Several branches write shared GlobalData fields before
 * launching, and the AIR_CON and AC_MANAGE branches read GlobalData.editHost, so callers must set
 * it first. When no screen matches, control falls through to the generic device-info screen, while
 * getKeyDrawable is a separate lookup with a catch-all icon.
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.widget.AcPanelControlWidgetActivity;
import com.sylarex.newthinker.home.widget.AirControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CenterAirControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CenterHeatingWidgetActivity;
import com.sylarex.newthinker.home.widget.CurtainControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CustomRemoteKeyWidgetActivity;
import com.sylarex.newthinker.home.widget.FbSwitchWidgetActivity;
import com.sylarex.newthinker.home.widget.IPTVControlWidgetActivity;
import com.sylarex.newthinker.home.widget.STBControlWidgetActivity;
import com.sylarex.newthinker.home.widget.SocketControlWidgetActivity;
import com.sylarex.newthinker.home.widget.SoundBoxControlWidgetActivity;
import com.sylarex.newthinker.home.widget.TVControlWidgetActivity;
import com.sylarex.newthinker.home.widget.WiFiCurtainControlWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.jdplay.JdPlayControlActivity;
import com.sylarex.newthinker.securityalarm.HomeCameraRealplayActivity;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.ixretro.play.DoorBellPlayActivity;

/**
 * Holds only static helpers; the shared state it touches lives in GlobalData.
 */
public class QuickUtil {


    /**
     * Starts at most one screen per call, except AC_MANAGE, which shows a dialog and leaves the
     * launch to the user's choice. Any branch with no matching screen leaves the Intent null,
     * which sends the call to the device-info fallback at the end. context must be an Activity on
     * the AC_MANAGE path because it is cast there for the dialog.
     */
    public static void showQuickDialog( Context context, DeviceInfo device) {

        // Reloaded on every call, before the switch, because the CUSTOM default branch decides
        // whether to open the custom remote by checking whether this list is empty.
        GlobalData.homeQuickKeyInfos = DeviceUtils.getHomeQuickKeyInfos(context);
        Intent intent = null;

        // Each case either builds an Intent or leaves it null: mMainType picks the device family
        // and mSubType, where used, picks the screen within it.
        switch (device.mMainType) {

            // The camera device is handed over through GlobalData.editCameraDevInfo rather than
            // the Intent; only the LIVE_VIEW flag travels as an extra.
            case CAMERA:
                GlobalData.editCameraDevInfo = device;
                intent = new Intent(context, HomeCameraRealplayActivity.class);
                intent.putExtra("LIVE_VIEW", true);
                break;

            case BGM:
                intent = new Intent(context, JdPlayControlActivity.class);
                break;
            // The current home is copied into editHome, and the doorbell is identified to the
            // player by its camera UID under the "did" extra.
            case DOORBELL:
                GlobalData.editHome = GlobalData.currentHome;
                intent = new Intent();
                intent.setClass(context, DoorBellPlayActivity.class);
                intent.putExtra("did", device.mCamUid);
                break;
            case AIR_CON:
                // The subtype comes from GlobalData.editHost, not from the device argument, so
                // editHost must already point at the right host. AC opens the central air screen
                // and every other subtype opens the heating screen. An mSubType outside
                // AirConSubType's range throws ArrayIndexOutOfBoundsException.
                if(AirConSubType.values()[GlobalData.editHost.mSubType] == AirConSubType.AC){
                    intent = new Intent(context, CenterAirControlWidgetActivity.class);
                }else {
                    intent = new Intent(context, CenterHeatingWidgetActivity.class);
                }

                break;
            case CUSTOM:
                // IPTV and PROJECTOR share one screen, and SOUNDBOX is logged at error level
                // before its screen opens.
                switch (CustomType.values()[device.mSubType]) {
                    case STB:
                        intent = new Intent(context, STBControlWidgetActivity.class);
                        break;
                    case TV:
                        intent = new Intent(context, TVControlWidgetActivity.class);
                        break;
                    case IPTV:
                    case PROJECTOR:
                        intent = new Intent(context, IPTVControlWidgetActivity.class);
                        break;
                    case SOUNDBOX:
                        Log.e("showQuickDialog", " type: SOUNDBOX");
                        intent = new Intent(context, SoundBoxControlWidgetActivity.class);
                        break;
                    default:
                        // Any other custom subtype opens the key grid only when at least one quick
                        // key exists; with an empty list intent stays null and the device-info
                        // screen opens instead.
                        if(GlobalData.homeQuickKeyInfos.size()!=0){
                            intent = new Intent(context, CustomRemoteKeyWidgetActivity.class);
                        }
                        break;
                }
                break;
            case DATABASE:
                // Only the four listed subtypes map to screens; any other subtype leaves intent
                // null and falls back.
                switch (DatabaseType.values()[device.mSubType]) {
                    case TV:
                        intent = new Intent(context, TVControlWidgetActivity.class);
                        break;
                    case AC:
                        intent = new Intent(context, AirControlWidgetActivity.class);
                        break;
                    case STB:
                        intent = new Intent(context, STBControlWidgetActivity.class);
                        break;
                    case IPTV:
                        intent = new Intent(context, IPTVControlWidgetActivity.class);
                        break;
                    default:
                        break;
                }

                break;

            case SLAVE:
                // Unlike the other branches, the slave type is resolved through the native room
                // handle instead of by indexing an enum's values(). A null result would make the
                // switch below throw NullPointerException.
                SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(device.mSubType);

                // The IO module, FB1 and DOORLOCK types all share the switch screen.
                switch (slaveType) {
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case DOORLOCK:
                        intent = new Intent(context, FbSwitchWidgetActivity.class);
                        break;
                    case CURTAIN:
                        intent = new Intent(context, CurtainControlWidgetActivity.class);
                        break;
                    // DIMMER_SWITCH reuses the curtain screen, so a change to that screen affects
                    // both types.
                    case DIMMER_SWITCH:
                        intent = new Intent(context, CurtainControlWidgetActivity.class);
                        break;
                    case AIR_CON_PANEL:
                        intent = new Intent(context, AcPanelControlWidgetActivity.class);
                        break;
                    default:
                        break;
                }

                break;

            case SYLAREX:
                // The plug variants share the socket screen, and FEEDBACK_SWITCH_1 to _4 share the
                // same switch screen that the SLAVE switch types use.
                switch (GlDevType.values()[device.mSubType]) {
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        intent = new Intent(context, SocketControlWidgetActivity.class);
                        break;
                    case WIFI_CURTAIN:
                        intent = new Intent(context, WiFiCurtainControlWidgetActivity.class);
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        intent = new Intent(context, FbSwitchWidgetActivity.class);
                        break;
                    case AC_MANAGE:
                        // Shows a dialog titled with editHost's name; the chosen item's ctrType is
                        // forwarded to CenterAirSlaveCtrAty. The inner intent shadows the outer
                        // one and is started from the callback, not by the code at the end of the
                        // method.
                        DialogUtils.showCenterAirDialog((Activity) context, GlobalData.editHost.mName, true, new OnItemClickListenerImp() {

                            @Override
                            public void onItemClick(View view, int ctrType) {
                                Intent intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                intent.putExtra("ctrType", ctrType);
                                context.startActivity(intent);
                            }

                        });
                        // Returns early so the still-null intent does not also launch the
                        // device-info screen while the dialog is showing.
                        return;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // A null intent means no branch matched: an unhandled main type, an unhandled subtype, or
        // a custom remote with no quick keys. Each of these opens the device-info screen with
        // false.
        if (intent != null) {
            context.startActivity(intent);
        }else{
            DeviceUtils.startSylarexDevInfoAty(context,false);
        }
    }



    /**
     * Returns the selector drawable for a quick key's button. Any key type not listed below gets
     * remote_custom_selector, so an unlisted type still gets an icon.
     */
    public static int getKeyDrawable(HomeQuickKeyInfo key) {
        
        int id;

        switch (key.keyType) {
            case CTL_SWITCH:
                id = R.drawable.remote_switch_selector;
                break;
            case CTL_AVTV:
                id = R.drawable.remote_tvav_selector;
                break;
            case CTL_EXIT:
                id = R.drawable.remote_exit_selector;
                break;
            case CTL_RETURN:
                id = R.drawable.remote_return_selector;
                break;
            case CTL_VOL_UP:
                id = R.drawable.remote_volup_selector;
                break;
            case CTL_VOL_DOWN:
                id = R.drawable.remote_voldown_selector;
                break;
            case CTL_CH_UP:
                id = R.drawable.remote_chup_selector;
                break;
            case CTL_CH_DOWN:
                id = R.drawable.remote_chdown_selector;
                break;
            case CTL_MUTE:
                id = R.drawable.remote_mute_selector;
                break;

            case CTL_FORWARD:
                id = R.drawable.remote_forward_selector;
                break;
            case CTL_BACKWARD:
                id = R.drawable.remote_backward_selector;
                break;
            case CTL_NEXT:
                id = R.drawable.remote_next_selector;
                break;
            case CTL_PRE:
                id = R.drawable.remote_pre_selector;
                break;
            // CTL_PLAY_STOP uses the stop icon; no separate play icon is mapped.
            case CTL_PLAY_STOP:
                id = R.drawable.remote_stop_selector;
                break;
            case CTL_REPEAT:
                id = R.drawable.remote_repeat_selector;
                break;
            case CTL_RANDOM:
                id = R.drawable.remote_random_selector;
                break;
            case CTL_MOVE_OUT:
                id = R.drawable.remote_moveout_selector;
                break;
            case CTL_MENU:
                id = R.drawable.remote_menu_selector;
                break;
            case CTL_COLLECT:
                id = R.drawable.remote_collect_selector;
                break;
            case CTL_SET:
                id = R.drawable.remote_set_selector;
                break;
            case CTL_DEL:
                id = R.drawable.remote_del_selector;
                break;

            case CTL_ROUND_BTN:
                id = R.drawable.remote_roundbin_selector;
                break;
            case CTL_AUTO:
                id = R.drawable.remote_auto_selector;
                break;
            case CTL_COOL_WIND:
                id = R.drawable.remote_coolwind_selector;
                break;
            case CTL_WIND_SPEED:
                id = R.drawable.remote_windspeed_selector;
                break;
            case CTL_O2:
                id = R.drawable.remote_o2_selector;
                break;
            case CTL_WIND_DIR:
                id = R.drawable.remote_winddir_selector;
                break;
            case CTL_TIME:
                id = R.drawable.remote_time_selector;
                break;
            case CTL_WIND_CLASS:
                id = R.drawable.remote_windclass_selector;
                break;
            case CTL_DRY:
                id = R.drawable.remote_dry_selector;
                break;
            case CTL_HEAT:
                id = R.drawable.remote_heat_selector;
                break;
            case CTL_COOL:
                id = R.drawable.remote_cool_selector;
                break;
            case CTL_WIND:
                id = R.drawable.remote_wind_selector;
                break;
            case CTL_MODE:
                id = R.drawable.remote_mode_selector;
                break;
            case CTL_SLEEP:
                id = R.drawable.remote_sleep_selector;
                break;
            case CTL_LIGHT:
                id = R.drawable.remote_light_selector;
                break;

            case CTL_CURTAIN_OPEN:
                id = R.drawable.remote_copen_selector;
                break;
            case CTL_CURTAIN_CLOSE:
                id = R.drawable.remote_cclose_selector;
                break;
            case CTL_CURTAIN_STOP:
                id = R.drawable.remote_cstop_selector;
                break;
            case CTL_OUTLET:
                id = R.drawable.remote_outlet_selector;
                break;
            case CTL_PLUG:
                id = R.drawable.remote_plug_selector;
                break;
            case CTL_OK:
                id = R.drawable.remote_ok_selector;
                break;
            case CTL_UP:
                id = R.drawable.remote_up_selector;
                break;
            case CTL_DOWN:
                id = R.drawable.remote_down_selector;
                break;
            case CTL_LEFT:
                id = R.drawable.remote_left_selector;
                break;
            case CTL_RIGHT:
                id = R.drawable.remote_right_selector;
                break;
            case CTL_0:
                id = R.drawable.remote_ctl0_selector;
                break;
            case CTL_1:
                id = R.drawable.remote_ctl1_selector;
                break;
            case CTL_2:
                id = R.drawable.remote_ctl2_selector;
                break;
            case CTL_3:
                id = R.drawable.remote_ctl3_selector;
                break;
            case CTL_4:
                id = R.drawable.remote_ctl4_selector;
                break;
            case CTL_5:
                id = R.drawable.remote_ctl5_selector;
                break;
            case CTL_6:
                id = R.drawable.remote_ctl6_selector;
                break;
            case CTL_7:
                id = R.drawable.remote_ctl7_selector;
                break;
            case CTL_8:
                id = R.drawable.remote_ctl8_selector;
                break;
            case CTL_9:
                id = R.drawable.remote_ctl9_selector;
                break;
            case CTL_LIGHT_ON:
                id = R.drawable.remote_light_on_selector;
                break;
            case CTL_LIGHT_OFF:
                id = R.drawable.remote_light_off_selector;
                break;
            default:
                id = R.drawable.remote_custom_selector;
                break;

        }
        return id;
    }
}
