/*
 * Wraps the legacy android.hardware.Camera API to open a camera by id, pick a preview size and
 * frame-rate range, apply flash, focus, exposure and zoom settings, and compute the display
 * rotation. Preview frames arrive through a cycle of three callback buffers and go to up to two
 * listeners. Setters called while no camera is open only store their value in a field, and openCam
 * applies those stored values. Once a camera is open, setters write into the shared currentParams
 * and push them with setParameters. The surface texture, rotation, fps and listeners are read
 * inside openCam, so they must be set before it is called.
 */
package com.qu.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.aliyun.common.logger.Logger;
import com.aliyun.struct.recorder.CameraParam;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with setPreviewCallbackWithBuffer, so frames reach onPreviewFrame only in
 * buffers this class has queued.
 */
public class CameraProxy implements Camera.PreviewCallback {

    /**
     * Second frame listener, called after mOnFrameCallBack with the same array, preview size and
     * camera info.
     */
    public interface OnFrameCallBackInternal {
        void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
    }

    public static final String TAG = "CameraProxy";
    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;
    /**
     * 屏幕方向，使用数字表示屏幕方向。旋转0度（垂直向上）是0，90度是1，180度是2，270度是3
     */
    int rotation = 0;
    /**
     * 摄像头预览时SurfaceTexture需要旋转的角度，前置和后置计算方式不同。
     */
    private int rotationResult = 0;


    /**
     * Filled by Camera.getCameraInfo in openCam. The same instance goes to every frame listener
     * and to getCameraInfo callers, so its contents change when another camera is opened.
     */
    private Camera.CameraInfo info = new Camera.CameraInfo();
    Camera camera = null;
    /**
     * 选中的分辨率
     */
    public Camera.Size chosenSize = null;
    private Camera.Parameters currentParams;
    private SurfaceTexture surfaceTexture;
    /***
     * 期望宽
     */
    private int expectedWidth;
    /***
     * 期望高
     */
    private int expectedHeight;

    /**
     * Set in openCam: for a front camera, how far the sensor orientation is from 270; for a back
     * camera, how far it is from 90.
     */
    private int mOrientationDiff = 0;
    /**
     * preview 数据回调
     */
    private OnFrameCallBack mOnFrameCallBack;
    private OnFrameCallBackInternal mOnFrameCallBackInternal;
    boolean mIsTakingPicture = false;
    private int cameraId;

    /**
     * 预览宽
     */
    private int previewWidth;
    /**
     * 预览高
     */
    private int previewHeight;
    /**
     * Three equal frame buffers sized in openCam. Only the first is queued at open; onPreviewFrame
     * queues the others in turn.
     */
    private byte[] cameraBuffer1;
    private byte[] cameraBuffer2;
    private byte[] cameraBuffer3;

    /**
     * Holds the requested fps from setFps until openCam, then chooseFrameRate overwrites it with
     * the midpoint of the range actually set. A later reopen starts from that midpoint.
     */
    int preferFps;
    private String flashMode;
    private Integer focusMode;
    private Float exposureCompensation;
    /**
     * Fraction of the maximum zoom, from 0 to 1; it starts at 0 and is applied on every openCam.
     */
    private float scaleFactor;
    /**
     * 缓存的相机配置
     */
    private CameraParam cameraParam;
    /**
     * Public counter that openCam resets to 5 on every open.
     */
    public int dirtyFreshCount;


