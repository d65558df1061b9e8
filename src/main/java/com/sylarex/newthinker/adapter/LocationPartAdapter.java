package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;
import com.gl.MemberInfo;

import java.util.List;

/**
 * The home's location parts: name, and under it the member the part is bound to (the member
 * whose mAccessory is the part's md5). Once the location base is reported offline the parts'
 * state is unknown, and each row says the part is disconnected.
 */
public class LocationPartAdapter extends CommonAdapter<DeviceInfo> {
    private List<MemberInfo> members;
    private boolean baseOffline;

    public LocationPartAdapter(Context context, List<DeviceInfo> datas, List<MemberInfo> members) {
        super(context, R.layout.adp_check_item, datas);
        this.members = members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    public void setPartState(boolean baseOffline) {
        this.baseOffline = baseOffline;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo part, int position) {
        holder.setText(R.id.item_name, part.mName);
        StringBuilder hint = new StringBuilder();
        for (MemberInfo member : members) {
            if (TextUtils.equals(member.mAccessory, part.mMd5)) {
                hint.append(member.mAccount);
                break;
            }
        }
        if (baseOffline) {
            hint.append(hint.length() > 0 ? " " : "").append(mContext.getString(R.string.connstus_disconnect));
        }
        holder.setText(R.id.item_hint, hint.toString());
        holder.getView(R.id.item_hint).setVisibility(hint.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
