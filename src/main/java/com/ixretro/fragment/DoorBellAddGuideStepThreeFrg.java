/*
 * Third step of the doorbell setup: it asks TOCOPlayer for the Wi-Fi networks in the background,
 * shows them as a selectable list, and collects a password before handing the chosen SSID, the
 * trimmed password and the camera flag to step four. The background task refills mWifiList, which
 * the adapter reads directly, and resets the selection. Row taps update clickPosition and password
 * edits update isPwdEmpty, and refeeshButtonView combines the two to enable Next. A scan runs once
 * when the views are bound and again on each tap of the scan button.
 */
package com.ixretro.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.smarthomeplus.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellAddGuideStepThreeFrg extends BaseFragment {

    private static final String TAG = "DoorBellAddGuideStepThr";
    private Button nextBtn, getWifiBtn;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private CommonAdapter<String> adapter;
    private List<String> mWifiList = new ArrayList<>();
    /**
     * Index into mWifiList of the selected network, or -1 for none. The adapter marks this row and
     * refeeshButtonView reads it. After a scan it becomes 0 for a non-empty list, so the first
     * network starts selected.
     */
    private int clickPosition = -1;
    private ToggleButton togglePwd;
    private EditText wifiPasswdEdt;
    /**
     * Starts true to match the empty password field, which keeps Next disabled until text is
     * typed.
     */
    private boolean isPwdEmpty = true;
    private boolean isToSeeCamera = false;
    private String SSID = "";

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_three, null);
    }

    @Override
    protected void initFindViewById(View view) {
        nextBtn = (Button) view.findViewById(R.id.next_btn);
        getWifiBtn = (Button) view.findViewById(R.id.scan_wifi_btn);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_load);
        togglePwd = (ToggleButton) view.findViewById(R.id.togglePwd);
        emptyTv = (TextView) view.findViewById(R.id.empty_tv);
        wifiPasswdEdt = (EditText) view.findViewById(R.id.wifiPasswdEdt);

        nextBtn.setOnClickListener(this);
        getWifiBtn.setOnClickListener(this);

        // Read from the arguments bundle, which must be set before the views are bound; the flag
        // is only forwarded to step four.
        isToSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);

        //密码可见
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wifiPasswdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The cursor is put back at the end of the text after the switch, so typing
                    // continues from there.
                    wifiPasswdEdt.setSelection(wifiPasswdEdt.getText().length());
                } else {
                    wifiPasswdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wifiPasswdEdt.setSelection(wifiPasswdEdt.getText().length());
                }
            }
        });

        wifiPasswdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Only the raw length matters here, so any character at all marks the password as
                // filled.
                if (arg0.length() <= 0) {
                    isPwdEmpty = true;
                } else {
                    isPwdEmpty = false;
                }
                refeeshButtonView();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL);
        Drawable dividerDr = ContextCompat.getDrawable(mActivity, R.drawable.divider);
        dividerItemDecoration.setDrawable(dividerDr);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is built over mWifiList itself, so the scan task changes that list in place
        // and then notifies, rather than swapping in a new list.
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_wifi, mWifiList) {
            @Override
            public void convert(ViewHolder holder, String wifiSsid, int pos) {
                holder.setText(R.id.item_name, wifiSsid);
                // Only the row at clickPosition shows the select icon. Every other row is set to
                // the translucent image, so a recycled row does not keep an old check mark.
                if (pos == clickPosition) {
                    ((ImageView) holder.getView(R.id.item_switch)).setImageResource(R.drawable.scene_icon_select);
                } else {
                    ((ImageView) holder.getView(R.id.item_switch)).setImageResource(R.drawable.translucent);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int postion) {
                // A tap selects that row; the full refresh redraws both the old and the new
                // selected rows.
                clickPosition = postion;
                Log.e(TAG, "onItemClick: clickPosition  = " + clickPosition);
                adapter.notifyDataSetChanged();
                refeeshButtonView();
            }
        }));

        new GetWiFiTask().execute();
    }

    private void refeeshButtonView() {
        // Next is enabled only when both hold: e.g. clickPosition 2 with password "abc" enables
        // it, while clickPosition -1 or empty text disables it.
        if (clickPosition == -1||isPwdEmpty) {
            nextBtn.setEnabled(false);
            nextBtn.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            nextBtn.setEnabled(true);
            nextBtn.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                DoorBellAddGuideStepFourFrg frg = new DoorBellAddGuideStepFourFrg();
                Bundle bundle = new Bundle();
                // This relies on Next being enabled only with a selection, so clickPosition
                // indexes the list that is currently shown.
                bundle.putString("ssid", mWifiList.get(clickPosition));
                bundle.putString("pwd", wifiPasswdEdt.getText().toString().trim());
                bundle.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);
                frg.setArguments(bundle);
                switchFragment(frg);
                break;
            case R.id.scan_wifi_btn:
                // Each tap starts a new task; its result replaces the list and resets the
                // selection in onPostExecute.
                new GetWiFiTask().execute();
                break;
        }

    }

    class GetWiFiTask extends AsyncTask<String, Integer, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<String> doInBackground(String... params) {
            // Runs off the UI thread. It returns an empty list when the call returns non-zero,
            // when the reply is blank, or when the JSON cannot be parsed from the start.
            List<String> mList = new ArrayList<>();
            byte[] wifiList = new byte[10240];
            int ret = TOCOPlayer.TOCO_GetWifiList(wifiList);
            Log.e(TAG, "doInBackground: ret = " + ret);
            if (ret == 0) {
                // The buffer starts zero-filled, and trim removes every character at or below a
                // space, so unused trailing zero bytes are dropped before parsing.
                String stringWifiList = new String(wifiList).trim();
                Log.e(TAG, "doInBackground: wifiList = " + stringWifiList);
                if (!stringWifiList.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(stringWifiList);
                        // The expected reply is an object with a "wifi_list" array whose entries
                        // each carry an "ssid" string. A missing key throws, and SSIDs added
                        // before that entry are still returned.
                        JSONArray jsonArray = jsonObject.getJSONArray("wifi_list");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            mList.add(jsonArray.getJSONObject(i).getString("ssid"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return mList;

        }

        @Override
        protected void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            // The user may have moved on or back while the scan ran.
            if (!isAdded()) {
                return;
            }
            mWifiList.clear();
            mWifiList.addAll(list);
            // An empty result shows the empty text and clears the selection; otherwise the first
            // row is selected, e.g. three networks give clickPosition 0.
            if (mWifiList.size() == 0) {
                emptyTv.setVisibility(View.VISIBLE);
                clickPosition = -1;
            } else {
                emptyTv.setVisibility(View.GONE);
                clickPosition = 0;
            }
            adapter.notifyDataSetChanged();

            progressLayout.setVisibility(View.GONE);
            // Called last so the Next button reflects the new selection together with the current
            // password state.
            refeeshButtonView();
        }
    }
}
