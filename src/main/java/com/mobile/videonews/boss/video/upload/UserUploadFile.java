/*
 * Names a user's file for upload under a "user/" prefix that includes the user id, storing the
 * name and key on first use. Unlike report and suggest files, the file name has no random part.
 */
package com.mobile.videonews.boss.video.upload;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.util.DateUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.AppUtils;

public class UserUploadFile extends UploadFile {

    /**
     * Only used inside the remote key; a null id would appear there as the text "null".
     */
    private String userId;

    public UserUploadFile(int type, String path, String userId) {
        super(type, path);
        this.userId = userId;
    }

    @Override
    protected String buildFileName() {
        if (!TextUtils.isEmpty(remoteName)) {
            return remoteName;
        }

        String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        // The name is only the device id plus the suffix, so two files with the same extension
        // from one device get the same name; the time in the key is what keeps their remote keys
        // apart.
        remoteName = AppUtils.getDeviceId(BaseApplication.getInstance()) + "." + suffix;

        return remoteName;
    }

    @Override
    protected String buildRemotePath() {
        if (!TextUtils.isEmpty(remotePath)) {
            return remotePath;
        }

        remotePath = "user/" + DateUtils.getCurrentDate() + "/" + userId + "-"+ DateUtils.getCurrentTime() + "-" + buildFileName();

        return remotePath;

    }
}
