/*
 * Static helpers for Lua scripts: device identifiers and model data from DeviceUtils, MD5 of
 * strings and files, a small key-value store over PrefsHelper, URL encoding and decoding, and text
 * width measurement. Several helpers turn empty or failing input into an empty string rather than
 * null, and both key-value methods share the AD_DB_KEY_ prefix so their entries stay apart from
 * other preferences.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.MD5Utils;

import android.graphics.Paint;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.prefs.PrefsHelper;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * LiAdLibrary SDK的Utils工具
 *
 */
public class LiLuaUtils {
    /**
     * Prepended to every key in getValueByKey and putKeyValue, so Lua key "x" is stored as
     * "AD_DB_KEY_x".
     */
    private static final String AD_DB_KEY = "AD_DB_KEY_";

    public static String getDeviceId() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
        // A null or empty id becomes "" so Lua always receives a string.
        return TextUtils.isEmpty(deviceInfo.getDeviceId()) ? "" : deviceInfo.getDeviceId();
    }

    public static String getAndroidId() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
        return TextUtils.isEmpty(deviceInfo.getAndroidID()) ? "" : deviceInfo.getAndroidID();
    }

    /**
     * @param value 需要md5的字符串
     */
    public static String md5HashString(String value) {
        return MD5Utils.MD5(value);
    }

    /**
     * @param filePath 文件路径
     */
    public static String md5HashFile(String filePath) {
        return MD5Utils.getFileMD5(new File(filePath));
    }

    /**
     * @param data 要查询的key
     */
    public static LuaValue getValueByKey(LuaValue data) {
        String key = data.optjstring("");
        // An empty key returns "" without reading preferences; an unknown key also returns ""
        // through the default.
        return LuaValue.valueOf(!TextUtils.isEmpty(key) ? PrefsHelper.getInstance().getString(AD_DB_KEY + key, "") : "");
    }

    /**
     *
     * @param data LuaTable 中的key和value要满足自定义值
     */
    public static void putKeyValue(LuaTable data) {
        String key = data.get("key").optjstring("");
        String value = data.get("value").optjstring("");
        // An empty key is ignored; an empty or absent value stores "", which reads back the same
        // as a key never set.
        if (TextUtils.isEmpty(key)) {
            return;
        } else {
            if (TextUtils.isEmpty(value)) {
                PrefsHelper.getInstance().putString(AD_DB_KEY + key, "");
            } else {
                PrefsHelper.getInstance().putString(AD_DB_KEY + key, value);
            }
        }
    }

    public static String appDeviceBrand() {
        return DeviceUtils.getDeviceInfo().getBrand();
    }

    public static String appDeviceModel() {
        return DeviceUtils.getDeviceInfo().getModel();
    }

    public static String appDeviceSystemVersion() {
        return DeviceUtils.getDeviceInfo().getSystemVersion();
    }

    public static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encode = "";
        try {
            // Form encoding turns spaces into "+"; on UnsupportedEncodingException the result
            // stays "".
            encode = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    public static String urlDecode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encode = "";
        try {
            encode = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    public static LuaValue widthForString(LuaTable table) {

        String text = table.get("label").optjstring("");
        double size = table.get("fontSize").optdouble(0);

        // A missing label or zero fontSize returns 0 without creating a Paint.
        if (TextUtils.isEmpty(text) || size == 0) {
            return LuaValue.valueOf(0);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) size);

        // Width comes back as a float in pixels at the given text size, e.g. fontSize 14 measures
        // the label at 14px.
        return LuaValue.valueOf(paint.measureText(text));
    }

}
