/*
 * Turns a device's main type and sub-type, as reported by the com.gl library, into a localized
 * default device name taken from the app's string resources. The single method switches first on
 * the main type. For the CUSTOM, SYLAREX, DATABASE, SLAVE and RF315M families it then switches on
 * a sub-type kind, while other main types get one fixed name regardless of subType. Every branch,
 * including each default, assigns a name, so the empty starting value is never what gets returned.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.Rf315mType;
import com.gl.RoomHandleObserver;

public class RoomHandleImp extends RoomHandleObserver {

    /**
     * Supplies the string resources; it is also handed to SoLibraryInit.getInstance when the SLAVE
     * branch has to create the shared library object.
     */
    private Context context;

    public RoomHandleImp(Context context) {
        this.context = context;
    }

    /**
     * Returns a display string and changes no state, apart from possibly creating GlobalData.soLib
     * in the SLAVE branch. Each inner switch has a default, so an unlisted constant still gets a
     * name.
     */
    @Override
    public String getNewDeviceTypeName(DeviceMainType mainType, int subType) {
        String strDevName = "";
        switch (mainType) {
            case CUSTOM: {
                // A sub-type index at or above the number of CustomType constants is reset to 0.
                // For example, subType 99 with fewer constants is named as CustomType.values()[0]
                // instead of throwing ArrayIndexOutOfBoundsException.
                if (subType >= CustomType.values().length) {
                    subType = 0;
                }
                // Logs the constant name after that clamping, at error level under the tag
                // "CustomType".
                Log.e("CustomType",""+CustomType.values()[subType].name());

                // The values()[subType] lookup indexes the enum by declaration order, so inserting
                // a constant in CustomType would shift the names of every later index.
                switch (CustomType.values()[subType]) {
                    case STB: {
                        strDevName = context.getString(R.string.text_stb);
                        break;
                    }
                    case AC: {
                        strDevName = context.getString(R.string.text_ac);
                        break;
                    }
                    case TV: {
                        strDevName = context.getString(R.string.text_tv);
                        break;
                    }
                    case IPTV: {
                        strDevName = context.getString(R.string.text_iptv);
                        break;
                    }
                    case FAN: {
                        strDevName = context.getString(R.string.text_fan);
                        break;
                    }
                    case AC_FAN:{
                        strDevName = context.getString(R.string.text_ac_fan);
                        break;
                    }
                    case CURTAIN:{
                        strDevName = context.getString(R.string.text_curtain);
                        break;
                    }
                    // RC_LIGHT has no braces but still breaks, so it does not fall into SOUNDBOX.
                    case RC_LIGHT:
                        strDevName = context.getString(R.string.text_rc_light);
                        break;
                    case SOUNDBOX:{
                        strDevName = context.getString(R.string.text_sound_box);
                        break;
                    }
                    case AIR_PURIFIER:{
                        strDevName = context.getString(R.string.text_air_purifire);
                        break;
                    }
                    case PROJECTOR:{
                        strDevName = context.getString(R.string.text_projector);
                        break;
                    }
                    case ONE_KEY:{
                        strDevName = context.getString(R.string.text_one_key);
                        break;
                    }
                    // CustomType has its own CUSTOM constant, distinct from the outer
                    // DeviceMainType.CUSTOM, and it maps to the generic custom name.
                    case CUSTOM:{
                        strDevName = context.getString(R.string.text_custom);
                        break;
                    }
                    // Reached for any CustomType constant not listed above.
                    default: {
                        strDevName = context.getString(R.string.text_unknow_dev);
                        break;
                    }
                }
                break;
            }
            case BGM: {
                // BGM ignores subType entirely; getResources().getString returns the same text as
                // the Context.getString used elsewhere.
                strDevName = context.getResources().getString(R.string.text_jdplay_speaker);
                break;
            }
            case SYLAREX: {
                // Same upper-bound clamp as the CUSTOM branch, here against the number of
                // GlDevType constants.
                if (subType >= GlDevType.values().length) {
                    subType = 0;
                }
                // As with CustomType, the index follows GlDevType declaration order.
                switch (GlDevType.values()[subType]) {
                    case THINKER: {
                        strDevName = context.getString(R.string.thinker);
                        break;
                    }
                    case THINKER_MINI: {
                        strDevName = context.getString(R.string.thinker_mini);
                        break;
                    }
                    case THINKER_PRO: {
                        strDevName = context.getString(R.string.thinker_pro);
                        break;
                    }
                    case SMART_PI: {
                        strDevName = context.getString(R.string.text_smart_pi);
                        break;
                    }
                    case LOCATION_HOST: {
                        strDevName = context.getString(R.string.text_base_host);
                        break;
                    }
                    case ACCESSORY: {
                        strDevName = context.getString(R.string.text_condition_part);
                        break;
                    }
                    // AC_MANAGE uses the same string as the AIR_CON main type further down.
                    case AC_MANAGE: {
                        strDevName = context.getString(R.string.text_cen_air_control);
                        break;
                    }
                    // The three plug variants share one name; the sub-type itself does not appear
                    // in it.
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER: {
                        strDevName = context.getString(R.string.text_wifi_socket);
                        break;
                    }
                    case GAS_GUARD:{
                        strDevName = context.getString(R.string.text_gas_sensor);
                        break;
                    }
                    case WIFI_CURTAIN:{
                        strDevName = context.getString(R.string.text_wifi_curtain);
                        break;
                    }
                    // Feedback switches with one to four channels get one shared name, and the
                    // channel count does not appear in the text.
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4: {
                        strDevName = context.getString(R.string.text_wifi_fb_switch);
                        break;
                    }
                    // Light strips and RGBW bulbs get separate names, unlike the plug and switch
                    // variants grouped above.
                    case RGBW_LIGHT_STRIP: {
                        strDevName = context.getString(R.string.text_light_strip);
                        break;
                    }
                    case RGBW_BULB:{
                        strDevName = context.getString(R.string.text_color_bulb);
                        break;
                    }
                    default: {
                        strDevName = context.getString(R.string.text_unknow_dev);
                        break;
                    }
                }
                break;
            }
            case DATABASE: {
                // DATABASE sub-types reuse the STB, AC, TV and IPTV strings of the CUSTOM branch,
                // and any other DatabaseType constant falls to the unknown name.
                if (subType >= DatabaseType.values().length) {
                    subType = 0;
                }
                switch (DatabaseType.values()[subType]) {
                    case STB: {
                        strDevName = context.getString(R.string.text_stb);
                        break;
                    }
                    case AC: {
                        strDevName = context.getString(R.string.text_ac);
                        break;
                    }
                    case TV: {
                        strDevName = context.getString(R.string.text_tv);
                        break;
                    }
                    case IPTV: {
                        strDevName = context.getString(R.string.text_iptv);
                        break;
                    }
                    default: {
                        strDevName = context.getString(R.string.text_unknow_dev);
                        break;
                    }

                }
                break;
            }

            case UNKNOWN:
                // UNKNOWN is listed explicitly but yields the same text as the outer default.
                strDevName = context.getResources().getString(R.string.text_unknow_dev);
                break;

            case SLAVE:
                // GlobalData.soLib is created here on first need, because the slave kind is
                // resolved from subType by its roomHandle.getSlaveType rather than by indexing an
                // enum. For that reason no range clamp is applied in this branch.
                if (GlobalData.soLib == null) {
                    GlobalData.soLib = SoLibraryInit.getInstance(context);
                }
                // Whatever getSlaveType returns for subType drives the name; kinds not listed fall
                // to the default unknown-device name.
                switch (GlobalData.soLib.roomHandle.getSlaveType(subType)) {

                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        strDevName = context.getString(R.string.text_io_model);
                        break;
                    // Both door lock versions share one name.
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        strDevName = context.getString(R.string.text_door_lock);
                        break;
                    case CURTAIN:
                        strDevName = context.getString(R.string.text_slave_curtain);
                        break;
                    // Each FB1 variant, with or without neutral, maps to the same feedback-switch
                    // name, so the three case groups give identical results.
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        strDevName = context.getString(R.string.text_fackback_fb);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        strDevName = context.getString(R.string.text_fackback_fb);
                    break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        strDevName = context.getString(R.string.text_fackback_fb);
                    break;
                    case RELAY:
                        strDevName = context.getString(R.string.text_slave_relay);
                        break;
                    case DOOR_SENSOR:
                        strDevName = context.getString(R.string.text_door_siner);
                        break;
                    case SMOKE_SENSOR:
                        strDevName = context.getString(R.string.text_slave_type_smoke_sensor);
                        break;
                    case WATER_LEAK_SENSOR:
                        strDevName = context.getString(R.string.text_slave_type_waterleak_sensor);
                        break;
                    case MOTION_SENSOR:
                        strDevName = context.getString(R.string.text_ir_siner);
                        break;
                    // One-key and four-key macro panels share the scene panel name.
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                        strDevName = context.getString(R.string.text_scene_pannel);
                        break;
                    case SECURITY_RC:
                        strDevName = context.getString(R.string.text_security_remote);
                        break;
                    case SIREN:
                        strDevName = context.getString(R.string.text_slave_siren);
                        break;
                    // RELAY_BETTER is named with the battery string resource.
                    case RELAY_BETTER:
                        strDevName = context.getString(R.string.text_slave_type_battery);
                        break;
                    case AIR_CON_PANEL:
                        strDevName = context.getString(R.string.text_slave_acpanel);
                        break;
                    case DIMMER_SWITCH:
                        strDevName = context.getString(R.string.text_light_switch);
                        break;
                    default:
                        strDevName = context.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            // CAMERA, AIR_CON and DOORBELL each return a fixed default name and ignore subType.
            case CAMERA:
                strDevName = context.getResources().getString(
                        R.string.text_camera_default_name);
                break;
            case AIR_CON:
                strDevName = context.getResources().getString(R.string.text_cen_air_control);
                break;

            case DOORBELL:
                strDevName = context.getResources().getString(R.string.text_doorbell_default_name);
                break;
            case RF315M:
                // Same upper-bound clamp, here against the number of Rf315mType constants.
                if (subType >= Rf315mType.values().length) {
                    subType = 0;
                }
                switch (Rf315mType.values()[subType]) {
                    case DOOR:
                        strDevName = context.getString(R.string.text_rf315m_door);
                        break;
                    case GAS:
                        strDevName = context.getString(R.string.text_rf315m_gas);
                        break;
                    case PIR:
                        strDevName = context.getString(R.string.text_rf315m_pir);
                        break;
                    case SHAKE:
                        strDevName = context.getString(R.string.text_rf315m_shake);
                        break;
                    case SMOKE:
                        strDevName = context.getString(R.string.text_rf315m_smoke);
                        break;
                    case SOS:
                        strDevName = context.getString(R.string.text_rf315m_sos);
                        break;
                    // Unlisted RF315M kinds get the "other device" string rather than the
                    // unknown-device string used by the other defaults.
                    default:
                        strDevName = context.getString(R.string.text_other_dev);
                        break;
                }
                break;


            // Catches any DeviceMainType constant without a case above.
            default:
                strDevName = context.getResources().getString(R.string.text_unknow_dev);
                break;
        }
        return strDevName;
    }

}
