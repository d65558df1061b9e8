/*
 * Inflates a weather stub into the root view and fills its icon and text views from a WeatherInfo.
 * It first asks GetWeatherUtil for local weather data. Only if none is returned does it start a
 * fetch, with this helper registered as the listener for the result. Both callbacks update the
 * views through runOnUiThread. Once any weather data has been shown, setWeatherOk stays true and
 * later setTmpAndHum calls do nothing, so no further loading happens.
 */
package com.sylarex.newthinker.fragment.helpers;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.WeatherInfo;
import com.sylarex.newthinker.fragment.interfaces.InfoShowHelper;
import com.sylarex.newthinker.utils.GetWeatherUtil;

public class WeatherInfoHelper implements InfoShowHelper, GetWeatherUtil.GetWeatherOkListener {

    private static final String TAG = "WeatherInfoHelper";

    private ImageView stateIcon;
    private TextView weatherTv, temTv, addrTv;
    private GetWeatherUtil util;
    /**
     * Set only in setWeatherData and never reset; it turns the loader into a one-time operation
     * per helper instance.
     */
    private boolean setWeatherOk;
    private AppCompatActivity activity;

    public WeatherInfoHelper(AppCompatActivity activity, View rootView, int weatherInfoViewStubId) {

        this.activity = activity;

        ViewStub weatherViewStub = (ViewStub) rootView.findViewById(weatherInfoViewStubId);
        weatherViewStub.inflate();

        stateIcon = (ImageView) rootView.findViewById(R.id.state_icon);
        weatherTv = (TextView) rootView.findViewById(R.id.weather_text);
        temTv = (TextView) rootView.findViewById(R.id.tem_text);
        addrTv = (TextView) rootView.findViewById(R.id.addr_text);
        // Makes the powered-by label in the inflated stub visible.
        rootView.findViewById(R.id.weather_power_by_text).setVisibility(View.VISIBLE);

        // Starts the first load from the constructor, after every view has been found, since
        // setWeatherData may run at once if local data exists.
        setTmpAndHum(null);
    }

    @Override
    public void setTmpAndHum(String homeId) {
        // The homeId argument is ignored; this method only triggers a weather load until one has
        // succeeded.
        if (setWeatherOk) {
            return;
        }

        setWeather();
    }

    @Override
    public void setWeather() {

        // A new util replaces the field on each call. getWeatherFailed reads the field, so it uses
        // the util created most recently.
        util = new GetWeatherUtil(stateIcon.getContext(), this);
        // The flag is true here and false in the failure fallback; a non-null result skips the
        // network request completely.
        WeatherInfo weatherInfo = util.getLocalWeatherInfo(true);
        if (weatherInfo != null) {
            setWeatherData(weatherInfo);
        } else {
            util.getWeatherInfo();
        }
    }

    @Override
    public void getWeatherSuccessed(final WeatherInfo weatherInfo) {

        // The text views are updated only on the UI thread. A null result is ignored and leaves
        // the current display unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (weatherInfo != null) {
                    setWeatherData(weatherInfo);
                }

            }
        });

    }

    @Override
    public void getWeatherFailed() {

        // The fallback lookup runs on the calling thread before posting, and only its result goes
        // to the UI thread.
        final WeatherInfo weatherInfo = util.getLocalWeatherInfo(false);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (weatherInfo != null) {
                    setWeatherData(weatherInfo);
                }

            }
        });

    }

    private void setWeatherData(WeatherInfo weatherInfo) {
        // The flag is set before the views are filled, so any later setTmpAndHum returns early.
        setWeatherOk = true;
        weatherTv.setText(weatherInfo.weatherState);
        temTv.setText(weatherInfo.temperature);
        addrTv.setText(weatherInfo.address);

        // map the weather code to its icon
        switch (weatherInfo.code) {
            case "0":
            case "1":
            case "2":
            case "3":
                stateIcon.setImageResource(R.drawable.weather_sunny);
                break;

            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
                stateIcon.setImageResource(R.drawable.weather_partly_cloundy);
                break;

            case "9":
                stateIcon.setImageResource(R.drawable.weather_overcast);
                break;
            case "10":
            case "11":
                stateIcon.setImageResource(R.drawable.weather_shower);
                break;

            case "12":
            case "13":
            case "14":
            case "15":
            case "19":
            case "20":
                stateIcon.setImageResource(R.drawable.weather_rain);
                break;

            case "16":
            case "17":
            case "18":
            case "34":
            case "35":
            case "36":
                stateIcon.setImageResource(R.drawable.weather_storm);
                break;

            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "37":
                stateIcon.setImageResource(R.drawable.weather_snow);
                break;

            case "26":
            case "27":
            case "28":
            case "29":
                stateIcon.setImageResource(R.drawable.weather_sand);
                break;

            case "30":
            case "31":
                stateIcon.setImageResource(R.drawable.weather_windy);
                break;
            case "32":
            case "33":
                stateIcon.setImageResource(R.drawable.weather_foggy);
                break;

            // Unknown codes show the same sunny icon as "0" to "3", so the icon never keeps a
            // stale image from an earlier update.
            default:
                stateIcon.setImageResource(R.drawable.weather_sunny);
                break;
        }
    }
}
