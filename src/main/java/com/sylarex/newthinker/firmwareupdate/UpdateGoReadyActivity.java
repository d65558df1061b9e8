/*
 * Asks whether to update firmware now or later. Choosing update opens UpdatingActivity and closes
 * this screen. Choosing later first asks for confirmation in a dialog, and confirming closes the
 * screen without updating.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;

public class UpdateGoReadyActivity extends BaseActivity {

    private Button updateBtn;
    private TextView updateLaterTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ready);
        initView();
    }

    @Override
    public void initView(){
        updateBtn = (Button) findViewById(R.id.updateBtn);
        updateLaterTv = (TextView) findViewById(R.id.updateLaterTv);
        updateBtn.setOnClickListener(this);
        updateLaterTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.updateBtn:
                Intent intent = new Intent(context, UpdatingActivity.class);
                // False marks this as a new update being started, not an update already in
                // progress.
                intent.putExtra("IS_IN_UPDATE",false);
                startActivity(intent);
                finish();
                break;
            case R.id.updateLaterTv:
                // The overridden listener dismisses the dialog and then closes this screen. The
                // true argument is passed through to DialogUtils.showDialog.
                DialogUtils.showDialog(context,R.string.text_updata_later_tip, DialogType.Common,new OnDialogBtnClickListenerImp(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        UpdateGoReadyActivity.this.finish();
                    }
                },null,true,R.string.text_confirm,R.string.text_cancel);
                break;
        }
    }
}
