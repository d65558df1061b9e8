/*
 * Builds or edits one colour-bulb action for an action list or a macro, and previews every change
 * live on the real bulb. Seven fields (on/off, mode, white, red, green, blue, brightness) hold the
 * working state. The colour picker, the two vertical bars, the mode dialog, the sunlight button
 * and the switch each rewrite some of these fields, refresh the text summary through showValue,
 * and send the whole set to the device with colorBulbCtrl. The bulb's own state is read in
 * initView before any preview is sent, and every call to finish sends it back, so leaving the
 * screen restores the bulb. Saving encodes the fields into a value string and stores an ActionInfo
 * in GlobalData.editActions or GlobalData.macroFullInfo.mActions, depending on fromType.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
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
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.gl.ActionInfo;
import com.gl.ColorBulbState;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * Implements CommonToolbar.RightListener so the toolbar's right button calls rightClick, which is
 * the save path; the back path only reaches finish.
 */
public class AddSmartBulbActionActivity extends BaseActivity implements CommonToolbar.RightListener {

    private static final String TAG = "AddSmartBulbActionAct";
    private CommonToolbar toolbar;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar colorTemperatureBar;
    private TextView valueTv;
    private ColorPickerView colorPickerView;
    private ImageView modeImgv;
    private ImageView sunlightImgv;
    private ImageView switchImgv;


    /**
     * Selects the target list: 0 means GlobalData.editActions and any other value means
     * GlobalData.macroFullInfo.mActions. It defaults to 1 when the intent has no "fromType" extra,
     * so a caller that omits it reads and writes the macro list.
     */
    private byte fromType;
    /**
     * When true, editPos points at an existing entry that initData loads and rightClick
     * overwrites; when false, rightClick appends a new entry.
     */
    private boolean isEdit;
    /**
     * Read from the "edPosition" extra only in edit mode. It must be a valid index into the list
     * that fromType selects, because initData calls get and rightClick calls set with it.
     */
    private int editPos;

