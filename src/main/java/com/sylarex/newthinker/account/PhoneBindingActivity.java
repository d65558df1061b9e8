/*
 * Shows phone-binding status from the current username. A non-empty, all-numeric name counts as a
 * bound phone: it is appended to the label and shown with the change option. Any other name shows
 * only the bind button. Both buttons show the same "unsupported" toast.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PhoneBindingActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private Button changeBindingBtn;
  private Button goBindingBtn;
  private TextView boundPhoneNumTv;
  private LinearLayout hasBoundViews;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_binding);
    initView();
  }

  @Override
  public void initView() {
    hasBoundViews = (LinearLayout) findViewById(R.id.has_bound_views);
    changeBindingBtn = (Button) findViewById(R.id.change_binding_btn);
    goBindingBtn = (Button) findViewById(R.id.go_binding_btn);
    boundPhoneNumTv = (TextView) findViewById(R.id.bound_phone_num_tv);

    // The username itself serves as the phone number; LoginAndRegistUtils.isNumeric decides
    // whether it qualifies.
    String phoneNum = GlobalData.soLib.mApi.getCurUsername();
    if (phoneNum.length() > 0 && LoginAndRegistUtils.isNumeric(phoneNum)) {
      // Appends to the label's existing layout text, so its prefix stays; running initView again
      // would append the number a second time.
      boundPhoneNumTv.setText(boundPhoneNumTv.getText() + phoneNum);
      hasBoundViews.setVisibility(View.VISIBLE);
      goBindingBtn.setVisibility(View.GONE);
    } else {
      hasBoundViews.setVisibility(View.GONE);
      goBindingBtn.setVisibility(View.VISIBLE);
    }

    // The activity is the listener for both buttons, and its onClick dispatches on view id.
    changeBindingBtn.setOnClickListener(this);
    goBindingBtn.setOnClickListener(this);
  }

  @Override
  public void onMyReceive(Intent intent) {

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      // Both ids fall through to one toast.
      case R.id.change_binding_btn:
      case R.id.go_binding_btn:
        ToastUtils.show(context, R.string.text_unsupport);
        break;
      default:
        break;
    }
  }
}
