package com.sylarex.newthinker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as a user would: launcher intent first, then each screen the app starts. */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * The activity the manifest's MAIN/LAUNCHER intent names, started like a launcher would. The vendor's web
     * services are up before (with -Dstub.web=on), and the calls the screen starts in the background get the
     * real time they take, as on a phone, before the clock moves on.
     */
    public static Activity launch() {
        if ("on".equals(System.getProperty("stub.web"))) {
            stubs.web.WebStub.start();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity a = start(main);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // runs after the tasks started so far
        try {
            done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
        return a;
    }

    /** Starts the activity an intent names, through its whole create/start/resume. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            idle(0);
            System.out.println("screen: " + cls.getSimpleName() + " " + shows(c.get().getWindow().getDecorView()));
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next screen the given one started (null if it started none). */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Lets the main looper run the given time, with what it posts (SDK answers, broadcasts, timers). */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> shows(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        idle(0);
    }

    public static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

}
