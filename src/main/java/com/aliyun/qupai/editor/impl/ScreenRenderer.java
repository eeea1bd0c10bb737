/*
 * Wraps a native screen renderer behind a single long handle. initialize obtains the handle from
 * NativeScreen for a given size and the device SDK level, then marks the renderer created. Every
 * other method passes that handle, with its arguments, to the matching NativeScreen call. Views
 * are addressed by caller-chosen ids: they are added with a position, size, angle and time window,
 * then shown, hidden, moved, resized or deleted. release frees the native side and zeroes the
 * handle. release, draw and setViewPosition share the instance lock, so none of them runs while
 * another holds it.
 */
package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.duanqu.qupai.render.NativeScreen;

class ScreenRenderer {

    public static final String TAG = "ScreenRender";

    /**
     * Native handle from NativeScreen.init. It is zero before initialize and after release, and
     * draw checks for zero before calling down.
     */
    private long handle;

    /**
     * True between initialize and release; read through isCreated.
     */
    private boolean created;

    private void create() {
        NativeScreen.onCreate(handle);
        created = true;
    }

    void initialize(int width, int height) {
        // The handle must be assigned before create, which hands it to NativeScreen.onCreate.
        handle = NativeScreen.init(width, height, Build.VERSION.SDK_INT);
        create();
    }

    long getRecordSource() {
        return NativeScreen.getRecordSource(handle);
    }

    void setDefDispMode(int mode) {
        NativeScreen.setDefDispMode(handle, mode);
    }

    boolean isCreated() {
        return this.created;
    }

    void setViewFlip(int flipMode) {
        NativeScreen.setViewFlip(handle, flipMode);
    }

    void onSurfaceChange(int width, int height) {
        NativeScreen.onChange(handle, width, height);
    }

    long getPlayTerminal() {
        return NativeScreen.getPlayTerminal(handle);
    }

    void setFillBackgroundColor(int color) {
        NativeScreen.setFillBackgroundColor(handle, color);
    }

    synchronized void release() {
        // Clearing the handle afterwards makes a later draw log an error instead of passing a
        // released handle to native code.
        NativeScreen.release(handle);
        created = false;
        handle = 0;
    }

    int switchEffect(String id) {
        return NativeScreen.switchEff(handle, id);
    }

    int switchMv(String id) {
        return NativeScreen.switchMV(handle, id);
    }

    void showView(int viewId) {
        NativeScreen.showView(handle, viewId);
    }

    int addImageFileView(int viewId, String path, float x, float y, float width, float height, float angle, long startTimeMS, long endTimeMS) {
        return NativeScreen.addImgView(handle, viewId, path, x, y, width, height, angle, startTimeMS, endTimeMS);
    }

    void hideView(int viewId) {
        NativeScreen.hideView(handle, viewId);
    }

    int addImageBitmapView(int viewId, Bitmap bitmap, float x, float y, float width, float height, float angle, long startTimeMS, long endTimeMS, boolean rotateWithPreview) {
        return NativeScreen.addImgView(handle, viewId, bitmap, x, y, width, height, angle, startTimeMS, endTimeMS, rotateWithPreview);
    }

    void setViewSize(int viewId, float width, float height) {
        NativeScreen.setViewSize(handle, viewId, width, height);
    }

    int addGifView(int viewId, String path, float x, float y, float width, float height, float angle, boolean rotateWithPreview,
                   long startTimeMS, long endTimeMS) {
        return NativeScreen.addGifView(handle, viewId, path, x, y, width, height, angle, rotateWithPreview, startTimeMS, endTimeMS);
    }

    void deleteView(int viewId) {
        NativeScreen.deleteView(handle, viewId);
    }

    synchronized void draw() {
        if (handle != 0) {
            NativeScreen.draw(handle);
        } else {
            Log.e("AliYunLog", "invalid call screen draw, handleId is 0");
        }
    }

    synchronized void setViewPosition(int viewId, float x, float y) {
        NativeScreen.setViewPosition(handle, viewId, x, y);
    }

    void setViewRotation(int viewId, float angle) {
        NativeScreen.setViewRotation(handle, viewId, angle);
    }


    void setTailBitmap(String watermarkPath, float x, float y, float width, float height, long timeline) {
        NativeScreen.setTailBmp(handle, watermarkPath, x, y, width, height, timeline);
    }
}
