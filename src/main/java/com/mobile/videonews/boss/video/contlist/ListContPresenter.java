/*
 * Pages through a tag's or a user's content list, builds card rows from it and, on the first page,
 * derives a header card and up to three item names. Subclasses supply the first url and the
 * request factory. setShowLoading picks the first url or the next-page url kept in title, and
 * startRequest replaces any pending request. The shared resultCallback dispatches on response type
 * to rebuild headerInfo and names before addContList adds the rows. onMessage pushes follow status
 * into the header and the listener.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.follow.UserContsProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.tag.TagProtocol;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class ListContPresenter<T extends BaseProtocol> extends DedupListPresenter {

    /**
     * Only TagProtocol and UserContsProtocol responses add rows; other types just end loading. A
     * first-page error drops the header and calls releaseView before notifyPage.
     */
    protected ResultCallback<T> resultCallback = new ResultCallback<T>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(T result) {
            endLoading();
            if (result instanceof TagProtocol) {
                handleTagResult((TagProtocol) result);
            } else if (result instanceof UserContsProtocol) {
                handleUserResult((UserContsProtocol) result);
            }
        }

        @Override
        public void onError(String errorCode, String msg) {
            if (showLoading) {
                headerInfo = null;
                releaseView();
            }
            notifyPage(errorCode, msg);
        }
    };
    private String contId;
    private ContentCard headerInfo;
    private ContListListener listener;
    private List<String> names;

    public ListContPresenter(Context context, PresenterCallback callback, String contId) {
        super(context, callback);
        this.contId = contId;
    }

    /**
     * Receives the url and contId, and returns the request kept in pendingRequest so it can be
     * cancelled.
     */
    protected abstract ApiRequest<T> createRequest(String nextUrl, String next, ResultCallback<T> callback);

    protected abstract String getFirstUrl();

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    /**
     * Each item becomes a card-type-2 row unless isDuplicate rejects it, so skipped items leave
     * gaps in the positions. On a first page, item 0's pic (or snap when pic is empty) becomes the
     * header background. The first three names are collected before the duplicate check, so
     * duplicates count too. headerInfo and names must already be set, which the result handlers do
     * first.
     */
    private void addContList(List<ListContInfo> contList) {
        List<Object> items = new ArrayList<>();
        if (contList != null) {
            for (int i = 0; i < contList.size(); i++) {
                ItemDataBean data = new ItemDataBean();
                ListContInfo contInfo = contList.get(i);
                if (showLoading) {
                    if (i == 0) {
                        if (!TextUtils.isEmpty(contInfo.getPic())) {
                            headerInfo.setBackgroundImg(contInfo.getPic());
                        } else {
                            headerInfo.setBackgroundImg(contInfo.getSnap());
                        }
                    }
                    if (names.size() < 3) {
                        names.add(contInfo.getName());
                    }
                }
                if (isDuplicate(contInfo)) {
                    continue;
                }
                data.setCardType(2);
                data.setPosition(i);
                data.setData(contInfo);
                items.add(data);
            }
        }

        reportAdExposure(items, context);
        onListResult(items, false);
    }

    @Override
    public void setShowLoading(boolean show) {
        super.setShowLoading(show);

        if (show) {
            startRequest(getFirstUrl());
        } else {
            startRequest(title);
        }
    }

    public List<String> getNames() {
        return names;
    }

    public ContentCard getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Any request still held is cancelled and dropped before the new one is created and stored.
     */
    private void startRequest(String url) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = createRequest(url, contId, resultCallback);
    }

    /**
     * title takes the next url before rows are built; a first page builds the header from the tag
     * info and empties names.
     */
    private void handleTagResult(TagProtocol result) {
        title = result.getNextUrl();
        if (showLoading) {
            headerInfo = new ContentCard().fromTagInfo(result.getTagInfo());
            if (names == null) {
                names = new ArrayList<>();
            } else {
                names.clear();
            }
        }
        addContList(result.getContList());
    }

    /**
     * Same as handleTagResult, with the header built from the user info.
     */
    private void handleUserResult(UserContsProtocol result) {
        title = result.getNextUrl();
        if (showLoading) {
            headerInfo = new ContentCard().fromUserInfo(result.getUserInfo());
            if (names == null) {
                names = new ArrayList<>();
            } else {
                names.clear();
            }
        }
        addContList(result.getContList());
    }

    @Override
    protected void onMessage(String followStatus) {
        super.onMessage(followStatus);
        // headerInfo is set by a first-page result or by setHeaderInfo, and is null after a failed first page.
        if (headerInfo != null) {
            headerInfo.setIsFollow(followStatus);
        }

        if (listener != null) {
            listener.onUrlChanged(followStatus);
        }
    }

    /**
     * Also switches contId to the header's user id, so later requests use it; headerInfo must be
     * non-null.
     */
    public void setHeaderInfo(ContentCard headerInfo) {
        this.headerInfo = headerInfo;
        contId = headerInfo.getUserId();
    }

    public void setListener(ContListListener listener) {
        this.listener = listener;
    }

    public interface ContListListener {
        void onUrlChanged(String followStatus);
    }
}
