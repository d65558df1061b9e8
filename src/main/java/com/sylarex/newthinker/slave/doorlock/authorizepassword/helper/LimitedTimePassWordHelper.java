/*
 * Builds the limited-time password screen. Two looping wheels pick a number of days and hours, and
 * their listeners store the parsed values in limitDay and limitHour. On save the name and password
 * are checked and a loading HUD is shown. The days and hours are then added to the current time to
 * give an absolute end time in seconds, which is sent to the lock as a new LIMITED temporary
 * password.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordType;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class LimitedTimePassWordHelper extends AbstractBaseHelper{

    /**
     * limitDay starts at 0 and limitHour at 10. Both serve as the wheels' first selected positions
     * and hold the chosen values until save.
     */
    private int limitDay,limitHour = 10;

    public LimitedTimePassWordHelper(SuperBaseActivity activity){
        super(activity);
        textTip.setText(R.string.text_vaild_pass_tip);
        showStartWheel();
    }
    /**
     * Called from the constructor after the base class has bound its views. It shows the
     * start-time block, fills the day wheel from TimeUtils.createWeekDay and fills the hour wheel
     * from TimeUtils.createHours.
     */
    public void showStartWheel() {
        WheelView wheelView1 = (WheelView) context.findViewById(R.id.start_time_hour);
        WheelView wheelView = (WheelView) context.findViewById(R.id.start_time_min);

        TextView timeViewStart = (TextView) context.findViewById(R.id.text_start);
        TextView timeText = (TextView) context.findViewById(R.id.text_start);
        timeText.setText(R.string.text_valid_time2);
        timeViewStart.setVisibility(View.VISIBLE);
        context.findViewById(R.id.ll_start_view).setVisibility(View.VISIBLE);

        ArrayList<String> weekViewData = TimeUtils.createWeekDay();
        ArrayList<String> hourViewData = TimeUtils.createHours();

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.selectedTextSize = 20;

        wheelView1.setWheelAdapter(new RightWheelAdapter(context));
        wheelView1.setSkin(WheelView.Skin.Holo);
        wheelView1.setWheelData(weekViewData);
        wheelView1.setWheelSize(3);
        wheelView1.setExtraText(context.getString(R.string.text_day), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        wheelView1.setStyle(wheelViewStyle);
        wheelView1.setLoop(true);

        wheelView.setWheelAdapter(new LeftWheelAdapter(context));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(hourViewData);
        wheelView.setWheelSize(3);
        wheelView.setExtraText(context.getString(R.string.time_hour), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        wheelView.setStyle(wheelViewStyle);
        wheelView.setLoop(true);

        // The initial positions come from the field values, so the day wheel opens at index 0 and
        // the hour wheel at index 10.
        wheelView1.setSelection(limitDay);
        wheelView.setSelection(limitHour);
        wheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Each wheel item is a numeric string, and parsing it gives the count that
                // saveAuthorizeData uses.
                limitDay =  Integer.valueOf((String) o).shortValue();
            }
        });
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                limitHour =  Integer.valueOf((String)o).shortValue();
            }
        });

    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_limites_password);
    }
    @Override
    public void saveAuthorizeData(SoLibraryInit soLib, String homeId, int dveId) {
        String name = textName.getText().toString().trim();
        // The name is measured in bytes of the default charset, which is UTF-8 on Android. Eight
        // three-byte characters (24 bytes) pass, while nine (27 bytes) are rejected with a toast.
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        String password = textPass.getText().toString();
        if (password.length() != 6) {
            ToastUtils.show(context, R.string.text_limit_pass_sex);
            return;
        }
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // Worked example: limitDay 2 and limitHour 10 give 58 hours, so totalHour is 58*3600*1000
        // = 208,800,000 ms. endTime is then (now + 208,800,000)/1000, an epoch value in seconds
        // that lies 208,800 s ahead.
        long totalHour=(limitDay * 24 + limitHour)*3600*1000;
        long endTime= (System.currentTimeMillis()+totalHour)/1000;
        // Id 0 and INSERT make this a new entry. Only the end time is set, and the other three
        // time fields are 0.
        DoorLockTempPassword dltp = new DoorLockTempPassword(0, name, password,
                DoorLockTempPasswordType.LIMITED, 0,0,0,endTime);
        soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(homeId, dveId, ActionFullType.INSERT, dltp);
    }
}
