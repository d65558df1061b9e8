/*
 * Shows the About screen with the app version, a cached update notice and changelog, optional work
 * hours and a website link. All setup happens in initView, from values stored through
 * SharePrefUtil and from BuildConfig flags. onClick opens the site or starts an UpdateManager
 * check. The single updateManager reference is ended before it is replaced and on destroy, so no
 * older check keeps running.
 */
package com.sylarex.newthinker.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.newthinker.BuildConfig;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.update.UpdateManager;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.util.Locale;

/**
 * AboutUsActivity
 *
 */

public class AboutUsActivity extends BaseActivity {

  private TextView webSite, versionTv, versionLogTv, versionTipTv, versionLogTitleTv, worktimeTv;
  private Button updateBtn;
  private UpdateManager updateManager;
  private ScrollView scrollView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);

    initView();
  }

  @Override
  @SuppressLint("StringFormatInvalid")
  public void initView() {
    webSite = (TextView) findViewById(R.id.text_web);
    updateBtn = (Button) findViewById(R.id.updateBtn);
    updateBtn.setOnClickListener(this);
    versionTv = (TextView) findViewById(R.id.app_version_tv);
    versionTipTv = (TextView) findViewById(R.id.app_version_tip);
    versionLogTv = (TextView) findViewById(R.id.version_log);
    versionLogTitleTv = (TextView) findViewById(R.id.version_log_title);
    scrollView = (ScrollView) findViewById(R.id.version_log_sv);
    worktimeTv = (TextView) findViewById(R.id.work_time);

    String s = APKUtils.getVersionName(this);
    versionTv.setText(getResources().getString(R.string.text_app_version, s));

    try {
      // NewestVersion defaults to 0 when never saved, so the tip reads "update available" only
      // when a stored code exceeds the installed one, e.g. stored 5 against installed 4.
      int newestVersionCode = SharePrefUtil.getInt(context, "NewestVersion", 0);
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      if (newestVersionCode > packageInfo.versionCode) {
        versionTipTv.setText(R.string.text_update_avalible);
      } else {
        versionTipTv.setText(R.string.text_no_update_avalible);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    String updateLog = SharePrefUtil.getString(context, "VersionUpdateLog", "");
    // An empty log hides both the title and its scroll view; the text is set either way.
    if (TextUtils.isEmpty(updateLog)) {
      versionLogTitleTv.setVisibility(View.GONE);
      scrollView.setVisibility(View.GONE);
    }
    versionLogTv.setText(updateLog);

    updateBtn.setVisibility(View.GONE);
    versionTipTv.setVisibility(View.GONE);

    // Work hours appear only for non-Play builds whose first locale is Chinese.
    if (!BuildConfig.GOOGLE_PLAY_APP) {
      if (isChineseLanguageTyoe()) {
        worktimeTv.setVisibility(View.VISIBLE);
      } else {
        worktimeTv.setVisibility(View.GONE);
      }
    } else {
      worktimeTv.setVisibility(View.GONE);
    }

    // Only this OEM build makes the site text clickable, so the text_web case in onClick runs only
    // there.
    if (BuildConfig.OEM_TYPE == BuildConfig.OEM_TYPE_BENNY) {
      webSite.setOnClickListener(this);
    }
  }

  private boolean isChineseLanguageTyoe() {
    // From Android N on, the first entry of the user's locale list is used rather than the default
    // locale.
    Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
    // Builds "language-country", so a bare "zh" locale with no country becomes "zh-" and matches
    // none of the three.
    String language = locale.getLanguage() + "-" + locale.getCountry();
    return TextUtils.equals(language, "zh-CN") || TextUtils.equals(language, "zh-HK") || TextUtils.equals(language, "zh-TW");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.text_web:
        String url = "http://" + webSite.getText().toString().trim();
        Log.e(getClass().getSimpleName(), " url:::" + url);
        if (!TextUtils.isEmpty(url)) {
          Uri uri = Uri.parse(url);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(it);
        }
        break;
      case R.id.updateBtn:
        if (updateManager != null) {
          // Ending the previous manager first keeps only one update check alive per tap.
          updateManager.setEnd(true);
        }
        updateManager = new UpdateManager(context, true, true, BuildConfig.GOOGLE_PLAY_APP);
        updateManager.checkUpdate();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (updateManager != null) {
      updateManager.setEnd(true);
    }
  }

}
