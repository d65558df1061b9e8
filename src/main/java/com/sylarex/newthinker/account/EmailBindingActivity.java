/*
 * Shows whether the current login name is an email address. If it is, the bound-email group
 * appears with the name appended to its label, and the bind button is hidden. Otherwise only the
 * bind button shows. Both buttons lead to the same unsupported-feature toast.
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

public class EmailBindingActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView boundEmailNumTv;
    private Button  changeBindingBtn;
    private Button  goBindingBtn;
    private LinearLayout hasBoundViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_binding);
        initView();
    }

    @Override
    public void initView() {
        hasBoundViews = findViewById(R.id.has_bound_views);
        changeBindingBtn = findViewById(R.id.change_binding_btn);
        goBindingBtn = findViewById(R.id.go_binding_btn);
        boundEmailNumTv = findViewById(R.id.bound_email_tv);

        String loginName = GlobalData.soLib.mApi.getCurUsername();
        // The length check skips empty names before the email test; a null name from
        // getCurUsername would throw here.
        if (loginName.length() > 0 && LoginAndRegistUtils.isEmail(loginName)) {
            // Appends to whatever label text the layout set, so running initView a second time
            // would append the name again.
            boundEmailNumTv.setText(boundEmailNumTv.getText()+loginName);
            hasBoundViews.setVisibility(View.VISIBLE);
            goBindingBtn.setVisibility(View.GONE);
        } else {
            hasBoundViews.setVisibility(View.GONE);
            goBindingBtn.setVisibility(View.VISIBLE);
        }
        changeBindingBtn.setOnClickListener(this);
        goBindingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs before the local switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.change_binding_btn:
            case R.id.go_binding_btn:
                ToastUtils.show(context,R.string.text_unsupport);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
