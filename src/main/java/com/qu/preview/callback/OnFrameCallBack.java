package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

/**
 * What CameraProxy tells its owner: each preview frame, the choice of preview size (given the
 * supported sizes and CameraProxy's own pick) and a camera that failed to open.
 */
public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred);

    void openFailed();
}
