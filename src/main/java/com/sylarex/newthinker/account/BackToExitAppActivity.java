/*
 * Settings screen with one switch that mirrors the IS_EXIT_APP preference.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

public class BackToExitAppActivity extends BaseActivity {
    private Switch switchBtn;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_back_to_exit);
      initView();
  }

  @Override
  public void initView() {
      switchBtn = (Switch) findViewById(R.id.switch_btn);
      // Defaults to off; the saved state is applied before the listener is attached, so restoring
      // it does not write back.
      boolean isExitApp = SharePrefUtil.getBoolean(context, "IS_EXIT_APP", false);
      switchBtn.setChecked(isExitApp);
      switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Each toggle is saved immediately, with no confirm step.
              SharePrefUtil.saveBoolean(context,"IS_EXIT_APP", isChecked);
          }
      });
  }
}
