/*
 * Lists the contents of one tag through ListContPresenter. The tag id goes to the base
 * constructor, getFirstUrl gives the starting path, and createRequest turns each url and
 * first-request flag it is given into a tag request.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowTagContsProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

public class FollowTagContLoader extends ListContPresenter<FollowTagContsProtocol> {
    public FollowTagContLoader(Context context, PresenterCallback callback, String tagId) {
        super(context, callback, tagId);
    }

    @Override
    protected ApiRequest<FollowTagContsProtocol> createRequest(String url, String firstReqFlag,
            ResultCallback<FollowTagContsProtocol> callback) {
        // The url and flag are passed on unchanged; the base class decides which values arrive
        // here.
        return ApiRequests.getTag(url, firstReqFlag, callback);
    }

    @Override
    protected String getFirstUrl() {
        return "/jsp/v1/getTagConts.jsp";
    }
}
