/*
 * Maps stream quality tags to display labels, and maps them to and from list indexes.
 */
package com.li.libaseplayer.base.player;

import com.example.libaseplayer.R;
import com.mobile.videonews.li.sdk.util.AppUtils;

public class PlayFormatUtil {
    /**
     * These tags are compared against stream quality values. TAG_LOCAL has a label but no index of
     * its own, so getIndex gives it 3.
     */
    public static final String TAG_SRC = "src";
    public static final String TAG_FHD = "fhd";
    public static final String TAG_HD = "hd";
    public static final String TAG_SD = "sd";
    public static final String TAG_LD = "ld";

    public static final String TAG_LOCAL = "local";

    /**
     * Unknown tags come back as the tag text itself, and a null tag becomes the string "null".
     */
    public static String getLabel(String tag) {
        if (TAG_SRC.equals(tag)) {
            return AppUtils.getString(R.string.tag_src);
        } else if (TAG_FHD.equals(tag)) {
            return AppUtils.getString(R.string.tag_fhd);
        } else if (TAG_HD.equals(tag)) {
            return AppUtils.getString(R.string.tag_hd);
        } else if (TAG_SD.equals(tag)) {
            return AppUtils.getString(R.string.tag_sd);
        } else if (TAG_LD.equals(tag)) {
            return AppUtils.getString(R.string.tag_ld);
        }else if (TAG_LOCAL.equals(tag)) {
            return AppUtils.getString(R.string.tag_local);
        }
        return "" + tag;
    }

    /**
     * src and fhd share index 0; ld and any unknown tag give 3.
     */
    public static int getIndex(String tag) {
        if (TAG_SRC.equals(tag)) {
            return 0;
        } else if (TAG_FHD.equals(tag)) {
            return 0;
        } else if (TAG_HD.equals(tag)) {
            return 1;
        } else if (TAG_SD.equals(tag)) {
            return 2;
        } else if (TAG_LD.equals(tag)) {

        }
        return 3;
    }

    /**
     * Index 0 maps back to fhd, never src, so getTag(getIndex("src")) is "fhd". Indexes outside
     * 0–3 also give fhd.
     */
    public static String getTag(int index) {
        if (index == 0) {
            return TAG_FHD;
        } else if (index == 1) {
            return TAG_HD;
        } else if (index == 2) {
            return TAG_SD;
        } else if (index == 3) {
            return TAG_LD;
        }
        return TAG_FHD;
    }
}
