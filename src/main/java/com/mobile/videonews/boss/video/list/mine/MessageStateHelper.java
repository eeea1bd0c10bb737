/*
 * Pages through one of two message lists, picked by mode. Mode 0 calls ApiRequests.getReplyList
 * and wraps each CommentInfo as card type 10001; any other value calls getMsgUrl and wraps each
 * MsgInfo as card type 10002. setShowLoading(true) starts from the fixed path of the chosen list,
 * and false continues from title, which each result handler overwrites with the reply's next url.
 * Call setMode before setShowLoading, because mode is read only when a request starts. A failed
 * request in either mode goes to notifyPage.
 */
package com.mobile.videonews.boss.video.list.mine;

import android.content.Context;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgInfo;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgUrlProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.ReplyListProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for two message lists, chosen by mode. Both modes share the inherited next-page url,
 * title.
 */
public class MessageStateHelper extends BaseListPresenter {

  /**
   * Starts at 0. setShowLoading treats any value other than 0 the same as 1.
   */
  private int mode;// 0代表达人回复，1代表系统通知

  public MessageStateHelper(Context context, PresenterCallback view) {
    super(context, view);
  }

  @Override
  public void setShowLoading(boolean showLoading) {
    super.setShowLoading(showLoading);
    if (showLoading) {
      // Example: mode 1 with showLoading true requests /jsp/v1/getMsgPushList.jsp.
      if (mode == 0) {
        loadReplyList("/jsp/v1/myReplyedList.jsp");
      } else {
        loadMsgList("/jsp/v1/getMsgPushList.jsp");
      }
    } else {
      if (mode == 0) {
        // Load-more uses whatever title (next-page url) the last result stored, from either mode. After setMode,
        // start with a fresh load (showLoading true).
        loadReplyList(title);
      } else {
        loadMsgList(title);
      }
    }
  }

  public void loadReplyList(String nextLink) {
    // The new call replaces the handle in pendingRequest. A reply goes to onReplyListResult and an
    // error to notifyPage.
    pendingRequest = ApiRequests.getReplyList(nextLink, new ResultCallback<ReplyListProtocol>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onResult(ReplyListProtocol protocol) {
        onReplyListResult(protocol);
      }

      @Override
      public void onError(String s, String s1) {
        notifyPage(s, s1);
      }
    });
  }

  public void onReplyListResult(ReplyListProtocol protocol) {
    ReplyListProtocol myPageProtocol = protocol;
    // Saved before the items are passed on, so a later setShowLoading(false) continues from this
    // page. A null next url is stored as it is.
    title = myPageProtocol.getNextUrl();
    List<Object> beans = new ArrayList();
    // A missing list gives an empty page rather than an exception, and onListResult still runs.
    if (myPageProtocol.getReplyedList() != null) {
      for (int i = 0; i < myPageProtocol.getReplyedList().size(); i++) {
        ItemDataBean bean = new ItemDataBean();
        CommentInfo info = myPageProtocol.getReplyedList().get(i);
        bean.setCardType(10001);
        bean.setData(info);
        beans.add(bean);
      }
    }
    onListResult(beans, false);
  }

  public void loadMsgList(String nextLink) {
    pendingRequest = ApiRequests.getMsgUrl(nextLink, new ResultCallback<MsgUrlProtocol>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onResult(MsgUrlProtocol protocol) {
        onMsgUrlResult(protocol);
      }

      @Override
      public void onError(String s, String s1) {
        notifyPage(s, s1);
      }
    });
  }

  /**
   * Only stores the value; no request starts until setShowLoading is called.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public void onMsgUrlResult(MsgUrlProtocol protocol) {
    MsgUrlProtocol myPageProtocol = protocol;
    // Same steps as onReplyListResult, with MsgInfo entries and card type 10002.
    title = myPageProtocol.getNextUrl();
    List<Object> beans = new ArrayList();
    if (myPageProtocol.getMsgList() != null) {
      for (int i = 0; i < myPageProtocol.getMsgList().size(); i++) {
        ItemDataBean bean = new ItemDataBean();
        MsgInfo info = myPageProtocol.getMsgList().get(i);
        bean.setCardType(10002);
        bean.setData(info);
        beans.add(bean);
      }
    }
    onListResult(beans, false);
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
