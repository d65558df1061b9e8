/*
 * Lets the user pick a device language from a list fetched over HTTP and sends the choice to the
 * SDK. initView fills languageTypes from the JSON reply and then asks the SDK for the current user
 * settings. The "userSettingInfoOk" broadcast marks the matching entry as chosen and redraws the
 * list. Tapping a row opens a confirm dialog that sends an update request, arms a 3-second timeout
 * and sets isSetting, so the next "userSettingInfoOk" closes the screen. The adapter renders
 * languageTypes directly, so every change to that list must be followed by notifyDataSetChanged.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.LanguageType;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GetLanguageTypeUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.UserSettingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSetAty extends BaseActivity {
    private CommonToolbar viewBar;
    private RecyclerView listView;
    private DataShareAdapter dataShareAdapter;
    /**
     * Created on the first confirmed change and reused after that. While it is null, onMyReceive
     * leaves the handler and the loading HUD alone, so the reply to the initial settings check
     * does not dismiss anything.
     */
    private Runnable timeOut;
    /**
     * Backing list of the adapter. The HTTP callback appends to it without clearing it first, and
     * tapped row positions index straight into it.
     */
    private ArrayList<LanguageType> languageTypes = new ArrayList<LanguageType>();
    /**
     * Set when an update is sent and never cleared, so from then on any "userSettingInfoOk"
     * broadcast finishes the activity.
     */
    private boolean isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        IntentFilter myIntenFilter = new IntentFilter();
        // This one action serves both the first load and update replies; onMyReceive tells them
        // apart with timeOut and isSetting.
        myIntenFilter.addAction("userSettingInfoOk");
        setBroadcastRegister(myIntenFilter);
        initView();
    }

    @Override
    public void initView() {
        viewBar = (CommonToolbar) findViewById(R.id.topbar);
        viewBar.setMainTitle(getResources().getString(R.string.text_language_setting));
        listView = (RecyclerView) findViewById(R.id.language_list);
        dataShareAdapter = new DataShareAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(dataShareAdapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position maps directly to languageTypes because the adapter draws that
                // same list in the same order.
                LanguageType deviceDataShareInfo = languageTypes.get(position);
                // The title is the prompt string, then the entry's ename value, then "?", for
                // example prompt + "French" + "?".
                String directionTitle =
                        getResources().getString(R.string.text_click_change_language) + deviceDataShareInfo.getLanguage() + "?";
                showdialog(directionTitle, deviceDataShareInfo.getCrop());
            }
        }));

        GetLanguageTypeUtil getLanguageTypeUtil = new GetLanguageTypeUtil(new GetLanguageTypeUtil.LanguageTypeHttpResult() {
            @Override
            public void getLanguageTypeCallback(String result) {
                // On "Fail", or on any JSON error caught below, the list stays empty and the
                // settings check is not requested.
                if (!result.equals("Fail")) {
                    try {
                        JSONObject jobject = new JSONObject(result);
                        String languages = jobject.getString("language");
                        JSONArray jsonArray = new JSONArray(languages);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LanguageType languageType = new LanguageType();
                                JSONObject innerSsid = jsonArray.getJSONObject(i);
                                languageType.setLanguage(innerSsid.getString("ename"));
                                languageType.setLanguageName(innerSsid.getString("name"));
                                // The "code" value is narrowed to short and later used as an
                                // ordinal into com.gl.LanguageType.values(), so it must fall
                                // within that enum's range.
                                languageType.setCrop((short) innerSsid.getInt("code"));
                                languageType.setIsChoose(false);
                                languageTypes.add(languageType);
                            }
                            // The current setting is requested only after the list is filled, so
                            // the reply has entries to match against.
                            GlobalData.soLib.userHandle.userSettingInfoCheckReq();
                            dataShareAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getLanguageTypeUtil.execute();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "userSettingInfoOk":
                // timeOut is non-null only after the user has confirmed a change, so the HUD is
                // dismissed only in that case.
                if (timeOut != null) {
                    handler.removeCallbacks(timeOut);
                    SimpleHUD.dismiss();
                }
                // Defaults to 0 when the extra is missing. Only the first entry whose crop matches
                // is flagged, and flags already set on other entries stay as they are.
                int language = intent.getIntExtra("Language", 0);
                for (LanguageType languageType : languageTypes) {
                    if (language == languageType.getCrop()) {
                        languageType.setIsChoose(true);
                        break;
                    }
                }
                dataShareAdapter.notifyDataSetChanged();
                if (isSetting) {
                    finish();
                }
                break;
        }
    }

    /**
     * Declared as an inner class so its constructor can hand the activity's languageTypes list to
     * CommonAdapter.
     */
    class DataShareAdapter extends CommonAdapter<LanguageType> {
        public DataShareAdapter(Context context) {
            super(context, R.layout.comm_listview_item_tv, languageTypes);
        }

        @Override
        public void convert(ViewHolder holder, LanguageType lanType, int position) {
            holder.getView(R.id.btn).setVisibility(View.VISIBLE);
            holder.getView(R.id.icon_rl).setVisibility(View.GONE);
            holder.setText(R.id.name, lanType.getLanguageName());
            CheckBox checkBox = holder.getView(R.id.btn);
            // Holders are reused, so the else branch must clear the check-mark drawable left over
            // from an earlier row.
            if (lanType.isChoose()) {
                checkBox.setBackgroundResource(R.drawable.homepage_dagou_icon);
            } else {
                checkBox.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * 显示dialog
     */
    private void showdialog(String info, final short crop) {
        DialogUtils.showDialog(context, info, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // The HUD is shown and the timeout is posted for 3000 ms before the request goes
                // out. The broadcast handler later removes that timeout and dismisses the HUD.
                SimpleHUD.showLoadingMessage(LanguageSetAty.this, getResources().getString(R.string.text_requesting), true);
                if (timeOut == null) {
                    timeOut = new TimeOutRunnable(context);
                }
                isSetting = true;
                handler.postDelayed(timeOut, 3000L);
                // crop is used as the enum ordinal, so a code of 2 selects
                // com.gl.LanguageType.values()[2]. A value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(com.gl.LanguageType.values()[crop]));
            }
        }, null, true, R.string.action_settings, R.string.text_cancel);
    }
}
