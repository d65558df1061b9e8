/*
 * Edits a nickname: the field is pre-filled from the "NICK_NAME" intent extra, and the toolbar's
 * right-hand action is enabled only while the text is non-empty.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.ClearEditText;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class NickNameModifyActivity extends BaseActivity {
  private final static String TAG = "NickNameModifyActivity";

  private CommonToolbar toolbar;
  private ClearEditText nickNameEdt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nick_name_modify);
    initView();
  }

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.toolbar);
    nickNameEdt = (ClearEditText) findViewById(R.id.nick_name_edt);

    String nickName = getIntent().getStringExtra("NICK_NAME");
    nickNameEdt.setText(nickName);
    // Puts the cursor after the pre-filled text.
    nickNameEdt.setSelection(nickNameEdt.getText().length());

    // The watcher is added after setText, so the pre-fill itself does not fire afterTextChanged.
    // The right-hand action's first state is whatever the toolbar starts with.
    nickNameEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Non-empty text gets the selected colour and a clickable action; empty text gets the
        // normal colour and no click.
        if (s.length() > 0) {
          toolbar.setRightTextColor(R.color.tab_text_color_sel);
          toolbar.setRightTextClickable(true);
        }else {
          toolbar.setRightTextColor(R.color.tab_text_color_normal);
          toolbar.setRightTextClickable(false);
        }
      }
    });

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Closes the screen without calling setResult and without reading the edited text.
        NickNameModifyActivity.this.finish();
      }
    });
  }

  // Registers no actions, so nothing is handled here.
  @Override
  public void onMyReceive(Intent intent) {

  }
}
