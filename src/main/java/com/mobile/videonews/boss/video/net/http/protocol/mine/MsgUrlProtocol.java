/*
 * A page of messages with a total count, built on the next-URL base. invalidate defaults the count
 * to "0" and the list to empty, then normalizes each message. operateData then processes each
 * message in turn.
 */
package com.mobile.videonews.boss.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息列表
 **/
public class MsgUrlProtocol extends BaseNextUrlProtocol {

    private List<MsgInfo> msgList;
    private String recordTotal;

    public List<MsgInfo> getMsgList() {
        return msgList;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // An absent or empty total becomes "0" rather than "", so the value still reads as a count
        // of zero.
        if (TextUtils.isEmpty(recordTotal)) {
            recordTotal = "0";
        }
        if (msgList == null) {
            msgList = new ArrayList<MsgInfo>();
        }
        for (MsgInfo info : msgList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Iterates msgList directly, so invalidate must run first to guarantee the list is
        // non-null.
        for (MsgInfo info : msgList) {
            info.operateData();
        }
    }

    public void setMsgList(List<MsgInfo> msgList) {
        this.msgList = msgList;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }
}
