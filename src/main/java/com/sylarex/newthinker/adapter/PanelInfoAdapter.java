package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;

import java.util.List;

/**
 * Keys of a scene panel or security remote and what each is set to (all on, all off, a feedback
 * switch or a siren, named after its device), or "not set". Panel keys are lettered A to D, the
 * remote's keys numbered from 1.
 */
public class PanelInfoAdapter extends CommonAdapter<MacroPanelInfo> {
    private boolean isMacroPanel;

    public PanelInfoAdapter(Context context, List<MacroPanelInfo> datas, boolean isMacroPanel) {
        super(context, R.layout.adp_check_item, datas);
        this.isMacroPanel = isMacroPanel;
    }

    @Override
    public void convert(ViewHolder holder, MacroPanelInfo info, int position) {
        String key = isMacroPanel ? String.valueOf((char) ('A' + position)) : String.valueOf(position + 1);
        // Entries follow the key setting menu: all on, all off, feedback switch, siren.
        String[] functions = mContext.getResources().getStringArray(R.array.text_set_macrokey_list);
        String function;
        switch (info.mType) {
            case ALL_ON:
                function = functions[0];
                break;
            case ALL_OFF:
                function = functions[1];
                break;
            case ONE_FBS:
                function = functions[2] + " " + deviceName(info.mSubId);
                break;
            case DOORBELL:
                function = functions[3] + " " + deviceName(info.mSubId);
                break;
            default:
                function = mContext.getString(R.string.text_no_setting);
                break;
        }
        holder.setText(R.id.item_name, key + "  " + function);
    }

    /**
     * Name of the device with this sub id behind the same hub as the panel; sub id 0 is the hub.
     */
    private String deviceName(int subId) {
        for (DeviceInfo dev : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (dev.mMd5.equals(GlobalData.editHost.mMd5) && dev.mSubId == subId) {
                return dev.mName;
            }
        }
        return "";
    }
}
