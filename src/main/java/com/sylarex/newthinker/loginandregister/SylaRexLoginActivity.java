/*
 * Signs the user in with a phone number or email and a password, and can remember the credentials
 * in shared preferences. A tap on the login button checks the input, then login() sends a
 * LoginInfo through GlobalData.soLib and starts a 5000 ms timeout. The "onUserLoginResponse"
 * broadcast cancels that timeout and acts on GlobalData.loginAckInfo: it saves the account and
 * opens MainActivity, or shows an image-code field, or reports an error. The fields username and
 * password hold the last values read from the form, and both the save step and the checkbox
 * listener use them. Registration is started for a result so the new account name can be
 * prefilled.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.AesUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GetWxLoginOpenIdUtils;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.UUIDUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;

public class SylaRexLoginActivity extends BaseActivity {
  private LinearLayout imageCodeLayout;
  private CheckBox rememberCheckBox;
  private EditText userName;
  private EditText passWord;
  private String username;
  private String password;
  /**
   * Sent as the image code whenever the code field is empty. A code the user has typed replaces it
   * and stays for later attempts.
   */
  private String code = "0000";
  private ImageView ivCode;
  private String deviceToken;
  private String fcmToken;
  private int clickCount = 0;
  private boolean fromStart;//  是否从闪屏页面进入的标识

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    initImmersionBar();

    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("getWxCodeOk");
    mFilter.addAction("onUserLoginResponse");
    setBroadcastRegister(mFilter);

    fromStart = getIntent().getBooleanExtra("fromStart", false);
    initView();

  }

  @Override
  public void initView() {
    userName = (EditText) findViewById(R.id.et_username);
    passWord = (EditText) findViewById(R.id.et_password);
    imageCodeLayout = (LinearLayout) findViewById(R.id.ll_imgcode);
    rememberCheckBox = ((CheckBox) findViewById(R.id.checkBox_remember_pass));
    // The last saved account prefills the form, with the cursor placed at the end of the text.
    username = SharePrefUtil.getString(context, "account", "");
    userName.setText(username);
    userName.setSelection(username.length());
    boolean rememberPassWord = SharePrefUtil.getBoolean(context, "rememberPassWord", false);
    rememberCheckBox.setChecked(rememberPassWord);
    // A stored password is looked up only when remembering is on and an account exists. It is
    // stored encrypted under the key account + "password" and decrypted before it is shown.
    if (rememberPassWord && !TextUtils.isEmpty(username)) {
      String mPassword = SharePrefUtil.getString(context, username + "password", "");
      passWord.setText(AesUtils.decryptPassword(mPassword));
    }
    rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharePrefUtil.saveBoolean(context, "rememberPassWord", isChecked);
        // Unchecking deletes the stored password for the username field, meaning the last loaded
        // or submitted account, not whatever is typed in the box now.
        if (!isChecked) {
          if (!TextUtils.isEmpty(username)) {
            SharePrefUtil.delStringData(context, username + "password");
          }
        }
      }
    });
    findViewById(R.id.regist_now_rl).setOnClickListener(this);
    findViewById(R.id.btn_login).setOnClickListener(this);
    findViewById(R.id.forget_passwd).setOnClickListener(this);
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "onUserLoginResponse":
        SimpleHUD.dismiss();
        // The timeout is cancelled first, so a reply that arrives in time keeps TimeOutRunnable
        // from firing.
        handler.removeCallbacks(timeOutRunnable);
        switch (GlobalData.loginAckInfo.getStatus()) {
          case OK:
            // The account is saved only after the server accepts it, so a failed attempt never
            // overwrites the stored credentials.
            saveAccountAndPass();
            //登录成功的标识
            SharePrefUtil.saveBoolean(context, "HAS_LOGIN", true);
            //如果Widget可用;启动安防服务
            if (SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false)) {
              context.startService(new Intent(context, SecurityService.class));
            }
            //如果Widget可用;启动设备服务
            if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
              context.startService(new Intent(context, DeviceCtrlService.class));
            }
            //如果Widget可用;启动场景服务
            if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
              context.startService(new Intent(context, SceneCtrlService.class));
            }

            startActivity(new Intent(context, MainActivity.class));
            finish();
            break;
          case NEED_CODE:
            ToastUtils.show(context, R.string.text_user_login_needcode);
            // The image-code row appears and the code image is loaded for the account that was
            // submitted. The image view is looked up once and then reused.
            imageCodeLayout.setVisibility(View.VISIBLE);
            if (ivCode == null) {
              ivCode = (ImageView) findViewById(R.id.iv_imgcode);
            }
            String url = "http://www.imgcode.example/app/imgcode/img.php?username=" + username + "&corp=52" ;
            // Disk and memory caching are turned off, so each NEED_CODE reply fetches a new image
            // instead of showing the old one.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivCode);
            break;
          case ERR:
            ToastUtils.show(context, R.string.text_user_login_err);
            break;
          case USER_NOT_EXIST:
            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_user_login_notexist), false);
            break;
          // On APP_NO_UPDATE the screen only closes.
          case APP_NO_UPDATE:
            finish();
            break;
          default:
            break;
        }
        break;
      case "getWxCodeOk":
        String code = intent.getStringExtra("code");
        // An empty code from the WeChat broadcast is ignored. Otherwise it is exchanged for an
        // open id.
        if (!TextUtils.isEmpty(code)) {
          GetWxLoginOpenIdUtils.getOpenId(code);
        }
        break;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    mImmersionBar
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.regist_now_rl:
        startActivityForResult(new Intent(context, MoreRegisterAty.class), 1);
        break;
      case R.id.btn_login:
        username = userName.getText().toString();
        password = passWord.getText().toString();
        EditText et_imgcode = (EditText) findViewById(R.id.et_imgcode);
        // An empty code field keeps the previous code rather than clearing it.
        if (!TextUtils.isEmpty(et_imgcode.getText().toString())) {
          code = et_imgcode.getText().toString();
        }
        // fcmToken is reset to empty here, so the token check below depends only on the stored
        // "devToken".
        fcmToken = "";
        deviceToken = SharePrefUtil.getString(context, "devToken", "");
        // The account must match a mobile number or an email. The password must then be non-empty
        // and at least 6 characters, so "abc12" (5 characters) is rejected.
        if (LoginAndRegistUtils.isMobileNO(username) || LoginAndRegistUtils.isEmail(username)) {
          if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, R.string.camera_password_is_null);
          } else if (password.length() < 6) {
            ToastUtils.show(context, R.string.text_input_psw_length_small);
          } else {
            if (TextUtils.isEmpty(deviceToken) && TextUtils.isEmpty(fcmToken)) {
              // With no push token, the user must confirm in a dialog before login() runs.
              // Choosing cancel sends nothing.
              DialogUtils.showDialog(context, R.string.text_no_phonetoken_desc, DialogType.Common,
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int m) {
                      login();
                      dialog.cancel();
                    }
                  }, null, true, R.string.text_confirm, R.string.text_cancel);
            } else {
              login();
            }
          }
        } else {
          ToastUtils.show(context, R.string.text_no_phonemail_desc);
        }
        break;
      case R.id.forget_passwd:
        startActivity(new Intent(context, ForgetPWDAty.class));
        break;
      default:
        break;
    }
  }

  private void login() {
    String releaseBrand = UUIDUtils.getMobileBrand();
    String releaseModel = UUIDUtils.getPhoneModel();
    String releaseVersion = UUIDUtils.getOSVersion();
    // The country code is read from preferences, defaults to 0, and is sent as a string.
    int country = SharePrefUtil.getInt(context, "COUNTRY_CODE", 0);
    // With no network nothing is sent and no timeout is posted, so only the toast appears.
    if (NetWortUtil.checkNetworkIsOK(context)) {
        Log.e("SylaRexLoginActivity", " fcmToken:" + fcmToken + " deviceToken:" + deviceToken);
        LoginInfo info = new LoginInfo(username, password, code, deviceToken, PhoneSystemType.SYS_ANDROID, GlobalData.companyType,
            false, APKUtils.getVersionName(context), releaseBrand, releaseModel, releaseVersion, String.valueOf(country), fcmToken);
        GlobalData.soLib.userHandle.userLogin(info);
      SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_logining), false);
      //登录超时
      if (timeOutRunnable == null) {
        timeOutRunnable = new TimeOutRunnable(context);
      }
      handler.postDelayed(timeOutRunnable, 5000);
    } else {
      ToastUtils.show(context, R.string.network_error_retry_prompt);
    }
  }
  @Override
  protected void onDestroy() {
    // Resets the shared flags so that no login ack from this screen stays in GlobalData after it
    // is gone.
    GlobalData.isOpenLoginAty = false;
    GlobalData.loginAckInfo = null;
    super.onDestroy();
  }

  private void saveAccountAndPass() {
    SharePrefUtil.saveString(context, "account", username);
    // The account is always saved. The password is saved, encrypted, only while the remember box
    // is checked, and unchecking removes it in the checkbox listener.
    if (rememberCheckBox.isChecked()) {
      String mpassword = AesUtils.encryptPassword(password);
      SharePrefUtil.saveString(context, username + "password", mpassword);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    // Returns false for every key, so the default key handling still runs after back finishes the
    // activity.
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 1 is registration, and result 2 with "userName" is what MoreRegisterAty sets on
    // success. The name replaces the username field, and the password box is cleared.
    if (requestCode == 1 && resultCode == 2) {
      username = data.getStringExtra("userName");
      if (username != null) {
        userName.setText(username);
        passWord.setText("");
      }
    }
  }
}
