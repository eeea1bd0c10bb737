/*
 * Carries a live item's status as a LiveInfo on the next-URL base protocol. It overrides neither
 * invalidate() nor operateData(), so liveInfo can remain null.
 */
package com.mobile.videonews.boss.video.net.http.protocol.live;

import com.mobile.videonews.boss.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

/**
 * 直播状态获取
 *
 */

public class LiveStatusProtocol extends BaseNextUrlProtocol {


    private LiveInfo liveInfo;

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }
}
