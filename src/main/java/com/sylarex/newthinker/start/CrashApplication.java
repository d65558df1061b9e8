/*
 * Runs once per process, before any activity. It stores the instance, installs LeakCanary and
 * keeps its watcher, installs the crash handler, initialises the camera SDK and fills
 * GlobalData.roomImages. Last, it registers callbacks that keep mFinalCount in step with started
 * activities.
 */
package com.sylarex.newthinker.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;

/**
 * The app's Application: installs the crash handler, counts the started activities (the app is
 * in the foreground while mFinalCount > 0) and watches destroyed screens for leaks.
 */
public class CrashApplication extends Application {

    private static CrashApplication instance;
    /** Number of started, not yet stopped activities. */
    public static int mFinalCount;
    private RefWatcher refWatcher;

    public static CrashApplication getInstance() {
        return instance;
    }

    /**
     * The cast means the context must belong to this app; the watcher is null until onCreate has
     * run.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((CrashApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the steps that follow can already reach it through getInstance.
        instance = this;
        refWatcher = LeakCanary.install(this);
        MyCrashHandler.getInstance().init(this);
        OemUtils.initYingshiCamera(this);
        loadRoomImages();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // When screen A opens screen B, B starts before A stops, so the count goes 1, 2, 1
                // and never touches 0 while switching screens.
                mFinalCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Room backgrounds by picture id, found by the names OemUtils gives them.
     */
    private void loadRoomImages() {
        String[] names = OemUtils.getRoomRoundCornerImgName();
        GlobalData.roomImages = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // getIdentifier gives 0 when no drawable has that name, so such an entry holds 0;
            // indexes follow the order of names.
            GlobalData.roomImages[i] = getResources().getIdentifier(names[i], "drawable", getPackageName());
        }
    }
}
