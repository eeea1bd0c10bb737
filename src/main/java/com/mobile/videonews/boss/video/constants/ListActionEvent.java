package com.mobile.videonews.boss.video.constants;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.videonews.boss.video.app.LiVideoApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An event between a list page and the detail page opened from it, sent as the extra "listAction"
 * of the local broadcast "RX_BUS_LIST_ACTION". action is the tag of the list the event is about,
 * extraInfo the tag of the detail page. Types: 1 the detail page asks the list for its items
 * (loadMore) or to stop loading, 2 the list shows the item whose content id is message, 3 the
 * list's items (dataList, refresh = more pages follow), 4 loading failed.
 */
public class ListActionEvent implements Serializable {

    public static final String BROADCAST_ACTION = "RX_BUS_LIST_ACTION";

    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_LOCATE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_CLEAR = 4;

    private String action;
    private int type;
    private String message;
    private String extraInfo;
    private ArrayList<Object> dataList;
    private boolean loadMore;
    private boolean refresh;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * A page tag unique to this moment: prefix + current time in milliseconds.
     */
    public static String appendTimestamp(String prefix) {
        return prefix + System.currentTimeMillis();
    }

    private static ListActionEvent reply(ListActionEvent event, int type) {
        ListActionEvent reply = new ListActionEvent();
        reply.action = event.action;
        reply.extraInfo = event.extraInfo;
        reply.message = event.message;
        reply.type = type;
        return reply;
    }

    private static void send(ListActionEvent event) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("listAction", event);
        LocalBroadcastManager.getInstance(LiVideoApplication.getInstance2()).sendBroadcast(intent);
    }

    /**
     * The list answers an event with its items; hasMore tells whether more pages follow.
     */
    public static void sendListUpdate(ListActionEvent event, boolean hasMore, List<Object> list) {
        ListActionEvent reply = reply(event, TYPE_UPDATE);
        reply.refresh = hasMore;
        reply.dataList = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        send(reply);
    }

    public static void sendListClear(ListActionEvent event) {
        send(reply(event, TYPE_CLEAR));
    }

    /**
     * The detail page (detailTag) asks the list listTag for its items (loadMore) or to stop
     * loading.
     */
    public static void sendListEvent(String detailTag, String listTag, boolean loadMore) {
        ListActionEvent event = new ListActionEvent();
        event.action = listTag;
        event.extraInfo = detailTag;
        event.type = TYPE_REQUEST;
        event.loadMore = loadMore;
        send(event);
    }

    public static void sendSingleListEvent(String detailTag, String listTag) {
        sendListEvent(detailTag, listTag, false);
    }

    /**
     * Asks the list listTag to show the item of contId.
     */
    public static void sendFixedListEvent(String listTag, String contId) {
        ListActionEvent event = new ListActionEvent();
        event.action = listTag;
        event.type = TYPE_LOCATE;
        event.message = contId;
        send(event);
    }
}
