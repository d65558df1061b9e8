package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.gogas.GasSensorActivity;
import com.sylarex.newthinker.gogas.GasSensorDetailAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.jdplay.JdPlayPropertyActivity;
import com.sylarex.newthinker.location.LocationBaseDevInfo;
import com.sylarex.newthinker.remotebtnkey.CurtainRemoteKey;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.RcLightRemoteKey;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLAutoCurtainDetail;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.socket.PlugCtrmainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveStateInfo;
import com.ixretro.play.DoorBellPropertyActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {


    /**
     * Picks the home-page icon for a feedback switch from its on/off channels. subType 1, 2 and 3
     * read only the first one, two or three channels; any other value, including 0 or anything
     * above 3, uses the four-channel icon set. slave must not be null.
     */
    public static int showFb1LinkButtonicon(SlaveStateInfo slave, int subType) {
        switch (subType) {
            case 1:
                if (slave.mSwitchA) {
                    return R.drawable.homepage_fb2_a_normal;
                } else {
                    return R.drawable.homepage_fb2_a_off_normal;
                }
            case 2:
                if (slave.mSwitchA || slave.mSwitchB) {
                    if (slave.mSwitchA && !slave.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_b_normal;
                    } else {
                        // Reached only when both A and B are on, since the all-off case is handled
                        // below.
                        return R.drawable.homepage_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_ab_off_normal;
                }
            case 3:
                if (slave.mSwitchA || slave.mSwitchB || slave.mSwitchC) {
                    if (slave.mSwitchA && slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_bc_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ac_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ab_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_c_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_a_normal;
                    } else {
                        // Every other combination with at least one channel on is matched above,
                        // so this branch means only B is on.
                        return R.drawable.homepage_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_abc_off_normal;
                }
            default:
                // Each of the fourteen mixed combinations has its own icon; the final else covers
                // the one left over, all four on.
                if (slave.mSwitchA || slave.mSwitchB || slave.mSwitchC || slave.mSwitchD) {
                    if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC && !slave.mSwitchD) {
                        return R.drawable.homepage_io_1_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_2_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_3_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_4_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_12_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_13_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_14_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_23_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_24_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_34_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_123_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_124_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_134_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_234_normal;
                    } else {
                        return R.drawable.homepage_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_io_1234_off_normal;
                }
        }
    }

    /***
     * 跳转智联主机,从列表中跳转,最后一个参数为true
     * @param fromList 是否从列表跳转
     */
    public static void startSylarexDevInfoAty(final Context context, boolean fromList) {
        // Stays null for PM25 and for unmatched main types, so those calls start nothing.
        Intent intent = null;
        // Everything here is read from GlobalData.editHost, which must be set before this is
        // called.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                // mSubType is used as an index into GlDevType.values(), so it must be a valid
                // ordinal or the lookup throws.
                switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                        intent = new Intent(context, HostDetialInfoAty.class);
                        break;

                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        // From a list the property or detail screen opens; otherwise the control
                        // screen opens. The same rule holds for the other fromList branches below.
                        if (fromList) {
                            intent = new Intent(context, SocketItemAty.class);
                        } else {
                            intent = new Intent(context, PlugCtrmainActivity.class);
                        }
                        break;

                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        if (fromList) {
                            intent = new Intent(context, ColorBulbDetailAty.class);
                        } else {
                            intent = new Intent(context, SmartBulbControlActivity.class);
                        }
                        break;

                    case WIFI_CURTAIN:
                        intent = new Intent(context, GLWiFiCurtainDetailAty.class);
                        break;

                    case LOCATION_HOST:
                        intent = new Intent(context, LocationBaseDevInfo.class);
                        break;
                    case SMART_PI:
                        if (fromList) {
                            intent = new Intent(context, YKBMiniPropertyActivity.class);
                        }else {
                            List<String> list = new ArrayList<>();
                            // Read once when the dialog is built. The click handler uses this
                            // captured value to map positions, so the mapping always matches the
                            // list that was shown.
                            final boolean isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
                            if(isAdmin){
                                // This item exists only for an admin, so every later item moves
                                // down one position for non-admins.
                                list.add(context.getResources().getString(R.string.text_add_control_dev));
                            }
                            list.add(context.getResources().getString(R.string.text_smart_timer));
                            list.add(context.getResources().getString(R.string.text_dev_attribute));
                            // The context must be an AppCompatActivity here or the cast throws.
                            DialogUtils.showItemDialog((AppCompatActivity) context, list, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int pos) {
                                    super.onItemClick(view, pos);
                                    switch (pos){
                                        // For an admin, position 0 is add control device. For
                                        // others, position 0 is the timer list, because the first
                                        // item was left out.
                                        case 0:
                                            if(isAdmin){
                                                context.startActivity(new Intent(context, AddYKBControlDevActivity.class));
                                            }else {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }
                                            break;
                                        case 1:
                                            if(isAdmin){
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }else {
                                                context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            }
                                            break;
                                        // The attribute item is the last one, at position 2 for an
                                        // admin and position 1 for others. Any other position also
                                        // opens it.
                                        default:
                                            context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            break;
                                    }
                                }
                            });
                            // The dialog starts the activity itself, so this returns before the
                            // shared startActivity call at the end.
                            return;
                        }
                        break;

                    case PM25:
                        // No screen is defined for this type. intent stays null and nothing is
                        // started.
                        break;

                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        intent = new Intent(context, GLWifiFbSwitchDetail.class);
                        break;
                    case AC_MANAGE:
                        if (fromList) {
                            intent = new Intent(context, HostDetialInfoAty.class);
                        } else {
                            // The context must be an Activity here or the cast throws.
                            DialogUtils.showCenterAirDialog((Activity) context, GlobalData.editHost.mName, false, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int pos) {
                                    Intent intent;
                                    // Position 0 opens the host info screen. Every later position
                                    // maps to a ctrType one lower. For example, pos 3 sends
                                    // ctrType 2.
                                    if (pos == 0) {
                                        intent = new Intent(context, HostDetialInfoAty.class);
                                    } else {
                                        intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                        // Sent as a byte, so the receiver must read it as a byte
                                        // extra.
                                        intent.putExtra("ctrType", (byte) (pos - 1));
                                    }
                                    context.startActivity(intent);
                                }
                            });
                            // The dialog handler starts the activity, so this skips the shared
                            // start below.
                            return;
                        }
                        break;
                    case GAS_GUARD:
                        if (fromList) {
                            intent = new Intent(context, GasSensorDetailAty.class);
                        } else {
                            intent = new Intent(context, GasSensorActivity.class);
                        }
                        break;
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;

            case SLAVE:
                // switch on the ordinal of the slave type
                int sub = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                // These cases compare raw ordinals. Reordering the slave type enum changes which
                // screen each slave opens.
                switch (sub) {
                    case 3:
                        if (fromList) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, DoorLockManagerAty.class);
                        }
                        break;

                    // Both ordinals open the same screen whether or not fromList is set.
                    case 8:
                    case 14:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;

                    case 20:
                        if (fromList) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, TVAndSTBRemoteKey.class);
                        }
                        break;

                    // Always opens this screen, even when fromList is true.
                    case 28:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;

                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;

            case DATABASE:
            case CUSTOM:
                // DATABASE and CUSTOM entries both open the remote properties screen when coming
                // from a list.
                if (fromList) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CURTAIN) {
                    intent = new Intent(context, CurtainRemoteKey.class);
                } else if(GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.RC_LIGHT || CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY)){
                    //小绿灯和一键灭
                    intent = new Intent(context , RcLightRemoteKey.class);
                } else{
                    // Both DATABASE devices and custom types not matched above open the TV/STB key
                    // screen.
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;

            case AIR_CON:
                if (fromList) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;
            case RF315M:
                // Opens the generic slave detail screen whether or not fromList is set.
                intent = new Intent(context, GLSlaveDetail.class);
                break;

            case BGM:
                intent = new Intent(context, JdPlayPropertyActivity.class);
                break;

            case CAMERA:
                intent = new Intent(context, CameraDetailActivity.class);
                break;
            case DOORBELL:
                intent = new Intent(context, DoorBellPropertyActivity.class);
                break;

            default:
                break;
        }

        // intent is still null when a case returned early through a dialog, or when it set no
        // target.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
