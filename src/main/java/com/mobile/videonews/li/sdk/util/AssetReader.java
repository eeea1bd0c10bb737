/*
 * Reads a whole asset file into one string via the context's AssetManager, joining lines without
 * their line breaks and trimming the ends.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * 获取指定asset中的内容
     * @param c 上下文
     * @param asset asset文件名
     * @return 文件内容，读取失败时为空字符串；参数无效时为null
     */
    public static String readAsset(Context c, String asset) {
        if (c == null || TextUtils.isEmpty(asset)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        AssetManager am = c.getAssets();
        try (InputStream is = am.open(asset);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String s = null;
            // readLine drops line terminators, so a file holding "a", newline, "b" comes back as
            // "ab".
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
        } catch(IOException e) {
            // Any read failure discards the partial text, so the caller gets an empty string
            // rather than a truncated file.
            e.printStackTrace();
            // To delete text if an exception was thrown
            sb.delete(0, sb.length());
        }

        return sb.toString().trim();
    }
}
