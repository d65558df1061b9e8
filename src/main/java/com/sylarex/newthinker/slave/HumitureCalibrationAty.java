/*
 * Shows the current temperature or humidity reading of the edited host or one of its slave
 * devices, and lets the user shift its calibration offset in whole steps. initView picks the mode
 * and the device from the intent extras, shows the reading, and sends a CAL_CHECK_INFO request
 * with value 0 so the device reports its stored offset. Each
 * onThinkerTempAndHumCalibrationResponse broadcast makes onMyReceive read the signed offset from
 * GlobalData.glCalibrationAckInfo. The calibrate button takes two taps: the first release opens
 * the adjust panel and records the starting values, and a release while the panel is open sends
 * the offset. Between those taps, add, sub and cancel edit or restore the pending values.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.GlCalibrationInfo;
import com.gl.GlCalibrationObject;
import com.gl.GlCalibrationWay;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;

public class HumitureCalibrationAty extends BaseActivity implements View.OnTouchListener {
    private final static String TAG = "HumitureCalibrationAty";

    private LinearLayout cLy;
    private Button cbt;
    private Button addBtn;
    private Button subBtn;
    /**
     * Steps taken since the screen opened. They are added to valueOfTemp only for the displayed
     * reading and restored by cancel, and are not sent to the device.
     */
    private int temperature = 0;
    private SlaveStateInfo stateInfo;
    private TextView value, unit, valueShow;

    /**
     * 判断是否为从设备
     */
    private boolean slave = false;
    private TempAndHumInfo tempAndHumInfo;


    /**
     * Signed calibration offset, where negative means CAL_WAY_DOWN. It is set from each ack, moved
     * by add and sub, and sent as a direction plus an absolute value by setTemAndHumValue.
     */
    private int hTvalue = 0;

    /**
     * Step count and offset when the adjust panel was last opened, restored by cancel.
     */
    private int editStartTemperature = 0;
    private int editStartOffset = 0;

    /**
     * Addressing for the initial check request: for a slave, its sub id and its host's id; for a
     * host, 0 and the edited device's own id.
     */
    private byte slavaId;
    private int hostId;

    private Boolean refresh = false;
    private Bundle bundle = new Bundle();
    /**
     * Result handed back with code 82 when the toolbar back button is pressed; it is filled with
     * the mode flag and the shown reading on each successful ack.
     */
    private Intent mIntent = new Intent();

    /**
     * Reading as loaded in initView, in °C or %; the base that the step count is added to for
     * display.
     */
    private Float valueOfTemp = 0f;

    private SwipeRefreshLayout refreshLayout;
    private GlCalibrationObject glCalibrationObject;
    private GlCalibrationWay calWay;
    private CommonToolbar topbar;
    private Boolean humidity = false;//是否为湿度

    /**
     * True until the first successful ack, which answers the check request sent from initView, so
     * that reply shows no success toast.
     */
    private boolean firstCome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_calibration_aty);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerTempAndHumCalibrationResponse");
        setBroadcastRegister(intentFilter);
        initView();
    }


    @Override
    public void initView() {
        cLy = (LinearLayout) findViewById(R.id.cLy);
        topbar = (CommonToolbar) findViewById(R.id.topbar);
        valueShow = (TextView) findViewById(R.id.valueShow);
        cbt = (Button) findViewById(R.id.cbtn);
        addBtn = (Button) findViewById(R.id.add);
        subBtn = (Button) findViewById(R.id.sub);
        unit = (TextView) findViewById(R.id.unit);
        value = (TextView) findViewById(R.id.value);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        refreshLayout.setEnabled(false);

        cLy.setVisibility(View.GONE);

        firstCome = true;

        // getExtras() must be non-null here, because both the humiture and slaveType booleans are
        // read from it.
        humidity = getIntent().getExtras().getBoolean("humiture");
        topbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                setResult(82, mIntent);
                finish();
            }
        });


        if (humidity) {
            findViewById(R.id.RelativeLayout).setBackgroundResource(R.drawable.facility_backgr_humanity);
            unit.setText("%");
            topbar.setMainTitle(R.string.text_humidity);

        }
        slave = getIntent().getExtras().getBoolean("slaveType");
        if (slave) {
            // A slave's reading comes from its slave state, and its requests go to its host device
            // rather than to the slave itself.
            stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
            if (humidity) {
                valueOfTemp = (float) stateInfo.mRelayHumidity;
            } else {
                // Temperature arrives in tenths of a degree, so 235 becomes 23.5.
                valueOfTemp = stateInfo.mRelayTemperatureTen / 10f;
            }
            slavaId = (byte) GlobalData.editHost.mSubId;
            hostId = stateInfo.mHostDeviceId;
        } else {
            tempAndHumInfo = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.getHomeId(),
                    GlobalData.editHost.mDeviceId);
            if (humidity) {
                valueOfTemp = (float) tempAndHumInfo.mHumidity;
            } else {
                valueOfTemp = tempAndHumInfo.mTemperatureTen / 10f;
            }
            slavaId = 0;
            hostId = GlobalData.editHost.mDeviceId;
        }
        value.setText(valueOfTemp + "");


        cbt.setOnTouchListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        // A CAL_CHECK_INFO query with value 0 changes nothing; its reply fills the offset label
        // through onMyReceive.
        GlCalibrationInfo test = new GlCalibrationInfo(slavaId,
                GlCalibrationObject.CAL_CHECK_INFO, GlCalibrationWay.CAL_WAY_DOWN, (byte) 0);
        GlobalData.soLib.thinkerHandle.thinkerTempAndHumCalibration(GlobalData.currentHome.mHomeId,
                hostId, test);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        if (intent.getAction().equals("onThinkerTempAndHumCalibrationResponse")) {
            if (humidity) {
                // The ack carries a magnitude and a direction; DOWN with value 3 becomes -3 and
                // shows as "-3°C".
                if (GlobalData.glCalibrationAckInfo.mHumCalWay == GlCalibrationWay.CAL_WAY_DOWN) {
                    hTvalue = -GlobalData.glCalibrationAckInfo.getHumCalValue();
                } else {
                    hTvalue = GlobalData.glCalibrationAckInfo.getHumCalValue();
                }
                valueShow.setText(hTvalue + "%");
            } else {
                if (GlobalData.glCalibrationAckInfo.mTemCalWay == GlCalibrationWay.CAL_WAY_DOWN) {
                    hTvalue = -GlobalData.glCalibrationAckInfo.getTemCalValue();
                } else {
                    hTvalue = GlobalData.glCalibrationAckInfo.getTemCalValue();
                }
                valueShow.setText(hTvalue + "°C");
            }
            // The offset label is updated even on failure; only an OK ack closes the panel and
            // records the result.
            switch (GlobalData.glCalibrationAckInfo.getStateAck()) {
                case SLAVE_ACT_NOT_OK:
                    ToastUtils.show(context, R.string.text_operate_fail);
                    break;
                case SLAVE_ACT_OK:
                    if (!firstCome)
                        ToastUtils.show(context, R.string.text_operate_success);

                    firstCome = false;
                    if (humidity) {
                        bundle.putBoolean("humidity", true);
                    } else {
                        bundle.putBoolean("humidity", false);
                    }
                    if (refresh) {
                        refresh = false;
                    }
                    // Stores the reading as currently shown, including any added steps, as text.
                    bundle.putString("values", value.getText().toString());
                    mIntent.putExtras(bundle);
                    cbt.setText(R.string.text_calibration);
                    findViewById(R.id.cancel).setVisibility(View.GONE);
                    cLy.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the pending offset for the given object, addressed the same way as the check request
     * in initView. calWay must already be set, which onTouch does before calling here; an offset
     * of -3 goes as DOWN with magnitude 3.
     */
    private void setTemAndHumValue(GlCalibrationObject CAL_TYPE) {
        if (slave) {
            GlCalibrationInfo test = new GlCalibrationInfo((byte) GlobalData.editHost.mSubId,
                    CAL_TYPE, calWay, (byte) Math.abs(hTvalue));
            GlobalData.soLib.thinkerHandle.thinkerTempAndHumCalibration(GlobalData.currentHome.mHomeId,
                    stateInfo.mHostDeviceId, test);
        } else {
            GlCalibrationInfo test = new GlCalibrationInfo((byte) 0,
                    CAL_TYPE, calWay, (byte) Math.abs(hTvalue));
            GlobalData.soLib.thinkerHandle.thinkerTempAndHumCalibration(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, test);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Restores the step count and offset recorded when the panel was opened, so the
                // reading shows valueOfTemp plus only those earlier steps.
                temperature = editStartTemperature;
                hTvalue = editStartOffset;
                value.setText((valueOfTemp + temperature) + "");
                if (humidity) {
                    valueShow.setText(hTvalue + "%");
                } else {
                    valueShow.setText(hTvalue + "°C");
                }
                cLy.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                cbt.setText(R.string.text_calibration);
                break;
            case R.id.add:
                // Both counters move together, so the reading and the offset stay in step: with a
                // base of 23.5, two adds show 25.5, and the offset is two higher than before.
                temperature++;
                hTvalue++;
                float tempValue = valueOfTemp + temperature;
                value.setText(tempValue + "");
                if (humidity) {
                    valueShow.setText(hTvalue + "%");
                } else {
                    valueShow.setText(hTvalue + "°C");
                }
                break;
            case R.id.sub:
                // Decrements mirror add, so a later cancel still restores the snapshot regardless
                // of how many steps were taken.
                temperature--;
                hTvalue--;
                tempValue = valueOfTemp + temperature;
                value.setText(tempValue + "");
                if (humidity) {
                    valueShow.setText(hTvalue + "%");
                } else {
                    valueShow.setText(hTvalue + "°C");
                }
                break;


            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cbt.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                cbt.setText(R.string.text_confirm);

                // An offset of zero counts as DOWN; its magnitude is 0 either way.
                if (hTvalue > 0) {
                    calWay = GlCalibrationWay.CAL_WAY_UP;
                } else {
                    calWay = GlCalibrationWay.CAL_WAY_DOWN;
                }
                if (humidity) {
                    glCalibrationObject = GlCalibrationObject.CAL_HUMIDIYT;
                } else {
                    glCalibrationObject = GlCalibrationObject.CAL_TEMPERATURE;
                }
                // If the panel is already open, this is the confirm tap and the offset is sent.
                // Otherwise this tap opens the panel and snapshots the values that cancel will
                // restore.
                if (cLy.getVisibility() == View.VISIBLE) {
                    setTemAndHumValue(glCalibrationObject);
                } else {
                    editStartTemperature = temperature;
                    editStartOffset = hTvalue;
                }
                cLy.setVisibility(View.VISIBLE);

                break;
        }
        // Returning false leaves the touch unconsumed, so the button's normal press handling still
        // runs.
        return false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing, so the ack from this session is not left in GlobalData.
        GlobalData.glCalibrationAckInfo = null;
    }

}
