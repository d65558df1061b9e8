/*
 * Shows the phone-alarm policy text, with an agree button, when it is opened with the
 * "userprotoco" extra set to true. Otherwise nothing in the layout is filled in. The screen closes
 * itself when a "voiceAlarmSwitchResponse" broadcast reports alarmStatus true.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * 政策协议
 */
public class UserProtocoAty extends BaseActivity {
  private CommonToolbar titleBar;
  private TextView protocoText;
  private Button agree;
  private boolean isRegist;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_protoco);
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("voiceAlarmSwitchResponse");
    setBroadcastRegister(mFilter);

    initView();
  }

  @Override
  public void initView() {
    // Nothing is set up without this extra, which defaults to false.
    if (getIntent().getBooleanExtra("userprotoco", false)) {
      isRegist = true;
      titleBar = (CommonToolbar) findViewById(R.id.title);
      titleBar.setMainTitle(R.string.text_phone_alarm_protoco_tv);
      protocoText = (TextView) findViewById(R.id.text_protoco);
      protocoText.setText(R.string.text_phone_alarm_protoco);
      agree = (Button) findViewById(R.id.btn_agree);
      // The agree button is shown unless the caller passes "showAgreeBtn" as false, because the
      // extra defaults to true.
      if (getIntent().getBooleanExtra("showAgreeBtn", true)) {
        agree.setVisibility(View.VISIBLE);
      }
      agree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "voiceAlarmSwitchResponse":
        // A missing extra counts as false, so the screen stays open.
        boolean alarmStatus = intent.getBooleanExtra("alarmStatus", false);
        if (alarmStatus) {//同意
          finish();
        }
        break;
    }
  }

}
