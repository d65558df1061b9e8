/*
 * Lets the user read and change a connected device's Bluetooth name and pairing code through a
 * presenter from the device SDK. On creation it shows a loading HUD and requests the name. The
 * name callback then requests the code, so both fields fill in sequence. Each button sends its
 * trimmed field to the presenter only when the device's current mode is "switchmode_bt" and the
 * field is non-empty. Every presenter callback dismisses the HUD and reports the outcome with a
 * toast or by filling a field.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdBlueToothContract;
import com.judian.support.jdplay.sdk.JdBluetoothPresenter;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

/**
 * 设置蓝牙名称、配对码
 */
public class JdPlaySetBluetoothActivity extends BaseActivity {


  private static final String tag = JdPlaySetBluetoothActivity.class.getSimpleName();

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jdplay_set_bluetooth);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    initTitleBar(toolbar);
    et_bluetooth_name = (EditText) findViewById(R.id.ed_tooch_name);
    bt_bluetooth_tooch = (Button) findViewById(R.id.bt_change_tooch);
    et_bluetooth_pwd = (EditText) findViewById(R.id.ed_tooch_pwd);
    bt_bluetooth_pwd = (Button) findViewById(R.id.bt_pwd_change);
    bt_bluetooth_tooch.setOnClickListener(this);
    bt_bluetooth_pwd.setOnClickListener(this);
    // The anonymous view receives every presenter result; each method dismisses the HUD first, so
    // whichever call finishes, the loading overlay from onCreate goes away.
    jdToochPresenter = new JdBluetoothPresenter(this, new JdBlueToothContract.View() {

      @Override
      public void onSetNameSuccess() {
        SimpleHUD.dismiss();
        ToastUtils.show(context, R.string.text_setting_success);
      }

      @Override
      public void onGetBluetoothNameSuccess(final String btName) {
        SimpleHUD.dismiss();
        // Field updates are posted with runOnUiThread, so they touch the EditText on the UI thread
        // whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            et_bluetooth_name.setText(btName);
            // Puts the cursor after the last character, e.g. a 7-character name gives selection
            // index 7.
            et_bluetooth_name.setSelection(btName.length());
          }
        });
        // The code is requested only after the name arrives; if the name request fails,
        // onOperationFail shows its message and the code field stays empty.
        jdToochPresenter.getBluetoothPWd();

      }

      @Override
      public void onOperationFail(int errCode, String msg) {
        SimpleHUD.dismiss();
        ToastUtils.show(context, msg);
      }

      @Override
      public void onSetPwdSuccess() {
        SimpleHUD.dismiss();
        ToastUtils.show(context, R.string.text_setting_success);
      }

      @Override
      public void onGetBluetoothPwdSuccess(final String pwd) {
        SimpleHUD.dismiss();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            et_bluetooth_pwd.setText(pwd);
          }
        });

      }
    });
    SimpleHUD.showLoadingMessage(context, getString(R.string.get_blue_tooth), true);
    jdToochPresenter.getBluetoothName();
  }

  @Override
  public void onClick(View v) {
    // The mode is read from the shared control presenter on each click, so a mode change made
    // elsewhere takes effect without reopening this screen.
    String mode = JdPlayControlPresenter.getInstance(getApplication()).getCurrentDeviceMode();
    switch (v.getId()) {
      case R.id.bt_change_tooch:

        // Trimming makes a whitespace-only entry count as empty, which shows the prompt instead of
        // sending it.
        name = et_bluetooth_name.getText().toString().trim();
        // The mode check comes before the empty check, so outside Bluetooth mode the user gets the
        // mode warning even for an empty field.
        if(!"switchmode_bt".equals(mode)){
          ToastUtils.show(context,"当前不在蓝牙模式，请切换到蓝牙模式后操作");
          return;
        }
        if (!TextUtils.isEmpty(name)) {
          jdToochPresenter.setBluetoothName(name);
        } else {
          ToastUtils.show(context, R.string.edit_blue_tooth_name);
        }
        break;
      case R.id.bt_pwd_change:
        String pwd = et_bluetooth_pwd.getText().toString().trim();
        if(!"switchmode_bt".equals(mode)){
          ToastUtils.show(context,"当前不在蓝牙模式，请切换到蓝牙模式后操作");
          return;
        }
        if (!TextUtils.isEmpty(pwd)) {
          jdToochPresenter.setBuetoothPwd(pwd);
        } else {
          ToastUtils.show(context, R.string.edit_blue_tooth_pwd);
        }
        break;
      default:
    }
  }

  @Override
  public void initView() {

  }

  /**
   * Holds the last trimmed name read on a click of the name button.
   */
  private String name;
  private JdBluetoothPresenter jdToochPresenter;
  private CommonToolbar toolbar;
  private EditText et_bluetooth_name;
  private Button bt_bluetooth_tooch;
  private EditText et_bluetooth_pwd;
  private Button bt_bluetooth_pwd;
}
