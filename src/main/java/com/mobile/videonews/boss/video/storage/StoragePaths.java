/*
 * Holds the app's storage names and directory builders. Each directory getter joins the root from
 * getSdRootPath, the LiGlobal folder and one subfolder name, creates the directory with
 * FileUtils.ensureDirectory and returns the path. The root is looked up again on every call: the
 * app's external Downloads files directory, or the shared external storage root when that is
 * unavailable. The class also keeps the database name and version and two name arrays, one for all
 * directories and one for the cache-type ones.
 */
package com.mobile.videonews.boss.video.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.FileUtils;

import java.io.File;

public class StoragePaths {

    public static final String DATABASE_NAME = "melsanor_db";
    public static final int DATABASE_VERSION = 1;

    public static int CACHE_LIMIT = 800;

    public static int RETRY_COUNT = 2;

    public static String storageRoot;

    public static final String ROOT_DIR_NAME = "LiGlobal";

    public static final String LOG_DIR_NAME = "log";

    public static final String CACHE_DIR_NAME = "cache";

    public static final String DB_DIR_NAME = "db";
    public static final String VIDEO_DIR_NAME = "video";

    public static final String IMAGE_DIR_NAME = "image";

    /**
     * The offline names are declared below and are referenced through the class name. They are
     * compile-time constants, so their values are already in place here and no entry is null.
     */
    public static final String[] ALL_DIR_NAMES = { LOG_DIR_NAME, CACHE_DIR_NAME,
            DB_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME,
            StoragePaths.OFFLINE_VIDEO_DIR_NAME, StoragePaths.OFFLINE_IMAGE_DIR_NAME,
            StoragePaths.OFFLINE_VIDEO_AUTO_DIR_NAME, StoragePaths.OFFLINE_APK_DIR_NAME };

    /**
     * A subset of ALL_DIR_NAMES that leaves out db and the four offline directories.
     */
    public static final String[] CACHE_DIR_NAMES = { LOG_DIR_NAME, CACHE_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME };

    public static final String OFFLINE_VIDEO_DIR_NAME = "offline_video";
    public static final String OFFLINE_VIDEO_AUTO_DIR_NAME = "offline_video_auto";

    public static final String OFFLINE_IMAGE_DIR_NAME = "offline_image";

    public static final String OFFLINE_APK_DIR_NAME = "offline_apk";

    public static final String COMMENT_PERMISSION_KEY="ifCanComment";

    /**
     * The context is not used; the result is the same as getOfflineImageDir.
     */
    public static String getOfflineImageDirForContext(Context context){
        return getOfflineImageDir();
    }

    /**
     * The context is not used; the result is the same as getOfflineVideoDir.
     */
    public static String getOfflineVideoDirForContext(Context context){
        return getOfflineVideoDir();
    }

    /**
     * Returns <root>/LiGlobal/offline_image and creates it if it is absent; the other
     * single-folder getters below follow the same pattern with their own folder name.
     */
    public static String getOfflineImageDir(){
        String offlineImageDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + OFFLINE_IMAGE_DIR_NAME;
        FileUtils.ensureDirectory(offlineImageDir);
        return offlineImageDir;
    }

    public static String getOfflineVideoDir(){
        String offlineDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + OFFLINE_VIDEO_DIR_NAME;
        FileUtils.ensureDirectory(offlineDir);
        return offlineDir;
    }

    public static String getImageDir(){
        String imageDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + IMAGE_DIR_NAME;
        FileUtils.ensureDirectory(imageDir);
        return imageDir;
    }

    public static String getVideoDir(){
        String offlineDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + VIDEO_DIR_NAME;
        FileUtils.ensureDirectory(offlineDir);
        return offlineDir;
    }

    public static String getLogDir(){
        String logDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + LOG_DIR_NAME;
        FileUtils.ensureDirectory(logDir);
        return logDir;
    }

    /**
     * Overwritten by every getSdRootPath call, so it holds only the most recent root.
     */
    private static String sdRootPath;

    public static String getSdRootPath(){
        // getExternalFilesDir returns null when external storage is not available, which is why
        // the fallback below exists.
        File sdRootPath1 = LiVideoApplication.getInstance2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(sdRootPath1!=null){
            sdRootPath =sdRootPath1.getAbsolutePath();
        }else{
            // Fallback root on shared external storage, used only when the app-specific Downloads
            // directory is null.
            sdRootPath = Environment.getExternalStorageDirectory().toString();
        }
        // Logged on every call, so each getter that goes through here writes one log line.
        Logger2.error("SD_PATH", "SD_PATH=" + sdRootPath);
        return sdRootPath;
    }


    /**
     * 设置应用Apk下载路径
     */
    public static String getOfflineApkDir(){
        String offlineDir;
        // On API 24 and up, the path is built straight from the app-specific Downloads dir, and
        // through getSdRootPath only when that dir is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0 以上
            File apkRoot = LiVideoApplication.getInstance2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Both branches give the same <root>/LiGlobal/offline_apk path, since getSdRootPath
            // returns this same Downloads directory whenever it is non-null.
            offlineDir= (apkRoot != null ? apkRoot.getAbsolutePath() : getSdRootPath())
                    + File.separator + ROOT_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
        }else{
            offlineDir =  getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
        }
        // The directory is created before the path is returned, as in the other getters.
        FileUtils.ensureDirectory(offlineDir);
        return offlineDir;
    }

    public static String getOfflineVideoAutoDir(){
        String offlineDir = getSdRootPath() + File.separator + ROOT_DIR_NAME + File.separator + OFFLINE_VIDEO_AUTO_DIR_NAME;
        FileUtils.ensureDirectory(offlineDir);
        return offlineDir;
    }

}
