/*
 * Collects the device admin password and sends the Wi-Fi setup through WiFiConfigTask. The
 * background part calls TOCO_SetWifiConfig with the SSID and Wi-Fi password from the arguments,
 * the admin password, the current username, the time zone and the language. The reply is parsed as
 * JSON. On success the screen switches to DoorBellAddGuideStepFiveFrg with a bundle. A non-zero
 * result or a JSON error shows the config-fail dialog and stays on this step. The fields are
 * written on the UI thread before execute() and read by the background task.
 */
package com.ixretro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ToggleButton;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.LanguageType;
import com.smarthomeplus.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellAddGuideStepFourFrg extends BaseFragment {
    private static final String TAG = "DoorBellAddGuideStepFou";
    private Button nextBtn;
    private EditText adminPwdEdt;
    private ToggleButton togglePwd;
    private String SSID = "";
    private String wifiPwd = "";
    private String adminPwd = "";
    /**
     * refeeshButtonView runs only from the text watcher, so the button's first state comes from
     * the layout until the first edit.
     */
    private boolean isPwdEmpty = true;
    private boolean isToSeeCamera = false;
    private String  uuid ="";

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_four, null);
    }

    @Override
    protected void initFindViewById(View contentView) {
        final Bundle args = getArguments();
        // Both values are passed unchanged to the native call in the background task.
        SSID = args.getString("ssid");
        wifiPwd = args.getString("pwd");
        nextBtn = (Button) contentView.findViewById(R.id.next_btn);
        adminPwdEdt = (EditText) contentView.findViewById(R.id.adminPasswdEdt);
        togglePwd = (ToggleButton) contentView.findViewById(R.id.togglePwd);
        nextBtn.setOnClickListener(this);
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btv, boolean checked) {
                // Checked shows the password as plain text and unchecked masks it. Either way the
                // cursor is moved to the end of the text.
                if (checked) {
                    adminPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    adminPwdEdt.setSelection(adminPwdEdt.getText().length());
                } else {
                    adminPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    adminPwdEdt.setSelection(adminPwdEdt.getText().length());
                }
            }
        });
        adminPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces alone count as non-empty here and enable the button, although onClick
                // trims them away before sending.
                if (editable.length() <= 0) {
                    isPwdEmpty = true;
                } else {
                    isPwdEmpty = false;
                }
                refeeshButtonView();
            }
        });
        isToSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA",false);
        // The current username is sent to the device as the uuid argument of TOCO_SetWifiConfig.
        uuid  =GlobalData.soLib.mApi.getCurUsername();
    }

    private void refeeshButtonView() {
        if (!isPwdEmpty) {
            nextBtn.setEnabled(true);
            nextBtn.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                //点击下一步
                adminPwd = adminPwdEdt.getText().toString().trim();
                // Each tap starts a new task. The loading HUD from onPreExecute covers the screen
                // while it runs.
                new WiFiConfigTask().execute();
                break;

            default:
                break;
        }
    }

    class WiFiConfigTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            int result;
            TOCOPlayer.DEV_LANG_TYPE languageType;
            //获取当前时区
            String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            // The native call writes its reply text into this 128-byte buffer. trim() later
            // removes the trailing zero bytes, since they are below U+0020.
            byte[] bytes = new byte[128];
            // Simplified and Traditional Chinese map to their device codes, and every other app
            // language sends English.
            if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE){
                languageType = TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM;
            }else if (GlobalData.languageType == LanguageType.TRADITIONAL_CHINESE){
                languageType = TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_CN_TRAN;
            }else{
                languageType = TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN;
            }

            result = TOCOPlayer.TOCO_SetWifiConfig(SSID,wifiPwd,adminPwd,uuid,timeZone,languageType,bytes);

            // Only 0 counts as success. Any other code returns null, which onPostExecute treats as
            // a failure.
            if (result == 0){
                String resultStr = new String(bytes).trim();
                Log.e(TAG, "startConfig: resultStr  = " + resultStr);
                return resultStr;
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SimpleHUD.showLoadingMessage(mActivity, getString(R.string.text_operating), true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SimpleHUD.dismiss();
            // A null result means the native call failed, so the fail dialog is shown and no
            // navigation happens.
            if (result == null) {
                //设置失败
                DialogUtils.showDialog(mActivity, R.string.text_config_fail, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
            } else {
                String  did = "";
                // sub_chan stays 0 when the key is absent or JSON null.
                int type = 0,sub_chan = 0;
                try {
                    JSONObject resulJSONObject = new JSONObject(result);
                    // getString and getInt throw JSONException when "did" or "type" is missing,
                    // which leads to the catch below.
                    did = resulJSONObject.getString("did");
                    type = resulJSONObject.getInt("type");
                    if (!resulJSONObject.isNull("sub_chan")){
                        sub_chan = resulJSONObject.getInt("sub_chan");
                    }
                    Log.e(TAG,"配网成功,连接前确保手机网络正常");

                    // On a parse error the HUD is already dismissed and the failure dialog is
                    // shown, so the user stays on this step.
                    DoorBellAddGuideStepFiveFrg fragment =new DoorBellAddGuideStepFiveFrg();
                    Bundle mBundle = new Bundle();
                    // These keys match what DoorBellAddGuideStepFiveFrg reads: ssid, adminPwd,
                    // did, sub_chan and IS_TOSEE_CAMERA.
                    mBundle.putString("ssid",SSID);
                    mBundle.putString("adminPwd",adminPwd);
                    mBundle.putString("did",did);
                    mBundle.putInt("sub_chan",sub_chan);
                    mBundle.putBoolean("IS_TOSEE_CAMERA",isToSeeCamera);
                    fragment.setArguments(mBundle);
                    switchFragment(fragment);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showDialog(mActivity, R.string.text_config_fail, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }

    }
}
