/*
 * Holds the loading configuration, starting from the copy saved in the record table and replacing
 * it whenever requestLoadingConfig gets a reply. A fetched result is saved and put in memory
 * before the caller's callback runs, so getLoadingProtocol already returns it inside onResult.
 * While nothing has been stored or fetched, getLoadingProtocol returns null.
 */
package com.mobile.videonews.boss.video.cache;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class LoadingConfigCache {
    private static LoadingConfigCache instance;
    private LoadingProtocol loadingProtocol;

    private LoadingConfigCache() {
        BaseProtocol protocol = DbRecordCache.loadProtocol(DbRecordCache.KEY_LOADING_CONFIG, LoadingProtocol.class);
        if (protocol != null) {
            loadingProtocol = (LoadingProtocol) protocol;
        }
    }

    public static synchronized LoadingConfigCache getInstance() {
        if (instance == null) {
            instance = new LoadingConfigCache();
        }
        return instance;
    }

    public LoadingProtocol getLoadingProtocol() {
        return loadingProtocol;
    }

    /**
     * A null reply is ignored, so the previous configuration stays both in memory and in the
     * record table.
     */
    private void saveLoadingProtocol(LoadingProtocol protocol) {
        if(protocol == null){
            return;
        }
        DbRecordCache.saveProtocol(DbRecordCache.KEY_LOADING_CONFIG, protocol);
        loadingProtocol = protocol;
    }

    /**
     * Wraps the request so each event is passed on to the optional callback; the callback may be
     * null, in which case the fetch only refreshes the cache.
     */
    public void requestLoadingConfig(final ResultCallback<LoadingProtocol> callback) {
        ApiRequests.getLoading(new ResultCallback<LoadingProtocol>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }

            @Override
            public void onResult(LoadingProtocol loadingProtocol) {
                saveLoadingProtocol(loadingProtocol);
                if (callback != null) {
                    callback.onResult(loadingProtocol);
                }
            }
        });
    }
}
