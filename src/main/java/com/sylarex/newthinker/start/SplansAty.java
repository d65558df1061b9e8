/*
 * Shows the splash screen, runs the startup helpers and then races two server-address lookups
 * (domestic and overseas) against a 2-second timer before leaving for the next screen. Both
 * lookups report to one shared IpResultFeekBack, which saves the first successful host and ports
 * to preferences and calls startMain. The timer calls startMain on its own if no lookup gets there
 * first. startMain cancels the timer, detaches both lookups and sets isstart, so a late result
 * cannot start a second navigation. It then routes to the lock screen, the main screen or the
 * login screen. onActivityResult handles a chosen country and then goes on to the first-use guide.
 */
package com.sylarex.newthinker.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.listener.GetIpHttpResultListener;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.FileUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GetOverSeasServiceIpUtils;
import com.sylarex.newthinker.utils.GetServiceIpUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.LanguageType;
import com.gl.UserSettingInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplansAty extends SuperBaseActivity {

    private static final String TAG = "SplansAty";
    /**
     * Set only in startMain; the callback checks it so a result that arrives after the timer fired
     * does not navigate again.
     */
    private boolean isstart;
    private boolean ip1HasCome;
    private boolean ip2HasCome;
    /**
     * Becomes true on the first result that is not "fial", and from then on every later callback
     * returns at once.
     */
    private boolean hasGetsuccess;
    private GetServiceIpUtils ipUtils;
    private GetOverSeasServiceIpUtils ipUtils1;
    private IpResultFeekBack ipResultFeekBack;

    /**
     * A 2000 ms fallback; the 1000 ms ticks do nothing, and only onFinish matters when neither
     * lookup has succeeded in time.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            startMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root but was launched as launcher MAIN, the task
        // already holds other screens. Finishing here shows that existing stack instead of
        // starting the app over.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        initView();
    }

    @Override
    public void initView() {
        Log.e(TAG, " setStartBg!!!!!!!!!!!!!");
        setContentView(R.layout.splash_aty);
        LinearLayout linearLayout = ((LinearLayout) this.findViewById(R.id.ll_splash));
        // The image goes into neither disk nor memory cache, and the custom ViewTarget sets it as
        // the LinearLayout's background rather than an image source.
        Glide.with(context)
                .load(R.drawable.c_qidong)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new ViewTarget<View, GlideDrawable>(linearLayout) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.view.setBackground(resource.getCurrent());
                    }
                });

        GatherUtil.calculateScreen(context);
        GatherUtil.language();
        GatherUtil.registTpush(getApplicationContext());
        FileUtils.delApkFil(context);
        getIp();
    }

    private void getIp() {
        // One listener object serves both lookups, so its synchronized block and flags decide
        // between them; the timer starts only after both requests are launched.
        ipResultFeekBack = new IpResultFeekBack();
        ipUtils = new GetServiceIpUtils(getApplicationContext(), ipResultFeekBack);
        ipUtils1 = new GetOverSeasServiceIpUtils(getApplicationContext(), ipResultFeekBack);
        ipUtils1.execute(" ");
        ipUtils.execute("");
        timer.start();
    }


    /**
     * 启动mainAty
     */
    private void startMain() {
        // Cancelling matters when a lookup triggered this call, otherwise onFinish would call
        // startMain a second time.
        timer.cancel();
        // soLib must be assigned here, because the delayed runnable uses its mApi.
        GlobalData.soLib = SoLibraryInit.getInstance(context);
        // Clearing the listeners stops later lookup results from reaching IpResultFeekBack after
        // navigation has begun.
        if (ipUtils != null) {
            ipUtils.setListener(null);
        }
        if (ipUtils1 != null) {
            ipUtils1.setListener(null);
        }
        isstart = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The saved "isopen" flag wins over login state; a logged-in user has the current
                // username copied to lastUserName, and anyone else goes to login with the
                // "fromStart" extra.
                if (SharePrefUtil.getBoolean(context, "isopen", false)) {
                    intent.setClass(context, SafeLockActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    SplansAty.this.finish();
                } else if (GlobalData.soLib.mApi.hasLogin()) { // 判断是否已经登陆
                    GlobalData.lastUserName = GlobalData.soLib.mApi.getCurUsername();
                    intent.setClass(context, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    SplansAty.this.finish();
                } else {
                    intent.putExtra("fromStart", true);
                    Log.e(TAG, "SylaRexLoginActivity");
                    intent.setClass(context, SylaRexLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    SplansAty.this.finish();
                }
            }
        }, 400);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is parsed. The "country" extra is JSON with code,
        // name and locale. Locale "cn" gives simplified Chinese, "hk" or "tw" give traditional,
        // and anything else, including a missing locale (optString gives ""), gives English.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            JSONObject object;
            try {
                object = new JSONObject(
                        data.getStringExtra("country"));
                int countryCode = object.optInt("code");
                SharePrefUtil.saveInt(context, "COUNTRY_CODE", countryCode);
                SharePrefUtil.saveString(context, "COUNTRY_NAME", object.optString("name"));
                String locale = object.optString("locale").toLowerCase();
                if (locale.equals("cn")) {
                    GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
                } else if (locale.equals("hk")) {
                    GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
                } else if (locale.equals("tw")) {
                    GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
                } else {
                    GlobalData.languageType = LanguageType.ENGLISH;
                }
                GlobalData.soLib.userHandle
                        .userSettingInfoUpdateReq(new UserSettingInfo(
                                GlobalData.languageType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Whatever the result or a parse failure, the flow always continues to the first-use guide
        // and closes the splash.
        Intent intent = new Intent(context, FirstUseGuideAty.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash before it navigates.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class IpResultFeekBack implements GetIpHttpResultListener {

        @Override
        public void getIpCallback(String result, int type) {
            // Locks on the shared listener instance, so the two lookup callbacks check and update
            // the flags one at a time.
            synchronized (this) {
                Log.e(TAG, "hasGetsuccess:" + hasGetsuccess + "type:" + type + " result:" + result);
                if (hasGetsuccess) {
                    // 已经有一个结果成功返回
                    return;
                }
                if (type == 0) {
                    // ip获取结果为国内服务器
                    ip1HasCome = true;
                } else {
                    // ip获取结果为国外服务器
                    ip2HasCome = true;
                }
                // Example: domestic returns "fial" first, so ip1HasCome is true but ip2HasCome is
                // false and the method returns. Overseas then returns JSON, which sets
                // hasGetsuccess, saves the address and starts. If both fail, the second "fial"
                // passes through; parsing it throws, nothing is saved, and startMain still runs.
                if (result.equals("fial")) {
                    // 结果为失败，则只有两个结果都返回，
                    if (ip1HasCome && ip2HasCome) {
                        // 两个结果都返回
                    } else {
                        // 另一个结果未返回，直接退出方法
                        return;
                    }
                } else {
                    // 结果为成功，设置hasGetSecsess为true，下次结果返回不必接收。
                    if (!result.equals("fial")) {
                        hasGetsuccess = true;
                    }
                }
                JSONObject object = null;
                try {
                    // Keys are read in order host, port, tcp_port; if a later key is missing, the
                    // values already saved stay in preferences.
                    object = new JSONObject(result);
                    SharePrefUtil.saveString(context, "IP", object.getString("host"));
                    SharePrefUtil.saveInt(context, "NewserverPort", object.getInt("port"));
                    SharePrefUtil.saveInt(context, "tcpPort", object.getInt("tcp_port"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Skips navigation when the timer already called startMain.
                if (!isstart) {
                    startMain();
                }
            }
        }
    }
}
