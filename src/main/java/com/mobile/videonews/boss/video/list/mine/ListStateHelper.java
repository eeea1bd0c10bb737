/*
 * Fetches the Qa list through ApiRequests.getQaList and passes its entries to the inherited
 * onListResult. Every setShowLoading call starts the same request, because no next-page url is
 * kept. loadQaList cancels any request still pending before it starts a new one, so only the
 * latest reply reaches onQaListResult. A failed request goes to notifyPage.
 */
package com.mobile.videonews.boss.video.list.mine;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.boss.video.net.http.protocol.mine.QaListProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class ListStateHelper extends BaseListPresenter {

  public ListStateHelper(Context context, PresenterCallback view) {
    super(context, view);
  }

  @Override
  public void setShowLoading(boolean showLoading) {
    super.setShowLoading(showLoading);
    // A true or a false flag starts the same single-page request, so a load-more fetches the whole
    // list again.
    loadQaList();
  }

  public void loadQaList() {
    // Cancelling first stops an older reply from arriving after a newer one and being shown
    // instead.
    if (pendingRequest != null) {
      pendingRequest.cancel();
      pendingRequest = null;
    }
    pendingRequest = ApiRequests.getQaList(new ResultCallback<QaListProtocol>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onResult(QaListProtocol protocol) {
        onQaListResult(protocol);
      }

      @Override
      public void onError(String s, String s1) {
        notifyPage(s, s1);
      }
    });
  }

  public void onQaListResult(QaListProtocol protocol) {
    QaListProtocol qaListProtocol = protocol;
    List<Object> result = new ArrayList();
    // The reply must carry a non-null list here. Each QaInfo is added as-is, not wrapped in an
    // ItemDataBean.
    for (int i = 0; i < qaListProtocol.getQaList().size(); i++) {
      QaInfo info = qaListProtocol.getQaList().get(i);
      result.add(info);
    }
    onListResult(result, false);
  }

  @Override
  public String getCacheKey() {
    // No cache key and no protocol factory are supplied; the only data source in this class is the
    // request in loadQaList.
    return null;
  }

  @Override
  public BaseProtocol createProtocol(Class protocolClazz) {
    return null;
  }
}
