/*
 * Loads the feed of contents from followed tags, one page at a time, using the fixed first-page
 * path or the next-page url kept in title. When a response has contents, each one that is not a
 * duplicate becomes a card-type-2 item. When it has none, a hot-tag layout is built instead: a
 * 10001 header on the first page, then for each hot tag a 10002 tag card followed by up to three
 * card-type-8 contents. At most one request is in flight at a time, and emptyResult records
 * whether the first page came back empty. Each page goes to notifyList.
 */
package com.mobile.videonews.boss.video.presenter.feed;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowTagContsProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class FollowTagContsPresenter extends DedupListPresenter {
    /**
     * Handle of the in-flight page request. It is cancelled before each new request and by
     * cancelRequest.
     */
    private com.mobile.videonews.boss.video.net.callback.ProtocolCallback requestTask;
    /**
     * Set only on first-page loads, so later pages keep the value from the first page.
     */
    private boolean emptyResult;

    public FollowTagContsPresenter(Context context, PresenterCallback presenterCallback) {
        super(context, presenterCallback);
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        super.setShowLoading(showLoading);
        if (showLoading) {
            requestFollowTags("/jsp/v1/myFollowTagConts.jsp");
        } else {
            requestFollowTags(title);
        }
    }


    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    public boolean isEmptyResult() {
        return emptyResult;
    }

    private void onProtocolLoaded(FollowTagContsProtocol protocol) {
        // The next-page url is kept in title for the next setShowLoading(false) call.
        title = protocol.getNextUrl();
        List<Object> items = new ArrayList<Object>();
        if (showLoading) {
            if (protocol.getContList() != null && protocol.getContList().size() != 0) {
                emptyResult = false;
            } else {
                emptyResult = true;
            }
        }
        // Followed contents pass through the duplicate check and get no position. The hot-tag
        // branch runs only when the content list is missing or empty.
        if (protocol.getContList() != null && protocol.getContList().size() != 0) {
            for (int i = 0; i < protocol.getContList().size(); i++) {
                ListContInfo info = protocol.getContList().get(i);
                if (!isDuplicate(info)) {
                    ItemDataBean item = new ItemDataBean();
                    item.setCardType(2);
                    item.setData(info);
                    items.add(item);
                }
            }
        } else {
            // Nothing followed yet: show hot tags with up to three of their contents each
            if (showLoading) {
                // The 10001 header card is added on the first page only.
                ItemDataBean item = new ItemDataBean();
                item.setCardType(10001);
                items.add(item);
            }
            // Each hot tag gives a 10002 card and then its first contents, at most three, as card
            // type 8. Each content carries the tag as extra data and its index as position, and
            // none of them goes through isDuplicate. For example, a tag with 5 contents gives one
            // tag card plus contents 0, 1 and 2, while a tag with none gives only the tag card.
            for (int i = 0; i < protocol.getHotTagList().size(); i++) {
                TagInfo tagInfo = protocol.getHotTagList().get(i);

                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(10002);
                dataBean.setData(tagInfo);
                items.add(dataBean);
                if (tagInfo.getContList().size() == 1) {
                    ItemDataBean item = new ItemDataBean();
                    ListContInfo info = tagInfo.getContList().get(0);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(0);// 张贴点击位置
                    items.add(item);
                }
                if (tagInfo.getContList().size() == 2) {
                    ItemDataBean item = new ItemDataBean();
                    ListContInfo info = tagInfo.getContList().get(0);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(0);
                    items.add(item);

                    item = new ItemDataBean();
                    info = tagInfo.getContList().get(1);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(1);
                    items.add(item);
                }

                if (tagInfo.getContList().size() >= 3) {
                    ItemDataBean item = new ItemDataBean();
                    ListContInfo info = tagInfo.getContList().get(0);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(0);
                    items.add(item);

                    item = new ItemDataBean();
                    info = tagInfo.getContList().get(1);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(1);
                    items.add(item);

                    item = new ItemDataBean();
                    info = tagInfo.getContList().get(2);
                    item.setCardType(8);
                    item.setData(info);
                    item.setExtraData(tagInfo);
                    item.setPosition(2);
                    items.add(item);
                }
            }
        }
        // Unlike the home and category feeds, these items go to notifyList with no ad exposure
        // report.
        notifyList(items);
    }


    private void requestFollowTags(String pageUrl) {
        // An earlier request is cancelled first, so a quick refresh replaces the pending page
        // request instead of running beside it.
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        requestTask = ApiRequests.getFollowTagConts(pageUrl, new ResultCallback<FollowTagContsProtocol>() {
            @Override
            public void onResult(FollowTagContsProtocol data) {
                onProtocolLoaded(data);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errId, String errMsg) {
                notifyPage(errId, errMsg);
            }
        });
    }

}