    /**
     * Working bulb state. These seven values are always sent together as one ColorBulbState, in
     * the constructor order on/off, mode, white, red, green, blue, brightness. The defaults are
     * red, green and blue at 255, white 0 and brightness 50, with the bulb off.
     */
    private int mCurrentModeType = 0;
    private boolean isOn = false;
    private int mBrightness = 50;
    private int mWhite = 0;
    private int mRed = 255;
    private int mGreen = 255;
    private int mBlue = 255;
    /**
     * Backs the list shown by the mode dialog. It is built in initAdapter, which onCreate runs
     * before any click can open the dialog.
     */
    private CommonAdapter<String> modeAdapter;
    /**
     * Bulb state captured when the screen opens; finish sends it back to undo the previews made
     * here.
     */
    private ColorBulbState mOriginColorBulbState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smart_bulb_action);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }
        // initView binds the views and, in edit mode, loads the saved action. initAdapter only
        // builds the mode list adapter, which nothing uses until the mode button is clicked.
        initView();
        initAdapter();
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
        // All three image buttons route to this class's onClick, which tells them apart by view
        // id.
        modeImgv.setOnClickListener(this);
        sunlightImgv.setOnClickListener(this);
        switchImgv.setOnClickListener(this);

        initTitleBar(toolbar);
        brightnessBar.setPadding(0, 0, 0, 0);
        // Both bars act only when the finger is lifted; see the two listeners at the end of the
        // class.
        brightnessBar.setOnSeekBarChangeListener(mBrightnessSeekBarChangeListener);
        colorTemperatureBar.setPadding(0, 0, 0, 0);
        colorTemperatureBar.setOnSeekBarChangeListener(mColorTemSeekBarChangeListener);

        // The callback always copies the reported colour into the red, green and blue fields. Only
        // a user drag also forces the bulb on, switches to the SWITCH mode with white 0, and sends
        // a command. Colours reported with fromUser false therefore update the fields silently,
        // and the next command or save carries them.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                mRed = Color.red(color);
                mGreen = Color.green(color);
                mBlue = Color.blue(color);
                if (fromUser) {
                    restoreModeView();
                    isOn = true;
                    switchImgv.setSelected(true);
                    // Picking a colour leaves any preset or sunlight mode. restoreModeView cleared
                    // both icons, and the switch is reselected because the bulb is now on.
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                    mWhite = 0;
                    showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                    Log.e(TAG, "onColor: " + formatString(mRed, mGreen, mBlue, mBrightness, mWhite));
                    // Previews the chosen colour on the bulb straight away. This is the only place
                    // where the picker itself sends a command.
                    GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                            isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
                    ));
                }
            }
        });
        // Shows the default RGB before any saved state is loaded; in edit mode, initData repeats
        // this with the loaded colour.
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);

        toolbar.setRightClick(this);

        // Must run before initData, which sends the loaded action to the bulb. Reading the state
        // afterwards would capture that preview instead of the bulb's real state, and finish would
        // then restore the wrong values.
        mOriginColorBulbState = GlobalData.soLib.singleHandle.getColorBulbState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);

        if (isEdit) {
            initData();
        }

    }

    /**
     * The nine labels are in a fixed order. Position n here, case n in convert and case n in the
     * dialog handler inside onClick must name the same mode, so any insertion or reordering has to
     * be made in all three places.
     */
    private void initAdapter() {
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.text_bulb_dinner_mode));
        list.add(context.getResources().getString(R.string.text_bulb_reading_mode));
        list.add(context.getResources().getString(R.string.text_bulb_movie_mode));
        list.add(context.getResources().getString(R.string.text_bulb_sleep_mode));
        list.add(context.getResources().getString(R.string.text_bulb_3_chang_mode));
        list.add(context.getResources().getString(R.string.text_bulb_3_flash_mode));
        list.add(context.getResources().getString(R.string.text_bulb_7_chang_mode));
        list.add(context.getResources().getString(R.string.text_bulb_7_flash_mode));
        list.add(context.getResources().getString(R.string.text_bulb_7_gradient_mode));

        modeAdapter = new CommonAdapter<String>(context, R.layout.item_bulb_mode, list) {
            @Override
            public void convert(ViewHolder holder, String ite, int position) {
                holder.setText(R.id.item_name, ite);


                switch (position) {
                    case 0://晚餐模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (mCurrentModeType == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 1://阅读模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (mCurrentModeType == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 2://电影模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (mCurrentModeType == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 3://睡眠模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (mCurrentModeType == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 4://三色变换模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (mCurrentModeType == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 5://三色跳变模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (mCurrentModeType == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 6://七色变换模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (mCurrentModeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 7://七色跳变模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (mCurrentModeType == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 8://七色渐变模式
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (mCurrentModeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    // A position past 8 gets only its label text, with no icon or highlight
                    // change.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Decodes the stored value string of the edited action and previews it on the bulb. It then
     * copies the decoded state into the working fields and refreshes the picker, the summary and
     * the brightness bar. onCreate calls it only when isEdit is true. The colour temperature bar
     * is not moved.
     */
    private void initData() {
        // Clears both icons first; below, only the switch is reselected, and only when the loaded
        // state is on.
        restoreModeView();
        ColorBulbState state;
        // fromType selects the same list here that rightClick later writes back to, so the edit
        // replaces the entry it came from.
        if (fromType == 0) {
            state = GlobalData.soLib.actionHandle.getColorBulbActionInfo(GlobalData.editActions.get(editPos).mValue);
        } else {
            state = GlobalData.soLib.actionHandle.getColorBulbActionInfo(GlobalData.macroFullInfo.mActions.get(editPos).mValue);
        }
        // Sends the decoded object itself, so moving this before or after the field copies does
        // not change what the bulb receives.
        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, state);
        isOn = state.mOnOff;
        mWhite = state.mWhite;
        mRed = state.mRed;
        mGreen = state.mGreen;
        mBlue = state.mBlue;
        mBrightness = state.mBrightness;
        mCurrentModeType = state.mMode;

        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
        brightnessBar.setProgress(mBrightness);
        if (isOn) {
            switchImgv.setSelected(true);
        }
    }


    /**
     * Builds a throwaway ColorBulbState for display only. On/off and mode come from the fields
     * rather than the parameters, so callers must set isOn and mCurrentModeType before calling, or
     * the summary shows the old values.
     */
    private void showValue(int R, int G, int B, int brightness, int white) {
        ColorBulbState state = new ColorBulbState(
                isOn,
                mCurrentModeType,
                white,
                R,
                G,
                B,
                brightness
        );
        valueTv.setText(DeviceUtils.getColorBulbStateDesc(context, state));
    }

    /**
     * Used only for the log line in the picker callback.
     */
    private String formatString(int R, int G, int B, int brightness, int white) {
        return "R:" + R + "  G:" + G + " B:" + B + "  亮度：" + brightness + "  色温：" + white;
    }

    //传入颜色分量数组，参数：{alpha, red, green, blue}
    private int getColor(int[] argb) {
        // Needs at least four entries in alpha, red, green, blue order. Every caller in this class
        // passes 255 as alpha, so the picker always gets an opaque colour.
        return Color.argb(argb[0], argb[1], argb[2], argb[3]);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then deals with this screen's
        // three buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modeImgv:
                // Opens the mode list with the current mode passed in, and supplies modeAdapter so
                // the dialog shows the rows built in initAdapter. The chosen position is handled
                // in the listener below.
                DialogUtils.showColorBulbModeDialog(context, "", mCurrentModeType, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Every case follows one pattern: clear the icons, turn the bulb on, set
                        // the mode, and copy red, green and blue from indices 1 to 3 of the
                        // matching BulbColor array. It then sets white and brightness, moves the
                        // brightness bar and the picker, redraws the list highlight and refreshes
                        // the summary. White is 150 for reading and 0 for the other presets;
                        // brightness is 100 except for sleep and seven-colour gradient, which use
                        // 50.
                        switch (position) {
                            case 0://晚餐模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                // Redraws the rows so convert moves the highlight to the newly
                                // chosen mode.
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 1://阅读模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 2://电影模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 3://睡眠模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 4://三色变换模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 5://三色跳变模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 6://七色变换模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 7://七色跳变模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 8://七色渐变模式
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
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            // An unknown position changes nothing, but the unchanged state is
                            // still sent below.
                            default:
                                break;
                        }
                        // A single command after the switch, so each selection sends its preset to
                        // the bulb exactly once.
                        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                                isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
                        ));
                    }
                }, modeAdapter);
                break;
            case R.id.sunlightImgv:
                // Sunlight is not in the mode list and has its own icon, which is reselected right
                // after restoreModeView clears it. It uses the BulbColor.SUNLIGHT colour, with
                // white at 255 and brightness at 100.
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
                brightnessBar.setProgress(mBrightness);
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                        isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
                ));
                break;
            case R.id.switchImgv:
                // Toggling on or off always sets the mode to SWITCH and keeps the colour, white
                // and brightness. Turning the bulb back on therefore resumes the last colour
                // rather than a preset.
                mCurrentModeType = BulbModeType.SWITCH.getMode();
                sunlightImgv.setSelected(false);

                if (isOn) {
                    isOn = false;
                    switchImgv.setSelected(false);
                } else {
                    isOn = true;
                    switchImgv.setSelected(true);
                }
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                        isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
                ));
                break;
            default:
                break;
        }
    }


    /**
     * Deselects the switch and sunlight icons. Callers that turn the bulb on reselect the switch
     * right after.
     */
    private void restoreModeView() {
        switchImgv.setSelected(false);
        sunlightImgv.setSelected(false);
    }


    /**
     * Saves the seven working fields as one ColorBulbState. They are encoded into a value string,
     * wrapped in an ActionInfo of type DEVICE for the current device's md5 and sub id, and written
     * to the list that fromType selects. In edit mode the entry replaces editPos; otherwise it is
     * appended.
     */
    @Override
    public void rightClick() {

        ColorBulbState state = new ColorBulbState(
                isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
        );
        // The library turns the state into the string stored in ActionInfo; initData decodes the
        // same string back with getColorBulbActionInfo.
        String str = GlobalData.soLib.actionHandle.getColorBulbActionValue(state);
        Log.e(TAG, " value:" + str);
        ActionInfo info = new ActionInfo(
                GlobalData.addActionDev.mMd5,
                GlobalData.addActionDev.mSubId,
                str,
                0,
                MacroActionType.DEVICE,
                "",
                "",
                new ArrayList<>()
        );

        // fromType 0 writes to editActions and any other value writes to the macro's action list,
        // matching the list initData read from.
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPos, info);
            } else {
                GlobalData.editActions.add(info);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPos, info);
            } else {
                GlobalData.macroFullInfo.mActions.add(info);
            }
        }

        // Result code 12 goes back to the starting activity. finish then sends the original bulb
        // state, so saving does not leave the preview on the device.
        setResult(12);
        finish();
    }

    /**
     * Runs on every exit that calls finish, including rightClick and the default back handling. It
     * sends mOriginColorBulbState before the activity closes, so the previews made on this screen
     * do not stay on the bulb.
     */
    @Override
    public void finish() {
        //还原原来的值
        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, mOriginColorBulbState);
        super.finish();
    }

    /**
     * Only onStopTrackingTouch acts, so a drag sends one command instead of one per progress step.
     * Brightness never changes the mode, the colour or the on/off state.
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
            Log.e(TAG, "调亮度: progress = " + seekBar.getProgress());
            // Brightness below 1 is not accepted. The bar snaps back to 1 and mBrightness is set
            // to 1, which is what gets sent below.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
                mBrightness = 1;
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            } else {
                mBrightness = seekBar.getProgress();
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            }
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                    isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
            ));
        }
    };


    /**
     * Acts only on release, like the brightness bar. It overwrites red, green and blue but keeps
     * the mode, white, brightness and on/off, and sends the result to the bulb.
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

            Log.e(TAG, "调冷暖: progress = " + seekBar.getProgress());
            // Maps the progress p to RGB with integer division. At p = 0 this gives 60, 120, 255.
            // At p = 50 it gives 157, 150, 145, since 9750/100 truncates to 97. At p = 100 it
            // gives 255, 180, 35. The values stay within 0 to 255 only while p stays within 0 to
            // 100; a larger bar maximum would push blue below 0.
            mRed = seekBar.getProgress() * 195 / 100 + 60;
            mGreen = seekBar.getProgress() * 60 / 100 + 120;
            mBlue = 255 - seekBar.getProgress() * 220 / 100;
            colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
            showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, new ColorBulbState(
                    isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness
            ));
        }
    };

}
