/*
 * Pages through the contents of one tag, skipping items already seen, and publishes each page as a
 * ListActionEvent keyed by tagId. loadContList(true) resets the seen ids, seeds them again from
 * the items already shown and fetches the first page. loadContList(false) fetches the next-page
 * url kept in title. tagOrder and tagId are read when a request is built and a response is
 * handled, so their setters must run before loading.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.tag.TagProtocol;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class TagContListPresenter extends ContDetailPresenter {
    /**
     * Holds the single page request; a new page request or cancelRequest cancels it.
     */
    protected ApiRequest request;
    private String        tagOrder;
    private String tagId;

    public TagContListPresenter(Context context, PresenterCallback callback, ListContInfo contInfo) {
        super(context, callback, contInfo);
    }

    private void requestTagConts(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cancelling the older request keeps a stale page from being published after a newer one.
        if (request != null) {
            request.cancel();
            request = null;
        }
        // tagOrder goes with every page request, including later pages.
        request = ApiRequests.getTag(url, tagOrder,
                new ResultCallback<TagProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(TagProtocol result) {
                        onTagProtocolLoaded(result);
                    }

                    @Override
                    public void onError(String errorType, String error) {
                        // A failed page sends a list-clear event with tagId as both action and
                        // extra info; title is left unchanged.
                        ListActionEvent event = new ListActionEvent();
                        event.setAction(tagId);
                        event.setExtraInfo(tagId);
                        ListActionEvent.sendListClear(event);
                    }
                });
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagOrder(String tagOrder) {
        this.tagOrder = tagOrder;
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void loadContList(boolean isReload, List<Object> lastAdapterData) {
        if (isReload) {
            // The seen ids are cleared, then isDuplicate is called on each shown item only for its
            // effect on them; its result is ignored.
            seenContIds.clear();
            if (lastAdapterData != null) {
                for (Object item : lastAdapterData) {
                    if (item instanceof ItemDataBean) {
                        ItemDataBean i = (ItemDataBean) item;
                        // Only ItemDataBean entries wrapping a ListContInfo are counted; anything
                        // else in the adapter is skipped.
                        if (i.getData() instanceof ListContInfo) {
                            isDuplicate((ListContInfo) i.getData());
                        }
                    }
                }
            }
            requestTagConts("/jsp/v1/getTagConts.jsp");
        } else {
            // title (the next-page url) is whatever the last page returned. If it is null or empty, requestTagConts
            // returns without sending a request.
            requestTagConts(title);
        }
    }


    private void onTagProtocolLoaded(TagProtocol protocol) {
        // title (the next-page url) is stored before filtering, so hasMore reflects the server page even when every
        // item is dropped.
        title = protocol.getNextUrl();
        List<Object> list = new ArrayList<>();
        if (protocol.getContList()!=null){
            for (int i = 0; i < protocol.getContList().size(); i++) {
                ItemDataBean itemDataBean = new ItemDataBean();
                ListContInfo contentBean = protocol.getContList().get(i);
                // Items isDuplicate reports are left out of the page but still count toward the
                // loop index.
                if (isDuplicate(contentBean)) {
                    continue;
                }
                itemDataBean.setCardType(2);
                // Position is the index in the server's page, not in the filtered list. If items
                // 0, 1 and 2 arrive and item 1 is a duplicate, the cards get positions 0 and 2.
                itemDataBean.setPosition(i);
                itemDataBean.setData(contentBean);
                list.add(itemDataBean);
            }
        }
        ListActionEvent event = new ListActionEvent();
        event.setAction(tagId);
        event.setExtraInfo(tagId);
        // More pages are reported whenever the next url is non-empty, even if this page added no
        // cards.
        ListActionEvent.sendListUpdate(event,
                !TextUtils.isEmpty(title), list);
    }

}
