package ad.li.project.jzw.com.liadlibrary.Util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.mobile.videonews.li.sdk.util.AppUtils;

/**
 * Holds the one DeviceInfo of the SDK. getDeviceInfo never returns null: before initDeviceInfo its
 * values are null.
 */
public class DeviceUtils {
    private static DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * The device id is the app's device id (the Android ID); the resolution is "width*height" in pixels.
     */
    public static void initDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String androidId = AppUtils.getDeviceId(context);
        deviceInfo = new DeviceInfo(androidId, androidId,
                getPackageName(context), System.getProperty("http.agent"), Build.BRAND, Build.MODEL,
                Build.VERSION.RELEASE, AppUtils.getVersionName(context),
                metrics.widthPixels + "*" + metrics.heightPixels);
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void resetDeviceId(String deviceId) {
        deviceInfo.setDeviceId(deviceId);
    }

    public static float pxToDpi(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
