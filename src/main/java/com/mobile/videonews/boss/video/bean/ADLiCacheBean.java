/*
 * Wraps one LiAdSDK ad view in the cached-slot state of ADCacheBaseBean. Each constructor runs
 * init, which creates the view and registers this bean as the SDK listener. The SDK then calls
 * back into onAdsLoadCode, onAdsClicked and onAdsClose. These update the status and size, forward
 * clicks to the action listener, and post "AD_IS_READY", "AD_IS_ERROR" or "AD_IS_CLOSE" on RxBus
 * with this bean as the payload. The screen and lifecycle overrides pass the stored view to the
 * matching LiAdSDK calls.
 */
package com.mobile.videonews.boss.video.bean;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import android.content.Context;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sdk.log.Logger2;

import java.util.Map;

public class ADLiCacheBean extends ADCacheBaseBean implements LiAdInterface {
    private static String TAG = "ADLiCacheBean";
    /**
     * Stays null if getLiAdView throws in init. The lifecycle overrides pass it to LiAdSDK as it
     * is.
     */
    private View adView;

    public ADLiCacheBean() {

    }

    @Override
    public void closeAudio() {
        LiAdSDK.leaveScreen(adView);
    }

    @Override
    public View getBanner() {
        return adView;
    }

    /**
     * The base fields are stored first, so they are in place before the SDK gets this bean as its
     * listener. If view creation throws, the exception is only logged and the status stays
     * DEFAULT.
     */
    protected void init(String key, AdLocInfo ad, Context c, int width, int height, int picSize, Map<String, String> map) {
        super.init(key, ad, c, width, height);
        try {
            adView = LiAdSDK.getLiAdView(c, ad.getLid(), width, height, map, this);
        } catch (Exception e) {
            Logger2.error(TAG, "ADLiCacheBean init error");
        }
    }

    @Override
    public void onAdsClicked(String clickUrl) {
        onADClick(clickUrl);
    }

    @Override
    public void onAdsClose() {
        RxBus.get().post("AD_IS_CLOSE", this);
    }

    @Override
    public void onAdsLoadCode(LIDItemObject adObj) {
        Logger2.error("******", "onAdsLoadCode cid: " + adObj.getLid() + " code:" + adObj.getCode());
        int resultCode = adObj.getCode();
        // On 209 the bean becomes READY and replaces the size given to init with the size the SDK
        // reports. It does this before posting AD_IS_READY, so subscribers read the new size. The
        // listed codes set ERROR and post AD_IS_ERROR. Any other code sets ERROR without posting
        // anything.
        switch (resultCode) {
            // 加载成功
            case 209:
                status = READY;
                // The casts drop the fraction; a reported width of 320.7 becomes 320.
                cWidth = (int) adObj.getActualWidth();
                cHeight = (int) adObj.getActualHeight();
                RxBus.get().post("AD_IS_READY", this);
                break;
            // 这些错误会通知出去，其余错误只标记状态
            case 201:
            case 202:
            case 204:
            case 205:
            case 207:
            case 208:
                status = ERROR;
                RxBus.get().post("AD_IS_ERROR", this);
                break;
            default:
                status = ERROR;
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        LiAdSDK.releaseAD(adView);
    }

    @Override
    public void releaseMediaAD() {
        LiAdSDK.pauseAD(adView);
    }

    @Override
    public void restartMediaAD() {
        LiAdSDK.enterScreen(adView);
    }


    /**
     * This short form calls the full init with picSize 0 and a null map, which reaches getLiAdView
     * as null.
     */
    public ADLiCacheBean(String key, AdLocInfo ad, Context c, int width, int height) {
        init(key, ad, c, width, height, 0, null);
    }

    public ADLiCacheBean(String key, AdLocInfo ad, Context c, int width, int height, int picSize, Map<String, String> map) {
        init(key, ad, c, width, height, picSize, map);
    }
}
