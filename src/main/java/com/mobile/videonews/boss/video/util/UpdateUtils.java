/*
 * Runs the app-update flow from the server version info held in LoadingConfigCache.
 * showUpdateDialog offers either an install prompt, when a downloaded package is already ready, or
 * a download prompt. From the download prompt the package is fetched by the system DownloadManager
 * or by a resumable OkHttp download, and installApk later opens it with ACTION_VIEW. The methods
 * share state in PrefsHelper: a millisecond stamp that, together with the version code, names the
 * download file; the total size and the bytes saved so far; and the highest ignored version code.
 * A stamp of 0 means no background download has been started since the last reset.
 */
package com.mobile.videonews.boss.video.util;


import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.player2.ProgressListener;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.widget.NetFlowDialog2;
import com.mobile.videonews.li.sdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 版本更新相关帮助类
 */
public class UpdateUtils {

    /**
     * canRequestPackageInstalls exists only from API 26, hence the annotation; a null context
     * counts as not allowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallUnknownApps(Context context) {
        if (context == null) return false;
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 尝试打开未知来源应用安装权限开关
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        // The context must really be an Activity, because it is cast for startActivityForResult;
        // the result comes back with request code 7.
        if (context == null) return;
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        ((Activity) context).startActivityForResult(intent, 7);
    }

    /**
     * Returns true whenever a ready package exists, even if only the settings screen was opened
     * because installs are not yet allowed; the caller must call again after the user returns to
     * actually install.
     */
    public static boolean startUpdateFlow(Context context) {

        if (hasUpdatePermissions()) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (!canInstallUnknownApps(context)) {
                    openUnknownSourcesSettings(context);
                } else {
                    installApk(context);
                }
            } else {
                installApk(context);
            }
            return true;
        }
        return false;

    }

    /**
     * Both AppUtils checks must pass for the downloaded package to count as ready.
     */
    public static boolean hasUpdatePermissions() {
        return AppUtils.hasFlowApkFile() && AppUtils.isFlowApkComplete();
    }

    /**
     * 文件包是否已经下载,不管是否完整
     */
    public static boolean isApkDownloaded() {
        // Checks only that the file exists, not that it is complete. The path is dir + separator +
        // versionCode + stamp + ".apk", e.g. code "120" and stamp 5 give "1205.apk"; with no
        // loading protocol or a zero stamp the result is false.
        boolean isExist = false;
        if (LoadingConfigCache.getInstance().getLoadingProtocol() != null) {
            String u = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
            String offlineApkDir = StoragePaths.getOfflineApkDir();
            long s = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
            if (s == 0) return false;
            isExist = FileUtils.existsOnExternalStorage(offlineApkDir + File.separator + u + s + ".apk");
        }
        return isExist;

    }

    /**
     * Calls clearOfflineApk on the application and zeroes the stamp, so the next background
     * download picks a new stamp and therefore a new file name.
     */
    private static void resetDownloadState() {
        LiVideoApplication.getInstance2().clearOfflineApk();
        PrefsHelper.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
    }

    /**
     * 创建版本更新弹窗
     */
    public static NetFlowDialog2 showUpdateDialog(Context context, boolean checkIgnoredVersion,
                                                  final ProgressListener listener) {
        // With a ready package the install prompt is shown instead, and the progress listener is
        // not used on that path.
        if (hasUpdatePermissions()) {
            return createUpdateDialog(context, checkIgnoredVersion);
        } else {
            NetFlowDialog2 dialog = null;
            // If no update is needed the method returns null, so callers must check for null
            // before showing the dialog.
            if (needsUpdate(context, checkIgnoredVersion)) {
                String title = context.getResources().getString(R.string.version_update_title, LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionName());

                String content = "";
                // Joins the description lines with "\n" and no leading or trailing newline, e.g.
                // ["a", "b"] gives "a\nb".
                for (int i = 0; i < LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().size(); i++) {
                    if (i == 0)
                        content = content + LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().get(i);
                    else
                        content = content + "\n" + LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().get(i);
                }

                dialog = new NetFlowDialog2(context, title, content, context.getResources().getString(R.string.version_update_btn1),
                        context.getResources().getString(R.string.version_update_btn2),
                        context.getResources().getString(R.string.version_update_btn3), 4);
                dialog.setResultListener(new NetFlowDialog2.ResultListener() {
                    @Override
                    public void onResult(NetFlowDialog2 dialog, int result) {
                        // Result 1 starts a DownloadManager download, 2 resumes the background
                        // download on Wi-Fi, 3 ignores this version; any other value only closes
                        // the dialog.
                        switch (result) {
                            case 1:
                                //后台下载
                                if (LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress().endsWith(".apk")) {
                                    // Without storage permission the listener receives 1 so the
                                    // caller can repeat this choice after the grant; the early
                                    // return also skips dialog.cancel, leaving the dialog open.
                                    if (!PermissionUtil.hasStoragePermission(context)) {
                                        if (null != listener)
                                            listener.onProgressChanged(1);
                                        PermissionUtil.requestStoragePermission(context);
                                        return;
                                    }
                                    // DownloadManager saves to a public directory under its own
                                    // file name, not to the stamped path used by the background
                                    // download.
                                    enqueueDownload(context, LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress());

                                } else {
                                    AppUtils.showToastRes(R.string.version_update_error);
                                }
                                // If no stamped file exists afterwards, the stale stamp and
                                // offline files are cleared.
                                if (!isApkDownloaded())
                                    resetDownloadState();
                                break;
                            case 2:
                                //后台下载
                                if (LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress().endsWith(".apk")) {
                                    // A stamp without a file is cleared first, so the resume below
                                    // starts a fresh file instead of trusting saved sizes.
                                    if (!isApkDownloaded()) {
                                        resetDownloadState();
                                    }
                                    // On any network other than Wi-Fi nothing is downloaded here
                                    // and the dialog simply closes.
                                    if (NetworkUtils.isWifiConnected(context)) {
                                        if (!PermissionUtil.hasStoragePermission(context)) {
                                            if (null != listener)
                                                listener.onProgressChanged(2);
                                            PermissionUtil.requestStoragePermission(context);
                                            return;
                                        }
                                        resumeApkDownload();
                                    }
                                }
                                break;
                            case 3:
                                //忽略当前版本
                                resetDownloadState();
                                // needsUpdate with checkIgnoredVersion true then stays false until
                                // the server reports a higher code; a non-numeric code makes
                                // parseInt throw here.
                                PrefsHelper.getInstance().putInt("CURRENT_IGNORE_MAX_CODE", Integer.parseInt(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode()));
                                break;
                        }
                        // Reached for every result except the two permission paths that return
                        // early.
                        dialog.cancel();
                    }
                });
            }
            return dialog;
        }
    }

    // 根据文件名和记录的总大小判断安装包是否下载完整
    public static boolean isApkDownloadComplete() {
        // Treated as complete when the recorded total is at most the file's available bytes; e.g.
        // total 5000000 and 4999000 bytes on disk gives false. If no total was ever stored it is
        // 0, so any existing file counts as complete.
        String vCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
        String offlineApkDir = StoragePaths.getOfflineApkDir();
        long s = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        String savedFilePath = offlineApkDir + File.separator + vCode + s + ".apk";
        // With a zero stamp the path ends in "<code>0.apk", which is still checked.
        if (FileUtils.existsOnExternalStorage(savedFilePath)) {
            try {
                long fileAvailableBytes = FileUtils.getFileAvailableBytes(savedFilePath);
                long l = PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
                return l <= fileAvailableBytes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean needsUpdate(Context context, boolean checkIgnoredVersion) {
        // Without server version info there is nothing to compare, so no update is reported.
        if (LoadingConfigCache.getInstance().getLoadingProtocol() == null || LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo() == null) {
            return false;
        }
        int localVersionCode = com.mobile.videonews.li.sdk.util.AppUtils.getVersionCode(context);
        // A non-numeric server code makes parseInt throw NumberFormatException to the caller.
        int maxVersionCode = Integer.parseInt(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode());

        //服务器版本需高于本地版本；checkIgnoredVersion 为 true 时还需高于已忽略的最高版本
        return maxVersionCode > localVersionCode && (!checkIgnoredVersion
                || maxVersionCode > PrefsHelper.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0));
    }

    /**
     * Resumes from the saved byte count and total, and passes the same preference keys so progress
     * is written back to them.
     */
    public static void resumeApkDownload() {
        long alreadySize = PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_ALREADY_SIZE", 0);
        long totalSize = PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
        downloadApkInBackground(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress(),
                alreadySize, totalSize, "MELSANOR_UPDATA_FLOW_ALREADY_SIZE",
                "MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE");
    }

    /**
     * Downloads on the IO scheduler into the stamped file, resuming with an HTTP Range request and
     * saving progress under the two given keys, so a later call continues where this one stopped.
     */
    public static void downloadApkInBackground(final String downloadUrl,
                                               final long alreadySize,
                                               final long totalSize,
                                               final String ALREADY_SIZE_FLAG,
                                               final String TOTAL_SIZE_FLAG) {

        final String vCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
        String offlineApkDir = StoragePaths.getOfflineApkDir();
        long s = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        // The first download creates the stamp from the current time and saves it, so later
        // resumes, the checks and installApk all use the same file name.
        if (s == 0) {
            s = System.currentTimeMillis();
            PrefsHelper.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", s);
        }

        final String savedFilePath = offlineApkDir + File.separator + vCode + s + ".apk";
        OkHttpClient okHttpClient = new OkHttpClient();
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                InputStream is = null;
                BufferedInputStream bis = null;
                RandomAccessFile savedFile = null;
                Response response = null;
                long total = alreadySize;
                try {
                    // Mode "rwd" creates the file if absent and writes content through to the
                    // device on each write.
                    savedFile = new RandomAccessFile(savedFilePath, "rwd");
                    long fileSize = savedFile.length();//记录已下载的文件长度
                    // If the saved progress exceeds the real file length, the file wins; e.g.
                    // saved 800 and file 500 resumes at 500.
                    if (fileSize < total) {
                        //这个时候要纠正下载量,防止不符合实际下载情况
                        total = fileSize;
                        PrefsHelper.getInstance().putLong(ALREADY_SIZE_FLAG, fileSize);
                    }
                    long t = totalSize;
                    // A non-empty file at least as long as the expected total is taken as
                    // finished: its length is stored as the total and the request is skipped. With
                    // a stored total of 0 any non-empty file ends here too.
                    if (fileSize != 0 && t <= fileSize) {
                        PrefsHelper.getInstance().putLong(TOTAL_SIZE_FLAG, fileSize);
                        return;
                    }

                    // Asks only for the bytes not yet saved, e.g. "bytes=500-" after 500 bytes.
                    Request request = new Request.Builder()
                            .url(downloadUrl).header("RANGE", "bytes=" + total + "-")
                            .build();

                    // Seeking to the resume point makes the new bytes follow the existing data
                    // instead of overwriting it.
                    savedFile.seek(total);//跳过已下载的字节
                    response = okHttpClient.newCall(request).execute();
                    if (response.code() < 300 && response.code() >= 200) {
                        // A resume that gets a plain 200 means the server sent the whole file, so
                        // the file is emptied and writing restarts at 0 rather than appending a
                        // full copy after the partial data.
                        if (total > 0 && response.code() != 206) {
                            //服务器未按范围返回,从头重新下载
                            total = 0;
                            savedFile.setLength(0);
                            savedFile.seek(0);
                        }
                        ResponseBody body = response.body();
                        if (null == body)
                            return;
                        // The total is recorded only when starting from zero, because a 206 body's
                        // length covers just the remaining bytes.
                        if (0 == total) {
                            PrefsHelper.getInstance().putLong(TOTAL_SIZE_FLAG, body.contentLength());
                            t = body.contentLength();
                        }
                        // Progress is saved about once per 1% of the total, e.g. t = 5000000 gives
                        // step = 50000. A total below 100, or an unknown length of -1, gives step
                        // 0 and a save after every chunk.
                        long step = t / 100;
                        int i = 0;
                        is = body.byteStream();
                        bis = new BufferedInputStream(is);
                        byte[] bytes = new byte[2048];
                        int len = 0;
                        while ((len = bis.read(bytes)) > 0) {
                            savedFile.write(bytes, 0, len);
                            total += len;
                            i += len;
                            if (i >= step) {
                                PrefsHelper.getInstance().putLong(ALREADY_SIZE_FLAG, total);
                                i = 0;
                            }
                        }
                    } else {
                        // A non-2xx status is routed into the catch so it gets the same reset as
                        // an I/O failure.
                        throw new Exception("response error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, even midway through the stream, clears the stamp and offline
                    // files, so the next attempt starts over under a new file name.
                    resetDownloadState();
                } finally {
                    // Runs on every path, including the early return and after a reset, so the
                    // saved byte count always matches total.
                    PrefsHelper.getInstance().putLong(ALREADY_SIZE_FLAG, total);//最后记录一下停止位置下载量
                    if (response != null) {
                        closeQuietly(response);
                    }
                    if (savedFile != null) {
                        closeQuietly(savedFile);
                    }
                    if (bis != null) {
                        closeQuietly(bis);
                    }
                    if (is != null) {
                        closeQuietly(is);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String transparent) {

                    }
                });
    }

    /**
     * Only IOException is caught and printed; other exceptions from close still propagate.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static NetFlowDialog2 createUpdateDialog(Context context,
                                                    boolean checkIgnoredVersion) {
        NetFlowDialog2 dialog = null;
        // Returns null when no update is needed; otherwise builds a two-button install prompt
        // whose body is the version title followed by the joined description.
        if (needsUpdate(context, checkIgnoredVersion)) {
            String title = context.getResources().getString(R.string.version_update_title,
                    LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionName());
            String content = "";
            for (int i = 0; i < LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().size(); i++) {
                if (i == 0)
                    content = content + LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().get(i);
                else
                    content = content + "\n" + LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getUpdateDesc().get(i);
            }
            dialog = new NetFlowDialog2(context, AppUtils.getStringFormatted(R.string.version_update_new_tip, new Object[0]),
                    (title + "\n" + content),
                    context.getResources().getString(R.string.version_update_new_cancle),
                    context.getResources().getString(R.string.version_update_new_install), 2);
            dialog.setResultListener(new NetFlowDialog2.ResultListener() {
                @Override
                public void onResult(NetFlowDialog2 dialog, int result) {
                    // Result 2 starts the install flow with the package already on disk; every
                    // result closes the dialog.
                    if (result == 2) {
                        //安装已下载的安装包
                        UpdateUtils.startUpdateFlow(context);
                    }
                    dialog.cancel();
                }
            });
        }
        return dialog;

    }

    public static void enqueueDownload(Context context, String address) {
        // On API 26+ the settings screen is opened if installs are not allowed, but the download
        // below is enqueued in either case.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!canInstallUnknownApps(context)) {
                openUnknownSourcesSettings(context);
            }
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(address);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Both mobile and Wi-Fi networks are allowed, unlike the Wi-Fi-only background resume.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // 不显示在下载UI
        request.setVisibleInDownloadsUi(false);

        // 可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        // 设置下载文件的保存位置
        request.setDestinationInExternalPublicDir("LiGlobal", "MelsaNorAndroid_" + Integer.parseInt(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode()) + ".apk");
        // The file goes into a fixed public directory, with a name ending in "_" plus the parsed
        // version code plus ".apk", e.g. "_120.apk"; the id returned by enqueue is not kept.
        downloadManager.enqueue(request);
        Toast.makeText(context, R.string.app_downloading, Toast.LENGTH_SHORT).show();
    }

    public static void installApk(Context context) {
        // Rebuilds the same stamped path as the download, so the version code and stamp must not
        // change between download and install; the file's existence is not checked here.
        String vCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
        String offlineApkDir = StoragePaths.getOfflineApkDir();
        long s = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(offlineApkDir + File.separator + vCode + s + ".apk");
        //文件作为数据源
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {//安卓7.0适配
            //安卓版本 >= 7.0
            // 通过FileProvider创建一个content类型的Uri
            data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

            // NEW_TASK lets the installer start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标文件临时授权
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            data = Uri.fromFile(file);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // setFlags replaces all flags, which is enough here because a file URI needs no read
            // grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
