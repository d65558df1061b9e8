/*
 * Shows the user's homes from GlobalData.homeInfos in a CustomItemDialog and ticks the row whose
 * index equals current. A tap closes the dialog and passes the row index to homeChoose, so that
 * index points into the same list.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.view.View;

import com.gl.HomeInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;

/**
 * The home chooser: lists the user's homes with the current one ticked and reports the index
 * picked.
 */
public class HomeEditDilagUtils {

    public static void createCustomDialog(Activity activity, final HomeChooseListener listener, final int current) {
        new CustomItemDialog.Builder().create(activity,
                new CommonAdapter<HomeInfo>(activity, R.layout.home_edit_list_item, GlobalData.homeInfos) {
                    @Override
                    public void convert(ViewHolder holder, HomeInfo home, int position) {
                        holder.setText(R.id.item_name, home.mName);
                        // Set on every bind, so a recycled row never keeps another row's tick;
                        // GONE lets unticked rows take no space for it.
                        holder.getView(R.id.item_slected).setVisibility(position == current ? View.VISIBLE : View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        listener.homeChoose(position);
                    }
                }).show();
    }

    public interface HomeChooseListener {
        void homeChoose(int choose);
    }
}