    /**
     * Picks the supported fps range closest to preferFps, working in the API's units of fps times
     * 1000. Example with preferFps 30 and ranges [15000,30000], [30000,30000]: the first is
     * accepted with diffs 15000/0 and recorded as variable; the second is accepted with diffs 0/0
     * but is fixed, so [15000,30000] is set and preferFps becomes 45000/2000 = 22.
     */
    private void chooseFrameRate(Camera.Parameters parameters, int preferFps) {
        int closestRange[] = new int[2];
        int variableRange[] = new int[2];
        // Starting diffs act as a sentinel, so any range within 800 fps of the target can be
        // accepted first.
        int fpsMinDiff[] = new int[]{800000, 800000};
        int fps = preferFps * 1000;
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        String supportedRanges = "Supported Preview Framerate: ";

        for (Iterator<int[]> it = supportedFpsRanges.iterator(); it.hasNext(); ) {
            int[] range = it.next();
            supportedRanges += (range[0] / 1000) + "-" + (range[1] / 1000) + "fps";
            if (it.hasNext()) {
                supportedRanges += ", ";
            }


            int minDiff = Math.abs(range[0] - fps);
            int maxDiff = Math.abs(range[1] - fps);
            // A range replaces the best only if neither end moves farther from the target. A range
            // that is closer at one end but farther at the other is skipped, and ties go to the
            // later range.
            if (maxDiff <= fpsMinDiff[1] && minDiff <= fpsMinDiff[0]) {
                fpsMinDiff[0] = minDiff;
                fpsMinDiff[1] = maxDiff;
                closestRange[0] = range[0];
                closestRange[1] = range[1];

                // 只记录非固定帧率的区间
                if (closestRange[0] != closestRange[1]) {
                    variableRange[0] = closestRange[0];
                    variableRange[1] = closestRange[1];
                }
            }
        }

        // If no variable range was ever accepted, the device's default range stays in place.
        if (variableRange[0] != 0 && variableRange[1] != 0) {
            parameters.setPreviewFpsRange(variableRange[0], variableRange[1]);
        }
        parameters.setPreviewFrameRate(30);

        // Reads back whatever range the parameters now hold, either the one set above or the
        // default, and keeps its midpoint in whole fps using integer division.
        parameters.getPreviewFpsRange(closestRange);
        this.preferFps = (closestRange[0] + closestRange[1]) / 2000;
    }

    /**
     * The width and height are the expected size in portrait terms, while camera sizes are
     * landscape, so size.width is compared with height. The listener gets first choice; its pick
     * is dropped if too small, and then the supported list is searched.
     */
    private void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        //选择一个与设置的差距最小的支持分辨率
        Camera.Size previewSize = parameters.getPreferredPreviewSizeForVideo();

        if (previewSize != null) {
            Logger.getDefaultLogger().d("Camera preferred preview size for video is " +
                    previewSize.width + "x" + previewSize.height);
        }
        Camera.Size bestSize = null;
        Camera.Size selectSize = null;
        List<Camera.Size> candidates = new ArrayList<>();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        OnFrameCallBack callback = mOnFrameCallBack;
        if (callback != null) {
            selectSize = callback.onChoosePreviewSize(sizes, previewSize);
        }

        // The callback's size is kept only if, read as landscape, its width reaches the expected
        // height and its height the expected width; otherwise a size is searched for below.
        if (selectSize == null || selectSize.width < expectedHeight || selectSize.height < expectedWidth) {
            float minDiff = Float.MAX_VALUE;
            float ratio = Float.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (bestSize == null) {
                    bestSize = size;
                }

                // Fallback used when nothing qualifies. It is replaced only by a size larger in
                // both dimensions, so it is not strictly the largest area.
                if (bestSize.width < size.width && bestSize.height < size.height) {
                    bestSize = size;
                }
                // 相机尺寸为横向，宽与期望高比较，高与期望宽比较
                if (size.width < height || size.height < width || (float) size.width / size.height < 4.0f / 3.0f) {
                    continue;
                }

                // ra is the smaller of the two scale factors, so the lowest ra is the tightest
                // fit. With an expected size of 720x1280, 1280x720 gives ra 1.0 and beats
                // 1920x1080 at 1.5.
                float wr = (float) size.width / (float) height;
                float hr = (float) size.height / (float) width;
                float ra = Math.min(wr, hr);

                if (ra < 1.0f) {
                    continue;
                }

                // A strictly better fit restarts the candidate list; an equal fit is added to it.
                if (ra < ratio) {
                    ratio = ra;
                    candidates.clear();
                    candidates.add(size);
                } else if (ra == ratio) {
                    candidates.add(size);
                }
            }

