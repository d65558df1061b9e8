/*
 * Shows one row per home member: the admin label appears only for the account matching the current
 * edit home's admin, the name is the account plus the note in parentheses when a note exists, and
 * invalid members are greyed.
 */
package com.sylarex.newthinker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MemberInfo;

import java.util.List;

public class FamilyMamberAdapter extends CommonAdapter<MemberInfo> {

    private Context context;
    public FamilyMamberAdapter(Context context, List<MemberInfo> mDeviceList) {
        super(context, R.layout.home_member_item, mDeviceList);
        this.context = context;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder holder, MemberInfo info, int position) {

        // Logs the account, note, accessory and valid fields of each member as its row is bound.
        Log.e("FamilyMamberAdapter", "convert: mAccount = " + info.mAccount + " ; mNote = " + info.mNote +
                " ; mAccessory = " + info.mAccessory + " ; mValid = " + info.mValid);

        TextView memberName = (TextView) holder.getView(R.id.mamber_name);
        TextView memberAuthority = (TextView) holder.getView(R.id.member_authority);

        // Visibility is set in both branches, so a row always reflects the member it is bound to.
        if(info.mAccount.equals(GlobalData.editHome.getAdmin())){
            memberAuthority.setVisibility(View.VISIBLE);
        }else{
            memberAuthority.setVisibility(View.GONE);
        }

        // e.g. account user1 with note dad shows user1(dad); an empty or null note shows only the
        // account.
        if (TextUtils.isEmpty(info.mNote)) {
            memberName.setText(info.mAccount);
        }else{
            memberName.setText(info.mAccount + "(" + info.mNote + ")");
        }

        // mValid false greys only the name; the admin label's colour comes from the layout.
        if (info.mValid) {
            memberName.setTextColor(context.getResources().getColor(R.color.black_text));
        }else{
            memberName.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

    }
}
