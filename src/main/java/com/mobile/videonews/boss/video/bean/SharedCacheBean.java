/*
 * Holds one cached value in any of four typed slots.
 */
package com.mobile.videonews.boss.video.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SharedCacheBean implements Serializable {
    public String sValue;
    public int iValue;
    public boolean bValue;
    public long lValue;


    /**
     * Replaces a null sValue with an empty string, so sValue is no longer null afterward.
     */
    public void invalidate() {
        if (TextUtils.isEmpty(sValue)) {
            sValue = "";
        }
    }
}
