/*
 * Shows the password-change layout. onCreate sets the content view and calls initView, whose body
 * is empty, and onMyReceive reacts to no broadcasts.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.ClearEditText;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PasswordModifyActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private ClearEditText oldPwdEdt;
  private ClearEditText newPwdEdt;
  private ClearEditText comfirmPwdEdt;
  private Button completeBtn;
  private Button forgetPwdBtn;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_modify);
    initView();
  }

  @Override
  public void initView() {

  }

  @Override
  public void onMyReceive(Intent intent) {

  }
}
