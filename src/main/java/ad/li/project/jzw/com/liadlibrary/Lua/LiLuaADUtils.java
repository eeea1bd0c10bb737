/*
 * Static helpers for Lua scripts that return LuaValues: the SDK version, an ad URL with macro
 * placeholders filled from DeviceUtils device data, and a check of a cached ad resource by URL and
 * MD5.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.LiOSConfig;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import android.text.TextUtils;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * LiAdLibrary SDK的Utils工具
 *
 */
public class LiLuaADUtils {

    public static LuaValue getADSDKVersion() {
        return LuaValue.valueOf(LiOSConfig.LI_AD_SDK_VERSION);
    }

    /**
     * Each placeholder is replaced only when it appears in the URL and, for device fields, only
     * when that field is non-empty; otherwise the placeholder text stays. Example:
     * "a?t=__TS__&os=__OS__" becomes "a?t=<current epoch ms>&os=0". An empty or nil input gives an
     * empty string.
     */
    public static LuaValue replaceADURL(LuaValue url) {
        String url_s = url.optjstring("");
        if (!TextUtils.isEmpty(url_s)) {
            DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
            if (url_s.contains("__IMEI__") && !TextUtils.isEmpty(deviceInfo.getMd5DeviceID())) {
                url_s = url_s.replace("__IMEI__", deviceInfo.getMd5DeviceID());
            }
            if (url_s.contains("__AAID__") && !TextUtils.isEmpty(deviceInfo.getAaId())) {
                url_s = url_s.replace("__AAID__", deviceInfo.getAaId());
            }
            if (url_s.contains("__OAID__") && !TextUtils.isEmpty(deviceInfo.getOaId())) {
                url_s = url_s.replace("__OAID__", deviceInfo.getOaId());
            }
            if (url_s.contains("__VAID__") && !TextUtils.isEmpty(deviceInfo.getVaId())) {
                url_s = url_s.replace("__VAID__", deviceInfo.getVaId());
            }
            if (url_s.contains("__ANDROIDID__") && !TextUtils.isEmpty(deviceInfo.getMd5AndroidID())) {
                url_s = url_s.replace("__ANDROIDID__", deviceInfo.getMd5AndroidID());
            }
            if (url_s.contains("__ANDROIDID1__") && !TextUtils.isEmpty(deviceInfo.getAndroidID())) {
                url_s = url_s.replace("__ANDROIDID1__", deviceInfo.getAndroidID());
            }
            if (url_s.contains("__AKEY__") && !TextUtils.isEmpty(deviceInfo.getPackageName())) {
                url_s = url_s.replace("__AKEY__", deviceInfo.getPackageName());
            }
            if (url_s.contains("__TS__")) {
                url_s = url_s.replace("__TS__", (new Date().getTime()) + "");
            }
            if (url_s.contains("__OS__")) {
                url_s = url_s.replace("__OS__", "0");
            }
            // The user agent is URL-encoded before insertion since it can hold spaces and slashes;
            // if encoding throws, __UA__ is replaced with an empty string.
            if (url_s.contains("__UA__") && !TextUtils.isEmpty(deviceInfo.getUa())) {
                String ua = "";
                try {
                    ua = URLEncoder.encode(deviceInfo.getUa(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url_s = url_s.replace("__UA__", ua);
            }
        }

        return LuaValue.valueOf(url_s);
    }

    /**
     * Returns an empty string without calling PathUtils when url is missing or empty; a missing
     * md5 is passed on as an empty string.
     */
    public static LuaValue checkAdSourceFile(LuaTable data) {
        String url = data.get("url").optjstring("");
        String md5 = data.get("md5").optjstring("");
        return LuaValue.valueOf(!TextUtils.isEmpty(url) ? PathUtils.checkAdSourceFile(url, md5) : "");
    }
}
