package com.mobile.videonews.boss.video.cache;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;

/**
 * Keeps the pages of the user's own video list loaded so far as one list. A load of the last
 * page's nextUrl appends to it, any other url starts it anew; the callback always gets the whole
 * list with the latest nextUrl.
 */
public class PaikeVideoListManager {

    public interface VideoListCallback {
        void onVideoListLoaded(PaikeVideoListProtocol protocol);

        void onError(String detail);
    }

    private static PaikeVideoListManager instance;

    private PaikeVideoListProtocol videoList;
    private ApiRequest pendingRequest;

    private PaikeVideoListManager() {
    }

    public static synchronized PaikeVideoListManager getInstance() {
        if (instance == null) {
            instance = new PaikeVideoListManager();
        }
        return instance;
    }

    public void loadVideoList(final String url, final VideoListCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        final boolean append = videoList != null && url.equals(videoList.getNextUrl());
        pendingRequest = ApiRequests.getPaikeVideoList(url, new ResultCallback<PaikeVideoListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(PaikeVideoListProtocol protocol) {
                pendingRequest = null;
                if (append) {
                    videoList.getUgcContList().addAll(protocol.getUgcContList());
                    videoList.setNextUrl(protocol.getNextUrl());
                } else {
                    videoList = protocol;
                }
                if (callback != null) {
                    callback.onVideoListLoaded(videoList);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                pendingRequest = null;
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    public void removeVideoAt(int index) {
        if (videoList != null && index >= 0 && index < videoList.getUgcContList().size()) {
            videoList.getUgcContList().remove(index);
        }
    }
}
