/*
 * Checks and requests fixed groups of runtime permissions, one group per feature. A has* method
 * passes only when every permission in its group is granted. A request* method asks for the whole
 * group under its feature's request code, so the activity's result handler can tell which feature
 * asked.
 */
package com.mobile.videonews.boss.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. The request codes are the ones the activities'
 * onRequestPermissionsResult handle: 2 storage, 3 video, 5 one-key login, 6 album.
 */
public class PermissionUtil {

    public static final int REQUEST_STORAGE = 2;
    public static final int REQUEST_VIDEO = 3;
    public static final int REQUEST_LOGIN = 5;
    public static final int REQUEST_ALBUM = 6;

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] VIDEO = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOGIN = {Manifest.permission.READ_PHONE_STATE};
    /**
     * The album group needs the camera as well as storage, so hasAlbumPermission fails when either
     * one is denied.
     */
    private static final String[] ALBUM = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Stops at the first permission that isn't granted; an empty array would pass.
     */
    private static boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only an Activity can show the system dialog. With any other context this does nothing, and
     * no result callback ever arrives.
     */
    private static void request(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /**
     * Storage here means write access only; the video group adds read access.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasAll(context, STORAGE);
    }

    public static void requestStoragePermission(Context context) {
        request(context, STORAGE, REQUEST_STORAGE);
    }

    public static boolean hasVideoPermissions(Context context) {
        return hasAll(context, VIDEO);
    }

    public static void requestVideoPermissions(Context context) {
        request(context, VIDEO, REQUEST_VIDEO);
    }

    public static boolean hasLoginPermission(Context context) {
        return hasAll(context, LOGIN);
    }

    public static void requestLoginPermission(Context context) {
        request(context, LOGIN, REQUEST_LOGIN);
    }

    public static boolean hasAlbumPermission(Context context) {
        return hasAll(context, ALBUM);
    }

    public static void requestAlbumPermission(Context context) {
        request(context, ALBUM, REQUEST_ALBUM);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasAll(context, CAMERA);
    }
}
