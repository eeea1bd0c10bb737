package com.qu.preview;

import android.hardware.Camera;

/**
 * Gets the JPEG bytes of a photo taken by CameraProxy.takePhoto, with the picture size used.
 */
public interface TakePictureCallback {
    void onTakenPicture(Camera camera, byte[] data, int width, int height);
}
