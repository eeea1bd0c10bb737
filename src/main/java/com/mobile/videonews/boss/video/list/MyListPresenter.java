/*
 * Loads one of four personal lists (read history, collected items, followed tags or followed
 * users) page by page and turns each response into card items for the list callback. setListType
 * picks the list, and setShowLoading starts a request: true fetches the first page from a fixed
 * path, false follows the next-page URL kept in title from the previous response. Each load method
 * stores its request in pendingRequest, sends errors to notifyPage and hands results to one of
 * three converters, which set title before building the items. Content lists also carry a running
 * position counter across pages and report ad exposure.
 */
package com.mobile.videonews.boss.video.list;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowTagListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowUserListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.person.ContListProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class MyListPresenter extends DedupListPresenter {
    /**
     * Running index given to each card built by onContListLoaded; it restarts at 0 on a first-page
     * load and keeps counting across next pages, so a first page of 10 cards uses 0 to 9 and the
     * next page starts at 10.
     */
    int position = 0;
    /**
     * Selects the list: 0 read history, 1 collected items, 2 followed tags, any other value
     * followed users.
     */
    private int listType;

    /**
     * 构造函数
     */
    public MyListPresenter(Context context, PresenterCallback callback) {

        super(context, callback);
        refreshView.resetTheme();
    }

    /**
     * Requests are built directly through ApiRequests in the load methods, so no protocol class is
     * supplied.
     */
    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * The handle goes into pendingRequest so that cancelRequest can stop it; url is either the
     * first-page path or a next-page URL taken from title.
     */
    public void loadFollowUsers(String url) {
        pendingRequest = ApiRequests.getFollowUserList(url, new ResultCallback<FollowUserListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String message) {
                notifyPage(code, message);
            }

            @Override
            public void onResult(FollowUserListProtocol userList) {
                // The user list is expanded into header and content cards by onFollowUsersLoaded.
                onFollowUsersLoaded(userList);
            }
        });
    }

    /**
     * Read history and the collected list both end in onContListLoaded; they differ only in the
     * ApiRequests call used.
     */
    public void loadReadHistory(String url) {
        pendingRequest = ApiRequests.getPersonContList(url, new ResultCallback<ContListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String message) {
                notifyPage(code, message);
            }

            @Override
            public void onResult(ContListProtocol protocol) {
                onContListLoaded(protocol);
            }
        });
    }

    public int getListType() {
        return listType;
    }

    /**
     * Turns a read-history or collected-items page into cards, wrapping every entry in an
     * ItemDataBean with card type 8 and its running position.
     */
    public void onContListLoaded(ContListProtocol protocol) {
        // The next-page URL is kept in title; an empty value means there is no further page, which
        // setShowLoading and onListResult both check.
        title = protocol.getNextUrl();

        List<Object> dataList = new ArrayList<>();
        // showLoading is already set by setShowLoading before the request, so a fresh load resets
        // numbering here.
        if (showLoading) {
            position = 0;
        }
        // A null content list yields an empty page, which is still passed to the callback.
        if (protocol.getContList() != null) {
            for (int i = 0; i < protocol.getContList().size(); i++) {
                ItemDataBean bean = new ItemDataBean();
                ListContInfo contInfo = protocol.getContList().get(i);
                bean.setCardType(8);
                bean.setData(contInfo);
                bean.setPosition(position);
                dataList.add(bean);
                position++;
            }
        }
        // Only content-list pages report ad exposure; the tag and user lists do not.
        reportAdExposure(dataList, context);
        // The second argument is passed as false here; this.showLoading goes to the callback as a
        // separate value.
        onListResult(dataList, false);
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        // The superclass call runs first so that showLoading is recorded and the seen ids are
        // cleared before any request starts.
        super.setShowLoading(showLoading);
        if (showLoading) {
            if (listType == 1) {
                loadCollectList("/jsp/v1/myCollectList.jsp");
            } else if (listType == 0) {
                loadReadHistory("/jsp/v1/myReadHisList.jsp");
            } else if (listType == 2) {
                loadFollowTags("/jsp/v1/myFollowTagList.jsp");
            } else {
                loadFollowUsers("/jsp/v1/myFollowUserList.jsp");
            }
        } else {
            // With no next-page URL there is nothing more to load, so no request is made and the
            // callback is not called.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (listType == 1) {
                loadCollectList(title);
            } else if (listType == 0) {
                loadReadHistory(title);
            } else if (listType == 2) {
                loadFollowTags(title);
            } else {
                loadFollowUsers(title);
            }
        }

    }

    public void loadFollowTags(String url) {
        // Followed tags are handled like the other loads, with results going to
        // onFollowTagsLoaded.
        pendingRequest = ApiRequests.getFollowTagList(url, new ResultCallback<FollowTagListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String message) {
                notifyPage(code, message);
            }

            @Override
            public void onResult(FollowTagListProtocol protocol) {
                onFollowTagsLoaded(protocol);
            }
        });
    }

    public void loadCollectList(String url) {
        // Unlike loadReadHistory, this uses ApiRequests.getContList, while the result is turned
        // into cards the same way.
        pendingRequest = ApiRequests.getContList(url, new ResultCallback<ContListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String message) {
                notifyPage(code, message);
            }

            @Override
            public void onResult(ContListProtocol protocol) {
                onContListLoaded(protocol);
            }
        });
    }

    /**
     * Must be called before setShowLoading, since the endpoint is chosen from listType when the
     * request starts.
     */
    public void setListType(int type) {
        listType = type;
    }

    /**
     * Builds one header card (type 10001) per tag followed by up to three content cards of type 8,
     * each carrying the tag as extra data and a position of 0, 1 or 2 within that tag.
     */
    public void onFollowTagsLoaded(FollowTagListProtocol protocol) {

        title = protocol.getNextUrl();

        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < protocol.getTagList().size(); i++) {
            TagInfo contInfo = protocol.getTagList().get(i);
            ItemDataBean bean = new ItemDataBean();
            bean.setCardType(10001);
            bean.setData(contInfo);
            dataList.add(bean);

            // The three size checks exclude one another: a tag with 0 items gives only its header,
            // 2 items give header plus positions 0 and 1, and 5 items give header plus the first
            // three.
            if (contInfo.getContList().size() == 1) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
            }
            if (contInfo.getContList().size() == 2) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
                ItemDataBean beanN1 = new ItemDataBean();
                ListContInfo listContInfo1 = contInfo.getContList().get(1);
                beanN1.setCardType(8);
                beanN1.setData(listContInfo1);
                beanN1.setExtraData(contInfo);
                beanN1.setPosition(1);
                dataList.add(beanN1);
            }
            if (contInfo.getContList().size() >= 3) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
                ItemDataBean beanN1 = new ItemDataBean();
                ListContInfo listContInfo1 = contInfo.getContList().get(1);
                beanN1.setCardType(8);
                beanN1.setData(listContInfo1);
                beanN1.setExtraData(contInfo);
                beanN1.setPosition(1);
                dataList.add(beanN1);
                ItemDataBean beanN2 = new ItemDataBean();
                ListContInfo listContInfo2 = contInfo.getContList().get(2);
                beanN2.setCardType(8);
                beanN2.setData(listContInfo2);
                beanN2.setExtraData(contInfo);
                beanN2.setPosition(2);
                dataList.add(beanN2);
            }
        }
        // No ad exposure report and no running position here; positions restart at 0 under each
        // tag.
        onListResult(dataList, false);
    }

    /**
     * Same layout as onFollowTagsLoaded, with a user as the header card and as the extra data of
     * its up to three content cards.
     */
    public void onFollowUsersLoaded(FollowUserListProtocol protocol) {

        title = protocol.getNextUrl();

        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < protocol.getUserList().size(); i++) {
            UserInfo contInfo = protocol.getUserList().get(i);
            ItemDataBean bean = new ItemDataBean();
            bean.setCardType(10001);
            bean.setData(contInfo);
            dataList.add(bean);

            if (contInfo.getContList().size() == 1) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
            }
            if (contInfo.getContList().size() == 2) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
                ItemDataBean beanN1 = new ItemDataBean();
                ListContInfo listContInfo1 = contInfo.getContList().get(1);
                beanN1.setCardType(8);
                beanN1.setData(listContInfo1);
                beanN1.setExtraData(contInfo);
                beanN1.setPosition(1);
                dataList.add(beanN1);
            }
            if (contInfo.getContList().size() >= 3) {
                ItemDataBean beanN = new ItemDataBean();
                ListContInfo listContInfo = contInfo.getContList().get(0);
                beanN.setCardType(8);
                beanN.setData(listContInfo);
                beanN.setExtraData(contInfo);
                beanN.setPosition(0);
                dataList.add(beanN);
                ItemDataBean beanN1 = new ItemDataBean();
                ListContInfo listContInfo1 = contInfo.getContList().get(1);
                beanN1.setCardType(8);
                beanN1.setData(listContInfo1);
                beanN1.setExtraData(contInfo);
                beanN1.setPosition(1);
                dataList.add(beanN1);
                ItemDataBean beanN2 = new ItemDataBean();
                ListContInfo listContInfo2 = contInfo.getContList().get(2);
                beanN2.setCardType(8);
                beanN2.setData(listContInfo2);
                beanN2.setExtraData(contInfo);
                beanN2.setPosition(2);
                dataList.add(beanN2);
            }
        }
        // A page with no users still reaches the callback as an empty list.
        onListResult(dataList, false);
    }

}
