/*
 * Inflates a temperature and humidity stub into the root view, then fills two text views with the
 * home's current readings. It shows "--" when no home id is given or the home has no center.
 * setWeather is a no-op for this helper.
 */
package com.sylarex.newthinker.fragment.helpers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.interfaces.InfoShowHelper;
import com.gl.TempAndHumInfo;

public class TmpAndHumHelper implements InfoShowHelper{

    private TextView tempTv, humTv;

    public TmpAndHumHelper(View rootView, int tempInfoViewStubId) {
        ViewStub tempViewStub = (ViewStub) rootView.findViewById(tempInfoViewStubId);
        // The stub must be inflated before the lookups below, because text_tem and text_hum exist
        // only in the stub's layout.
        tempViewStub.inflate();
        tempTv = (TextView) rootView.findViewById(R.id.text_tem);
        humTv = (TextView) rootView.findViewById(R.id.text_hum);
    }

    @Override
    public void setWeather() {

    }

    @Override
    public void setTmpAndHum(String homeId) {

        // If either view was not found, the method returns and leaves the UI untouched.
        if (tempTv == null || humTv == null) {
            return;
        }

        if (TextUtils.isEmpty(homeId)) {
            tempTv.setText("--");
            humTv.setText("--");
            return;
        }
        // 查询实时家里的温度湿度
        if(GlobalData.soLib.roomHandle.isHomeHaveCenter(homeId)){
            // The returned info is used without a null check, so the center lookup above is relied
            // on to ensure a reading exists.
            TempAndHumInfo info = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
            // The stored value is in tenths of a degree: 235 becomes 23.5f and is shown as "23.5".
            // Humidity is converted to a Float, so 60 is shown as "60.0".
            tempTv.setText(info.mTemperatureTen / 10.0f + "");
            humTv.setText(Float.valueOf(info.mHumidity) + "");
        } else {
            tempTv.setText("--");
            humTv.setText("--");
        }

    }
}
