/*
 * Offers four recording-time choices (off, 15, 30 and 45), each shown as a row plus a check image.
 * The starting choice comes from the record_time extra. Each click updates recordTime, moves the
 * visible check through setupView, sends the value at once through TOCOPlayer.TOCO_SetConfig with
 * the mPlayerHandler extra, and toasts success or failure. Finishing always returns RESULT_OK.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.smarthomeplus.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

public class RecordTimeSetActivity extends BaseActivity {
    private static final String TAG = "RecordTimeSetActivity";
    private CommonToolbar toolbar;
    private RelativeLayout chooseOffLayout;
    private RelativeLayout choose15Layout;
    private RelativeLayout choose30Layout;
    private RelativeLayout choose45Layout;
    private ImageView chooseOffImgV;
    private ImageView choose15ImgV;
    private ImageView choose30ImgV;
    private ImageView choose45ImgV;
    /**
     * Holds the selected value: one of 0, 15, 30 or 45 after a click, and initially whatever the
     * extra carried.
     */
    private int recordTime = 0;
    private int mPlayerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_time_set);
        Intent intent = getIntent();
        mPlayerHandler = intent.getIntExtra("mPlayerHandler", 0);
        recordTime = intent.getIntExtra("record_time", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        chooseOffLayout = findViewById(R.id.rl_choose_off);
        choose15Layout = findViewById(R.id.rl_choose_15);
        choose30Layout = findViewById(R.id.rl_choose_30);
        choose45Layout = findViewById(R.id.rl_choose_45);
        chooseOffImgV = findViewById(R.id.choose_off);
        choose15ImgV = findViewById(R.id.choose_15);
        choose30ImgV = findViewById(R.id.choose_30);
        choose45ImgV = findViewById(R.id.choose_45);
        // Both the row and its check image are registered so a tap on either selects the same
        // value.
        chooseOffLayout.setOnClickListener(this);
        choose15Layout.setOnClickListener(this);
        choose30Layout.setOnClickListener(this);
        choose45Layout.setOnClickListener(this);
        chooseOffImgV.setOnClickListener(this);
        choose15ImgV.setOnClickListener(this);
        choose30ImgV.setOnClickListener(this);
        choose45ImgV.setOnClickListener(this);
        setupView(recordTime);
    }

    /**
     * Shows only the check matching type and hides the other three; a value outside 0, 15, 30 and
     * 45, such as 20 from the extra, matches no case, so the layout's own visibility stays.
     */
    private void setupView(int type) {
        switch (type) {
            case 0:
                chooseOffImgV.setVisibility(View.VISIBLE);
                choose15ImgV.setVisibility(View.GONE);
                choose30ImgV.setVisibility(View.GONE);
                choose45ImgV.setVisibility(View.GONE);
                break;
            case 15:
                chooseOffImgV.setVisibility(View.GONE);
                choose15ImgV.setVisibility(View.VISIBLE);
                choose30ImgV.setVisibility(View.GONE);
                choose45ImgV.setVisibility(View.GONE);
                break;
            case 30:
                chooseOffImgV.setVisibility(View.GONE);
                choose15ImgV.setVisibility(View.GONE);
                choose30ImgV.setVisibility(View.VISIBLE);
                choose45ImgV.setVisibility(View.GONE);
                break;
            case 45:
                chooseOffImgV.setVisibility(View.GONE);
                choose15ImgV.setVisibility(View.GONE);
                choose30ImgV.setVisibility(View.GONE);
                choose45ImgV.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs first.
        super.onClick(v);
        // Each row and its image share a case; an id matching none leaves recordTime unchanged,
        // but the view refresh and config call below still run with it.
        switch (v.getId()) {
            case R.id.rl_choose_off:
            case R.id.choose_off:
                recordTime = 0;
                break;
            case R.id.rl_choose_15:
            case R.id.choose_15:
                recordTime = 15;
                break;
            case R.id.rl_choose_30:
            case R.id.choose_30:
                recordTime = 30;
                break;
            case R.id.rl_choose_45:
            case R.id.choose_45:
                recordTime = 45;
                break;
        }
        setupView(recordTime);
        // The choice is applied immediately on every click, even when it equals the current one; a
        // result of 0 counts as success and any other value as failure.
        int result = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(recordTime), TOCOPlayer.DEVICETYPE.DeviceType_rec_on.ordinal());
        if (result == 0) {
            ToastUtils.show(context, R.string.text_operate_success);
        } else {
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set regardless of whether the last config call succeeded.
        setResult(RESULT_OK);
        super.finish();
    }
}
