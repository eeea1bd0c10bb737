/*
 * Loads one category's content feed, one page at a time, and turns each page into list items.
 * setShowLoading(true) requests the fixed first-page path, and setShowLoading(false) requests the
 * url that the previous response left in title. onContentLoaded stores the next url and, on a
 * first-page load, restarts numbering and clears the ad cache under cacheKey. It also reports the
 * category's float ad id to the listener on the first load only. It then wraps each content that
 * is not a duplicate as a card-type-2 item with a running position, reports ad exposure and passes
 * the page to onListResult.
 */
package com.mobile.videonews.boss.video.presenter.feed;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.cache.CategoryCache;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.classify.CategoryContsProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class CategoryContsPresenter extends DedupListPresenter {

    /**
     * Receives the float ad id. If it is still null when the first page arrives, that id is never
     * delivered, because floatAdChecked is already true by the next load.
     */
    private FloatAdListener listener;
    private boolean floatAdChecked = false;
    private String categoryId;
    private String cacheKey;

    public CategoryContsPresenter(Context context, PresenterCallback presenterCallback, String categoryId,
                                  String cacheKey) {
        super(context, presenterCallback);
        this.categoryId = categoryId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        super.setShowLoading(showLoading);
        if (showLoading) {
            requestUrl("/jsp/v1/getCategoryConts.jsp");
        } else {
            requestUrl(title);
        }
    }

    @Override
    public String getCacheKey() {
        return null;
    }


    /**
     * Running position of card-type-2 items across pages, reset to 0 on a first-page load. For
     * example, a first page with 3 new contents gives positions 0, 1 and 2, and the next page
     * starts at 3.
     */
    int contPosition = 0;

    public void onContentLoaded(CategoryContsProtocol protocol) {
        title = protocol.getNextUrl();
        List<Object> items = new ArrayList<Object>();
        // showLoading is read here as the flag set through setShowLoading, so true means this
        // response answers the first-page request.
        if (showLoading) {
            contPosition = 0;
            AdCacheManager.getInstance().clearCache(cacheKey);
        }
        // The float ad is only offered once, on the first load
        if (!floatAdChecked) {
            floatAdChecked = true;
            CategoryInfo info = CategoryCache.getInstance().getCategoryById(categoryId);
            if (info != null && !TextUtils.isEmpty(info.getFloatAdId())) {
                if (listener != null) {
                    listener.onFloatAdLoaded(info.getFloatAdId());
                }
            } else {
                if (listener != null) {
                    listener.onFloatAdLoaded(null);
                }
            }
        } else {
            // Every load after the first tells the listener null, so a later page never brings the
            // float ad back.
            if (listener != null) {
                listener.onFloatAdLoaded(null);
            }
        }
        if (protocol.getContList() != null) {
            for (int i = 0; i < protocol.getContList().size(); i++) {
                ItemDataBean item = new ItemDataBean();
                ListContInfo info = protocol.getContList().get(i);
                // A duplicate is skipped without using up a position, so positions stay gapless
                // across pages.
                if (!isDuplicate(info)) {
                    item.setCardType(2);
                    item.setPosition(contPosition);
                    item.setData(info);
                    items.add(item);
                    contPosition++;
                }
            }
        }
        // Exposure is reported for this page's new items only, before they are handed to the list.
        reportAdExposure(items, context);
        onListResult(items, false);

    }

    private void requestUrl(String pageUrl) {

        // The handle is kept in pendingRequest. onResult feeds onContentLoaded, and onError goes
        // to notifyPage.
        pendingRequest = ApiRequests.getCategoryContents(pageUrl, categoryId, new
                ResultCallback<CategoryContsProtocol>() {
                    @Override
                    public void onResult(CategoryContsProtocol data) {
                        onContentLoaded(data);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errId, String errMsg) {
                        // title (the next-page url) is left unchanged on error, so asking for the next page requests
                        // the same url again.
                        notifyPage(errId, errMsg);
                    }
                });
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    public void setListener(FloatAdListener listener) {
        this.listener = listener;
    }

    public interface FloatAdListener {
        public void onFloatAdLoaded(String adId);
    }

}
