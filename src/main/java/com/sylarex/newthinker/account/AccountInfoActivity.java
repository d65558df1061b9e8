/*
 * Account screen showing the user name, a partly masked server address with port, and the device
 * UUID, with links to nickname, password, language and logout. Clicks start other screens. The
 * permission and activity-result callbacks chain camera capture, gallery pick and crop, then load
 * the cropped file into the avatar view. takePicUri and imgPath carry state between those
 * callbacks.
 */
package com.sylarex.newthinker.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.utils.DeviceUuidFactory;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.PictureCropUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.gl.CurrentUserInfo;

import java.io.File;

/**
 * AccountInfoActivity
 */

public class AccountInfoActivity extends BaseActivity {

  private static final String TAG = "AccountInfoActivity";

  private CircleImageView userImgv;
  private RelativeLayout nickNameItem, passwordModifyItem;
  private LinearLayout languageItem;
  private TextView identify, nickNameTv;
  private String imgPath;
  private Uri takePicUri;
  private CurrentUserInfo userInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_info);
    initView();
  }

  @Override
  public void initView() {
    nickNameItem = (RelativeLayout) findViewById(R.id.nick_name_item);
    passwordModifyItem = (RelativeLayout) findViewById(R.id.password_modify_item);
    languageItem = (LinearLayout) findViewById(R.id.language_item);
    userImgv = (CircleImageView) findViewById(R.id.user_img);
    nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
    identify = findViewById(R.id.text_identify);
    nickNameItem.setOnClickListener(this);
    passwordModifyItem.setOnClickListener(this);
    findViewById(R.id.logout_item).setOnClickListener(this);
    languageItem.setOnClickListener(this);

    setUserInfo();
  }

  private void setUserInfo() {
    // With no current user, the name view keeps its layout text.
    userInfo = GlobalData.soLib.mApi.getCurUserInfo();
    if (userInfo != null) {
      String userName = userInfo.getUserName();
      nickNameTv.setText(userName);
    }
    // When no IP is saved the given default is used; splitting on literal dots needs at least four
    // parts, or the index reads below throw ArrayIndexOutOfBoundsException.
    String IP = SharePrefUtil.getString(context, "IP", "203.0.113.10");
    String[] ip = IP.split("\\.");
    int port = SharePrefUtil.getInt(context, "NewserverPort", 8608);
    // Only the third and fourth parts are shown, e.g. "a.b.c.d" with the default port becomes
    // "xxx.xxx.c.d 8608", followed by the UUID on a new line.
    String value = ip[2];
    String value3 = ip[3];
    String uuid = new DeviceUuidFactory(context).getUuid();
    // Builds a second DeviceUuidFactory only for logging.
    Log.e(TAG, " UUID:" + new DeviceUuidFactory(context).getUuid());
    identify.setText("xxx.xxx." + value + "." + value3 + " " + port + "\n" + uuid);
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.nick_name_item:
        intent = new Intent(context, NickNameModifyActivity.class);
        // Passes the shown text as the starting nickname, as a CharSequence extra.
        intent.putExtra("NICK_NAME", nickNameTv.getText());
        startActivity(intent);
        break;
      case R.id.password_modify_item:
        startActivity(new Intent(context, ForgetPWDAty.class));
        break;
      case R.id.language_item:
        startActivity(new Intent(context, LanguageSetAty.class));
        break;
      case R.id.logout_item:
        GatherUtil.gotoLoginPage(context, true, true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 1 with the first permission granted opens the camera and keeps the output Uri
    // for the capture result; any other code, or a denial, shows the permission tip toast.
    if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      takePicUri = PictureCropUtils.openCamera(context);
    } else {
      ToastUtils.show(this, R.string.text_set_permissiom_tip);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Cancelled or failed results are ignored for every request code, so handleCrop only ever
    // receives RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 9162:// 调用Gallery返回的
          Log.e(TAG, "REQUEST_PICK");
          PictureCropUtils.beginCrop(context, intent.getData());
          break;
        case 1458:// 拍照返回
          // A capture result with no stored Uri is dropped.
          if (takePicUri != null) {
            PictureCropUtils.beginCropPicture(context, takePicUri);
          }
          break;
        case 6709:// 裁剪返回
          Log.e(TAG, "REQUEST_CROP");
          // The file from the previous crop is deleted before handleCrop returns the new path, so
          // the earlier cropped file from this screen is removed when a new crop arrives.
          if (imgPath != null) {
            File file = new File(imgPath);
            if (file.exists()) {
              file.delete();
            }
          }
          imgPath = PictureCropUtils.handleCrop(context, resultCode, intent);
          Glide.with(context).load("file://" + imgPath).into(userImgv);
          break;
        default:
          break;
      }
    }
  }

}
