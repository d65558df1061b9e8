/*
 * Shows a sectioned list of addable device types, each drawn as an icon and a label. The base
 * adapter asks for the section count, each section's header and item count, and then binds each
 * item. Each item's AddDevType picks a drawable name and a string resource. The drawable is loaded
 * by Glide through an android.resource URI, and the label is set from the string resource. The
 * section count and the two arrays are given once in the constructor and are read on every call.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;

public class SectionAdapter extends SimpleSectionedAdapter<SectionAdapter.ItemViewHolder> {

    private AppCompatActivity mContext;
    /**
     * Section count reported to the base adapter. It is kept apart from the arrays, so the caller
     * must pass a value no larger than the number of rows in davType, or getItemCountForSection
     * indexes past the array.
     */
    private int sectionCount;
    /**
     * Header titles indexed by section; the array may be shorter than the section count because
     * getSectionHeaderTitle falls back to an empty string.
     */
    private String[] titleName;
    /**
     * The row index is the section and the column index is the position inside it, so
     * davType[1][0] is the first item of the second section.
     */
    private AddDevType[][] davType;


    /**
     * The arrays are stored as given rather than copied, so changes the caller later makes to them
     * show up on the next count query or bind.
     */
    public SectionAdapter(AppCompatActivity context, int count, AddDevType[][] typs, String[] titles) {
        this.mContext = context;
        sectionCount = count;
        titleName = titles;
        davType = typs;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // With three titles, section 3 gets an empty header instead of an
        // ArrayIndexOutOfBoundsException.
        return section < titleName.length ? titleName[section] : "";
    }

    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The row's length is the item count; a null row, or a section at or past davType.length,
        // throws here.
        return davType[section].length;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // view itself while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_btn_typ_list_item,
                parent, false);
        return new ItemViewHolder(mContext, view);
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
        // iconUrl holds a drawable resource name, not a network address; it is turned into a
        // resource URI after the switch.
        String iconUrl;
        int nameId;
        // Each case pairs a drawable name with a string resource. Some types share a drawable but
        // keep their own label: Switch and WiFiSwitch both use scene_fb2, and FbCurtain and
        // WiFiCurtain both use scene_curtain.
        switch (davType[section][position]) {
            case ONE_KEY:
                iconUrl = "scene_one_key_remote";
                nameId = R.string.text_one_key;
                break;
            case Thinker:
                iconUrl = "scene_thinker";
                nameId = R.string.thinker;
                break;
            case ThinkerMini:
                iconUrl = "scene_thinker_mini";
                nameId = R.string.thinker_mini;
                break;
            case ThinkerPro:
                iconUrl = "add_thinker_pro_icon";
                nameId = R.string.thinker_pro;
                break;
            case YkbMini:
                iconUrl = "scene_ykbmini";
                nameId = R.string.text_smart_pi;
                break;
            case WiFiSocket:
                iconUrl = "scene_chazuo";
                nameId = R.string.text_wifi_socket;
                break;
            case LocationBase:
                iconUrl = "add_location_base_icon";
                nameId = R.string.text_base_host;
                break;
            case GasGuard:
                iconUrl = "scene_gas";
                nameId = R.string.text_gas_sensor;
                break;
            case Light:
                iconUrl = "scene_light";
                nameId = R.string.text_rc_light;
                break;
            case Switch:
                iconUrl = "scene_fb2";
                nameId = R.string.text_fackback_fb;
                break;
            case RegulateSwitch:
                iconUrl = "kaiguan";
                nameId = R.string.text_light_switch;
                break;
            case DoorSensor:
                iconUrl = "scene_doorsensor";
                nameId = R.string.text_door_siner;
                break;
            case SoundAlarm:
                iconUrl = "scene_soundlightsiren";
                nameId = R.string.text_slave_siren;
                break;
            case MotionSensor:
                iconUrl = "scene_motionsensor";
                nameId = R.string.text_ir_siner;
                break;
            case SmokeSensor:
                iconUrl = "scene_smoke_sensor";
                nameId = R.string.text_slave_type_smoke_sensor;
                break;
            case WaterLeakSensor:
                iconUrl = "scene_waterleak_sensor";
                nameId = R.string.text_slave_type_waterleak_sensor;
                break;
            case MacroPanel:
                iconUrl = "scene_macropanel";
                nameId = R.string.text_scene_pannel;
                break;
            case DoorLock:
                iconUrl = "scene_doorlock";
                nameId = R.string.text_door_lock;
                break;
            case SmartControl:
                iconUrl = "scene_smartcontroller";
                nameId = R.string.text_security_remote;
                break;
            case FbSocket:
                iconUrl = "scene_fankuichazuo";
                nameId = R.string.text_feedback_socket;
                break;
            case WiFiSwitch:
                iconUrl = "scene_fb2";
                nameId = R.string.text_wifi_switch;
                break;
            case DoorBell:
                iconUrl = "scene_doorbell";
                nameId = R.string.text_doorbell_default_name;
                break;
            case Camera:
                iconUrl = "scene_camera";
                nameId = R.string.text_camera_default_name;
                break;
            case AcManage:
                iconUrl = "scene_ac_manager";
                nameId = R.string.text_cen_air_control;
                break;
            case FbCurtain:
                iconUrl = "scene_curtain";
                nameId = R.string.text_slave_curtain;
                break;
            case WiFiCurtain:
                iconUrl = "scene_curtain";
                nameId = R.string.text_wifi_curtain;
                break;
            case Extension:
                iconUrl = "scene_extension";
                nameId = R.string.text_slave_relay;
                break;
            case WallWiFiSocket:
                iconUrl = "scene_chazuo_inwall";
                nameId = R.string.text_wall_socket;
                break;
            case USWiFiSocket:
                iconUrl = "add_dev_us_socket";
                nameId = R.string.text_us_socket;
                break;
            case EUWiFiSocket:
                iconUrl = "add_dev_eu_socket";
                nameId = R.string.text_eu_socket;
                break;
            case RelayWiFiSocket:
                iconUrl = "add_dev_relay_socket";
                nameId = R.string.text_relay_socket;
                break;
            case ColorBulb:
                iconUrl = "scene_color_bulb";
                nameId = R.string.text_color_bulb;
                break;
            case ACPanel:
                iconUrl = "scene_acpanel";
                nameId = R.string.text_slave_acpanel;
                break;
            case LinghtStrip:
                iconUrl = "light_strip_real_icon";
                nameId = R.string.text_light_strip;
                break;
            case BgmMusic:
                iconUrl = "scene_bgm";
                nameId = R.string.text_jdplay_speaker;
                break;
            case OtherSecurity:
                iconUrl = "scene_qitaanfang";
                nameId = R.string.text_other_security;
                break;
            case AirCondition:
                iconUrl = "scene_air";
                nameId = R.string.text_ac;
                break;
            case TV:
                iconUrl = "scene_tv";
                nameId = R.string.text_tv;
                break;
            case STB:
                iconUrl = "scene_settopbox";
                nameId = R.string.text_stb;
                break;
            case Curtain:
                iconUrl = "scene_windowscurtain";
                nameId = R.string.text_curtain;
                break;
            case Fan:
                iconUrl = "scene_fengshan";
                nameId = R.string.text_fan;
                break;
            case SoundBox:
                iconUrl = "scene_yinxiang";
                nameId = R.string.text_sound_box;
                break;
            case IPTV:
                iconUrl = "iptv_bg";
                nameId = R.string.text_iptv;
                break;
            case AC_FAN:
                iconUrl = "scene_kongtiaoshan";
                nameId = R.string.text_ac_fan;
                break;
            case PROJECTOR:
                iconUrl = "scene_touying";
                nameId = R.string.text_projector;
                break;
            case AIR_PURIFIER:
                iconUrl = "scene_jinghuaqi";
                nameId = R.string.text_air_purifire;
                break;
            // Any AddDevType value without its own case gets the generic custom icon and label.
            // This also gives both locals a value on every path, which the compiler requires
            // before they are read below.
            default:
                iconUrl = "scene_zidingyi";
                nameId = R.string.text_custom;
                break;
        }

        String packageName = mContext.getPackageName();
        // Memory and disk caching are both switched off, so every bind decodes the drawable again.
        // Passing the activity to Glide.with ties the request to that activity's lifecycle.
        Glide.with(mContext).load("android.resource://" + packageName + "/drawable/" + iconUrl).skipMemoryCache(true)
             .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.itemIcon);// 不缓存效果

        // The int overload of setText looks up a string resource, so nameId must always be a
        // resource id and never a number meant for display.
        holder.itemName.setText(nameId);
    }

    /**
     * Looks up the name and icon views once when the holder is created, so binding only sets their
     * contents.
     */
    class ItemViewHolder extends ViewHolder {
        TextView itemName;
        ImageView itemIcon;

        public ItemViewHolder(Context context, View view) {
            super(context, view);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemIcon = (ImageView) view.findViewById(R.id.item_icon);
        }
    }

}
