/*
 * Converts between objects and JSON with a fresh default Gson on each call; the Type argument
 * keeps generic type information.
 */
package com.mobile.videonews.boss.video.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    public static String toJson(Object src, Type typeOfSrc) {
        return new GsonBuilder().create().toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return new Gson().fromJson(json, typeOfT);
    }


}
