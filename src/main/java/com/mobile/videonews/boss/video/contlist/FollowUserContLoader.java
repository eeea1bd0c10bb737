/*
 * Lists the contents of one user through ListContPresenter. The user id goes to the base
 * constructor, getFirstUrl gives the starting path, and createRequest turns each url and
 * first-request flag into a user-contents request.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.follow.UserContsProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

public class FollowUserContLoader extends ListContPresenter<UserContsProtocol> {
    public FollowUserContLoader(Context context, PresenterCallback callback, String userId) {
        super(context, callback, userId);
    }

    @Override
    protected ApiRequest<UserContsProtocol> createRequest(String url, String firstReqFlag,
            ResultCallback<UserContsProtocol> callback) {
        // The url and flag are passed on unchanged; the base class decides which values arrive
        // here.
        return ApiRequests.getUserConts(url, firstReqFlag, callback);
    }

    @Override
    protected String getFirstUrl() {
        return "/jsp/v1/getUserConts.jsp";
    }
}
