/*
 * Pages through the suggest list. setShowLoading(true) requests the first page and false requests
 * the next one. onSuggestListResult saves the reply's next url in title and passes its entries to
 * onListResult without wrapping them. loadSuggestList cancels any pending request before starting
 * another, so only the latest reply is handled. A failed request goes to notifyPage.
 */
package com.mobile.videonews.boss.video.list.mine;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class PageStateHelper extends BaseListPresenter {

  public PageStateHelper(Context context, PresenterCallback view) {
    super(context, view);
  }

  @Override
  public void setShowLoading(boolean showLoading) {
    super.setShowLoading(showLoading);
    if (showLoading) {
      // The first page always uses this fixed path. Later pages use title, the saved next-page
      // url.
      loadSuggestList("/jsp/v1/mySuggestList.jsp");
    } else {
      loadSuggestList(title);
    }
  }

  public void onSuggestListResult(SuggestListProtocol protocol) {
    SuggestListProtocol suggestListProtocol = protocol;
    // Overwritten on every reply, so each load-more follows the url of the page just received.
    title = suggestListProtocol.getNextUrl();
    List<Object> beans = new ArrayList();
    // A null list gives an empty page, and onListResult is still called.
    if (suggestListProtocol.getSuggestList() != null) {
      for (int i = 0; i < suggestListProtocol.getSuggestList().size(); i++) {
        beans.add(suggestListProtocol.getSuggestList().get(i));
      }
    }
    onListResult(beans, false);
  }

  public void loadSuggestList(String nextLink) {
    // A first load and a load-more can overlap. Without this cancel, an older page could arrive
    // last and overwrite title with a stale next url.
    if (pendingRequest != null) {
      pendingRequest.cancel();
      pendingRequest = null;
    }
    pendingRequest = ApiRequests.getSuggestList(nextLink, new ResultCallback<SuggestListProtocol>() {

      @Override
      public void onStart() {

      }

      @Override
      public void onResult(SuggestListProtocol suggestListProtocol) {
        onSuggestListResult(suggestListProtocol);
      }

      @Override
      public void onError(String s, String s1) {
        notifyPage(s, s1);
      }

    });
  }

  @Override
  public String getCacheKey() {
    return null;
  }

  @Override
  public BaseProtocol createProtocol(Class protocolClazz) {
    return null;
  }
}
