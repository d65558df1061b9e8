/*
 * Manages the slide-in control panel used by the central air conditioner, fresh air and heating
 * screens. The constructor binds the six icon buttons, their labels, the temperature view,
 * confirm, back and the panel container from the activity, and attaches the single listener passed
 * in to the panel's buttons. Each button method hands off to realCtrlHelper, which a subclass must
 * assign in its constructor before any press. When that helper reports a non-zero temperature, the
 * temperature text is updated. The show and hide animations are created on first use and then
 * reused.
 */
package com.sylarex.newthinker.slave.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.slave.inferface.BaseCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * @Description:整个控制视图的管理类
 */
public abstract class CenterCtrBaseAbstractHelper implements BaseCtrViewHelper {

    protected ImageView imgBtn1, imgBtn2, imgBtn3, imgBtn4, imgBtn5, imgBtn6;
    protected TextView btnText1, btnText2, btnText3, btnText4, btnText5, btnText6, temp, confirm,backBtn, ctrTitle;
    protected LinearLayout llBtn1, llBtn2, llBtn3, llBtn4, llBtn5, llBtn6, llrealCtr;
    /**
     * Assigned by subclass constructors. Every button method depends on it, and destory sets it
     * back to null.
     */
    protected CenterRealCtrlHelper realCtrlHelper;
    /**
     * Created lazily by showRealCtrView and hideRealCtrView, then reused for later slides.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHideAction;

    /**
     * All the ids must exist in the activity's current layout. Because every button shares one
     * listener, the activity has to tell clicks apart by view id.
     */
    public CenterCtrBaseAbstractHelper(Activity context, View.OnClickListener listener) {
        imgBtn1 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon1);
        imgBtn2 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon2);
        imgBtn3 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon3);
        imgBtn4 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon4);
        imgBtn5 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon5);
        imgBtn6 = (ImageView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_icon6);
        btnText1 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text1);
        btnText2 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text2);
        btnText3 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text3);
        btnText4 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text4);
        btnText5 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text5);
        btnText6 = (TextView) context.findViewById(com.sylarex.newthinker.R.id.real_ctr_text6);
        temp = (TextView) context.findViewById(com.sylarex.newthinker.R.id.text_temp);
        backBtn = (TextView) context.findViewById(com.sylarex.newthinker.R.id.text_btn_back);
        confirm = (TextView) context.findViewById(com.sylarex.newthinker.R.id.text_btn_ok);
        ctrTitle = (TextView) context.findViewById(com.sylarex.newthinker.R.id.ctr_title);
        llBtn1 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_1);
        llBtn2 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_2);
        llBtn3 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_3);
        llBtn4 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_4);
        llBtn5 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_5);
        llBtn6 = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ll_btn_6);
        llrealCtr = (LinearLayout) context.findViewById(com.sylarex.newthinker.R.id.ctr_layout);
        backBtn.setOnClickListener(listener);
        confirm.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);
        imgBtn1.setOnClickListener(listener);
        imgBtn2.setOnClickListener(listener);
        imgBtn3.setOnClickListener(listener);
        imgBtn4.setOnClickListener(listener);
        imgBtn5.setOnClickListener(listener);
        imgBtn6.setOnClickListener(listener);
    }

    /**
     * Slides the panel up from one panel height below its place to its normal position over 500ms,
     * then makes it visible.
     */
    public void showRealCtrView() {
        if (null == mShowAction) {
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            mShowAction.setDuration(500);
        }
        llrealCtr.startAnimation(mShowAction);
        llrealCtr.setVisibility(View.VISIBLE);
    }

    /**
     * A non-zero result is treated as the new temperature and shown, so 24 becomes "24℃". A result
     * of 0 leaves the text unchanged.
     */
    public void onBtn1Click(ArrayList<DeviceInfo> ctrList , HomeInfo currentHome) {
        int temp = realCtrlHelper.onBtn1Click(ctrList ,currentHome);
        if (temp != 0) {
            this.temp.setText(temp + "℃");
        }
    }

    public void onBtn2Click(ArrayList<DeviceInfo> ctrList ,HomeInfo currentHome ) {
        realCtrlHelper.onBtn2Click(ctrList ,currentHome);
    }

    public void onBtn3Click(ArrayList<DeviceInfo> ctrList ,HomeInfo currentHome ) {
        realCtrlHelper.onBtn3Click(ctrList ,currentHome);
    }

    public void onBtn4Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome ) {
        realCtrlHelper.onBtn4Click(ctrList ,currentHome);
    }

    public void onBtn5Click(ArrayList<DeviceInfo> ctrList ,HomeInfo currentHome) {
        realCtrlHelper.onBtn5Click(ctrList ,currentHome);
    }

    public void onBtn6Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        int temp = realCtrlHelper.onBtn6Click(ctrList ,currentHome);
        if (temp != 0) {
            this.temp.setText(temp + "℃");
        }
    }


    /**
     * Sends through the real helper first, then slides the panel away.
     */
    public void onConfirmClick(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome ) {
        realCtrlHelper.onConfirmClick(ctrList ,currentHome);
        hideRealCtrView();
    }

    /**
     * If the returned info has a non-zero temperature, the text is updated and null is returned.
     * Callers only get the info back when mTemperature is 0. In the temperature panel, a down
     * press that returns 24 shows "24℃" and returns null.
     */
    public AcManageCtrlInfo onBtn1Click() {
        AcManageCtrlInfo info = realCtrlHelper.onBtn1Click();
        if (info.mTemperature != 0) {
            temp.setText(String.valueOf(info.mTemperature) + "℃");
            return null;
        }
        return info;
    }

    /**
     * Buttons 2 to 5 return the helper's info unchanged, with no display update.
     */
    public AcManageCtrlInfo onBtn2Click() {
        return realCtrlHelper.onBtn2Click();
    }

    public AcManageCtrlInfo onBtn3Click() {
        return realCtrlHelper.onBtn3Click();
    }

    public AcManageCtrlInfo onBtn4Click() {
        return realCtrlHelper.onBtn4Click();
    }

    public AcManageCtrlInfo onBtn5Click() {
        return realCtrlHelper.onBtn5Click();
    }

    /**
     * Same rule as onBtn1Click for the up button: a non-zero temperature is displayed and null is
     * returned.
     */
    public AcManageCtrlInfo onBtn6Click() {
        AcManageCtrlInfo info = realCtrlHelper.onBtn6Click();
        if (info.mTemperature != 0) {
            temp.setText(String.valueOf(info.mTemperature) + "℃");
            return null;
        }
        return info;
    }


    /**
     * Unlike the list-based form, this does not hide the panel.
     */
    public AcManageCtrlInfo onConfirmClick() {
        return realCtrlHelper.onConfirmClick();
    }

    /**
     * Back only hides the panel. Nothing is sent to the real helper.
     */
    public void btnBackClick(){
        hideRealCtrView();
    }

    /**
     * Slides the panel from its place down by one panel height over 500ms, then sets it GONE.
     */
    public void hideRealCtrView(){
       if (null == mHideAction) {
           mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                   Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
           mHideAction.setDuration(500);
       }
       llrealCtr.startAnimation(mHideAction);
       llrealCtr.setVisibility(View.GONE);
   }

    /**
     * After this call, any button or confirm method would dereference null, so the panel must not
     * be used again.
     */
    public void destory(){
        realCtrlHelper= null;
    }

}
