package com.qu.preview;

import android.graphics.Bitmap;

/**
 * Stand-in for the Aliyun short-video SDK's native camera-preview renderer (beauty filter, pasters;
 * a JNI library, not rebuilt and not its code). It draws nothing: the add and switch calls report
 * success (the view's id, or 0) and the other calls have nothing to do.
 */
public class NativePreview {

    public static void toggleBeauty(long handle, int level) {
    }

    public static void setFace(long handle, int size, float[] faceData) {
    }

    public static int addGifView(long handle, int id, String folder, float x, float y, float width, float height, float rotate,
                                 boolean autoRepeat, long duration) {
        return id;
    }

    public static int addImgView(long handle, int id, String path, float x, float y, float width, float height, float rotate) {
        return id;
    }

    public static int addImgViewWithBm(long handle, int id, Bitmap bitmap, float x, float y, float width, float height, float rotate) {
        return id;
    }

    public static void deleteView(long handle, int id) {
    }

    public static int switchEff(long handle, String effFolder) {
        return 0;
    }

    public static void setViewSize(long handle, int id, float width, float height) {
    }

    public static void setViewPosition(long handle, int id, float left, float top) {
    }

    public static void setViewFlip(long handle, int id) {
    }

    public static void setViewRotation(long handle, int id, float angle) {
    }
}