            for (Camera.Size selectedSize : candidates) {
                float areaDiff = selectedSize.width * selectedSize.height;
                if (areaDiff < minDiff) {
                    minDiff = areaDiff;
                }
            }

            // Among equally tight fits, the last one in the device's supported-list order wins.
            if (candidates.size() > 0) {
                selectSize = candidates.get(candidates.size() - 1);
            } else {
                selectSize = bestSize;
            }

        }
        parameters.setPreviewSize(selectSize.width, selectSize.height);
        previewWidth = selectSize.width;
        previewHeight = selectSize.height;

        String previewFacts = "Preview size: ";
        {
            previewFacts += "final " + selectSize.width + "," + selectSize.height;
        }

        // chosenSize later sets the aspect ratio, the frame buffer size and the dimensions
        // reported by takePhoto.
        chosenSize = selectSize;
    }

    /**
     * Synchronized with openCam so a close cannot interleave with an open. The buffers are dropped
     * even when no camera was open or the release threw.
     */
    public synchronized void closeCam() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                currentParams = null;
                isDoingAutoFocus = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "close camera failed");

        }
        cameraBuffer1 = null;
        cameraBuffer2 = null;
        cameraBuffer3 = null;
    }

    /**
     * @return 长宽比
     */
    public float getAspect() {
        // Returns 0 before any open. Otherwise it gives the landscape ratio, for example 1280x720
        // gives about 1.78.
        if (null == chosenSize) {
            return 0.0f;
        }
        return (float) chosenSize.width / chosenSize.height;
    }

    /**
     * @return 设备摄像头数量
     */
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * @return 当前摄像头信息
     */
    public Camera.CameraInfo getCameraInfo() {
        return info;
    }

    /**
     * Sensor orientation from the last getCameraInfo; it is 0 until a camera has been opened.
     */
    public int getCameraRotation() {
        return info.orientation;
    }

    public float getCurrentExposureCompensationRatio() {
        // Maps the current compensation onto 0..1. For example, min -4, max 4 and current 2 give
        // 6/8 = 0.75. It returns 0 with no parameters or a collapsed range, which also avoids
        // dividing by zero.
        if (currentParams != null && currentParams.getMaxExposureCompensation() != currentParams.getMinExposureCompensation()) {
            return (float) (currentParams.getExposureCompensation() - currentParams.getMinExposureCompensation()) /
                    (currentParams.getMaxExposureCompensation() - currentParams.getMinExposureCompensation());
        }
        return 0;
    }

    public int getOrientationDiff() {
        return mOrientationDiff;
    }

    /**
     * @return 当前得预览分辨率
     */
    public synchronized Camera.Size getPreviewSize() {
        if (currentParams != null) {
            // Comes from the cached parameters, so it reflects what choosePreviewSize set rather
            // than querying the camera.
            return currentParams.getPreviewSize();
        }
        return null;
    }

    /**
     * @return 所支持拍照图片大小
     */
    public List<Camera.Size> getSupportedPictureSize() {
        if (camera != null) {
            return camera.getParameters().getSupportedPictureSizes();
        }
        return null;
    }

    /**
     * Inverse of the map from the camera's -1000..1000 area space to preview pixels, built in
     * openCam. manualFocus uses it to turn pixel rectangles into focus and metering areas.
     */
    private Matrix mFocusMatrix = new Matrix();

    /**
     * max is tested first, so when max is below min (a preview smaller than the box), any x above
     * max yields max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Set while an autoFocus request is outstanding, so manualFocus ignores new taps.
     */
    boolean isDoingAutoFocus;

    /**
     * 手动聚焦
     *
     * @param x 横向位置占预览宽的比例
     * @param y 纵向位置占预览高的比例
     */
    public void manualFocus(float x, float y) {
        // Taps are ignored while an autofocus is in flight; the flag is cleared in the focus
        // callback, when starting it fails, or when the camera is released.
        if (camera != null && !isDoingAutoFocus) {
            String previewruleString = "preview ratio x : " + x + " preview y : " + y;
            // Converts the fractions into preview-pixel coordinates in the camera's landscape
            // frame.
            x = x * previewWidth;
            y = y * previewHeight;
            String previewrunString = "preview x : " + x + " preview y : " + y;
            //focusSize表示聚焦的区域大小
            int focuSize = 40;
            Rect focusRect = new Rect();
            Rect meteringRect = new Rect();

            // An 80-pixel square centred on the tap and shifted to stay inside the preview. At
            // 1280x720 with a tap at (0.5, 0.5), this gives left 600 and top 320. After mapping,
            // that becomes roughly (-62, -111, 62, 111) in area space.
            int focusLeft = clamp((int) (x - focuSize), 0, previewWidth - 2 * focuSize);
            int focusTop = clamp((int) (y - focuSize), 0, previewHeight - 2 * focuSize);

            //对于x轴的区域要考虑到坐标的对应性
            RectF rectF = new RectF(focusLeft, focusTop, focusLeft + 2 * focuSize, focusTop + 2 * focuSize);
            mFocusMatrix.mapRect(rectF);
            focusRect.left = (int) rectF.left;
            focusRect.right = (int) rectF.right;
            focusRect.top = (int) rectF.top;
            focusRect.bottom = (int) rectF.bottom;
            //测光区域
            focusLeft = clamp((int) (x - 3 * focuSize / 2f), 0, previewWidth - 3 * focuSize);
            focusTop = clamp((int) (y - 3 * focuSize / 2f), 0, previewHeight - 3 * focuSize);
            rectF = new RectF(focusLeft, focusTop, focusLeft + 3 * focuSize, focusTop + 3 * focuSize);
            mFocusMatrix.mapRect(rectF);
            meteringRect.left = (int) rectF.left;
            meteringRect.right = (int) rectF.right;
            meteringRect.top = (int) rectF.top;
            meteringRect.bottom = (int) rectF.bottom;


            String focusString = "focus area : left" + focusRect.left + " top "
                    + focusRect.top + " right " + focusRect.right + " bottom " + focusRect.bottom;

            Camera.Parameters parameters = camera.getParameters();
            // Works only from the camera's current mode string, using a substring check. Focus
            // areas are set only when an auto or continuous mode is active.
            if (parameters.getFocusMode() == null || !(parameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_AUTO) ||
                    parameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                    parameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))) {
                //不支持自动聚焦
                return;
            }
            if (parameters.getMaxNumFocusAreas() < 1) {
                //不支持自动聚焦
                return;
            }
            if (camera.getParameters().getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = null;
                // Passing null for the focus areas lets the camera choose its own area.
                if (focusRect.width() > 0 && focusRect.height() > 0) {
                    //聚焦区域
                    focusAreas = Arrays.asList(new Camera.Area(focusRect, 800));
                }
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                //测光区域
                meteringAreas.add(new Camera.Area(meteringRect, 800));
                parameters.setMeteringAreas(meteringAreas);
            }
            // Locks exposure and white balance where supported, so the readings taken for the
            // tapped region are held.
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(true);
            }
            if (parameters.isAutoWhiteBalanceLockSupported()) {
                parameters.setAutoWhiteBalanceLock(true);
            }
            try {
                camera.setParameters(parameters);
                //调用自动聚焦
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Cancels the focus cycle once it reports back, then allows the next tap.
                        camera.cancelAutoFocus();
                        isDoingAutoFocus = false;
                    }
                });
                isDoingAutoFocus = true;
            } catch (Exception e) {
                isDoingAutoFocus = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Each arriving buffer queues the next one in the cycle 1→2→3→1, so a buffer is refilled two
     * frames after it was delivered. Listeners must use or copy data before then. Any other array,
     * such as those queued by takePhoto, queues buffer 1 and rejoins the cycle.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == cameraBuffer1) {
            camera.addCallbackBuffer(cameraBuffer2);
        } else if (data == cameraBuffer2) {
            camera.addCallbackBuffer(cameraBuffer3);
        } else {
            camera.addCallbackBuffer(cameraBuffer1);
        }

        if (mOnFrameCallBack != null) {
            mOnFrameCallBack.onFrameBack(data, previewWidth, previewHeight, info);
        }
        if (mOnFrameCallBackInternal != null) {
            mOnFrameCallBackInternal.onFrameBack(data, previewWidth, previewHeight, info);
        }
    }

    /**
     * 打开摄像头
     *
     * @param expectedWidth  期望宽
     * @param expectedHeight 期望高
     * @param cameraId       摄像头ID
     * @return 1. 正确执行，返回打开的摄像头id； 2. cameraId不合法，返回错误码；3. 摄像头打开异常, 返回异常错误码
     */
    public synchronized int openCam(int expectedWidth, int expectedHeight, int cameraId) {
        // Releases any previous camera first, in the same steps as closeCam. currentParams is then
        // replaced below.
        dirtyFreshCount = 5;
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                isDoingAutoFocus = false;
                cameraBuffer1 = null;
                cameraBuffer2 = null;
                cameraBuffer3 = null;
            }
            // An id at or above the camera count returns this code before anything is stored or
            // opened.
            if (cameraId >= Camera.getNumberOfCameras()) {
                return 1073754176;
            }

            // Stored so switchCamera can reopen with the same request.
            this.expectedWidth = expectedWidth;
            this.expectedHeight = expectedHeight;
            this.cameraId = cameraId;

            camera = Camera.open(cameraId);
            currentParams = camera.getParameters();
            //设置预览视频大小
            choosePreviewSize(currentParams, expectedWidth, expectedHeight);
            // Maps area (-1000,-1000) to pixel (0,0) and (1000,1000) to (width,height) by scaling
            // by width/2000, then shifting by half the size. The inverse goes into mFocusMatrix.
            Matrix matrix = new Matrix();
            float scaleX = previewWidth / (float) 2000;
            float scaleY = previewHeight / (float) 2000;
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(previewWidth / 2, previewHeight / 2);
            matrix.invert(mFocusMatrix);
            //设置期望帧率，不一定能成功设置
            chooseFrameRate(currentParams, preferFps);
            int maxZoom = currentParams.getMaxZoom();
            // Applies values cached while no camera was open. These setters now see the open
            // camera and push the parameters immediately.
            if (flashMode != null) {
                setFlashMode(flashMode);
            }
            if (focusMode != null) {
                setFocusMode(this.focusMode);
            }
            if (exposureCompensation != null) {
                setExposureCompensationRatio(exposureCompensation);
            }
            // The zoom is written only into currentParams; the setParameters call inside
            // setCameraParam below sends it.
            currentParams.setZoom((int) (maxZoom * scaleFactor));

            Camera.getCameraInfo(cameraId, info);

            // Maps the Surface rotation constant to degrees; any other value leaves 0.
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            // The front camera's result is negated to cancel its mirroring. Front, orientation
            // 270, rotation 0: 270 becomes 90. Back, orientation 90, rotation 0: 90. In both cases
            // mOrientationDiff is 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mOrientationDiff = (270 - info.orientation + 360) % 360;
                rotationResult = (info.orientation + degrees) % 360;
                rotationResult = (360 - rotationResult) % 360;
            } else {
                mOrientationDiff = (info.orientation - 90 + 360) % 360;
                rotationResult = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(rotationResult);
            // Applies any parameters cached before open, and always pushes currentParams, even
            // when the cached value is null.
            setCameraParam(cameraParam);
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(surfaceTexture);
        } catch (Exception ex) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Open Camera failed", ex);
            return -300003;
        }

        int[] range = new int[2];
        Camera.Parameters parameters = camera.getParameters();
        parameters.getPreviewFpsRange(range);


        int bitsPerPixel = 12;
        // 12 bits per pixel, so 1280x720 needs 1280*720*12/8 = 1,382,400 bytes per buffer.
        int size = chosenSize.width * chosenSize.height * bitsPerPixel / 8;
        cameraBuffer1 = new byte[size];
        cameraBuffer2 = new byte[size];
        cameraBuffer3 = new byte[size];

        // Only one buffer is queued at start; onPreviewFrame queues the rest as frames arrive.
        camera.addCallbackBuffer(cameraBuffer1);

        try {
            // A startPreview failure notifies the listener and returns a code distinct from the
            // setup failure above.
            camera.startPreview();
        } catch (RuntimeException e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Start Preview failed!", e);
            return -300002;

        }
        return cameraId;
    }

    /**
     * 设置相机模式
     * 在外部调用openCam后会调用此函数设置相机参数
     *
     * @param param 相机参数
     */
    public void setCameraParam(CameraParam param) {
        // Before open, the parameters are only cached for openCam. After open, the exposure is
        // pushed at once, the other fields are staged, and a single setParameters sends them all.
        if (camera == null) {
            cameraParam = param;
        } else {
            if (currentParams == null) {
                currentParams = camera.getParameters();
            }
            if (param != null) {
                setExposureCompensationRatio(param.getExposureCompensationRatio());
                int maxZoom = currentParams.getMaxZoom();
                currentParams.setZoom((int) (maxZoom * param.getZoomRatio()));
                int focusMode = param.getFocusMode();
                String focusModelSetting = "";
                // Mode 1 means auto and 0 means continuous video. Any other value leaves an empty
                // string that is not in the supported list, so the focus mode is unchanged.
                if (focusMode == 1) {
                    focusModelSetting = Camera.Parameters.FOCUS_MODE_AUTO;
                } else if (focusMode == 0) {
                    focusModelSetting = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                }
                if (currentParams.getSupportedFocusModes().contains(focusModelSetting)) {
                    currentParams.setFocusMode(focusModelSetting);
                }
                String flashMode = param.getFlashType();
                List<String> sopportedFlashModes = currentParams.getSupportedFlashModes();
                if (sopportedFlashModes != null && sopportedFlashModes.contains(flashMode)) {
                    currentParams.setFlashMode(flashMode);
                }
            }

            camera.setParameters(currentParams);
        }
    }

    /**
     * 设置相机曝光补偿比例大小
     *
     * @param ratio 曝光补偿比例
     */
    public void setExposureCompensationRatio(float ratio) {
        // Maps ratio 0..1 linearly onto the device range, truncating toward zero. With min -4 and
        // max 4, ratio 0.75 gives 2 and ratio 0.3 gives -1.6, so -1. A 0/0 range means no
        // compensation support, and nothing is sent. Relies on currentParams being set, which
        // openCam ensures.
        if (camera == null) {
            exposureCompensation = ratio;
        } else {
            int maxExposureCompensation = currentParams.getMaxExposureCompensation();
            int minExposureCompensation = currentParams.getMinExposureCompensation();
            if (maxExposureCompensation != 0 || minExposureCompensation != 0) {
                int setValue = (int) ((float) (maxExposureCompensation - minExposureCompensation) * ratio + minExposureCompensation);
                currentParams.setExposureCompensation(setValue);
                camera.setParameters(currentParams);
            }
        }
    }

    /**
     * 切换闪光灯
     *
     * @return 切换结果 true 成功 false 失败
     */
    public boolean setFlashMode(String flashMode) {
        // Before open it returns true after caching the mode. After open it returns false when the
        // device lists no flash modes (nothing is sent) or the mode is unsupported (parameters are
        // still pushed).
        boolean bRet = true;
        if (camera == null) {
            this.flashMode = flashMode;
        } else {
            List<String> sopportedFlashModes = currentParams.getSupportedFlashModes();

            if (sopportedFlashModes == null) {
                return false;
            }

            if (!sopportedFlashModes.contains(flashMode)) {
                bRet = false;
            } else {
                currentParams.setFlashMode(flashMode);
            }

            camera.setParameters(currentParams);
        }
        return bRet;
    }

    /**
     * Uses the same 1/0 mapping as setCameraParam. Other values change nothing, but the parameters
     * are still pushed.
     */
    public void setFocusMode(int focusMode) {
        if (camera == null) {
            this.focusMode = focusMode;
        } else {
            String focusModelSetting = "";
            if (focusMode == 1) {
                focusModelSetting = Camera.Parameters.FOCUS_MODE_AUTO;
            } else if (focusMode == 0) {
                focusModelSetting = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            List<String> sopportedFocusMode = currentParams.getSupportedFocusModes();
            if (!focusModelSetting.isEmpty() && sopportedFocusMode.contains(focusModelSetting)) {
                currentParams.setFocusMode(focusModelSetting);
            }
            camera.setParameters(currentParams);
        }

    }

    /**
     * 帧率
     *
     * @param fps 期望帧率
     */
    public void setFps(int fps) {
        // Read only by the next openCam.
        preferFps = fps;
    }

    public void setOnFrameCallBack(OnFrameCallBack callBack) {
        mOnFrameCallBack = callBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal callback) {
        this.mOnFrameCallBackInternal = callback;
    }

    /**
     * 设置摄像头拍照图片大小
     *
     * @param size 兼容的图片分辨率
     * @return 错误码
     */
    public int setPictureSize(Camera.Size size) {
        // Supported picture sizes are compared by width and height. The code is returned when no
        // camera is open or the size is not supported.
        List<Camera.Size> supportedPictureSizes = getSupportedPictureSize();
        if (supportedPictureSizes == null || !supportedPictureSizes.contains(size)) {
            return 1073754178;
        }
        if (currentParams != null) {
            currentParams.setPictureSize(size.width, size.height);
        }
        camera.setParameters(currentParams);
        return 0;
    }

    /**
     * 旋转角度
     */
    public void setRotation(int rotation) {
        // Read only by openCam; expects a Surface.ROTATION_* value.
        this.rotation = rotation;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Attached as the preview target during openCam, so it must be set before opening.
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Clamps to 0..1 and always stores the value for the next open. With an open camera and
     * maxZoom 30, a factor of 0.5 sets zoom 15.
     */
    public void setZoom(float scaleFactor) {
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }
        if (scaleFactor < 0.0f) {
            scaleFactor = 0.0f;
        }
        this.scaleFactor = scaleFactor;
        if (camera == null) {
            return;
        }

        int maxZoom = currentParams.getMaxZoom();
        currentParams.setZoom((int) (maxZoom * scaleFactor));
        camera.setParameters(currentParams);
    }

    /**
     * 前后摄像头翻转
     * 注意，前置摄像头可能不支持 flash, 调用者自己处理一下
     */
    public int switchCamera() {
        // Cycles the id 0, 1, …, count-1, then back to 0. With two cameras, id 1 goes to 0. It
        // reopens with the last requested size.
        int cameraCount = Camera.getNumberOfCameras();

        if (this.cameraId >= cameraCount - 1) {
            this.cameraId = 0;
        } else {
            this.cameraId++;
        }

        return openCam(expectedWidth, expectedHeight, this.cameraId);
    }

    public void takePhoto(final TakePictureCallback callback) {
        // Only one capture at a time; the flag is cleared in the picture callback, and only when
        // callback is non-null.
        if (mIsTakingPicture) {
            return;
        }
        mIsTakingPicture = true;
        // The JPEG rotation is set to the sensor orientation, not to the screen rotation.
        currentParams.setRotation(info.orientation);
        camera.setParameters(currentParams);
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Three fresh buffers, not the cycle arrays, are queued. The first frame delivered
                // in one of them makes onPreviewFrame queue buffer 1 again. The reported width and
                // height are the preview size, not the picture size.
                if (callback != null) {
                    int bitsPerPixel = 12;
                    int size = chosenSize.width * chosenSize.height * bitsPerPixel / 8;
                    camera.addCallbackBuffer(new byte[size]);
                    camera.addCallbackBuffer(new byte[size]);
                    camera.addCallbackBuffer(new byte[size]);

                    callback.onTakenPicture(camera, data, chosenSize.width, chosenSize.height);
                    mIsTakingPicture = false;
                }
            }
        });
    }

}
