/*
 * Lets the user pick one of four security modes (LEAVE, HOME, NIGHT, DISARM) for the current home,
 * and shows that mode's data in two tabbed fragments. Picking a mode first resets every tile
 * through clearAlarmMode, which also empties the shared GlobalData device and action lists. It
 * then highlights the chosen tile, stores the mode in GlobalData.editSecurityModeType and sends
 * securityModeInfoGetReq for it. A loading HUD and a 5000 ms TimeOutRunnable cover the wait. A
 * securityModeInfoRespOk or securityModeInfoRespFail broadcast, handled in onMyReceive, cancels
 * the timeout, hides the HUD and either refreshes both fragments or shows a failure toast.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.SecurityActionFragment;
import com.sylarex.newthinker.fragment.SecuritySlaveFragment;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

public class SecuritySetActivity extends BaseActivity {

    private static final String TAG = "SecuritySetActivity";

    private CommonToolbar titleBar;
    private ImageView leaveHome, atHome, atNight, disalarm;
    private ImageView img_cursor;
    private RelativeLayout llLeave, llAtHome, llAtNight, llDisalarm;
    private TextView leaveHomeTv, atHomeTv, atNightTv, disalarmTv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private SecurityActionFragment actionFragment;
    private SecuritySlaveFragment slaveFragment;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Width in pixels of the indicator drawable, and the left margin that centres it within a
     * quarter of the screen width; initImageView sets both and startTransLate uses them.
     */
    private int bmpW;
    private int offset = 0;

    /**
     * Tile index (0 to 3) the cursor currently sits under; it is the start point of the next slide
     * animation.
     */
    private int currIndex;
    /**
     * Created on the first request and reused by every later one.
     */
    public TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_set_aty_layout);
        // onMyReceive switches on exactly these two actions, one for each outcome of
        // securityModeInfoGetReq.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("securityModeInfoRespOk");
        intentFilter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(intentFilter);
        // Must run after setContentView, because initView looks up views in that layout.
        initView();
    }

    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        titleBar = (CommonToolbar) findViewById(R.id.security_title);
        leaveHome = (ImageView) findViewById(R.id.img_go_out);
        atHome = (ImageView) findViewById(R.id.img_at_home);
        atNight = (ImageView) findViewById(R.id.img_at_night);
        disalarm = (ImageView) findViewById(R.id.img_disalarm);

        llLeave = (RelativeLayout) findViewById(R.id.ll_leave);
        llAtHome = (RelativeLayout) findViewById(R.id.ll_at_home);
        llAtNight = (RelativeLayout) findViewById(R.id.ll_at_night);
        llDisalarm = (RelativeLayout) findViewById(R.id.ll_at_disalarm);


        leaveHomeTv = (TextView) findViewById(R.id.tv_go_out);
        atHomeTv = (TextView) findViewById(R.id.tv_at_home);
        atNightTv = (TextView) findViewById(R.id.tv_at_night);
        disalarmTv = (TextView) findViewById(R.id.tv_disalarm);
        img_cursor = (ImageView) findViewById(R.id.cursor);
        // Must run before startTransLate, which builds its distances from offset and bmpW.
        initImageView();


        // The order of the fragments list is the tab order: slave fragment at page 0, action
        // fragment at page 1, matching titleList below.
        slaveFragment = new SecuritySlaveFragment();
        actionFragment = new SecurityActionFragment();
        fragments.add(slaveFragment);
        fragments.add(actionFragment);

        List<String> titleList = new ArrayList<String>();
        titleList.add(getString(R.string.text_alarm_slave));
        titleList.add(getString(R.string.text_execute_action));

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titleList);
        // With a limit equal to the page count (2), both fragments stay alive while the other tab
        // is shown.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, AutoAlarmDisAlarmActivity.class));
            }
        });
        // Both each tile's layout and its label are wired to onClick, where the two ids share one
        // case.
        llDisalarm.setOnClickListener(this);
        llAtNight.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llAtHome.setOnClickListener(this);

        leaveHomeTv.setOnClickListener(this);
        atHomeTv.setOnClickListener(this);
        atNightTv.setOnClickListener(this);
        disalarmTv.setOnClickListener(this);
        // Only a selected home that has a center gets LEAVE chosen and requested on open.
        // Otherwise no tile is highlighted, nothing is requested and the cursor keeps its initial
        // offset.
        if (GlobalData.currentHome != null
                && GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            GlobalData.editSecurityModeType = SecurityModeType.LEAVE;
            // 设置 不可点击
            llLeave.setClickable(false);
            llLeave.setBackgroundResource(R.drawable.security_mode_select_bg);
            leaveHome.setImageResource(R.drawable.go_out_alarm_sel);
            leaveHomeTv.setTextColor(getResources().getColor(R.color.black_text));
            GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                    SecurityModeType.LEAVE);
            SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
            //五秒后超时
            if (runnable == null) {
                runnable = new TimeOutRunnable(context);
            }
            handler.postDelayed(runnable, 5000);
            // currIndex is still 0 here, so this animates from 0 to 0 and only fixes the cursor
            // under the first tile.
            startTransLate(0);
        }
    }

    private void initImageView() {
        // The drawable is decoded only to measure its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.indiactor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px wide screen and a 60 px indicator give (270 - 60) / 2 = 105 px,
        // centring the cursor in the first 270 px quarter.
        offset = (dm.widthPixels / 4 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);
    }


    @Override
    public void onClick(View v) {
        // Without a home, the click changes nothing: the current highlight and lists are kept.
        if (GlobalData.currentHome == null) {
            return;
        }
        // Resetting all four tiles first leaves only the tile chosen below highlighted. It also
        // empties the shared lists, so the fragments show nothing until the new response arrives.
        clearAlarmMode();
        switch (v.getId()) {
            case R.id.ll_leave:
            case R.id.tv_go_out:
                GlobalData.editSecurityModeType = SecurityModeType.LEAVE;
                // 设置 不可点击
                llLeave.setClickable(false);
                llLeave.setBackgroundResource(R.drawable.security_mode_select_bg);
                leaveHome.setImageResource(R.drawable.go_out_alarm_sel);
                leaveHomeTv.setTextColor(getResources().getColor(R.color.black_text));
                GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                        SecurityModeType.LEAVE);
                SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
                //五秒后超时
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // The timeout fires after 5000 ms unless onMyReceive removes it first.
                handler.postDelayed(runnable, 5000);
                // Cursor positions are 0 for LEAVE, 1 for HOME, 2 for NIGHT and 3 for DISARM, in
                // the same order as the four cases.
                startTransLate(0);
                break;
            case R.id.ll_at_home:
            case R.id.tv_at_home:
                // 设置 不可点击

                GlobalData.editSecurityModeType = SecurityModeType.HOME;
                //设置不可点
                llAtHome.setClickable(false);
                llAtHome.setBackgroundResource(R.drawable.security_mode_select_bg);
                atHome.setImageResource(R.drawable.at_home_alarm_sel);
                atHomeTv.setTextColor(getResources().getColor(R.color.black_text));
                GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                        SecurityModeType.HOME);
                SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
                //五秒后超时
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 5000);
                startTransLate(1);
                break;
            case R.id.ll_at_night:
            case R.id.tv_at_night:
                // 设置 不可点击
                GlobalData.editSecurityModeType = SecurityModeType.NIGHT;
                llAtNight.setClickable(false);
                llAtNight.setBackgroundResource(R.drawable.security_mode_select_bg);
                atNight.setImageResource(R.drawable.night_alarm_sel);
                atNightTv.setTextColor(getResources().getColor(R.color.black_text));
                GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                        SecurityModeType.NIGHT);
                SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
                //五秒后超时
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 5000);
                startTransLate(2);
                break;
            case R.id.ll_at_disalarm:
            case R.id.tv_disalarm:
                // 设置 不可点击
                GlobalData.editSecurityModeType = SecurityModeType.DISARM;
                llDisalarm.setClickable(false);
                llDisalarm.setBackgroundResource(R.drawable.security_mode_select_bg);
                disalarm.setImageResource(R.drawable.disalarm_sel);
                disalarmTv.setTextColor(getResources().getColor(R.color.black_text));
                GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                        SecurityModeType.DISARM);
                SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
                //五秒后超时
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 5000);
                startTransLate(3);
                break;
        }
    }


    private void startTransLate(int i) {
        // Distance between tile centres: margin, indicator, margin. With offset 105 and bmpW 60
        // this is 270, so a move from tile 0 to tile 2 slides from 0 to 540 px.
        int one = offset * 2 + bmpW;
        // X values are relative to the matrix offset set in initImageView. setFillAfter keeps the
        // cursor at the end point, because the view itself never moves.
        Animation animation = new TranslateAnimation(currIndex * one, one * i, 0, 0);
        // currIndex is updated at once, so a click during the 200 ms animation starts from the new
        // tile's position.
        currIndex = i;
        animation.setFillAfter(true);
        animation.setDuration(200);
        img_cursor.startAnimation(animation);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any response cancels the pending timeout, so it does not run after the answer has come.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // After a successful response, both fragments are told to refresh.
                if (slaveFragment != null) {
                    slaveFragment.refreshData();
                }
                if (actionFragment != null) {
                    actionFragment.refreshData();
                }
                break;
            case "securityModeInfoRespFail":
                // On failure the lists stay as clearAlarmMode left them, empty.
                ToastUtils.show(context, R.string.text_load_data_failed);
                break;
        }
    }

    /**
     * Returns all four tiles to the unselected state: clickable, normal icon, normal background
     * and normal text colour. It also clears the shared security lists and refreshes both
     * fragments so they match.
     */
    private void clearAlarmMode() {
        llLeave.setClickable(true);
        llAtNight.setClickable(true);
        llAtHome.setClickable(true);
        llDisalarm.setClickable(true);
        leaveHome.setImageResource(R.drawable.go_out_alarm_normal);
        atHome.setImageResource(R.drawable.at_home_alarm_normal);
        atNight.setImageResource(R.drawable.night_alarm_normal);
        disalarm.setImageResource(R.drawable.disalarm_normal);
        llLeave.setBackgroundResource(R.drawable.security_mode_normal_bg);
        llAtNight.setBackgroundResource(R.drawable.security_mode_normal_bg);
        llAtHome.setBackgroundResource(R.drawable.security_mode_normal_bg);
        llDisalarm.setBackgroundResource(R.drawable.security_mode_normal_bg);
        leaveHomeTv.setTextColor(getResources().getColor(R.color.add_title_text_color));
        atHomeTv.setTextColor(getResources().getColor(R.color.add_title_text_color));
        atNightTv.setTextColor(getResources().getColor(R.color.add_title_text_color));
        disalarmTv.setTextColor(getResources().getColor(R.color.add_title_text_color));
        GlobalData.securityDevInfos.clear();
        GlobalData.securityActions.clear();
        if (slaveFragment != null) {
            slaveFragment.refreshData();
        }
        if (actionFragment != null) {
            actionFragment.refreshData();
        }
    }

}
