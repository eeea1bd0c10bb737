package com.mobile.videonews.boss.video.cache;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.net.http.protocol.unreadmsgmark.UnReadMsgMarkProtocol;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;

/**
 * The unread marks of the logged-in user ("0" = nothing unread): replies to the user (atMe) and
 * answers to the user's suggestions. Every change is posted as RxBus "REPLAY_ME_MARK".
 */
public class UnreadMarkManager {

    private static UnreadMarkManager instance;

    private String atMeMark = "0";
    private String suggestMark = "0";
    private int totalMarkCount;
    private ApiRequest pendingRequest;

    private UnreadMarkManager() {
    }

    public static synchronized UnreadMarkManager getInstance() {
        if (instance == null) {
            instance = new UnreadMarkManager();
        }
        return instance;
    }

    /**
     * Asks the server for the marks; with nobody logged in every mark is "0".
     */
    public void refreshMarks() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (!LiVideoApplication.getInstance2().isLoggedIn()) {
            setMarks("0", "0");
            return;
        }
        pendingRequest = ApiRequests.getUnreadMsgMark(new ResultCallback<UnReadMsgMarkProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(UnReadMsgMarkProtocol protocol) {
                pendingRequest = null;
                setMarks(protocol.getData().getAtMeMark(), protocol.getData().getSuggestMark());
            }

            @Override
            public void onError(String errorCode, String msg) {
                pendingRequest = null;
            }
        });
    }

    private void setMarks(String atMe, String suggest) {
        atMeMark = atMe;
        suggestMark = suggest;
        totalMarkCount = count(atMeMark) + count(suggestMark);
        RxBus.get().post("REPLAY_ME_MARK", atMeMark);
    }

    /**
     * A numeric mark counts as its number, any other mark but "0" as one.
     */
    private static int count(String mark) {
        if (TextUtils.isEmpty(mark) || "0".equals(mark)) {
            return 0;
        }
        try {
            return Integer.parseInt(mark);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public String getAtMeMark2() {
        return atMeMark;
    }

    public void setAtMeMark(String atMeMark) {
        setMarks(atMeMark, suggestMark);
    }

    public String getSuggestMark2() {
        return suggestMark;
    }

    public void setSuggestMark(String suggestMark) {
        setMarks(atMeMark, suggestMark);
    }

    public int getTotalMarkCount() {
        return totalMarkCount;
    }

    public void setTotalMarkCount(int totalMarkCount) {
        this.totalMarkCount = totalMarkCount;
    }
}
