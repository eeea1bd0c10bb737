package com.aliyun.struct.recorder;

import android.hardware.Camera;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): camera settings: exposure compensation and zoom as ratios 0..1 of the device range,
 * focus mode (0 continuous video, 1 auto) and a Camera flash mode. Defaults: middle exposure, no
 * zoom, continuous focus, flash off.
 */
public class CameraParam {
    private float exposureCompensationRatio = 0.5f;
    private float zoomRatio;
    private int focusMode;
    private String flashType = Camera.Parameters.FLASH_MODE_OFF;

    public float getExposureCompensationRatio() {
        return exposureCompensationRatio;
    }

    public void setExposureCompensationRatio(float exposureCompensationRatio) {
        this.exposureCompensationRatio = exposureCompensationRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public String getFlashType() {
        return flashType;
    }
}
