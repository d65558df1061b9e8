/*
 * Checks a remote update service for a newer build of the app, then downloads and installs it.
 * checkUpdate starts CheckUpdateInfo, which fetches JSON in the background and stores the version
 * details in instance fields. Its onPostExecute compares the server versionCode with the installed
 * one. It then either downloads silently over Wi-Fi or runs CheckIfNeedContinueDownLoadTask, which
 * chooses between an install prompt and a download prompt. DownloadTask resumes a partial APK with
 * an HTTP Range request, and installApk checks the APK's signatures before starting the system
 * installer; both rely on fields that the earlier check filled in.
 */
package com.sylarex.newthinker.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.PermissionUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance carries one check-download-install cycle, because the tasks share state through
 * fields rather than through parameters.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /**
     * Used for every dialog, toast, preference read and package lookup below, so it must refer to
     * a live activity while the tasks run.
     */
    private AppCompatActivity mActivity;
    /**
     * Assigned only in showDownloadDialog; onProgressUpdate touches it only when
     * isShowDownloadProgress is true, which only that dialog path sets.
     */
    private ProgressBar mProgress;
    /**
     * The download, the already-downloaded check and the install all build the same path from this
     * directory, for example versionName "2.1" gives savePath + "SylaRex_2.1.apk".
     */
    private String savePath = Environment.getExternalStorageDirectory() + "/NewThinker/";
    private String saveFileName = "";

    private static final String SYLAREX_APP_FILE_NAME = "SylaRex_";
    private static final String SYLAREX_PRO_APP_FILE_NAME = "JiZhi_";
    private static final String SYLAREX_HD_APP_FILE_NAME = "SylaRexHD_";

    /**
     * Set by the download dialog's cancel button; the download loop tests it before each read and
     * stops, leaving the partial file in place for a later resume.
     */
    private boolean interceptFlag = false;
    /**
     * isCheckInMainActivity enables the stored-version and silent-download path; the "already
     * newest" dialog needs isNotify and isShow without isCheckInMainActivity; onCheckFinish fires
     * only when isNotify is set.
     */
    boolean isNotify, isShow, isCheckInMainActivity;
    /**
     * When true, CheckUpdateInfo.onPostExecute returns at once, so setEnd(true) suppresses every
     * dialog, download and callback after the check returns.
     */
    boolean isEnd;

    /**
     * Filled by CheckUpdateInfo.doInBackground from the server JSON; versionCode stays 0 and the
     * strings stay null if parsing fails before reaching them.
     */
    int versionCode;
    String versionName;
    JSONArray changeLogArr;
    String changeLog;
    String targetUrl;
    String updateTip;
    String appName;
    /**
     * Passed unchanged to onCheckFinish at the end of a check.
     */
    String routerVersion;

    OnCheckFinish onCheckFinish;

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * The download progress dialog; DownloadTask.onPostExecute dismisses it when the download ran
     * in progress mode.
     */
    Dialog dialog = null;

    /**
     * True for a download the user started from the notice dialog, false for the silent Wi-Fi
     * download. It decides whether the bar updates and whether completion installs at once or asks
     * first.
     */
    boolean isShowDownloadProgress = false;

    public UpdateManager(AppCompatActivity activity, boolean isNotify,
            boolean isShow, boolean isCheckInMainActivity) {
        WeakReference<AppCompatActivity> weakReference = new WeakReference<>(activity);
        mActivity = weakReference.get();
        this.isNotify = isNotify;
        this.isShow = isShow;
        this.isCheckInMainActivity = isCheckInMainActivity;
        isEnd = false;
    }

    /**
     * Blocking network call, so it runs only inside CheckUpdateInfo.doInBackground. Chinese in
     * Taiwan or Hong Kong maps to "zht", other Chinese to "zhs", and any other language to its
     * lowercase code, e.g. "fr". It returns the response body, or null on IOException.
     */
    public String getUpdateContext() {
        Log.e(TAG, "getUpdateContext: ");

        String localeVal;
        switch (Locale.getDefault().getLanguage().toLowerCase()) {
            case "zh":
                switch (Locale.getDefault().getCountry().toLowerCase()) {
                    case "tw":
                    case "hk":
                        localeVal = "zht";
                        break;
                    default:
                        localeVal = "zhs";
                        break;
                }
                break;
            default:
                localeVal = Locale.getDefault().getLanguage().toString().toLowerCase();
                break;
        }

        String url = "http://update.example/np/updatenewapk.php?locale=" + localeVal;
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).get().build();

        try {
            // execute() runs the request synchronously on the calling worker thread.
            String result = httpClient.newCall(request).execute().body().string();
            Log.e(TAG, "getUpdateContext: result = " + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when there is no activity or the package lookup fails.
     */
    private PackageInfo getPackageInfo() {
        if (mActivity != null) {
            try {
                return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Entry point; the string argument is not read by doInBackground, and the results arrive later
     * on the main thread in onPostExecute.
     */
    public void checkUpdate() {
        new CheckUpdateInfo().execute("");
    }

    /**
     * 显示更新提示对话框
     */
    private void showNoticeDialog(final Context context, final String url) {
        // The title is the server's updateTips text and the message is the joined change log.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(updateTip).setMessage(changeLog);
        builder.setPositiveButton(context.getString(R.string.text_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog can outlive its activity, so nothing else is shown once the activity
                // is finishing.
                if (mActivity.isFinishing()) {
                    return;
                }
                // Write permission is required because the APK is saved under external storage;
                // without it the user is sent toward the settings prompt instead.
                if (PermissionUtil
                        .checkSelfPermissionGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDownloadDialog(mActivity, url);
                } else {
                    showPermissionTipDialog();
                }
            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.text_upgrade_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        Dialog noticeDialog = builder.create(DialogType.Common);
        // Touching outside does not close the dialog, so the user must pick download or later.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * Offers to open the app's system settings so storage permission can be granted. Below Android
     * M it shows a "jump failed" toast instead.
     */
    private void showPermissionTipDialog() {
        DialogUtils.showDialog(mActivity, R.string.text_allow_permissiom_tip,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        super.onClick(dialogInterface, position);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getAppDetailSettingIntent(mActivity);
                        } else {
                            ToastUtils.show(mActivity, R.string.text_jump_failed);
                        }

                    }
                }, null, true, R.string.text_go_setting,
                R.string.text_cancel);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context. GINGERBREAD and later use the
     * application-details action with a package: URI; FROYO and earlier target the legacy settings
     * component with the package name as an extra.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * mProgress is assigned before downloadApk starts the task, so the first progress update
     * already has a bar to move.
     */
    private void showDownloadDialog(final Context context, String url) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.text_upgrade_title))
                .setMessage(context.getString(R.string.text_upgrade_download));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.updater_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setContentView(v);
        builder.setPositiveButton(context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only raises the flag; the download loop notices it on its next pass, and because
                // the result stays empty, onPostExecute then shows the failure toast.
                interceptFlag = true;
            }
        });
        dialog = builder.create(DialogType.Common);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Log.e(TAG, " downloadApk:" + url);
        downloadApk(url, true);
    }

    /**
     * The mode is stored in a field because DownloadTask's main-thread callbacks read it rather
     * than a task parameter.
     */
    private void downloadApk(String url, boolean isShowDownloadProgress) {
        this.isShowDownloadProgress = isShowDownloadProgress;
        new DownloadTask().execute(url);
    }

    /**
     * A missing file gives a toast, and a file whose signatures do not match is deleted before the
     * failure toast. Only a matching APK reaches the system installer.
     */
    private void installApk(String saveFileName) {
        File apkFile = new File(saveFileName);
        if (!apkFile.exists()) {
            ToastUtils.show(mActivity, R.string.text_apk_no_found);
            return;
        }
        if (!isSignedAsInstalledApp(apkFile)) {
            apkFile.delete();
            ToastUtils.show(mActivity, R.string.text_updata_fail);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mActivity,
                    "com.sylarex.newthinker.fileprovider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Returns false if the archive cannot be parsed, either side has no signatures, the lookup
     * fails, or the package names differ. Otherwise it compares signatures as sets, so order and
     * duplicates do not matter: archive [A] against installed [A] is true, while [A, B] against
     * [A] is false.
     */
    private boolean isSignedAsInstalledApp(File apkFile) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        PackageInfo installedInfo;
        try {
            installedInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || installedInfo.signatures == null || installedInfo.signatures.length == 0
                || !mActivity.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
    }

    /**
     * Used when a complete APK already exists. The path is rebuilt from versionName because
     * DownloadTask may not have run in this session to set saveFileName.
     */
    private void showInstallDialog() {
        String title = String.format(mActivity.getString(R.string.text_already_download_update_title), versionName);
        String message = mActivity.getString(R.string.text_already_downloaded) + "\n" + changeLog;

        DialogUtils.showCustomTitleDialog(mActivity, title, message,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        super.onClick(dialogInterface, position);
                        saveFileName = savePath + SYLAREX_APP_FILE_NAME
                                + versionName + ".apk";
                        installApk(saveFileName);
                    }
                }, null, true, R.string.text_install,
                R.string.cancel);
    }

    /**
     * Tests existence only, not length, so a partly downloaded file also returns true and blocks
     * the silent download.
     */
    private boolean isAlreadyDownloaded(String versionName) {
        String localFileName = savePath + SYLAREX_APP_FILE_NAME
                + versionName + ".apk";
        Log.e(TAG, " isAlreadyDownloaded:  localFileName = " + localFileName);
        File file = new File(localFileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a separate connection only to read Content-Length, with 5 s connect and 3 s read
     * timeouts. It returns -1 when the server sends no length or the connection throws
     * IOException.
     */
    private int getFileTotleLength(URL url) {
        HttpURLConnection conn;
        int fileTotleLength = -1;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(3000);
            conn.connect();
            fileTotleLength = conn.getContentLength();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileTotleLength;
    }

    /**
     * 下载apk的异步任务
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Returns "yes" when the file is complete, "no" on exceptions, missing external storage or
         * HTTP 416. It returns "" after a cancel or any status other than 206 and 416.
         */
        @Override
        protected String doInBackground(String... params) {

            String result = "";

            try {
                URL url = new URL(params[0]);
                // The total is needed both to spot an already-complete file and as the denominator
                // of the percentage.
                long fileTotleLength = getFileTotleLength(url);

                String sdCardExist = Environment.getExternalStorageState();
                if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
                    saveFileName = savePath + SYLAREX_APP_FILE_NAME
                            + versionName + ".apk";
                    File file = new File(savePath);

                    if (!file.exists()) {
                        // mkdir creates only the last directory level, directly under the external
                        // storage root.
                        file.mkdir();
                    }
                    File saveFile = new File(saveFileName);
                    long alreadySize = 0;
                    if (file.exists()) {
                        alreadySize = saveFile.length(); //如果文件已存在
                        Log.e(TAG, "alreadySize:" + alreadySize + " ; fileTotleLength = " + fileTotleLength);
                        // Equal sizes mean the file is complete, e.g. 5,242,880 local bytes
                        // against a 5,242,880 Content-Length returns "yes" without transferring
                        // anything.
                        if (alreadySize == fileTotleLength) {
                            result = "yes";
                            return result;
                        }
                    }

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int timeOut = 5 * 1000;
                    conn.setConnectTimeout(timeOut);
                    conn.setReadTimeout(3000);

                    // resume the download with a Range request
                    conn.addRequestProperty("range", "bytes=" + alreadySize + "-");
                    conn.connect();

                    int code = conn.getResponseCode();
                    Log.e(TAG, "code:" + code);
                    // 206 means the server honoured the range, so the bytes are appended after the
                    // existing ones; a full 200 response is not written and leaves the result "".
                    if (code == 206) {
                        InputStream is = conn.getInputStream();
                        try {
                            FileOutputStream fos = new FileOutputStream(saveFile, true);
                            try {
                                byte[] buffer = new byte[1024];
                                int length = 0;
                                // Counting starts at the bytes already on disk, so the percentage
                                // covers the whole file: with 2,000,000 of 4,000,000 present, one
                                // 1,024-byte read gives 2,001,024 / 4,000,000 × 100 = 50.
                                int downloadLen = (int) alreadySize;
                                while (!interceptFlag) {
                                    // read returns -1 at end of stream, which ends the loop with
                                    // "yes"; that -1 is added to downloadLen before the check.
                                    length = is.read(buffer);

                                    downloadLen = downloadLen + length;
                                    publishProgress((int) (downloadLen / (float) fileTotleLength * 100));
                                    if (length > 0) {
                                        fos.write(buffer, 0, length);
                                    } else {
                                        result = "yes";
                                        break;
                                    }
                                }
                            } finally {
                                // The nested finally blocks close both streams even when a write
                                // or read throws.
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                        return result;
                    } else if (code == 416) {
                        result = "no";
                    }
                } else {
                    return "no";
                }
            } catch (Exception e) {
                // Any exception, including a malformed URL or a dropped connection, turns into
                // "no".
                e.printStackTrace();
                Log.e(TAG, " msg:" + e.getMessage());
                result = "no";
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; only the dialog path has a bar to update.
            if (isShowDownloadProgress) {
                mProgress.setProgress(values[0]);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // In progress mode a result of "no" or "" ends in the failure toast. In silent mode
            // only a finished file produces an install prompt, and failures stay quiet.
            if (isShowDownloadProgress) {
                dialog.dismiss();
                if (result.equals("yes")) {
                    installApk(saveFileName);
                } else {
                    ToastUtils.show(mActivity, R.string.text_updata_fail);
                }
            } else {
                if (!"yes".equals(result)) {
                    return;
                }
                String title = String.format(mActivity.getString(R.string.text_already_download_update_title), versionName);
                String message = mActivity.getString(R.string.text_already_download_update_under_wifi);

                // The prompt is skipped when the activity has gone or is finishing.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                DialogUtils.showCustomTitleDialog(mActivity, title, message,
                        new OnDialogBtnClickListenerImp() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                super.onClick(dialogInterface, position);
                                installApk(saveFileName);
                            }
                        }, null, true, R.string.text_install,
                        R.string.cancel);
            }
        }

    }

    /**
     * Parses the update description off the main thread, then makes every decision in
     * onPostExecute on the main thread.
     */
    private class CheckUpdateInfo extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            Log.e(TAG, "doInBackground: ");
            String content = getUpdateContext();
            if (content == null) {
                return "";
            }

            try {
                // Expects a top-level JSON object. A missing key throws at that point and leaves
                // later fields unset; the change log ["Fix A","Add B"] becomes "Fix A\r\nAdd
                // B\r\n".
                JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
                versionCode = jsonObject.getInt("versionCode");
                versionName = jsonObject.getString("versionName");

                changeLogArr = jsonObject.getJSONArray("changeLog");
                targetUrl = jsonObject.getString("apkUrl");
                updateTip = jsonObject.getString("updateTips");
                appName = jsonObject.getString("appName");

                changeLog = "";

                for (int index = 0; index < changeLogArr.length(); ++index) {
                    changeLog += changeLogArr.get(index) + "\r\n";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The outcome travels through the fields, so the empty string returned here carries no
            // meaning.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "onPostExecute: ");
            if (isEnd) {
                return;
            }

            // changeLog is assigned only after every key has been read, so on a first check a
            // non-null changeLog means the whole object parsed.
            if (versionName != null
                    && changeLog != null
                    && targetUrl != null
                    && updateTip != null
                    && appName != null) {

                // NewestVersion equal to the server version means this version was already
                // announced from the main activity. Then there is no prompt, only a possible
                // silent download when auto-download is on, the build is newer, Wi-Fi is active,
                // write permission is held and no file exists. This branch returns before
                // onCheckFinish.
                int newestVersion = SharePrefUtil.getInt(mActivity, "NewestVersion", 0);

                if (isCheckInMainActivity && newestVersion == versionCode) {
                    boolean isWifiAutoDownload = SharePrefUtil
                            .getBoolean(mActivity, "WIFI_AUTO_DOWNLOAD", false);
                    if (isWifiAutoDownload
                            && versionCode > getPackageInfo().versionCode
                            && NetWortUtil.isWifi(mActivity)
                            && PermissionUtil.checkSelfPermissionGranted(mActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !isAlreadyDownloaded(versionName)) {
                        downloadApk(targetUrl, false);
                    }
                    return;
                }

                // Recording the version and log from the main activity makes the next
                // main-activity check take the silent path above.
                if (versionCode > getPackageInfo().versionCode) {
                    if (isCheckInMainActivity) {
                        SharePrefUtil.saveInt(mActivity, "NewestVersion", versionCode);
                        SharePrefUtil
                                .saveString(mActivity, "VersionUpdateLog", changeLog);
                    }
                    if (!mActivity.isFinishing()) {
                        new CheckIfNeedContinueDownLoadTask().execute();
                    }
                } else {
                    if (!mActivity.isFinishing()) {
                        // The "already newest" dialog appears only for a check the user asked to
                        // see, never from the main activity.
                        if (isNotify && isShow && !isCheckInMainActivity) {
                            DialogUtils.showDialog(mActivity, R.string.text_upgrade_app_newest,
                                    DialogType.Common, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    }, null, false, R.string.text_confirm,
                                    R.string.text_cancel);
                        }
                    }
                }
            }

            if (onCheckFinish != null && isNotify) {
                onCheckFinish.onCheckFinish(routerVersion);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Decides whether a complete APK for versionName already sits on disk: true only when the file
     * exists and its length equals the server's Content-Length.
     */
    private class CheckIfNeedContinueDownLoadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            String localFileName = savePath + SYLAREX_APP_FILE_NAME
                    + versionName + ".apk";
            Log.e(TAG, " isAlreadyDownloaded:  localFileName = " + localFileName);

            URL url = null;

            try {
                url = new URL(targetUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            long fileTotleLength = getFileTotleLength(url);
            File file = new File(localFileName);
            if (file.exists()) {
                long alreadySize = file.length(); //如果文件已存在
                Log.e(TAG, "alreadySize:" + alreadySize + " ; fileTotleLength = " + fileTotleLength);
                // An unknown server length of -1 never equals a file length, so the result is
                // false and the download prompt appears.
                if (alreadySize == fileTotleLength) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean needContinue) {
            // A complete file leads to the install prompt. Otherwise the notice dialog's download
            // resumes from any partial bytes.
            if (needContinue) {
                showInstallDialog();
            } else {
                showNoticeDialog(mActivity, targetUrl);
            }

            super.onPostExecute(needContinue);
        }
    }

}
