/*
 * Static entry points that forward each call unchanged to the LiAdInstance singleton. initWithKey
 * must be called before getLiAdView, which otherwise returns null; the view lifecycle calls act
 * only on views that are LiAdView instances.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import ad.li.project.jzw.com.liadlibrary.LiOSConfig;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class LiAdSDK {


    public static void initWithKey(Context context, LiOSConfig.ServerType type, String key) {
        LiAdInstance.getInstance().initWithType(context,type,key);
    }
    public static void resetDeviceId(String deviceId) {
        // Called through the instance, so it also creates the singleton, though the reset itself
        // goes straight to DeviceUtils.
        LiAdInstance.getInstance().resetDeviceId(deviceId);
    }

    public static void setLocation(String location) {
        LiAdInstance.getInstance().setLocation(location);
    }

    public static void setDebug(boolean debug) {
        LiAdInstance.getInstance().setDebug(debug);
    }



    /**
     * Returns null before initWithKey; otherwise the returned view has already sent its ad
     * request.
     */
    public static View getLiAdView(Context context, String lid, float width, float height, LiAdInterface liAdInterface) {
        return LiAdInstance.getInstance().getLiAdView(context, lid, width, height, liAdInterface);
    }

    public static View getLiAdView(Context context, String lid, float width, float height, Map<String, String> map, LiAdInterface liAdInterface) {
        return LiAdInstance.getInstance().getLiAdView(context, lid, width, height, map, liAdInterface);
    }

    public static void enterScreen(View view) {
        LiAdInstance.getInstance().enterScreen(view);
    }

    public static void leaveScreen(View view) {
        LiAdInstance.getInstance().leaveScreen(view);
    }

    public static void pauseAD(View view) {
        LiAdInstance.getInstance().pauseAD(view);
    }

    public static void releaseAD(View view) {
        LiAdInstance.getInstance().releaseAD(view);
    }

    /**
     * Releases and forgets every view created so far, unlike releaseAD, which handles one view.
     */
    public static void clearAD() {
        LiAdInstance.getInstance().clearAD();
    }


}
