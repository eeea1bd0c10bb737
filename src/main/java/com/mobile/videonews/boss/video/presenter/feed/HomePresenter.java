/*
 * Loads the home feed, one page at a time, using the fixed first-page path or the next-page url
 * kept in title. On a first-page load it restarts numbering and clears the ADCacheMain ad cache.
 * It shows the first content as a card-type-6 play card, then adds each later content that is not
 * a duplicate as a card-type-2 item with a running position. Ad exposure is reported before the
 * page goes to onListResult.
 */
package com.mobile.videonews.boss.video.presenter.feed;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.home.HomeProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends DedupListPresenter {

    public HomePresenter(Context context, PresenterCallback presenterCallback) {
        super(context, presenterCallback);
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        super.setShowLoading(showLoading);
        if (showLoading) {
            requestHome("/jsp/v1/home.jsp");
        } else {
            requestHome(title);
        }
    }

    @Override
    public String getCacheKey() {
        return null;
    }


    /**
     * Running position across pages, reset on the first page. A first page with 5 new contents
     * gives the play card plus positions 0 to 3, and a next page with 3 contents continues at 4, 5
     * and 6.
     */
    int itemPosition = 0;

    public void onHomeLoaded(HomeProtocol protocol) {
        title = protocol.getNextUrl();
        List<Object> items = new ArrayList<Object>();
        if (showLoading) {
            itemPosition = 0;
            // Ads cached under the fixed key ADCacheMain are dropped when the first page loads.
            AdCacheManager.getInstance().clearCache("ADCacheMain");
        }
        if (protocol.getContList() != null) {
            int index = 0;
            // On refresh the first content is shown as the play card
            if (showLoading && protocol.getContList().size() != 0) {
                ItemDataBean item = new ItemDataBean();
                ListContInfo info = protocol.getContList().get(0);
                item.setCardType(6);
                item.setData(info);
                items.add(item);
                // Starting the loop at 1 keeps the play card's content out of the list. That
                // content never goes through isDuplicate and uses no position.
                index = 1;
            }
            for (int i = index; i < protocol.getContList().size(); i++) {
                ItemDataBean item = new ItemDataBean();
                ListContInfo info = protocol.getContList().get(i);
                if (!isDuplicate(info)) {
                    item.setCardType(2);
                    item.setPosition(itemPosition);
                    item.setData(info);
                    items.add(item);
                    itemPosition++;
                }
            }
        }
        reportAdExposure(items, context);
        onListResult(items, false);

    }

    private void requestHome(String pageUrl) {

        // The handle is kept in pendingRequest, and the result is passed to onHomeLoaded.
        pendingRequest = ApiRequests.getHome(pageUrl, new ResultCallback<HomeProtocol>() {
            @Override
            public void onResult(HomeProtocol data) {
                onHomeLoaded(data);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errId, String errMsg) {
                // title (the next-page url) is left unchanged on error, so a retry requests the same page.
                notifyPage(errId, errMsg);
            }
        });
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }


}
