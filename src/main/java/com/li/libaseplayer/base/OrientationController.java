/*
 * Makes an activity follow the physical rotation of the device, worked out from accelerometer
 * readings, while respecting orientation changes the player requests itself. A forwarder listener,
 * registered by startSensor, sends each reading as message 1 to a background HandlerThread. That
 * handler updates portrait and, once the device matches screenPortrait, registers a second
 * listener. The second listener forwards readings as message 0 only while device and screen
 * disagree; the handler turns them into an angle and hands it to uiHandler, which sets the
 * requested orientation. enterLandscape and enterPortrait set screenPortrait and suspend the
 * second listener until the device catches up.
 */
package com.li.libaseplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;

public class OrientationController {

    private static String TAG = "SensorHandle";
    public static final int INVALID_ANGLE = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * portrait is the device's physical orientation as last classified from sensor angles;
     * screenPortrait is the orientation the screen is meant to show. Both are volatile because the
     * sensor thread and the main thread both read and write them.
     */
    protected volatile boolean portrait = true;
    protected volatile boolean screenPortrait = true;
    protected volatile boolean sensorEnabled = true;
    /**
     * Set by stopSensor to block forwarding from sensorListener, and cleared only in the message 1
     * branch, once device and screen orientation agree again.
     */
    private volatile boolean suspended;
    private Context context;
    protected HandlerThread sensorThread;
    protected SensorManager sensorManager, rotationManager;
    protected Sensor accelerometer, rotationSensor;
    protected Handler sensorHandler;
    protected RotationSensorListener sensorListener;
    protected SensorEventForwarder sensorForwarder;

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * controller. Message 888 carries the angle in arg1.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==888){
                int angle = msg.arg1;
                // The bands are open intervals of 10° either side of 90, 180, 270 and 0. An angle
                // in a gap, or INVALID_ANGLE, changes nothing.
                if (80 < angle && angle < 100) {
                    // 横屏反向
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    portrait = false;
                    screenPortrait=false;
                } else if (170 < angle && angle < 190) {
                    // 竖直反向
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                    screenPortrait=true;
                } else if (260 < angle && angle < 280) {
                    // 横屏正向
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                    screenPortrait=false;
                } else if (350 < angle && angle < 360 || 0 <= angle && angle < 10) {
                    // 竖直正向
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                    screenPortrait=true;
                    // Back at upright portrait the follow listener is removed; only the message 1
                    // branch registers it again.
                    sensorManager.unregisterListener(sensorListener, accelerometer);
                }

            }

        }
    };

    public OrientationController(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new RotationSensorListener();

        rotationManager = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        rotationSensor = rotationManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorForwarder = new SensorEventForwarder();

        // Sensor messages are processed on this background thread rather than on the UI thread.
        sensorThread = new HandlerThread("sm");
        sensorThread.start();

        sensorHandler = new Handler(sensorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Object o = msg.obj;
                    if (o instanceof SensorEvent) {
                        SensorEvent event = (SensorEvent) o;
                        // The axes are negated: held upright, the sensor reports roughly +9.8 on
                        // y, so ay is about -9.8 and ax is 0.
                        float ax = -event.values[0], ay = -event.values[1], az = -event.values[2];
                        int angle = INVALID_ANGLE;
                        // angle in degrees, only when the device is not lying flat
                        if (4 * (ax * ax + ay * ay) >= az * az) {
                            // Example: upright, atan2(9.8, 0) is 90°, giving angle 0. Turned so x
                            // reads about +9.8, atan2(0, -9.8) is 180°, giving -90, which wraps to
                            // 270. 57.29578 converts radians to degrees.
                            double radians = Math.atan2(-ay, ax);
                            angle = 90 - Math.round((float) radians * 57.29578F);
                            while (angle >= 360)
                                angle -= 360;
                            while (angle < 0)
                                angle += 360;
                        }

                        if (uiHandler != null) {
                            uiHandler.obtainMessage(888, angle, 0).sendToTarget();
                        }
                    }
                }

                if (msg.what == 1) {
                    Object o = msg.obj;
                    if (o instanceof SensorEvent) {
                        SensorEvent event = (SensorEvent) o;
                        float ax = -event.values[0], ay = -event.values[1], az = -event.values[2];
                        int angle = INVALID_ANGLE;
                        if (4 * (ax * ax + ay * ay) >= az * az) {
                            double radians = Math.atan2(-ay, ax);
                            angle = 90 - Math.round((float) radians * 57.29578F);
                            while (angle >= 360)
                                angle -= 360;
                            while (angle < 0)
                                angle += 360;
                        }
                        // Only the two landscape bands and the upright band reclassify the device;
                        // 170–190 and the gaps keep the previous value.
                        if (260 < angle && angle < 280 || 80 < angle && angle < 100) {
                            // 横屏
                            portrait = false;
                        } else if (350 < angle && angle <= 360 || angle >= 0 && angle < 10) {
                            // 竖直
                            portrait = true;
                        }
                        // Once the screen already matches the device, following resumes: suspended
                        // is cleared and sensorListener is registered.
                        if (screenPortrait == portrait) {
                            suspended = false;
                            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                        }
                    }
                }
            }
        };


    }


    public boolean isScreenPortrait() {
        return screenPortrait;
    }

    public void release() {
        if (sensorThread != null) {
            sensorThread.quit();
        }
    }

    /**
     * sensorListener is registered only from the message 1 branch, so nothing follows rotation
     * until this forwarder is started.
     */
    public void startSensor() {
        if (rotationManager != null) {
            sensorEnabled = true;
            rotationManager.registerListener(sensorForwarder, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Requests portrait when the activity currently requests either landscape; the portrait flags
     * are left as they are.
     */
    public void resetOrientation() {
        if (context instanceof Activity &&
                (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {

            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * screenPortrait is set before stopSensor, so the message 1 branch compares readings against
     * the new target. The follow listener stays off until the device is physically turned to
     * landscape.
     */
    public void enterLandscape() {
        if (context instanceof Activity) {
            try {
                setScreenPortrait(false);
                stopSensor();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // isLandscape reads the requested orientation, so an existing reverse-landscape
            // request is kept rather than replaced.
            if (!isLandscape()) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        }
    }


    public void enterPortrait() {
        if (context instanceof Activity) {
            try {
                setScreenPortrait(true);
                stopSensor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isLandscape()) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * Drops queued angle messages of both kinds, so no stale reading rotates the screen after the
     * request. It then blocks and unregisters sensorListener, while the forwarder keeps running.
     */
    public void stopSensor() {
        if (sensorManager != null) {
            if (sensorHandler != null) {
                sensorHandler.removeMessages(0);
                sensorHandler.removeMessages(1);

            }

            suspended = true;
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
    }

    /**
     * Stops the forwarder. Setting sensorEnabled false also makes sensorListener ignore readings
     * until startSensor is called.
     */
    public void pauseSensor() {
        if (sensorManager != null) {
            sensorEnabled = false;
            rotationManager.unregisterListener(sensorForwarder, rotationSensor);
        }
    }

    public class RotationSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (portrait == screenPortrait) {
                return;
            }
            if (!sensorEnabled)
                return;
            if (suspended) {
                return;
            }
            //系统关闭旋转
            if (!isAutoRotateOn()) {
                return;
            }

            // Each reading is queued as message 0 without dropping earlier ones, unlike the
            // forwarder.
            Message msg = new Message();
            msg.obj = event;
            msg.what = 0;
            if (sensorHandler != null) {
                sensorHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }


    public class SensorEventForwarder implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            Message msg = new Message();
            msg.obj = event;
            msg.what = 1;

            if (sensorHandler != null) {
                // Removing any pending message 1 first keeps only the newest reading queued, so
                // the sensor thread never works through a backlog.
                sensorHandler.removeMessages(msg.what);
                sensorHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }

    public void setScreenPortrait(boolean screenPortrait) {
        this.screenPortrait = screenPortrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }


    /**
     * True only when the context is an activity that requests landscape or reverse landscape. It
     * reflects the request, not the sensor.
     */
    public boolean isLandscape() {
        return context instanceof Activity && (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }


    protected boolean isAutoRotateOn() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }


}
