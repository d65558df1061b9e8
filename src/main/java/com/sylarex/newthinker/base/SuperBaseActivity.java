/*
 * Base activity that forces portrait orientation and records every live instance in a static list,
 * so that the whole app, or every screen but the first, can be finished at once. It also sets up
 * ImmersionBar status-bar handling on request.
 */
package com.sylarex.newthinker.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gyf.barlibaray.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseActivity extends AppCompatActivity {

    public SuperBaseActivity context;
    /**
     * Shared by all subclasses and kept in creation order; each entry is removed in its activity's
     * onDestroy.
     */
    public static List<Activity> activities = new ArrayList<>();//应用程序打开的AppCompatActivity
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        super.onCreate(savedInstanceState);
        activities.add(this);
        context = this;
    }

    /**
     * 关闭程序
     */
    public void exitApp() {
        // finish only schedules destruction, so entries leave the list later in onDestroy rather
        // than during this loop.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    // Finishes every activity except the first one opened
    public void exitUnnecessaryAty() {
        boolean skippedFirst = false;
        for (Activity activity : activities) {
            if (skippedFirst) {
                activity.finish();
            } else {
                skippedFirst = true;
            }
        }
    }

    public abstract void initView();

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initTitleBar(View view) {
        mImmersionBar = ImmersionBar.with(context);
        mImmersionBar.titleBar(view, false).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null unless initImmersionBar or initTitleBar was called.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        activities.remove(this);
    }
}
