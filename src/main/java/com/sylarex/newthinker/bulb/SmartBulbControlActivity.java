/*
 * Shows and changes the state of one color bulb, the device held in GlobalData.editHost within
 * GlobalData.currentHome. The bulb's state is read through GlobalData.soLib into fields, and user
 * actions rewrite those fields. The actions are the color picker, two vertical bars, the power and
 * sunlight buttons, and a mode dialog. Each action then sends the fields as a ColorBulbState
 * through colorBulbCtrl. Power, sunlight, mode and picker commands show a loading HUD and arm a
 * 3-second TimeOutRunnable; the deviceStateCtrlOk broadcast cancels it. Views must be bound in
 * initView before initData runs, because initData writes straight into them.
 */
package com.sylarex.newthinker.bulb;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.BulbColor;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class SmartBulbControlActivity extends BaseActivity {
    private static final String TAG = "SmartBulbControlActivit";
    private VerticalSeekBar brightnessBar, colorTemperatureBar;
    private ColorPickerView colorPickerView;
    private CommonToolbar toolbar;
    private TextView valueTv;
    private ImageView modeImgv, sunlightImgv, switchImgv;
    /**
     * Timeout posted on handler 3000 ms before each HUD-backed command. It is removed when
     * deviceStateCtrlOk arrives or the activity is destroyed; what it does when it fires is up to
     * TimeOutRunnable.
     */
    private TimeOutRunnable runnable;
    /**
     * Connection state of the edited device, refreshed only by initData. The offline checks in the
     * picker, bars, buttons and mode dialog all read this copy.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Mode code as returned by BulbModeType getMode(). It is sent with every command, passed to
     * the mode dialog, and compared in the adapter to pick which row is highlighted.
     */
    private int mCurrentModeType = 0;
    /**
     * isOn and the five channel fields below, together with mCurrentModeType, mirror one
     * ColorBulbState. Every command packs them in the order isOn, mode, white, red, green, blue,
     * brightness.
     */
    private boolean isOn = false;
    /**
     * Starts at 50 to match the progress initView gives the brightness bar before any state is
     * read.
     */
    private int mBrightness = 50;
    private int mWhite = 0;
    private int mRed = 255;
    private int mGreen = 255;
    private int mBlue = 255;
    /**
     * Last state fetched from the library in initData. It is only assigned when the device is
     * online; the power button reads its mMode.
     */
    private ColorBulbState colorBulbState;
    /**
     * Built in initAdapter and handed to the mode dialog, which lists its rows.
     */
    private CommonAdapter<String> modeAdapter;
    /**
     * True until the first initData call finishes on either path. While true, initData shows the
     * offline dialog and resets the temperature bar to 50; later refreshes do neither.
     */
    private boolean onCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bulb_control);
        // These three actions are the ones onMyReceive handles; registration goes through
        // BaseActivity's setBroadcastRegister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);
        // initView already ends by calling initData, which clears onCreate. So the call on the
        // next line is a refresh that shows no offline dialog and leaves the temperature bar
        // alone.
        initView();
        initData();
        // The adapter is only used once the mode button is pressed, so building it after the views
        // and state is enough.
        initAdapter();
    }

    /**
     * The nine labels must stay in this order, because convert here and onItemClick in onClick
     * both map positions 0 to 8 to the same modes. DINNER is position 0 and SEVEN_GRADIENT is
     * position 8.
     */
    private void initAdapter() {
        List<String> strings = new ArrayList<>();
        strings.add(context.getResources().getString(R.string.text_bulb_dinner_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_reading_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_movie_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_sleep_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_3_chang_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_3_flash_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_7_chang_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_7_flash_mode));
        strings.add(context.getResources().getString(R.string.text_bulb_7_gradient_mode));
        // Each row shows its label and icon. The row whose mode equals mCurrentModeType gets
        // tab_text_color_sel for both its text and icon border, and every other row gets
        // gl_black_50 text and a transparent border.
        modeAdapter = new CommonAdapter<String>(context, R.layout.item_bulb_mode, strings) {
            @Override
            public void convert(ViewHolder holder, final String item, int position) {
                holder.setText(R.id.item_name, item);
                // Both branches of every case set both colors, so when notifyDataSetChanged
                // redraws the list an earlier highlight does not carry over to a row that is no
                // longer the current mode.
                switch (position) {
                    case 0:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (mCurrentModeType == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 1:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (mCurrentModeType == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (mCurrentModeType == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (mCurrentModeType == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 4:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (mCurrentModeType == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 5:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (mCurrentModeType == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (mCurrentModeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 7:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (mCurrentModeType == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 8:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (mCurrentModeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    // A position past 8 keeps only its label, with no icon or highlight change.
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        brightnessBar = (VerticalSeekBar) findViewById(R.id.brightnessBar);
        colorTemperatureBar = (VerticalSeekBar) findViewById(R.id.colorTemperatureBar);
        valueTv = (TextView) findViewById(R.id.valueTv);
        modeImgv = (ImageView) findViewById(R.id.modeImgv);
        sunlightImgv = (ImageView) findViewById(R.id.sunlightImgv);
        switchImgv = (ImageView) findViewById(R.id.switchImgv);
        // All three buttons route into onClick, which switches on the view id.
        modeImgv.setOnClickListener(this);
        sunlightImgv.setOnClickListener(this);
        switchImgv.setOnClickListener(this);

        initTitleBar(toolbar);
        // The toolbar's right action opens the detail screen for the bulb.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, ColorBulbDetailAty.class));
            }
        });
        brightnessBar.setPadding(0, 0, 0, 0);//设置按钮的左右的偏移量为遮住一半
        // Only onStopTrackingTouch acts in this listener, so one drag sends one brightness command
        // when the finger lifts.
        brightnessBar.setOnSeekBarChangeListener(mBrightnessSeekBarChangeListener);

        colorTemperatureBar.setPadding(0, 0, 0, 0);//设置按钮的左右的偏移量为遮住一半
        // As with brightness, a single command is sent when the drag ends.
        colorTemperatureBar.setOnSeekBarChangeListener(mColorTemSeekBarChangeListener);

        // The observer stores the picked channels on every callback. Only when fromUser is true
        // does it also switch mode and send a command, so changes made through setInitialColor
        // send nothing from here.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                // Only red, green and blue are taken from the color; its alpha is ignored.
                mRed = Color.red(color);
                mGreen = Color.green(color);
                mBlue = Color.blue(color);
                Log.e(TAG, "onColor: " + formatString(mRed, mGreen, mBlue, mBrightness, mWhite));
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    // The offline toast is only a warning; the command below is still sent.
                    if (stateInfo.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_dev_offline, 500);
                    }
                    // Picking a free color leaves any preset mode: the mode becomes SWITCH, the
                    // sunlight selection is cleared, and the bulb is turned on.
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                    restoreModeView();
                    isOn = true;
                    switchImgv.setSelected(true);
                    // White is cleared so the bulb shows the picked RGB without a white component.
                    mWhite = 0;
                    showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                    // The timeout is armed before the HUD appears and the command goes out. A
                    // deviceStateCtrlOk broadcast later removes the timeout and dismisses the HUD.
                    handler.postDelayed(runnable, 3000);
                    SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                    GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                }
            }
        });
        // Before any state is read, the picker starts at the field defaults 255, 255, 255 with
        // full alpha.
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
        // Both bars start at 50. initData then moves the brightness bar to the stored value if the
        // device is online.
        brightnessBar.setProgress(50);
        colorTemperatureBar.setProgress(50);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // Reads the bulb state as soon as the views exist. On this first run onCreate is still
        // true, so the offline dialog and temperature reset can happen here.
        initData();
    }

    /**
     * Builds a throwaway ColorBulbState from the current isOn and mCurrentModeType plus the given
     * values, and shows DeviceUtils' description of it. The tem argument fills the white slot.
     * Callers set isOn and the mode before calling so the text matches what is about to be sent.
     */
    private void showValue(int red, int green, int blue, int brightness, int tem) {
        Log.e(TAG, "showValue: mCurrentModeType = " + mCurrentModeType);
        ColorBulbState colorBulbState = new ColorBulbState(isOn, mCurrentModeType, tem, red, green, blue, brightness);
        CharSequence string = DeviceUtils.getColorBulbStateDesc(context, colorBulbState);
        valueTv.setText(string);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Selections are cleared first. When the bulb is reported on, the check near the end
        // selects them again, so an off bulb never keeps a lit power button.
        restoreModeView();
        // Connection state is fetched fresh on every call, so the offline checks elsewhere use the
        // latest result read here.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // When offline, the bulb state is not read at all. The fields keep their defaults or last
        // values, and the dialog appears only on the first call.
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            if (onCreate) {
                DialogUtils.showDialog(context, getResources().getString(R.string.text_dev_offline), DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            onCreate = false;
            return;
        }
        // Every control field is overwritten from the stored state, including the mode that the
        // adapter highlight and the power button depend on.
        colorBulbState = GlobalData.soLib.singleHandle.getColorBulbState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        isOn = colorBulbState.mOnOff;
        mWhite = colorBulbState.mWhite;
        mRed = colorBulbState.mRed;
        mGreen = colorBulbState.mGreen;
        mBlue = colorBulbState.mBlue;
        mBrightness = colorBulbState.mBrightness;
        mCurrentModeType = colorBulbState.mMode;
        // The picker and the brightness bar are moved to match the stored values. Setting the bar
        // in code does not trigger onStopTrackingTouch, so no command is sent.
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
        brightnessBar.setProgress(mBrightness);
        // The stored state has no temperature position, so the bar is set to 50 only on the first
        // read; later refreshes keep where the user left it.
        if (onCreate) {
            colorTemperatureBar.setProgress(50);
        }
        Log.e(TAG, "initData:  mWhite= " + mWhite + " ; mRed = " + mRed + " ; mGreen =  " + mGreen + " ; mBlue = " + mBlue + " ; mBrightness = " + mBrightness);
        // The sunlight button is lit only for a bulb that is on and in SUNLIGHT mode.
        if (isOn) {
            switchImgv.setSelected(true);
            sunlightImgv.setSelected(mCurrentModeType == BulbModeType.SUNLIGHT.getMode());
        }
        // Cleared on the online path too, so later broadcast-driven refreshes skip the first-run
        // steps.
        onCreate = false;
    }

    /**
     * Brightness is read from the bar when the drag ends. That value is stored in mBrightness, and
     * the full current state is sent with no HUD or timeout.
     */
    private SeekBar.OnSeekBarChangeListener mBrightnessSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A warning only; the command is still sent offline. This listener checks stateInfo
            // for null before reading it.
            if (stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            Log.e(TAG, "initData 调亮度: progress = " + seekBar.getProgress());
            // Progress is never allowed below 1. When it snaps to 1, mBrightness follows it, so
            // the command below carries the brightness shown on the bar.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
                mBrightness = 1;
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            } else {
                mBrightness = seekBar.getProgress();
                // Brightness is not part of the picker color, so the picker is only redrawn with
                // the unchanged red, green and blue.
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                        mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            }
            // The existing isOn and mode are sent as they are. Moving this bar neither turns the
            // bulb on nor leaves a preset mode.
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
        }
    };

    /**
     * Maps the bar position to an RGB tint when the drag ends and sends it. White, brightness,
     * isOn and mode are left unchanged.
     */
    private SeekBar.OnSeekBarChangeListener mColorTemSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            Log.e(TAG, "initData 调冷暖: progress = " + seekBar.getProgress());
            // Integer math, multiplied before dividing. Progress 0 gives 60, 120, 255; progress
            // 100 gives 255, 180, 35. At 50, red is 60 + 9750 / 100 = 157, green is 120 + 30 =
            // 150, and blue is 255 - 110 = 145.
            mRed = 60 + 195 * (seekBar.getProgress()) / 100;
            mGreen = 120 + 60 * (seekBar.getProgress()) / 100;
            mBlue = 255 - 220 * (seekBar.getProgress()) / 100;
            colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                    mGreen, mBlue}));
            showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
        }
    };

    /**
     * Used only to build the log line in the color observer.
     */
    private String formatString(int r, int g, int b, int brightness, int whiteness) {
        return "R:" + r + "  G:" + g + " B:" + b + "  亮度：" + brightness + "  色温：" + whiteness;
    }

    /**
     * Expects alpha, red, green, blue in that order; every caller passes 255 as alpha, so the
     * color is fully opaque.
     */
    private int getColor(int[] ints) {
        return Color.argb(ints[0], ints[1], ints[2], ints[3]);
    }

    private void restoreModeView() {
        // This clears the power button and sunlight selections. Callers that turn the bulb on
        // select the power button again right after.
        switchImgv.setSelected(false);
        sunlightImgv.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switchImgv:
                // The mode sent with a power toggle is SWITCH when the device is offline. When
                // online it is the mode from the last state read in initData, not whatever the
                // controls last set.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                } else {
                    mCurrentModeType = colorBulbState.mMode;
                }
                // Clearing here means a power toggle always drops the sunlight selection. The
                // power button is selected again below only when the toggle turns the bulb on.
                restoreModeView();
                Log.e(TAG, "mCurrentModeType:::" + mCurrentModeType);
                if (isOn) {
                    isOn = false;
                    switchImgv.setSelected(false);
                } else {
                    isOn = true;
                    switchImgv.setSelected(true);
                }
                // The text is refreshed after isOn flips, so it shows the new power state.
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
            // Sunlight is a fixed preset: it turns the bulb on with the BulbColor.SUNLIGHT
            // channels at indexes 1 to 3, white 255 and brightness 100. The offline toast here is
            // a warning only; the command is still sent.
            case R.id.sunlightImgv:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                restoreModeView();
                isOn = true;
                switchImgv.setSelected(true);
                mCurrentModeType = BulbModeType.SUNLIGHT.getMode();
                sunlightImgv.setSelected(true);
                mRed = BulbColor.SUNLIGHT[1];
                mGreen = BulbColor.SUNLIGHT[2];
                mBlue = BulbColor.SUNLIGHT[3];
                mWhite = 255;
                mBrightness = 100;
                // Setting the bar in code does not trigger onStopTrackingTouch, so only the single
                // command below is sent.
                brightnessBar.setProgress(mBrightness);
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                        mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);

                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
            case R.id.modeImgv:
                // The dialog gets the current mode and the adapter, whose rows highlight that
                // mode.
                DialogUtils.showColorBulbModeDialog(context, "", mCurrentModeType, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A warning only; the chosen mode is still applied and sent.
                        if (stateInfo.mState == DevConnectState.OFFLINE) {
                            ToastUtils.show(context, R.string.text_dev_offline, 500);
                        }
                        // Each position applies a BulbColor preset (indexes 1 to 3 as red, green
                        // and blue) and turns the bulb on. Positions 3 (SLEEP) and 8
                        // (SEVEN_GRADIENT) use brightness 50 and the rest use 100. READING sets
                        // white to 150 and the others set it to 0.
                        switch (position) {
                            case 0:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.DINNER.getMode();
                                mRed = BulbColor.DINNER[1];
                                mGreen = BulbColor.DINNER[2];
                                mBlue = BulbColor.DINNER[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                // Redraws the list so the highlight moves to the newly chosen row.
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);

                                break;
                            case 1:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.READING.getMode();
                                mRed = BulbColor.READING[1];
                                mGreen = BulbColor.READING[2];
                                mBlue = BulbColor.READING[3];
                                mWhite = 150;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 2:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.MOVIE.getMode();
                                mRed = BulbColor.MOVIE[1];
                                mGreen = BulbColor.MOVIE[2];
                                mBlue = BulbColor.MOVIE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 3:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SLEEP.getMode();
                                mRed = BulbColor.SLEEP[1];
                                mGreen = BulbColor.SLEEP[2];
                                mBlue = BulbColor.SLEEP[3];
                                mWhite = 0;
                                mBrightness = 50;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 4:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.THREE_CHANGE.getMode();
                                mRed = BulbColor.THREE_CHANGE[1];
                                mGreen = BulbColor.THREE_CHANGE[2];
                                mBlue = BulbColor.THREE_CHANGE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 5:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.THREE_FLASH.getMode();
                                mRed = BulbColor.THREE_FLASH[1];
                                mGreen = BulbColor.THREE_FLASH[2];
                                mBlue = BulbColor.THREE_FLASH[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 6:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_CHANGE.getMode();
                                mRed = BulbColor.SEVEN_CHANGE[1];
                                mGreen = BulbColor.SEVEN_CHANGE[2];
                                mBlue = BulbColor.SEVEN_CHANGE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 7:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_FLASH.getMode();
                                mRed = BulbColor.SEVEN_FLASH[1];
                                mGreen = BulbColor.SEVEN_FLASH[2];
                                mBlue = BulbColor.SEVEN_FLASH[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 8:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_GRADIENT.getMode();
                                mRed = BulbColor.SEVEN_GRADIENT[1];
                                mGreen = BulbColor.SEVEN_GRADIENT[2];
                                mBlue = BulbColor.SEVEN_GRADIENT[3];
                                mWhite = 0;
                                mBrightness = 50;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed,
                                        mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                            default:
                                break;
                        }
                        // One timeout, HUD and command serve every position. A position outside 0
                        // to 8 sends the current fields unchanged.
                        handler.postDelayed(runnable, 3000);
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                    }
                }, modeAdapter);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // A deleted device closes the screen. Otherwise only the title is refreshed from
                // GlobalData.editHost.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
                // The deviceId extra defaults to 0 when missing. Only a matching id re-reads the
                // state, so updates about other devices are ignored.
                int id = intent.getIntExtra("deviceId", 0);
                if (id == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceStateCtrlOk":
                // Success for a HUD-backed command: the pending timeout is dropped before the HUD
                // closes, so it cannot fire afterwards.
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_suecceed, 500);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a timeout still pending from an unanswered command, so it does not fire after the
        // screen is gone.
        handler.removeCallbacks(runnable);
    }
}
