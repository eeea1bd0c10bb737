/*
 * Drives one list that shows, at different times, search defaults, search history with hot tags,
 * keyword suggestions, or paged search results. Each view is built from a reply into ItemDataBean
 * cards with numeric card types and passed to onListResult. Loaders call
 * super.setShowLoading(true) to start a fresh list. They then either read the cached norProtocol
 * or the database record under SEARCH_PAGE, or start a request through ApiRequests whose callback
 * hands the reply to a result method. title holds the next-page url of search results.
 * suggestEnabled gates late suggestion replies.
 */
package com.mobile.videonews.boss.video.list.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.DbRecordCache;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHisProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHotInfo;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHotProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchNorInfo;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchNorProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchPagaProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchSuggestProtocol;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchPresenter extends DedupListPresenter {

  /**
   * Running index given to each search hit. onPageResult resets it on a fresh load and carries it
   * across load-more pages. Example: a first page of 10 hits gets 0 to 9, and the next page starts
   * at 10.
   */
  int position = 0;

  /**
   * loadHistory reads at most this many keys; its loop breaks after index 9.
   */
  private final static int MAX_HISTORY = 10;
  /**
   * 热搜，热门分类
   */
  private SearchHotProtocol hotProtocol;
  /**
   * Cached defaults reply. Once it is set, loadSearchDefaults(false) reuses it without a request,
   * and loadHistory reads its hot tags.
   */
  private SearchNorProtocol norProtocol;
  /**
   * Keeps the last non-null hot tag list, so loadHistory still shows tags if a later norProtocol
   * has none.
   */
  private List<TagInfo> hotTags;
  /**
   * When true and there are more than two history keys, buildHistoryList shows only two keys and a
   * show-all label.
   */
  private boolean collapsed = true;

  public boolean isCollapsed() {
    return collapsed;
  }

  private String keyword;
  /**
   * The last typed text sent for suggestions, repeated by reloadSuggest.
   */
  private String suggestKeyword;
  /**
   * While false, a late suggestion reply is dropped. loadSuggest turns it back on.
   */
  private boolean suggestEnabled = true;

  public SearchPresenter(Context context, PresenterCallback view) {
    super(context, view);
  }

  @Override
  public void setShowLoading(boolean showLoading) {
    super.setShowLoading(showLoading);
    // Until search has set a keyword, neither a fresh load nor a load-more starts a request.
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    if (showLoading) {
      requestSearchPage("/jsp/v1/search.jsp", keyword);
    } else {
      requestSearchPage(title, keyword);
    }
  }

  public void loadSearchDefaults(boolean refresh) {
    // refresh或者第一次缓存没有，则走网络，否则不走
    title = "";
    super.setShowLoading(true);
    // Example: refresh true while offline, with a cached norProtocol, takes the cached branch.
    // Refresh false always uses the cache once one exists.
    if ((refresh && NetworkUtils.isNetworkAvailable(context)) || norProtocol == null) {
      pendingRequest = ApiRequests.getSearchDefaults(new ResultCallback<SearchNorProtocol>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(SearchNorProtocol searchNorProtocol) {
          // Cached before the list is built, so later default loads and loadHistory can reuse it.
          norProtocol = searchNorProtocol;
          onNormResult(searchNorProtocol);
        }

        @Override
        public void onError(String s, String s1) {
          notifyPage(s, s1);
        }
      });
    } else{
      Logger2.error("******", "4444");
      onNormResult(norProtocol);
    }
  }

  private void requestSearchPage(String url, String key) {
    // Serves both the first page and load-more. The url picks the page and the key stays the same.
    pendingRequest = ApiRequests.searchPage(url, key, new ResultCallback<SearchPagaProtocol>() {

      @Override
      public void onStart() {

      }

      @Override
      public void onResult(SearchPagaProtocol searchPagaProtocol) {
        onPageResult(searchPagaProtocol);
      }

      @Override
      public void onError(String s, String s1) {
        notifyPage(s, s1);
      }
    });
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }

  public void loadHistory() {
    title = "";
    super.setShowLoading(true);
    List<Object> dataBeen = new ArrayList<>();
    ArrayList<TagInfo> historyTags = new ArrayList<>();
    // History comes from the local record cache rather than the network, so this list is built
    // without waiting for a callback.
    BaseProtocol object = DbRecordCache.loadProtocol("SEARCH_PAGE", SearchHisProtocol.class);
    if (object != null) {
      List<String> historykeys = ((SearchHisProtocol) object).getKeys();
      // 如果有搜索历史，则显示历史
      if (historykeys != null && historykeys.size() != 0) {
        for (int i = 0; i < historykeys.size(); i++) {
          TagInfo info = new TagInfo();
          info.setName(historykeys.get(i));
          historyTags.add(info);
          // Example: with 15 saved keys, indexes 0 to 9 are added, then the loop stops.
          if (i == (MAX_HISTORY - 1)) {
            break;
          }
        }
      }
    }
    // History and hot tags both use card type 20006. Only the hot tag card also carries the area
    // name as extra data.
    if (historyTags.size() > 0) {
      ItemDataBean hisItem = new ItemDataBean();
      hisItem.setCardType(20006);
      hisItem.setData(historyTags);
      dataBeen.add(hisItem);
    }
    String tagAreaName = "";
    // add标题
    if (norProtocol != null) {
      if (norProtocol.getHotTagList() != null) {
        hotTags = norProtocol.getHotTagList();
        tagAreaName = norProtocol.getHotTagAreaName();
      }
    }
    // May be a list kept from an earlier call even when norProtocol has no tags now.
    if (hotTags != null) {
      ItemDataBean topicItem = new ItemDataBean();
      topicItem.setCardType(20006);
      topicItem.setData(hotTags);
      topicItem.setExtraData(tagAreaName);
      dataBeen.add(topicItem);
    }

    onListResult(dataBeen, false);
  }

  public void loadCachedDefaults(){
    loadSearchDefaults(false);
  }

  public void reloadSuggest(boolean showLoading) {
    // Does nothing if no suggestion keyword was ever sent.
    if (TextUtils.isEmpty(suggestKeyword)) {
      return;
    }
    if (showLoading) {
      // This is the inherited showLoading method, not the flag that setShowLoading sets.
      showLoading();
    }
    loadSuggest(suggestKeyword);
  }

  public void setSuggestEnabled(boolean suggestEnabled) {
    this.suggestEnabled = suggestEnabled;
  }

  /**
   * The hot list keeps its items; clearSuggest drops any suggestion reply still on its way.
   */
  public void showHot(boolean clearSuggest) {
    // Only the flag changes; no list is rebuilt here.
    if (clearSuggest) {
      setSuggestEnabled(false);
    }
  }

  /**
   * The margin is in dp; 0 or less keeps the layout's own.
   */
  public void setEmptyClick(int margin, View.OnClickListener listener) {
    // Does nothing while refreshView is null.
    if (refreshView != null) {
      refreshView.setTopViewMarginAndClick(margin, listener);
    }
  }




  /**
   * 构建历史列表
   */
  public void buildHistoryList(SearchHisProtocol protocol) {
    List<Object> dataBeen = new ArrayList<>();
    // 搜索历史
    if (protocol != null) {

      // getKeys must be non-null. Example: five keys with collapsed true give historyCount 2,
      // producing a 10006 header, two 10003 keyword cards and a 10007 card labelled to show all
      // records. With collapsed false, all five keys appear and the last card offers deletion.
      historyCount = protocol.getKeys().size();
      if (protocol.getKeys().size() > 2 && collapsed) {
        historyCount = 2;
      }
      for (int i = 0; i < historyCount; i++) {
        ItemDataBean historyItem = new ItemDataBean();
        String keyWord = protocol.getKeys().get(i);
        if (i == 0) {
          ItemDataBean historyLabel = new ItemDataBean();
          historyLabel.setCardType(10006);
          historyLabel.setData("搜索历史");
          dataBeen.add(historyLabel);
        }
        // Empty keys are skipped but still counted, so the header and footer stay tied to the
        // first and last index.
        if (!TextUtils.isEmpty(keyWord)) {
          historyItem.setCardType(10003);
          historyItem.setData(keyWord);
          dataBeen.add(historyItem);
        }

        if (i == historyCount - 1) {
          ItemDataBean historyLabel = new ItemDataBean();
          historyLabel.setCardType(10007);
          if (collapsed && protocol.getKeys().size() > 2) {
            historyLabel.setData("全部搜索记录");
          } else {
            historyLabel.setData("删除搜索记录");
          }
          dataBeen.add(historyLabel);
        }
      }
    }
    onListResult(dataBeen, false);
  }

  public void search(boolean clear, String keyword) {
    // Stored so that setShowLoading can page through the same query later.
    this.keyword = keyword;
    // A true clear starts over from the fixed search path; false continues from title.
    super.setShowLoading(clear);
    if (clear) {
      requestSearchPage("/jsp/v1/search.jsp", keyword);
    } else {
      requestSearchPage(title, keyword);
    }
  }

  public void loadSuggest(String keyword) {
    // Turning the flag back on here means the reply to this request is shown even after showHot
    // cleared it.
    suggestKeyword = keyword;
    suggestEnabled = true;
    super.setShowLoading(true);
    pendingRequest = ApiRequests.searchSuggest(keyword, new ResultCallback<SearchSuggestProtocol>() {

      @Override
      public void onStart() {

      }

      @Override
      public void onResult(SearchSuggestProtocol searchSuggestProtocol) {
        onSuggestResult(searchSuggestProtocol);
      }

      @Override
      public void onError(String statusCode, String message) {
        // Suggestion errors go to onError2 with the message only, not to notifyPage as in the
        // other loaders.
        onError2(message);
      }
    });
  }

  public void onNormResult(SearchNorProtocol protocol) {
    List<Object> dataBeen = new ArrayList<>();
    // 热门搜索分类，add水平方向的容器
    if (protocol.getHotCateList() != null) {
      for (int i = 0; i < protocol.getHotCateList().size(); i++) {
        SearchNorInfo item = protocol.getHotCateList().get(i);
        ItemDataBean titleBean = new ItemDataBean();
        titleBean.setCardType(20001);
        titleBean.setData(item.getAreaName());
        dataBeen.add(titleBean);

        ItemDataBean listBean = new ItemDataBean();
        listBean.setCardType(20002);
        listBean.setData(item.getContList());
        listBean.setExtraData(item.getCategoryId());
        dataBeen.add(listBean);
      }
    }
    // Cards pass through reportAdExposure before they are shown; onPageResult does the same.
    reportAdExposure(dataBeen, context);
    onListResult(dataBeen, false);
  }

  public void onPageResult(SearchPagaProtocol protocol) {
    title = protocol.getNextUrl();
    List<Object> dataBeen = new ArrayList<>();
    // showLoading is the flag most recently set through setShowLoading, so a fresh search restarts
    // the numbering while a load-more continues it.
    if (showLoading) {
      position = 0;
    }
    if (protocol.getContList() != null) {
      for (int i = 0; i < protocol.getContList().size(); i++) {
        ItemDataBean bean = new ItemDataBean();
        // 内容，单卡片
        ListContInfo info = protocol.getContList().get(i);
        bean.setCardType(10001);
        bean.setData(info);
        bean.setPosition(position);
        dataBeen.add(bean);
        position++;
      }
    }

    reportAdExposure(dataBeen, context);
    onListResult(dataBeen, false);
  }

  private int historyCount = 0;

  public void onSuggestResult(SearchSuggestProtocol protocol) {
    // Drops a reply that arrives after showHot(true), leaving the current list in place.
    if (!suggestEnabled) {
      return;
    }
    List<Object> dataBeen = new ArrayList<>();
    if (protocol.getSuggestList() != null) {
      for (int i = 0; i < protocol.getSuggestList().size(); i++) {
        ItemDataBean titleBean = new ItemDataBean();
        // This local hides the title field, so the stored next-page url is untouched.
        String title = protocol.getSuggestList().get(i);
        if (!TextUtils.isEmpty(title)) {
          titleBean.setCardType(10002);
          titleBean.setData(title);
          dataBeen.add(titleBean);
        }
      }
    }
    onListResult(dataBeen, false);
  }

  public void onHotResult(SearchHotProtocol protocol) {
    List<Object> dataBeen = new ArrayList<>();
    // 热门搜索分类，add水平方向的容器
    if (protocol.getObjectList() != null) {
      for (int i = 0; i < protocol.getObjectList().size(); i++) {
        ItemDataBean bean = new ItemDataBean();
        SearchHotInfo info = protocol.getObjectList().get(i);
        // The 10005 header is added once, before the first hot item, even if that item's title is
        // empty.
        if (i == 0) {
          ItemDataBean titleBean = new ItemDataBean();
          titleBean.setCardType(10005);
          SearchHotInfo titleInfo = new SearchHotInfo();
          titleInfo.setTitle("热搜视频");
          titleBean.setData(titleInfo);
          dataBeen.add(titleBean);
        }

        if (!TextUtils.isEmpty(info.getTitle())) {
          bean.setCardType(10004);
          bean.setData(info);
          dataBeen.add(bean);
        }
      }
    }

    onListResult(dataBeen, false);
  }

  public void onHistoryResult(SearchHisProtocol protocol) {
    // Resets to a fresh list before rebuilding, which buildHistoryList does not do when called on
    // its own.
    super.setShowLoading(true);
    buildHistoryList(protocol);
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
