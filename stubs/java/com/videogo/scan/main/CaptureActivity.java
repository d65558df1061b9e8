// Stand-in for the EZVIZ demo's QR-code scanner. No camera scanning here: the code is typed in.
// With SCAN_TYPE = ScanType.INVITE the code (an account) opens MemberInviteActivity as
// "SCAN_RESULT"; otherwise it is returned as "QR_STR" with RESULT_OK.
package com.videogo.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylarex.newthinker.activity.MemberInviteActivity;
import com.sylarex.newthinker.enumdata.ScanType;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText code = new EditText(this);
        code.setSingleLine();
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (getIntent().getIntExtra("SCAN_TYPE", -1) == ScanType.INVITE.ordinal()) {
                    startActivity(new Intent(CaptureActivity.this, MemberInviteActivity.class).putExtra("SCAN_RESULT", text));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("QR_STR", text));
                }
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
    }
}
