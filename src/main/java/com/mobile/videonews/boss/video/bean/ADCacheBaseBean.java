/*
 * Base state for one cached ad slot, shared by its subclasses. init stores the key, the AdLocInfo,
 * the context and the requested size, and resets the status to DEFAULT. A subclass then moves the
 * status to READY or ERROR as loading reports back, and isReady reads it. Clicks go through
 * onADClick to the listener set with setmADActionInterface. The view and lifecycle hooks at the
 * end do nothing by default and are meant to be overridden.
 */
package com.mobile.videonews.boss.video.bean;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.boss.video.adapter.base.d.AdCardHolder;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;

public class ADCacheBaseBean {
    public static final int DEFAULT = 0;
    public static final int READY = 1;
    public static final int ERROR = 2;
    /**
     * Holds DEFAULT, READY or ERROR. Both init and resetReady put it back to DEFAULT.
     */
    protected int status;         //广告状态
    protected String adKey;       //广告的索引 key
    protected Context mContext;
    protected int cWidth;
    protected int cHeight;
    protected AdLocInfo adLocInfo;
    protected String pvId;
    protected AdCardHolder.OnAdActionListener mADActionInterface;
    protected boolean isAlReladAD;  //是否关联过广告了
    public String getAdKey() {
        return adKey;
    }

    public String getPvId() {
        return pvId;
    }

    public int getcHeight() {
        return cHeight;
    }

    /**
     * Reads the lid of the AdLocInfo stored by init, so init must have run with a non-null
     * AdLocInfo before this is called.
     */
    public String getcId() {
        return adLocInfo.getLid();
    }

    public int getcWidth() {
        return cWidth;
    }

    /**
     * Setting status to DEFAULT here means a reused bean is not reported ready because of an
     * earlier load.
     */
    protected void init(String key, AdLocInfo ad, Context c, int width, int height) {
        adLocInfo = ad;
        adKey = key;
        mContext = c;
        cWidth = width;
        cHeight = height;
        status = DEFAULT;
    }

    public boolean isReady() {
        return status == READY;
    }

    /**
     * The click is dropped when no listener has been set.
     */
    protected void onADClick(String url) {
        if (null != mADActionInterface) {
            mADActionInterface.onAction(url);
        }
    }

    public void resetReady() {
        status = DEFAULT;
    }

    public void setAdKey(String key) {
        this.adKey = key;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public void setmADActionInterface(AdCardHolder.OnAdActionListener ADActionInterface) {
        this.mADActionInterface = ADActionInterface;
    }
    /**
     * These base hooks do nothing and getBanner returns null. ADLiCacheBean overrides them to act
     * on its SDK view.
     */
    public void closeAudio() {
    }
    public View getBanner() {
        return null;
    }
    public void release() {

    }

    public void releaseMediaAD() {

    }

    public void restartMediaAD() {

    }

    public void resetVideoLoop() {

    }
}
