/*
 * Holds one process-wide map from cache key to a list of ad beans, so screens can reuse ads
 * matched by location id and optional pv id, and can release or pause their media. getAd,
 * getAdForPv, getAdWithSize and getOrCreateAd all end in getOrCreateAdWithParams. The first
 * request for a location creates and queues an ADLiCacheBean and returns null. A later request
 * returns that bean once it reports ready. The map is a plain HashMap, and only getInstance is
 * synchronized.
 */
package com.mobile.videonews.boss.video.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.bean.ADCacheBaseBean;
import com.mobile.videonews.boss.video.bean.ADLiCacheBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ad cache manager
 */

public class AdCacheManager {

    public static final String MAIN_CACHE_KEY = "ADCacheMain";
    public static final String CATEGORY_CACHE_PREFIX = "ADCacheCategory_";
    public static final String CATEGORY_POP_CACHE_PREFIX = "ADCacheCategoryPop_";

    public static final String AD_START_PLACE = "AD_START";

    public static final int MAX_CACHE_COUNT = 20;

    private static AdCacheManager instance;

    private String TAG= AdCacheManager.class.getSimpleName();

    private AdCacheManager(){
        cacheMap = new HashMap<>();
    }

    /**
     * Lazy singleton; synchronization guards only its creation, not later access to cacheMap.
     */
    public static synchronized AdCacheManager getInstance(){
        if(instance == null){
            instance = new AdCacheManager();
        }
        return instance;
    }


    /**
     * Lists are created on first request in getOrCreateAdWithParams; clearing empties a list but
     * leaves its key in the map.
     */
    private Map<String, List<ADCacheBaseBean>> cacheMap;

    public void clearCache(String key) {
        if (TextUtils.isEmpty(key))
            return;
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null)
            return;
        // Only beans holding a banner are released and reset, but list.clear below drops every
        // bean whatever its state.
        for (ADCacheBaseBean baseBean : list) {
            Logger2.error(TAG,"cache clear id is "+baseBean.getcId());
            if (baseBean.getBanner() != null) {
                Logger2.error(TAG,"cache clear2 id is "+baseBean.getcId());
                baseBean.release();
                baseBean.resetReady();
            }
        }
        list.clear();
    }


    /**
     * An empty pvId falls back to clearing the whole key; otherwise only beans that have a banner
     * and an equal pvId are released and removed.
     */
    public void clearCacheByPvId(String key,String pvId) {
        if (TextUtils.isEmpty(pvId)){
            clearCache(key);
            return;
        }
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null)
            return;
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        List<ADCacheBaseBean> clear = new ArrayList<>();
        for (ADCacheBaseBean baseBean : list) {
            Logger2.error(TAG,"cache clear id is "+baseBean.getcId()+":"+baseBean.getPvId()+":"+pvId);
            if (baseBean.getBanner() != null) {
                if (TextUtils.isEmpty(baseBean.getPvId())||!baseBean.getPvId().equals(pvId)){
                    continue;
                }
               baseBean.release();
               baseBean.resetReady();
               clear.add(baseBean);
            }
        }
        for (ADCacheBaseBean baseBean: clear){
            list.remove(baseBean);
        }
        clear.clear();
    }



    /**
     * Keys stay in the map; each list is emptied through clearCache.
     */
    public void clearAll() {
        Set<String> keys = cacheMap.keySet();
        for (String key : keys) {
            clearCache(key);
        }
    }

    public int getCacheLimit(String key, AdLocInfo adLocInfo) {
        // For example, a showType of null or "0" under MAIN_CACHE_KEY gives a limit of dp2px(20);
        // showType "1" or any other key gives 0.
        if (!isShowTypeValid(adLocInfo) && key.equals(AdCacheManager.MAIN_CACHE_KEY)) {
            return ScreenUtils.dp2px(20);
        }
        return 0;
    }

    public boolean isShowTypeValid(AdLocInfo adLocInfo) {
        return !TextUtils.isEmpty(adLocInfo.getShowType()) && !adLocInfo.getShowType().equals("0");
    }

    public ADCacheBaseBean getAd(Context context, String key, AdLocInfo adLocInfo, int width) {
        return getAdForPv(context, key, adLocInfo, "", width);
    }
    /**
     * An unknown key is a no-op here and in closeAudio and restartMedia; otherwise the call is
     * forwarded to every bean in the list.
     */
    public void releaseMedia(String key){
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null)
            return;
        for (ADCacheBaseBean baseBean : list) {
            baseBean.releaseMediaAD();

        }
    }
    public void closeAudio( String key){
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null)
            return;
        for (ADCacheBaseBean baseBean : list) {
            baseBean.closeAudio();
        }
    }
    public void closeAllAudio(){
        Set<String> keys = cacheMap.keySet();
        for (String key : keys) {
            closeAudio(key);
        }
    }
    public void restartMedia( String key){
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null)
            return;
        for (ADCacheBaseBean baseBean : list) {
            baseBean.restartMediaAD();
        }
    }
    public ADCacheBaseBean getAdWithSize(Context context, String key, AdLocInfo adLocInfo, int width, int height) {
        return getOrCreateAd(context, key, adLocInfo, "", width,height);
    }

    public ADCacheBaseBean getAdForPv(Context context, String key, AdLocInfo adLocInfo,String pvId, int width) {
        // Height is derived as 16:9 with integer division, e.g. width 1080 gives 9720/16 = 607.
        return getOrCreateAd(context, key, adLocInfo,pvId, width,width*9/16);
    }

    public ADCacheBaseBean getOrCreateAd(Context context, String key, AdLocInfo adLocInfo, String pvId,int width,int height) {
        return getOrCreateAdWithParams(context, key, adLocInfo,pvId, width,height,null);
    }
    public ADCacheBaseBean getOrCreateAdWithParams(Context context, String key, AdLocInfo adLocInfo, String pvId,int width,int height, Map<String, String> param) {
        // Null is returned for a missing location, key or location id, before any list is created.
        if (adLocInfo == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(adLocInfo.getLid()))
            return null;
        ADCacheBaseBean bean = null;
        List<ADCacheBaseBean> list = cacheMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            cacheMap.put(key, list);
        }
        Iterator<ADCacheBaseBean> iterator = list.iterator();
        boolean needLoad = false;
        // Stops at the first bean with the same cId; with an empty pvId any bean pvId matches,
        // otherwise the bean pvId must be equal.
        while (iterator.hasNext()) {
            bean = iterator.next();
            if ((bean.getcId().equals(adLocInfo.getLid()))&&TextUtils.isEmpty(pvId)){
                needLoad = true;
                break;
            }else if ((bean.getcId().equals(adLocInfo.getLid()))&&!TextUtils.isEmpty(pvId)&&!TextUtils.isEmpty(bean.getPvId())&&bean.getPvId().equals(pvId)){
                needLoad = true;
                break;
            }
        }
        // A matched bean that is not yet ready returns null without a new load, so its pending
        // load is reused. With no match, a new bean is queued and null returned, so callers must
        // ask again later.
        if (needLoad) {
            if (bean.isReady())
                return bean;
        } else {// need load ad
            bean = new ADLiCacheBean(key, adLocInfo, context, width,height,getCacheLimit(key, adLocInfo),param);
            bean.setPvId(pvId);
            list.add(bean);
        }
        return null;
    }

}
