/*
 * Shows the quick keys in GlobalData.homeQuickKeyInfos as one grid row, under a header with
 * GlobalData.editHost's icon and name. A tap on a key sends that key's keyId to the edit host in
 * GlobalData.currentHome through rcHandle.thinkerCtrlRcReq. The detail button opens the device
 * info screen and closes this one. All data comes from GlobalData, so editHost, currentHome and
 * homeQuickKeyInfos must be set before this activity starts.
 */
package com.sylarex.newthinker.home.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.QuickUtil;

public class CustomRemoteKeyWidgetActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private CommonAdapter<HomeQuickKeyInfo> adapter;
    private ImageView iconImgV;
    private TextView nameTv;
    private Button detailBtn;
    private GridLayoutManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold recyclerview, btn_detail, item_icon and item_name, or the
        // findViewById casts in initView return null and the next call on them throws.
        setContentView(R.layout.activity_widget_fbswitch);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        detailBtn.setOnClickListener(this);
        // The adapter is given the GlobalData list itself, so tap positions and the drawn tiles
        // index the same list. Each tile's icon comes from QuickUtil.getKeyDrawable, not from a
        // status flag.
        adapter = new CommonAdapter<HomeQuickKeyInfo>(this, R.layout.home_quick_list_item, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo info, int position) {
                holder.setText(R.id.item_name, info.mName);
                holder.setBackgroundRes(R.id.item_icon, QuickUtil.getKeyDrawable(info));
            }
        };
        // The span count equals the key count, so every key fits on one row. An empty list gives a
        // span count of 0, which GridLayoutManager rejects with an IllegalArgumentException.
        manager = new GridLayoutManager(this, GlobalData.homeQuickKeyInfos.size());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View childView, int position) {
                super.onItemClick(childView, position);
                // The (byte) cast keeps only the low 8 bits of keyId, so a keyId of 300 would go
                // out as 44.
                Log.e("keyType", "onItemClick: " + GlobalData.homeQuickKeyInfos.get(position).keyType.name());
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) GlobalData.homeQuickKeyInfos.get(position).keyId);
            }
        }));
        setupTitle();
    }


    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                // finish() comes right after the info screen starts, so back from there skips this
                // widget.
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish(), so the slide and dialog-exit animation pair applies to
        // every way of closing, including the detail button.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
