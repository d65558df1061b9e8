/*
 * Shows reset instructions for the device type passed as "devType". The user must tick a checkbox
 * before Next is enabled, and Next reports RESULT_OK to the caller and closes.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;

public class ThinkerResetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox checkBox;
    private Button nextBtn;
    private ImageView imageView;
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thinker_reset);
        devType = getIntent().getIntExtra("devType", 0);
        initView();
    }

    @Override
    public void initView() {
        checkBox  = (CheckBox) findViewById(R.id.checkBox);
        nextBtn = (Button) findViewById(R.id.next);
        imageView = (ImageView) findViewById(R.id.imageView);
        nextBtn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        // devType is used as an AddDevType ordinal, so it must lie within the enum's range; the
        // default 0 maps to the first constant.
        AddDevType type = AddDevType.values()[devType];
        switch (type) {
            // Only ThinkerPro gets its own reset picture; every other type shares the generic one.
            case ThinkerPro:
               imageView.setImageResource(R.drawable.thinker_pro_reset);
                break;
            default:
                imageView.setImageResource(R.drawable.guide_icon_thinker_reset);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // The caller learns only that the user confirmed; no data goes back with the
                // result.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the Next button's enabled state equal to the checkbox, so unticking disables it
        // again.
        nextBtn.setEnabled(isChecked);
    }
}
