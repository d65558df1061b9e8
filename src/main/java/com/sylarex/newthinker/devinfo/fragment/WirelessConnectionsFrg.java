/*
 * Lets the user scan for Wi-Fi networks through the router and pick one for the router to join as
 * its WAN uplink. The scan button sends GetWifiList and shows the host's waiting dialog. The
 * results arrive through setWifiResultAdapter, which swaps the list shared by the adapter and the
 * row tap handler. A tap copies the row's SSID into the name field and clears the password, and
 * settingSta sends the typed name and password as a SettingWan command with proto sta.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.NetWortUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WirelessConnectionsFrg extends BaseFragment {

    public WirelessConnectionsFrg() {
    }

    private RecyclerView listView;
    private EditText wifiName, wifiPaw;

    private CardView cardView;
    /**
     * Set by the host cast in initView; the adapter, layout manager and scan handler all use it.
     */
    private OuterWorkSettingAty context;

    @Override
    public View initView(LayoutInflater inflater) {
        context = ((OuterWorkSettingAty) mActivity);
        View view = inflater.inflate(R.layout.wireless_connections_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        wifiName = (EditText) view.findViewById(R.id.wifiName);
        wifiPaw = (EditText) view.findViewById(R.id.wifiPaw);
        cardView = (CardView) view.findViewById(R.id.cd_list);
        // Built over the initial empty list, so no rows show until the first scan result arrives.
        mAdapter = new CommonAdapter<WifiElement>(context, R.layout.network_list_row, resultsData) {
            @Override
            public void convert(ViewHolder holder, WifiElement e, int position) {
                TextView txtSSID = holder.getView(R.id.txtSSID);
                TextView txtCapabilities = holder.getView(R.id.txtCapabilities);
                TextView txtLevel = holder.getView(R.id.txtLevel);

                txtSSID.setText(e.ssid);
                txtCapabilities.setText(getResources().getString(R.string.capabilities_msg, e.encrypt));
                // The level label is followed by the raw percent and a percent sign, so a percent
                // of 72 shows as the label then 72%.
                txtLevel.setText(getResources().getString(R.string.signal_level_msg) + String.valueOf(e.percent) + "%");
            }
        };

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(mAdapter);
        // The tap handler reads resultsData at tap time, so it indexes the latest list passed to
        // setWifiResultAdapter, the same one the adapter shows.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, listView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                WifiElement wifi = resultsData.get(position);
                wifiName.setText(wifi.ssid);
                wifiName.setSelection(wifi.ssid.length());
                // The password is cleared because any typed one belongs to the network chosen
                // before.
                wifiPaw.setText("");
            }
        }));
        view.findViewById(R.id.scanf_btn).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    public void setWifiResultAdapter(List<WifiElement> list) {

        // The card is revealed on the first result list; a card that is already visible stays as
        // it is.
        if (cardView.getVisibility() == View.INVISIBLE) {
            cardView.setVisibility(View.VISIBLE);
        }
        // Replacing the field and the adapter's data together keeps tap positions and shown rows
        // in step.
        resultsData = list;
        mAdapter.setDatas(resultsData);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * A null argument leaves the matching field as it is; the cursor is moved to the end of the
     * SSID.
     */
    public void setSsid(String ssid, String password) {
        if (ssid != null) {
            wifiName.setText(ssid);
            wifiName.setSelection(ssid.length());
        }
        if (password != null) {
            wifiPaw.setText(password);
        }
    }

    private CommonAdapter<WifiElement> mAdapter;

    private List<WifiElement> resultsData = new ArrayList<WifiElement>();

    private final int WAIT_TIMEOUT = 20000;

    /**
     * In this class only the scan button is given this listener, so any click here starts a scan;
     * the command is sent before the waiting dialog opens.
     */
    @Override
    public void onClick(View v) {
        String routerCmd = "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"";
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);
        context.showWaitingDialog(getResources().getString(R.string.text_scanf_wifi), true, WAIT_TIMEOUT);
    }


    public void settingSta() {
        String wifiNameStr = wifiName.getText().toString();
        String wifiPawStr = wifiPaw.getText().toString();
        // Both values pass through NetWortUtil.quoteRouterValue; an empty password is sent as an
        // empty key.
        String routerCmd = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":" + "\\\"" + NetWortUtil.quoteRouterValue(wifiNameStr) + "\\\",\\\"key\\\":\\\"" + NetWortUtil.quoteRouterValue(wifiPawStr) + "\\\"}\"";
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);
    }

}
