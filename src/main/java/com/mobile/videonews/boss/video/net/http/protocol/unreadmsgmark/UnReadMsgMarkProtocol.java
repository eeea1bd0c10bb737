/*
 * Wraps one UnReadMsgInfo as the response payload. invalidate creates an empty one when it is
 * absent and then invalidates it, and operateData passes through to it.
 */
package com.mobile.videonews.boss.video.net.http.protocol.unreadmsgmark;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class UnReadMsgMarkProtocol extends BaseProtocol {

    private UnReadMsgInfo data;


    public UnReadMsgInfo getData() {
        return data;
    }


    @Override
    public void invalidate() {
        super.invalidate();
        if(null == data){
            data = new UnReadMsgInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // data is dereferenced directly, so invalidate must have run first to make it non-null.
        data.operateData();
    }

    public void setData(UnReadMsgInfo data) {
        this.data = data;
    }
}
