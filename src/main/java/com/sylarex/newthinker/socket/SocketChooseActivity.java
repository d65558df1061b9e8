/*
 * Lists the current home's devices of main type SYLAREX and sub type PLUG_POWER so the user can
 * pick one. clickPosition is the only selection state: a tap sets it and the adapter redraws,
 * marking just that row. The toolbar's right button stores the chosen device in
 * GlobalData.bindingSocket, sets RESULT_OK and finishes. With no selection it finishes without
 * setting a result. SocketBindingActivity reads that result in onActivityResult.
 */
package com.sylarex.newthinker.socket;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class SocketChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    private TextView emptyTv;
    private List<DeviceInfo> sockets = new ArrayList<>();
    /**
     * -1 means nothing is selected. It can stay -1 only when the list is empty, because getSockets
     * otherwise preselects row 0.
     */
    private int clickPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_choose);
        initView();
        // Runs after initView because it uses emptyTv and the adapter.
        getSockets();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_socket_choose,
                sockets) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, final int position) {
                holder.setText(R.id.item_name, deviceInfo.mName);
                // Exactly the row at clickPosition has its switch selected. Every other row is
                // explicitly deselected, so recycled row views do not keep an old mark.
                if (position == clickPosition) {
                    holder.getView(R.id.item_switch).setSelected(true);
                } else {
                    holder.getView(R.id.item_switch).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clickPosition = position;
                        // Redraws all rows so the previously marked row is cleared.
                        adapter.notifyDataSetChanged();
                    }
                }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // clickPosition indexes sockets, so it must be in range. getSockets and the item
                // taps are the only places that set it.
                if (clickPosition >= 0) {
                    GlobalData.bindingSocket = sockets.get(clickPosition);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    public void getSockets() {
        // Clears the list first so a repeated call does not list a device twice.
        sockets.clear();
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll
                (GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfos) {
            switch (info.mMainType) {
                case SYLAREX:
                    // mSubType is used as a GlDevType index. Only PLUG_POWER devices of the
                    // SYLAREX main type are listed.
                    switch (GlDevType.values()[info.mSubType]) {
                        case PLUG_POWER:
                            sockets.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        // A non-empty list preselects its first row, so pressing the right button without tapping
        // returns the first socket. An empty list shows the empty text and resets the selection to
        // none.
        if (sockets.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            clickPosition = -1;
        } else {
            emptyTv.setVisibility(View.GONE);
            clickPosition = 0;
        }
        adapter.notifyDataSetChanged();
    }
}
