/*
 * Names report files for upload under a "report/" prefix. Both the file name and the remote key
 * are built on first use and then kept, so every later call on the same object returns the same
 * values.
 */
package com.mobile.videonews.boss.video.upload;

import android.text.TextUtils;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.boss.video.util.DateUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.AppUtils;

public class ReportUploadFile extends UploadFile {

    public ReportUploadFile(int type, String path) {
        super(type, path);
    }

    @Override
    protected String buildFileName() {
        // Memoized because the name contains random digits; without it the locally saved copy and
        // the uploaded key would get different names.
        if (!TextUtils.isEmpty(remoteName)) {
            return remoteName;
        }

        // Takes the text after the last dot, so "/a/b.jpg" gives "jpg"; a path with no dot yields
        // the whole path as the suffix.
        String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        remoteName = DeviceUtil.randomDigits(6) + AppUtils.getDeviceId(BaseApplication.getInstance()) + "." + suffix;

        return remoteName;
    }

    @Override
    protected String buildRemotePath() {
        if (!TextUtils.isEmpty(remotePath)) {
            return remotePath;
        }

        remotePath = "report/" + DateUtils.getCurrentDate() + "/" + AppUtils.getDeviceId(BaseApplication.getInstance()) + "-" + DateUtils.getCurrentTime() + "-" + buildFileName();

        return remotePath;

    }
}
