/*
 * Fills each row of a discovered-device list: convert sets the photo from the device's type,
 * writes the name and IP, then uses the discovery status to show or hide a status line and to grey
 * out bound devices. All three text colours are reset to black_text first, so only the two binding
 * statuses end grey. The context passed in is kept in this class's own mContext field and used for
 * every colour and string lookup.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DiscoverDeviceInfo;

import java.util.List;

public class DiscoverDevListAdapter extends CommonAdapter<DiscoverDeviceInfo> {

    /**
     * Assigned from the constructor argument and read for every colour and string lookup in
     * convert.
     */
    protected Context mContext;

    public DiscoverDevListAdapter(Context context, int layoutId, List<DiscoverDeviceInfo> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final DiscoverDeviceInfo item, int position) {
        // Three plug kinds share one icon; any type without a case falls back to the thinker icon.
        switch (item.mType) {

            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_chazuo_normal);
                break;

            case SMART_PI:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.icon_ykbmini_normal);
                break;

            case LOCATION_HOST:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.location_base_online);
                break;

            case THINKER_PRO:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.thinker_pro_nc_online);
                break;

            case THINKER_MINI:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_thinkermini_normal);
                break;

            case GAS_GUARD:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.icon_gas_sensor_normal);
                break;

            case AC_MANAGE:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.icon_ac_manager_normal);
                break;

            case RGBW_BULB:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.icon_color_bulb_normal);
                break;

            case WIFI_CURTAIN:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_curtain10_normal);
                break;

            // The one- to four-way feedback switch kinds map to the Wi-Fi switch icons in
            // key-count order.
            case FEEDBACK_SWITCH_1:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_a_normal);
                break;

            case FEEDBACK_SWITCH_2:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_ab_normal);
                break;

            case FEEDBACK_SWITCH_3:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_abc_normal);
                break;

            case FEEDBACK_SWITCH_4:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_io_1234_normal);
                break;

            case RGBW_LIGHT_STRIP:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.light_strip_online);
                break;


            default:
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_thinker_normal);
                break;
        }

        // Name and IP are written on every bind regardless of status.
        viewHolder.setText(R.id.mamber_name, item.mName);
        viewHolder.setText(R.id.mamber_ip, item.mIp);
        // Every bind resets all three colours to black_text, so the grey set below for MY_HOME or
        // OTHER_HOME never stays on a row bound with another status.
        viewHolder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.black_text));
        viewHolder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.black_text));
        viewHolder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.black_text));

        // Firmware update states show a hint in normal colour, binding states show a hint and grey
        // out name, IP and hint, and any other status hides the hint line.
        switch (item.mDiscoverEnum) {

            // Each status case sets both the text and the visibility, since the default branch
            // hides the line.
            case OLD_NEED_UPDATE:
                viewHolder.setText(R.id.member_authority, mContext.getString(R.string.text_need_update_firmware));
                viewHolder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            case OLD_NEED_NETWORK_TO_UPDATE:
                viewHolder.setText(R.id.member_authority, mContext.getString(R.string.text_need_network_upgrade));
                viewHolder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            case OLD_IN_UPDATE:
                viewHolder.setText(R.id.member_authority, mContext.getString(R.string.text_need_upgrade));
                viewHolder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            // Devices bound to the user's own home and to others' homes differ only in the hint
            // text; both are greyed the same way.
            case MY_HOME:
                viewHolder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_my_home_tip));
                viewHolder.getView(R.id.member_authority).setVisibility(View.VISIBLE);

                viewHolder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                viewHolder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                viewHolder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;

            case OTHER_HOME:
                viewHolder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_others));
                viewHolder.getView(R.id.member_authority).setVisibility(View.VISIBLE);

                viewHolder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                viewHolder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                viewHolder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;


            // Hides the authority line for every status without a case here.
            default:
                viewHolder.getView(R.id.member_authority).setVisibility(View.GONE);
                break;
        }

    }

}
