/*
 * Shared base for the door-lock password entry screens. The constructor binds the tip, password,
 * name and toggle views from the host activity and registers itself on the toggle, so the toggle
 * shows or masks the password. Subclasses supply the title and the save logic, and the three empty
 * interface methods let a subclass override only the ones it uses.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword.helper;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.interfaces.BaseSetPassHelper;

public  abstract  class AbstractBaseHelper implements BaseSetPassHelper,CompoundButton.OnCheckedChangeListener{
    protected EditText textPass, textName;
    protected TextView textTip;
    protected ToggleButton toggleButton;
    protected SuperBaseActivity context;

    /**
     * The activity must already show a layout holding these ids. Each view is looked up once here
     * and kept for the subclasses.
     */
    public AbstractBaseHelper(SuperBaseActivity activity){
        this.context = activity;
        textTip = (TextView) context.findViewById(R.id.text_tip);
        textPass = (EditText) context.findViewById(R.id.psw);
        textName = (EditText) context.findViewById(R.id.text_remarks);
        toggleButton = (ToggleButton) context.findViewById(R.id.togglePwd);
        toggleButton.setOnCheckedChangeListener(this);
    }
    @Override
    public void setValidTimeData(int beginTime, int endTime, byte week){};
    @Override
    public void setClickListener(View.OnClickListener listener) {};
    @Override
    public void onViewClick(View v, String homeId, int dveId) {};
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            textPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        textPass.setSelection(textPass.getText().length());
    }
}
