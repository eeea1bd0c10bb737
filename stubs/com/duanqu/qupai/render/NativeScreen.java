package com.duanqu.qupai.render;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Aliyun short-video SDK's native screen renderer (a JNI library, not rebuilt and
 * not its code). It draws nothing: init hands out a new handle, the add and switch calls report
 * success (0, or the view's id), and the other calls have nothing to do.
 */
public class NativeScreen {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public static long init(int width, int height, int sdkVersion) {
        return nextHandle.getAndIncrement();
    }

    public static void onCreate(long handle) {
    }

    public static void onChange(long handle, int width, int height) {
    }

    public static void draw(long handle) {
    }

    public static void release(long handle) {
    }

    /**
     * The handle stands for the record source and the play terminal.
     */
    public static long getRecordSource(long handle) {
        return handle;
    }

    public static long getPlayTerminal(long handle) {
        return handle;
    }

    public static void setDefDispMode(long handle, int mode) {
    }

    public static void setViewFlip(long handle, int flipMode) {
    }

    public static void setFillBackgroundColor(long handle, int color) {
    }

    public static int switchEff(long handle, String id) {
        return 0;
    }

    public static int switchMV(long handle, String id) {
        return 0;
    }

    public static void showView(long handle, int viewId) {
    }

    public static void hideView(long handle, int viewId) {
    }

    public static void deleteView(long handle, int viewId) {
    }

    public static int addImgView(long handle, int viewId, String path, float x, float y, float width, float height, float angle,
                                 long startTimeMS, long endTimeMS) {
        return viewId;
    }

    public static int addImgView(long handle, int viewId, Bitmap bitmap, float x, float y, float width, float height, float angle,
                                 long startTimeMS, long endTimeMS, boolean rotateWithPreview) {
        return viewId;
    }

    public static int addGifView(long handle, int viewId, String path, float x, float y, float width, float height, float angle,
                                 boolean rotateWithPreview, long startTimeMS, long endTimeMS) {
        return viewId;
    }

    public static void setViewSize(long handle, int viewId, float width, float height) {
    }

    public static void setViewPosition(long handle, int viewId, float x, float y) {
    }

    public static void setViewRotation(long handle, int viewId, float angle) {
    }

    public static void setTailBmp(long handle, String path, float x, float y, float width, float height, long timeline) {
    }
}
